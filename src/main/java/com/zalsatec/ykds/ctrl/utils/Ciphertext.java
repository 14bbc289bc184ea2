package com.zalsatec.ykds.ctrl.utils;

import android.util.Base64;

/**
 * Stored remote codes travel encrypted; the USB dongle needs them in plain hex.
 */
public class Ciphertext {

    /**
     * Decrypts a stored code (Base64 of the AES "BLE" scheme) to the hex text of the command.
     */
    public static String d(String code) {
        return AES.BLEDecrypt(Base64.decode(code, Base64.DEFAULT));
    }
}
