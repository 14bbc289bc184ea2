package com.norvelor.live.entities;

import com.google.gson.annotations.Expose;

/**
 * The id of a scheduler the hub answers with.
 */
public class SchedulerResult {
	@Expose
	private String id;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}
}
