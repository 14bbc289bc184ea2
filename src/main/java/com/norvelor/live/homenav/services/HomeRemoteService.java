/*
 * Fetches home data from two remote endpoints: headline images and navigation tags. Each method
 * fills the app id (and, for headlines, a count of 5) into its URL template, hands it with the
 * expected result class to getInterfaceResult, and returns the list from that result, or an empty
 * list when the result is empty.
 */
package com.norvelor.live.homenav.services;

import android.content.Context;

import com.norvelor.live.RequestUrl;
import com.norvelor.live.entities.InterfaceResult;
import com.zalsatec.ykds.sys.exception.YkanException;
import com.norvelor.live.homenav.entities.HeadImg;
import com.norvelor.live.homenav.entities.HeadResult;
import com.norvelor.live.homenav.entities.HomeTagItem;
import com.norvelor.live.homenav.entities.TagResult;
import com.norvelor.live.services.AbstractRemoteService;
import com.norvelor.live.utils.Utility;

import java.util.ArrayList;
import java.util.List;

public class HomeRemoteService extends AbstractRemoteService {
	
	private String NEWS_HEADLINES = RequestUrl.BASE_URL+"?m=live&c=news_headlines&appid={app_id}&num={num}";
	private String HOME_TAGS = RequestUrl.BASE_URL +"?m=live&c=nav_label&appid={app_id}";
	private int news_num = 5;
	private String appId = "";

	public HomeRemoteService(Context ctx) {
		super(ctx);
		appId = Utility.getAPPId(ctx);
	}
	
	public List<HeadImg> getNewsHead() throws YkanException {
		// The filled URL is stored back in the field, so later calls reuse it with the
		// placeholders already replaced.
		NEWS_HEADLINES = NEWS_HEADLINES.replace("{app_id}", appId).replace("{num}",""+news_num);
		
		InterfaceResult result = getInterfaceResult(NEWS_HEADLINES, HeadResult.class);
		if (!Utility.isEmpty(result)) {
			return ((HeadResult) result).getHeadImg();
		}
		return new ArrayList<HeadImg>();

	}
	
	public List<HomeTagItem> getTagResult() throws YkanException {
		HOME_TAGS = HOME_TAGS.replace("{app_id}", appId);
		
		InterfaceResult result = getInterfaceResult(HOME_TAGS, TagResult.class);
		if (!Utility.isEmpty(result)) {
			return ((TagResult) result).getHomeItem();
		}
		return new ArrayList<HomeTagItem>();

	}

}
