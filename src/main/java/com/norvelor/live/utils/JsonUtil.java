/*
 * Converts between JSON and objects. parseObjecta and parseToObjecta use a shared Gson builder
 * limited to @Expose fields. parse reads a user from the "data" object with org.json. toJson
 * serializes every field.
 */
package com.norvelor.live.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.norvelor.live.entities.TencenUser;

import java.lang.reflect.Type;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtil {

	private static GsonBuilder gsonb = new GsonBuilder();

	public static <T> T parseObjecta(String jsonData, Type fooType)
			throws JsonSyntaxException {
		T object = null;
		gsonb.excludeFieldsWithoutExposeAnnotation();
		Gson gson = gsonb.create();
		object = gson.fromJson(jsonData, fooType);
		return object;

	}

	public static String parseToObjecta(Object jsonData, Type fooType)
			throws JsonSyntaxException {
		String object = null;
		gsonb.excludeFieldsWithoutExposeAnnotation();
		Gson gson = gsonb.create();
		object = gson.toJson(jsonData, fooType);
		return object;
	}

	public static TencenUser parse(String jsonData) throws JSONException {
		JSONObject jObject = new JSONObject(jsonData);
		// getJSONObject and getString throw JSONException when a key is missing.
		JSONObject data = jObject.getJSONObject("data");
		String email = data.getString("email");
		String openid = data.getString("openid");
		String nick = data.getString("nick");
		String name = data.getString("name");
		String sex = data.getString("sex");
		return new TencenUser(email, openid, nick, name, sex);
	}
	public static String toJson(Object object)  throws JSONException {
		// A plain Gson, so fields without @Expose are written too.
		Gson gson = new Gson();
		return gson.toJson(object);
	}
}
