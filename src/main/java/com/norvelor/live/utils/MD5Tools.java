package com.norvelor.live.utils;

import android.util.Base64;

import java.nio.charset.Charset;

/**
 * The reversible encoding of values kept in the preferences (menus, server address):
 * encrypt and decrypt undo each other; a value that does not decode gives "".
 */
public class MD5Tools {
	private static final Charset UTF_8 = Charset.forName("UTF-8");

	public static String encrypt(String text) {
		if (text == null) {
			return "";
		}
		return Base64.encodeToString(text.getBytes(UTF_8), Base64.NO_WRAP);
	}

	public static String decrypt(String text) {
		if (text == null || text.length() == 0) {
			return "";
		}
		try {
			return new String(Base64.decode(text, Base64.NO_WRAP), UTF_8);
		} catch (IllegalArgumentException e) {
			return "";
		}
	}
}
