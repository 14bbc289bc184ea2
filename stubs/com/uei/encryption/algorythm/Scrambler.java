package com.uei.encryption.algorythm;

import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the QuickSet key scrambler: XORs the data with a repeating key, either the text
 * KEY or the bytes _ScramblerKey. Only used to authenticate with the QuickSet service, which is
 * not present here.
 */
public class Scrambler {
    public static String KEY = "";
    public static byte[] _ScramblerKey = new byte[0];

    public static byte[] vencr(byte[] data) {
        return xor(data, KEY == null ? new byte[0] : KEY.getBytes(StandardCharsets.ISO_8859_1));
    }

    /** An empty key text means: use _ScramblerKey. */
    public static byte[] vencr(byte[] data, String key) {
        if (key == null || key.isEmpty()) {
            return xor(data, _ScramblerKey == null ? new byte[0] : _ScramblerKey);
        }
        return xor(data, key.getBytes(StandardCharsets.ISO_8859_1));
    }

    private static byte[] xor(byte[] data, byte[] key) {
        byte[] out = data.clone();
        if (key.length == 0) {
            return out;
        }
        for (int i = 0; i < out.length; i++) {
            out[i] ^= key[i % key.length];
        }
        return out;
    }
}
