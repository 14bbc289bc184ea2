package com.norvelor.live.entities;

import com.google.gson.annotations.Expose;

/**
 * A remote-control (device) type of the server's type list.
 */
public class RemoteControlType {
	@Expose
	private String id;
}
