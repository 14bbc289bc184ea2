/*
 * Shared helper for GET requests whose body parses to an InterfaceResult. The caller supplies the
 * URL and the exact Type to parse into. A subclass can reuse ctx and replace TAG, since both
 * fields are protected.
 */
package com.norvelor.live.services;

import android.content.Context;

import com.google.gson.JsonSyntaxException;
import com.norvelor.live.R;
import com.norvelor.live.entities.InterfaceResult;
import com.norvelor.live.utils.HttpUtil;
import com.zalsatec.ykds.sys.exception.YkanException;
import com.zalsatec.ykds.sys.model.HttpBaseData;
import com.zalsatec.ykds.sys.utils.JsonUtil;

import java.lang.reflect.Type;

public class AbstractRemoteService {
	protected String TAG = "AbstractRemoteService";
	private HttpUtil httpUtil;
	protected Context ctx;
	
	public AbstractRemoteService(Context ctx) {
		this.ctx = ctx;
		httpUtil = new HttpUtil(ctx);
	}
	
	public InterfaceResult getInterfaceResult(String url, Type type) {
		HttpBaseData baseData = httpUtil.getMethod(url);
		InterfaceResult result = new InterfaceResult();
		if(baseData.getCode() != 200) {
			throw new YkanException(TAG, "get UGC List ", baseData);
		}
		try {
			// The cast needs type to describe InterfaceResult or a subtype; otherwise a
			// ClassCastException escapes, because only JsonSyntaxException is caught.
			result = (InterfaceResult)JsonUtil.parseObjecta(baseData.getData(), type);
		} catch (JsonSyntaxException e) {
			throw new YkanException(ctx.getResources().getString(R.string.error_json_resolving), e);
		}
		return result;
	}
}
