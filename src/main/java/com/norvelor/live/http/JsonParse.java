/*
 * Decodes JSON text with Gson into a single object or a typed list; JsonInstaceParse is the public
 * form that subclasses such as CommonParse implement.
 */
package com.norvelor.live.http;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.Type;
import java.util.List;

public class JsonParse<T> {

    /**
     * A new Gson is built on every parse call, so no parser instance is shared between calls.
     */
    private Gson createGson() {
        GsonBuilder gsonBuilder = new GsonBuilder();
        // Fields without @Expose are skipped and keep their default values after parsing.
        gsonBuilder.excludeFieldsWithoutExposeAnnotation();
        return gsonBuilder.create();
    }

    /**
     * This method's own T shadows the class's T, so clazz may name any type.
     */
    protected <T> T parser(String json,Class<T> clazz) throws Exception{
        return this.createGson().fromJson(json, clazz);
    }

    protected List<T> parser(String json,Type type)throws Exception{
        return this.createGson().fromJson(json,type);
    }



    public interface JsonInstaceParse<T>{

        public T instance(String json,Class<T> clazz) throws Exception;

        public List<T> instance(String json,Type type)throws Exception;
    }
}
