package com.norvelor.live.waterfall.util;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Image files of the waterfall screens, kept in the app's cache folder under the hash of their
 * address.
 */
public class CacheFetch {

	/**
	 * Returns the cached file of the image at url, downloading it first if needed; null when it
	 * cannot be had. Call off the main thread.
	 */
	public static File dowanLoadBitmap(Context context, String url) {
		if (url == null || url.length() == 0) {
			return null;
		}
		File dir = new File(context.getCacheDir(), "waterfall");
		if (!dir.exists() && !dir.mkdirs()) {
			return null;
		}
		File file = new File(dir, Integer.toHexString(url.hashCode()));
		if (file.exists() && file.length() > 0) {
			return file;
		}
		File part = new File(dir, file.getName() + ".part");
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(20000);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(part);
			try {
				byte[] buf = new byte[8192];
				int n;
				while ((n = in.read(buf)) != -1) {
					out.write(buf, 0, n);
				}
			} finally {
				out.close();
				in.close();
			}
			return part.renameTo(file) ? file : null;
		} catch (Exception e) {
			CacheUtils.Debug("download failed: " + url + " " + e);
			part.delete();
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
