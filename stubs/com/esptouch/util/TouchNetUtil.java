package com.esptouch.util;

/** Replacement for EspTouch's network helpers. */
public class TouchNetUtil {
    /** "aa:bb:cc:dd:ee:ff" to its 6 bytes (an empty or null BSSID gives 6 zero bytes). */
    public static byte[] parseBssid2bytes(String bssid) {
        byte[] bytes = new byte[6];
        if (bssid == null || bssid.isEmpty()) {
            return bytes;
        }
        String[] parts = bssid.split(":");
        for (int i = 0; i < parts.length && i < 6; i++) {
            bytes[i] = (byte) Integer.parseInt(parts[i], 16);
        }
        return bytes;
    }
}
