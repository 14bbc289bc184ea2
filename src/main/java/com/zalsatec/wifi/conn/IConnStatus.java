package com.zalsatec.wifi.conn;

/**
 * Told whether a message reached the device.
 */
public interface IConnStatus {
	void onConnectChange(boolean connected);
}
