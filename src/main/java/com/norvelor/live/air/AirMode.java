/*
 * Holds one air-conditioner mode as a Gson-mapped bean: a set temperature, a fan amount and two
 * wind-direction numbers, one for fixed airflow and one for swinging airflow. Every field is
 * marked @Expose, so each one is included even when Gson is set to exclude fields without that
 * annotation. The temperature is written and read under the JSON key "airSwitch", not under its
 * field name.
 */
package com.norvelor.live.air;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 空调模式
 */
public class AirMode
{
    /**
     * 设置温度
     */
    @Expose
    @SerializedName("airSwitch")
    int temperature = 25;
    /**
     * 风量
     */
    @Expose
    @SerializedName("airQuantityNum")
    int airQuantityNum = 0;
    /**
     * 不摆风时风向
     */
    @Expose
    @SerializedName("notautoWindDirectionNum")
    int notautoWindDirectionNum = 0;
    /**
     * 摆风时的风向
     */
    @Expose
    @SerializedName("autoWindDirectionNum")
    int autoWindDirectionNum = 0;

    /**
     * A new instance returns 25 until it is set. Gson builds the object through the no-argument
     * constructor, so a parsed object whose JSON has no "airSwitch" key also keeps 25.
     */
    public int getTemperature()
    {
        return temperature;
    }

    public void setTemperature(int temperature)
    {
        this.temperature = temperature;
    }

    public int getAirQuantityNum()
    {
        return airQuantityNum;
    }

    public void setAirQuantityNum(int airQuantityNum)
    {
        this.airQuantityNum = airQuantityNum;
    }

    public int getNotautoWindDirectionNum()
    {
        return notautoWindDirectionNum;
    }

    public void setNotautoWindDirectionNum(int notautoWindDirectionNum)
    {
        this.notautoWindDirectionNum = notautoWindDirectionNum;
    }

    public int getAutoWindDirectionNum()
    {
        return autoWindDirectionNum;
    }

    public void setAutoWindDirectionNum(int autoWindDirectionNum)
    {
        this.autoWindDirectionNum = autoWindDirectionNum;
    }

    @Override
    public String toString()
    {
        // The first value is labelled "temperature", not by its JSON key "airSwitch", so this log
        // text does not match the serialized names.
        return "AirMode [temperature=" + temperature + ", airQuantityNum=" + airQuantityNum + ", notautoWindDirectionNum=" + notautoWindDirectionNum
                + ", autoWindDirectionNum=" + autoWindDirectionNum + "]";
    }

}
