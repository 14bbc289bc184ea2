package com.norvelor.live.ugc.entities;

import com.google.gson.annotations.Expose;

/**
 * A file of a published manuscript: play time and size.
 */
public class UGCRes {
	@Expose
	private int duration;
	@Expose
	private int size;

	public int getDuration() {
		return duration;
	}

	public int getSize() {
		return size;
	}
}
