package com.norvelor.live.entities;

import com.google.gson.annotations.Expose;

/**
 * A column (lanmu): the channel and the program it opens.
 */
public class LanmuInfo {
	@Expose
	private int cid;
	@Expose
	private int pid;

	public int getCid() {
		return cid;
	}

	public int getPid() {
		return pid;
	}
}
