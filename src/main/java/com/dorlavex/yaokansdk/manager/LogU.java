package com.dorlavex.yaokansdk.manager;

import android.util.Log;

/**
 * Logs the steps of the SDK's LAN and provisioning flows.
 */
class LogU {
    static void i(String tag, String msg) {
        Log.i(tag, "" + msg);
    }
}
