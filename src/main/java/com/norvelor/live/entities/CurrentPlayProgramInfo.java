/*
 * Holds one record that Gson fills from JSON, each field tied to a snake_case key by
 * @SerializedName, with getters and setters as the only access. Equality and hashing cover all
 * twelve fields, so two records match only when every id, text value and image list agrees, and
 * toString prints the same twelve values for logging. The class keeps no other state and needs no
 * call order. A field whose key is absent keeps its Java default: 0 for the ints, and null for the
 * strings and the list.
 */
package com.norvelor.live.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CurrentPlayProgramInfo {

    @SerializedName("pid")
    @Expose
    private int pid;

    @SerializedName("epg_id")
    @Expose
    private int epgId;

    @SerializedName("channel_icon")
    @Expose
    private String channelIcon;

    @SerializedName("channel_name")
    @Expose
    private String channelName;

    /**
     * The time and date values (curr_column_time, play_date, repaly_date) stay as the raw JSON
     * strings. Nothing in this class parses them or checks their format.
     */
    @SerializedName("curr_column_time")
    @Expose
    private String currColumnTime;

    /**
     * Stored as given, with no unit or range checked here, yet it takes part in equals and
     * hashCode like every other field.
     */
    @SerializedName("curr_duration")
    @Expose
    private int currDuration;

    @SerializedName("curr_column_name")
    @Expose
    private String currColumnName;

    @SerializedName("lanmu_name")
    @Expose
    private String lanmuName;
    @SerializedName("play_date")
    @Expose
    private String playDate;
    @SerializedName("repaly_date")
    @Expose
    private String repalyDate;
    @SerializedName("pgm_content")
    @Expose
    private String pgmContent;
    
    /**
     * Filled from the curr_column_img array. It is null when the key is absent and an empty list
     * when the array is empty, so callers must handle both.
     */
    @SerializedName("curr_column_img")
    @Expose
    private List<CurrColumnImg> mCurrColumnImg;

    public int getPid() {
        return pid;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    public int getEpgId() {
        return epgId;
    }

    public void setEpgId(int epgId) {
        this.epgId = epgId;
    }

    public String getChannelIcon() {
        return channelIcon;
    }

    public void setChannelIcon(String channelIcon) {
        this.channelIcon = channelIcon;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public String getCurrColumnTime() {
        return currColumnTime;
    }

    public void setCurrColumnTime(String currColumnTime) {
        this.currColumnTime = currColumnTime;
    }

    public int getCurrDuration() {
        return currDuration;
    }

    public void setCurrDuration(int currDuration) {
        this.currDuration = currDuration;
    }

    public String getCurrColumnName() {
        return currColumnName;
    }

    public void setCurrColumnName(String currColumnName) {
        this.currColumnName = currColumnName;
    }

	public String getLanmuName() {
		return lanmuName;
	}

	public void setLanmuName(String lanmuName) {
		this.lanmuName = lanmuName;
	}

	/**
	 * @return the playDate
	 */
	public String getPlayDate() {
		return playDate;
	}

	/**
	 * @param playDate
	 *            the playDate to set
	 */
	public void setPlayDate(String playDate) {
		this.playDate = playDate;
	}

	/**
	 * @return the repalyDate
	 */
	public String getRepalyDate() {
		return repalyDate;
	}

	/**
	 * @param repalyDate
	 *            the repalyDate to set
	 */
	public void setRepalyDate(String repalyDate) {
		this.repalyDate = repalyDate;
	}

	/**
	 * @return the pgmContent
	 */
	public String getPgmContent() {
		return pgmContent;
	}

	/**
	 * @param pgmContent
	 *            the pgmContent to set
	 */
	public void setPgmContent(String pgmContent) {
		this.pgmContent = pgmContent;
	}

	/**
	 * @return the mCurrColumnImg
	 */
	public List<CurrColumnImg> getCurrColumnImg() {
		// Returns the stored list itself, not a copy. Adding or removing images through it changes
		// what this object's equals and hashCode report.
		return mCurrColumnImg;
	}

	/**
	 * @param mCurrColumnImg the mCurrColumnImg to set
	 */
	public void setCurrColumnImg(List<CurrColumnImg> mCurrColumnImg) {
		this.mCurrColumnImg = mCurrColumnImg;
	}

	@Override
	public String toString() {
		// Prints every field. The image list appears through its own toString, so its entries show
		// as CurrColumnImg renders them.
		return "CurrentPlayProgramInfo [pid=" + pid + ", epgId=" + epgId
				+ ", channelIcon=" + channelIcon + ", channelName="
				+ channelName + ", currColumnTime=" + currColumnTime
				+ ", currDuration=" + currDuration + ", currColumnName="
				+ currColumnName + ", lanmuName=" + lanmuName + ", playDate="
				+ playDate + ", repalyDate=" + repalyDate + ", pgmContent="
				+ pgmContent + ", mCurrColumnImg=" + mCurrColumnImg + "]";
	}

    @Override
    public int hashCode() {
        // Folds each field in as result = 31 * result + fieldHash, using 0 for a null field and
        // the raw value for an int; overflow simply wraps. It uses the same twelve fields as
        // equals, so equal objects always hash alike, and a field added to one method must go into
        // the other. Changing a field while the object is a HashSet member or HashMap key leaves
        // it filed under its old hash.
        final int prime = 31;
        int result = 1;
        result = prime * result + ((channelIcon == null) ? 0 : channelIcon.hashCode());
        result = prime * result + ((channelName == null) ? 0 : channelName.hashCode());
        result = prime * result + ((currColumnName == null) ? 0 : currColumnName.hashCode());
        result = prime * result + ((currColumnTime == null) ? 0 : currColumnTime.hashCode());
        result = prime * result + currDuration;
        result = prime * result + epgId;
        result = prime * result + ((lanmuName == null) ? 0 : lanmuName.hashCode());
        result = prime * result + ((mCurrColumnImg == null) ? 0 : mCurrColumnImg.hashCode());
        result = prime * result + ((pgmContent == null) ? 0 : pgmContent.hashCode());
        result = prime * result + pid;
        result = prime * result + ((playDate == null) ? 0 : playDate.hashCode());
        result = prime * result + ((repalyDate == null) ? 0 : repalyDate.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Uses getClass rather than instanceof, so a subclass instance never equals a plain
        // CurrentPlayProgramInfo, even with the same field values.
        if (getClass() != obj.getClass())
            return false;
        CurrentPlayProgramInfo other = (CurrentPlayProgramInfo) obj;
        // Each object field is compared null-safely: two nulls match, a null against a value does
        // not, and otherwise String or List equals decides.
        if (channelIcon == null) {
            if (other.channelIcon != null)
                return false;
        } else if (!channelIcon.equals(other.channelIcon))
            return false;
        if (channelName == null) {
            if (other.channelName != null)
                return false;
        } else if (!channelName.equals(other.channelName))
            return false;
        if (currColumnName == null) {
            if (other.currColumnName != null)
                return false;
        } else if (!currColumnName.equals(other.currColumnName))
            return false;
        if (currColumnTime == null) {
            if (other.currColumnTime != null)
                return false;
        } else if (!currColumnTime.equals(other.currColumnTime))
            return false;
        if (currDuration != other.currDuration)
            return false;
        if (epgId != other.epgId)
            return false;
        if (lanmuName == null) {
            if (other.lanmuName != null)
                return false;
        } else if (!lanmuName.equals(other.lanmuName))
            return false;
        // List equality works element by element in order. The same images in a different order
        // make the records unequal, and each pair of elements is compared by CurrColumnImg.equals.
        if (mCurrColumnImg == null) {
            if (other.mCurrColumnImg != null)
                return false;
        } else if (!mCurrColumnImg.equals(other.mCurrColumnImg))
            return false;
        if (pgmContent == null) {
            if (other.pgmContent != null)
                return false;
        } else if (!pgmContent.equals(other.pgmContent))
            return false;
        if (pid != other.pid)
            return false;
        if (playDate == null) {
            if (other.playDate != null)
                return false;
        } else if (!playDate.equals(other.playDate))
            return false;
        if (repalyDate == null) {
            if (other.repalyDate != null)
                return false;
        } else if (!repalyDate.equals(other.repalyDate))
            return false;
        return true;
    }
}
