/*
 * Holds the two image URLs of an advert picture, read by Gson from "src_url" and "def_url". The
 * source URL is the part it exposes through AdverInterface.
 */
package com.norvelor.live.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.norvelor.live.weiget.waterfall.view.AdverInterface;

public class TaoBaoAdverPic implements AdverInterface {
	@Expose
	@SerializedName("src_url")
	String mTaobaoSrcUrl;
	@Expose
	@SerializedName("def_url")
	String mTaobaoDefUrl;

	@Override
	public String getTaobaoSrcUrl() {
		return mTaobaoSrcUrl;
	}

	public void setTaobaoSrcUrl(String mTaobaoSrcUrl) {
		this.mTaobaoSrcUrl = mTaobaoSrcUrl;
	}

	public String getTaobaoDefUrl() {
		return mTaobaoDefUrl;
	}

	public void setTaobaoDefUrl(String mTaobaoDefUrl) {
		this.mTaobaoDefUrl = mTaobaoDefUrl;
	}

}
