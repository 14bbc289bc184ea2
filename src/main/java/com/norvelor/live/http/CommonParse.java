/*
 * Exposes the Gson decoding of JsonParse through the JsonInstaceParse interface, for both single
 * objects and lists.
 */
package com.norvelor.live.http;

import java.lang.reflect.Type;
import java.util.List;

public class CommonParse<T> extends JsonParse<T> implements JsonParse.JsonInstaceParse<T>{

	@Override
	public T instance(String json,Class<T> clazz) throws Exception {
		// Delegates to the inherited parser, so only @Expose fields are filled.
		return super.parser(json,clazz);
	}

	@Override
	public List<T> instance(String json, Type type)
			throws Exception {
		return super.parser(json, type);
	}

}
