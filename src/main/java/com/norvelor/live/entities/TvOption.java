package com.norvelor.live.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * An on-demand program of the TV option lists, with the channels now showing it.
 */
public class TvOption {
	@Expose
	@SerializedName("epg_id")
	private int epgId;
	@Expose
	private String epgName;
	@Expose
	private int isPlaying;
	@Expose
	@SerializedName("curr_column_img")
	private List<ChannleNowPlay> channleNowPlays;

	public int getEpgId() {
		return epgId;
	}

	public String getEpgName() {
		return epgName;
	}

	public int getIsPlaying() {
		return isPlaying;
	}

	public List<ChannleNowPlay> getChannleNowPlays() {
		return channleNowPlays;
	}
}
