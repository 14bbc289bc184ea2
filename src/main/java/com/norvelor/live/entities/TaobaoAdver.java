/*
 * Holds one item advert read from JSON: item id, title, price, a nested picture object and a click
 * URL.
 */
package com.norvelor.live.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TaobaoAdver {
	@Expose
	@SerializedName("num_iid")
	private String mTaobaoId;
	@Expose
	@SerializedName("title")
	private String mTitle;
	/**
	 * Price stays as the text the JSON gives, with no numeric parsing or rounding.
	 */
	@Expose
	@SerializedName("price")
	private String mPrice;
	/**
	 * Gson expects "pic_url" to hold a JSON object with src_url and def_url, not a plain URL
	 * string.
	 */
	@Expose
	@SerializedName("pic_url")
	private TaoBaoAdverPic mTaoBaoAdverPic;
	@Expose
	@SerializedName("click_url")
	private String mClickUrl;

	public String getTaobaoId() {
		return mTaobaoId;
	}

	public void setTaobaoId(String mTaobaoId) {
		this.mTaobaoId = mTaobaoId;
	}

	public String getTitle() {
		return mTitle;
	}

	public void setTitle(String mTitle) {
		this.mTitle = mTitle;
	}

	public String getPrice() {
		return mPrice;
	}

	public void setPrice(String mPrice) {
		this.mPrice = mPrice;
	}

	public TaoBaoAdverPic getTaoBaoAdverPic() {
		return mTaoBaoAdverPic;
	}

	public void setTaoBaoAdverPic(TaoBaoAdverPic mTaoBaoAdverPic) {
		this.mTaoBaoAdverPic = mTaoBaoAdverPic;
	}

	public String getClickUrl() {
		return mClickUrl;
	}

	public void setClickUrl(String mclickUrl) {
		this.mClickUrl = mclickUrl;
	}
}
