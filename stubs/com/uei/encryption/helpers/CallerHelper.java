package com.uei.encryption.helpers;

import android.util.Base64;

/**
 * Stand-in for the QuickSet caller authenticator. There is no QuickSet service to check it, so the
 * authentication text is just the key in Base64 (empty without a key).
 */
public class CallerHelper {

    public String getEncryptedStringBase64(byte[] key) {
        if (key == null) {
            return "";
        }
        return Base64.encodeToString(key, Base64.NO_WRAP);
    }
}
