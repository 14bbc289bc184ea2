package com.zalsatec.ykds.ctrl.model;

import com.google.gson.annotations.Expose;

/**
 * Answer carrying one value in data (e.g. an authorization code).
 */
public class YkResult extends BaseTResult {

    @Expose
    private String data;

    public String getData() {
        return data;
    }

    @Override
    public String toString() {
        return "YkResult [data=" + data + "]";
    }
}
