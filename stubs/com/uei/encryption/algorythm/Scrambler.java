package com.uei.encryption.algorythm;

/**
 * Stand-in for the QuickSet key scrambler. Its scheme is not known here and the QuickSet service
 * it authenticates with is absent, so the data is returned unscrambled.
 */
public class Scrambler {
    public static String KEY = "";
    public static byte[] _ScramblerKey = new byte[0];

    public static byte[] vencr(byte[] data) {
        return data.clone();
    }

    public static byte[] vencr(byte[] data, String key) {
        return data.clone();
    }
}
