package com.zalsatec.wifi.model;

import com.google.gson.JsonElement;

import java.util.LinkedHashMap;

/**
 * The app entry ("tv_app") of a content item, which the phone pushes to the box to open the
 * content there. It is kept as the server's JSON object, field by field, and sent on unchanged.
 */
public class VideoApp extends LinkedHashMap<String, JsonElement> {
}
