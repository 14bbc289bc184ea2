package com.zalsatec.wifi.search;

import org.cybergarage.upnp.device.DeviceChangeListener;
import org.cybergarage.upnp.device.NotifyListener;

/**
 * Told by the UPnP control point (WifiSearchManager) about TVs and boxes appearing, leaving and
 * announcing themselves on the LAN.
 */
public interface WifiSearchDeviceState extends DeviceChangeListener, NotifyListener {
}
