package com.zalsatec.ykds.ctrl.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A device type (TV, air conditioner ...): id, name, position in the list and rf (1 for RF
 * devices).
 */
public class DeviceType {

    @Expose
    private int id;

    @Expose
    private String typename;

    @Expose
    @SerializedName("position")
    private int positon;

    @Expose
    private int rf;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTypename() {
        return typename;
    }

    public void setTypename(String typename) {
        this.typename = typename;
    }

    public int getPositon() {
        return positon;
    }

    public int getRf() {
        return rf;
    }

    @Override
    public String toString() {
        return "DeviceType [id=" + id + ", typename=" + typename + ", positon=" + positon + ", rf=" + rf + "]";
    }
}
