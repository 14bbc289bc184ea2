/*
 * Fetches one channel's program list for a date. The channel id and date fill the
 * CHANNEL_PROGRAM_DATA URL template, the GET runs through HttpUtil, and the JSON body is parsed
 * into ChannelProgram records. There are three outcomes: a list on code 200, null on code 10001,
 * and YkanException on any other code or on malformed JSON.
 */
package com.norvelor.live.http.impl;

import android.content.Context;

import com.common.RequestUrl;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.norvelor.live.R;
import com.norvelor.live.entities.ChannelProgram;
import com.norvelor.live.http.ChannelProgramService;
import com.norvelor.live.utils.HttpUtil;
import com.zalsatec.ykds.sys.exception.YkanException;
import com.zalsatec.ykds.sys.model.HttpBaseData;
import com.zalsatec.ykds.sys.utils.JsonUtil;
import com.zalsatec.ykds.sys.utils.Logger;

import java.lang.reflect.Type;
import java.util.List;

public class ChannelProgramServiceImpl implements ChannelProgramService {

	private Context mContext;

	private final static String tag = "ChannelProgramServiceImpl";

	private HttpUtil httpUtil;

	public ChannelProgramServiceImpl(Context context) {
		this.mContext = context;
		this.httpUtil = new HttpUtil(this.mContext);
	}

	@Override
	public List<ChannelProgram> getListChannelProgramsByDateTime(String channelId, String pdate) throws YkanException{
		// Both placeholders are replaced in turn. A null channelId or pdate makes String.replace
		// throw a NullPointerException before any request is sent.
		HttpBaseData mHttpBaseData = httpUtil.getMethod(RequestUrl.CHANNEL_PROGRAM_DATA.replace(
                "{channelid}", channelId).replace("{pdate}",pdate));
		Logger.i(tag, ""+mHttpBaseData.getCode());

		if(mHttpBaseData.getCode() == 200){
			try {
				Type type = new TypeToken<List<ChannelProgram>>() {
				}.getType();
				
				// The TypeToken keeps the List<ChannelProgram> element type through erasure.
				return JsonUtil.parseObjecta(mHttpBaseData.getData(), type);
			} catch (JsonSyntaxException e) {
				throw new YkanException(mContext.getResources().getString(R.string.error_json_resolving), e);
			}
		}else if(mHttpBaseData.getCode() == 10001) {
			// Code 10001 is not treated as an error, so callers must check for null.
			return null;
		}else{
			throw new YkanException(tag, "register", mHttpBaseData);
		}
				
	}

	
	
}
