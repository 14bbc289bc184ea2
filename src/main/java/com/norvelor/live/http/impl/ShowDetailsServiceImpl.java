/*
 * Fetches show details, play URLs and option pages, each parsed with a Gson built to read only
 * @Expose-annotated fields. A 200 reply is parsed into the target entity, and any other code
 * throws a YkanException wrapping the reply. In the two request methods a null reply returns null
 * rather than throwing, so callers must handle null as well as the exception.
 */
package com.norvelor.live.http.impl;

import android.content.Context;

import com.common.RequestUrl;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.norvelor.live.R;
import com.norvelor.live.entities.PgmExts;
import com.norvelor.live.entities.ShowDetails;
import com.norvelor.live.entities.TvPlayUrl;
import com.norvelor.live.http.ShowDetailsService;
import com.norvelor.live.utils.HttpUtil;
import com.zalsatec.ykds.sys.exception.YkanException;
import com.zalsatec.ykds.sys.model.HttpBaseData;
import com.zalsatec.ykds.sys.utils.Logger;

/**
 *电视剧详情
 */
public class ShowDetailsServiceImpl implements ShowDetailsService{

	private Context mContext ;
	private HttpUtil httpUtil ;
	
	private static final String TAG = "ShowDetailsServiceImpl";
	
	public ShowDetailsServiceImpl(Context context) {
		mContext = context;
		httpUtil = new HttpUtil(context);
	}

	@Override
	public ShowDetails getShowDetailsByEpgId(String epgId) {
		HttpBaseData mHttpBaseData= httpUtil.getMethod(RequestUrl.SHOW_DETAILS.replace("{ep_id}",epgId));
		Logger.e("url",""+ RequestUrl.SHOW_DETAILS.replace("{ep_id}",epgId));
  		// Unlike the other two methods, there is no null check on the reply before its code is
  		// read.
  		if (200 == mHttpBaseData.getCode()) {
  			try {
				// With excludeFieldsWithoutExposeAnnotation, fields of ShowDetails lacking @Expose
				// stay at their defaults even if the JSON has them.
				GsonBuilder gsonBuilder = new GsonBuilder();
				gsonBuilder.excludeFieldsWithoutExposeAnnotation() ;
				Gson gson = gsonBuilder.create();
				ShowDetails mShowDetails= gson.fromJson(mHttpBaseData.getData(), ShowDetails.class);
				Logger.e("mShowDetails",""+mShowDetails);
				return mShowDetails;
			}catch(Exception e){
				throw new YkanException(mContext.getResources().getString(R.string.error_json_resolving), e);
			}
			
		}else{
			throw new YkanException(TAG, "mShowDetails",mHttpBaseData);
		}
	}

	@Override
	public TvPlayUrl requestTvPlayUrl(String type, int vid, int accountType) throws YkanException {

		Logger.e("url",""+RequestUrl.TV_PLAY_URL.replace("{url}",type).replace("{vid}",""+vid).replace("{type}", ""+accountType));
		// The type argument fills {url} and accountType fills {type}; vid 7 with accountType 2
		// gives {vid}=7 and {type}=2.
		HttpBaseData httpBaseData = httpUtil.getMethod(RequestUrl.TV_PLAY_URL.replace("{url}",type).replace("{vid}",""+vid).replace("{type}", ""+accountType));
		// A missing reply yields null, while a non-200 code throws, so null and the exception mean
		// different failures.
		if(null == httpBaseData){
			return null ;
		}else if(httpBaseData.getCode() == 200){
			try{
				GsonBuilder gsonBuilder = new GsonBuilder();
				gsonBuilder.excludeFieldsWithoutExposeAnnotation() ;
				Gson gson = gsonBuilder.create();
				return gson.fromJson(httpBaseData.getData(), TvPlayUrl.class);
			}catch(JsonSyntaxException e){
				throw new YkanException(mContext.getResources().getString(R.string.error_json_resolving), e);
			}
		}else{
			throw new YkanException(TAG, "register",httpBaseData);
		}
	}

	@Override
	public PgmExts requestOptionDetails(int pageId, String type,int pageNum,int pageSize) throws YkanException {
		// pageId fills {epgId} and type fills {num}, with the page number and page size going to
		// {page} and {pageSize}.
		HttpBaseData mHttpBaseData = httpUtil.getMethod(RequestUrl.OPTION_DETAILS.replace("{epgId}",""+pageId).replace("{num}", ""+type).replace("{page}",""+pageNum).replace("{pageSize}", ""+pageSize));
		if(null == mHttpBaseData){
			return null ;
		}else if(mHttpBaseData.getCode() == 200){
			try{
				GsonBuilder gsonBuilder = new GsonBuilder();
				gsonBuilder.excludeFieldsWithoutExposeAnnotation();
				Gson gson = gsonBuilder.create();
				return gson.fromJson(mHttpBaseData.getData(), PgmExts.class);
			}catch(JsonSyntaxException e){
				throw new YkanException(mContext.getResources().getString(R.string.error_json_resolving), e);
			}
		}else{
			throw new YkanException(TAG, "register",mHttpBaseData);
		}
	}

}
