package com.zalsatec.ykds.ctrl.model;

import com.google.gson.annotations.Expose;

/**
 * Hub reply with its firmware version and the version it can update to (type otaversion).
 */
public class CheckVersionResult {

    @Expose
    private String mac;

    @Expose
    private String version;

    @Expose
    private String otaversion;

    public String getMac() {
        return mac;
    }

    public String getVersion() {
        return version;
    }

    public String getOtaversion() {
        return otaversion;
    }

    @Override
    public String toString() {
        return "CheckVersionResult [mac=" + mac + ", version=" + version + ", otaversion=" + otaversion + "]";
    }
}
