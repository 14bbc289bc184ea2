/*
 * Looks up the SinPhoto for an app id. The id fills the {app_id} slot of a URL template, the body
 * is fetched with HttpUtil, and it is parsed into a SinPhoto. A non-200 code and any parse failure
 * both surface as YkanException.
 */
package com.norvelor.live.http.impl;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.norvelor.live.R;
import com.norvelor.live.RequestUrl;
import com.norvelor.live.entities.SinPhoto;
import com.norvelor.live.http.SinPhotoService;
import com.norvelor.live.utils.HttpUtil;
import com.zalsatec.ykds.sys.exception.YkanException;
import com.zalsatec.ykds.sys.model.HttpBaseData;
import com.zalsatec.ykds.sys.utils.JsonUtil;
import com.zalsatec.ykds.sys.utils.Logger;

import java.lang.reflect.Type;

public class SinPhotoServiceImpl implements SinPhotoService{
	private HttpUtil httpUtil;
	private Context ctx;
	
	/**
	 * The fully qualified class name serves as the tag passed into YkanException.
	 */
	private String TAG = SinPhotoServiceImpl.class.getName();
	
	
	public SinPhotoServiceImpl(Context ctx) {
		this.ctx = ctx;
		httpUtil = new HttpUtil(ctx);
	}
	
	@Override
	public SinPhoto getSinPhotoByAppid(String appid) {
		SinPhoto sinPhoto  =new SinPhoto();
		String url = RequestUrl.SIN_PHOTO.replace("{app_id}", appid);
		Logger.e("url", "url:"+url);
		HttpBaseData mHttpBaseData = httpUtil.getMethod(url);
		if(200 != mHttpBaseData.getCode()) {
			Logger.e("mHttpBaseData", ""+mHttpBaseData);
			throw new YkanException(TAG, "sinPhoto", mHttpBaseData);
		}
		try {
			Type type = new TypeToken<SinPhoto>(){}.getType();
			sinPhoto = JsonUtil.parseObjecta(mHttpBaseData.getData(), type);
		} catch (Exception e) {
			throw new YkanException(ctx.getResources().getString(R.string.error_json_resolving), e);
		}
		return sinPhoto;
	}
}
