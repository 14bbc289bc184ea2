/*
 * Holds the module name strings used to tag which page or feature a statistics entry comes from,
 * grouped by area; each is a public static String that callers read directly.
 */
package com.zalsatec.ykds.statistics;

/**
 * 页面、功能模块词条添加至此
 *
 */
public class StasContants {
	// 控制器模块
	public static String MODULE_CTRL = "ctrl";

	/**
	 * Sub-keys add an underscore suffix to their parent key, e.g. ctrl plus _device gives
	 * ctrl_device.
	 */
	public static String MODULE_CTRL_DEVICE = "ctrl_device";

	// 电子导视模块
	public static String MODULE_DETAIL = "detail";

	public static String MODULE_DETAIL_EPG = "detail_epg";
	public static String MODULE_DETAIL_MORE = "detail_more";
	public static String MODULE_DETAIL_NEWS = "detail_news ";
	public static String MODULE_DETAIL_WEIBO = "detail_weibo";
	public static String MODULE_DETAIL_GUSSING = "detail_gussing";

	// 我的模块
	public static String MODULE_MAIN = "main";

	// 我的适配模块
	public static String MODULE_M_CHANNEL = "m_channel";
	public static String MODULE_M_COLUMN = "m_column";
	public static String MODULE_M_GUESS = "m_guess";
	public static String MODULE_M_PROGRAM = "m_program";
	public static String MODULE_M_SETTING = "m_setting";
	public static String MODULE_M_SHAKE = "m_shake";
	public static String MODULE_M_VOICE = "m_voice";
	
	
	public static String MODULE_APP="app";
}
