/*
 * Builds and holds the key table of one remote control: a map from key to its RemoteControlData, a
 * map from key to key name, and the list rcDatas. initData fills them either from the
 * RemoteControl's own key map, when its id is "temp", or from a BusinessRemoteControlData lookup.
 * initData2 fills them from a lookup by device id and infratype. Each call swaps in new maps, so
 * callers should read getData and getKeyName after initialising rather than keep older map
 * references.
 */
package com.zalsatec.ykds.ctrl.driver.service;

import android.content.Context;

import com.common.Utility;
import com.zalsatec.ykds.ctrl.business.BusinessRemoteControlData;
import com.zalsatec.ykds.ctrl.model.Key;
import com.zalsatec.ykds.ctrl.model.RemoteControl;
import com.zalsatec.ykds.ctrl.model.RemoteControlData;
import com.zalsatec.ykds.sys.utils.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ControlData {
    private Context context;
    /**
     *  设备ID
     */
    private String deviceId;
    /**
     * 设备名称
     */
    private String deviceName;
    /**
     * 设备类型
     */
    private int type;

    /**
     * 按键对应的遥控数据
     */
    private Map<String, RemoteControlData> data = new HashMap<>();
    /**
     * 按键对应的keyname值
     */
    private Map<String, String> keyName = new HashMap<>();

    private String TAG=ControlData.class.getName();
    /**
     * This list is replaced by the lookup result on the lookup paths, but on the "temp" path it is
     * only appended to.
     */
    List<RemoteControlData> rcDatas = new ArrayList<RemoteControlData>();

    /**
     * Created in the constructor and used by both init methods for the per-device key lookup.
     */
    private BusinessRemoteControlData mBusinessRemoteControlData;

    public ControlData(Context context) {
        this.context = context;
       mBusinessRemoteControlData=new BusinessRemoteControlData(context);
    }

    public Map<String, String> getKeyName() {
        return keyName;

    }



    public void setKeyName(Map<String, String> keyName) {
        this.keyName = keyName;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public Map<String, RemoteControlData> getData() {
        return data;
    }

    public void setData(Map<String, RemoteControlData> data) {
        this.data = data;
    }


    /**
     * deviceId and deviceName are set first, so they take the new values even when the method
     * returns early below.
     */
    public void initData(RemoteControl remoteControl) {
        deviceId = remoteControl.getRcId();
        this.setDeviceName(remoteControl.getRcName());
        setDeviceId(deviceId);
        Map<String, RemoteControlData> map = new HashMap<>();
        Map<String, String> keyName = new HashMap<>();
        if (deviceId.equals("temp")) {
            // With no keys, or keys not held in a HashMap, it returns before touching data,
            // keyName or rcDatas, which keep whatever an earlier call left.
            if (remoteControl.getKeys() == null || !(remoteControl.getKeys() instanceof HashMap)) {
                return;
            }
            HashMap<String, Key> dataMap = (HashMap<String, Key>) remoteControl.getKeys();
            for (Map.Entry<String, Key> entity : dataMap.entrySet()) {
                String key = entity.getKey();
                String value = entity.getValue().getSrc();
                String kn = entity.getValue().getKn();
                RemoteControlData rcd = new RemoteControlData();
                rcd.setRcDeviceId(remoteControl.getRcId());
                rcd.setRcdKey(key);
                rcd.setRcdValue(value);
                rcd.setRcdKeyName(kn);
                // The remote's zip value becomes each key's default algorithm type. When it is 1,
                // each key also gets its own map holding the remote's one and zero values under
                // the keys "one" and "zero".
                rcd.setDefaultAlgorithmType(remoteControl.getZip());
                if (remoteControl.getZip() == 1) {
                    Map<String, String> codmap = new HashMap<>();
                    codmap.put("one", remoteControl.getOne());
                    codmap.put("zero", remoteControl.getZero());
                    rcd.setCodeHashMap(codmap);
                }
                // rcDatas is appended to here, not reset, so entries from an earlier call remain
                // in the list while the maps hold only this call's keys.
                rcDatas.add(rcd);
                map.put(key, rcd);
                keyName.put(key, kn);
            }
            setData(map);
        } else {
            // The looked-up objects are changed in place below, so the default algorithm type and
            // code map stay on the instances the business layer returned.
            rcDatas = mBusinessRemoteControlData.getListRemoteControlDataByDeviceId(remoteControl);// 根据设备id 查该设备下按键

            if (!Utility.isEmpty(rcDatas)) {
                Logger.i(TAG, "current device type:" + rcDatas.get(0).getRcdType());

                int size = rcDatas.size();
                for (int i = 0; i < size; i++) {
                    if (rcDatas.size() <= i) {
                        continue;
                    }
                    rcDatas.get(i).setDefaultAlgorithmType(remoteControl.getZip());
                    if (remoteControl.getZip() == 1) {
                        Map<String, String> codmap = new HashMap<>();
                        codmap.put("one", remoteControl.getOne());
                        codmap.put("zero", remoteControl.getZero());
                        rcDatas.get(i).setCodeHashMap(codmap);
                    }
                    // If two entries share an rcd key, the later one wins in both maps while
                    // rcDatas keeps both.
                    map.put(rcDatas.get(i).getRcdKey(), rcDatas.get(i));
                    keyName.put(rcDatas.get(i).getRcdKey(), rcDatas.get(i).getRcdKeyName());
                }
            }
            // This runs even when the lookup is empty, leaving data as an empty map.
            setData(map);
        }
        // The field now points at the new map, so a map obtained from getKeyName before this call
        // is not updated.
        this.keyName = keyName;
        setKeyName(keyName);
    }


    /**
     * Same lookup path as initData but without the zip handling: entries keep their stored
     * algorithm settings, and deviceName is left as it was.
     */
    public void initData2(String deviceId, String infratype) {
        this.deviceId = deviceId;
        setDeviceId(deviceId);
        Map<String, RemoteControlData> map = new HashMap<>();
        Map<String, String> keyName = new HashMap<>();

        rcDatas = mBusinessRemoteControlData.getListRemoteControlDataByDeviceId(deviceId, infratype);// 根据设备id 查该设备下按键
        if (!Utility.isEmpty(rcDatas)) {
            Logger.i(TAG, "current device type:" + rcDatas.get(0).getRcdType());

            int size = rcDatas.size();
            for (int i = 0; i < size; i++) {
                map.put(rcDatas.get(i).getRcdKey(), rcDatas.get(i));
                keyName.put(rcDatas.get(i).getRcdKey(), rcDatas.get(i).getRcdKeyName());
            }
        }
        setData(map);


        this.keyName = keyName;
        setKeyName(keyName);
    }


    public List<RemoteControlData> getRcDatas() {
        return rcDatas;
    }

    public void setRcDatas(List<RemoteControlData> rcDatas) {
        this.rcDatas = rcDatas;
    }
}
