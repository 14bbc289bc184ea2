/*
 * Returns the image folder for a type under a fixed sdcard root: Face maps to avatar/, every other
 * type to temp/.
 */
package com.norvelor.live.cache;

/**
 * 图片文件目录管理
 */
public class ImageCacher {
	public enum EnumImageType {
		Channel, Face
	}// 图片类型

	/**
	 * 根据给定的图片类型，读取相应的目录
	 */
	public static String GetImageFolder(EnumImageType type) {
		String folder = "/sdcard/pelvilix/images/";
		switch (type) {
		case Face:
			folder += "avatar/";// 用户头像
			break;
		default:
			folder += "temp/";
			break;
		}

		return folder;
	}

}
