package com.norvelor.live.services;

import android.content.Context;

import com.norvelor.live.RequestUrl;
import com.norvelor.live.entities.TencenUser;
import com.norvelor.live.entities.UserInfo;
import com.norvelor.live.utils.HttpUtil;
import com.zalsatec.ykds.sys.exception.YkanException;
import com.zalsatec.ykds.sys.model.HttpBaseData;
import com.zalsatec.ykds.sys.utils.JsonUtil;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.List;

/**
 * Binds a weibo account (sina or qq) to the app user on the server and returns the user the
 * server answers with.
 */
public class PelvilixRequestBind {
	private final HttpUtil httpUtil;

	public PelvilixRequestBind(Context context) {
		httpUtil = new HttpUtil(context);
	}

	public UserInfo bindingWeiboUser(String type, String uid, String user, String token, String expires,
			String openid) throws YkanException {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("type", type));
		params.add(new BasicNameValuePair("user", user));
		params.add(new BasicNameValuePair("token", token));
		params.add(new BasicNameValuePair("expires", expires));
		params.add(new BasicNameValuePair("openid", openid));
		HttpBaseData data = httpUtil.postMethod(RequestUrl.BINDING_WEIBO_URL.replace("{uid}", "" + uid), params);
		if (data == null || data.getCode() != 200) {
			throw new YkanException("PelvilixRequestBind", "bindingWeiboUser", data);
		}
		return JsonUtil.parseObjecta(data.getData(), UserInfo.class);
	}

	public UserInfo bindingWeiboUser(String type, String uid, TencenUser tencenUser) throws YkanException {
		return bindingWeiboUser(type, uid, tencenUser.getName(), tencenUser.getAccessToken(),
				tencenUser.getExpiresIn(), tencenUser.getOpenid());
	}
}
