package com.norvelor.live.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.zalsatec.ykds.sys.utils.Logger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The server requests of the content part: GET/POST as HttpServerUtil makes them, plus plain
 * downloads of a config file or an image.
 */
public class HttpUtil extends HttpServerUtil {

	/** The account of the server's protected realm (posts with files, guessing pages). */
	public static String username = "YOUR_HTTP_USERNAME";
	public static String password = "YOUR_HTTP_PASSWORD";
	public static String strRealm = "YOUR_HTTP_REALM";

	private static final int TIMEOUT = 10000;

	public HttpUtil(Context context) {
		super(context);
	}

	/**
	 * The driver config file at url as text, or null when it cannot be read.
	 */
	public static String getdriverconfigStr(String url) {
		byte[] data = getInputStreamloadImageFromUrl(url);
		return data == null ? null : new String(data);
	}

	public static Drawable loadImageFromUrl(String url) {
		InputStream in = null;
		try {
			in = open(url);
			return Drawable.createFromStream(in, "src");
		} catch (IOException e) {
			Logger.e(TAG, "loadImageFromUrl " + url + " " + e.getMessage());
			return null;
		} finally {
			close(in);
		}
	}

	/**
	 * The bytes at url (an image or any file), or null when it cannot be read.
	 */
	public static byte[] getInputStreamloadImageFromUrl(String url) {
		InputStream in = null;
		try {
			in = open(url);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			return out.toByteArray();
		} catch (IOException e) {
			Logger.e(TAG, "download " + url + " " + e.getMessage());
			return null;
		} finally {
			close(in);
		}
	}

	private static InputStream open(String url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(TIMEOUT);
		conn.setReadTimeout(TIMEOUT);
		if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
			conn.disconnect();
			throw new IOException("http " + conn.getResponseCode());
		}
		return conn.getInputStream();
	}

	private static void close(InputStream in) {
		if (in != null) {
			try {
				in.close();
			} catch (IOException e) {
				Logger.e(TAG, e.getMessage());
			}
		}
	}
}
