package com.larksmart7618.sdk.communication.tools.commen;

import android.content.Context;
import android.widget.Toast;

/** Replacement for the vendor SDK's toast helper. */
public class ToastTools {
    public static void short_Toast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
