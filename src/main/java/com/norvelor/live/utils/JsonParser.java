package com.norvelor.live.utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the text out of a dictation result: the first candidate word of each segment of "ws".
 */
public class JsonParser {

	public static String parseIatResult(String json) {
		StringBuilder ret = new StringBuilder();
		try {
			JSONArray words = new JSONObject(json).getJSONArray("ws");
			for (int i = 0; i < words.length(); i++) {
				JSONArray items = words.getJSONObject(i).getJSONArray("cw");
				if (items.length() > 0) {
					ret.append(items.getJSONObject(0).getString("w"));
				}
			}
		} catch (JSONException e) {
			Log.e("JsonParser", "parseIatResult " + e.getMessage());
		}
		return ret.toString();
	}
}
