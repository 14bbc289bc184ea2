package com.norvelor.live.utils;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Takes a photo with the camera or picks one from the gallery for a comment, and keeps the
 * picture as a JPEG file.
 */
public class MediaUtil {
	public static final int REQUEST_CAMERA_CODE = 3021;
	public static final int REQUEST_PHOTO_PICKED_CODE = 3022;

	private static final String PHOTO_DIR = Environment.getExternalStorageDirectory().getPath()
			+ File.separator + "pelvilix" + File.separator + "photo";

	/**
	 * Opens the camera; with an output uri the photo goes there, without one the camera hands
	 * back a small picture in the "data" extra.
	 */
	public static void doTakePhoto(Activity activity, Uri output) {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		if (output != null) {
			intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
		}
		activity.startActivityForResult(intent, REQUEST_CAMERA_CODE);
	}

	public static void doPickPhotoFromGallery(Activity activity) {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");
		activity.startActivityForResult(intent, REQUEST_PHOTO_PICKED_CODE);
	}

	/**
	 * A new file path for a photo, named by the current time.
	 */
	public static String getFileNameString() {
		return PHOTO_DIR + File.separator + System.currentTimeMillis() + ".jpg";
	}

	public static void saveFile(String path, Bitmap bitmap) throws IOException {
		File file = new File(path);
		File folder = file.getParentFile();
		if (folder != null && !folder.exists()) {
			folder.mkdirs();
		}
		FileOutputStream out = new FileOutputStream(file);
		try {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.flush();
		} finally {
			out.close();
		}
	}

	/**
	 * The file path of a picked picture: the uri's path for a file uri, else the media data
	 * column; null when it cannot be found.
	 */
	public static String getPath(Activity activity, Uri uri) {
		if ("file".equalsIgnoreCase(uri.getScheme())) {
			return uri.getPath();
		}
		String[] projection = { MediaStore.Images.Media.DATA };
		Cursor cursor = activity.getContentResolver().query(uri, projection, null, null, null);
		if (cursor == null) {
			return null;
		}
		try {
			int column = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			return cursor.moveToFirst() ? cursor.getString(column) : null;
		} finally {
			cursor.close();
		}
	}
}
