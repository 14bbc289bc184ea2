/*
 * Holds an air conditioner's state: power, current mode, five AirMode slots, speed, temperature,
 * wind settings and sleep. The @Expose and @SerializedName annotations are for Gson. The
 * constructor asks DeviceDriverManager whether the remote's connection type uses standard codes,
 * fills airMode with five new AirMode objects, and seeds defaults for version-3 remotes.
 * getCurrMode wraps currMode by airModeArryLength, and getCurrAirMode uses that index to pick the
 * slot.
 */
package com.zalsatec.ykds.ctrl.model.air;

import android.content.Context;

import com.common.Utility;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.zalsatec.ykds.ctrl.business.BusinessRemoteControlData;
import com.zalsatec.ykds.ctrl.driver.DeviceDriverManager;
import com.zalsatec.ykds.ctrl.model.RemoteControl;
import com.zalsatec.ykds.ctrl.model.RemoteControlData;
import com.zalsatec.ykds.ctrl.model.airv1.AirMode;

import java.util.Arrays;
import java.util.List;

public class Air {

	@Expose
	@SerializedName("airSwitch")
	private int airSwitch = 0;

	@Expose
	@SerializedName("currMode")
	private int currMode = 0;

	@Expose
	@SerializedName("airMode")
	private AirMode[] airMode;

	@Expose
	@SerializedName("isStandard")
	private boolean isStandard = false;

	/**
	 * This must be nonzero, because getCurrMode takes currMode modulo it and a zero would throw
	 * ArithmeticException.
	 */
	@Expose
	@SerializedName("airModeArryLength")
	private int airModeArryLength = 5;

	// 获取模式数组长度
	public int getAirModeArryLength(){
		return airModeArryLength;
	}

	public void setAirModeArryLength(int modelLength){
		this.airModeArryLength=modelLength;
	}


	@Expose
	@SerializedName("sleep")
	private int sleep;
	@Expose
	@SerializedName("speed")
	private int speed;
	@Expose
	@SerializedName("windu")
	private int windu;
	@Expose
	@SerializedName("windl")
	private int windl;
	@Expose
	@SerializedName("temp")
	private int temp;
	@Expose
	@SerializedName("version")
	private int version;

	private Context ctx;

	public Air(final Context ctx, final RemoteControl remoteControl) {
		this.ctx = ctx;

		// isStandard keeps its default of false when Utility reports the remote as empty.
		if (!Utility.isEmpty(remoteControl)) {

				this.isStandard = DeviceDriverManager.instanceDriverManager().isStandCode(remoteControl.getConnType());


		}

		// Both branches give every slot its own new AirMode, so later changes to one slot do not
		// affect the others.
		if (isStandard) {
			this.airModeArryLength=5;
			this.airMode = new AirMode[5];
			for (int a = 0; a < 5; a++) {
				airMode[a] = new AirMode();
			}
		}else {
			final AirMode amA = new AirMode();
			final AirMode amB = new AirMode();
			final AirMode amC = new AirMode();
			final AirMode amD = new AirMode();
			final AirMode amE = new AirMode();
			this.airMode = new AirMode[] { amB, amA, amC, amD, amE };
		}

			// For version 3 this seeds mode 0, speed 0, temp 10, windu 1, windl 1 and sleep 0.
			// setAirSwitch only reassigns the current value, which is 0 at construction.
			if(remoteControl != null && remoteControl.getVersion()==3){
			this.setAirSwitch(airSwitch);
			int currmode = 0;
			this.setCurrMode(currmode);
			this.setSpeed(0);
			this.setTemp(10);
			this.setWindu(1);
			this.setWindl(1);
			this.setSleep(0);
		}

	}


	public int getAirSwitch() {
		return airSwitch;
	}

	public void setAirSwitch(int value) {
		this.airSwitch = value;
	}

	/**
	 * Wraps the stored mode into the slot range. For example, currMode 7 with length 5 returns 2.
	 */
	public int getCurrMode() {
		return (currMode % getAirModeArryLength());

	}

	public void setCurrMode(int value) {
		this.currMode = value;
	}

	public AirMode[] getAirMode() {
		return airMode;
	}

	/**
	 * If airModeArryLength is raised above the array size, the wrapped index can exceed it. In
	 * that case a detached new AirMode is returned, so edits to it are not stored. For example,
	 * length 7 and currMode 6 give index 6, which is at least 5.
	 */
	public AirMode getCurrAirMode() {
		if (airMode.length > getCurrMode()) {
			return airMode[getCurrMode()];
		}
		return new AirMode();
	}

	public int getVersion() {
		return version;
	}

	public void setVersion(int version) {
		this.version = version;
	}

	public int getSpeed() {
		return speed;
	}

	public void setSpeed(int speed) {
		this.speed = speed;
	}

	public int getWindu() {
		return windu;
	}

	public void setWindu(int windu) {
		this.windu = windu;
	}

	public int getWindl() {
		return windl;
	}

	public void setWindl(int windl) {
		this.windl = windl;
	}

	public int getTemp() {
		return temp;
	}

	public void setTemp(int temp) {
		this.temp = temp;
	}

	public int getSleep() {
		return sleep;
	}

	public void setSleep(int sleep) {
		this.sleep = sleep;
	}

	@Override
	public String toString() {
		return "Air{" +
				"airSwitch=" + airSwitch +
				", currMode=" + currMode +
				", airMode=" + Arrays.toString(airMode) +
				", isStandard=" + isStandard +
				", airModeArryLength=" + airModeArryLength +
				", ctx=" + ctx +
				", version=" + version +
				", speed=" + speed +
				", windu=" + windu +
				", windl=" + windl +
				", temp=" + temp +
				", sleep=" + sleep +
				'}';
	}

	// 基础的两个模式加上遥控数据中出现的模式键数量
	private int getmodelLength(Context context,RemoteControl rc){
		// Starts at 2 and adds one for every data entry whose rcdKey equals one of these three
		// keys, counting repeats. For example, entries aa, ad, aa and xx give 2 + 3 = 5.
		String[] rcdkeyarry = new String[] { "aa", "ad", "aw" };
		int length=0;
		length+=2;
		if (!Utility.isEmpty(rc)) {
			List<RemoteControlData> datalist = new BusinessRemoteControlData(
					context).getListRemoteControlDataByDeviceId(rc);

			for (int a = 0; a < datalist.size(); a++) {
				final String rcdKey = datalist.get(a).getRcdKey();
				for (int i = 0; i < rcdkeyarry.length; i++) {
					if (rcdKey.equals(rcdkeyarry[i])) {
						length+=1;
					}
				}
			}
		}
		return length;
	}

}
