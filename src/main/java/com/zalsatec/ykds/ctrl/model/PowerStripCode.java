/*
 * Holds a power state and a control slot as strings and serializes them to JSON with getCode;
 * setSwitch fills both from a JackRFDataKey.
 */
package com.zalsatec.ykds.ctrl.model;

import com.google.gson.Gson;
import com.zalsatec.ykds.ctrl.model.emuns.key.JackRFDataKey;

public class PowerStripCode {

	private String power;

	private String control;


	public String getPower() {
		return power;
	}

	public void setPower(String power) {
		this.power = power;
	}

	public String getControl() {
		return control;
	}

	public void setControl(String control) {
		this.control = control;
	}

	public void setSwitch(JackRFDataKey jackRFDataKey){
		// ON1 to ON5 set power to on and OFF1 to OFF5 set it to off, with control as the two-digit
		// slot, so OFF3 gives off and 03. Other keys leave both fields as they were, and a null
		// key throws NullPointerException.
		switch (jackRFDataKey){
			case ON1:
				setPower("on");
				setControl("01");
				break;
			case ON2:
				setPower("on");
				setControl("02");
				break;
			case ON3:
				setPower("on");
				setControl("03");
				break;
			case ON4:
				setPower("on");
				setControl("04");
				break;
			case ON5:
				setPower("on");
				setControl("05");
				break;
			case OFF1:
				setPower("off");
				setControl("01");
				break;
			case OFF2:
				setPower("off");
				setControl("02");
				break;
			case OFF3:
				setPower("off");
				setControl("03");
				break;
			case OFF4:
				setPower("off");
				setControl("04");
				break;
			case OFF5:
				setPower("off");
				setControl("05");
				break;
			default:
				break;
		}
	}

	public String getCode(){
		return new Gson().toJson(this);
	}
}
