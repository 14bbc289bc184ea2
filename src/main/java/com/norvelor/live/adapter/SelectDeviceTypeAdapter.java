/*
 * Shows device types as square grid cells, each entry a comma-separated string whose first field
 * is an id and whose second field names both a string resource and a "d_"-prefixed drawable, found
 * by reflection on R. The constructor reads the stored device code and fills deviceType with the
 * ids listed for it, either from the model_type string array or, for the UEI code, from
 * UEIDeviceData. getView then shows cells whose id is in deviceType in white at full alpha and the
 * rest dimmed.
 */
package com.norvelor.live.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvelor.live.R;
import com.norvelor.live.controls.service.AbstractDeviceData;
import com.norvelor.live.controls.service.UEIDeviceData;
import com.norvelor.live.devices.DeviceCtrl;
import com.norvelor.live.utils.DataUtils;
import com.norvelor.live.utils.Log;
import com.norvelor.live.utils.UiUtility;

import java.lang.reflect.Field;
import java.util.List;

public class SelectDeviceTypeAdapter extends BaseAdapter {

    private String TAG = SelectDeviceTypeAdapter.class.getSimpleName();
    private Context mContext;
    private LayoutInflater inflater;
    private List<String> arrayDeviceType;
    private int width;
    private String[] deviceType = new String[0];
    private String deviceCode;
    private AbstractDeviceData deviceData;

    public SelectDeviceTypeAdapter(Context context, List<String> arrayDeviceType) {
        mContext = context;
        this.arrayDeviceType = arrayDeviceType;
        inflater = LayoutInflater.from(mContext);
        // Screen width minus 2 pixels, later divided into three equal cells.
        width = UiUtility.getWidth(context) - 2;

        deviceCode = DataUtils.getKeyStrValue(mContext, DataUtils.DEVICE_CODE);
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
            convertView = inflater.inflate(R.layout.adapter_device_type, null);
        }
        // Cells are width/3 square; a 1080px screen gives width 1078 and cells of 359px.
        convertView.setLayoutParams(new AbsListView.LayoutParams(width / 3, width / 3));

        TextView tvDeviceTypeId = (TextView) convertView.findViewById(R.id.tv_device_type_id);
        TextView tvDeviceTypeName = (TextView) convertView.findViewById(R.id.tv_device_type_name);
        ImageView labelbtn = (ImageView) convertView.findViewById(R.id.btn_label);

        labelbtn.setVisibility(View.VISIBLE);

        String[] tempType = arrayDeviceType.get(position).split(",");
        // Only position 0 shows the extra caption; every other cell hides it.
        if (position == 0) {
            tvDeviceTypeId.setText("(换台、看电视)");
        } else {
            tvDeviceTypeId.setVisibility(View.GONE);
        }
        // The first field is kept on the id view as its tag.
        tvDeviceTypeId.setTag(tempType[0]);
        try {
            Class rString = R.string.class;
            Class rDrawable = R.drawable.class;
            // Resources are found by name: a second field of tv looks up R.drawable.d_tv and
            // R.string.tv; if either is missing, the exception is only logged and the cell keeps
            // its previous text and background.
            Field drawableField = rDrawable.getField("d_" + tempType[1]);
            Field strField = rString.getField(tempType[1]);
            tvDeviceTypeName.setText(mContext.getResources().getString(strField.getInt(null)));

            labelbtn.setBackgroundResource(drawableField.getInt(null));
        } catch (Exception e) {
            Log.i(TAG, " error:" + e.getMessage());
        }

        tvDeviceTypeName.setTextColor(mContext.getResources().getColor(R.color.color_half_white));

        Drawable drawable = labelbtn.getBackground();
        // Every cell starts dimmed: half-white text, tag false and background alpha 126 of 255;
        // the loop below raises it to white, true and 255 when the first field matches an entry in
        // deviceType.
        tvDeviceTypeName.setTag(false);
        Log.e(TAG, " drawable:" + drawable);
        drawable.setAlpha(126);
        // deviceType starts as an empty array, so with no matching model entry every cell stays
        // dimmed.
        for (int i = 0; deviceType != null && i < deviceType.length; i++) {
            if (deviceType[i].equals(tempType[0])) {
                tvDeviceTypeName.setTextColor(mContext.getResources().getColor(R.color.white));
                tvDeviceTypeName.setTag(true);
                drawable.setAlpha(255);
                break;
            }
        }

        return convertView;
    }

    /**
     * method desc：获取所有的设备类型
     */
    private void getAllType() {
        // The stored code is compared as text against TYPE_UEI; a null code takes the first
        // branch.
        if (!("" + DeviceCtrl.TYPE_UEI).equals(deviceCode)) {
            // get the deviceType
            String[] modelTypes = mContext.getResources().getStringArray(R.array.model_type);
            for (int i = 0; i < modelTypes.length; i++) {
                // Each model_type entry reads code:id,id,...; with code 3, an entry 3:1,2,5 makes
                // deviceType {1, 2, 5}. The first matching entry wins, and if none matches
                // deviceType stays empty.
                String[] type = modelTypes[i].split(":");
                if (type[0].equals(deviceCode)) {
                    deviceType = type[1].split(",");
                    break;
                }
            }
        } else {
            deviceData = new UEIDeviceData(mContext);
            // For the UEI code the ids come from UEIDeviceData's getDeviceIndex instead of
            // resources, and the data object is kept in deviceData.
            deviceType = deviceData.getDeviceIndex();
        }
    }
}
