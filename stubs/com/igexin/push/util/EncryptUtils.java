package com.igexin.push.util;

/** Stand-in for the Getui SDK's value encryption: without the SDK (and its key) values are kept as given. */
public class EncryptUtils {
    public static byte[] getBytesEncrypted(byte[] data) {
        return data == null ? null : data.clone();
    }
}
