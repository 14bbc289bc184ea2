package com.zalsatec.wifi.model;

/**
 * The remote keys a Wi-Fi TV or box can be sent.
 */
public enum EventKey {
	POWER, HOME, MENU, BACK, MUTE, VOLUME_UP, VOLUME_DOWN, CHANNEL_UP, CHANNEL_DOWN,
	PAD_CENTER, PAD_UP, PAD_DOWN, PAD_LEFT, PAD_RIGHT
}
