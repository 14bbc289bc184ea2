/*
 * Gson model for one status record: the type, rc_id and did strings plus an array of
 * CtrlSynStatusStatus entries, each exposed field read and written under the JSON key in its
 * SerializedName.
 */
package com.dorlavex.yaokansdk.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CtrlSynStatus {
    @Expose
    @SerializedName("type")
    private String type;
    @Expose
    @SerializedName("rc_id")
    private String rc_id;
    @Expose
    @SerializedName("did")
    private String did;
    /**
     * Gson leaves this null when the JSON has no status key, so callers must null-check before
     * iterating.
     */
    @Expose
    @SerializedName("status")
    private CtrlSynStatusStatus[] status;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getRc_id() {
        return rc_id;
    }

    public void setRc_id(String rc_id) {
        this.rc_id = rc_id;
    }

    public String getDid() {
        return did;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public CtrlSynStatusStatus[] getStatus() {
        return status;
    }

    public void setStatus(CtrlSynStatusStatus[] status) {
        this.status = status;
    }
}
