/*
 * Static helpers that turn durations, sizes, dates and status codes into display text; they share
 * no state, and formatShowTime pads its fields with formatNumber.
 */
package com.norvelor.live.ugc.utils;

import com.norvelor.live.entities.Day;
import com.norvelor.live.utils.Utility;

import java.util.Date;

public class TextFormat {

	/**
	 * Takes milliseconds and truncates to whole seconds, e.g. 3,725,000 gives 3725 s and
	 * "1小时2分钟5秒"; anything under one second yields an empty string.
	 */
	public static String formatTimeLen(int timelen){
		timelen = timelen/1000;
		String timelenStr ="";
		if(Utility.isEmpty(timelen) || timelen<=0) return timelenStr;
		if(timelen<60){
			timelenStr = timelen+"秒";
		}else if(timelen<60*60){
			timelenStr = timelen/60+"分钟"+timelen%60+"秒";
		}else{
			
			int hour = timelen/3600;
			int min = timelen%3600/60;
			int sec = timelen%60;
			timelenStr =hour+"小时"+min+"分钟"+sec+"秒";
			
		}
		return timelenStr;
	}
	
	public static String formatSize(long size){
		// The input is divided by 8, as bits to bytes, then truncated per unit: 16,384 gives 2,048
		// bytes and "2KB".
		size = size/8;	//单位字节
		String sizeStr = "";
		if(Utility.isEmpty(size) || size<=0) return sizeStr;
		if(size<1024){
			sizeStr = size+"B";
		}else if(size<1024*1024){
			sizeStr = size/1024+"KB";
		}else{
			sizeStr = size/(1024*1024)+"M";
		}
		return sizeStr;
	}
	
	public static String formatDate(long date){
		return new Day(new Date(date)).format("yyyy-MM-dd");
	}
	
	public static String formateUGCDocStatus(int status){
		switch(status){
		case 0:
			return "未审核";
		case 1:
			return "已审核";
		case 2:
			return "已发布";
		default:
			return "未知";
		}
	}
	
	
	public static String formateDocStatus(int status){
		switch(status){
		// Only code 1 counts as uploaded; 0 and every other code get the not-uploaded text.
		case 1:
			return "已上传";
		case 0:
			return "未上传";
		default:
			return "未上传";
		}
	}
	
	/**
	 * Seconds to HH:MM:SS, e.g. 3725 gives "01:02:05". Digits contain no H, M or S, so later
	 * replacements cannot hit earlier ones; hours above 99 keep all their digits.
	 */
	public static String  formatShowTime(int duration){
		//翻转后的格式
		String retrunStr = "H:M:S";
		//设置小时、分钟和秒
		int h = duration/3600;
		int m = (duration - h*60*60)/60;
		int s = duration % 60;
		return retrunStr.replace("H", formatNumber(h, 2))
				.replace("M", formatNumber(m, 2))
				.replace("S", formatNumber(s, 2));
		
	}
	
	/**
	 * Left-pads with zeros up to len and leaves longer strings as they are, e.g. (7, 2) gives "07"
	 * and (123, 2) gives "123".
	 */
	public static String formatNumber(int num,int len){
		String retrunStr = ""+num;
		int temp = retrunStr.length();
		if(temp<len){
			StringBuffer tempStr = new StringBuffer();
			for(int i=0;i<len-temp;i++){
				tempStr.append("0");
			}
			retrunStr = tempStr.append(retrunStr).toString();
		}
		return retrunStr;
	}
	
}
