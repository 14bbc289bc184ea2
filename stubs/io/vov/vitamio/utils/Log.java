package io.vov.vitamio.utils;

/** Replacement for Vitamio's log helper, writing to android.util.Log. */
public class Log {
    public static void i(String tag, String msg) {
        android.util.Log.i(tag, msg);
    }
}
