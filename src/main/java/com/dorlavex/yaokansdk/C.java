/*
 * Holds app-wide constants and the language lookup that goes into request headers.
 */
package com.dorlavex.yaokansdk;

import java.util.Locale;

/**
 * 应用常量配置类
 * 
 */
public class C {
	public final static String APP_VERSION = "1.0.0";
	public static String lastString="";
	public static long lastTime =0;
	public static String  APP_LANGUAGE = "zh-cn";
	public  static String getAppLanguage(){
		APP_LANGUAGE = Locale.getDefault().getLanguage();
		// Each call overwrites APP_LANGUAGE; any language ending in zh is reported as zh-cn.
		if (APP_LANGUAGE.endsWith("zh")) {
			return "zh-cn";
		}
		return APP_LANGUAGE;
	}

}
