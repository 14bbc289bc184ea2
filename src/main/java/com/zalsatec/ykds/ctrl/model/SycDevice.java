/*
 * Plain holder for a device's mac, did, name, model, function type and an integer type code. The
 * constructors that take a model call setType, which replaces the ir_device_type passed in with a
 * code derived from the model, so that argument survives only when the model is null or empty. The
 * no-argument constructor leaves every field at its default.
 */
package com.zalsatec.ykds.ctrl.model;

import android.text.TextUtils;

public class SycDevice {

	
	private String mac;
	private String did;
	
	/**
	 * Empty by default; only the constructors with a name argument or setName change it.
	 */
	private String name = "";
	private String device_model;
	private int ir_device_type;
	private String func_type;

	
	private String pk;
	
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getModel() {
		return device_model;
	}

	public void setModel(String model) {
		this.device_model = model;
	}

	public int getIr_device_type() {
		return ir_device_type;
	}

	public void setIr_device_type(int ir_device_type) {
		this.ir_device_type = ir_device_type;
	}

	public String getFunc_type() {
		return func_type;
	}

	public void setFunc_type(String func_type) {
		this.func_type = func_type;
	}

	public SycDevice(String mac, String did, int ir_device_type, String func_type, String device_model){
		this.mac = mac;
		this.did = did;
		this.ir_device_type = ir_device_type;
		this.func_type = func_type;
		this.device_model = device_model;

		setType();
	}
	
	public SycDevice(String mac, String did, int ir_device_type, String func_type, String device_model, String name){
		this.mac = mac;
		this.did = did;
		this.ir_device_type = ir_device_type;
		this.device_model = this.func_type;
		this.func_type = func_type;
		// setType below reads the value stored here.
		this.device_model = device_model;
		this.name = name;

		setType();
	}

	public SycDevice(String mac, String did, int ir_device_type, String func_type, String device_model, String name, String pk){
		this.mac = mac;
		this.did = did;
		this.ir_device_type = ir_device_type;
		this.device_model = this.func_type;
		this.func_type = func_type;
		this.device_model = device_model;
		this.name = name;

		setType();
		
		// Assigned after setType, which does not read pk, so this order has no effect on the type
		// code.
		this.pk = pk;
		
	}
	
	public SycDevice(){
		
	}

	/**
	 * Maps the model to a type code: exactly "YKK-1011-SW" gives 13, and any other non-empty model
	 * gives 11, e.g. "YKK-1011-sw" differs in case and so gives 11. A null or empty model leaves
	 * the current value untouched.
	 */
	private void setType() {
		
		
		
		if(!TextUtils.isEmpty(this.device_model)){
			switch (device_model) {
				case "YKK-1011-SW":
					ir_device_type = 13;
					break;
				default:
					ir_device_type = 11;
					break;
			}
		}
		
	}
	
	public String getMac() {
		return mac;
	}

	public void setMac(String mac) {
		this.mac = mac;
	}

	public String getDid() {
		return did;
	}

	public void setDid(String did) {
		this.did = did;
	}

	/**
	 * getType and getIr_device_type read the same field, and setType(int) writes it directly
	 * without the model mapping.
	 */
	public int getType() {
		return ir_device_type;
	}

	public void setType(int ir_device_type) {
		this.ir_device_type = ir_device_type;
	}
	
}
