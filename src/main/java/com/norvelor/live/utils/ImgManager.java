/*
 * Downloads an image URL fully into memory, then writes the bytes to SD-card storage through
 * SDCManager. It decodes them, sampled to the configured width and height when those are set, and
 * caches the bitmap under the MD5 of the path. getImgFromCache reads from the same map. The map
 * belongs to the caller, and both readers and writers synchronize on it. Width and height start at
 * 0, which means full-size decoding.
 */
package com.norvelor.live.utils;

import com.zalsatec.ykds.sys.utils.MD5Encrypt;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.zalsatec.ykds.sys.utils.Logger;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.URL;
import java.util.LinkedHashMap;

/**
 * 图片加载
 */
public class ImgManager {
	// 定义k,v缓存
	private LinkedHashMap<String, SoftReference<Bitmap>> imgCache;
	// 上下文
	private Context ctx;
	// 锁
	private final char[] mLock = new char[2];
	// 宽，高
	private int width, height;
	// sd 卡
	private SDCManager mSdcReadWrite;

	/**
	 * 构造函数
	 * 
	 * @param imgCache
	 * @param ctx
	 */
	public ImgManager(LinkedHashMap<String, SoftReference<Bitmap>> imgCache,
			Context ctx) {
		this.ctx = ctx;
		this.imgCache = imgCache;

		mSdcReadWrite = new SDCManager();
	}

	/**
	 * 构造函数
	 * 
	 * @param imgCache
	 * @param ctx
	 * @param type
	 */
	public ImgManager(LinkedHashMap<String, SoftReference<Bitmap>> imgCache,
			Context ctx, SDCManager.EnumImageType type) {
		this.ctx = ctx;
		this.imgCache = imgCache;
		mSdcReadWrite = new SDCManager(type);
	}

	/**
	 * 
	 * 根据指定的路径从网络读取图片，并存储到sd卡和缓存
	 * 
	 * @param imgPath
	 * @return Bitmap 返回类型
	 */
	public Bitmap getBitMapFromUrl(String imgPath) {

		Bitmap bitmap = null;
		URL url;
		try {
			url = new URL(imgPath);
			InputStream is = (InputStream) url.getContent();
			BufferedInputStream bis = new BufferedInputStream(is, 8192);
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			byte[] temp = new byte[1024];
			int len = 0;
			// The whole response is buffered because the bytes are used twice, once for the SD
			// write and once for decoding.
			while ((len = bis.read(temp)) != -1) {
				baos.write(temp, 0, len);
			}

			long start = System.currentTimeMillis();
			// 先存储到sd卡
			mSdcReadWrite.fromTargetToSdcWriterImage(imgPath, baos);
			Logger.d("@@@", "end-start="+(System.currentTimeMillis()-start));
			baos.close();
			bis.close();

			byte[] data = baos.toByteArray();
			// For example, the defaults 0 and 0 decode at full size, while 200 and 0 sum to 200
			// and go through the sampled decoder.
			if (width + height <= 0) {
				bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
			} else {
				bitmap = BitmapTools.decodeSampledBitmapFromResource(data, width,
						height);
			}

			synchronized (imgCache) {
				// An existing entry is not overwritten. If decoding returned null, the stored
				// reference holds null and later lookups treat it as a miss.
				if (!imgCache.containsKey(MD5Encrypt.encryptStr(imgPath))) {
					// 加入缓存中
					imgCache.put(MD5Encrypt.encryptStr(imgPath),
							new SoftReference<Bitmap>(bitmap));
				}
			}
		} catch (OutOfMemoryError e) {
			// Out of memory and I/O failures both end with a null return; the out-of-memory case
			// first requests a collection.
			System.gc();
		} catch (final IOException e) {
			bitmap = null;
		}
		return bitmap;
	}

	/**
	 * 
	 * 从缓存中读取指定路径的图片
	 * 
	 * @param imgPath
	 * @return Bitmap 返回类型
	 * @throws Exception
	 */
	public Bitmap getImgFromCache(String imgPath) throws Exception {
		Bitmap bitmap = null;
		synchronized (imgCache) {
			if (imgCache.containsKey(MD5Encrypt.encryptStr(imgPath))) {
				SoftReference<Bitmap> reference = imgCache
						.get(MD5Encrypt.encryptStr(imgPath));
				// Returns null when the key is absent or the soft reference has been cleared.
				if (reference != null) {
					bitmap = reference.get();
				}
			}
		}

		return bitmap;
	}

	public void setWidth(int mWidth) {
		this.width = mWidth;
	}

	public void setHeight(int mHeight) {
		this.height = mHeight;
	}

	public void setWidHei(int widthPix, int heightPix) {
		this.width = widthPix;
		this.height = heightPix;
	}

	/**
	 * @return the width
	 */
	public int getWidth() {
		return width;
	}

	/**
	 * @return the height
	 */
	public int getHeight() {
		return height;
	}
}
