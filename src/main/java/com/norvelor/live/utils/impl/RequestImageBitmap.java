/*
 * Loads bitmaps into ImageViews through a two-level memory cache and a background thread pool.
 * download shows the default bitmap at once and tags the view with the url under key -1. It then
 * either posts a cached bitmap to mHandler or queues a ThreadPoolTaskBitmap, whose onReady
 * callback caches the result and posts it the same way. mHandler applies a bitmap only while the
 * view's tag still equals its url, so a view reused for another url keeps its newer image. Entries
 * evicted from the hard cache move to a static soft-reference map shared by all instances, and
 * both caches are wiped 3000 ms after the last download call.
 */
package com.norvelor.live.utils.impl;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import com.common.Utility;
import com.norvelor.live.services.imageasync.ThreadPoolManager;
import com.norvelor.live.services.imageasync.ThreadPoolTaskBitmap;
import com.norvelor.live.utils.BitmapTools;
import com.zalsatec.ykds.sys.utils.Logger;

import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class RequestImageBitmap implements ThreadPoolTaskBitmap.CallBack {

	private static String TAG = "RequestImageBitmap";
	/**
	 * Chooses the resize step in onPostExecute: true uses BitmapTools.resizeImage, false uses
	 * resizeImageZoom.
	 */
	private boolean isZoom = true;
	/**
	 * width and height stay 0 until setWidthAndHeight is called, and only onPostExecute reads them
	 * when it resizes a bitmap.
	 */
	private int width;
	private int height;
	private SdcWithReadWrite.EnumImageType mEnumImageType;
	private ImageViweDefaultBitmap mImageViweDefaultBitmap;
	private ThreadPoolManager poolManager;

	/**
	 * Supplies the placeholder that download shows before any load finishes and that onPostExecute
	 * shows when a download returns null.
	 */
	public interface ImageViweDefaultBitmap {
		public Bitmap getDefaultBitmap();
	}

	public RequestImageBitmap(SdcWithReadWrite.EnumImageType mEnumImageType,
			ImageViweDefaultBitmap mImageViweDefaultBitmap) {
		this.mImageViweDefaultBitmap = mImageViweDefaultBitmap;
		this.mEnumImageType = mEnumImageType;
		poolManager = ThreadPoolManager.getInstance(0, 20);

	}

	public void setEnumImageType(SdcWithReadWrite.EnumImageType mEnumImageType) {
		this.mEnumImageType = mEnumImageType;
	}

	public void setWidthAndHeight(int width, int height) {
		this.width = width;
		this.height = height;
	}

	public void download(String url, ImageView imageView) {
		// Each call pushes the automatic cache clear a further 3000 ms out, so the caches survive
		// while loads keep arriving.
		resetPurgeTimer();
		// The placeholder is set before the empty-url check, so a view given an empty url still
		// shows it.
		imageView.setImageBitmap(mImageViweDefaultBitmap.getDefaultBitmap());
		if (Utility.isEmpty(url)) {
			return;
		}

		Bitmap mBitmap = getBitmapFromCache(url);
		// The tag is written before anything is posted because mHandler compares it against the
		// url when the message is handled; a later call for another url overwrites it, and the
		// earlier result is then dropped.
		imageView.setTag(-1, url);

		if (mBitmap == null) {
			ThreadPoolTaskBitmap mThreadPoolTaskBitmap = new ThreadPoolTaskBitmap(
					SdcWithReadWrite.EnumImageType.Face, url, this, imageView);
			poolManager.addAsyncTask(mThreadPoolTaskBitmap);
		} else {
			// Even a cache hit goes through the handler with what = 1 instead of being set
			// directly, so it passes the same tag check as background results.
			mHandler.sendMessage(mHandler.obtainMessage(1, new ImageViewBitmap(url,
					mBitmap, imageView)));
		}
	}

	/**
	 * AsyncTask path that downloads with HttpRequestImageUrl for the current mEnumImageType and
	 * binds its result only to a view whose drawable is a DefaultDrawable pointing back at this
	 * task.
	 */
	public class BitmapDownloaderTask extends AsyncTask<String, Void, Bitmap> {
		private String url;
		/**
		 * Held weakly so that a pending task does not keep a discarded view alive.
		 */
		private final WeakReference<ImageView> imageViewReference;

		public BitmapDownloaderTask(ImageView imageView) {
			imageViewReference = new WeakReference<ImageView>(imageView);
		}

		@Override
		protected Bitmap doInBackground(String... params) {
			url = params[0];
			return new HttpRequestImageUrl(mEnumImageType).downloadBitmap(url);
		}

		@Override
		protected void onPostExecute(Bitmap bitmap) {
			// A cancelled task still reaches onPostExecute; its result is treated as a failed
			// download, so a view still owned by this task gets the default bitmap.
			if (isCancelled()) {
				bitmap = null;
			}
			addBitmapToCache(url, bitmap);

			if (imageViewReference != null) {
				// If the view was collected, get returns null, getBitmapDownloaderTask(null)
				// returns null and the identity check below fails, so nothing is set.
				ImageView imageView = imageViewReference.get();
				BitmapDownloaderTask bitmapDownloaderTask = getBitmapDownloaderTask(imageView);
				// Change bitmap only if this process is still associated with it
				if (this == bitmapDownloaderTask) {
					if (bitmap != null) {
						imageView
								.setImageBitmap(isZoom ? BitmapTools.resizeImage(bitmap,
										width, height) : BitmapTools
										.resizeImageZoom(bitmap, width,
												height));
						if (bitmap.isRecycled()) {
							bitmap.recycle();
							System.gc();
						}
					} else {
						imageView.setImageBitmap(mImageViweDefaultBitmap
								.getDefaultBitmap());
					}
				}
			}
		}
	}

	/**
	 * Placeholder drawable that weakly records which BitmapDownloaderTask owns the view it is set
	 * on.
	 */
	public class DefaultDrawable extends BitmapDrawable {
		private final WeakReference<BitmapDownloaderTask> bitmapDownloaderTaskReference;

		public DefaultDrawable(Bitmap bitmap,
				BitmapDownloaderTask bitmapDownloaderTask) {
			super(bitmap);
			bitmapDownloaderTaskReference = new WeakReference<BitmapDownloaderTask>(
					bitmapDownloaderTask);
		}

		public BitmapDownloaderTask getBitmapDownloaderTask() {
			return bitmapDownloaderTaskReference.get();
		}
	}

	/**
	 * Returns the bitmap downloader task associated with a imageView.
	 *
	 * @param imageView
	 *            the view whose drawable is inspected
	 * @return retrieve the currently active download task (if any) associated
	 *         with this imageView. null if there is no such task.
	 */
	private static BitmapDownloaderTask getBitmapDownloaderTask(
			ImageView imageView) {
		
		if (imageView != null) {
			Drawable drawable = imageView.getDrawable();
			if (drawable instanceof DefaultDrawable) {
				DefaultDrawable defaultDrawable = (DefaultDrawable) drawable;
				return defaultDrawable.getBitmapDownloaderTask();
			}
		}
		return null;
	}

	/**
	 * The hard cache holds at most 10 bitmaps per instance before the eldest entry moves to the
	 * soft map.
	 */
	private static final int HARD_CACHE_CAPACITY = 10;
	private static final int DELAY_BEFORE_PURGE = 3000;
	/**
	 * Static, so every RequestImageBitmap shares these soft references, and clearCache on any
	 * instance empties them.
	 */
	private static final ConcurrentHashMap<String, SoftReference<Bitmap>> mConcurrentHashMap = new ConcurrentHashMap<String, SoftReference<Bitmap>>(
			5);
	/**
	 * Access order (the third argument is true) keeps the least recently read entry eldest, and
	 * the eleventh put moves that entry to the soft map. Example: after urls a through k are put
	 * with no reads, a is moved to mConcurrentHashMap.
	 */
	private final LinkedHashMap<String, Bitmap> mLinkedHashMap = new LinkedHashMap<String, Bitmap>(
			5, 0.75f, true) {

		@Override
		protected boolean removeEldestEntry(Map.Entry<String, Bitmap> eldest) {
			if (size() > HARD_CACHE_CAPACITY) {
				// Entries push-out of hard reference cache are transferred
				// to soft reference cache
				mConcurrentHashMap.put(eldest.getKey(),
						new SoftReference<Bitmap>(eldest.getValue()));
				return true;
			} else
				return false;
		}
	};

	private Bitmap getBitmapFromCache(String url) {
		if (Utility.isEmpty(url)) {
			return null;
		}

		try {
			// Locked because get on an access-ordered LinkedHashMap reorders the entries, which is
			// a structural change.
			synchronized (mLinkedHashMap) {
				if (!Utility.isEmpty(mLinkedHashMap) && mLinkedHashMap.size() > 0) {
					// First try the hard reference
					Bitmap bitmap = mLinkedHashMap.get(url);
					if (bitmap != null) {
						return bitmap;
					}
				}
			}
			// Then try the soft reference
			SoftReference<Bitmap> bitmapReference = mConcurrentHashMap.get(url);
			// The soft map is a ConcurrentHashMap, so it is read outside the lock; a reference
			// whose bitmap was collected is removed, so later lookups for that url skip it.
			if (bitmapReference != null) {
				Bitmap bitmap = bitmapReference.get();
				if (bitmap != null) {
					// Bitmap found in soft cache
					return bitmap;
				} else {
					// Soft reference has been Garbage Collected
					mConcurrentHashMap.remove(url);
				}
			}

		} catch (Exception e) {
			Logger.e(TAG, "exception :"+e.getMessage());
		}
		// Returns null on any miss or exception, and download then starts a background load.
		return null;
	}

	private void addBitmapToCache(String url, Bitmap bitmap) {
		if (Utility.isEmpty(url) || Utility.isEmpty(bitmap)) {
			return;
		}
		if (Utility.isEmpty(mLinkedHashMap)) {
			return;
		}

		try {
			// Uses the same lock as the reads; this put can trigger removeEldestEntry and the move
			// into the soft map.
			synchronized (mLinkedHashMap) {
				mLinkedHashMap.put(url, bitmap);
			}
		} catch (Exception e) {
			Logger.e(TAG, "error:" + e.getMessage());
		}

	}

	/**
	 * Clears the image cache used internally to improve performance. Note that
	 * for memory efficiency reasons, the cache will automatically be cleared
	 * after a certain inactivity delay.
	 */
	public void clearCache() {
		try {
			mLinkedHashMap.clear();
			mConcurrentHashMap.clear();
			System.gc();
		} catch (Exception e) {

		}

	}

	/**
	 * Allow a new delay before the automatic cache clear is done.
	 */
	private void resetPurgeTimer() {
		// Removing first keeps at most one clear pending; without it, every download would queue
		// its own clear.
		mHandler.removeCallbacks(mRunnable);
		mHandler.postDelayed(mRunnable, DELAY_BEFORE_PURGE);
	}

	// Shows a bitmap only if the view is still tagged with its url
	private Handler mHandler = new Handler() {

		// The no-argument Handler constructor binds to the Looper of the thread that builds this
		// object, so the view updates below run on that thread.
		public void handleMessage(Message msg) {
			String url="";
			if (msg.what == 1) {
				ImageViewBitmap mImageViewBitmap = (ImageViewBitmap) msg.obj;
				if (mImageViewBitmap == null) {
					return;
				}
				if (mImageViewBitmap.imageView == null) {
					return;
				}
				if (mImageViewBitmap.bitmap == null) {
					return;
				}
				// A null or empty tag leaves url empty, and the bitmap is then dropped.
				if(!Utility.isEmpty(mImageViewBitmap.imageView.getTag(-1))){
					url = (String) mImageViewBitmap.imageView.getTag(-1);
				}
				if(!Utility.isEmpty(url)&&url.equals(mImageViewBitmap.url)){
					mImageViewBitmap.imageView.setImageBitmap(mImageViewBitmap.bitmap);
				}
			}
		};
	};

	// Clears the cache once the purge delay has passed
	private final Runnable mRunnable = new Runnable() {
		// Posted by resetPurgeTimer; it runs clearCache on mHandler's thread once 3000 ms pass
		// without a download call.
		public void run() {
			clearCache();
		}
	};

	public void setZoom(boolean isZoom) {
		this.isZoom = isZoom;
	}

	/**
	 * Message payload that pairs a bitmap with the url it was loaded for and the view it targets.
	 */
	class ImageViewBitmap {
		public ImageViewBitmap(String url, Bitmap bitmap, ImageView imageView) {
			this.url = url;
			this.bitmap = bitmap;
			this.imageView = imageView;
		}

		private String url;
		private Bitmap bitmap;
		private ImageView imageView;
	}

	@Override
	public void onReady(String url, Bitmap bitmap, ImageView mImageView) {
		// Without a view, nothing is cached or posted.
		if (mImageView == null) {
			return;
		}
		// Caching before posting lets a later download for the same url be served from memory.
		addBitmapToCache(url, bitmap);
		// Posting hands the view update to mHandler's thread, which also applies the url tag
		// check.
		mHandler.sendMessage(mHandler.obtainMessage(1, new ImageViewBitmap(url,
				bitmap, mImageView)));
	};

}
