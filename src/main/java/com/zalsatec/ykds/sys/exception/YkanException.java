/*
 * Unchecked exception that can carry the HttpBaseData of a failed request along with the usual
 * message and cause. Only the constructor taking a tag, message and data logs on creation. It adds
 * the response code, error and request to the message when data is present.
 */
package com.zalsatec.ykds.sys.exception;

import com.zalsatec.ykds.sys.model.HttpBaseData;
import com.zalsatec.ykds.sys.utils.Logger;

public class YkanException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	private HttpBaseData httpbaseData;
	
	
	public HttpBaseData getHttpbaseData() {
		return httpbaseData;
	}

	public void setHttpbaseData(HttpBaseData httpbaseData) {
		this.httpbaseData = httpbaseData;
	}
	
	/**
	 * Leaves the message and cause null.
	 */
	public YkanException( HttpBaseData httpbaseData){
		this.httpbaseData = httpbaseData;
	}

	public YkanException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}

	public YkanException(String tag ,String detailMessage, HttpBaseData httpbaseData) {
		super(detailMessage);
		this.httpbaseData = httpbaseData;
		// Without httpbaseData (no response) only the detail message is logged.
		String result = httpbaseData == null ? detailMessage : detailMessage + " Http code = "+httpbaseData.getCode()+" msg = "+httpbaseData.getError()+" request = "+httpbaseData.getRequest();
		Logger.e(tag, result);
	}

	public YkanException(Throwable throwable) {
		super(throwable);
	}

	@Override
	public String toString() {
		// Reports only httpbaseData, not the message or the cause.
		return "ChannelProgramException [httpbaseData=" + httpbaseData + "]";
	}

}
