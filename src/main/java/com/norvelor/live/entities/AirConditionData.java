/*
 * Carries one air conditioner's settings as a Gson-mapped bean: five integer codes, a temperature
 * and a wind direction label, each read and written through plain getters and setters. Field
 * initializers set all codes to 0, the temperature to 25 and the wind direction to 自动. Because the
 * class has a no-argument constructor, Gson runs these initializers, so keys missing from incoming
 * JSON keep these defaults. No setter checks its value against any range.
 */
package com.norvelor.live.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 空调数据
 *
 */
public class AirConditionData {

    /**
     * 风量
     */
    @SerializedName("airQuantityNum")
    @Expose
    private int airQuantityNum = 0;
    /**
     * 风向(非风量扫描值)
     */
    @SerializedName("notautoWindDirectionNum")
    @Expose
    private int notautoWindDirectionNum = 0;
    /**
     * 风向(扫描值)
     */
    @SerializedName("autoWindDirectionNum")
    @Expose
    private int autoWindDirectionNum = 0;
    /**
     * The JSON key starts with a capital C while the Java field does not; Gson matches the name
     * case-sensitively, so payloads must use ChangekeyNum exactly.
     */
    @SerializedName("ChangekeyNum")
    @Expose
    private int changekeyNum = 0;
    /**
     * 开关
     */
    @SerializedName("openorcloseNum")
    @Expose
    private int openorcloseNum = 0;
    @SerializedName("modeNum")
    @Expose
    private int modeNum = 0;
    /**
     * 温度
     */
    @SerializedName("temperature")
    @Expose
    private int temperature = 25;

    /**
     * 风向
     */
    @SerializedName("windDirection")
    @Expose
    private String windDirection = "自动";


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

    public int getChangekeyNum() {
        return changekeyNum;
    }

    public void setChangekeyNum(int changekeyNum) {
        this.changekeyNum = changekeyNum;
    }

    public int getOpenorcloseNum() {
        return openorcloseNum;
    }

    public void setOpenorcloseNum(int openorcloseNum) {
        this.openorcloseNum = openorcloseNum;
    }

    public int getModeNum() {
        return modeNum;
    }

    public void setModeNum(int modeNum) {
        this.modeNum = modeNum;
    }

    public int getTemperature() {
        return temperature;
    }

    public void setTemperature(int temperature) {
        this.temperature = temperature;
    }

    public String getWindDirection() {
        return windDirection;
    }

    public void setWindDirection(String windDirection) {
        this.windDirection = windDirection;
    }

    /**
     * Delegates to Object.toString, so the output is the class name and hash code, with none of
     * the field values.
     */
    @Override
    public String toString() {
        return super.toString();
    }

}
