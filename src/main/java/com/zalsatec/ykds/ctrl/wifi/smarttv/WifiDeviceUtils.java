/*
 * Chooses the transport client for a Wi-Fi device from the protocol that WifiUtil reports for the
 * device's alias. It also looks up the TV id for that alias.
 */
package com.zalsatec.ykds.ctrl.wifi.smarttv;

import com.common.Utility;
import com.zalsatec.wifi.conn.AliSocketClient;
import com.zalsatec.wifi.conn.Control;
import com.zalsatec.wifi.conn.LetvDataSocketClient;
import com.zalsatec.wifi.conn.MiHttpClient;
import com.zalsatec.wifi.model.ConnProtocol;
import com.zalsatec.wifi.model.WifiDevice;
import com.zalsatec.wifi.search.WifiUtil;

public class WifiDeviceUtils {

	/**
	 * 不同协议的发送数据对象
	 */
	public static Control getControl(WifiDevice wifiDevice) {
		Control control = null;
		ConnProtocol connProtocol = WifiUtil.getDeviceProtocol(wifiDevice.getAlias());

		// A datagram, stream socket or HTTP protocol each gets its own client; any other protocol
		// value returns null.
		switch (connProtocol) {
			case CONN_DATAGRAMSOCKET:
				control = new LetvDataSocketClient(wifiDevice);
				break;
			case CONN_SOCKET:
				control = new AliSocketClient(wifiDevice);
				break;
			case CONN_HTTP:
				control = new MiHttpClient(wifiDevice);
				break;
		}
		return control;
	}

	public static int getTvId(WifiDevice wifiDevice) {
		// An empty device gives id 0 instead of a lookup.
		if (Utility.isEmpty(wifiDevice)) {
			return 0;
		}
		return WifiUtil.getDeviceID(wifiDevice.getAlias()).getId();
	}
}
