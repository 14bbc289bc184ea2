package com.norvelor.live.entities;

import com.google.gson.annotations.Expose;
import java.util.ArrayList;
import java.util.List;

/**
 * The episode part of a program: its kind, current episode, episode list and periods.
 */
public class PgmExts {
	@Expose
	private int type;
	@Expose
	private int total;
	@Expose
	private String pgm_ep;
	@Expose
	private ArrayList<PgmInfo> pgmInfo;
	@Expose
	private List<PgmNums> pgmNums;

	public int getType() {
		return type;
	}

	public int getTotal() {
		return total;
	}

	public String getPgm_ep() {
		return pgm_ep;
	}

	public ArrayList<PgmInfo> getPgmInfo() {
		return pgmInfo;
	}

	public List<PgmNums> getPgmNums() {
		return pgmNums;
	}
}
