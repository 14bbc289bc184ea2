package com.zalsatec.ykds.ctrl.utils;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Digests for request signing and the app signature check.
 */
public class Encrypt {

    /**
     * The MD5 of data as 32 lower-case hex digits.
     */
    public static String encodeByMD5(byte[] data) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(data);
            StringBuilder sb = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                sb.append(Character.forDigit((b >> 4) & 0xf, 16));
                sb.append(Character.forDigit(b & 0xf, 16));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The request signature sent in the User-Agent: the MD5 (hex) of the signed text, which is the
     * request's parameter values followed by its timestamp.
     */
    public static String encryptSpecial(String text) {
        return encodeByMD5(text.getBytes(Charset.forName("UTF-8")));
    }
}
