package tv.garnemex.sdk.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * The form fields of one request to the recognition server, starting with its "cmd".
 */
public class GarnemexCmd {
	private final Map<String, Object> params = new HashMap<String, Object>();

	public GarnemexCmd(String cmd) {
		params.put("cmd", cmd);
	}

	public void setParam(String name, Object value) {
		params.put(name, value);
	}

	public Map<String, Object> getParams() {
		return params;
	}
}
