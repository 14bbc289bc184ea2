/*
 * Backs a list view with a list of CtrlDevice entries and renders each row's address, a button
 * label and an indicator icon chosen from the device's status. Rows are recycled through a holder
 * kept in the view's tag. A click on a row's button goes to the registered IConnDevice callback
 * unless that device already has the connected status. updateData moves the connected status to
 * one device and redraws the list, and getConnCtrlDevice finds that device. The list is the
 * caller's own instance, so status changes made here and there are visible to both.
 */
package com.norvelor.live.ctrl.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvelor.live.R;
import com.norvelor.live.ctrl.entities.CtrlDevice;

import java.util.List;

public class PairedDevicesAdapter extends BaseAdapter {
	private Context mContext;
	private List<CtrlDevice> mPairedDeviceslist;
	/**
	 * Null until setIConnDevice is called, and button clicks do nothing while it is null.
	 */
	private IConnDevice iConn;

	public PairedDevicesAdapter(Context mContext,
			List<CtrlDevice> mPairedDeviceslist) {
		super();
		this.mContext = mContext;
		this.mPairedDeviceslist = mPairedDeviceslist;
	}

	public void setIConnDevice(IConnDevice connDevice) {
		this.iConn = connDevice;
	}

	@Override
	public int getCount() {
		return mPairedDeviceslist.size();
	}

	@Override
	public Object getItem(int position) {
		return mPairedDeviceslist.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is only the position, so ids shift whenever the list order changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = LayoutInflater.from(mContext);
		HodlerView hodlerView = null;
		// On the first use the row is inflated and its child views are cached in a holder on the
		// tag, and recycled rows reuse that holder.
		if (convertView == null) {
			hodlerView = new HodlerView();
			convertView = inflater.inflate(R.layout.paired_device_name, null);
			hodlerView.bluetoothtv = (TextView) convertView
					.findViewById(R.id.bluetoothtv);
			hodlerView.connect = (Button) convertView
					.findViewById(R.id.connect);
			hodlerView.connIndicator = (ImageView) convertView
					.findViewById(R.id.conn_indicator);
			convertView.setTag(hodlerView);
		} else {
			hodlerView = (HodlerView) convertView.getTag();
		}

		// 获取Position里面的值
		CtrlDevice ctrlDevice = mPairedDeviceslist.get(position);
		hodlerView.bluetoothtv.setText(ctrlDevice.getAddr());
		// The label, background and icon are reset on every bind because a recycled row keeps the
		// previous row's look, so without the reset a green indicator could appear on a row that
		// is not connected.
		String text = "\u914d\u5bf9";
		hodlerView.connect.setBackgroundResource(R.drawable.shape_search_background);
		hodlerView.connIndicator.setImageResource(R.drawable.indicatordark);
		// Status -1 and 0 each pick their own label, status 1 also turns the indicator green and
		// removes the button background, and any other value keeps the defaults.
		switch (ctrlDevice.getStatus()) {
		case -1:
			text = "\u914d\u5bf9";
			break;
		case 0:
			text = "\u8fde\u63a5";
			break;
		case 1:
			text = "\u5df2\u8fde\u63a5";
			hodlerView.connIndicator.setImageResource(R.drawable.green_indicator);
			hodlerView.connect.setBackgroundResource(0);
			break;
		default:
			break;
		}
		hodlerView.connect.setText(text);
		// The listener is bound again on each bind so that it holds the device at this position
		// and not one from an earlier use of the row.
		binderButtonListener(hodlerView.connIndicator, hodlerView.connect,
				ctrlDevice);
		return convertView;
	}

	public void binderButtonListener(final View view,final Button mBtnConnect,
			final CtrlDevice ctrlDevice) {
		mBtnConnect.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The status is read when the click happens, not when the row was bound.
				if (iConn != null && ctrlDevice.getStatus() != ctrlDevice.status_conned) {
					iConn.connDevice(ctrlDevice,view);
				}
			}
		});
	}

	public void updateData(CtrlDevice operatorDevice) {
		for (CtrlDevice temp : mPairedDeviceslist) {
			// Only the first connected device is cleared, because of the break. With A connected
			// and B not, updateData(B) sets A to not connected and B to connected, then redraws.
			// Passing null only clears.
			if (temp.getStatus() == temp.status_conned) {
				temp.setStatus(temp.status_noconn);
				break;
			}
		}
		if (operatorDevice != null) {
			operatorDevice.setStatus(operatorDevice.status_conned);
		}
		notifyDataSetChanged();
	}

	/**
	 * Returns the first device with the connected status, or null when none has it or the list is
	 * empty.
	 */
	public CtrlDevice getConnCtrlDevice() {
		for (CtrlDevice device : mPairedDeviceslist) {
			if (device.getStatus() == device.status_conned) {
				return device;
			}
		}
		return null;
	}

	public interface IConnDevice {

		/**
		 * Receives the row's indicator view along with the device.
		 */
		public void connDevice(CtrlDevice device,View view);
	}

	private class HodlerView {
		TextView bluetoothtv;
		Button connect;
		ImageView connIndicator;
	}

}
