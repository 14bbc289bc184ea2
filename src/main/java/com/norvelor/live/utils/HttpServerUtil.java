/*
 * Concrete HTTP client. getMethod and the form postMethod sign each request: they join selected
 * parameter values with the current Unix time in seconds, pass that through Encrypt.encryptSpecial
 * and send it on an OkHttp request built by HttpClient.getBuilder. The multipart postMethod uses
 * AndroidHttpClient with realm credentials and the cookie from the base class. All three map the
 * response into an HttpBaseData by status code: 200 keeps the body as data, 300 and above reads
 * the JSON "error" field, and any other code parses the body as a whole HttpBaseData. The static
 * doPut, doDelete and postMethodGizOpenApi send JSON or DELETE requests with app-id and user-token
 * headers and return raw strings or status constants.
 */
package com.norvelor.live.utils;

import android.content.Context;
import android.net.http.AndroidHttpClient;
import android.text.TextUtils;
import android.util.Base64;

import com.common.Contants;
import com.common.Utility;
import com.google.gson.Gson;
import com.norvelor.live.entities.SchedulerResult;
import com.zalsatec.ykds.ctrl.utils.Encrypt;
import com.dorlavex.yaokansdk.manager.HttpClient;
import com.zalsatec.ykds.sys.model.HttpBaseData;
import com.zalsatec.ykds.sys.utils.DateTools;
import com.zalsatec.ykds.sys.utils.JsonUtil;
import com.zalsatec.ykds.sys.utils.Logger;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.zip.GZIPInputStream;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.StatusLine;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.CredentialsProvider;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.impl.client.BasicCredentialsProvider;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpServerUtil extends HttpRequestUtil {

	/**
	 * Hides the base class TAG, so TAG inside this class refers to this value.
	 */
	public static String TAG = HttpServerUtil.class.getSimpleName();

	public HttpServerUtil(Context cxt) {
		super(cxt);
	}

	private static final String HTTP_HEADER_APP_ID = "X-Gizwits-Application-Id";
	private static final String HTTP_HEADER_TOKEN = "X-Gizwits-User-token";


	@Override
	public HttpBaseData getMethod(String strURL) {
		HttpBaseData httpBaseData = new HttpBaseData();
		Logger.e("HTTPQQ get", strURL);
		// The same seconds value is passed to getBuilder as the key and appended to the signed
		// string. For example, a URL whose sorted query values give "12xy" at second T yields key
		// "T" and signed input "12xyT".
		long beginTime = System.currentTimeMillis()/1000;
		String key = beginTime+"";
		String sb = urlSplit(strURL)+beginTime;
		Request request = HttpClient.getBuilder(strURL, key, Encrypt.encryptSpecial(sb)).build();
		Logger.d("4yk_head get","user-agent:"+request.header("User-Agent")+" 加密之前:"+sb+" url:"+strURL);
		try {
			Response response = HttpClient.getClient().newCall(request).execute();
			// Codes below 200 and from 201 to 299 fall to the last branch, where the body must
			// parse as a complete HttpBaseData. For 300 and above the body must be JSON with an
			// "error" string, or a JSONException ends in the catch.
			if (response.code() == 200) {
				httpBaseData.setData(HttpClient.getOkString(response));
				httpBaseData.setCode(200);
			} else if (response.code() >= 300) {
				JSONObject jsonobj = new JSONObject(HttpClient.getOkString(response));
				httpBaseData.setCode(response.code());
				httpBaseData.setError(jsonobj.getString("error"));
			} else {
				httpBaseData = JsonUtil.parseObjecta(HttpClient.getOkString(response), HttpBaseData.class);
			}
			response.body().close();
		} catch (Exception e) {
			if(e.getMessage() != null && e.getMessage().contains("timeout")){
				httpBaseData.setError("请求超时");
			}
			Logger.d("http.exception", e.getMessage());
		}
		return httpBaseData;
	}

	/**
	 * Lowercases the whole URL and returns the text after its last '?', or null when there is no
	 * '?' or nothing follows it. For example, "/p?A=1&b=2" gives "a=1&b=2".
	 */
	private static String TruncateUrlPage(String strURL) {
		String strAllParam = null;
		strURL = strURL.trim().toLowerCase();
		String[] arrSplit = strURL.split("[?]");
		if (strURL.length() > 1) {
			if (arrSplit.length > 1) {
				for (int i = 1; i < arrSplit.length; i++) {
					strAllParam = arrSplit[i];
				}
			}
		}
		return strAllParam;
	}

	/**
	 * Builds the value string that gets signed. Pairs without a value are dropped, the rest are
	 * sorted as whole "key=value" strings, and their values are joined in that order with no
	 * separator. provider, c, appid and app_id are left out, and a token pair adds its value. For
	 * example, "b=2&a=1&token=xy&c=9&d=" sorts to a=1, b=2, c=9, token=xy and gives "12xy"; "d="
	 * is dropped because its split yields one part.
	 */
	public static String urlSplit(String strUrl) {
		List<String> listName = new ArrayList<String>();
		StringBuffer stringBuffer = new StringBuffer();
		String str = TruncateUrlPage(strUrl);
		if(str == null){
			return "";
		}else {
			String[] stringArray = str.split("[&]");
			for (String string : stringArray) {
				String[] strKeys = string.split("[=]");
				if (strKeys.length > 1) {
					listName.add(string);
				}
			}
			// Sorting by the full pair string means the signed string does not depend on the order
			// parameters appear in the URL. Pairs with the same key are then ordered by value.
			Collections.sort(listName, new Comparator<String>() {

				@Override
				public int compare(String lhs, String rhs) {
					if (!TextUtils.isEmpty(lhs) && !TextUtils.isEmpty(rhs)) {
						return lhs.compareTo(rhs);
					}
					return 0;
				}
			});
			for (String string : listName) {
				if(Utility.isEmpty(string)){
					continue;
				}
				String[] strKeys = string.split("=");
				// A value that itself contains '=' splits into more than two parts and is skipped,
				// so that pair adds nothing to the signed string.
				if(strKeys.length == 2){
					if(strKeys[0].equals("token")){
						stringBuffer.append(string.replace("token=",""));
					}else if("provider".equalsIgnoreCase(strKeys[0]) || "c".equalsIgnoreCase(strKeys[0]) || "appid".equalsIgnoreCase(strKeys[0]) || "app_id".equalsIgnoreCase(strKeys[0])){
						continue;
					}else {
						stringBuffer.append(strKeys[1]);
					}
				}
				Logger.e("par",string);
			}
		}
		return stringBuffer.toString();
	}

	/**
	 * Sends stringJson as a UTF-8 PUT body and on 200 returns the response body, with its lines
	 * joined without line breaks. A 404 returns the JSON of a SchedulerResult whose id is "0". Any
	 * other code, a malformed URL or an exception returns the empty string.
	 */
	public static String doPut(String httpUrl, String appId, String token,String stringJson) {
		Logger.e(TAG, "修改:address:" + httpUrl + " stringJson" + stringJson + " appId" + appId);
		String result = "";
		URL url = null;
		try {
			url = new URL(httpUrl);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
		if (url != null) {
			try {
				// 创建连接
				HttpURLConnection connection = (HttpURLConnection) url
						.openConnection();
				connection.setRequestProperty("content-type", "application/json");
				connection.setDoInput(true);
				connection.setDoOutput(true);
				connection.setConnectTimeout(5000);
				connection.setRequestMethod("PUT");
				connection.setRequestProperty("Content-Type", "application/json");
				// 定义http header
				connection.setRequestProperty(HTTP_HEADER_APP_ID, appId);
				connection.setRequestProperty(HTTP_HEADER_TOKEN, token);
				connection.setRequestProperty("Accept", "application/json");
				connection.setRequestProperty("Charset", "UTF-8");
				// 送数据
				DataOutputStream dos = new DataOutputStream(
						connection.getOutputStream());
				dos.write(stringJson.getBytes("UTF-8"));
				dos.flush();
				dos.close();
				if (connection.getResponseCode() == 200)// 200代表成功
				{

					InputStreamReader in = new InputStreamReader(
							connection.getInputStream());
					BufferedReader buffer = new BufferedReader(in);
					String inputLine = null;
					while (((inputLine = buffer.readLine()) != null)) {
						result += inputLine;
					}
					in.close();
					connection.disconnect();
					return result;
				} else if (connection.getResponseCode() == 404) {
					SchedulerResult schedulerResult = new SchedulerResult();
					schedulerResult.setId("0");
					result = new Gson().toJson(schedulerResult);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	// 用来区别删除的状态
	public final static int DELETE_SUCCESS = 1;// 删除成功
	public final static int HAS_DELETED = 2;// 已不存在
	public final static int DELETE_FAIL = 3;// 删除失败
	/**
	 * Returns DELETE_SUCCESS for 200, HAS_DELETED for 404, and DELETE_FAIL for any other code, a
	 * null or empty address, or an IOException. A new DefaultHttpClient is created on each call.
	 */
	public static int doDelete(String address, String appid, String token) {
		Logger.e(TAG, "删除:url:" + address + " appId" + appid);
		if (address != null && address.length() != 0) {
			HttpDelete delete = new HttpDelete(address);
			// 定义http header
			delete.setHeader(HTTP_HEADER_APP_ID, appid);
			delete.setHeader(HTTP_HEADER_TOKEN, token);
			delete.setHeader("Accept-Encoding", "gzip, deflate");
			delete.setHeader("Accept-Language", "zh-CN");
			delete.setHeader("Accept", "application/json, application/xml, text/html, text/*, image/*, */*");
			HttpResponse response;
			try {
				response = ((org.apache.http.client.HttpClient) new DefaultHttpClient()).execute(delete);
				if (response != null) {
					int statusCode = response.getStatusLine().getStatusCode();
					if (statusCode == 200) {
						return DELETE_SUCCESS;
					} else if (statusCode == 404) {
						return HAS_DELETED;
					} else {
						return DELETE_FAIL;

					}
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return DELETE_FAIL;
	}

	/**
	 * POSTs stringJson as JSON and returns the body with its lines joined without breaks. It
	 * returns null on any IOException, which HttpURLConnection also raises when the input stream
	 * is read for an error status code.
	 */
	public static String postMethodGizOpenApi(String httpUrl, String stringJson,
											  String appId, String token) {
		String sReturn = null;
		Logger.e(TAG, "创建:address:" + httpUrl + " stringJson" + stringJson
				+ " appId" + appId);
		try {
			URL url = new URL(httpUrl);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(5000);
			String method = "POST";
			conn.setRequestMethod(method);
			// Output is enabled only when there is a body, and it has to be set before connect().
			// A null or empty stringJson sends a POST with no body.
			if (!TextUtils.isEmpty(stringJson)) {
				conn.setDoOutput(true);
			}
			conn.setDoInput(true);
			conn.setUseCaches(false);
			conn.setRequestProperty("Content-type", "application/json");
			conn.setRequestProperty(HTTP_HEADER_APP_ID, appId);
			conn.setRequestProperty(HTTP_HEADER_TOKEN, token);
			conn.connect();

			if (!TextUtils.isEmpty(stringJson)) {
				OutputStream os = conn.getOutputStream();
				// getBytes() here uses the platform default charset, whereas doPut encodes its
				// body explicitly as UTF-8.
				byte[] body = stringJson.getBytes();
				os.write(body, 0, body.length);
				os.close();
			}
			BufferedReader in = new BufferedReader(new InputStreamReader(
					conn.getInputStream()));
			StringBuffer sb = new StringBuffer();
			String line;
			while ((line = in.readLine()) != null) {
				sb.append(new String(line.getBytes("UTF-8")));
			}
			in.close();
			conn.disconnect();
			sReturn = sb.toString();
		} catch (IOException e) {
			sReturn = null;
		}
		return sReturn;
	}

	@Override
	public HttpBaseData postMethod(String strURL, List<NameValuePair> values) {

		// Only pairs that are non-null and have a non-empty value go into the form. Their values
		// are joined into the signed string in list order, without sorting. For example, (a,1),
		// (b,""), (c,x) sends a=1&c=x and signs "1x" followed by the seconds value.
		HttpBaseData httpBaseData = new HttpBaseData();
		FormBody.Builder b = new FormBody.Builder();
		StringBuffer sb = new StringBuffer();
		if(!Utility.isEmpty(values)){
			for (NameValuePair nameValuePair : values) {
				if(!Utility.isEmpty(nameValuePair) && !Utility.isEmpty(nameValuePair.getValue())){
					b.add(nameValuePair.getName(), nameValuePair.getValue());
					sb .append(nameValuePair.getValue());
				}
			}
		}
		long beginTime = System.currentTimeMillis()/1000;
		String key = beginTime+"";
		String temp = sb.toString()+beginTime;
		String en = Encrypt.encryptSpecial(temp);
		FormBody formBody = b.build();
		Request request = HttpClient.getBuilder(strURL, key, en).post(formBody).build();
		Logger.d("5yk_head","user-agent:"+request.header("User-Agent")+" 加密之前:"+temp+" url:"+strURL);
		try {
			Response response = HttpClient.getClient().newCall(request).execute();
			if (response.code() == 200) {
				httpBaseData.setData(HttpClient.getOkString(response));
				httpBaseData.setCode(200);
			} else if (response.code() >= 300) {
				JSONObject jsonobj = new JSONObject(HttpClient.getOkString(response));
				httpBaseData.setCode(response.code());
				httpBaseData.setError(jsonobj.getString("error"));
			} else {
				httpBaseData = JsonUtil.parseObjecta(HttpClient.getOkString(response), HttpBaseData.class);
			}
			response.body().close();
		} catch (Exception e) {
			if(e.getMessage() != null && e.getMessage().contains("timeout")){
				httpBaseData.setError("请求超时");
			}
			Logger.d("http.exception", e.getMessage());
		}

		return httpBaseData;
	}

	@Override
	public HttpBaseData postMethod(String strURL, MultipartEntity entity) {
		HttpBaseData httpBaseData = new HttpBaseData();
		Logger.i("url", "post URL:" + strURL);
		// A new ThreadLocal is made on each call, so its array is computed once here. Both later
		// local.get() calls on this thread see the same time and user-agent pair.
		ThreadLocal<String[]> local = new ThreadLocal<String[]>() {
			@Override
			protected String[] initialValue() {
				return new String[]{DateTools.getCurrentTime() + "", Utility.getUserAgent("")};
			}
		};
		// A new client is created for every call and closed in the finally block.
		AndroidHttpClient httpClient = AndroidHttpClient.newInstance(local.get()[1]);
		try {
			URL url = new URL(strURL);
			// The base class credentials apply only to this URL's host, port and realm.
			// URL.getPort() gives -1 when the URL has no explicit port.
			AuthScope authScope = new AuthScope(url.getHost(), url.getPort(), strRealm);
			UsernamePasswordCredentials credentials = new UsernamePasswordCredentials(username, password);
			CredentialsProvider credentialsProvider = new BasicCredentialsProvider();
			credentialsProvider.setCredentials(authScope, credentials);
			HttpContext context = new BasicHttpContext();
			context.setAttribute("http.auth.credentials-provider", credentialsProvider);
			HttpPost post = new HttpPost(strURL);
			post.setEntity(entity);
			post.addHeader("Cookie", getCookie(local.get()[0]));
			post.addHeader("accept-language", Contants.APP_LANGUAGE);
			HttpResponse response = httpClient.execute(post, context);
			Logger.i("http get code", response.getStatusLine().getStatusCode() + "");
			StatusLine s = response.getStatusLine();
			HttpEntity responseEntity = response.getEntity();
			// The status code is set before the body is read, so it stays set even if reading or
			// parsing the body then fails.
			httpBaseData.setCode(s.getStatusCode());
			if (s.getStatusCode() == 200) {
				// A gzip-encoded body goes through switchByte, not unzip, so it must hold a second
				// gzip layer after the half swap.
				if (!Utility.isEmpty(responseEntity.getContentEncoding()) && responseEntity.getContentEncoding().getValue().contains("gzip")) {
					byte[] buff = EntityUtils.toByteArray(responseEntity);
					httpBaseData.setData(new String(switchByte(buff)));
				} else {
					httpBaseData.setData( EntityUtils.toString(responseEntity));
				}
			} else if (s.getStatusCode() >= 300) {
				String result = EntityUtils.toString(responseEntity);
				JSONObject jsonobj = new JSONObject(result);
				httpBaseData.setCode(s.getStatusCode());
				httpBaseData.setError(jsonobj.getString("error"));
			} else {
				String result = EntityUtils.toString(responseEntity);
				if (!Utility.isEmpty(result)) {
					httpBaseData = JsonUtil.parseObjecta(result, HttpBaseData.class);
				}
			}
		} catch (IOException e) {
			Logger.i(TAG, "httpClient" + e.getMessage());
		} catch (JSONException e) {
			Logger.i(TAG, "httpClient" + e.getMessage());
		} finally {
			if(httpClient != null){
				httpClient.close();
			}
		}
		return httpBaseData;
	}

	/**
	 * Gunzips a single layer of src in 1 KB reads, with no half swap, unlike switchByte.
	 */
	public byte[] unzip(byte[] src) throws IOException {
		GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(src));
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
	 * Returns null if either argument is null. Otherwise content is AES-encrypted with a key built
	 * from key2, then Base64-encoded and URL-encoded. If one of the caught exceptions occurs
	 * first, content is returned as it was passed in.
	 */
	public String encrypt(String content, String key) {
		if (content == null || key == null) return null;
		try {
			String key2 = "YOUR_AES_KEY_16B";
			// Base64-encoding and then decoding gives back the UTF-8 bytes of key2 unchanged, so
			// raw holds those bytes. AES needs 16, 24 or 32 of them, or init throws
			// InvalidKeyException.
			byte[] raw2 = (new String(Base64.encode(key2.getBytes("UTF-8"), Base64.DEFAULT), "UTF-8")).getBytes("UTF-8");

			byte[] raw = Base64.decode(raw2, Base64.DEFAULT);
			SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
			Cipher cipher = Cipher.getInstance("AES");
			cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
			// Base64.DEFAULT adds line breaks to the output, and URLEncoder encodes them along
			// with '+', '/' and '='.
			content = URLEncoder.encode(Base64.encodeToString(cipher.doFinal(content.getBytes("UTF-8")), Base64.DEFAULT), "UTF-8");
		} catch (InvalidKeyException e) {
			Logger.e("wave", "encrypt" + e.getMessage());
		} catch (NoSuchAlgorithmException e) {
			Logger.e("wave", "encrypt" + e.getMessage());
		} catch (NoSuchPaddingException e) {
			Logger.e("wave", "encrypt" + e.getMessage());
		} catch (IllegalBlockSizeException e) {
			Logger.e("wave", "encrypt" + e.getMessage());
		} catch (BadPaddingException e) {
			Logger.e("wave", "encrypt" + e.getMessage());
		} catch (UnsupportedEncodingException e) {
			Logger.e("wave", "encrypt" + e.getMessage());
		}

		return content;
	}
}
