/*
 * Holds the app's server request URLs as public static strings, most of them built when the class
 * loads from DOMAIN plus a script path and a query whose {placeholder} parts callers fill in.
 * DOMAIN comes from a system property, with a fallback host. initBaseUrl looks up a stored domain
 * through DataUtils and passes the chosen host to urlReplace. urlReplace rewrites the old host in
 * each DOMAIN-based field and then stores the new host in DOMAIN. Each concatenated field is its
 * own copy made at load time, so the fields must be rewritten one by one. The help page fields are
 * taken from HelpRequestUrl and do not follow DOMAIN.
 */
package com.norvelor.live;

import android.content.Context;

import com.common.HelpRequestUrl;
import com.norvelor.live.utils.DataUtils;
import com.common.Utility;

/**
 * 所有有关的接口url
 */
public class RequestUrl {
	// 服务器域名
	public static String DOMAIN = System.getProperty("com.norvelor.live.RequestUrl.DOMAIN", "www.remote-service.example");

	/**
	 * 返回网页连接，已经加了 "http://"
	 */
	public static String BASE_URL = "http://" + DOMAIN + "/mob2012/l3.php";
	/**
	 * A second entry script on the same host as BASE_URL, which INTERACT_GUESSING and
	 * INTERACT_DETAIL append their queries to. urlReplace rewrites those two fields but never
	 * reassigns CUST_URL itself, so this field keeps the load-time host after a domain change.
	 */
	public static String CUST_URL = "http://" + DOMAIN + "/mobile.php";

	// 获取频道节目列表信息
	/**
	 * 通过频道id和日期获取该频道的节目列表
	 * cid:频道ID
	 * pdate:节目单日期
	 */
	public static String CHANNEL_PROGRAM_DATA = BASE_URL
			+ "?m=live&c=epg_list&cid={channelid}&pdate={pdate}";
	/**
	 * 通过栏目id获得节目，主要是指节目的名字
	 */
	public static String LANMMU_INFO = BASE_URL
			+ "?m=live&c=pgm_info&lid={lid}";

	/**
	 * 获取频道列表（分页）
	 * pn:第几页
	 * ps:每页几个频道
	 */
	public static String CHANNEL_INFO = BASE_URL
			+ "?m=live&c=all&pn={page}&ps={pageSize}";
	
	/**
	 * 根据默认地区id获取频道信息
	 * pdate:日期
	 * prov_id:地区id
	 */
	public static String CHANNEL_AREA_INFO = BASE_URL
			+ "?m=live&c=default&pdate={pdate}&prov_id={prov_id}";
	
	/**
	 * 获取运营商列表 area_name:地区名称 vtype:直播类型
	 */
	public static String CHANNEL_INFO_BYID_OPERATORS = BASE_URL 
			+ "?m=live&c=provider_list&area_name={area_name}&vtype={vtype}";
	/**
	 * 根据频道ID获取频道信息
	 * chid:频道id
	 * vtype:直播类型
	 */
	public static String CHANNEL_INFO_BYID = BASE_URL
			+ "?m=live&c=channel_info";
	
	/**
	 * 获取地区列表信息
	 * area_id 地区id
	 */
	public static String AREA_LIST_INFO = BASE_URL
			+ "?m=live&c=area_list&aid={area_id}";

	/**
	 * 获取节目单详情
	 * appid:应用ID，
	 * rid:节目单ID
	 * type:请求类型
	 * prov_id：地区id
	 */
	public static String CHANEEL_PROGRAM_DETAILS = BASE_URL
			+ "?m=live&c=pgm_details&type={type}&rid={rid}&prov_id={prov_id}&appid={app_id}";

	/**
	 * 用户登录
	 * username:用户名，即邮箱
	 * password:密码
	 */
	public static String USER_LOGIN = BASE_URL
			+ "?m=live&c=login&user={username}&pwd={password}&appid={appid}";
	/**
	 * 注册
	 * username:用户名，即邮箱
	 * password登入密码
	 */
	public static String USER_REGISTER = BASE_URL
			+ "?m=live&c=register&user={username}&pwd={password}&appid={appid}";

