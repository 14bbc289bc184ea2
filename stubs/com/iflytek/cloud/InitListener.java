package com.iflytek.cloud;

/** Stand-in for the iFlytek engine start-up callback. */
public interface InitListener {
    void onInit(int code);
}
