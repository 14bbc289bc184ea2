/*
 * Stores and reads cached images and JSON text on external storage in per-type folders. A caller
 * first chooses the folder with setPath, either by EnumImageType through getImageFolder or by a
 * raw path. Every later read and write builds its file from that path plus the MD5Encrypt hash of
 * the url. The writers join folder and name with File(parent, child), while isImagesExists,
 * readerData and fromSdcToTaegetReadImage concatenate them directly, so a path without a trailing
 * separator makes the readers miss files the writers created. Image writes need 10 MB free, and
 * deleteCache removes the whole root folder.
 */
package com.norvelor.live.utils.impl;

import com.zalsatec.ykds.sys.utils.DeleteFileUtil;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.StatFs;

import com.common.Utility;
import com.zalsatec.ykds.sys.utils.MD5Encrypt;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.text.DecimalFormat;

/**
 * Caches files under external storage in "pelvilix". Each file is named by MD5Encrypt.encryptStr of
 * its url.
 */
public class SdcWithReadWrite {
	/** 公司目录名称 **/
	private final String COMPANY_ROOT = "pelvilix";
	/** seting文件存储目录 **/
	private String path;
	/** sdcard剩余存储空间小于10MB时不从设备读取数据写入 **/
	private final int NOT_FROM_SDC_WRITE = 10;

	/**
	 * Picks the subfolder in getImageFolder: Face maps to avatar, json to json, and Channel falls
	 * through to the default symbol.
	 */
	public enum EnumImageType {
		Channel, Face, json
	};

	/**
	 * Must run before the read and write methods, which all build on path; until then path is
	 * null.
	 */
	public void setPath(EnumImageType mEnumImageType) {
		path = getImageFolder(mEnumImageType);
	}

	/**
	 * A raw path is used as given and needs a trailing separator for the readers that append the
	 * file name directly.
	 */
	public void setPath(String Path) {
		path = Path;
	}

	/**
	 * Inserts a separator between path and hash, while the readers rely on path already ending
	 * with one.
	 */
	public String getFilePath(String mImgUrlPath) {
		String subPath = MD5Encrypt.encryptStr(mImgUrlPath);
		return this.path + File.separator + subPath;
	}

	/**
	 * 获取sdc卡中相应类型的文件夹路径
	 * 
	 * @param mEnumImageType
	 *            枚举类型
	 * @return 文件夹路径
	 */
	public String getImageFolder(EnumImageType mEnumImageType) {

		// Example: for Face this yields the external storage path followed by /pelvilix/avatar/,
		// and the readers depend on that trailing separator.
		String mImageFolder = Environment.getExternalStorageDirectory()
				.getPath()
				+ File.separator
				+ COMPANY_ROOT
				+ File.separator;
		String path = "";

		switch (mEnumImageType) {
		case Face:
			path = mImageFolder + "avatar" + File.separator;
			break;
		case json:
			path = mImageFolder + "json" + File.separator;
			break;

		default:
			path = mImageFolder + "symbol" + File.separator;
			break;
		}

		return path;
	}

