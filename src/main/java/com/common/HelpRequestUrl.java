/*
 * Holds the app's server and help-page URLs as public static strings, built once at class load
 * from a host name that a system property can override. Request templates carry brace placeholders
 * such as {version} that this class leaves unfilled. initBaseUrl later swaps the host inside three
 * of the templates and records the new host in DOMAIN, so each later call matches against the last
 * host set.
 */
package com.common;

import android.content.Context;

public class HelpRequestUrl {
	/**
	 * Read once during class initialization. BASE_URL, CUST_URL and the URLs built from them take
	 * this value at that moment, and later changes to DOMAIN do not rebuild them.
	 */
	public static String DOMAIN = System.getProperty("com.common.HelpRequestUrl.DOMAIN", "app.irhub.example");

	public static String BASE_URL = "https://" + DOMAIN + "/mob2012/l4.php";
	public static String CUST_URL = "https://" + DOMAIN + "/mobile.php";

	public static String APP_DOWNLOAD_COUNT = BASE_URL
			+ "?m=live&c=count_capa&v={version}&old_version={old_version}&channel={channel}&app={app}";

	public static String APP_UPLOAD_DATA = BASE_URL
			+ "?m=live&c=upload_actions&appid={appid}";

	public static String HELP_ZERO = "https://www.irhub.example/help/all/android/1002/10100.html";
	public static String FEEDBACK = "https://www.irhub.example/help/all/android/1001/feedback.html";
	public static String HELP_DRIVERS = "https://www.irhub.example/help/all/android/1002/10200.html";
	public static String HELP_DRIVER_IR = "https://www.irhub.example/help/all/android/1002/10201.html";
	public static String HELP_DRIVER_AUDIO = "https://www.irhub.example/help/all/android/1002/10202.html";
	public static String HELP_DRIVER_WIFI = "https://www.irhub.example/help/all/android/1002/10204.html";
	public static String HELP_DRIVER_BT = "https://www.irhub.example/help/all/android/1002/10203.html";
	public static String HELP_DEVICETYPE = "https://www.irhub.example/help/all/android/1002/10400.html";
	public static String HELP_SELECTED_FNAME = "https://www.irhub.example/help/all/android/1002/10600.html";
	public static String HELP_PROVIDER_EDIT = "https://www.irhub.example/help/all/android/1002/10500.html";
	public static String HELP_EDIT_CHANNEL = "https://www.irhub.example/help/help/cl.html";
	public static String HELP_MATCH_STB = "https://www.irhub.example/help/all/android/1002/10700.html";
	public static String HELP_MATCH_TV = "https://www.irhub.example/help/all/android/1002/10701.html";
	public static String HELP_MATCH_AIRCONDITION = "https://www.irhub.example/help/all/android/1002/10702.html";
	public static String HELP_MATCH_DVD = "https://www.irhub.example/help/all/android/1002/10703.html";
	public static String HELP_MATCH_AUDIO = "https://www.irhub.example/help/all/android/1002/10704.html";
	public static String HELP_MATCH_PROJECTOR = "https://www.irhub.example/help/all/android/1002/10705.html";
	public static String HELP_MATCH_IPTV = "https://www.irhub.example/help/all/android/1002/10706.html";
	public static String HELP_MATCH_BOX = "https://www.irhub.example/help/all/android/1002/10707.html";
	public static String HELP_MATCH_SATV = "https://www.irhub.example/help/all/android/1002/10708.html";
	public static String HELP_MATCH_FAN = "https://www.irhub.example/help/all/android/1002/10709.html";
	public static String HELP_MATCH_LIGHT = "https://www.irhub.example/help/all/android/1002/10710.html";
	public static String HELP_MATCH_SWEEPER = "https://www.irhub.example/help/all/android/1002/10711.html";
	public static String HELP_MATCH_AIRPURIFIER = "https://www.irhub.example/help/all/android/1002/10712.html";
	public static String HELP_YKCENTER_CONFIG = "https://www.irhub.example/help/all/ykzx.html";
	public static String HELP_YKCENTER_STUDY = "https://www.irhub.example/help/all/ykzx/1001/30100.html";

	public static String LIVE_SHOP = "https://www.irhub.example/mobile.php?mod=mall&code=mallindex";

	public static String HELP_URL = "0000000000";

	/**
	 * Built from the initial BASE_URL and never passed through urlReplace, so it keeps the first
	 * host.
	 */
	public static String IMEI_UNBIND = BASE_URL + "?m=live&c=unbind";

	public static String WORK_URL = "https://www.irhub.example/help/calvirio/work.html";
	// 淘宝推荐
	public static String TAOBAO_URL = "https://www.irhub.example/s2.html";
	// 业务权限认证
	public static String BUSINESS_AUTH = BASE_URL
			+ "?m=live&c=auth&authcode={authcode}&authappid={authappid}";
	
	public static String WIFI_STYLE = BASE_URL
			+ "?m=vod&c=vod_cats&tv_appid={tv_appid}";

	/**
	 * Also keeps the initial host after initBaseUrl switches to another, unlike WIFI_STYLE, which
	 * shares the same BASE_URL prefix.
	 */
	public static String WIFI_CONTENT_LIST = BASE_URL
			+ "?m=vod&c=column_type&hot=1&itype=0&cat_id={cat_id}&tv_appid={tv_appid}&tag_id=0&pn={pn}&ps={ps}";
	
	public static String TV_APP_CONTENT = BASE_URL + "?m=vod&c=tv_app&tv_id={tv_id}";

	/**
	 * The context argument is not read. An empty domain, or one equal to DOMAIN, goes to
	 * urlReplace(DOMAIN), which replaces the host with itself and leaves every URL unchanged. For
	 * example, a first call with "app.irhub.example" changes nothing.
	 */
	public static void initBaseUrl(Context context, String domain) {
		if (!Utility.isEmpty(domain) && !domain.equals(DOMAIN)) {
			urlReplace(domain);
		} else {
			urlReplace(DOMAIN);
		}
	}

	// Only these three URLs follow a changed host; the others keep the initial one.
	private static void urlReplace(String newDomain) {
		// replaceAll treats the old host as a regular expression, so each dot in it matches any
		// character. Every occurrence of the host in the string is replaced.
		APP_DOWNLOAD_COUNT = APP_DOWNLOAD_COUNT.replaceAll(DOMAIN, newDomain);
		BUSINESS_AUTH = BUSINESS_AUTH.replaceAll(DOMAIN, newDomain);
		WIFI_STYLE = WIFI_STYLE.replaceAll(DOMAIN, newDomain);
		// Updated only after the three replacements, because they search for the old host.
		// Assigning first would make them look for the new host and change nothing.
		DOMAIN = newDomain;
	}
}
