package com.norvelor.live.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Environment;

import com.zalsatec.ykds.sys.utils.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Scaling, rotating, sampled decoding and saving of bitmaps.
 */
public class BitmapTools {
	private static final String TAG = "BitmapTools";

	/**
	 * Scales to width x height; a side given as 0 (or less) follows the other one in proportion.
	 */
	public static Bitmap resizeImage(Bitmap bitmap, int width, int height) {
		if (bitmap == null || (width <= 0 && height <= 0)) {
			return bitmap;
		}
		if (width <= 0) {
			width = bitmap.getWidth() * height / bitmap.getHeight();
		} else if (height <= 0) {
			height = bitmap.getHeight() * width / bitmap.getWidth();
		}
		if (width <= 0 || height <= 0) {
			return bitmap;
		}
		return Bitmap.createScaledBitmap(bitmap, width, height, true);
	}

	/**
	 * Scales in proportion so that the bitmap fits inside width x height.
	 */
	public static Bitmap resizeImageZoom(Bitmap bitmap, int width, int height) {
		if (bitmap == null || width <= 0 || height <= 0) {
			return bitmap;
		}
		float scale = Math.min((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
		Matrix matrix = new Matrix();
		matrix.postScale(scale, scale);
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}

	/**
	 * The bitmap turned by degrees (clockwise), or null when it cannot be made.
	 */
	public static Bitmap rotateBitmap(Bitmap bitmap, float degrees) {
		if (bitmap == null) {
			return null;
		}
		Matrix matrix = new Matrix();
		matrix.postRotate(degrees);
		try {
			return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
		} catch (OutOfMemoryError e) {
			Logger.e(TAG, "rotateBitmap " + e.getMessage());
			return null;
		}
	}

	/**
	 * Decodes the file with a sample size that keeps it at about maxNumOfPixels pixels or fewer.
	 */
	public static Bitmap decodeSampledBitmapFromResource(String path, int maxNumOfPixels) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		options.inSampleSize = sampleSize(options.outWidth * (long) options.outHeight, maxNumOfPixels);
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, options);
	}

	public static Bitmap decodeSampledBitmapFromResource(byte[] data, int maxNumOfPixels) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeByteArray(data, 0, data.length, options);
		options.inSampleSize = sampleSize(options.outWidth * (long) options.outHeight, maxNumOfPixels);
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeByteArray(data, 0, data.length, options);
	}

	/**
	 * Decodes sampled down to about width x height, then scales to exactly that size.
	 */
	public static Bitmap decodeSampledBitmapFromResource(byte[] data, int width, int height) {
		return resizeImage(decodeSampledBitmapFromResourceNoZoom(data, width, height), width, height);
	}

	/**
	 * Decodes with the largest power-of-two sample size that keeps both sides at least
	 * width x height (a side given as 0 does not count); no scaling after.
	 */
	public static Bitmap decodeSampledBitmapFromResourceNoZoom(byte[] data, int width, int height) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeByteArray(data, 0, data.length, options);
		int inSampleSize = 1;
		while ((width <= 0 || options.outWidth / (inSampleSize * 2) >= width)
				&& (height <= 0 || options.outHeight / (inSampleSize * 2) >= height)
				&& (width > 0 || height > 0)) {
			inSampleSize *= 2;
		}
		options.inSampleSize = inSampleSize;
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeByteArray(data, 0, data.length, options);
	}

	private static int sampleSize(long pixels, int maxNumOfPixels) {
		int inSampleSize = 1;
		while (maxNumOfPixels > 0 && pixels / ((long) inSampleSize * inSampleSize) > maxNumOfPixels) {
			inSampleSize *= 2;
		}
		return inSampleSize;
	}

	/**
	 * The folder where screenshots are saved (made if missing).
	 */
	public static String initImgSavePath() {
		File folder = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DCIM
				+ File.separator + "pelvilix");
		if (!folder.exists()) {
			folder.mkdirs();
		}
		return folder.getPath();
	}

	/**
	 * Writes the bitmap as PNG to file and tells the media scanner about it.
	 */
	public static void saveImg(Activity activity, Bitmap bitmap, File file) {
		if (bitmap == null) {
			return;
		}
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.flush();
			activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
		} catch (IOException e) {
			Logger.e(TAG, "saveImg " + e.getMessage());
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					Logger.e(TAG, e.getMessage());
				}
			}
		}
	}
}
