/*
 * Holds the key table of one remote control. initData loads the control's RemoteControlData rows
 * through BusinessRemoteControlData and builds two maps keyed by rcdKey: one maps to the code
 * value and one to the display name. ControlUtil owns an instance and calls initData from its
 * constructors or from setControlData.
 */
package com.norvelor.live.services.bluetooth;

import android.content.Context;

import com.norvelor.live.entities.RemoteControl;
import com.norvelor.live.entities.RemoteControlData;
import com.norvelor.live.services.business.BusinessRemoteControlData;
import com.norvelor.live.utils.Log;
import com.norvelor.live.utils.Utility;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ControlData {
	private Context context;
	private String deviceId;
	private String deviceName;
	/**
	 * initData replaces this map rather than clearing it, so a map handed out earlier by getData
	 * keeps the previous control's entries.
	 */
	private Map<String, String> data = new HashMap<String, String>();
	private Map<String, String> keyName = new HashMap<String, String>();
	private List<RemoteControlData> rcDatas;
	private int type;
	private BusinessRemoteControlData mBusinessRemoteControlData;
	private String TAG = "ControlData";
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

	public ControlData(Context mContext) {
		this.context = mContext;
		mBusinessRemoteControlData = new BusinessRemoteControlData(context);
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

	public Map<String, String> getData() {
		return data;
	}

	public void setData(Map<String, String> data) {
		this.data = data;
	}

	/**
	 * Each call rebuilds both maps from scratch, and with no rows both come out empty rather than
	 * null. When rows repeat a key, the later row wins. For example, two rows with key "power" and
	 * values A then B leave "power" mapped to B.
	 */
	public void initData(RemoteControl rc) {
		this.deviceId = rc.getRcId();
		setDeviceName(rc.getRcName());
		setDeviceId(deviceId);
		rcDatas = mBusinessRemoteControlData
				.getListRemoteControlDataByDeviceId(rc);
		Map<String, String> record = new HashMap<String, String>();
		Map<String, String> keyName = new HashMap<String, String>();
		if (!Utility.isEmpty(rcDatas)) {
			// Only the first row's type is logged, and the type field is not set from the rows.
			Log.i(TAG, "current device type:" + rcDatas.get(0).getRcdType());
			int listLength = rcDatas.size();
			for (int i = 0; i < listLength; i++) {
				record.put(rcDatas.get(i).getRcdKey(), rcDatas.get(i)
						.getRcdValue());
				keyName.put(rcDatas.get(i).getRcdKey(), rcDatas.get(i)
						.getRcdKeyName());
			}
		}
		setData(record);
		setKeyName(keyName);
	}

	public List<RemoteControlData> getRcDatas() {
		return rcDatas;
	}

	public void setRcDatas(List<RemoteControlData> rcDatas) {
		this.rcDatas = rcDatas;
	}

}
