package com.iflytek.cloud;

import android.content.Context;

/** Stand-in for the iFlytek engine set-up: there is no speech engine here, nothing to start. */
public class SpeechUtility {
    private static SpeechUtility instance;

    private SpeechUtility() {
    }

    public static synchronized SpeechUtility createUtility(Context context, String params) {
        if (instance == null) {
            instance = new SpeechUtility();
        }
        return instance;
    }
}
