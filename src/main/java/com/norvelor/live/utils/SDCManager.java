/*
 * Caches images on external storage by image type. A constructor fixes the base folder, creating
 * it if needed, and every read and write works in its images subfolder. Writers skip the file when
 * it already exists or when free space falls under ISSDC MiB. Readers return null for an empty URL
 * or unmounted storage; otherwise they load the whole file into memory and decode it,
 * down-sampling through BitmapTools when a size is given. Free and total space are reported in MiB
 * from StatFs.
 */
package com.norvelor.live.utils;

import com.zalsatec.ykds.sys.utils.MD5Encrypt;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.StatFs;

import com.zalsatec.ykds.sys.utils.Logger;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Caches images under external storage at pelvilix/<type>/images/. Each file is named by
 * MD5Encrypt.encryptStr of its URL, so one URL maps to one file.
 */
public class SDCManager {
	private String path;
	private String IMGPATH = "images";

	public enum EnumImageType {
		Channel,
		Face,
		UGC

	}

	/**
	 * Low-space threshold in MiB, checked by isSdcAmount before any write.
	 */
	private final int ISSDC = 5;

	public SDCManager() {
		// Channel has no case of its own in getImageFolder, so it lands in the temp folder.
		path = getImageFolder(EnumImageType.Channel);
	}

	public SDCManager(EnumImageType imageType) {
		path = getImageFolder(imageType);
	}

	public String getImageFolder(EnumImageType imageType) {
		// The result always ends with a separator, so callers append IMGPATH directly to it.
		String folderPath = Environment.getExternalStorageDirectory().getPath()
				+ File.separator + "pelvilix" + File.separator;
		switch (imageType) {
		case Face:
			folderPath += "avatar" + File.separator;
			break;
		case UGC:
			folderPath += "ugc" + File.separator;
			break;
		default:
			folderPath += "temp" + File.separator;
			break;
		}
		File file = new File(folderPath);
		if (!file.exists()) {
			file.mkdirs();
		}
		return folderPath;
	}

