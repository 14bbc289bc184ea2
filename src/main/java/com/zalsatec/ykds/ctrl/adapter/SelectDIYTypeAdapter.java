/*
 * Binds a list of DeviceType entries to square 90dp grid cells. Every type starts greyed out, and
 * only types listed for the stored device code are highlighted. The constructor reads
 * "device_code" from YKanDataUtils and runs getAllType, which scans the yk_ctrl_model_type string
 * array once and keeps that code's comma-separated ids in deviceType. getView then compares each
 * row's id against that array. Most resources are resolved by name through ResourceManager, and
 * each row's id and supported flag are left in view tags for code that holds the views.
 */
package com.zalsatec.ykds.ctrl.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.common.Utility;
import com.norvelor.live.R;
import com.norvelor.live.utils.YKanDataUtils;
import com.zalsatec.ykds.ctrl.model.DeviceType;
import com.zalsatec.ykds.sys.utils.Logger;
import com.zalsatec.ykds.sys.utils.ResourceManager;
import com.zalsatec.ykds.sys.utils.UiUtility;

import java.util.List;

public class SelectDIYTypeAdapter extends BaseAdapter {
    private String TAG = SelectDIYTypeAdapter.class.getSimpleName();
    private LayoutInflater inflater;
    private Context mContext;
    private List<DeviceType> arrayDeviceType;
    private int width;
    /**
     * Ids, as strings, supported by the current device code; null until getAllType finds a
     * matching entry, and it stays null when none matches.
     */
    private String[] deviceType;
    private String deviceCode;

    public SelectDIYTypeAdapter(Context context, List<DeviceType> arrayDeviceType) {
        this.mContext = context;
        this.arrayDeviceType = arrayDeviceType;
        inflater = LayoutInflater.from(context);
        width = UiUtility.getWidth(context) - 2;
        deviceCode = YKanDataUtils.getKeyStrValue(mContext, "device_code");
        // Must run after deviceCode is assigned, since getAllType matches array entries against
        // it.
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
        // Cell side in dp, converted with dip2px so cells keep the same physical size on any
        // screen density.
        int w = 90;
        // Views are recycled, so every setting below is applied to reused views as well as freshly
        // inflated ones.
        if (convertView == null) {
            convertView = inflater.inflate(ResourceManager.getIdByName(mContext, ResourceManager.layout,
                    "yk_ctrl_adapter_device_type"), null);
        }
        AbsListView.LayoutParams lp1 = new AbsListView.LayoutParams(UiUtility.dip2px(mContext, w), UiUtility.dip2px(mContext, w));
        convertView.setLayoutParams(lp1);
        convertView.setBackgroundResource(R.drawable.yk_ctrl_diy_type_item);
        TextView tvDeviceTypeId = (TextView) convertView.findViewById(ResourceManager.getIdByName(mContext, ResourceManager.id,
                "tv_device_type_id"));
        TextView tvDeviceTypeName = (TextView) convertView.findViewById(ResourceManager.getIdByName(mContext, ResourceManager.id,
                "tv_device_type_name"));
        tvDeviceTypeId.setVisibility(View.GONE);
        DeviceType dt = arrayDeviceType.get(position);
        tvDeviceTypeId.setTag("" + dt.getId());
        Logger.i(TAG, " id:" + dt.getId());
        tvDeviceTypeName.setText(dt.getTypename());

        // 分隔线
        View verItme = convertView.findViewById(R.id.ver);
        View horItme = convertView.findViewById(R.id.hor);
        // Positions are treated as rows of three: the vertical divider shows only at positions 0,
        // 3, 6 and so on, and the horizontal one only at positions 0 to 2. For position 4, 4 % 3 =
        // 1 hides the vertical line and 4 >= 3 hides the horizontal one.
        int a = position % 3;
        if (a == 0) {
            verItme.setVisibility(View.VISIBLE);
        } else {
            verItme.setVisibility(View.GONE);
        }
        if (position < 3) {
            horItme.setVisibility(View.VISIBLE);
        } else {
            horItme.setVisibility(View.GONE);
        }

        try {
            // Defaults are set first so that a recycled cell that was highlighted earlier loses
            // the highlight; tag false marks an unsupported type.
            tvDeviceTypeName.setTextColor(mContext.getResources().getColor(ResourceManager.getIdByName(mContext,
                    ResourceManager.color, "color_half_white")));
            tvDeviceTypeName.setTag(false);
            if (!Utility.isEmpty(deviceType)) {
                for (int i = 0; i < deviceType.length; i++) {
                    // Ids are compared as strings, so a row with id 5 matches only an element
                    // exactly equal to "5"; the first match sets the highlight color and tag true.
                    if (deviceType[i].equals("" + dt.getId())) {
                        tvDeviceTypeName.setTextColor(mContext.getResources().getColor(R.color.ctrl_text_color));
                        tvDeviceTypeName.setTag(true);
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
     * Each array entry is read as code:id,id,... and split on the colon; the part before it is
     * compared to deviceCode, and the part after it is split on commas. For an entry "A:1,4" and
     * device code "A", deviceType becomes {"1","4"}. The loop stops at the first matching code.
     */
    private void getAllType() {
        String[] type = mContext.getResources().getStringArray(ResourceManager.getIdByName(mContext,
                ResourceManager.array, "yk_ctrl_model_type"));
        for (int i = 0; i < type.length; i++) {
            String[] temp = type[i].split(":");
            if (temp[0].equals(deviceCode)) {
                deviceType = temp[1].split(",");
                break;
            }
        }
    }
}
