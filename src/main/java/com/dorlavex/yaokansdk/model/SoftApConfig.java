package com.dorlavex.yaokansdk.model;

import android.app.Activity;
import android.text.TextUtils;

/**
 * State of one soft-AP provisioning run: the home network to hand the hub, the did got for it,
 * the hub's hotspot (model), and what the hub answers (product key, device type).
 */
public class SoftApConfig {
    private String ssid;
    private String psw;
    private String did;
    private String uid;
    private String model;
    private String pk;
    private String d_type;
    private Activity activity;

    public String getSsid() {
        return ssid;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public String getPsw() {
        return psw;
    }

    public void setPsw(String psw) {
        this.psw = psw;
    }

    public String getDid() {
        return did;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getPk() {
        return pk;
    }

    public void setPk(String pk) {
        this.pk = pk;
    }

    public String getD_type() {
        return d_type;
    }

    public void setD_type(String d_type) {
        this.d_type = d_type;
    }

    public Activity getActivity() {
        return activity;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * True while no run has stored the network and the did yet.
     */
    public boolean isEmpty() {
        return TextUtils.isEmpty(ssid) || TextUtils.isEmpty(did);
    }

    /**
     * Forgets the network, the did and the product key of the last run.
     */
    public void clear() {
        ssid = null;
        psw = null;
        did = null;
        pk = null;
    }
}