	/**
	 * 判断设备是否有SD卡
	 * 
	 * @return true表示有sd卡
	 */
	public boolean isSdcExite() {
		if (Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState()))
			return true;
		else
			return false;
	}

	/**
	 * 获取SD卡中剩余的空间，已MB为单位
	 * 
	 * @return MB
	 */
	public double getAvailaleSize() {
		// Stays 0 when storage is not mounted, and isSdcAmount then reports too little space.
		double blockSize = 0;
		if (isSdcExite()) { // 判断是否有sd卡
			File sdcurrent = Environment.getExternalStorageDirectory();
			StatFs fs = new StatFs(sdcurrent.getPath());
			long myReadableSize = fs.getBlockSize(); // 获得SD卡上每个块的大小
			long mySDBlock = fs.getAvailableBlocks(); // 空闲的块的数量
			// Example: 4096-byte blocks times 2560 free blocks is 10,485,760 bytes, which the next
			// line turns into 10.0 MB.
			blockSize = myReadableSize * mySDBlock;
			blockSize = blockSize / Math.pow(1024, 2); // 先除以1024字节换算成K，在除以1024k换算成MB
		}
		return blockSize;
	}

	/**
	 * 判断sdcard存储剩余空间，当小于指定值时，不从设备读取响应数据再写入sdcard，以免sdcard存储空间不足。
	 * 
	 * @return true:sdcard存储空间为不够用了,false:sdcard存储空间够用
	 */
	public boolean isSdcAmount() {
		// True means low space, so image writes happen only when this is false; exactly 10 MB free
		// counts as enough.
		if (getAvailaleSize() < NOT_FROM_SDC_WRITE)
			return true;
		else
			return false;
	}

	/**
	 * 判断sdcard中是否有响应的图片
	 * 
	 * @param mImgUrl
	 *            URL关键字段e.g屏幕img
	 * @return true有,false没有
	 */
	public boolean isImagesExists(String mImgUrl) {
		if (Utility.isEmpty(mImgUrl))
			return false;
		File mImageFile;
		if (isSdcExite()) {
			String subPath = MD5Encrypt.encryptStr(mImgUrl);
			// Concatenates without a separator and relies on path ending in one, as paths from
			// getImageFolder do.
			mImageFile = new File(this.path + subPath);
			return mImageFile.exists();
		}
		return false;

	}

	/**
	 * 删除相应类型文件夹中的文件
	 * 
	 * @return true（成功删除），false（失败）
	 */
	public boolean isDeleteDirectoryFile(EnumImageType mEnumImageType) {
		String imageFolderPath = getImageFolder(mEnumImageType);
		return DeleteFileUtil.deleteDirectoryFile(imageFolderPath);
	}

	/**
	 * 删除sdcard下COMPANY_ROOT目录
	 * 
	 * @return 清除的MB数，"cleared"或"error"
	 */
	public String deleteCache() {

		try {
			File cacheFile = new File(Environment.getExternalStorageDirectory()
					.getCanonicalFile()
					+ File.separator + COMPANY_ROOT);
			// Size is measured before and after the delete, so the result reports only what was
			// actually removed.
			double beforeSize = getFileSize(cacheFile);
			if (DeleteFileUtil.deleteDirectory(cacheFile.getCanonicalPath())) {
				double afterSize = getFileSize(cacheFile);
				DecimalFormat df = new DecimalFormat("#.00");
				// Converts bytes to MB with two decimals and no forced leading zero: 5,242,880
				// bytes removed gives 5.00, while 524,288 gives .50.
				return df.format((beforeSize - afterSize) / 1048576);
			} else {
				return "cleared";// 没有可清除的缓存
			}
		} catch (IOException e) {
			return "error";// 清除缓存失败
		}

	}

	/**
	 * 获得文件大小
	 * 
	 * @param file
	 * @return 字节数
	 */
	public double getFileSize(File file) {
		// A missing path is neither a file nor listable, so it counts as 0 bytes; directories are
		// summed recursively.
		if (file.isFile()) {
			return file.length();
		} else {
			long size = 0;
			File[] fileChildren = file.listFiles();
			if (fileChildren != null) {
				for (File childFile : fileChildren)
					size += getFileSize(childFile);
			}
			return size;
		}

	}

	/**
	 * 将json格式的String转换成为txt文件写入制定json目录
	 * 
	 * @param mUrl
	 *            URL关键字段e.g屏幕img
	 * @param mJson
	 *            json格式的String
	 */
	public void writerData(String mUrl, String mJson) {
		if (Utility.isEmpty(mUrl) || Utility.isEmpty(mJson)) {
			return;
		}
		File mFile = new File(this.path);
		if (!mFile.exists()) {
			// Creates every missing folder along path before the file is opened.
			mFile.mkdirs();
		}
		String subPath = MD5Encrypt.encryptStr(mUrl);
		mFile = new File(mFile, subPath);
		OutputStream mOutputStream = null;
		OutputStreamWriter out = null;
		BufferedWriter writer = null;

		try {
			// FileOutputStream truncates the file, so an existing entry for the same url is
			// replaced.
			mOutputStream = new FileOutputStream(mFile);
			// With no charset given, OutputStreamWriter uses the platform default, and
			// readerData's InputStreamReader reads with that same default.
			out = new OutputStreamWriter(mOutputStream);
			writer = new BufferedWriter(out);
			writer.write(mJson, 0, mJson.length());
			writer.flush();
			writer.close();
			out.close();
			mOutputStream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 将json格式的文本文件转换成为String对象
	 * 
	 * @param mUrl
	 *            URL关键字段e.g屏幕img
	 * @return json格式的字符串
	 * 
	 */
	public String readerData(String mUrl) {
		if (Utility.isEmpty(mUrl)) {
			return null;
		}
		if (!isSdcExite()) {
			return null;
		}
		StringBuffer mJsonString = new StringBuffer();
		String str = "";
		InputStream mInputStream = null;
		InputStreamReader mInputStreamReader = null;
		BufferedReader mBufferedReader = null;
		File mFile = null;
		try {
			String subPath = MD5Encrypt.encryptStr(mUrl);
			// A missing file raises FileNotFoundException, which is an IOException, so the method
			// returns null.
			mFile = new File(this.path + subPath);
			mInputStream = new FileInputStream(mFile);
			mInputStreamReader = new InputStreamReader(mInputStream);
			mBufferedReader = new BufferedReader(mInputStreamReader);
			// readLine drops line terminators, so multi-line text comes back joined into one line.
			while ((str = mBufferedReader.readLine()) != null)
				mJsonString.append(str);
			mBufferedReader.close();
			mInputStreamReader.close();
			mInputStream.close();
			
			return mJsonString.toString();

		} catch (IOException e) {
			return null;
		}
	}

	/**
	 * 将从目标URL中获取的ByteArrayOutputStream对象写入sdcard
	 * 
	 * @param mImgUrl
	 *            URL关键字段e.g屏幕img
	 * @param mBos
	 *            ByteArrayOutputStream对象
	 */
	public void fromTargetToSdcWriterImage(String mImgUrl,
			ByteArrayOutputStream mBos) {
		File mImageFile;
		File mFile = new File(this.path);
		FileOutputStream mOutputStream;
		if (!mFile.exists())
			mFile.mkdirs();

		String subPath = MD5Encrypt.encryptStr(mImgUrl);
		mImageFile = new File(mFile, subPath);
		// Writes only when no file exists yet for the url and at least 10 MB is free, so an
		// existing cached image is never overwritten.
		if (!mImageFile.exists() && !isSdcAmount()) {
			try {
				if (mBos != null) { // 写入sd卡
					mOutputStream = new FileOutputStream(mImageFile);
					mBos.writeTo(mOutputStream);
					mOutputStream.close();
					// mBos is closed here only after a successful write.
					mBos.close();
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * 获取缓存Bitmap路径地址，则将图片读取出来显示
	 * 
	 * @param mImgUrl
	 *            URL关键字段e.g屏幕img
	 * @return Bitmap
	 * @throws IOException
	 */
	public Bitmap fromSdcToTaegetReadImage(String mImgUrl) throws IOException {

		if (Utility.isEmpty(mImgUrl)) {
			return null;
		}
		if (!isSdcExite()) {
			return null;
		}
		Bitmap bitmap = null;
		FileInputStream fis = null;
		String subPath = MD5Encrypt.encryptStr(mImgUrl);
		String url = this.path + subPath;

		try {
			fis = new FileInputStream(url);

			BitmapFactory.Options mOptions = new BitmapFactory.Options();
			// RGB_565 stores 2 bytes per pixel, half of ARGB_8888, and inSampleSize 1 decodes at
			// full size.
			mOptions.inPreferredConfig = Bitmap.Config.RGB_565;
			mOptions.inSampleSize = 1;
			mOptions.inPurgeable = true;
			mOptions.inInputShareable = true;
			// 改变bitmap的计算方式
			bitmap = BitmapFactory.decodeFileDescriptor(fis.getFD(), null,
					mOptions);
		} catch (Exception e) {
			// Any failure to open or decode returns null; decodeFileDescriptor also returns null
			// for data it cannot decode.
			e.printStackTrace();
			return null;
		} finally {
			if (fis != null) {
				// The stream is closed on every path, and a failure while closing propagates as
				// the declared IOException.
				fis.close();
			}
		}

		return bitmap;
	}

}
