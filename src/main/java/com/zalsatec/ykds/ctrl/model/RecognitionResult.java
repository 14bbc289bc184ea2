package com.zalsatec.ykds.ctrl.model;

import com.google.gson.annotations.Expose;

/**
 * Answer of the image code request: data is the encrypted code.
 */
public class RecognitionResult {

    @Expose
    private int code;

    @Expose
    private String data;

    @Expose
    private String error;

    public int getCode() {
        return code;
    }

    public String getData() {
        return data;
    }

    public String getError() {
        return error;
    }

    @Override
    public String toString() {
        return "RecognitionResult [code=" + code + ", data=" + data + ", error=" + error + "]";
    }
}
