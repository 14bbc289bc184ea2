/*
 * An unchecked exception that can carry the HTTP response data of a failed request alongside a
 * message or cause. The three-argument constructor also writes an error log entry under the given
 * tag as soon as it is built, so callers need not log it again.
 */
package com.norvelor.live.exception;

import com.zalsatec.ykds.sys.model.HttpBaseData;
import com.norvelor.live.utils.Log;

public class ChannelProgramException extends RuntimeException {

	private static final long serialVersionUID = 1L;
	/**
	 * http响应数据
	 */
	private HttpBaseData httpbaseData;

	public HttpBaseData getHttpbaseData() {
		return httpbaseData;
	}

	public void setHttpbaseData(HttpBaseData httpbaseData) {
		this.httpbaseData = httpbaseData;
	}

	public ChannelProgramException(HttpBaseData httpbaseData) {
		this.httpbaseData = httpbaseData;
	}

	public ChannelProgramException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}

	/**
	 * 
	 * @param TAG
	 *            日志中的TAG，去对应每一个Service的TAG名
	 * @param detailMessage
	 *            异常描述
	 * @param httpbaseData
	 *            http响应数据
	 */
	public ChannelProgramException(String TAG, String detailMessage,
			HttpBaseData httpbaseData) {
		super(detailMessage);
		this.httpbaseData = httpbaseData;
		// httpbaseData must be non-null here, because its code, error and request are read while
		// the exception is being constructed.
		Log.e(TAG, detailMessage + " Http code = " + httpbaseData.getCode()
				+ " msg = " + httpbaseData.getError() + " request = "
				+ httpbaseData.getRequest());

	}

	public ChannelProgramException(Throwable throwable) {
		super(throwable);

	}

	@Override
	public String toString() {
		// Only the response data is shown; the message and cause are left out of this string.
		return "ChannelProgramException [httpbaseData=" + httpbaseData + "]";
	}

}
