package com.zalsatec.ykds.ctrl.model;

import com.google.gson.annotations.Expose;
import java.util.List;

/**
 * The user's hubs on the server.
 */
public class UserDeviceList {

    @Expose
    private int total;

    @Expose
    private List<UserDeviceListResult> result;

    public int getTotal() {
        return total;
    }

    public List<UserDeviceListResult> getResult() {
        return result;
    }

    @Override
    public String toString() {
        return "UserDeviceList [total=" + total + ", result=" + result + "]";
    }
}
