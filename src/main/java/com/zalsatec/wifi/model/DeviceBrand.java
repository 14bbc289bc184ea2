package com.zalsatec.wifi.model;

/**
 * The Wi-Fi TV and box brands told apart by their UPnP description, with the id the app keeps
 * them under.
 */
public enum DeviceBrand {
	TMALL(1), MI_BOX(2), LETV(3), OTHER(0);

	private final int id;

	DeviceBrand(int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}
}
