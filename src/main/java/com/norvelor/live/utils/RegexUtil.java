package com.norvelor.live.utils;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegexUtil {
	public static String userName = "^[\\w-]{3,15}$"; // 用户名
	public static String userPassword = "^[\\w]{6,}$"; // 用户密码
	public static String userNickName = "^[\\w\u4e00-\u9fa5]{3,15}$"; // 用户昵称
	public static String userEmail = "^\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*.\\w+([-.]\\w+)*$"; // 用户邮箱

	/**
	 * 验证用户名
	 * 
	 * @param name
	 * @return
	 */
	public static boolean validationUserName(String name) {
		Pattern p = Pattern.compile(userName);
		Matcher m = p.matcher(name);
		if (m.matches()) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 验证用户密码
	 * 
	 * @param password
	 * @return
	 */
	public static boolean validationUserPassword(String password) {
		Pattern p = Pattern.compile(userPassword);
		Matcher m = p.matcher(password);
		if (m.matches()) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 验证用户昵称
	 * 
	 * @param nickName
	 * @return
	 */
	public static boolean validationUserNickName(String nickName) {
		Pattern p = Pattern.compile(userNickName);
		Matcher m = p.matcher(nickName);
		if (m.matches()) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 验证用户邮箱
	 * 
	 * @param email
	 * @return
	 */
	public static boolean validationUserEmail(String email) {
		Pattern p = Pattern.compile(userEmail);
		Matcher m = p.matcher(email);
		if (m.matches()) {
			return true;
		} else {
			return false;
		}
	}
	
	public static Spanned highLight( String content){
	        Pattern p = Pattern.compile("@[\\S:：]+[:：\\s]");
	        Matcher m = p.matcher(content);
	        while(m.find()){
	            String temp = m.group();
	            content =  content.replace(temp, "<font color='RED'>"+temp+"</font>");
	        }
	        return Html.fromHtml(content);
	    }
	
	public static SpannableString light(CharSequence txt){
        SpannableString fullText = new SpannableString(txt); 
        Pattern p = Pattern.compile("@[^\\s:：]+[:：\\s]");
        Matcher m = p.matcher(fullText);    
        while(m.find()){
            ForegroundColorSpan span = new ForegroundColorSpan(Color.CYAN);
            fullText.setSpan(span, m.start() , m.end() , Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return fullText;
    }
	
	public static String formatName(String content){
		if(content == null || "".equals(content))
			return content;
		int start = content.lastIndexOf("/");
		int end = content.lastIndexOf(".");
		if(start != -1 && end != -1 && end > start){
			content = content.substring(start+1, end);
		}
		return content;
	}
	
	public static String formatSource(String content){
		if(content == null || "".equals(content))
			return content;
		int start = content.indexOf(">");
		int end = content.lastIndexOf("<");
		if(start != -1 && end != -1 && end > start){
			content = content.substring(start+1, end);
		}
		return content;
	}
	
	public static String formatImage(String content) {
		String regEx = "\\[[^0-9]{1,4}\\]";
		Pattern pattern;
		pattern = Pattern.compile(regEx);
		Matcher matcher = pattern.matcher(content);
		while (matcher.find()) {
			content = matcher.replaceAll("");
		}
		return content;
	}

	public static Spanned formatWeibo(CharSequence text, Context context) {
		return Html.fromHtml(formatImage(text.toString()));
	}
	
	/**
     * 验证手机格式
     */
    public static boolean isMobileNO(String mobiles) {
        String telRegex = "\\d{11}$";
        return mobiles.matches(telRegex);
    }

    public static boolean isMobileCode(String code) {
       String codeRegx = "\\d{6}$";
       return code.matches(codeRegx);
   }
}