	/**
	 * 发表评论，传送进一个Map集合， key分别为pid---节目单ID 
	 * 						  cont---评论内容 
	 * 						  check----解析为String 		   
	 * 						  uname----用户名 是邮箱方式登入可以为空 
	 * 						  from----表示应用ID 
	 * 						  aid----父评论的ID 
	 * 						  cookid----用户身份ID
	 */
	public static String SEND_COMMENT = BASE_URL
			+ "?m=live&c=send_comment&uid={uid}";


	/**
	 * 获取节目评论列表
	 * program_id:节目单的ID
	 * page_num:分页,第几页
	 * page_size:分页,每页多少条
	 */
	public static String PROGRAM_COMMENT = BASE_URL
			+ "?m=live&c=comment_list&pid={program_id}&pn={page_num}&ps={page_size}";
	/**
	 * 获取节目单微薄
	 * pid:节目单ID
	 * page_num：分页，第几页
	 * page_size：分页，每页多少条
	 */
	public static String PROGRAM_WEIBO = BASE_URL
			+ "?m=live&c=pgm_weibo&pid={pid}&pn={page_num}&ps={page_size}";
	
	//点播微薄
	public static String TVO_PROGRAM_WEIBO = BASE_URL 
			+"?m=vod&c=pgm_weibo&ep_id={ep_id}&pn={page_num}&ps={page_size}";

	/**
	 * 获取节目单文章列表（分页）（栏目列表接口）
	 * epg_id:节目单ID
	 * page_no:分页
	 * page_size:分页
	 * lanmu_id:栏目ID
	 */
	public static String PROGRAM_ARTICLE_LIST = BASE_URL
			+ "?m=live&c=article_list&epg_id={epg_id}&pn={page_no}&ps={page_size}&lanmu_id={lanmu_id}";

	//点播文章列表
	public static String TVO_PROGRAM_ARTICLE_LIST = BASE_URL
			+ "?m=vod&c=article_list&ep_id={ep_id}&pn={page_no}&ps={page_size}";



	//获取淘宝海报接口
	public static String TAOBAO_ADVERTISE = BASE_URL
			+ "?m=live&c=advertising&epg_id={epg_id}&cid={cid}&twidth={width}&type=android";

	/**
	 * 获取节目单文章（单个）
	 * cid:文章ID
	 */
	public static String PROGRAM_ARTICLE = BASE_URL
			+ "?m=live&c=article_details&cid={article_id}";

	/**
	 * type:qq--腾讯 sina--新浪
	 * user:用户ID
	 * 判断当前的身份ID有没有绑定微博用户
	 */
	public static String USER_WEIBO_BINDING_URL = BASE_URL
			+ "?m=live&c=isexists&type={type}&user={user}";
	/**
	 * type:sina--新浪  qq--腾讯
	 * uid:用户cookid
	 */
	public static String BINDING_WEIBO_URL = BASE_URL
			+ "?m=live&c=binding&uid={uid}";
	/**
	 *  获取所有节目分类
	 */
	public static String CHANNEL_CATEGORY = BASE_URL
			+ "?m=live&c=category_list";
	/**
	 * 根据分类获取频道--收藏/分类接口
	 * category:分类ID,所有分类列表
	 * area_id:地区ID,若该项为空，则使用默认地区处理
	 */
	public static String CATEGORY_CHANNEL_INFO = BASE_URL 
			+ "?m=live&c=category_type&category={category}&area_id={areaId}";
	/**
	 * 搜索频道或节目
	 * type:类型 program--节目  channel--频道
	 * kw:关键字
	 */
	public static String SEARCH_CHANNEL_INFO = BASE_URL
			+ "?m=live&c=search_channel";
	/**
	 * type:sina--新浪  qq--腾讯
	 * uid:cookid
	 */
	public static String USER_WEIBO_UNBINDING_URL = BASE_URL
			+ "?m=live&c=unbinding&type={type}&uid={uid}";
	/**
	 * 获取用户遥控器码库列表
	 * uid:用户cookid
	 */
	public static String USER_REMOTE_CONTROL_LIST = BASE_URL
			+ "?m=live&c=control&uid={cookid}";
	/**
	 * 更新用户遥控器
	 * uid:用户cookid
	 * rc:遥控器ID
	 * dev_id:设备ID
	 */
	public static String USER_UPDATE_REMOTE_CONTROL = BASE_URL
			+ "?m=live&c=update_control&uid={cookid}";

