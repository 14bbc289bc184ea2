package org.cybergarage.upnp.device;

import org.cybergarage.upnp.ssdp.SSDPPacket;

/** Stand-in for the UPnP SSDP notification listener. */
public interface NotifyListener {
    void deviceNotifyReceived(SSDPPacket packet);
}
