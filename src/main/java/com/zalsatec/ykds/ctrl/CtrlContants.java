package com.zalsatec.ykds.ctrl;

import android.content.Context;

import com.norvelor.live.R;

/**
 * Shared state of the control module: the hub picked for matching, the last learned code and the
 * fixed tables of drivers and device types.
 */
public class CtrlContants {

    /** Address of the hub the matching screens send through. */
    public static String C_MAC = "";

    /** True while a matching page is shown. */
    public static boolean IS_MATCH = false;

    /** Last learned code and its algorithm (zip), as used by one-key matching and learning. */
    public static String dataByte = "";

    public static int zip = 0;

    /** Round of LAN discovery that found a device (LanService, UdpServerHandler); 0 to 99. */
    public static int INDEX = 0;

    /** Drive values of AllConType entries this app can use. */
    public static class ArrDriver {
        /** 0 phone IR, 1 audio, 2 audio two, 3 wifi, 4 BLE. */
        public static final int[] arrDriver = {0, 1, 2, 3, 4};
    }

    /** Device types that have remotes. */
    public static class RemoteControlType {
        public static final int[] allValicatType = {1, 2, 3, 4, 5, 6, 7, 8, 10, 11, 12, 13, 14, 15, 40};
    }

    /**
     * Connect type of a driverType extra: 0 osstandard, 1 audio, 2 audiotwo, 3 wifi, 4 btfour,
     * 6 ykwifi; "" for any other value.
     */
    public static String getDriverByInt(int driverType) {
        switch (driverType) {
            case 0:
                return "osstandard";
            case 1:
                return "audio";
            case 2:
                return "audiotwo";
            case 3:
                return "wifi";
            case 4:
                return "btfour";
            case 6:
                return "ykwifi";
            default:
                return "";
        }
    }

    /**
     * Name of a device type. The "type" array holds "id,name" entries; the name is shown through
     * the string resource of that name when there is one.
     */
    public static String getTypeName(Integer type, Context context) {
        String[] types = context.getResources().getStringArray(R.array.type);
        for (String item : types) {
            String[] parts = item.split(",");
            if (parts.length > 1 && parts[0].equals(String.valueOf(type))) {
                int resId = context.getResources().getIdentifier(parts[1], "string", context.getPackageName());
                return resId != 0 ? context.getString(resId) : parts[1];
            }
        }
        return "";
    }

    /**
     * Air conditioners (type 7) are matched on their full command set, so a matched one is
     * downloaded at once instead of fetching its other keys first.
     */
    public static boolean isOriMatch(String rcSBType) {
        return "7".equals(rcSBType);
    }
}