	/**
	 * 根据地区获取分类列表
	 * area_id:默认地区id
	 * 获取收藏接口
	 */
	public static String AREA_CHANNEL_INFO = BASE_URL
			+ "?m=live&c=category_type&area_id={area_id}";

	/**
	 * 获取默认地区码库数据
	 * area_id 默认地区id
	 */
	public static String USER_REMOTE_CONTROL_DATA = BASE_URL
			+ "?m=live&c=area_control&area_id={area_id}";
	/**
	 * 获取默认地区码库列表
	 * area_id:默认地区id
	 * prov_id:省id
	 * rc_type:遥控器类型
	 * default:是否需要默认遥控列表
	 * dev_type:设备类型
	 * filter:是否需要进行过滤，0不过滤，1过滤
	 */
	public static String AREA_REMOTE_CONTROL_LIST = BASE_URL
			+ "?m=live&c=area_control&area_id={area_id}&prov_id={prov_id}&rc_type={rc_type}&default={default}&dev_type={dev_type}&filter={filter}";
	/**
	 * 获取厂商遥控数据列表
	 * area_id:默认地区ID编号
	 * fname:通过fname获取遥控列表
	 */
	public static String AREA_FANME_REMOTE_CONTROL_LIST = BASE_URL 
			+ "?m=live&c=area_fname&area_id={area_id}&fname={fname}&rc_type={rc_type}&dev_type={dev_type}&filter={filter}";
	/**
	 * 根据默认id获取遥控数据
	 * area_id:默认地区ID编号
	 */
	public static String REMOTE_CONTROL_LIST_BY_AREA = BASE_URL
			+ "?m=live&c=get_rc_command&area_id={area_id}";
	/**
	 * 根据遥控器ID获取遥控器详情
	 * rid:遥控器ID
	 * dev_type:遥控器类型
	 */
	public static String REMOTE_CONTROL_BY_ID = BASE_URL
			+ "?m=live&c=remote_details&rid={rc_id}&dev_type={dev_type}";

	//根据遥控器类型及设备类型，获取厂商列表
	public static String FNAME_LIST = BASE_URL
			+ "?m=live&c=fname_list&rc_type={rc_type}&dev_type={dev_type}";

	/**
	 * 获取服务器系统的时间
	 */
	public static String SYS_TIME = BASE_URL + "?m=live&c=init&appid={appid}";

	/**
	 * 获取该appid对应的入口信息(积分,配置等)
	 */
	public static String USER_ENTRY_INFO_URL = BASE_URL
			+ "?m=live&c=user_info&uid={uid}&appid={appid}";
	/**
	 * 更新现屏用户头像
	 * uid：用户ID COOKID
	 */
	public static String USER_ENTRY_INFO_UPDATE_URL = BASE_URL
			+ "?m=live&c=update_userinfo&uid={cookid}&appid={appid}";

	/**
	 * 获得首页的图片
	 * ctype:默认为1，PAD的为2
	 * ps:显示几张图片
	 */
	public static String APPLICATION_HOME_IMAGES = BASE_URL
			+ "?m=live&c=home_pic&ctype={terminal_type}&ps={size}&appid={appid}&area_id={area_id}";
	/**
	 * 获取正在播出节目所属分类列表
	 */
	public static String CHANNLE_NOW_PLAY_CLASS = BASE_URL
			+ "?m=live&c=lanmu_cats";

	/**
	 * 获取频道中推荐的栏目
	 * cid 频道ID
	 */
	public static String GUESSING = BASE_URL
			+ "?m=live&c=guess_config&cid={cid}&form={form}&aid={aid}&prov_id={prov_id}";

	/**
	 * 查询用户相关的协议
	 */
	public static String USER_USE_PROTROL = BASE_URL + "?m=live&c=reg_agr";

	/**
	 * 获取频道当前正在播出的节目
	 * cid:频道id
	 */
	public static String CURRENT_PLAY_PROGRAM = BASE_URL
			+ "?m=live&c=curr_play_pgm&cid={cid}";
	/**
	 * 获取推荐栏目
	 * appid:应用ID
	 */
	public static String COLUMNS_RECOMMEND = BASE_URL + "?m=live&c=rec_lanmu&appid={appid}";

