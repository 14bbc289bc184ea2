package com.norvelor.live.news.entities;

import com.google.gson.annotations.Expose;

/**
 * A news column of a home tab (the tab's newsType list): id, name and whether it is shown
 * (disp). Two items are the same column when their ids are equal.
 */
public class TagItem {
	@Expose
	private int id;
	@Expose
	private String name;
	@Expose
	private int disp;

	@Override
	public boolean equals(Object o) {
		return o instanceof TagItem && ((TagItem) o).id == id;
	}

	@Override
	public int hashCode() {
		return id;
	}
}
