/*
 * Computes MD5 digests as lowercase hex or raw bytes, and builds a signature string from a
 * package's signing certificates. getSign fetches the certificates through getRawSignature, hexes
 * each with getMessageDigest and joins the results in array order. Failures come back as "" or
 * null instead of exceptions.
 */
package tv.garnemex.sdk.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import com.zalsatec.ykds.sys.utils.Logger;

import java.security.MessageDigest;

public final class MD5 {

	// 32位字符串 (str when Digest caculaton)
	public static final String getMessageDigest(byte[] buffer) {
		char hexDigits[] = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
				'a', 'b', 'c', 'd', 'e', 'f' };
		try {
			MessageDigest mdTemp = MessageDigest.getInstance("MD5");
			mdTemp.update(buffer);
			byte[] md = mdTemp.digest();
			int j = md.length;
			char str[] = new char[j * 2];
			int k = 0;
			for (int i = 0; i < j; i++) {
				byte byte0 = md[i];
				// High nibble then low nibble per byte, e.g. 0xA3 gives "a3"; & 0xf drops the sign
				// bits the shift carries in, so 16 bytes give 32 chars.
				str[k++] = hexDigits[byte0 >>> 4 & 0xf];
				str[k++] = hexDigits[byte0 & 0xf];
			}
			return new String(str);
		} catch (Exception e) {
			return "";
		}
	}

	// binary byte[](rawdata)
	public static final byte[] getRawDigest(byte[] buffer) {
		try {
			MessageDigest mdTemp = MessageDigest.getInstance("MD5");
			mdTemp.update(buffer);
			return mdTemp.digest();
		} catch (Exception e) {
			// Any failure, including an unavailable algorithm, gives null.
			return null;
		}
	}

	/** get sign */
	public static String getSign(Context context, String pkgName){
		try {
			Signature[] signs = getRawSignature(context, pkgName);
			// A missing package name, an unknown package or no certificates all give "".
			if ((signs == null) || (signs.length == 0)) {
				return "";
			}
			StringBuffer sb = new StringBuffer();
			// Each certificate adds 32 hex chars, so two certificates give a 64-char string.
			for (int i = 0; i < signs.length; i++) {
				String str = getMessageDigest(signs[i].toByteArray());
				sb.append(str);
				Logger.e("aaa", signs.length + "a:" + str);
			}
			Logger.e("StringBuffer", "StringBuffer:" + sb.toString());
			return sb.toString();
		} catch (Exception e) {
		}
		return "";
	}

	/** get raw signature */
	public static Signature[] getRawSignature(Context paramContext,
            String paramString){
		// A null or empty name returns null without querying PackageManager.
		if ((paramString == null) || (paramString.length() == 0)) {
			return null;
		}
		PackageManager localPackageManager = paramContext
				.getPackageManager();
		PackageInfo localPackageInfo;
		try {
			localPackageInfo = localPackageManager.getPackageInfo(
					paramString, PackageManager.GET_SIGNATURES);
			if (localPackageInfo == null) {
				return null;
			}
		} catch (PackageManager.NameNotFoundException localNameNotFoundException) {
			return null;
		}
		return localPackageInfo.signatures;
	}

}
