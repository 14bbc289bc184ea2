package org.cybergarage.upnp.device;

import org.cybergarage.upnp.Device;

/** Stand-in for the UPnP device added/removed listener. */
public interface DeviceChangeListener {
    void deviceAdded(Device device);

    void deviceRemoved(Device device);
}
