package com.dorlavex.yaokansdk.sk;

/**
 * Told by NettyClientHandler what a TCP link receives and when it connects or drops.
 */
public interface NettyClientListener {
    void onMessageResponseClient(Object msg, int statusCode, String socketAddress);

    /**
     * statusCode 1 connected, 0 disconnected.
     */
    void onClientStatusConnectChanged(int statusCode, int code, String socketAddress);
}
