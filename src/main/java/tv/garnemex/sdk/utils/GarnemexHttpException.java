package tv.garnemex.sdk.utils;

import org.json.JSONObject;

/**
 * A failed request to the recognition server. errorMsg is a result in the server's own form (a
 * JSON array with "error" and "errorcode"), so it can be reported like a server answer.
 */
public class GarnemexHttpException extends Exception {
	public final String errorMsg;

	public GarnemexHttpException(int errorCode, String message) {
		super(message);
		this.errorMsg = "[{\"error\":" + JSONObject.quote(String.valueOf(message))
				+ ", \"errorcode\":\"" + errorCode + "\"}]";
	}
}
