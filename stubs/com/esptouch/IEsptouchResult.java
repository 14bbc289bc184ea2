package com.esptouch;

import java.net.InetAddress;

/** Stand-in for one EspTouch provisioning result. */
public interface IEsptouchResult {
    boolean isSuc();

    boolean isCancelled();

    String getBssid();

    InetAddress getInetAddress();
}
