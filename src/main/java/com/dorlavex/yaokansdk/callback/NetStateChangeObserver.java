package com.dorlavex.yaokansdk.callback;

import com.dorlavex.yaokansdk.model.NetworkType;

/**
 * Told by NetStateChangeReceiver when the phone gains or loses its network.
 */
public interface NetStateChangeObserver {
    void onNetDisconnected();

    void onNetConnected(NetworkType networkType);
}