	/**
	 * 获取精彩节目
	 * appid:应用ID
	 * aid:地区id
	 * prov_id:省id
	 */
	public static String HOT_PROGRAM = COLUMNS_RECOMMEND + "&aid={aid}&prov_id={prov_id}";

	/**
	 * 获得当前播放节目的节目单列表
	 * lid:栏目ID
	 */
	public static String GET_CHANNEL_ID = BASE_URL
			+ "?m=live&c=pgm_info&lid={lid}";
	
	//点播 地址
	//点播频道 节目列表接口
	public static String SHOW_DETAILS=BASE_URL +
			"?m=vod&c=pgm_details&ep_id={ep_id}";
	//点播频道 显示列表接口 
	public static String OPTION_DETAILS = BASE_URL +
			"?m=vod&c=paging&ep_id={epgId}&pnum={num}&pn={page}&ps={pageSize}";
	
	
	
	/**
	 * A fixed literal rather than a string built from DOMAIN, and urlReplace leaves it alone, so
	 * its host stays the same whatever initBaseUrl finds. TENCENT_CALL_BACK below does follow the
	 * domain.
	 */
	public static String WEIBO_CALL_BACK = "http://www.remote-service.example/";
	/**
	 * The bare host root with a trailing slash. It is built from DOMAIN, so urlReplace moves it to
	 * the new host together with the request URLs.
	 */
	public static String TENCENT_CALL_BACK = "http://"+DOMAIN+"/";
	//获取点播所有分类标签:
	public static String TV_OPTION_TAG=BASE_URL+
			"?m=vod&c=types";
	//点播列表接口 
	public static String TV_OPTION_PROGRAM=BASE_URL+
			"?m=vod&c=hot_pgm&hot={hot}&itype={imgType}&cat_id={catId}&tag_id={tagId}&pn={page}&ps={pagesize}";
	//搜索列表接口  
	public static String TV_OPTION_SEARCH=BASE_URL
			+ "?m=vod&c=search_pgm&itype={imgType}&keyword={keyword}&pn={page}&ps={pageSize}";
	
	//获取遥控器码库类型
	public static String ALL_REMOTE_CONTROL_TYPE = BASE_URL
			+ "?m=live&c=be_rc_type";
	
	//点播播放地址
	public static String TV_PLAY_URL = BASE_URL
			+ "?m=vod&c=play_url&purl={url}?src=frbdaldjunest&vid={vid}&type={type}";
	
	//作废检查接口
	public static String APP_ABORT = BASE_URL +
			"?m=live&c=appinfo&appid={appid}"; 
	//读码引导页面
	public static String LEAD_DEVICE = BASE_URL +
			"?m=help&p={p}&v={v}&t={t}";
	
	//获奖人员查询 interact
	public static String INTERACT_GUESSING = CUST_URL+
			"?mod=interact&code=lgm&appid={appid}&vid={vid}&aid={aid}&prov_id={prov_id}&uid={uid}";
	

	//应用是否需要升级提示的访问地址
	public static String APPLICATION_UPDATE_URL=
					"http://"+DOMAIN+"/d{appid}";
	//海报接口
	public static String PHOTO=
					"http://"+DOMAIN+"/" +
					"mobile.php?mod=photo&code=list_photo&app_id={app_id}";
	
	/***
	 * 主播海报接口
	 */
	public static String SIN_PHOTO=
					"http://"+DOMAIN+"/" +
					"mob2012/l.php?m=live&c=star_anchor&appid={app_id}";
	
	/**
	 * 上传节目单接口
	 */
	public static String UGC_UPLOAD = BASE_URL
			+ "?m=live&c=upload_pgm&uid={uid}&file_name={file_name}";
	/**
	 * 下载节目单接口
	 */
	public static String UGC_DOWNLOAD = BASE_URL
			+ "?m=live&c=my_ugc&appid={appid}&uid={uid}";
	/**
	 * UGC栏目列表接口
	 */
	public static String UGC_LANMU = BASE_URL
		+ "?m=live&c=ugc_lanmu&appid={appid}";
	
