package com.zalsatec.ykds.ctrl.model;

import com.google.gson.annotations.Expose;

/**
 * Hub report of an air conditioner's power use.
 */
public class AirPowerResult {

    @Expose
    private AirPower data;

    public AirPower getData() {
        return data;
    }

    @Override
    public String toString() {
        return "AirPowerResult [data=" + data + "]";
    }
}
