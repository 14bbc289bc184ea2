/*
 * Base class for the app's HTTP helpers. Subclasses supply the GET request and the two POST
 * variants, and each returns an HttpBaseData. This class holds the Context, the auth values and
 * some shared helpers. switchByte and toByteArray turn a double-gzipped response body into plain
 * bytes. getCookie builds the Cookie header value from a time string, device fields and
 * HttpParams.
 */
package com.norvelor.live.utils;

import android.content.Context;
import android.os.Build;

import com.zalsatec.ykds.sys.model.HttpBaseData;
import com.zalsatec.ykds.sys.utils.Logger;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.zip.GZIPInputStream;

import org.apache.http.NameValuePair;
import org.apache.http.entity.mime.MultipartEntity;

public abstract class HttpRequestUtil {

	protected Context ctx;

	public static String TAG = HttpRequestUtil.class.getSimpleName();
	/**
	 * These three values are read from HttpUtil's static fields when the instance is created, so
	 * later changes to those statics do not reach an existing instance.
	 */
	public String username = HttpUtil.username;
	public String password = HttpUtil.password;
	public String strRealm = HttpUtil.strRealm;

	public HttpRequestUtil(Context cxt) {
		ctx = cxt;
	}

	/**
	 * Get方法
	 */
	public abstract HttpBaseData getMethod(String strURL);

	/**
	 * POST方法
	 */
	public abstract HttpBaseData postMethod(String strURL, List<NameValuePair> values);

	public abstract HttpBaseData postMethod(String strURL, MultipartEntity entity);

	/**
	 * Unpacks src in three steps: gunzip it, swap its halves so the back half comes first, then
	 * gunzip the result again. For an odd length the back half is the larger one. For example,
	 * with 5 bytes half is 2, so bytes 2..4 move to 0..2 and bytes 0..1 move to 3..4. Both layers
	 * must be valid gzip or an IOException is thrown.
	 */
	public byte[] switchByte(byte[] src) throws IOException {
		byte[] bz = toByteArray(new GZIPInputStream(new ByteArrayInputStream(src)));
		int len = bz.length;
		int half = len / 2;
		byte[] array = new byte[len];
		// 将后一半的数据复制到前一半
		System.arraycopy(bz, half, array, 0, len - half);
		// 将前一半数据复制到后一半
		System.arraycopy(bz, 0, array, len - half, half);

		GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(array));
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[1024];
		while (true) {
			int n = in.read(buf, 0, 1024);
			if (n == -1) {
				break;
			}
			out.write(buf, 0, n);
		}
		out.close();
		in.close();
		return out.toByteArray();
	}

	/**
	 * Reads the stream to its end in 4 KB chunks and does not close it.
	 */
	public byte[] toByteArray(InputStream input) throws IOException {
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int n = 0;
		while (-1 != (n = input.read(buffer))) {
			output.write(buffer, 0, n);
		}
		return output.toByteArray();
	}

	public static String getCookie(String times) {
		Map<String, String> cookieMap = new HashMap<String, String>();
		cookieMap.put("time", times);
		cookieMap.put("model", android.os.Build.MODEL);
		cookieMap.put("imei", HttpParams.imei);
		cookieMap.put("channel", HttpParams.channel);
		cookieMap.put("bapp_id", HttpParams.bApp);
		Locale locale = Locale.getDefault();
		String language = locale.getLanguage();
		cookieMap.put("language", language);
		try {
			cookieMap.put("brand", URLEncoder.encode(android.os.Build.BRAND, "UTF-8"));
			cookieMap.put("city", URLEncoder.encode(HttpParams.city, "UTF-8"));
			cookieMap.put("app", URLEncoder.encode(HttpParams.app, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
		}
		// HashMap has no fixed key order, so the order of pairs in the result can change. Each
		// pair ends with ';' and the last one is trimmed below, giving for example
		// time=T;language=zh.
		String cookieString = "";
		Set<String> keys = cookieMap.keySet();
		for (String key : keys) {
			cookieString += (key + "=" + cookieMap.get(key) + ";");
		}
		if (cookieString.endsWith(";")) {
			cookieString = cookieString.substring(0, cookieString.lastIndexOf(";"));
		}
		Logger.i("wave", "cookie:" + cookieString);
		return cookieString;
	}
}
