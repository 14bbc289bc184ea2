package com.gizwits.opensource.appkit;

import android.content.Context;

/** Stand-in for the Gizwits app kit's SDK starter: there is no Gizwits cloud here, so it starts nothing. */
public class MessageCenter {
    private static MessageCenter instance;

    private MessageCenter() {
    }

    public static synchronized MessageCenter getInstance(Context context) {
        if (instance == null) {
            instance = new MessageCenter();
        }
        return instance;
    }
}