	//==================推广的接口===================//
	/**
	 * 应用程序下载次数
	 */
	public static String APP_DOWNLOAD_COUNT=BASE_URL+
			"?m=live&c=count_capa&v={version}&old_version={old_version}&channel={channel}&app={app}";
	/**
	 * 应用程序中上传本地安装的应用
	 */
	public static String APP_UPLOAD_DATA=BASE_URL+
			"?m=live&c=upload_actions&appid={appid}";
	
	
	//互动
	/***
	 * 应用中获取互动活动
	 */
	public static String INTERACT_LIST=BASE_URL+
			"?m=live&c=list_interact&appid={appid}";
	/***
	 * 互动详情
	 */
	public static String INTERACT_DETAIL=CUST_URL+
			"?mod=interact&code=nrtg&proj_id={proj_id}&appid={appid}";
	

	/*
	 * Help pages of the older setup steps: 1 connect the driver, 2 choose it, 3 the device type,
	 * 4 the provider, 5 the brand (one page for every driver and type), 6 matching. They are the
	 * pages HelpRequestUrl names for these steps.
	 */
	public static String HELP_ONE_IR = HelpRequestUrl.HELP_DRIVER_IR;
	/**
	 * Each of these takes the value HelpRequestUrl's field has when this class initialises, and a
	 * later reassignment there is not seen here. urlReplace never rewrites these fields, so their
	 * host does not follow DOMAIN.
	 */
	public static String HELP_ONE_AUDIO = HelpRequestUrl.HELP_DRIVER_AUDIO;
	public static String HELP_ONE_BT = HelpRequestUrl.HELP_DRIVER_BT;
	public static String HELP_TWO = HelpRequestUrl.HELP_DRIVERS;
	public static String HELP_THREE = HelpRequestUrl.HELP_DEVICETYPE;
	public static String HELP_FOUR = HelpRequestUrl.HELP_PROVIDER_EDIT;
	/**
	 * Holds the same page as HELP_FOUR, so changing one does not change the other.
	 */
	public static String HELP_FOUR_WHAT = HelpRequestUrl.HELP_PROVIDER_EDIT;
	/**
	 * All 36 driver and device-type fields from here to HELP_FIVE_BT_SATV resolve to the single
	 * HELP_SELECTED_FNAME page. Callers can still pick a field by driver and type, and a
	 * combination can get its own page by changing only its line.
	 */
	public static String HELP_FIVE_IR_AIR = HelpRequestUrl.HELP_SELECTED_FNAME;
	public static String HELP_FIVE_IR_LIGHT = HelpRequestUrl.HELP_SELECTED_FNAME;
	public static String HELP_FIVE_IR_DVD = HelpRequestUrl.HELP_SELECTED_FNAME;
	public static String HELP_FIVE_IR_FAN = HelpRequestUrl.HELP_SELECTED_FNAME;
	public static String HELP_FIVE_IR_IPTV = HelpRequestUrl.HELP_SELECTED_FNAME;
	public static String HELP_FIVE_IR_PRO = HelpRequestUrl.HELP_SELECTED_FNAME;
	public static String HELP_FIVE_IR_STB = HelpRequestUrl.HELP_SELECTED_FNAME;
	public static String HELP_FIVE_IR_TV = HelpRequestUrl.HELP_SELECTED_FNAME;
	public static String HELP_FIVE_IR_SWEEPER = HelpRequestUrl.HELP_SELECTED_FNAME;
	public static String HELP_FIVE_IR_BOX = HelpRequestUrl.HELP_SELECTED_FNAME;
	public static String HELP_FIVE_IR_AUDIO = HelpRequestUrl.HELP_SELECTED_FNAME;
	public static String HELP_FIVE_IR_SATV = HelpRequestUrl.HELP_SELECTED_FNAME;
	public static String HELP_FIVE_AUDIO_AIR = HelpRequestUrl.HELP_SELECTED_FNAME;
	public static String HELP_FIVE_AUDIO_LIGHT = HelpRequestUrl.HELP_SELECTED_FNAME;
	public static String HELP_FIVE_AUDIO_DVD = HelpRequestUrl.HELP_SELECTED_FNAME;
	public static String HELP_FIVE_AUDIO_FAN = HelpRequestUrl.HELP_SELECTED_FNAME;
	public static String HELP_FIVE_AUDIO_IPTV = HelpRequestUrl.HELP_SELECTED_FNAME;
	public static String HELP_FIVE_AUDIO_PRO = HelpRequestUrl.HELP_SELECTED_FNAME;
	public static String HELP_FIVE_AUDIO_STB = HelpRequestUrl.HELP_SELECTED_FNAME;
	public static String HELP_FIVE_AUDIO_TV = HelpRequestUrl.HELP_SELECTED_FNAME;
	public static String HELP_FIVE_AUDIO_SWEEPER = HelpRequestUrl.HELP_SELECTED_FNAME;
	public static String HELP_FIVE_AUDIO_BOX = HelpRequestUrl.HELP_SELECTED_FNAME;
	public static String HELP_FIVE_AUDIO_AUDIO = HelpRequestUrl.HELP_SELECTED_FNAME;
	public static String HELP_FIVE_AUDIO_SATV = HelpRequestUrl.HELP_SELECTED_FNAME;
	public static String HELP_FIVE_BT_AIR = HelpRequestUrl.HELP_SELECTED_FNAME;
	public static String HELP_FIVE_BT_LIGHT = HelpRequestUrl.HELP_SELECTED_FNAME;
	public static String HELP_FIVE_BT_DVD = HelpRequestUrl.HELP_SELECTED_FNAME;
	public static String HELP_FIVE_BT_FAN = HelpRequestUrl.HELP_SELECTED_FNAME;
	public static String HELP_FIVE_BT_IPTV = HelpRequestUrl.HELP_SELECTED_FNAME;
	public static String HELP_FIVE_BT_PRO = HelpRequestUrl.HELP_SELECTED_FNAME;
	public static String HELP_FIVE_BT_STB = HelpRequestUrl.HELP_SELECTED_FNAME;
	public static String HELP_FIVE_BT_TV = HelpRequestUrl.HELP_SELECTED_FNAME;
	public static String HELP_FIVE_BT_SWEEPER = HelpRequestUrl.HELP_SELECTED_FNAME;
	public static String HELP_FIVE_BT_BOX = HelpRequestUrl.HELP_SELECTED_FNAME;
	public static String HELP_FIVE_BT_AUDIO = HelpRequestUrl.HELP_SELECTED_FNAME;
	public static String HELP_FIVE_BT_SATV = HelpRequestUrl.HELP_SELECTED_FNAME;
	public static String HELP_SIX = HelpRequestUrl.HELP_MATCH_STB;

