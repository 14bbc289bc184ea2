/*
 * Pairs an order_no with a rid, read and written by Gson under those key names; the no-argument
 * constructor leaves both null and the two-argument one sets both.
 */
package com.zalsatec.ykds.ctrl.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Matching2ResultResult {
	
	@SerializedName("order_no")
	@Expose
	private String order_no;
	
	@SerializedName("rid")
	@Expose
	private String rid;

	
	
	public Matching2ResultResult() {
		super();
	}


	public Matching2ResultResult(String order_no, String rid) {
		super();
		this.order_no = order_no;
		this.rid = rid;
	}


	public String getOrder_no() {
		return order_no;
	}

	public void setOrder_no(String order_no) {
		this.order_no = order_no;
	}

	public String getRid() {
		return rid;
	}

	public void setRid(String rid) {
		this.rid = rid;
	}
}
