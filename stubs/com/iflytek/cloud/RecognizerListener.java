package com.iflytek.cloud;

import android.os.Bundle;

/** Stand-in for the iFlytek dictation callback. */
public interface RecognizerListener {
    void onVolumeChanged(int volume);

    void onBeginOfSpeech();

    void onEndOfSpeech();

    void onResult(RecognizerResult result, boolean isLast);

    void onError(SpeechError error);

    void onEvent(int eventType, int arg1, int arg2, Bundle obj);
}
