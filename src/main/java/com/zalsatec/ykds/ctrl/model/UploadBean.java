/*
 * Request body for an upload: m and c values, an f value, a remote type, two picture fields,
 * remote and device identifiers, model, command, name, brand and an auth code. The field defaults
 * give m, c, ir_device_type ("1") and bid (1) values, so a bean from the no-argument constructor
 * already carries them, while the thirteen-argument constructor overwrites each one it takes, m
 * and c included. rc_name and auth_code have no default and stay null until set.
 */
package com.zalsatec.ykds.ctrl.model;

public class UploadBean {
	/**
	 * These default strings change only through setM, setC or the full constructor.
	 */
	private String m = "live4";
	private String c = "upload_controller";
	private String f = "";
	private String be_rc_type = "";
	private String pic1 = "";
	private String pic2 = "";
	
	private String remote_control_id = "";
	/**
	 * Held as a String here while bid below is an int, so a caller with a numeric type must
	 * convert it.
	 */
	private String ir_device_type = "1";
	private String rc_model = "";
	private String rc_id = "";
	private int bid = 1;
	private String ir_device_id = "";
	private String rc_name;
	private String rc_command = "";
	/**
	 * 0 unless setUi is called, since the full constructor does not take it.
	 */
	private int ui = 0;
	
	private String be_rc_model = "";
	
	private String auth_code;
	
	private String brand = "";
	
	public UploadBean() {
		
	}
	
	public String getBrand() {
		return brand;
	}

	public void setBrand(String brand) {
		this.brand = brand;
	}

	public String getAuth_code() {
		return auth_code;
	}

	public void setAuth_code(String auth_code) {
		this.auth_code = auth_code;
	}

	public String getRc_name() {
		return rc_name;
	}

	public void setRc_name(String rc_name) {
		this.rc_name = rc_name;
	}

	public String getBe_rc_model() {
		return be_rc_model;
	}

	public void setBe_rc_model(String be_rc_model) {
		this.be_rc_model = be_rc_model;
	}
	
	public int getUi() {
		return ui;
	}
	public void setUi(int ui) {
		this.ui = ui;
	}
	/**
	 * Leaves rc_name, ui, be_rc_model, auth_code and brand at their field defaults. The argument
	 * order puts ir_device_id before rc_id and be_rc_type after bid, unlike the field order, so
	 * calls must follow the parameter list.
	 */
	public UploadBean(String m, String c,
			String remote_control_id, String ir_device_type,
			String ir_device_id, String rc_id, int bid, String be_rc_type,
			String f, String rc_model, String rc_command,
			String pic1, String pic2) {
		super();
		this.m = m;
		this.c = c;
		this.remote_control_id = remote_control_id;
		this.ir_device_type = ir_device_type;
		this.ir_device_id = ir_device_id;
		this.rc_id = rc_id;
		this.bid = bid;
		this.be_rc_type = be_rc_type;
		this.f = f;
		this.rc_model = rc_model;
		this.rc_command = rc_command;
		this.pic1 = pic1;
		this.pic2 = pic2;
	}
	
	public String getM() {
		return m;
	}
	public void setM(String m) {
		this.m = m;
	}
	public String getC() {
		return c;
	}
	public void setC(String c) {
		this.c = c;
	}
	public String getRemote_control_id() {
		return remote_control_id;
	}
	public void setRemote_control_id(String remote_control_id) {
		this.remote_control_id = remote_control_id;
	}
	public String getIr_device_type() {
		return ir_device_type;
	}
	public void setIr_device_type(String ir_device_type) {
		this.ir_device_type = ir_device_type;
	}
	public String getIr_device_id() {
		return ir_device_id;
	}
	public void setIr_device_id(String ir_device_id) {
		this.ir_device_id = ir_device_id;
	}
	public String getRc_id() {
		return rc_id;
	}
	public void setRc_id(String rc_id) {
		this.rc_id = rc_id;
	}
	public int getBid() {
		return bid;
	}
	public void setBid(int bid) {
		this.bid = bid;
	}
	public String getBe_rc_type() {
		return be_rc_type;
	}
	public void setBe_rc_type(String be_rc_type) {
		this.be_rc_type = be_rc_type;
	}
	public String getF() {
		return f;
	}
	public void setF(String f) {
		this.f = f;
	}
	public String getRc_model() {
		return rc_model;
	}
	public void setRc_model(String rc_model) {
		this.rc_model = rc_model;
	}
	public String getRc_command() {
		return rc_command;
	}
	public void setRc_command(String rc_command) {
		this.rc_command = rc_command;
	}

	public String getPic1() {
		return pic1;
	}

	public void setPic1(String pic1) {
		this.pic1 = pic1;
	}

	public String getPic2() {
		return pic2;
	}

	public void setPic2(String pic2) {
		this.pic2 = pic2;
	}

	/**
	 * Omits auth_code, rc_name, brand, ui and be_rc_model, and prints remote_control_id without
	 * quotes even though it is a String.
	 */
	@Override
	public String toString() {
		return "UploadBean{m='" + m + "', c='" + c + "', f='"
				+ f + "', be_rc_type='" + be_rc_type + "', pic1='" + pic1
				+ "', pic2='" + pic2 +"', remote_control_id=" + remote_control_id
				+ ", ir_device_type='" + ir_device_type + "', rc_model='"
				+ rc_model + "', rc_id='" + rc_id + "', bid=" + bid
				+ ", ir_device_id='" + ir_device_id + "', rc_command='"
				+ rc_command + "'}";
	}
	
}
