/*
 * JSON helpers mixing Gson, for object mapping, and org.json, for field lookups with fallback
 * values. The two Expose-filtered methods share one builder, while toJson uses a plain Gson that
 * includes every field.
 */
package com.zalsatec.ykds.sys.utils;

import com.common.Utility;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.norvelor.live.entities.TencenUser;

import java.lang.reflect.Type;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * json 解析工具
 */
public class JsonUtil {
	/**
	 * Shared builder: once excludeFieldsWithoutExposeAnnotation has been called on it, the setting
	 * stays on for every later create().
	 */
	private static GsonBuilder gsonb = new GsonBuilder();

	/**
	 * json转为对象 暴露设置
	 * 
	 * @param pson
	 * @param t
	 * @return
	 * @throws JsonSyntaxException
	 */
	public static <T> T parseObjecta(String pson, Type t)
			throws JsonSyntaxException {
		// Only fields marked @Expose are filled. Malformed JSON throws JsonSyntaxException.
		gsonb.excludeFieldsWithoutExposeAnnotation();
		Gson gson = gsonb.create();
		return gson.fromJson(pson, t);
	}

	/**
	 * 获取对象转为json 暴露设置
	 * 
	 * @param pson
	 * @param t
	 * @return
	 * @throws JsonSyntaxException
	 */
	public static String parseToObjecta(Object pson, Type t)
			throws JsonSyntaxException {
		gsonb.excludeFieldsWithoutExposeAnnotation();
		Gson gson = gsonb.create();
		return gson.toJson(pson, t);
	}

	public static String toJson(final Object value) throws JSONException {
		return new Gson().toJson(value);
	}

	
	/**
	 * Requires an object "data" holding the string keys email, openid, nick, name and sex. Any
	 * missing key throws JSONException, and the values go to TencenUser in that order.
	 */
	public static TencenUser parse(String json) throws JSONException {
		JSONObject obj = new JSONObject(json);
		JSONObject data =obj.getJSONObject("data");
		String email = data.getString("email");
		String openid = data.getString("openid");
		String nick = data.getString("nick");
		String name = data.getString("name");
		String sex = data.getString("sex");
		return new TencenUser(email, openid, nick,
				name, sex);
	}

	/**
	 * 功能描述：取整数类型的值
	 * 
	 * @param jsonObject
	 * @param key
	 * @return 对应值
	 */
	public static int getKeyIntValue(JSONObject jsonObject, String key) {
		// Returns -1 for an empty object or key, a missing key, or a value that cannot be read as
		// int, so -1 cannot be told apart from a stored -1.
		int keyValue = -1;
		if (!Utility.isEmpty(jsonObject) && !Utility.isEmpty(key)) {
			try {
				keyValue = jsonObject.getInt(key);
			} catch (JSONException e) {
				keyValue = -1;
			}
		}
		return keyValue;
	}

	/**
	 * 功能描述：取字符串类型的值
	 * 
	 * @param jsonObject
	 * @param key
	 * @return 对应值
	 */
	public static String getKeyStringValue(JSONObject jsonObject, String key) {
		// Returns "" for the same failure cases as getKeyIntValue, so "" cannot be told apart from
		// a stored empty string.
		String keyValue = "";
		if (!Utility.isEmpty(jsonObject) && !Utility.isEmpty(key)) {
			try {
				keyValue = jsonObject.getString(key);
			} catch (JSONException e) {
				keyValue = "";
			}
		}
		return keyValue;
	}
}
