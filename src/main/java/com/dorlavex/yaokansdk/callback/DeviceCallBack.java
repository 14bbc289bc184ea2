package com.dorlavex.yaokansdk.callback;

/**
 * Device listener kept by the LAN and WAN managers (Calvirio.setListener).
 */
public interface DeviceCallBack {
}
