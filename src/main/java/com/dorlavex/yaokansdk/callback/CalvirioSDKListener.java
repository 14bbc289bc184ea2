package com.dorlavex.yaokansdk.callback;

import com.dorlavex.yaokansdk.model.YkMessage;
import com.dorlavex.yaokansdk.model.e.MsgType;

/**
 * Receives every message the SDK raises (Calvirio.onBBC).
 */
public interface CalvirioSDKListener {
    void onReceiveMsg(MsgType msgType, YkMessage msg);
}
