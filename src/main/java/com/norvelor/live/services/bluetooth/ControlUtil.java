/*
 * Bundles what a remote control screen uses: the RemoteControl entity, its ControlData key maps, a
 * KeysData object, and a resource id and text. The constructors differ in how they get the
 * control. One takes it directly; the other looks it up by id through BusinessRemoteControl. In
 * both, the key maps are loaded only when a control is present.
 */
package com.norvelor.live.services.bluetooth;

import android.content.Context;

import com.zalsatec.ykds.ctrl.model.KeysData;
import com.norvelor.live.entities.RemoteControl;
import com.norvelor.live.services.business.BusinessRemoteControl;
import com.norvelor.live.utils.Utility;

public class ControlUtil {

	private BusinessRemoteControl remoteControl;
	private ControlData mControlData;
	private KeysData keysData;
	private RemoteControl control;
	private Context mContext;
	private int resid;
	private String resText;
	private String deviceId;

	public ControlUtil(Context ctx) {
		this.mContext = ctx;
		mControlData = new ControlData(mContext);
		keysData = new KeysData();
		remoteControl = new BusinessRemoteControl(mContext);

	}

	/**
	 * When Utility.isEmpty reports rc as empty, control still takes it. deviceId then stays null
	 * and ControlData keeps its initial empty maps.
	 */
	public ControlUtil(Context context, RemoteControl rc) {
		this(context);
		this.control = rc;
		if (!Utility.isEmpty(rc)) {
			this.deviceId = rc.getRcId();
			mControlData.initData(control);
		}
	}

	/**
	 * An empty id or a failed lookup leaves deviceId null and the key maps empty.
	 */
	public ControlUtil(Context context, String deviceId) {
		this(context);
		if (!Utility.isEmpty(deviceId)) {
			control = remoteControl.getRemoteControl(deviceId);
			if (!Utility.isEmpty(control)) {
				this.deviceId = control.getRcId();
				mControlData.initData(control);
			}
		}
	}

	public Context getContext() {
		return mContext;
	}

	public void setContext(Context context) {
		this.mContext = context;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public RemoteControl getControl() {
		return control;
	}

	public void setControl(RemoteControl control) {
		this.control = control;
	}

	public KeysData getKeysData() {
		return keysData;
	}

	public void setKeysData(KeysData keysData) {
		this.keysData = keysData;
	}

	public ControlData getControlData() {
		return mControlData;
	}

	public void setControlData(RemoteControl rc) {
		mControlData.initData(rc);
	}

	public int getResid() {
		return resid;
	}

	public void setResid(int resid) {
		this.resid = resid;
	}

	public String getResText() {
		return resText;
	}

	public void setResText(String resText) {
		this.resText = resText;
	}

}
