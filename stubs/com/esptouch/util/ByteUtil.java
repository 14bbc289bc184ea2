package com.esptouch.util;

import java.nio.charset.StandardCharsets;

/** Replacement for EspTouch's byte helpers. */
public class ByteUtil {
    public static byte[] getBytesByString(String string) {
        return string == null ? new byte[0] : string.getBytes(StandardCharsets.UTF_8);
    }
}
