/*
 * Keeps cached text and images as files on external storage, naming each file by the MD5 digest of
 * its key so that any string can serve as a name. setPath must run first, picking a per-type
 * folder under a fixed root or a given path, and every read and write resolves against it. The
 * class also reports free space in megabytes and deletes the whole root folder, reporting how much
 * space that freed.
 */
package com.zalsatec.ykds.sys.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.StatFs;

import com.common.Utility;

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

@SuppressWarnings("unused")
public class SdcWithReadWrite {

	public enum EnumImageType { Channel,Face,json }

	private String path;
	/**
	 * Folder directly under the external storage root. Every type folder, and everything
	 * deleteCache removes, lies beneath it.
	 */
	private final String COMPANY_ROOT = "pelvilix";
	/**
	 * Free-space threshold, in megabytes, used by isSdcAmount.
	 */
	private final int NOT_FROM_SDC_WRITE = 10;

	public SdcWithReadWrite() {}

	public void setPath(EnumImageType type) {
		this.path = getImageFolder(type);
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getFilePath(String key){
		return path + File.separator + MD5Encrypt.encryptStr(key);
	}

	/**
	 * Channel falls to the default branch and maps to "symbol". The result always ends with a
	 * separator, for example <storage>/pelvilix/avatar/ for Face.
	 */
	public String getImageFolder(EnumImageType type) {

		String imageFolderStr = Environment.getExternalStorageDirectory().getPath() + File.separator + COMPANY_ROOT + File.separator;

		switch(type){
			case Face:
				imageFolderStr += "avatar" + File.separator;
				break;
			case json:
				imageFolderStr += "json" + File.separator;
				break;
			default:
				imageFolderStr += "symbol" + File.separator;
		}

		return imageFolderStr;
	}

	public boolean isSdcExite(){
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/**
	 * Multiplies block size by free blocks and divides by 1024², so 4096-byte blocks with 2560
	 * free give 10485760 / 1048576 = 10.0 MB. Returns 0.0 when storage is not mounted.
	 */
	public double getAvailaleSize(){
		if(isSdcExite()){
			File path = Environment.getExternalStorageDirectory();
			StatFs stat = new StatFs(path.getPath());
			long blockSize = stat.getBlockSize();
			double availableBlocks = stat.getAvailableBlocks();
			return new Double((blockSize * availableBlocks) / (Math.pow(1024, 2)));
		}else{
			return 0.0;
		}
	}

	/**
	 * True when free space is under 10 MB, so exactly 10.0 MB returns false.
	 */
	public boolean isSdcAmount(){
		if(getAvailaleSize() < NOT_FROM_SDC_WRITE){
			return true;
		}
		return false;
	}

	public boolean isImagesExists(String fileName){
		if(Utility.isEmpty(fileName)) return false;
		// Appends the digest straight onto path, which relies on path ending with a separator, as
		// the folders from getImageFolder do.
		return isSdcExite() ? new File(path + MD5Encrypt.encryptStr(fileName)).exists() : false;
	}

	public boolean isDeleteDirectoryFile(EnumImageType type){
		return DeleteFileUtil.deleteDirectoryFile(getImageFolder(type));
	}

	/**
	 * Measures the root, deletes it, measures again and returns the difference in megabytes, so
	 * 3145728 bytes freed gives "3.00". Returns "cleared" when the delete reports failure and
	 * "error" if resolving the canonical path throws.
	 */
	public String deleteCache(){
		try {
			File file = new File(Environment.getExternalStorageDirectory().getCanonicalFile() + File.separator + COMPANY_ROOT);
			double allCount = getFileSize(file);
			if(DeleteFileUtil.deleteDirectory(file.getCanonicalPath())){
				double currentCount = getFileSize(file);
				DecimalFormat df = new DecimalFormat("#.00");
				return df.format((allCount - currentCount) / 1048576) ;
			}else{
				return "cleared";
			}
		} catch (IOException e) {
			return "error";
		}
	}

	/**
	 * Sums file lengths recursively. A folder that cannot be listed, or no longer exists, counts
	 * as 0.
	 */
	public double getFileSize(File f) {
		if (f.isFile())
			return f.length();
		long size = 0;
		File files[] = f.listFiles();
		if (files != null)
			for (File file : files)
				size += getFileSize(file);
		return size;
	}

	/**
	 * Creates the folder if it is missing and overwrites any file with the same digest. I/O errors
	 * are only printed.
	 */
	public void writerData(String fileName , String data){
		if(Utility.isEmpty(fileName)||Utility.isEmpty(data)) return ;
		
		File dirpath = new File(path);
		
		if(!dirpath.exists()) dirpath.mkdirs();
		
		File file = new File(dirpath , MD5Encrypt.encryptStr(fileName));
		
		OutputStream output;
		try {
			output = new FileOutputStream(file);
			
			OutputStreamWriter outputwriter = new OutputStreamWriter(output);
			
			BufferedWriter buffwriter = new BufferedWriter(outputwriter);
			
			buffwriter.write(data, 0, data.length());
			
			buffwriter.flush();
			
			buffwriter.close();
			
			outputwriter.close();
			
			output.close();
						
		} catch (IOException e){
			e.printStackTrace();
		}
	}

	/**
	 * Returns null for an empty name, unmounted storage or any I/O failure, including a missing
	 * file.
	 */
	public String readerData(String fileName){
		if(Utility.isEmpty(fileName))return null;
		
		if(!isSdcExite())return null;
		
		try {
			StringBuffer strBuff = new StringBuffer();
			
			File file = new File(path + MD5Encrypt.encryptStr(fileName));
			
			InputStream inputStreams = new FileInputStream(file);
			
			InputStreamReader inputReader = new InputStreamReader(inputStreams);
			
			BufferedReader buffreader = new BufferedReader(inputReader);

			String strRead;
			
			while((strRead = buffreader.readLine()) != null) strBuff.append(strRead); 

			buffreader.close();
			
			inputReader.close();
			
			inputStreams.close();

			return strBuff.toString();
			
		} catch (IOException e) {
			return null;
		}
	}

	public void fromTargetToSdcWriterImage(String fileName , ByteArrayOutputStream output){
		File dirpath = new File(path);

		if(!dirpath.exists()) dirpath.mkdirs();

		File imagefile = new File(dirpath , MD5Encrypt.encryptStr(fileName));

		// Writes only when no file with this digest exists and at least 10 MB is free, so an
		// existing image is never replaced. A null stream writes nothing.
		if(!imagefile.exists() && !isSdcAmount()){
			try {
				FileOutputStream outstream = null;
				if(output != null){
					outstream = new FileOutputStream(imagefile);
					output.writeTo(outstream);
					outstream.close();
					output.close();
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Decodes the cached file as RGB_565 at full size and returns null on an empty name, unmounted
	 * storage or any caught error. The close in finally can still throw IOException.
	 */
	public Bitmap fromSdcToTaegetReadImage(String fileName) throws IOException {
		if(Utility.isEmpty(fileName))return null;
		
		if(!isSdcExite())return null;

		FileInputStream fs = null;
		String filePathStr = path + MD5Encrypt.encryptStr(fileName);
		try {
			fs = new FileInputStream(filePathStr);
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inPreferredConfig = Bitmap.Config.RGB_565;
			options.inSampleSize = 1;
			options.inPurgeable = true;
			options.inInputShareable=true;
			return BitmapFactory.decodeFileDescriptor(fs.getFD(), null, options);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (fs != null) {
				fs.close();
			}
		}
	}
}
