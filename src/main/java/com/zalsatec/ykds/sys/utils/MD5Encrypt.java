package com.zalsatec.ykds.sys.utils;

import com.zalsatec.ykds.ctrl.utils.Encrypt;

import java.nio.charset.Charset;

public class MD5Encrypt {

	/**
	 * The MD5 of the UTF-8 bytes of str as 32 lower-case hex digits; null stays null.
	 */
	public static String encryptStr(String str) {
		if (str == null) {
			return null;
		}
		return Encrypt.encodeByMD5(str.getBytes(Charset.forName("UTF-8")));
	}
}
