/*
 * Holds the module name strings of the statistics package: top-level modules, modules prefixed m_,
 * and sections of a detail page prefixed detail_.
 */
package com.norvelor.live.statistics;

public class StasContants {
	/**
	 * These fields are static but not final, so any code can reassign them at run time.
	 */
	public static String MODULE_APP = "app";
	public static  String MODULE_CTRL = "ctrl";
	public static  String MODULE_DETAIL = "detail";
	
	public static  String MODULE_M_CHANNEL = "m_channel";
	public static  String MODULE_M_COLUMN = "m_column";
	public static  String MODULE_M_PROGRAM = "m_program";
	public static  String MODULE_MAIN = "main";
	public static  String MODULE_M_VOICE = "m_voice";
	/** 竞猜 */
	public static  String MODULE_M_GUESS = "m_guess";
	/** 摇一摇*/
	public static  String MODULE_M_SHAKE = "m_shake";
	/** 设置*/
	public static  String MODULE_M_SETTING = "m_setting";

	/** 周边更多 */
	public static String MODULE_DETAIL_MORE = "detail_more";
	/** 电视节目列表 */
	public static String MODULE_DETAIL_EPG = "detail_epg";
	/** 节目新闻 */
	public static String MODULE_DETAIL_NEWS = "detail_news ";
	public static String MODULE_DETAIL_WEIBO = "detail_weibo";
	/** 竞猜*/
	public static String MODULE_DETAIL_GUSSING = "detail_gussing";
	/** 电视遥控器*/
	public static String MODULE_CTRL_DEVICE = "ctrl_device";
	
}
