package com.iflytek.cloud;

/** Stand-in for an iFlytek speech error. */
public class SpeechError extends Exception {
    private final int errorCode;

    SpeechError(int errorCode, String description) {
        super(description);
        this.errorCode = errorCode;
    }
}
