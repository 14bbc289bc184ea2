package org.cybergarage.upnp;

import org.cybergarage.upnp.device.DeviceChangeListener;
import org.cybergarage.upnp.device.NotifyListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the CyberLink UPnP control point: no SSDP search is sent here, so starting it
 * finds no device and the listeners are never called.
 */
public class ControlPoint {
    private final List<NotifyListener> notifyListeners = new CopyOnWriteArrayList<>();
    private final List<DeviceChangeListener> deviceChangeListeners = new CopyOnWriteArrayList<>();

    public boolean start() {
        return true;
    }

    public boolean stop() {
        return true;
    }

    public void addNotifyListener(NotifyListener listener) {
        notifyListeners.add(listener);
    }

    public void removeNotifyListener(NotifyListener listener) {
        notifyListeners.remove(listener);
    }

    public void addDeviceChangeListener(DeviceChangeListener listener) {
        deviceChangeListeners.add(listener);
    }

    public void removeDeviceChangeListener(DeviceChangeListener listener) {
        deviceChangeListeners.remove(listener);
    }
}
