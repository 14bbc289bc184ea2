package com.norvelor.live.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model of the extra detail returned for a live programme.
 */
public class DetailsMore {	
	//直播更多详情返回
    @SerializedName("m_img")
    @Expose
    private String mImg;
    @SerializedName("m_context")
    @Expose
    private String mContext;
    @SerializedName("m_details")
    @Expose
    private String mDetails;
    /**
     * Column introduction text.
     */
    @SerializedName("lm_details")//栏目简介
    @Expose
    private String lmDetails;
    @SerializedName("ep_details")
    @Expose
    private String epDetails;
    
    /**主持人展示*/
    @SerializedName("host_list")
    @Expose
    private List<Moderator> moderator;//主持人
        
    /**
	 * @return the mImg
	 */
	public String getImg() {
		// getImg and getmImg (and their setters) read and write the same mImg field.
		return mImg;
	}

	/**
	 * @param mImg
	 *            the mImg to set
	 */
	public void setImg(String mImg) {
		this.mImg = mImg;
	}

	/**
	 * @return the mContext
	 */
	public String getContext() {
		// getContext and getmContext share mContext, so a write through either name is seen by
		// both.
		return mContext;
	}

	/**
	 * @param mContext
	 *            the mContext to set
	 */
	public void setContext(String mContext) {
		this.mContext = mContext;
	}

	/**
	 * @return the mDetails
	 */
	public String getDetails() {
		return mDetails;
	}

	/**
	 * @param mDetails the mDetails to set
	 */
	public void setDetails(String mDetails) {
		this.mDetails = mDetails;
	}

	/**
     * @return the lmDetails
     */
    public String getLmDetails() {
        return lmDetails;
    }

    /**
     * @param lmDetails the lmDetails to set
     */
    public void setLmDetails(String lmDetails) {
        this.lmDetails = lmDetails;
    }

    /**
     * @return the epDetails
     */
    public String getEpDetails() {
        return epDetails;
    }

    /**
     * @param epDetails the epDetails to set
     */
    public void setEpDetails(String epDetails) {
        this.epDetails = epDetails;
    }

    /**
	 * @return the mImg
	 */
	public String getmImg() {
		// Same field as getImg. Both accessor names are kept and must stay in step.
		return mImg;
	}

	/**
	 * @param mImg
	 *            the mImg to set
	 */
	public void setmImg(String mImg) {
		this.mImg = mImg;
	}

	/**
	 * @return the mContext
	 */
	public String getmContext() {
		return mContext;
	}

	/**
	 * @param mContext
	 *            the mContext to set
	 */
	public void setmContext(String mContext) {
		this.mContext = mContext;
	}

    /**
     * @return the moderator
     */
    public List<Moderator> getModerator() {
        // Read from the host_list key. It is null when that key is absent, and the held list is
        // returned as is.
        return moderator;
    }

    /**
     * @param moderator the moderator to set
     */
    public void setModerator(List<Moderator> moderator) {
        this.moderator = moderator;
    }

    /**
     * Only mImg, mContext and moderator are printed. mDetails, lmDetails and epDetails never
     * appear in the output.
     */
    @Override
    public String toString() {
        return "DetailsMore [mImg=" + mImg + ", mContext=" + mContext
                + ", mComperes=" + moderator + "]";
    }

}
