package com.norvelor.live.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * The details of a program: its channels, pictures, share links, episodes and texts.
 */
public class ProgramDetails {
	@Expose
	@SerializedName("pid")
	private int pId;
	@Expose
	@SerializedName("ep_id")
	private int epId;
	@Expose
	private String programName;
	@Expose
	@SerializedName("column_name")
	private String columnName;
	@Expose
	private String broadcastTime;
	@Expose
	private int playDuration;
	@Expose
	@SerializedName("news_type")
	private String newsType;
	@Expose
	private List<ProgramChannel> channelInfo;
	@Expose
	private List<Image> programImages;
	@Expose
	@SerializedName("share_links")
	private ShareObject programShareLinks;
	@Expose
	@SerializedName("pgm_exts")
	private PgmExts pgmExts;
	@Expose
	@SerializedName("re_ep")
	private List<Reep> reeps;
	@Expose
	@SerializedName("more")
	private DetailsMore detailsMore;
	@Expose
	@SerializedName("is_guess")
	private boolean isguess;
	@Expose
	private int virtual;

	public int getPId() {
		return pId;
	}

	public int getEpId() {
		return epId;
	}

	public String getProgramName() {
		return programName;
	}

	public String getColumnName() {
		return columnName;
	}

	public String getBroadcastTime() {
		return broadcastTime;
	}

	public int getPlayDuration() {
		return playDuration;
	}

	public String getNewsType() {
		return newsType;
	}

	public List<ProgramChannel> getChannelInfo() {
		return channelInfo;
	}

	public List<Image> getProgramImages() {
		return programImages;
	}

	public ShareObject getProgramShareLinks() {
		return programShareLinks;
	}

	public PgmExts getPgmExts() {
		return pgmExts;
	}

	public List<Reep> getReeps() {
		return reeps;
	}

	public DetailsMore getDetailsMore() {
		return detailsMore;
	}

	public boolean isIsguess() {
		return isguess;
	}

	public int isVirtual() {
		return virtual;
	}
}
