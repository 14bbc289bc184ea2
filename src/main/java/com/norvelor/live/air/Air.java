package com.norvelor.live.air;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The state of a virtual air conditioner: on or off, the mode in use and the settings kept for
 * each of its five modes.
 */
public class Air
{
    @Expose
    @SerializedName("airSwitch")
    private int airSwitch = 0;
    @Expose
    @SerializedName("currMode")
    private int currMode = 0;
    @Expose
    @SerializedName("airMode")
    private AirMode[] airMode;
    @Expose
    @SerializedName("airModeArryLength")
    private int airModeArryLength = 5;

    public Air()
    {
        airMode = new AirMode[airModeArryLength];
        for (int i = 0; i < airModeArryLength; i++)
        {
            airMode[i] = new AirMode();
        }
    }

    public int getAirModeArryLength()
    {
        return airModeArryLength;
    }

    public int getAirSwitch()
    {
        return airSwitch;
    }

    public void setAirSwitch(int airSwitch)
    {
        this.airSwitch = airSwitch;
    }

    public int getCurrMode()
    {
        return currMode;
    }

    public void setCurrMode(int currMode)
    {
        this.currMode = currMode;
    }

    public AirMode[] getAirMode()
    {
        return airMode;
    }
}
