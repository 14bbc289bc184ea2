package com.norvelor.live.ugc.utils;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Base64;

import com.norvelor.live.ugc.entities.UGCFile;
import com.norvelor.live.utils.SDCManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Pictures, videos and audio of the user's documents: finding picked media, scaling and saving
 * pictures in the UGC folder, thumbnails, and thumbnails as Base64 text.
 */
public class MediaUtils {
	/** Longest side of a picture scaled for upload. */
	private static final int ZOOM_SIZE = 800;
	/** Longest side of a picture shown large. */
	private static final int BIG_SIZE = 1280;
	private final SDCManager sdcManager = new SDCManager();

	public MediaUtils(Context context) {
	}

	private String getFolder() {
		return sdcManager.getImageFolder(SDCManager.EnumImageType.UGC);
	}

	/** Decodes the picture at path (a full path or a name in the UGC folder). */
	public Bitmap getBitmap(String path, BitmapFactory.Options opts) {
		if (path == null || path.length() == 0) {
			return null;
		}
		String full = path.startsWith(File.separator) ? path : getFolder() + path;
		return BitmapFactory.decodeFile(full, opts);
	}

	/** The picture at path scaled to at most the large display size. */
	public Bitmap getBigBitmap(String path, BitmapFactory.Options opts) {
		Bitmap bitmap = getBitmap(path, opts);
		return bitmap == null ? null : scaleDown(bitmap, BIG_SIZE);
	}

	/** The picture at path, decoded at a size whose longest side is at most the upload size. */
	public Bitmap zoomPicByPicPath(String path) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opts);
		int sample = 1;
		while (Math.max(opts.outWidth, opts.outHeight) / (sample * 2) >= ZOOM_SIZE) {
			sample *= 2;
		}
		opts = new BitmapFactory.Options();
		opts.inSampleSize = sample;
		Bitmap bitmap = BitmapFactory.decodeFile(path, opts);
		return bitmap == null ? null : scaleDown(bitmap, ZOOM_SIZE);
	}

	private Bitmap scaleDown(Bitmap bitmap, int maxSide) {
		int longest = Math.max(bitmap.getWidth(), bitmap.getHeight());
		if (longest <= maxSide) {
			return bitmap;
		}
		float scale = (float) maxSide / longest;
		return Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale), Math.round(bitmap.getHeight() * scale), true);
	}

	/** Saves bitmap in the UGC folder as a new file and returns its full path, null on failure. */
	public String saveBitmap(Bitmap bitmap, String extension, String tag) {
		return save(bitmap, extension, tag, "", 80);
	}

	/** As saveBitmap, with index added to the name so that pictures saved together differ. */
	public String saveBitmap(Bitmap bitmap, String extension, String tag, int index) {
		return save(bitmap, extension, tag, "_" + index, 80);
	}

	/** As saveBitmap, at full quality. */
	public String saveBigBitmap(Bitmap bitmap, String extension, String tag) {
		return save(bitmap, extension, tag, "_big", 100);
	}

	private String save(Bitmap bitmap, String extension, String tag, String suffix, int quality) {
		if (bitmap == null) {
			return null;
		}
		boolean png = ".png".equalsIgnoreCase(extension);
		String name = System.currentTimeMillis() + (tag == null ? "" : tag) + suffix + (png ? ".png" : ".jpg");
		File file = new File(getFolder(), name);
		try {
			FileOutputStream out = new FileOutputStream(file);
			try {
				bitmap.compress(png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, quality, out);
			} finally {
				out.close();
			}
			return file.getAbsolutePath();
		} catch (IOException e) {
			return null;
		}
	}

	/** The bitmap as Base64 text of its PNG bytes. */
	public String convertIconToString(Bitmap bitmap) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		return Base64.encodeToString(out.toByteArray(), Base64.DEFAULT);
	}

	/** The bitmap from Base64 text made by convertIconToString; null if it is not one. */
	public Bitmap convertStringToIcon(String st) {
		try {
			byte[] bytes = Base64.decode(st, Base64.DEFAULT);
			return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
		} catch (IllegalArgumentException e) {
			return null;
		}
	}

	/** The file path of a picked picture. */
	public String getPictureMediaPathByUri(Context context, Uri uri) {
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		Cursor cursor = context.getContentResolver().query(uri, new String[] { MediaStore.Images.Media.DATA }, null, null, null);
		if (cursor == null) {
			return null;
		}
		try {
			return cursor.moveToFirst() ? cursor.getString(0) : null;
		} finally {
			cursor.close();
		}
	}

	/** Path, name, length (ms) and size of a picked video; null if it cannot be found. */
	public UGCFile getVideoMediaPathByUri(Context context, Uri uri) {
		return getMediaFile(context, uri, MediaStore.Video.Media.DATA, MediaStore.Video.Media.DISPLAY_NAME,
				MediaStore.Video.Media.DURATION, MediaStore.Video.Media.SIZE);
	}

	/** Path, name, length (ms) and size of the audio picked in the data of intent. */
	public UGCFile getAudioMediaPathByUri(Context context, Intent intent) {
		if (intent == null || intent.getData() == null) {
			return null;
		}
		return getMediaFile(context, intent.getData(), MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.DISPLAY_NAME,
				MediaStore.Audio.Media.DURATION, MediaStore.Audio.Media.SIZE);
	}

	private UGCFile getMediaFile(Context context, Uri uri, String data, String name, String duration, String size) {
		if (uri == null) {
			return null;
		}
		Cursor cursor = context.getContentResolver().query(uri, new String[] { data, name, duration, size }, null, null, null);
		if (cursor == null) {
			return null;
		}
		try {
			if (!cursor.moveToFirst()) {
				return null;
			}
			UGCFile file = new UGCFile();
			file.setFilePath(cursor.getString(0));
			file.setFileName(cursor.getString(1));
			file.setLen(cursor.getInt(2));
			file.setSize(cursor.getLong(3));
			return file;
		} finally {
			cursor.close();
		}
	}

	/** A frame of the video at path, or null. */
	public Bitmap getVideoThumbnail(String path) {
		return ThumbnailUtils.createVideoThumbnail(path, MediaStore.Images.Thumbnails.MINI_KIND);
	}
}
