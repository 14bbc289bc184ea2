/*
 * Backs a ListView of discovered WiFi devices, where each row shows a type label followed by the
 * device name. The adapter keeps a reference to the caller's list, so addDevice, deleteDevice and
 * setDeviceList also change what the caller holds, and each of them calls notifyDataSetChanged to
 * redraw.
 */
package com.zalsatec.ykds.ctrl.wifi.smarttv;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvelor.live.R;
import com.zalsatec.wifi.model.WifiDevice;
import com.zalsatec.ykds.sys.utils.Logger;

import java.util.List;

public class WifiDevicesAdapter extends BaseAdapter {
	private String TAG = WifiDevicesAdapter.class.getName();
	private Context context;
	private LayoutInflater inflater;
	private List<WifiDevice> wifiDevices;

	public WifiDevicesAdapter(Context context, List<WifiDevice> wifiDevices) {
		this.context = context;
		this.wifiDevices = wifiDevices;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return wifiDevices.size();
	}

	@Override
	public Object getItem(int position) {
		return wifiDevices.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are just positions, so they shift whenever devices are added or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HodlerView holder = new HodlerView();

		final WifiDevice device = wifiDevices.get(position);
		// A new row is inflated and its views are cached in a holder stored as the tag; a recycled
		// row returns that holder instead.
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.yk_ctrl_adapter_wifi_device, null);
			holder.tvWifiDevice = (TextView) convertView
					.findViewById(R.id.tv_wifi_device);
			holder.iv = (ImageView) convertView.findViewById(R.id.iv);
			convertView.setTag(holder);
		} else {
			holder = (HodlerView) convertView.getTag();
		}
		Logger.e(TAG, "name:" + device.getName());
		// getType() must be non-null because equals is called on it; exactly "type_box" picks the
		// box label, and any other type picks the TV label.
		String typeName = device.getType().equals("type_box") ? "智能盒子"
				: "智能电视";

		holder.tvWifiDevice.setText(typeName + " " + device.getName());
		return convertView;
	}

	public void setDeviceList(List<WifiDevice> wifiDevices) {
		this.wifiDevices = wifiDevices;
		notifyDataSetChanged();
	}

	public void addDevice(WifiDevice device) {
		wifiDevices.add(device);
		notifyDataSetChanged();
	}

	public void deleteDevice(WifiDevice device) {
		wifiDevices.remove(device);
		notifyDataSetChanged();
	}

	class HodlerView {
		public TextView tvWifiDevice;
		public ImageView iv;

	}
}
