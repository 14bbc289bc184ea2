package com.zalsatec.ykds.ctrl.model;

import com.google.gson.annotations.Expose;

/**
 * A key name and its alias.
 */
public class KeyValue {

    @Expose
    private String key;

    @Expose
    private String value;

    public String getKey() {
        return key;
    }

    @Override
    public String toString() {
        return "KeyValue [key=" + key + ", value=" + value + "]";
    }
}