	/**
	 * Chooses the host for every request URL from the value DataUtils.getUrlMd5 returns for this
	 * context and hands it to urlReplace. Only code that reads a field after this runs sees the
	 * change; a URL read earlier and kept elsewhere keeps the old host. Example: a first call with
	 * stored "h2" moves every DOMAIN-based field to h2 and sets DOMAIN to h2. A second call with
	 * the same stored value takes the equals branch and changes nothing.
	 */
	public static void initBaseUrl(Context context) {
			String domain  = DataUtils.getUrlMd5(context);
			// With no stored domain, urlReplace receives DOMAIN itself and swaps each occurrence
			// for identical text. Every field and DOMAIN stay as loaded, so requests keep going to
			// the system property host or its fallback.
			if (Utility.isEmpty(domain)) {
				urlReplace(DOMAIN);
			} else if (domain.equals(DOMAIN)) {
				// A stored domain equal to the current one is handled the same way and leaves
				// every field unchanged. This is also the path a repeat call takes once the stored
				// domain has been applied.
				urlReplace(DOMAIN);
			} else {
				// Only this branch moves the URLs to a different host.
				urlReplace(domain);
			}
	}

	private static void urlReplace(String domain) {
		// String.replace substitutes every literal occurrence and returns a new string, so the
		// result must be assigned back to the field for the change to stick. The {placeholder}
		// parts pass through untouched for callers to fill.
		CHANNEL_PROGRAM_DATA = CHANNEL_PROGRAM_DATA.replace(DOMAIN, domain);
		CHANNEL_INFO = CHANNEL_INFO.replace(DOMAIN, domain);
		CHANNEL_AREA_INFO = CHANNEL_AREA_INFO.replace(DOMAIN, domain);
		CHANNEL_INFO_BYID = CHANNEL_INFO_BYID.replace(DOMAIN, domain);
		AREA_LIST_INFO = AREA_LIST_INFO.replace(DOMAIN, domain);
		CHANEEL_PROGRAM_DETAILS = CHANEEL_PROGRAM_DETAILS.replace(DOMAIN, domain);
		USER_LOGIN = USER_LOGIN.replace(DOMAIN, domain);
		USER_REGISTER = USER_REGISTER.replace(DOMAIN, domain);
		SEND_COMMENT = SEND_COMMENT.replace(DOMAIN, domain);
		PROGRAM_COMMENT = PROGRAM_COMMENT.replace(DOMAIN, domain);
		PROGRAM_WEIBO = PROGRAM_WEIBO.replace(DOMAIN, domain);
		PROGRAM_ARTICLE_LIST = PROGRAM_ARTICLE_LIST.replace(DOMAIN, domain);
		PROGRAM_ARTICLE = PROGRAM_ARTICLE.replace(DOMAIN, domain);
		USER_WEIBO_BINDING_URL = USER_WEIBO_BINDING_URL.replace(DOMAIN, domain);
		BINDING_WEIBO_URL = BINDING_WEIBO_URL.replace(DOMAIN, domain);
		CHANNEL_CATEGORY = CHANNEL_CATEGORY.replace(DOMAIN, domain);
		CATEGORY_CHANNEL_INFO = CATEGORY_CHANNEL_INFO.replace(DOMAIN, domain);
		SEARCH_CHANNEL_INFO = SEARCH_CHANNEL_INFO.replace(DOMAIN, domain);
		USER_WEIBO_UNBINDING_URL = USER_WEIBO_UNBINDING_URL.replace(DOMAIN, domain);
		USER_REMOTE_CONTROL_LIST = USER_REMOTE_CONTROL_LIST.replace(DOMAIN, domain);
		USER_UPDATE_REMOTE_CONTROL = USER_UPDATE_REMOTE_CONTROL.replace(DOMAIN, domain);
		AREA_CHANNEL_INFO = AREA_CHANNEL_INFO.replace(DOMAIN, domain);
		USER_REMOTE_CONTROL_DATA = USER_REMOTE_CONTROL_DATA.replace(DOMAIN, domain);
		AREA_REMOTE_CONTROL_LIST = AREA_REMOTE_CONTROL_LIST.replace(DOMAIN, domain);
		REMOTE_CONTROL_LIST_BY_AREA = REMOTE_CONTROL_LIST_BY_AREA.replace(DOMAIN, domain);
		REMOTE_CONTROL_BY_ID = REMOTE_CONTROL_BY_ID.replace(DOMAIN, domain);
		SYS_TIME = SYS_TIME.replace(DOMAIN, domain);
		USER_ENTRY_INFO_URL = USER_ENTRY_INFO_URL.replace(DOMAIN, domain);
		USER_ENTRY_INFO_UPDATE_URL = USER_ENTRY_INFO_UPDATE_URL.replace(DOMAIN, domain);
		APPLICATION_HOME_IMAGES = APPLICATION_HOME_IMAGES.replace(DOMAIN, domain);
		CHANNLE_NOW_PLAY_CLASS = CHANNLE_NOW_PLAY_CLASS.replace(DOMAIN, domain);
		GUESSING = GUESSING.replace(DOMAIN, domain);
		USER_USE_PROTROL = USER_USE_PROTROL.replace(DOMAIN, domain);
		CURRENT_PLAY_PROGRAM = CURRENT_PLAY_PROGRAM.replace(DOMAIN, domain);
		// HOT_PROGRAM was built from this field's load-time text, so rewriting this one does not
		// reach it; it gets its own substitution further down.
		COLUMNS_RECOMMEND = COLUMNS_RECOMMEND.replace(DOMAIN, domain);
		GET_CHANNEL_ID = GET_CHANNEL_ID.replace(DOMAIN, domain);
		/*
		 * 点播
		 */
		BASE_URL = BASE_URL.replace(DOMAIN, domain);
		// BASE_URL, rewritten just above, is kept in step for code that reads it directly. The
		// fields built from it already hold their own copies, which is why each of them is
		// rewritten on its own line.
		TENCENT_CALL_BACK = TENCENT_CALL_BACK.replace(DOMAIN, domain);
		TV_OPTION_TAG = TV_OPTION_TAG.replace(DOMAIN, domain);
		TV_OPTION_PROGRAM = TV_OPTION_PROGRAM.replace(DOMAIN, domain);
		TV_OPTION_SEARCH = TV_OPTION_SEARCH.replace(DOMAIN, domain);
		SHOW_DETAILS = SHOW_DETAILS.replace(DOMAIN, domain);
		OPTION_DETAILS = OPTION_DETAILS.replace(DOMAIN, domain);
		ALL_REMOTE_CONTROL_TYPE = ALL_REMOTE_CONTROL_TYPE.replace(DOMAIN, domain);
		TV_PLAY_URL = TV_PLAY_URL.replace(DOMAIN, domain);
		// HOT_PROGRAM copied COLUMNS_RECOMMEND's text at class load, so it carries the old host
		// independently and needs its own substitution.
		HOT_PROGRAM = HOT_PROGRAM.replace(DOMAIN, domain);
		FNAME_LIST = FNAME_LIST.replace(DOMAIN,domain);
		AREA_FANME_REMOTE_CONTROL_LIST = AREA_FANME_REMOTE_CONTROL_LIST.replace(DOMAIN, domain);
		TVO_PROGRAM_ARTICLE_LIST = TVO_PROGRAM_ARTICLE_LIST.replace(DOMAIN, domain);
		TAOBAO_ADVERTISE = TAOBAO_ADVERTISE.replace(DOMAIN, domain);
		CHANNEL_INFO_BYID_OPERATORS = CHANNEL_INFO_BYID_OPERATORS.replace(DOMAIN, domain);
		TVO_PROGRAM_WEIBO = TVO_PROGRAM_WEIBO.replace(DOMAIN,domain);
		APP_ABORT=APP_ABORT.replace(DOMAIN,domain);
		// Built on CUST_URL rather than BASE_URL, but both scripts share DOMAIN as host, so the
		// same substitution moves it.
		INTERACT_GUESSING=INTERACT_GUESSING.replace(DOMAIN,domain);
		APPLICATION_UPDATE_URL=APPLICATION_UPDATE_URL.replace(DOMAIN,domain);
		PHOTO=PHOTO.replace(DOMAIN,domain);
		// Uses a different script path under the same host, and only the host part changes.
		SIN_PHOTO = SIN_PHOTO.replace(DOMAIN, domain);
		LEAD_DEVICE = LEAD_DEVICE.replace(DOMAIN, domain);
		LANMMU_INFO = LANMMU_INFO.replace(DOMAIN, domain);
		UGC_UPLOAD = UGC_UPLOAD.replace(DOMAIN, domain);
		UGC_DOWNLOAD = UGC_DOWNLOAD.replace(DOMAIN, domain);
		UGC_LANMU = UGC_LANMU.replace(DOMAIN, domain);
		//推广
		APP_DOWNLOAD_COUNT=APP_DOWNLOAD_COUNT.replaceAll(DOMAIN,domain);
		// This line, the one above and the two interaction lines below use replaceAll instead of
		// replace. replaceAll reads DOMAIN as a regular expression and domain as a replacement
		// pattern: a dot in DOMAIN matches any character, and a dollar sign or backslash in domain
		// has special meaning. The replace calls above match both as plain text.
		APP_UPLOAD_DATA = APP_UPLOAD_DATA.replaceAll(DOMAIN,domain);
		//互动
		INTERACT_LIST=INTERACT_LIST.replaceAll(DOMAIN,domain);
		INTERACT_DETAIL=INTERACT_DETAIL.replaceAll(DOMAIN,domain);
		
		
		// This must stay the last step, because every substitution above searches for the previous
		// DOMAIN. Assigning it earlier would make the remaining lines look for the new host and
		// leave those fields on the old one. Once set, DOMAIN again names the host inside the
		// URLs, which lets a later initBaseUrl call move them on from here.
		DOMAIN =  domain;
		
		
	}

}
