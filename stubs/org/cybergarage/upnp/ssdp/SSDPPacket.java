package org.cybergarage.upnp.ssdp;

/** Stand-in for a UPnP SSDP notification; the stand-in control point never receives one. */
public class SSDPPacket {
}
