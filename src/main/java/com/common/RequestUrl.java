/*
 * Holds the server URL templates as static strings. Each is built when the class loads from the
 * DOMAIN host, most through BASE_URL or CUST_URL, with braced placeholders such as {uid} still in
 * the text. initBaseUrl reads a stored host through DataUtils and passes it to urlReplace.
 * urlReplace rewrites each template it lists by swapping the current DOMAIN text for that host,
 * and only then stores the host in DOMAIN. Every field is a plain static shared by all callers, so
 * a template read before initBaseUrl runs still holds the host from class loading.
 */
package com.common;

import android.content.Context;

import com.norvelor.live.utils.DataUtils;

/**
 * 管理url
 */
public class RequestUrl {

	/**
	 * Host shared by every URL below, read from the system property of this field's full name
	 * (default app.tvguide.example). initBaseUrl may swap it at runtime, which is why these
	 * fields are not final.
	 */
	public static String DOMAIN = System.getProperty("com.common.RequestUrl.DOMAIN", "app.tvguide.example");


	/**
	 * Built once at class load from DOMAIN's value at that moment; the concatenations below copy
	 * the host into each string, so later changes to DOMAIN or BASE_URL do not reach them on their
	 * own.
	 */
	public static String BASE_URL = "https://" + DOMAIN + "/mob2012/l4.php";
	/**
	 * Second endpoint on the same host; only INTERACT_GUESSING and INTERACT_DETAIL are built from
	 * it, using mod and code parameters instead of m and c.
	 */
	public static String CUST_URL = "https://" + DOMAIN + "/mobile.php";
	/**
	 * Braced tokens such as {channelid} and {pdate} are literal text, meant to be replaced with
	 * real values before the request is sent.
	 */
	public static String CHANNEL_PROGRAM_DATA = BASE_URL + "?m=live&c=epg_list&cid={channelid}&pdate={pdate}";
	public static String LANMMU_INFO = BASE_URL + "?m=live&c=pgm_info&lid={lid}";
	public static String CHANNEL_INFO = BASE_URL + "?m=live&c=all&pn={page}&ps={pageSize}";
	/**
	 * Contants.IS_PROVIDER_2 is read once, when this class is initialised, to pick between the
	 * channels query and the default query with a pdate parameter; both forms contain DOMAIN, so
	 * urlReplace handles either.
	 */
	public static String CHANNEL_AREA_INFO = Contants.IS_PROVIDER_2 ? ("https://" + DOMAIN + "/mob2012/l4.php?m=live&c=channels&prov_id={prov_id}") : (BASE_URL + "?m=live&c=default&pdate={pdate}&prov_id={prov_id}");
	/**
	 * Same one-time choice: providers with only area_name, or provider_list with area_name and
	 * vtype.
	 */
	public static String CHANNEL_INFO_BYID_OPERATORS = Contants.IS_PROVIDER_2 ? ("https://" + DOMAIN + "/mob2012/l4.php?m=live&c=providers&area_name={area_name}") : (BASE_URL + "?m=live&c=provider_list&area_name={area_name}&vtype={vtype}");
	public static String CHANNEL_INFO_BYID = BASE_URL + "?m=live&c=channel_info";
	public static String AREA_LIST_INFO = BASE_URL + "?m=live&c=area_list&aid={area_id}";
	public static String CHANEEL_PROGRAM_DETAILS = BASE_URL + "?m=live&c=pgm_details&type={type}&rid={rid}&prov_id={prov_id}&appid={app_id}";
	public static String USER_LOGIN = BASE_URL + "?m=live&c=login&user={username}&pwd={password}&appid={appid}";
	public static String USER_REGISTER = BASE_URL + "?m=live&c=register&user={username}&pwd={password}&appid={appid}";
	public static String SEND_COMMENT = BASE_URL + "?m=live&c=send_comment&uid={uid}";
	public static String PROGRAM_COMMENT = BASE_URL + "?m=live&c=comment_list&pid={program_id}&pn={page_num}&ps={page_size}";
	public static String PROGRAM_WEIBO = BASE_URL + "?m=live&c=pgm_weibo&pid={pid}&pn={page_num}&ps={page_size}";
	public static String TVO_PROGRAM_WEIBO = BASE_URL + "?m=vod&c=pgm_weibo&ep_id={ep_id}&pn={page_num}&ps={page_size}";
	public static String PROGRAM_ARTICLE_LIST = BASE_URL + "?m=live&c=article_list&epg_id={epg_id}&pn={page_no}&ps={page_size}&lanmu_id={lanmu_id}";
	public static String TVO_PROGRAM_ARTICLE_LIST = BASE_URL + "?m=vod&c=article_list&ep_id={ep_id}&pn={page_no}&ps={page_size}";
	public static String TAOBAO_ADVERTISE = BASE_URL + "?m=live&c=advertising&epg_id={epg_id}&cid={cid}&twidth={width}&type=android";
	public static String PROGRAM_ARTICLE = BASE_URL + "?m=live&c=article_details&cid={article_id}";
	public static String USER_WEIBO_BINDING_URL = BASE_URL +"?m=live&c=isexists&type={type}&user={user}";
	public static String BINDING_WEIBO_URL = BASE_URL + "?m=live&c=binding&uid={uid}";
	public static String CHANNEL_CATEGORY = BASE_URL + "?m=live&c=category_list";
	public static String CATEGORY_CHANNEL_INFO = BASE_URL + "?m=live&c=category_type&category={category}&area_id={areaId}";
	public static String SEARCH_CHANNEL_INFO = BASE_URL + "?m=live&c=search_channel";
	public static String USER_WEIBO_UNBINDING_URL = BASE_URL +"?m=live&c=unbinding&type={type}&uid={uid}";
	public static String USER_REMOTE_CONTROL_LIST =BASE_URL +"?m=live&c=control&uid={cookid}";
	public static String USER_UPDATE_REMOTE_CONTROL =BASE_URL +"?m=live&c=update_control&uid={cookid}";
	public static String AREA_CHANNEL_INFO = BASE_URL +"?m=live&c=category_type&area_id={area_id}";
	public static String USER_REMOTE_CONTROL_DATA = BASE_URL +"?m=live&c=area_control&area_id={area_id}";
	public static String AREA_REMOTE_CONTROL_LIST = BASE_URL +"?m=live&c=area_control&area_id={area_id}&prov_id={prov_id}&rc_type={rc_type}&default={default}&dev_type={dev_type}&filter={filter}";
	public static String AREA_FANME_REMOTE_CONTROL_LIST = BASE_URL +"?m=live&c=area_fname&area_id={area_id}&fname={fname}&rc_type={rc_type}&dev_type={dev_type}&filter={filter}";
	public static String REMOTE_CONTROL_LIST_BY_AREA = BASE_URL +"?m=live&c=get_rc_command&area_id={area_id}";
	public static String REMOTE_CONTROL_BY_ID = BASE_URL +"?m=live&c=remote_details&rid={rc_id}&dev_type={dev_type}";
	public static String FNAME_LIST = BASE_URL + "?m=live&c=fname_list&rc_type={rc_type}&dev_type={dev_type}";
	public static String SYS_TIME = BASE_URL +"?m=live&c=init&appid={appid}";
	public static String USER_ENTRY_INFO_URL = BASE_URL + "?m=live&c=user_info&uid={uid}&appid={appid}";
	public static String USER_ENTRY_INFO_UPDATE_URL = BASE_URL +"?m=live&c=update_userinfo&uid={cookid}&appid={appid}";
	public static String APPLICATION_HOME_IMAGES = BASE_URL + "?m=live&c=home_pic&ctype={terminal_type}&ps={size}&appid={appid}&area_id={area_id}";
	public static String CHANNLE_NOW_PLAY_CLASS = BASE_URL + "?m=live&c=lanmu_cats";
	public static String GUESSING = BASE_URL + "?m=live&c=guess_config&cid={cid}&form={form}&aid={aid}&prov_id={prov_id}";
	public static String USER_USE_PROTROL = BASE_URL + "?m=live&c=reg_agr";
	public static String CURRENT_PLAY_PROGRAM = BASE_URL + "?m=live&c=curr_play_pgm&cid={cid}";
	public static String COLUMNS_RECOMMEND = BASE_URL + "?m=live&c=rec_lanmu&appid={appid}";
	/**
	 * Extends COLUMNS_RECOMMEND, giving
	 * BASE_URL?m=live&c=rec_lanmu&appid={appid}&aid={aid}&prov_id={prov_id}; it keeps its own copy
	 * of the host, so urlReplace rewrites it on a separate line.
	 */
	public static String HOT_PROGRAM = COLUMNS_RECOMMEND + "&aid={aid}&prov_id={prov_id}";
	public static String GET_CHANNEL_ID = BASE_URL + "?m=live&c=pgm_info&lid={lid}";
	public static String SHOW_DETAILS = BASE_URL + "?m=vod&c=pgm_details&ep_id={ep_id}";
	public static String OPTION_DETAILS = BASE_URL +"?m=vod&c=paging&ep_id={epgId}&pnum={num}&pn={page}&ps={pageSize}";
	/**
	 * Its host is fixed text rather than DOMAIN, so urlReplace neither lists it nor would change
	 * it.
	 */
	public static String WEIBO_CALL_BACK = "https://www.tvguide.example/";
	/**
	 * Just the DOMAIN root with a trailing slash; urlReplace swaps its host like the others.
	 */
	public static String TENCENT_CALL_BACK = "https://" + DOMAIN + "/";
	public static String TV_OPTION_TAG = BASE_URL + "?m=vod&c=types";
	public static String TV_OPTION_PROGRAM = BASE_URL + "?m=vod&c=hot_pgm&hot={hot}&itype={imgType}&cat_id={catId}&tag_id={tagId}&pn={page}&ps={pagesize}";
	public static String TV_OPTION_SEARCH = BASE_URL + "?m=vod&c=search_pgm&itype={imgType}&keyword={keyword}&pn={page}&ps={pageSize}";
	public static String ALL_REMOTE_CONTROL_TYPE = BASE_URL + "?m=live&c=be_rc_type";
	public static String TV_PLAY_URL = BASE_URL + "?m=vod&c=play_url&purl={url}?src=frbdaldjunest&vid={vid}&type={type}";
	public static String APP_ABORT = BASE_URL + "?m=live&c=appinfo&appid={appid}";
	public static String LEAD_DEVICE = BASE_URL + "?m=help&p={p}&v={v}&t={t}";
	public static String INTERACT_GUESSING = CUST_URL +"?mod=interact&code=lgm&appid={appid}&vid={vid}&aid={aid}&prov_id={prov_id}&uid={uid}";
	//升级包
	public static String APPLICATION_UPDATE_URL = "https://" + DOMAIN + "/d{appid}";
	//图库列表
	public static String PHOTO = "https://" + DOMAIN + "/mobile.php?mod=photo&code=list_photo&app_id={app_id}";
	//点击图库图片跳转
	public static String SIN_PHOTO = "https://" + DOMAIN + "/mob2012/l.php?m=live&c=star_anchor&appid={app_id}";
	//上传用户视频
	public static String UGC_UPLOAD = BASE_URL + "?m=live&c=upload_pgm&uid={uid}&file_name={file_name}";
	//下载用户视频
	public static String UGC_DOWNLOAD = BASE_URL + "?m=live&c=my_ugc&appid={appid}&uid={uid}";
	//UGC
	public static String UGC_LANMU = BASE_URL + "?m=live&c=ugc_lanmu&appid={appid}";
	//启动app数据上传
	public static String APP_DOWNLOAD_COUNT = BASE_URL + "?m=live&c=count_capa&v={version}&old_version={old_version}&channel={channel}&app={app}";

