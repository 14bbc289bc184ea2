package com.zalsatec.ykds.sys.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * One server answer: the HTTP code, the body (data) and the server's error text.
 */
public class HttpBaseData implements Serializable {

	private static final long serialVersionUID = 1L;

	@Expose
	private int code;
	@Expose
	private String data;
	@Expose
	private String error;
	@Expose
	private String request;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	public String getError() {
		return error;
	}

	public void setError(String error) {
		this.error = error;
	}

	public String getRequest() {
		return request;
	}

	@Override
	public String toString() {
		return "HttpBaseData [code=" + code + ", error=" + error + ", request=" + request + ", data=" + data + "]";
	}
}
