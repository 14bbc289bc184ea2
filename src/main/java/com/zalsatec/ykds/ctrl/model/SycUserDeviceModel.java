/*
 * Serializable carrier for a user's device binding: user id, device and remote identifiers, remote
 * name, command type and provider, plus zone, sub type, local id, deviceId and a type code that
 * only setters fill. The constructor sets seven fields; zone and ir_device_type start at 0 and the
 * other unset strings at null. Fields are declared between the accessors, but that order has no
 * effect on behavior.
 */
package com.zalsatec.ykds.ctrl.model;

import java.io.Serializable;

public class SycUserDeviceModel implements Serializable {
	
	/**
	 * Fixed, so Java serialization accepts instances written by another build as long as the field
	 * layout stays compatible.
	 */
	private static final long serialVersionUID = -5845637291238756478L;
	private String uid;
	private String sub_type;
	private int zone;
	private String provider;
	
	public String getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public String getSub_type() {
		return sub_type;
	}

	public void setSub_type(String sub_type) {
		this.sub_type = sub_type;
	}

	public String getProvider() {
		return provider;
	}

	public void setProvider(String provider) {
		this.provider = provider;
	}

	public int getZone() {
		return zone;
	}

	public void setZone(int zone) {
		this.zone = zone;
	}

	public int getIr_device_type() {
		return ir_device_type;
	}
	
	public void setIr_device_type(int ir_device_type) {
		this.ir_device_type = ir_device_type;
	}
	/**
	 * A separate field from device_id below: getDeviceId and getDevice_id read different values,
	 * and the constructor fills only device_id.
	 */
	private String deviceId;
	public String getLocal_id() {
		return local_id;
	}

	public void setLocal_id(String local_id) {
		this.local_id = local_id;
	}

	private String local_id;
	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getDevice_id() {
		return device_id;
	}

	public void setDevice_id(String device_id) {
		this.device_id = device_id;
	}

	public String getRc_id() {
		return rc_id;
	}

	public void setRc_id(String rc_id) {
		this.rc_id = rc_id;
	}

	public String getRc_name() {
		return rc_name;
	}

	public void setRc_name(String rc_name) {
		this.rc_name = rc_name;
	}

	public String getIr_device_id() {
		return ir_device_id;
	}

	public void setIr_device_id(String ir_device_id) {
		this.ir_device_id = ir_device_id;
	}

	public String getRc_command_type() {
		return rc_command_type;
	}

	public void setRc_command_type(String rc_command_type) {
		this.rc_command_type = rc_command_type;
	}

	private String device_id;
	private String rc_id;
	private String rc_name;
	private String ir_device_id;
	private String rc_command_type;
	
	private int ir_device_type;

	/**
	 * Each argument maps one-to-one to the field of the same name, with provider last.
	 */
	public SycUserDeviceModel(String uid, String device_id, String rc_id,
			String rc_name, String ir_device_id, String rc_command_type,String provider) {
		super();
		this.uid = uid;
		this.device_id = device_id;
		this.rc_id = rc_id;
		this.rc_name = rc_name;
		this.ir_device_id = ir_device_id;
		this.rc_command_type = rc_command_type;
		this.provider = provider;
	}
	

	
	/**
	 * Leaves out provider, zone, sub_type and deviceId, so two objects that differ only in those
	 * print alike.
	 */
	@Override
	public String toString() {
		return "SycUserDeviceModel{uid='" + uid + "', device_id='" + device_id
				+ "', rc_id='" + rc_id + "', rc_name='" + rc_name
				+ "', ir_device_id='" + ir_device_id + "', rc_command_type='"
				+ rc_command_type + "', local_id='" + local_id + "', ir_device_type="
				+ ir_device_type + "}";
	}



	
	

}
