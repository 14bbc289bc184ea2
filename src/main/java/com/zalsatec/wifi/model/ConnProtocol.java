package com.zalsatec.wifi.model;

/**
 * How keys reach a device: adb, a TCP socket, UDP datagrams or HTTP requests.
 */
public enum ConnProtocol {
	CONN_ADB, CONN_SOCKET, CONN_DATAGRAMSOCKET, CONN_HTTP
}
