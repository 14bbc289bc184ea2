package com.zalsatec.wifi.conn;

import com.zalsatec.wifi.model.EventKey;
import com.zalsatec.wifi.model.WifiDevice;

/**
 * Base of the clients that send remote keys to a TV or box over the LAN, each in its own protocol.
 * template is the protocol's message pattern; connStatus tells whether the device is reachable.
 */
public abstract class Control {
	protected WifiDevice device;
	protected boolean connStatus;
	protected String template;

	public Control(WifiDevice device) {
		this.device = device;
	}

	public boolean isConnStatus() {
		return connStatus;
	}

	public abstract void connect();

	public abstract void close();

	public abstract void sendKey(EventKey key);

	public abstract void onConnectChange(boolean connStatus);
}
