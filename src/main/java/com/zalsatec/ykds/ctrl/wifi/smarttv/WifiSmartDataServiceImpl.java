/*
 * Wraps three HTTP GET endpoints that return lists of WiFi smart TV content. Each method fills the
 * placeholders of a URL template from HelpRequestUrl, fetches it through HttpUtil.getMethod,
 * throws YkanException unless the code is 200, and parses the data field as a JSON list of the
 * wanted type. A JsonSyntaxException becomes a YkanException carrying the error_json_resolving
 * string.
 */
package com.zalsatec.ykds.ctrl.wifi.smarttv;

import android.content.Context;

import com.common.HelpRequestUrl;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.norvelor.live.R;
import com.norvelor.live.utils.HttpUtil;
import com.zalsatec.ykds.sys.exception.YkanException;
import com.zalsatec.ykds.sys.model.HttpBaseData;
import com.zalsatec.ykds.sys.utils.JsonUtil;
import com.zalsatec.ykds.sys.utils.Logger;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * WiFi智能内容相关操作请求API
 */
public class WifiSmartDataServiceImpl {

	private static final String TAG = WifiSmartDataServiceImpl.class
			.getSimpleName();
	private HttpUtil httpUtil;
	private Context mContext;

	public WifiSmartDataServiceImpl(Context mContext) {
		super();
		this.mContext = mContext;

		httpUtil = new HttpUtil(mContext);
	}

	/**
	 * 获取WiFi智能APP分组
	 * 
	 * @param tvAppId
	 *            APPID
	 */

	public List<WifiContentStyle> getWifiContentStyles(int tvAppId)
			throws YkanException {

		String url = HelpRequestUrl.WIFI_STYLE;
		// String.replace swaps every occurrence, so an id of 7 turns "{tv_appid}" into "7"
		// wherever it appears in the template.
		url = url.replace("{tv_appid}", "" + tvAppId);

		HttpBaseData httpBaseData = httpUtil.getMethod(url);
		// This empty list is replaced by the parse result, so the method returns whatever
		// JsonUtil.parseObjecta produces.
		List<WifiContentStyle> wifiContentStyles = new ArrayList<WifiContentStyle>();
		Logger.i(TAG, "url:" + url + " code:" + httpBaseData.getCode());

		// Any non-200 code aborts before parsing, and the whole response is passed to the
		// exception.
		if (httpBaseData.getCode() != 200) {
			throw new YkanException(TAG, "register", httpBaseData);
		}

		try {
			// The anonymous TypeToken subclass keeps the generic List element type that erasure
			// would otherwise drop, so Gson builds WifiContentStyle items.
			Type type = new TypeToken<List<WifiContentStyle>>() {
			}.getType();

			wifiContentStyles = (List<WifiContentStyle>) JsonUtil.parseObjecta(httpBaseData.getData(),
					type);

		} catch (JsonSyntaxException e) {
			throw new YkanException(mContext.getResources().getString(
					R.string.error_json_resolving), e);
		}

		return wifiContentStyles;

	}

	/**
	 * 根据分组获取WiFi智能APP列表
	 * 
	 * @param cat_id
	 *            分类id,获取wifi内容类型列表接口
	 * @param tv_appid
	 *            电视APPID
	 */
	public List<WifiDetailsContent> getWifiDetailsContents(int cat_id,
			int tv_appid, int pn, int ps) throws YkanException {
		// Four placeholders are filled in turn; for example, cat_id 3, tv_appid 12, pn 1 and ps 20
		// replace {cat_id}, {tv_appid}, {pn} and {ps}.
		String url = HelpRequestUrl.WIFI_CONTENT_LIST;
		url = url.replace("{cat_id}", "" + cat_id);
		url = url.replace("{tv_appid}", "" + tv_appid);
		url = url.replace("{pn}", "" + pn);
		url = url.replace("{ps}", "" + ps);
		HttpBaseData httpBaseData = httpUtil.getMethod(url);
		List<WifiDetailsContent> wifiDetailsContents = new ArrayList<WifiDetailsContent>();
		Logger.i(TAG, "url:" + url + " code:" + httpBaseData.getCode());

		// Same status check and parsing rules as getWifiContentStyles.
		if (httpBaseData.getCode() != 200) {
			throw new YkanException(TAG, "register", httpBaseData);
		}

		try {
			Type type = new TypeToken<List<WifiDetailsContent>>() {
			}.getType();

			wifiDetailsContents = (List<WifiDetailsContent>) JsonUtil.parseObjecta(httpBaseData.getData(),
					type);
			Logger.i(TAG, "wifiDetailsContents:" + wifiDetailsContents);

		} catch (JsonSyntaxException e) {
			throw new YkanException(mContext.getResources().getString(
					R.string.error_json_resolving), e);
		}

		return wifiDetailsContents;

	}

	/**
	 * 获取平台分配给WiFi智能APP
	 */
	public List<WifiTvAppContent> getWifiTvAppContents(int tvId)
			throws YkanException {
		String url = HelpRequestUrl.TV_APP_CONTENT;
		// Only {tv_id} is substituted here; the request, status check and parse steps match the
		// other two methods.
		url = url.replace("{tv_id}", "" + tvId);

		HttpBaseData httpBaseData = httpUtil.getMethod(url);
		List<WifiTvAppContent> wifiTvAppContents = new ArrayList<WifiTvAppContent>();
		Logger.i(TAG, "url:" + url + " code:" + httpBaseData.getCode());

		if (httpBaseData.getCode() != 200) {
			throw new YkanException(TAG, "register", httpBaseData);
		}

		try {
			Type type = new TypeToken<List<WifiTvAppContent>>() {
			}.getType();

			wifiTvAppContents = (List<WifiTvAppContent>) JsonUtil.parseObjecta(httpBaseData.getData(),
					type);

		} catch (JsonSyntaxException e) {
			throw new YkanException(mContext.getResources().getString(
					R.string.error_json_resolving), e);
		}

		return wifiTvAppContents;

	}
}
