package com.zalsatec.ykds.ctrl.wifi.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorlavex.yaokansdk.model.YkDevice;
import com.gizwits.gizwifisdk.api.GizWifiDevice;
import com.norvelor.live.R;
import com.zalsatec.ykds.ctrl.wifi.model.CustGizWifiDevice;

import java.util.List;

/**
 * The Wi-Fi hubs to choose from (YK hubs and Gizwits devices): name (or mac) of each, and a mark
 * on the checked one. Tapping a row tells the callback its position.
 */
public class WifiDeviceListAdapter extends BaseAdapter {

    public interface SelectedCallBack {
        void selected(int position);
    }

    private final LayoutInflater inflater;
    private final List<CustGizWifiDevice> devices;
    private SelectedCallBack selectedCallBack;

    public WifiDeviceListAdapter(Activity activity, List<CustGizWifiDevice> devices) {
        this.inflater = LayoutInflater.from(activity);
        this.devices = devices;
    }

    public void setSelectedCallBack(SelectedCallBack callBack) {
        this.selectedCallBack = callBack;
    }

    @Override
    public int getCount() {
        return devices == null ? 0 : devices.size();
    }

    @Override
    public Object getItem(int position) {
        return devices.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = inflater.inflate(R.layout.yk_ctrl_adapter_wifi_device, parent, false);
        }
        CustGizWifiDevice item = devices.get(position);
        ((TextView) view.findViewById(R.id.tv_wifi_device)).setText(nameOf(item.getGizWifiDevice()));
        ((ImageView) view.findViewById(R.id.iv)).setImageResource(
                item.isChecked() ? R.drawable.item_t_select : R.drawable.item_t_unselected);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedCallBack != null) {
                    selectedCallBack.selected(position);
                }
            }
        });
        return view;
    }

    private static String nameOf(Object device) {
        String name = "";
        String mac = "";
        if (device instanceof YkDevice) {
            YkDevice yk = (YkDevice) device;
            name = TextUtils.isEmpty(yk.getAlias()) ? yk.getName() : yk.getAlias();
            mac = yk.getMac();
        } else if (device instanceof GizWifiDevice) {
            GizWifiDevice giz = (GizWifiDevice) device;
            name = TextUtils.isEmpty(giz.getAlias()) ? giz.getProductName() : giz.getAlias();
            mac = giz.getMacAddress();
        }
        if (TextUtils.isEmpty(name)) {
            return mac == null ? "" : mac;
        }
        return TextUtils.isEmpty(mac) ? name : name + " (" + mac + ")";
    }
}
