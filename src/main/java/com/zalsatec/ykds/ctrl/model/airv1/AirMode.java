/*
 * Settings for one air conditioner mode, mapped by Gson. temperature starts at 26, and the current
 * wind speed and both wind-direction counters start at 0. Air keeps one instance per mode and
 * selects the active one through its current mode index.
 */
package com.zalsatec.ykds.ctrl.model.airv1;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AirMode {
    /**
     * temperature is read from and written to the JSON key "airSwitch", not "temperature", so
     * stored or received JSON must use that key. Air's own airSwitch field uses the same key, but
     * in a different class, so the two do not collide.
     */
    @Expose
    @SerializedName("airSwitch")
    int temperature = 26;//温度
    @Expose
    @SerializedName("airQuantityNum")
    int airQuantityNum = 0;//当前风速
    @Expose
    @SerializedName("notautoWindDirectionNum")
    int notautoWindDirectionNum = 0;//非自动风向的num
    @Expose
    @SerializedName("autoWindDirectionNum")
    int autoWindDirectionNum = 0;//自动风向num
    public int getTemperature() {
        return temperature;
    }

    public void setTemperature(int temperature) {
        this.temperature = temperature;
    }

    public int getAirQuantityNum() {
        return airQuantityNum;
    }

    public void setAirQuantityNum(int airQuantityNum) {
        this.airQuantityNum = airQuantityNum;
    }

    public int getNotautoWindDirectionNum() {
        return notautoWindDirectionNum;
    }

    public void setNotautoWindDirectionNum(int notautoWindDirectionNum) {
        this.notautoWindDirectionNum = notautoWindDirectionNum;
    }

    public int getAutoWindDirectionNum() {
        return autoWindDirectionNum;
    }

    public void setAutoWindDirectionNum(int autoWindDirectionNum) {
        this.autoWindDirectionNum = autoWindDirectionNum;
    }

    @Override
    public String toString() {
        return "AirMode [temperature=" + temperature + ", airQuantityNum=" + airQuantityNum + ", notautoWindDirectionNum=" + notautoWindDirectionNum + ", autoWindDirectionNum=" + autoWindDirectionNum + "]";
    }
}
