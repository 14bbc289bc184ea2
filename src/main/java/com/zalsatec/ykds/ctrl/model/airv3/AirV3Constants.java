package com.zalsatec.ykds.ctrl.model.airv3;

/**
 * The values of each setting in the keys of a v3 air conditioner's code table
 * ("mode_speed_temp_windu_windl_sleep"). Mode: r cool, h heat, a auto, d dry, w fan.
 */
public class AirV3Constants {

    public static final String[] POWER = {"off", "on"};

    public static final String[] MODE = {"r", "h", "a", "d", "w"};

    public static final String[] TEMP = {"16", "17", "18", "19", "20", "21", "22", "23", "24", "25",
            "26", "27", "28", "29", "30"};

    public static final String[] WINDU = {"u0", "u1"};

    public static final String[] WINDL = {"l0", "l1"};

    public static final String[] SLEEP = {"sl0", "sl1"};

    /**
     * Place of a mode in MODE; an unknown mode sorts last.
     */
    public static int getModeIndex(String mode) {
        for (int i = 0; i < MODE.length; i++) {
            if (MODE[i].equals(mode)) {
                return i;
            }
        }
        return MODE.length;
    }
}
