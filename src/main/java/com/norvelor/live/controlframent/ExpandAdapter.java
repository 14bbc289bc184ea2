/*
 * Builds the list of a remote control's extra keys and shows each one as a labelled row. The
 * constructor takes the control data and the remote from the given ControlUtil, parses the
 * remote's device type, and calls getKey once to filter the control's key records into
 * expandKeyRDatas. getView then labels each row from that list, falling back through keysMap. The
 * list is never refilled after construction.
 */
package com.norvelor.live.controlframent;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norvelor.live.R;
import com.norvelor.live.entities.RemoteControl;
import com.norvelor.live.entities.RemoteControlData;
import com.norvelor.live.enums.ExpandKeyList;
import com.norvelor.live.enums.RemoteControlKeyMap;
import com.norvelor.live.services.bluetooth.ControlData;
import com.norvelor.live.services.bluetooth.ControlUtil;
import com.norvelor.live.services.bluetooth.ServeForRemoteControl;
import com.norvelor.live.utils.Log;
import com.norvelor.live.utils.Utility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Adapter for the extra keys of a remote control that are not among its common keys.
 */
public class ExpandAdapter extends BaseAdapter {
    /**
     * Filled once by getKey in the constructor. getExpandKeys hands out this same list object, so
     * a caller that changes it also changes what the adapter shows.
     */
    private List<RemoteControlData> expandKeyRDatas = new ArrayList<RemoteControlData>();
    private LayoutInflater inflater;
    private RemoteControl mRemoteControl;
    private ControlData mControlData;
    /**
     * Maps a key code to a display name. getKey replaces it only for the device types it knows,
     * and getView uses it as the second choice for a row label.
     */
    public HashMap<String, String> keysMap = new HashMap<String, String>();

    private Context mContext;

    private int deviceType;

    public ExpandAdapter(Context mContext, ControlUtil rc) {
        this.mContext = mContext;
        this.mControlData = rc.getControlData();
        this.mRemoteControl = rc.getControl();
        inflater = LayoutInflater.from(this.mContext);

        // Integer.parseInt throws NumberFormatException if the type string is not a decimal
        // integer. getKey must run after mControlData is set, because it reads the control's key
        // records.
        deviceType = Integer.parseInt(this.mRemoteControl.getRcSBType());
        // get expandKeyRDatas
        getKey(deviceType);
    }

    /**
     * Fills keysMap and the list of expand keys for the given device type.
     * 
     * @param deviceType
     */
    private void getKey(int deviceType) {
        // 获取特殊键名
        RemoteControlKeyMap mRemoteControlKeyMap = new RemoteControlKeyMap(
                deviceType);
        // 获取特定的长按键
        ExpandKeyList expandKeyList = new ExpandKeyList(deviceType);
        List<String> commonKeys = new ArrayList<String>();
        // Types 1, 4 and 11 share one common-key list and name map, and type 2 uses another. Any
        // other type leaves commonKeys empty and keysMap as the initial empty map, so no key is
        // dropped as common and labels fall back to the record's own name or key.
        switch (deviceType) {
        case 1:
        case 4:
        case 11:
            commonKeys = expandKeyList.getmSTBList();
            keysMap = mRemoteControlKeyMap.getRemoteControlDataKeyEnumsMap();
            break;
        case 2:
            commonKeys = expandKeyList.getmTVList();
            keysMap = mRemoteControlKeyMap.getTVemoteControlDataKeyMap();
            break;
        }

        // Read once before the loop, so every record is judged against the same learning-capable
        // flag.
        boolean isStudy = ServeForRemoteControl.isStudyByDevice(mContext);

        if (!Utility.isEmpty(this.mControlData.getRcDatas())) {

            int size = this.mControlData.getRcDatas().size();
            for (int i = 0; i < size; i++) {
                // Any key whose code contains "_r" anywhere is dropped before the other checks.
                // For example, "power_r" is skipped even when it has data.
                if (this.mControlData.getRcDatas().get(i).getRcdKey().contains("_r")) {
                    continue;
                }

                if (commonKeys.contains(this.mControlData.getRcDatas().get(i)
                        .getRcdKey())) {
                    continue;
                }

                // 非学习设备，且键值为空的话，过滤一些键
                if (!isStudy
                        && Utility.isEmpty(this.mControlData.getData()
                                .get(this.mControlData.getRcDatas().get(i).getRcdKey()))) {
                    continue;
                }

                // Kept records stay in the order of getRcDatas.
                expandKeyRDatas.add(this.mControlData.getRcDatas().get(i));
            }
            Log.e("ExpandAdapter:", "expandKeyRDatas:" + expandKeyRDatas);
        }
    }

    /**
     * @return the expand keys
     */
    public List<RemoteControlData> getExpandKeys() {
        return expandKeyRDatas;
    }

    @Override
    public int getCount() {
        return expandKeyRDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return expandKeyRDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses a recycled row when the list passes one in, and inflates a new row without a
        // parent only when it does not.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.adapter_expand, null);
        }
        TextView keyBtn = (TextView) convertView.findViewById(R.id.key_btn);
        // The label is chosen in priority order. A record named "Sleep" shows "Sleep". An unnamed
        // record shows its keysMap entry if that is non-empty, and otherwise its raw key code.
        String keyName = expandKeyRDatas.get(position).getRcdKeyName();
        if (!Utility.isEmpty(keyName)) {
            keyBtn.setText(keyName);
        } else if (!Utility.isEmpty(keysMap.get(expandKeyRDatas.get(position)
                .getRcdKey()))) {
            keyBtn.setText(keysMap.get(expandKeyRDatas.get(position).getRcdKey()));
        } else {
            keyBtn.setText(expandKeyRDatas.get(position).getRcdKey());
        }
        return convertView;
    }

}
