package com.zalsatec.ykds.sys.utils;

import java.io.File;

public class DeleteFileUtil {

	/**
	 * Deletes a single file. False when it is missing, is a folder or cannot be deleted.
	 */
	public static boolean deleteFile(String fileName) {
		File file = new File(fileName);
		return file.isFile() && file.delete();
	}

	/**
	 * Deletes everything inside the folder and keeps the folder itself.
	 */
	public static boolean deleteDirectoryFile(String dir) {
		File dirFile = new File(dir);
		if (!dirFile.isDirectory()) {
			return false;
		}
		boolean flag = true;
		File[] files = dirFile.listFiles();
		if (files != null) {
			for (File f : files) {
				if (f.isFile()) {
					flag = f.delete() && flag;
				} else {
					flag = deleteDirectory(f.getAbsolutePath()) && flag;
				}
			}
		}
		return flag;
	}

	/**
	 * Deletes the folder with all it holds.
	 */
	public static boolean deleteDirectory(String dir) {
		if (!deleteDirectoryFile(dir)) {
			return false;
		}
		return new File(dir).delete();
	}
}
