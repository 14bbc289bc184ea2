/*
 * Checked exception whose message says why a WiFi device search could not start.
 */
package com.zalsatec.wifi.exception;

public class WifiSearchException extends Exception {
	private static final long serialVersionUID = 1L;
	
	public WifiSearchException(String str) {
		super(str);
	}
}
