/*
 * Static byte-array helpers that each return a new zero-length array whatever their input, plus
 * auz, which returns true. The four array methods and auz's empty block all lock on the CodeHelper
 * class.
 */
package com.zalsatec.ykds.ctrl.helps;

import android.content.Context;

public class CodeHelper {

    public static synchronized byte[] dec(byte[] b) {
        return new byte[]{};
    }

    public static synchronized byte[] enc(byte[] b) {
        return new byte[]{};
    }

    public static synchronized byte[] decData(byte[] data) {
        return new byte[]{};
    }

    public static synchronized byte[] encData(byte[] data) {
        return new byte[]{};
    }

    public static boolean auz(Context context, String authCode) {
        synchronized (CodeHelper.class) {
        }
        return true;
    }
}
