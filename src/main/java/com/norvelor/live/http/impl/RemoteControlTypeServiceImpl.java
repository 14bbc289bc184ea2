/*
 * Loads the full list of remote control types from a fixed URL and parses it into
 * RemoteControlType objects. A non-200 response code is thrown as a YkanException with the
 * response attached. Malformed JSON is wrapped in a YkanException whose message comes from the
 * app's string resources.
 */
package com.norvelor.live.http.impl;

import android.content.Context;

import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.norvelor.live.R;
import com.norvelor.live.RequestUrl;
import com.norvelor.live.entities.RemoteControlType;
import com.norvelor.live.http.RemoteControlTypeService;
import com.norvelor.live.utils.HttpUtil;
import com.zalsatec.ykds.sys.exception.YkanException;
import com.zalsatec.ykds.sys.model.HttpBaseData;
import com.zalsatec.ykds.sys.utils.JsonUtil;
import com.zalsatec.ykds.sys.utils.Logger;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 遥控器类型操作实现
 */
public class RemoteControlTypeServiceImpl implements RemoteControlTypeService{
	private static final String TAG = "RemoteControlTypeServiceImpl";
	private HttpUtil httpUtil;
	private Context mContext;

	public RemoteControlTypeServiceImpl(Context pContext) {
		mContext = pContext;
		httpUtil = new HttpUtil(pContext);
	}

	@Override
	public List<RemoteControlType> getRemoteControlType() throws YkanException {
		List<RemoteControlType> article = new ArrayList<RemoteControlType>();
		
		HttpBaseData mHttpBaseData = httpUtil.getMethod(RequestUrl.ALL_REMOTE_CONTROL_TYPE);
		// Any code other than 200 throws before parsing starts, so a caller never receives a
		// partly filled list.
		if(mHttpBaseData.getCode() != 200) {
			Logger.e("mHttpBaseData", ""+mHttpBaseData);
			throw new YkanException(TAG, "article", mHttpBaseData);
		}
		try {
			// The TypeToken carries the List element type, which List.class alone cannot express,
			// so each element is parsed as a RemoteControlType.
			Type type = new TypeToken<List<RemoteControlType>>(){}.getType();
			List<RemoteControlType> RemoteControlTypes = JsonUtil.parseObjecta(mHttpBaseData.getData(), type);
			return RemoteControlTypes;
		} catch (JsonSyntaxException e) {
			throw new YkanException(mContext.getResources().getString(R.string.error_json_resolving), e);
		}
		
	}
	
}
