package com.thanosfisherman.wifiutils.wifiConnect;

/** Stand-in for WifiUtils' connection outcome callback. */
public interface ConnectionSuccessListener {
    void isSuccessful(boolean isSuccess);
}
