/*
 * Delivers bitmaps to callers without blocking them. It first looks in an in-memory map of soft
 * references. On a miss, a fixed pool of five threads reads the image from SD-card storage through
 * SDCManager, or downloads it through ImgManager. The result is then passed to the callback
 * through a Handler. The map is handed by reference to ImgManager, so both classes store decoded
 * images in it under the MD5 of the path, and every access synchronizes on the map. The Handler is
 * created with no looper argument, so callbacks run on the looper of the thread that constructed
 * this loader.
 */
package com.norvelor.live.utils;

import com.zalsatec.ykds.sys.utils.MD5Encrypt;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;

import com.zalsatec.ykds.sys.utils.Logger;

import java.io.IOException;
import java.lang.ref.SoftReference;
import java.util.LinkedHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 图片加载类
 */
public class ImgLoader {
	// 付图片缓存管理
	private LinkedHashMap<String, SoftReference<Bitmap>> imgCache = new LinkedHashMap<String, SoftReference<Bitmap>>(
			16, 0.75f, false);
	// sd卡缓存管理
	private SDCManager mSdcReadWrite;
	// 上下文
	private Context ctx;
	// 管理
	private ImgManager manager;
	// handler
	private Handler handler;
	// 线程池
	private ExecutorService threadPool;
	// bitmap
	private Bitmap mBitmap;

	/**
	 * 
	 * 加载图片的回调函数
	 * 
	 * @return void
	 */
	public interface ImgCallback {
		/**
		 * Runs on the handler's thread. Through loadImg it can receive null when the download
		 * fails; loadImgNoZoom skips the call when the download returns null.
		 */
		void refresh(Object view, Bitmap bitmap);
	}

	/**
	 * 简单图文加载
	 * 
	 * @param mContext
	 */
	public ImgLoader(Context mContext) {
		init(mContext);
		mSdcReadWrite = new SDCManager();
	
		// Passing this same map lets images that ImgManager downloads be found later by
		// getImgFromCache.
		manager = new ImgManager(imgCache, mContext);
	}

	/**
	 * 简单图文加载 存储到sd
	 * 
	 * @param mContext
	 */
	public ImgLoader(Context mContext, SDCManager.EnumImageType type) {
		init(mContext);
		mSdcReadWrite = new SDCManager(type);
		
		manager = new ImgManager(imgCache, mContext, type);
	}

	/**
	 * 图片加载处理类
	 * 
	 * @param mContext
	 * @param widthPix
	 * @param heightPix
	 */
	public ImgLoader(Context mContext, int widthPix, int heightPix) {
		this(mContext);
		// this(mContext) has already built manager, so the size can be set. A size whose width
		// plus height is 0 or less makes ImgManager decode at full size.
		manager.setWidHei(widthPix, heightPix);
	}

	/**
	 * 
	 * 图片加载处理类
	 * 
	 * @param mContext
	 * @param type
	 * @param widthPix
	 * @param heightPix
	 */
	public ImgLoader(Context mContext, SDCManager.EnumImageType type, int widthPix,
			int heightPix) {
		this(mContext, type);
		manager.setWidHei(widthPix, heightPix);
	}

	/**
	 * 
	 * 初始化数据
	 * 
	 * @param mContext
	 * @return void
	 */
	private void init(Context mContext) {
		this.ctx = mContext;
		handler = new Handler();
		// Allows at most five loads to run at once; further submissions queue.
		threadPool = Executors.newFixedThreadPool(5);
	}

	/**
	 * 
	 * 加载数据
	 * 
	 * @param imgPath
	 * @param view
	 * @param callback
	 * @return void
	 */
	public void loadImg(final String imgPath, final Object view,
			final ImgCallback callback) {
		try {
			// getImgFromCache is declared to throw; any exception is logged at the catch below and
			// no callback is made.
			final Bitmap bitmap = manager.getImgFromCache(imgPath);
			if (bitmap == null) {
				threadPool.submit(new Runnable() {
					@Override
					public void run() {
						readBitmap(imgPath, view, callback);
					}
				});
			} else {
				// Even a cache hit is posted rather than called directly, so refresh always runs
				// on the handler's looper after loadImg has returned.
				handler.post(new Runnable() {
					@Override
					public void run() {
						try {
							callback.refresh(view, bitmap);
						} catch (Exception e) {
							Logger.e("@@@", "cach:" + e.getMessage());
						}
					}
				});
			}
		} catch (final Exception e) {
			Logger.e("@@@", "loadImgError,imgPath=" + imgPath);
		}
	}

