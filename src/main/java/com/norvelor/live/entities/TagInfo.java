package com.norvelor.live.entities;

import com.google.gson.annotations.Expose;
import java.io.Serializable;

/**
 * A tag (channel class, option tag, home tab) from the server: id and name.
 */
public class TagInfo implements Serializable {
	@Expose
	private int id;
	@Expose
	private String name;

	public TagInfo() {
	}

	public TagInfo(int id, String name) {
		this.id = id;
		this.name = name;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
