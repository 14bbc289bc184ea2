/*
 * Sends signed form POST and query-string GET requests through the shared HttpClient and returns
 * the response body text, or an empty string on failure. Each signature covers the token, the
 * parameter values in order and the current Unix time in seconds. Signature and timestamp travel
 * in the User-Agent built by HttpClient.getBuilder. On any exception it logs the URL and message
 * with DBUtils.saveCrashLog and reports an error YkMessage with code -1 to Calvirio.
 */
package com.dorlavex.yaokansdk.manager;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.dorlavex.yaokansdk.model.BaseResult;
import com.dorlavex.yaokansdk.model.HttpError;
import com.dorlavex.yaokansdk.model.YkMessage;
import com.dorlavex.yaokansdk.model.e.MsgType;
import com.dorlavex.yaokansdk.utils.DBUtils;
import com.zalsatec.ykds.sys.utils.Logger;
import com.dorlavex.yaokansdk.utils.Utility;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.zip.GZIPInputStream;

import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

/**
 *  基于OkHttp3的部分封装
 */
public class HttpUtil {

	public String postMethod(String url,List<String> params,String token) {
		com.zalsatec.ykds.sys.utils.Logger.e("HTTPQQ",url);
		// The signing input is the token, then each accepted value in list order, then the
		// timestamp: token t, params a=1 and b=2, and timestamp 100 give t12100.
		StringBuffer safty = new StringBuffer();
		FormBody.Builder builder = new FormBody.Builder();
		safty.append(token);
		String inJson = "";
		FormBody body = null;
		if(!Utility.isEmpty(params)){
			for(String str :params){
				Logger.e("params:" + (str != null && str.startsWith("token=") ? "token=***" : str));
				if(!Utility.isEmpty(str)){
					String [] values = str.split("=");
					// Entries that do not split into exactly two parts, such as a=b=c or a=, are
					// left out of both the body and the signature.
					if(values.length == 2) {
						builder.add(values[0], values[1]);
						if(values[0].equals("token")){
							safty.append(str.replace("token=",""));
						}else{
							safty.append(values[1]);
						}
					}
				}
			}
		}


		// Seconds since the epoch; it is appended last to the signing input and also passed to the
		// User-Agent.
		String timestamp = "" + (System.currentTimeMillis() / 1000L);
		safty.append(timestamp);
		RequestSigner requestSigner = new RequestSigner();
		String sign = requestSigner.sign(safty.toString());
		body = builder.build() ;
		Request request = HttpClient.getBuilder(url,timestamp,sign).post(body).build();
		try {
			Response response = HttpClient.getClient().newCall(request).execute();
			inJson = HttpClient.getOkString(response);
			Logger.d("sample.example", "url:"+url +" r:" + inJson);
			response.body().close();

		} catch (Exception ex) {
			// Timeouts and refused connections get fixed Chinese messages; other failures pass the
			// exception message through.
			String error;
			if(ex instanceof SocketTimeoutException){
				error = new Gson().toJson(new BaseResult("请求超时"));
			}else if(ex instanceof ConnectException){
				error = new Gson().toJson(new BaseResult("连接异常"));
			}else{
				error = new Gson().toJson(new BaseResult(ex.getMessage()));
			}
			DBUtils.saveCrashLog("Http",new Gson().toJson(new HttpError(url,ex.getMessage())));
			Calvirio.instance().onBBC(MsgType.Other,new YkMessage(-1,error),null);
			Logger.d("http.exception",ex.getMessage());
		}
		return inJson;
	}



	public String getMethod(String url ,List<String> params,String token) {
		com.zalsatec.ykds.sys.utils.Logger.e("HTTPQQ",url);
		StringBuffer safty = new StringBuffer();
		safty.append(token);
		String inJson = "";
		if(!Utility.isEmpty(params)) {
			// Sorting changes the caller's list in place; when either entry is null or empty, the
			// pair compares as equal.
			Collections.sort(params,new Comparator<String>(){

				@Override
				public int compare(String arg0, String arg1) {
					if (!TextUtils.isEmpty(arg0) && !TextUtils.isEmpty(arg1))
						return arg0.compareTo(arg1);
					else
						return 0;
				}

			});
			// The ? is added whenever the list passes the emptiness check, even if every entry is
			// then skipped.
			url = url + "?";
			int count = 0;
			for(String str :params){
				if(!Utility.isEmpty(str)){
					com.zalsatec.ykds.sys.utils.Logger.e("par", str.startsWith("token=") ? "token=***" : str);
					// count tracks accepted entries so that & goes only between them, e.g. b=2 and
					// a=1 after sorting give ?a=1&b=2.
					if (count != 0) {
						url = url + "&";
					}
					url = url + str;
					String[] values = str.split("=");
					if(values.length == 2) {
						// Values are signed in sorted order, the same order they appear in the
						// URL.
						safty.append(values[1]);
					}
					count++;
				}
			}
		}


		String timestamp = "" + (System.currentTimeMillis() / 1000L);
		safty.append(timestamp);
		RequestSigner requestSigner = new RequestSigner();
		String sign = requestSigner.sign(safty.toString());
		Request request = HttpClient.getBuilder(url, timestamp, sign).get().build();
		try {
			Response response = HttpClient.getClient().newCall(request).execute();
			inJson = HttpClient.getOkString(response);
			Logger.d("sample.example", "url:"+maskToken(url) +" r:" + inJson);
			response.body().close();
		} catch (Exception ex) {
			String error;
			if (ex instanceof SocketTimeoutException) {
				error = new Gson().toJson(new BaseResult("请求超时"));
			} else if (ex instanceof ConnectException) {
				error = new Gson().toJson(new BaseResult("连接异常"));
			} else {
				error = new Gson().toJson(new BaseResult(ex.getMessage()));
			}
			Logger.d("http.exception",ex.getMessage());
			DBUtils.saveCrashLog("Http",new Gson().toJson(new HttpError(maskToken(url),ex.getMessage())));
			Calvirio.instance().onBBC(MsgType.Other,new YkMessage(-1,error),null);
		}
		return inJson;
	}

	private static String maskToken(String url) {
		// Replaces the text after token= up to the next &, when token= follows ? or &; for example
		// x?a=1&token=abc&b=2 becomes x?a=1&token=***&b=2.
		return url.replaceAll("([?&]token=)[^&]*", "$1***");
	}

	public byte[] unzip(byte[] bytes) throws IOException {
		GZIPInputStream gzipInputStream = new GZIPInputStream(new ByteArrayInputStream(bytes));
		ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
		int count;
		byte data[] = new byte[1024];
		// The same chunked gunzip as HttpClient.unzip, reading up to 1024 bytes at a time.
		while ((count = gzipInputStream.read(data, 0, 1024)) != -1) {
			byteArrayOutputStream.write(data, 0, count);
		}
		byteArrayOutputStream.close();
		gzipInputStream.close();
		return byteArrayOutputStream.toByteArray();
	}
}
