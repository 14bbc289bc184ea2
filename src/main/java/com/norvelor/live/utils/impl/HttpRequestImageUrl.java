package com.norvelor.live.utils.impl;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.norvelor.live.utils.HttpUtil;
import com.zalsatec.ykds.sys.utils.Logger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * Gets an image by its url: from the SD card cache of its kind when it is there, else from the
 * network, keeping a copy in that cache.
 */
public class HttpRequestImageUrl {
	private static final String TAG = "HttpRequestImageUrl";
	private final SdcWithReadWrite mSdcWithReadWrite = new SdcWithReadWrite();

	public HttpRequestImageUrl(SdcWithReadWrite.EnumImageType enumImageType) {
		mSdcWithReadWrite.setPath(enumImageType);
	}

	/**
	 * The image at url, or null when it can neither be read from the cache nor downloaded.
	 */
	public Bitmap downloadBitmap(String url) {
		if (url == null || url.length() == 0) {
			return null;
		}
		try {
			if (mSdcWithReadWrite.isImagesExists(url)) {
				Bitmap cached = mSdcWithReadWrite.fromSdcToTaegetReadImage(url);
				if (cached != null) {
					return cached;
				}
			}
		} catch (IOException e) {
			Logger.e(TAG, "read cache " + e.getMessage());
		}
		byte[] data = HttpUtil.getInputStreamloadImageFromUrl(url);
		if (data == null) {
			return null;
		}
		if (mSdcWithReadWrite.isSdcExite()) {
			ByteArrayOutputStream bos = new ByteArrayOutputStream(data.length);
			bos.write(data, 0, data.length);
			mSdcWithReadWrite.fromTargetToSdcWriterImage(url, bos);
		}
		return BitmapFactory.decodeByteArray(data, 0, data.length);
	}
}
