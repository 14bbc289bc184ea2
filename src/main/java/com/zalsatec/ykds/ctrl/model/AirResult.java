package com.zalsatec.ykds.ctrl.model;

import com.google.gson.annotations.Expose;

/**
 * Answer of adding or editing a timer: data is the timer id.
 */
public class AirResult extends BaseTResult {

    @Expose
    private String data;

    public String getData() {
        return data;
    }

    @Override
    public String toString() {
        return "AirResult [data=" + data + "]";
    }
}
