/*
 * Fetches the current program of a channel, the recommended columns for this app, and the channel
 * id of a lanmu, all through HttpUtil. The first two calls turn a non-200 response or unparsable
 * data into YkanException. The lanmu lookup never throws for a bad response and returns an empty
 * string instead.
 */
package com.norvelor.live.http.impl;

import android.content.Context;
import android.os.SystemClock;

import com.common.RequestUrl;
import com.common.Utility;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.norvelor.live.R;
import com.norvelor.live.entities.CurrentPlayProgramInfo;
import com.norvelor.live.entities.RecommendPlayProgramInfo;
import com.norvelor.live.http.PlayProgramInfoService;
import com.norvelor.live.utils.HttpUtil;
import com.zalsatec.ykds.sys.exception.YkanException;
import com.zalsatec.ykds.sys.model.HttpBaseData;
import com.zalsatec.ykds.sys.utils.JsonUtil;
import com.zalsatec.ykds.sys.utils.Logger;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 类说明:当前播放节目
 */
public class PlayProgramInfoServiceImpl implements PlayProgramInfoService {
	
private static final String TAG = "CurrentPlayProgramServiceImpl";
	
	private HttpUtil httpUtil;
	
	private Context mContext;
	
	public PlayProgramInfoServiceImpl(Context mContext) {
		super();
		this.mContext = mContext;
		httpUtil = new HttpUtil(mContext);
	}

	
	@Override
	public CurrentPlayProgramInfo getCurrentPlayProgramById(String cid) throws YkanException {
		// This initial object is never returned. On code 200 the parse result replaces it, and
		// every other path throws.
		CurrentPlayProgramInfo CPPI = new CurrentPlayProgramInfo();
		HttpBaseData mHttpBaseData = httpUtil
				.getMethod(RequestUrl.CURRENT_PLAY_PROGRAM.replace("{cid}",
						cid));
		if (200 == mHttpBaseData.getCode()) {
			try {

				Type type = new TypeToken<CurrentPlayProgramInfo>() {
				}.getType();
				CPPI = JsonUtil.parseObjecta(mHttpBaseData.getData(),
						type);

			} catch (Exception e) {
				// Any failure while parsing, not only JsonSyntaxException, is reported as a JSON
				// resolving error.
				throw new YkanException(mContext.getResources().getString(
						R.string.error_json_resolving), e);
			}
		} else {
			Logger.e("mHttpBaseData", "" + mHttpBaseData);
			throw new YkanException(TAG, "playProgramInfo", mHttpBaseData);
		}
		return CPPI;

	}
		@Override
	public List<RecommendPlayProgramInfo> getListColumnsRecommendById(String areaid,
			String channelId, String type) throws YkanException {
		List<RecommendPlayProgramInfo> result = new ArrayList<RecommendPlayProgramInfo>();
		// Only the app id from Utility fills the URL, so areaid, channelId and type have no effect
		// on the request.
		HttpBaseData mHttpBaseData = httpUtil.getMethod(RequestUrl.COLUMNS_RECOMMEND.replace("{appid}",Utility.getAPPId(mContext)));
		if (mHttpBaseData.getCode() == 200) {
			try {
				Type listType = new TypeToken<List<RecommendPlayProgramInfo>>() {
				}.getType();

				return JsonUtil
						.parseObjecta(mHttpBaseData.getData(), listType);
			} catch (JsonSyntaxException e) {
				throw new YkanException(mContext.getResources().getString(
						R.string.error_json_resolving), e);
			}

		} else {
			throw new YkanException(TAG, "PlayProgramInfoList", mHttpBaseData);
		}
	}

	@Override
	public String getListChannelIdByLanmuId(String lanmuId)
			throws YkanException {
		// Uptime is logged before and after the request to time it.
		Logger.i("time:","time1:"+SystemClock.uptimeMillis());
		HttpBaseData mHttpBaseData = httpUtil.getMethod(RequestUrl.GET_CHANNEL_ID.replace("{lid}",lanmuId));
		Logger.i("time:","time2:"+SystemClock.uptimeMillis());
		try {
			// The response code is not checked, and the body must be a JSON object with a cid
			// field. Example: {"cid":"5"} yields "5".
			JSONObject object = new JSONObject(mHttpBaseData.getData());
			return  object.getString("cid");
		} catch (Exception e){
				// A missing cid, a non-object body or any other parse failure lands here, so
				// callers get "" instead of an exception.
				return "";
		}
	}

}
