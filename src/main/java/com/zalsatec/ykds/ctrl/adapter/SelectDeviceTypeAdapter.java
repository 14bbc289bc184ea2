/*
 * Binds DeviceType entries to square grid cells one third of the stored width on each side. Each
 * cell shows the type's name and an icon looked up by name, dimmed unless the type is listed for
 * the stored device code. The constructor reads deviceCode first, then getAllType fills deviceType
 * from the yk_ctrl_model_type array, and getView checks each row's id against it. getTypeName maps
 * a type id to the name fragment that, prefixed with yk_ctrl_d_, selects the icon drawable.
 */
package com.zalsatec.ykds.ctrl.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.Utility;
import com.norvelor.live.R;
import com.norvelor.live.utils.YKanDataUtils;
import com.zalsatec.ykds.ctrl.model.DeviceType;
import com.zalsatec.ykds.sys.utils.Logger;
import com.zalsatec.ykds.sys.utils.ResourceManager;
import com.zalsatec.ykds.sys.utils.UiUtility;

import java.util.Arrays;
import java.util.List;

public class SelectDeviceTypeAdapter extends BaseAdapter {
    private String TAG = SelectDeviceTypeAdapter.class.getSimpleName();
    private LayoutInflater inflater;
    private Context mContext;
    private List<DeviceType> arrayDeviceType;
    private int width;
    private String[] deviceType;
    private String deviceCode;

    public SelectDeviceTypeAdapter(Context context, List<DeviceType> arrayDeviceType) {
        this.mContext = context;
        this.arrayDeviceType = arrayDeviceType;
        inflater = LayoutInflater.from(context);
        // Stored once and divided by three in getView for each cell's side. If UiUtility.getWidth
        // returns 1080, width is 1078 and each cell is 1078 / 3 = 359 px after integer division.
        width = UiUtility.getWidth(context) - 2;
        deviceCode = YKanDataUtils.getKeyStrValue(mContext, "device_code");
        getAllType();
    }

    @Override
    public int getCount() {
        return arrayDeviceType.size();
    }

    @Override
    public Object getItem(int position) {
        return arrayDeviceType.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.yk_ctrl_adapter_device_type, null);
        }
        AbsListView.LayoutParams lp1 = new AbsListView.LayoutParams(width / 3, width / 3);
        convertView.setLayoutParams(lp1);
        TextView tvDeviceTypeId = (TextView) convertView.findViewById(R.id.tv_device_type_id);
        TextView tvDeviceTypeName = (TextView) convertView.findViewById(R.id.tv_device_type_name);
        View ver = convertView.findViewById(R.id.ver);
        ImageView btnLabel = (ImageView) convertView.findViewById(R.id.btn_label);
        // The label is made visible explicitly on every bind, including recycled views.
        btnLabel.setVisibility(View.VISIBLE);
        DeviceType dt = arrayDeviceType.get(position);
        tvDeviceTypeId.setVisibility(View.GONE);
        tvDeviceTypeId.setTag("" + dt.getId());
        Logger.i(TAG, " id:" + dt.getId());
        tvDeviceTypeName.setText(dt.getTypename());
        // The divider view carries the type name as its tag and the hidden id view carries the id,
        // so code holding the cell can read both.
        ver.setTag(dt.getTypename());

        try {
            // The icon name is yk_ctrl_d_ plus the fragment from getTypeName; when no yk_ctrl_type
            // entry matches, the fragment is empty and the name is just yk_ctrl_d_.
            btnLabel.setBackgroundResource(ResourceManager.getIdByName(mContext, ResourceManager.drawable,
                    "yk_ctrl_d_" + getTypeName("" + dt.getId())));
            // For id 23, the _on variant of the same icon replaces the one set just above.
            if (dt.getId() == 23)
                btnLabel.setBackgroundResource(ResourceManager.getIdByName(mContext, ResourceManager.drawable,
                        "yk_ctrl_d_" + getTypeName("" + dt.getId()) + "_on"));
            tvDeviceTypeName.setTextColor(mContext.getResources().getColor(ResourceManager.getIdByName(mContext,
                    ResourceManager.color, "color_half_white")));
            // Defaults come first so a reused cell does not keep an earlier highlight: half-white
            // text, tag false and alpha 126 out of 255, roughly half opacity. A matching id in
            // deviceType restores alpha 255, the highlight color and tag true.
            Drawable drawable = btnLabel.getBackground();
            tvDeviceTypeName.setTag(false);
            drawable.setAlpha(126);
            if (!Utility.isEmpty(deviceType)) {
                for (int i = 0; i < deviceType.length; i++) {
                    if (deviceType[i].equals("" + dt.getId())) {
                        tvDeviceTypeName.setTextColor(mContext.getResources().getColor(R.color.ctrl_text_color));
                        tvDeviceTypeName.setTag(true);
                        drawable.setAlpha(255);
                        break;
                    }
                }
            }
        } catch (Exception e) {
            Logger.i(TAG, " error:" + e.getMessage());
        }
        return convertView;
    }

    /**
     * Reads entries of the form code:id,id,... and keeps the id list of the first entry whose code
     * equals deviceCode; deviceType stays null when no entry matches.
     */
    private void getAllType() {
        String[] type = mContext.getResources().getStringArray(R.array.yk_ctrl_model_type);
        for (int i = 0; i < type.length; i++) {
            String[] temp = type[i].split(":");
            if (temp[0].equals(deviceCode)) {
                deviceType = temp[1].split(",");
                break;
            }
        }
    }

    /**
     * Entries of yk_ctrl_type are read as id,name, and the array is reloaded on each call. The
     * first entry whose text starts with the id string returns the part after its first comma;
     * otherwise an empty string is returned. Because the test is a prefix match, array order
     * decides which entry is returned when several ids share the same leading digits.
     */
    private String getTypeName(String id) {
        List<String> arraty = Arrays.asList(mContext.getResources().getStringArray(R.array.yk_ctrl_type));
        for (int i = 0; i < arraty.size(); i++) {
            if (arraty.get(i).startsWith(id)) {
                return arraty.get(i).split(",")[1];
            }
        }
        return "";
    }
}
