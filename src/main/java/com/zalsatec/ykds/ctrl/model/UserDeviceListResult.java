package com.zalsatec.ykds.ctrl.model;

import com.google.gson.annotations.Expose;

/**
 * A hub of the user: did, mac, model, name and function type ("2"/"3" have RF).
 */
public class UserDeviceListResult {

    @Expose
    private String did;

    @Expose
    private String mac;

    @Expose
    private String model;

    @Expose
    private String name;

    @Expose
    private String func_type;

    public String getDid() {
        return did;
    }

    public String getMac() {
        return mac;
    }

    public String getModel() {
        return model;
    }

    public String getName() {
        return name;
    }

    public String getFunc_type() {
        return func_type;
    }

    @Override
    public String toString() {
        return "UserDeviceListResult [did=" + did + ", mac=" + mac + ", model=" + model + ", name=" + name + ", func_type=" + func_type + "]";
    }
}
