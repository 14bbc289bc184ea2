package com.zalsatec.ykds.ctrl.api;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.zalsatec.ykds.ctrl.model.DateTypeAdapter;

import java.lang.reflect.Type;
import java.sql.Timestamp;

import org.json.JSONException;

/**
 * 
 * @ClassName: AnnotationJsonParser
 * @Description: 只有在实体中有Expose注解的字段才参与解析
 * 
 */
class AnnotationJsonParser {
    /**
     * One builder is shared by all calls, and each call's settings stay on it for every later
     * call.
     */
    private GsonBuilder gsonb = new GsonBuilder();

    /**
     * 
     * @param json 需要解析的json字符串
     * @param classOfT 目标类型
     * @return 解析后的对象
     * @throws JsonSyntaxException 解析异常
     */
    public <T> T parseObjecta(String json, Type classOfT) throws JsonSyntaxException {
        gsonb.excludeFieldsWithoutExposeAnnotation();
        // Timestamp fields go through DateTypeAdapter; other dates use the pattern, e.g.
        // "2020-01-05 08:03:09".
        return gsonb.registerTypeAdapter(Timestamp.class, new DateTypeAdapter()).setDateFormat("yyyy-MM-dd HH:mm:ss").create().fromJson(json, classOfT);
    }

    /**
     * 以只有Expose注解的字段的进行Json解析返回解析后的json字符串
     * @param object 需要序列化的对象
     * @param type 对象类型
     * @return json字符串
     * @throws JsonSyntaxException 解析异常
     */
    public String parseToObjecta(Object object, Type type) throws JsonSyntaxException {
        gsonb.excludeFieldsWithoutExposeAnnotation();
        return gsonb.registerTypeAdapter(Timestamp.class, new DateTypeAdapter()).setDateFormat("yyyy-MM-dd HH:mm:ss").create().toJson(object, type);
    }

    /**
     * 将对象序列化为json字符串
     * @param object 需要序列化的对象
     * @return json字符串
     * @throws JSONException 序列化异常
     */
    public String toJson(Object object) throws JSONException {
        // Once either Expose method has run on this instance, this call also drops fields without
        // Expose.
        return gsonb.registerTypeAdapter(Timestamp.class, new DateTypeAdapter()).setDateFormat("yyyy-MM-dd HH:mm:ss").create().toJson(object);
    }
}
