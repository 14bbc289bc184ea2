/*
 * Gson target for a matching response: an array of order_no and rid pairs under result, and a
 * count under total.
 */
package com.zalsatec.ykds.ctrl.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Matching2Result {

	@SerializedName("result")
	@Expose
	private Matching2ResultResult[] result;
	
	@SerializedName("total")
	@Expose
	private int total;
	
	private String rcType = "";
	
	public String getRcType() {
		return rcType;
	}



	public void setRcType(String rcType) {
		this.rcType = rcType;
	}



	public Matching2ResultResult[] getResult() {
		return result;
	}

	public void setResult(Matching2ResultResult[] result) {
		this.result = result;
	}

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}
	
}