	public boolean isSdcExite() {
		return Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState());
	}

	public void isFile() {
	}

	public double getAvailaleSize() {
		if (isSdcExite()) {
			File path = Environment.getExternalStorageDirectory(); // 取得sdcard文件路径
			StatFs stat = new StatFs(path.getPath());
			long blockSize = stat.getBlockSize();
			long availableBlocks = stat.getAvailableBlocks();
			// Example: 1,000 free blocks of 4,096 bytes give 4,096,000 bytes, which divided by
			// 1024² is about 3.9 MiB. The product is taken in long, so large cards do not overflow
			// int.
			return (availableBlocks * blockSize) / Math.pow(1024, 2); // 单位 MIB
		}
		return 0;
	}

	public double getAllSize() {
		if (isSdcExite()) {
			File path = Environment.getExternalStorageDirectory(); // 取得sdcard文件路径
			StatFs stat = new StatFs(path.getPath());
			long blockSize = stat.getBlockSize();
			long availableBlocks = stat.getBlockCount();
			return (availableBlocks * blockSize) / Math.pow(1024, 2); // 单位 MIB
		}
		return 0;
	}

	/**
	 * True means less than five MiB is free, which writers read as "do not write"; with storage
	 * unmounted the size is 0, so it is also true.
	 */
	public boolean isSdcAmount() {
		if (getAvailaleSize() < ISSDC) {
			return true;
		} else {
			return false;
		}
	}

	public boolean isImagesExists(String ImageUrl) {
		if (isEmpty(ImageUrl)) {
			return false;
		}
		if (!isSdcExite()) {
			return false;
		}
		String sdcPath = path + IMGPATH + File.separator
				+ MD5Encrypt.encryptStr(ImageUrl);
		File imagesPath = new File(sdcPath);

		if (imagesPath.exists()) {
			return true;
		} else {
			return false;
		}
	}

	public void fromTargetToSdcWriterImage(String Url,
			ByteArrayOutputStream BaOs) {
		File file = new File(path + IMGPATH);
		if (!file.exists()) {
			file.mkdirs();
		}
		File fileimg = new File(file, MD5Encrypt.encryptStr(Url));
		// An existing file is never overwritten, so a URL keeps its first cached image.
		if (fileimg.exists() || isSdcAmount()) {
			return;
		}
		try {
			if (BaOs != null) {
				FileOutputStream fos = new FileOutputStream(fileimg);
				try {
					BaOs.writeTo(fos);
				} finally {
					fos.close();
				}
			}
			BaOs.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {

			e.printStackTrace();
		}

	}

	/**
	 * Copies the cached file for imageUrl to path2 in a read-write loop. Returns true whenever no
	 * IOException occurs, including when nothing was copied because the cache file is missing or
	 * space is low; false only when opening, reading or writing throws.
	 */
	public boolean copyToSdcWriterImage(String imageUrl, String path2) {
		File file = new File(path + IMGPATH);
		if (!file.exists()) {
			file.mkdirs();
		}
		File fileimg = new File(file, MD5Encrypt.encryptStr(imageUrl));
		int buffersize = 1024 * 4;
		try {
			if (fileimg.exists() && !isSdcAmount())
			{
				// 输出流
				FileOutputStream fos = new FileOutputStream(new File(
						path2));
				// 输入流
				FileInputStream fis = new FileInputStream(fileimg);

				int count;
				// 存放数据
				byte[] datas = new byte[buffersize + 2];

				 while( (count = fis.read(datas) ) != -1 )
				 {
				 
				 fos.write( datas, 0, count );
				
				 }
				 fos.close();
				 fis.close();
			}
			return true;
		} catch (IOException e) {
			Logger.i("SDCMananger", "exp:" + e.getMessage());
			return false;
		}

	}

	// 获取图片下载路径
	public String getDownloadPicture() {
		// 获取保存图片到手机
		return Environment.getExternalStorageDirectory()
				+ File.separator + Environment.DIRECTORY_DCIM + File.separator
				+ "Camera" + File.separator;
	}

	public void fromTargetToSdcWriterImage(String imageUrl,
			ByteArrayOutputStream BaOs, String mImgName) {

		File file = new File(path + IMGPATH);
		if (!file.exists()) {
			file.mkdirs();
		}
		// The name is the URL hash plus mImgName, so this file differs from the two-argument
		// overload's. isImagesExists and the readers look up only the bare hash, so they do not
		// find it.
		File fileimg = new File(file, MD5Encrypt.encryptStr(imageUrl) + mImgName);
		if (fileimg.exists() || isSdcAmount()) {
			return;
		}
		try {
			if (BaOs != null) {
				FileOutputStream fos = new FileOutputStream(fileimg);
				try {
					BaOs.writeTo(fos);
				} finally {
					fos.close();
				}
			}
			BaOs.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {

			e.printStackTrace();
		}
	}

	/**
	 * Throws FileNotFoundException when the URL was never cached, so callers can check
	 * isImagesExists first or handle the IOException. A size of zero or less decodes the image at
	 * full size.
	 */
	public Bitmap fromSdcToTaegetReadImage(String url, int size)
			throws IOException {
		if (isEmpty(url)) {
			return null;
		}
		if (!isSdcExite()) {
			return null;
		}
		String sdcPath = path + IMGPATH + File.separator
				+ MD5Encrypt.encryptStr(url);
		File ImagesFile = new File(sdcPath);
		InputStream fis = new FileInputStream(ImagesFile);
		BufferedInputStream buf = new BufferedInputStream(fis);
		int len = 0;
		byte[] b = new byte[1024];
		ByteArrayOutputStream baos = new ByteArrayOutputStream(4096);
		while ((len = buf.read(b, 0, 1024)) != -1) {
			baos.write(b, 0, len);
		}
		baos.flush();
		byte[] data = baos.toByteArray();
		fis.close();
		buf.close();
		baos.close();
		Bitmap mBitmap;
		if (size > 0) {
			mBitmap = BitmapTools.decodeSampledBitmapFromResource(data, size);
		} else {
			mBitmap = (new BitmapDrawable(new ByteArrayInputStream(data)))
					.getBitmap();
		}
		return mBitmap;
	}
	//这里不需要压缩返回Bitmap
	public Bitmap fromSdcToTaegetReadImageNoZoom(String url,int width,int height) throws IOException {
		if (isEmpty(url)) {
			return null;
		}
		if (!isSdcExite()) {
			return null;
		}
		String sdcPath = path + IMGPATH + File.separator
				+ MD5Encrypt.encryptStr(url);
		File ImagesFile = new File(sdcPath);
		InputStream fis = new FileInputStream(ImagesFile);
		BufferedInputStream buf = new BufferedInputStream(fis);
		int len = 0;
		byte[] b = new byte[4096];
		ByteArrayOutputStream baos = new ByteArrayOutputStream(1024 * 10);
		while ((len = buf.read(b, 0, 4096)) != -1) {
			baos.write(b, 0, len);
		}
		baos.flush();
		byte[] data = baos.toByteArray();
		fis.close();
		buf.close();
		baos.close();
		Bitmap mBitmap;
		// One positive dimension is enough for the sampled path: width 0 and height 200 sum to 200
		// and use BitmapTools.
		if (width+height > 0) {
			mBitmap = BitmapTools.decodeSampledBitmapFromResourceNoZoom(
					data, width, height);
		} else {
			mBitmap = (new BitmapDrawable(new ByteArrayInputStream(data)))
					.getBitmap();
		}
		return mBitmap;
	}

	/**
	 * null is tested before length(), so a null value returns true without a NullPointerException;
	 * the == "" test compares references, and the length check covers other empty strings.
	 */
	public static boolean isEmpty(String value) {
		return (value == "" || value == null || value.length() == 0);
	}
}
