/*
 * Wraps one Gson instance that reads and writes only fields marked with @Expose. The Type-taking
 * methods handle generic classes whose type the runtime class alone cannot describe.
 */
package com.zalsatec.wifi.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;

import java.lang.reflect.Type;

/**
 * Object Transform
 */
public class JsonParser {
	private GsonBuilder gsonb;
	private Gson gson;
	
	public JsonParser() {
		 gsonb = new GsonBuilder();
		 gsonb.excludeFieldsWithoutExposeAnnotation();
		 gson = gsonb.create();
	}
	
	public <T> T parseObject(String str, Type type)
			throws JsonSyntaxException {
		return gson.fromJson(str, type);
	}
	
	public String parseToObject(Object obj, Type type)
			throws JsonSyntaxException {
		return gson.toJson(obj, type);
	}
	
	public String toJson(Object object) {
		return gson.toJson(object);
	}

	public Gson getGson() {
		return gson;
	}

}
