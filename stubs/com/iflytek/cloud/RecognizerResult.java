package com.iflytek.cloud;

/** Stand-in for an iFlytek recognition result (JSON text); the stand-in recognizer never produces one. */
public class RecognizerResult {
    private final String resultString;

    RecognizerResult(String resultString) {
        this.resultString = resultString;
    }

    public String getResultString() {
        return resultString;
    }
}
