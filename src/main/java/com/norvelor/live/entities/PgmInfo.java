package com.norvelor.live.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * One episode of a program, with the sources that play it.
 */
public class PgmInfo {
	@Expose
	private int vid;
	@Expose
	private String episode;
	@Expose
	@SerializedName("videos")
	private List<Videos> videosFrom;

	public int getVid() {
		return vid;
	}

	public String getEpisode() {
		return episode;
	}

	public List<Videos> getVideosFrom() {
		return videosFrom;
	}
}
