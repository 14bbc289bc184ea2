/*
 * Holds one driver configuration read by Gson: type and code strings, a study flag, two model
 * strings, a map of extra string parameters and an int order. The getters and setters do no
 * checking, and toString prints every field.
 */
package com.zalsatec.ykds.ctrl.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.HashMap;

public class DriverParams {

    @SerializedName("driverType")
    @Expose
    private String driverType;
    /**
     * Starts false. The JSON key is isStudy, while the accessors are isStudy() and setStudy().
     */
    @SerializedName("isStudy")
    @Expose
    private boolean isStudy = false;
    @SerializedName("modelContain")
    @Expose
    private String modelContain;
    @SerializedName("modelEquals")
    @Expose
    private String modelEquals;
    @SerializedName("driverCode")
    @Expose
    private String driverCode;
    /**
     * Starts as an empty map, so a fresh object returns a non-null map until a null is set. A JSON
     * object under specialParam replaces it with a new map.
     */
    @SerializedName("specialParam")
    @Expose
    private HashMap<String, String> specialParam = new HashMap<String, String>();
    /**
     * Stays 0 when the order key is absent.
     */
    @SerializedName("order")
    @Expose
    private int order;

    public String getDriverType() {
        return driverType;
    }

    public void setDriverType(String driverType) {
        this.driverType = driverType;
    }

    public boolean isStudy() {
        return isStudy;
    }

    public void setStudy(boolean isStudy) {
        this.isStudy = isStudy;
    }

    public String getModelContain() {
        return modelContain;
    }

    public void setModelContain(String modelContain) {
        this.modelContain = modelContain;
    }

    public String getModelEquals() {
        return modelEquals;
    }

    public void setModelEquals(String modelEquals) {
        this.modelEquals = modelEquals;
    }

    public String getDriverCode() {
        return driverCode;
    }

    public void setDriverCode(String driverCode) {
        this.driverCode = driverCode;
    }

    /**
     * Returns the stored map itself, not a copy, so puts by the caller change this object.
     */
    public HashMap<String, String> getSpecialParam() {
        return specialParam;
    }

    public void setSpecialParam(HashMap<String, String> specialParam) {
        this.specialParam = specialParam;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    @Override
    public String toString() {
        return "DriverParams [driverType=" + driverType + ", isStudy="
                + isStudy + ", modelContain=" + modelContain + ", modelEquals="
                + modelEquals + ", driverCode=" + driverCode
                + ", specialParam=" + specialParam + ", order=" + order + "]";
    }
}
