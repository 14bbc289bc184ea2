package com.zalsatec.ykds.sys.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads bitmaps from URLs off the main thread and hands them to the callback on the main thread.
 * Loaded bitmaps are kept softly, so a second request for the same URL is answered at once.
 */
public class AsyncImageLoader {

	private static final Map<String, SoftReference<Bitmap>> imageCache = new HashMap<String, SoftReference<Bitmap>>();
	private static final ExecutorService executor = Executors.newFixedThreadPool(3);
	private final Handler handler = new Handler(Looper.getMainLooper());

	public AsyncImageLoader() {
	}

	public AsyncImageLoader(Context context) {
	}

	public interface ImageCallBack {
		void imageLoad(View view, Bitmap bitmap);
	}

	/**
	 * Returns the cached bitmap, or null when it is being loaded; the callback gets it either way
	 * (null when loading failed).
	 */
	public Bitmap loadBitmap(final View view, final String imageUrl, final ImageCallBack callBack) {
		synchronized (imageCache) {
			SoftReference<Bitmap> ref = imageCache.get(imageUrl);
			if (ref != null && ref.get() != null) {
				Bitmap bitmap = ref.get();
				callBack.imageLoad(view, bitmap);
				return bitmap;
			}
		}
		executor.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = loadImageFromUrl(imageUrl);
				if (bitmap != null) {
					synchronized (imageCache) {
						imageCache.put(imageUrl, new SoftReference<Bitmap>(bitmap));
					}
				}
				handler.post(new Runnable() {
					@Override
					public void run() {
						callBack.imageLoad(view, bitmap);
					}
				});
			}
		});
		return null;
	}

	private static Bitmap loadImageFromUrl(String imageUrl) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(imageUrl).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			InputStream in = conn.getInputStream();
			try {
				return BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} catch (Exception e) {
			Logger.e("AsyncImageLoader", "load failed: " + imageUrl + " " + e.getMessage());
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
