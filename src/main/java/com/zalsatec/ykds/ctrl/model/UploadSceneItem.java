/*
 * Plain holder for one command of a scene: identifiers for the remote and its device, names, the
 * command code and key, and integer codes for ui, bid, encode, v, remote type and device type. The
 * accessors just read and write fields, except that setDevice_id also writes the value to the
 * error log on each call. Integer fields start at 0 and strings at null.
 */
package com.zalsatec.ykds.ctrl.model;

import com.zalsatec.ykds.sys.utils.Logger;

public class UploadSceneItem {
	
	private String rc_command_type;
	private String device_id;
	private String rid;
	private String rc_name; 
	private String cmd_name;
	private String cmd_code;
	private int ui;
	private int bid;
	private int encode;
	private int v; 
	private int be_rc_type; 
	private String ir_device_id;
	private int ir_device_type;
	
	/**
	 * Read and written through getKey and setKey; there is no getCmd_key.
	 */
	private String cmd_key;
	
	public String getRc_command_type() {
		return rc_command_type;
	}

	public void setRc_command_type(String rc_command_type) {
		this.rc_command_type = rc_command_type;
	}
	
	public String getKey() {
		return cmd_key;
	}

	public void setKey(String cmd_key) {
		this.cmd_key = cmd_key;
	}
	
	public String getRid() {
		return rid;
	}

	public void setRid(String rid) {
		this.rid = rid;
	}
	
	public String getDevice_id() {
		return device_id;
	}

	public void setDevice_id(String device_id) {
		// Logs at error level on every call; a null argument prints as "device_idnull", because
		// string concatenation turns null into "null".
		Logger.e("device_id" + device_id);
		this.device_id = device_id;
	}

	public String getRc_name() {
		return rc_name;
	}


	public void setRc_name(String rc_name) {
		this.rc_name = rc_name;
	}


	public String getCmd_name() {
		return cmd_name;
	}


	public void setCmd_name(String cmd_name) {
		this.cmd_name = cmd_name;
	}


	public String getCmd_code() {
		return cmd_code;
	}


	public void setCmd_code(String cmd_code) {
		this.cmd_code = cmd_code;
	}


	public int getUi() {
		return ui;
	}


	public void setUi(int ui) {
		this.ui = ui;
	}


	public int getBid() {
		return bid;
	}


	public void setBid(int bid) {
		this.bid = bid;
	}


	public int getEncode() {
		return encode;
	}


	public void setEncode(int encode) {
		this.encode = encode;
	}


	public int getV() {
		return v;
	}


	public void setV(int v) {
		this.v = v;
	}


	public int getBe_rc_type() {
		return be_rc_type;
	}


	public void setBe_rc_type(int be_rc_type) {
		this.be_rc_type = be_rc_type;
	}


	public String getIr_device_id() {
		return ir_device_id;
	}


	public void setIr_device_id(String ir_device_id) {
		this.ir_device_id = ir_device_id;
	}


	public int getIr_device_type() {
		return ir_device_type;
	}


	public void setIr_device_type(int ir_device_type) {
		this.ir_device_type = ir_device_type;
	}
	
	
}
