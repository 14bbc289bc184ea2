package com.norvelor.live.entities;

/**
 * Which remote number (control) a device uses for a channel.
 */
public class RemoteControlChannel {
	private int id;
	private String deviceID;
	private int channelId;
	private int control;

	public RemoteControlChannel() {
	}

	public RemoteControlChannel(String deviceID, int channelId, int control) {
		this.deviceID = deviceID;
		this.channelId = channelId;
		this.control = control;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getDeviceID() {
		return deviceID;
	}

	public void setDeviceID(String deviceID) {
		this.deviceID = deviceID;
	}

	public int getChannelId() {
		return channelId;
	}

	public void setChannelId(int channelId) {
		this.channelId = channelId;
	}
}
