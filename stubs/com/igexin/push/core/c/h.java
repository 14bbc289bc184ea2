package com.igexin.push.core.c;

import android.database.sqlite.SQLiteDatabase;

import com.igexin.push.util.EncryptUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Getui SDK's runtime-value store used by the project's tasks in this package:
 * values are kept in memory under their codes (there is no push SDK database here).
 */
public class h {
    private static final h INSTANCE = new h();
    private final Map<Integer, byte[]> values = new HashMap<>();

    public static h a() {
        return INSTANCE;
    }

    public static void access$5200(h store, SQLiteDatabase db, int code, String value) {
        store.put(code, value == null ? null : value.getBytes());
    }

    public static void access$5300(h store, SQLiteDatabase db, int code, byte[] value) {
        store.put(code, value);
    }

    public static byte[] access$5400(h store, String value) {
        return EncryptUtils.getBytesEncrypted(value == null ? new byte[0] : value.getBytes());
    }

    private synchronized void put(int code, byte[] value) {
        values.put(code, value);
    }

    public void h() {
    }
}
