package com.dorlavex.yaokansdk.model;

/**
 * An air-conditioner state to send: mode (cold, hot, auto, dry, wind), speed ("0"-"3"),
 * temperature and the vertical/horizontal swing (verticalOn/Off, horizontalOn/Off).
 */
public class AirOrder {
    private String mode;
    private String speed;
    private String temp;
    private String ver;
    private String hor;

    public String getMode() {
        return mode;
    }

    public String getSpeed() {
        return speed;
    }

    public String getTemp() {
        return temp;
    }

    public String getVer() {
        return ver;
    }

    public String getHor() {
        return hor;
    }
}
