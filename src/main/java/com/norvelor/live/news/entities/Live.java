package com.norvelor.live.news.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.norvelor.live.entities.ChannleNowPlay;
import java.util.List;

/**
 * A live TV or radio station: what it shows now, its picture and its play address.
 */
public class Live {
	@Expose
	private Integer id;
	@Expose
	private String name;
	@Expose
	private Integer type;
	@Expose
	private String thumb;
	@Expose
	private String programName;
	@Expose
	private String playUrl;
	@Expose
	@SerializedName("curr_column_img")
	private List<ChannleNowPlay> channleNowPlays;

	public Live(Integer id, String name, Integer type, String thumb, String programName, String playUrl) {
		this.id = id;
		this.name = name;
		this.type = type;
		this.thumb = thumb;
		this.programName = programName;
		this.playUrl = playUrl;
	}

	public Integer getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public Integer getType() {
		return type;
	}

	public String getThumb() {
		return thumb;
	}

	public String getProgramName() {
		return programName;
	}

	public String getPlayUrl() {
		return playUrl;
	}

	public List<ChannleNowPlay> getChannleNowPlays() {
		return channleNowPlays;
	}
}
