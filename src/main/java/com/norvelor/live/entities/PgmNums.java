package com.norvelor.live.entities;

import com.google.gson.annotations.Expose;

/**
 * One period (issue) of a program's episode list.
 */
public class PgmNums {
	@Expose
	private String nums;

	public String getNums() {
		return nums;
	}
}
