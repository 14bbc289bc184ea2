/*
 * Calls the UGC HTTP endpoints. Each method fills placeholders in a RequestUrl template with the
 * app id and/or the stored auth cookie, then issues a GET through HttpUtil. The list calls hand
 * the body to getInterfaceResult, which parses it into the requested InterfaceResult subclass. A
 * non-200 status or malformed JSON surfaces as ChannelProgramException.
 */
package com.norvelor.live.ugc.services;

import android.content.Context;

import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.norvelor.live.R;
import com.norvelor.live.RequestUrl;
import com.zalsatec.ykds.sys.model.HttpBaseData;
import com.norvelor.live.entities.InterfaceResult;
import com.norvelor.live.entities.UserInfo;
import com.norvelor.live.exception.ChannelProgramException;
import com.norvelor.live.ugc.entities.UGCDocResult;
import com.norvelor.live.ugc.entities.UGCLanmuResult;
import com.norvelor.live.utils.DataUtils;
import com.norvelor.live.utils.HttpUtil;
import com.norvelor.live.utils.JsonUtil;
import com.norvelor.live.utils.Log;
import com.norvelor.live.utils.Utility;

import java.lang.reflect.Type;

public class UGCRemoteServices {

	private Context ctx;
	private String TAG = UGCRemoteServices.class.getSimpleName();

	public UGCRemoteServices(Context ctx) {
		this.ctx = ctx;
	}

	/**
	 * 上传资源文件
	 * 
	 * @param zipFile
	 * @return
	 */
	public HttpBaseData sendUGC(String zipFile) {
		String cookId = (String) DataUtils.getPelvilixOauth(ctx).get(UserInfo.COOKIE_AUTH);
		// The zip file name goes into {file_name} and the auth cookie into {uid}. The raw
		// HttpBaseData is returned without parsing.
		String url = RequestUrl.UGC_UPLOAD.replace("{uid}", cookId).replace(
				"{file_name}", zipFile);
		return new HttpUtil(ctx).getMethod(url);
	}

	/**
	 * 获得最近上传
	 * 
	 * @return
	 */
	public UGCDocResult getUGCList() {
		String cookId = (String) DataUtils.getPelvilixOauth(ctx).get(UserInfo.COOKIE_AUTH);
		UGCDocResult result;
		// Without an auth cookie, no request is made and an empty UGCDocResult is returned, whose
		// result list stays null.
		if (Utility.isEmpty(cookId)) {
			result = new UGCDocResult();
		} else {
			String appId = Utility.getAPPId(ctx);
			String url = RequestUrl.UGC_DOWNLOAD.replace("{appid}", appId)
					.replace("{uid}", cookId);
			// the auth cookie stays out of the log
			Log.e("url", "url: " + RequestUrl.UGC_DOWNLOAD.replace("{appid}", appId));
			// The anonymous TypeToken subclass captures UGCDocResult as a runtime Type, so the
			// parser knows which class to build.
			result = (UGCDocResult) getInterfaceResult(url,
					new TypeToken<UGCDocResult>() {
					}.getType());
		}
		return result;

	}

	/**
	 * 获得用户投稿栏目
	 * 
	 * @return
	 */
	public UGCLanmuResult getUGCLanmuResult() {
		String appId = Utility.getAPPId(ctx);
		String url = RequestUrl.UGC_LANMU.replace("{appid}", appId);
		return (UGCLanmuResult) getInterfaceResult(
				url, new TypeToken<UGCLanmuResult>() {
				}.getType());
	}

	/**
	 * 请求接口并解析为指定类型的结果
	 * 
	 * @param url
	 * @param type
	 * @return
	 */
	public InterfaceResult getInterfaceResult(String url, Type type) {
		HttpBaseData baseData = new HttpUtil(ctx).getMethod(url);
		InterfaceResult result = new InterfaceResult();
		// Any status other than 200 throws. A 200 body that fails JSON parsing is rethrown as
		// ChannelProgramException with a localized message.
		if (baseData.getCode() != 200) {

			throw new ChannelProgramException(TAG, "get UGC List ", baseData);
		} else {
			try {
				result = (InterfaceResult) JsonUtil.parseObjecta(
						baseData.getData(), type);
			} catch (JsonSyntaxException e) {
				throw new ChannelProgramException(ctx.getResources().getString(
						R.string.error_json_resolving), e);
			}
		}
		return result;
	}

}