	public void loadImgNoZoom(final String imgPath, final Object view,
			final ImgCallback callback) {
		try {
			final Bitmap bitmap = manager.getImgFromCache(imgPath);
			if (bitmap == null) {
				threadPool.submit(new Runnable() {
					@Override
					public void run() {
						readBitmapNoZoom(imgPath, view, callback);
					}
				});
			} else {
				handler.post(new Runnable() {
					@Override
					public void run() {
						try {
							callback.refresh(view, bitmap);
						} catch (Exception e) {
							Logger.e("@@@", "cach:" + e.getMessage());
						}
					}
				});
			}
		} catch (final Exception e) {
			Logger.e("@@@", "loadImgError,imgPath=" + imgPath);
		}
	}

	private void readBitmapNoZoom(final String imgPath, final Object view,
			final ImgCallback callback) {
		// The SD copy is checked by the original path; the network is used only when no copy
		// exists.
		if (mSdcReadWrite.isImagesExists(imgPath)) {
			try {
				// Passes width and height separately, whereas readBitmap passes their product.
				final Bitmap mBitmap = mSdcReadWrite.fromSdcToTaegetReadImageNoZoom(imgPath,
						manager.getWidth(), manager.getHeight());

				if (mBitmap != null) {
					synchronized (imgCache) {
						imgCache.put(MD5Encrypt.encryptStr(imgPath),
								new SoftReference<Bitmap>(mBitmap));
					}
				}

				handler.post(new Runnable() {
					@Override
					public void run() {
						try {
							callback.refresh(view, mBitmap);
						} catch (Exception e) {
							Logger.e("sdc", "cach:" + e.getMessage());
						}
					}
				});
			} catch (IOException e) {
				// On a read error nothing is posted, so the caller's callback is never invoked for
				// this request.
				Logger.e("@@@", "sdc ：" + imgPath);
			}
		} else {
			// No cache put here because getBitMapFromUrl already writes the SD copy and fills the
			// cache itself.
			final Bitmap bitmap = manager.getBitMapFromUrl(imgPath);
			if (bitmap != null) {
				handler.post(new Runnable() {
					@Override
					public void run() {
						try {
							callback.refresh(view, bitmap);
						} catch (Exception e) {
							Logger.e("@@@", "network:" + e.getMessage());
						}
					}
				});
			}
		}
	}

	private void readBitmap(final String imgPath, final Object view,
			final ImgCallback callback) {

		if (mSdcReadWrite.isImagesExists(imgPath)) {
			try {

				// The second argument is one number, for example 200 by 100 gives 20000.
				Bitmap bitmap = mSdcReadWrite.fromSdcToTaegetReadImage(imgPath,
						manager.getWidth() * manager.getHeight());

				if (bitmap != null) {
					synchronized (imgCache) {
						imgCache.put(MD5Encrypt.encryptStr(imgPath),
								new SoftReference<Bitmap>(bitmap));
					}
				} else {
					// If the SD copy fails to decode, the image is downloaded again, which
					// rewrites the SD copy and caches the result.
					bitmap = manager.getBitMapFromUrl(imgPath);
				}
				final Bitmap result = bitmap;
				handler.post(new Runnable() {
					@Override
					public void run() {
						try {
							callback.refresh(view, result);
						} catch (Exception e) {
							Logger.e("sdc", "cach:" + e.getMessage());
						}
					}
				});
			} catch (IOException e) {
				Logger.e("@@@", "sdc ：" + imgPath);
			}
		} else {

			// Posted even if the download returned null, so refresh must handle a null bitmap.
			final Bitmap bitmap = manager.getBitMapFromUrl(imgPath);
			handler.post(new Runnable() {
				@Override
				public void run() {
					try {
						callback.refresh(view, bitmap);
					} catch (Exception e) {
						Logger.e("@@@", "network:" + e.getMessage());
					}
				}
			});
		}
	}
}