	//app使用点击情况上传
	public static String APP_UPLOAD_DATA = BASE_URL + "?m=live&c=upload_actions&appid={appid}";
	//互动列表
	public static String INTERACT_LIST = BASE_URL + "?m=live&c=list_interact&appid={appid}";
	public static String INTERACT_DETAIL = CUST_URL + "?mod=interact&code=nrtg&proj_id={proj_id}&appid={appid}";


	public static void initBaseUrl(Context context) {

		// The returned string is used as the new host text as it stands, with no format check.
		String urlMd5 = DataUtils.getUrlMd5(context);

		// When Utility.isEmpty accepts the value, or it equals the current host, urlReplace gets
		// DOMAIN itself, so each replace maps the host to itself and nothing changes.
		if (Utility.isEmpty(urlMd5) || urlMd5.equals(DOMAIN)) {
			urlReplace(DOMAIN);
		} else {
			urlReplace(urlMd5);
		}
	}

	/**
	 * Each line below rewrites one field on its own. Templates built from BASE_URL do not follow
	 * it when it changes, and a field not listed here keeps the old host.
	 */
	private static void urlReplace(String urlMd5) {
		CHANNEL_PROGRAM_DATA = CHANNEL_PROGRAM_DATA.replace(DOMAIN, urlMd5);
		CHANNEL_INFO = CHANNEL_INFO.replace(DOMAIN, urlMd5);
		CHANNEL_AREA_INFO = CHANNEL_AREA_INFO.replace(DOMAIN, urlMd5);
		CHANNEL_INFO_BYID = CHANNEL_INFO_BYID.replace(DOMAIN, urlMd5);
		AREA_LIST_INFO = AREA_LIST_INFO.replace(DOMAIN, urlMd5);
		CHANEEL_PROGRAM_DETAILS = CHANEEL_PROGRAM_DETAILS.replace(DOMAIN, urlMd5);
		USER_LOGIN = USER_LOGIN.replace(DOMAIN, urlMd5);
		USER_REGISTER = USER_REGISTER.replace(DOMAIN, urlMd5);
		SEND_COMMENT = SEND_COMMENT.replace(DOMAIN, urlMd5);
		PROGRAM_COMMENT = PROGRAM_COMMENT.replace(DOMAIN, urlMd5);
		PROGRAM_WEIBO = PROGRAM_WEIBO.replace(DOMAIN, urlMd5);
		PROGRAM_ARTICLE_LIST = PROGRAM_ARTICLE_LIST.replace(DOMAIN, urlMd5);
		PROGRAM_ARTICLE = PROGRAM_ARTICLE.replace(DOMAIN, urlMd5);
		USER_WEIBO_BINDING_URL = USER_WEIBO_BINDING_URL.replace(DOMAIN, urlMd5);
		BINDING_WEIBO_URL = BINDING_WEIBO_URL.replace(DOMAIN, urlMd5);
		CHANNEL_CATEGORY = CHANNEL_CATEGORY.replace(DOMAIN, urlMd5);
		CATEGORY_CHANNEL_INFO = CATEGORY_CHANNEL_INFO.replace(DOMAIN, urlMd5);
		SEARCH_CHANNEL_INFO = SEARCH_CHANNEL_INFO.replace(DOMAIN, urlMd5);
		USER_WEIBO_UNBINDING_URL = USER_WEIBO_UNBINDING_URL.replace(DOMAIN, urlMd5);
		USER_REMOTE_CONTROL_LIST = USER_REMOTE_CONTROL_LIST.replace(DOMAIN, urlMd5);
		USER_UPDATE_REMOTE_CONTROL = USER_UPDATE_REMOTE_CONTROL.replace(DOMAIN, urlMd5);
		AREA_CHANNEL_INFO = AREA_CHANNEL_INFO.replace(DOMAIN, urlMd5);
		USER_REMOTE_CONTROL_DATA = USER_REMOTE_CONTROL_DATA.replace(DOMAIN, urlMd5);
		AREA_REMOTE_CONTROL_LIST = AREA_REMOTE_CONTROL_LIST.replace(DOMAIN, urlMd5);
		REMOTE_CONTROL_LIST_BY_AREA = REMOTE_CONTROL_LIST_BY_AREA.replace(DOMAIN, urlMd5);
		REMOTE_CONTROL_BY_ID = REMOTE_CONTROL_BY_ID.replace(DOMAIN, urlMd5);
		SYS_TIME = SYS_TIME.replace(DOMAIN, urlMd5);
		USER_ENTRY_INFO_URL = USER_ENTRY_INFO_URL.replace(DOMAIN, urlMd5);
		USER_ENTRY_INFO_UPDATE_URL = USER_ENTRY_INFO_UPDATE_URL.replace(DOMAIN, urlMd5);
		APPLICATION_HOME_IMAGES = APPLICATION_HOME_IMAGES.replace(DOMAIN, urlMd5);
		CHANNLE_NOW_PLAY_CLASS = CHANNLE_NOW_PLAY_CLASS.replace(DOMAIN, urlMd5);
		GUESSING = GUESSING.replace(DOMAIN, urlMd5);
		USER_USE_PROTROL = USER_USE_PROTROL.replace(DOMAIN, urlMd5);
		CURRENT_PLAY_PROGRAM = CURRENT_PLAY_PROGRAM.replace(DOMAIN, urlMd5);
		COLUMNS_RECOMMEND = COLUMNS_RECOMMEND.replace(DOMAIN, urlMd5);
		GET_CHANNEL_ID = GET_CHANNEL_ID.replace(DOMAIN, urlMd5);
		// BASE_URL's place in this order does not matter, since the templates built from it were
		// copied at class load and each is rewritten on its own line.
		BASE_URL = BASE_URL.replace(DOMAIN, urlMd5);
		TENCENT_CALL_BACK = TENCENT_CALL_BACK.replace(DOMAIN, urlMd5);
		TV_OPTION_TAG = TV_OPTION_TAG.replace(DOMAIN, urlMd5);
		TV_OPTION_PROGRAM = TV_OPTION_PROGRAM.replace(DOMAIN, urlMd5);
		TV_OPTION_SEARCH = TV_OPTION_SEARCH.replace(DOMAIN, urlMd5);
		SHOW_DETAILS = SHOW_DETAILS.replace(DOMAIN, urlMd5);
		OPTION_DETAILS = OPTION_DETAILS.replace(DOMAIN, urlMd5);
		ALL_REMOTE_CONTROL_TYPE = ALL_REMOTE_CONTROL_TYPE.replace(DOMAIN, urlMd5);
		TV_PLAY_URL = TV_PLAY_URL.replace(DOMAIN, urlMd5);
		HOT_PROGRAM = HOT_PROGRAM.replace(DOMAIN, urlMd5);
		FNAME_LIST = FNAME_LIST.replace(DOMAIN, urlMd5);
		AREA_FANME_REMOTE_CONTROL_LIST = AREA_FANME_REMOTE_CONTROL_LIST.replace(DOMAIN, urlMd5);
		TVO_PROGRAM_ARTICLE_LIST = TVO_PROGRAM_ARTICLE_LIST.replace(DOMAIN, urlMd5);
		TAOBAO_ADVERTISE = TAOBAO_ADVERTISE.replace(DOMAIN, urlMd5);
		CHANNEL_INFO_BYID_OPERATORS = CHANNEL_INFO_BYID_OPERATORS.replace(DOMAIN, urlMd5);
		TVO_PROGRAM_WEIBO = TVO_PROGRAM_WEIBO.replace(DOMAIN, urlMd5);
		APP_ABORT = APP_ABORT.replace(DOMAIN, urlMd5);
		INTERACT_GUESSING = INTERACT_GUESSING.replace(DOMAIN, urlMd5);
		LEAD_DEVICE = LEAD_DEVICE.replace(DOMAIN, urlMd5);
		SIN_PHOTO = SIN_PHOTO.replace(DOMAIN, urlMd5);
		LANMMU_INFO = LANMMU_INFO.replace(DOMAIN, urlMd5);
		APPLICATION_UPDATE_URL = APPLICATION_UPDATE_URL.replace(DOMAIN, urlMd5);
		PHOTO = PHOTO.replace(DOMAIN, urlMd5);
		UGC_UPLOAD = UGC_UPLOAD.replace(DOMAIN, urlMd5);
		UGC_DOWNLOAD = UGC_DOWNLOAD.replace(DOMAIN, urlMd5);
		UGC_LANMU = UGC_LANMU.replace(DOMAIN, urlMd5);
		// replaceAll, unlike replace above, reads DOMAIN as a regular expression, where each dot
		// matches any character. It also reads urlMd5 as a replacement pattern, where $ and
		// backslash have special meaning.
		APP_DOWNLOAD_COUNT = APP_DOWNLOAD_COUNT.replaceAll(DOMAIN, urlMd5);
		APP_UPLOAD_DATA = APP_UPLOAD_DATA.replaceAll(DOMAIN, urlMd5);
		INTERACT_LIST = INTERACT_LIST.replaceAll(DOMAIN, urlMd5);
		INTERACT_DETAIL = INTERACT_DETAIL.replaceAll(DOMAIN, urlMd5);

		// Must come last: every replace above searches for the old DOMAIN text, so updating it
		// first would make them look for the new host and leave the templates unchanged. A later
		// call then swaps from this host.
		DOMAIN = urlMd5;
	}
}
