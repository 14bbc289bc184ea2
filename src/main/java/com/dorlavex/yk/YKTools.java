/*
 * Wraps a native library, loaded in the static block, and packs IR timing values into byte buffers
 * and unpacks them again. encrypt turns an int array into a buffer with two fixed header bytes, a
 * big-endian byte count, and then each value as a big-endian 16-bit pair. getCode and show check
 * that layout, rebuild the ints with bytes2Int, and then either pass them to the native getBCode
 * or print them scaled. One instance is shared through getInstance(Context), whose first call runs
 * native init, and transmit uses that shared instance.
 */
package com.dorlavex.yk;

import android.content.Context;
import android.text.TextUtils;

/**
 * Wraps the native "calvirio" library, which is loaded once when the class is first used. It also
 * packs and unpacks IR timing buffers whose 4-byte header carries a big-endian byte count.
 */
public class YKTools {

	public static native String ADecode(String versionID);

	public static native String AEncode(String versionID);

	public native String decode(int type, String opcodes);

	public native String decode2(String array);

	public native String encode(int type, String array);

	public native byte[] getBCode(int[] data);

	public static native int init(Context c);

	private native int transmitIR(String array);

	static {
		System.loadLibrary("calvirio");
	}

	public static byte STUDY_CODE = 3;

	public static byte STOP_CODE = 4;

	public static byte TEST_CODE = 5;

	/**
	 * Masks each byte with 0xff so a negative byte is not sign-extended; for example 0x01 and 0x2C
	 * give 256 + 44 = 300.
	 */
	public static int bytes2Int(byte b1, byte b2) {
		int i1 = 0, i2 = 0;
		i1 = (b1 & 0xff) << 8;
		i2 = b2 & 0xff;
		return i1 | i2;
	}

	private Context ctx;

	private static YKTools ciphertext;

	private YKTools(Context ctx) {
		this.ctx = ctx;
		init(this.ctx);
	}

	public YKTools() {
	}

	/**
	 * Only the first call creates the instance and runs native init; later calls return that
	 * instance and ignore their Context.
	 */
	public static YKTools getInstance(Context ctx) {
		if (ciphertext == null) {

			ciphertext = new YKTools(ctx);
		}
		return ciphertext;
	}

	public static YKTools getInstance() {
		return ciphertext;
	}

	public byte[] encrypt(int[] data) {

		// The header count and each value are both split into a high and a low byte, so data {300}
		// gives 01 26 00 02 01 2C. Only values from 0 to 65535 come back unchanged through
		// getCode.
		byte datalen_hi = (byte) (data.length * 2 / 256);
		byte datalen_lo = (byte) (data.length * 2 % 256);

		byte[] buffer = new byte[4 + data.length * 2];
		buffer[0] = 0x01;
		buffer[1] = 0x26;
		buffer[2] = datalen_hi;
		buffer[3] = datalen_lo;

		for (int i = 4; i < data.length * 2 + 4; i++) {
			int timer = data[(i - 4) / 2];
			byte timer_hi = (byte) (timer / 256);
			byte timer_lo = (byte) (timer % 256);
			buffer[i] = timer_hi;
			buffer[++i] = timer_lo;

		}
		return buffer;
	}

	public static int transmit(String buffer_code, Context ctx) {
		int transmit_ret = 0;
		String tmp = buffer_code.trim();
		if (TextUtils.isEmpty(tmp)) {
			return -1;
		}
		// Blank or whitespace-only input returns -1. Any exception leaves the result at 0,
		// including the one thrown when this runs before getInstance(Context) has set the
		// instance.
		try {

			transmit_ret = getInstance().transmitIR(tmp);
		} catch (Exception e) {

		}
		return transmit_ret;
	}

	public byte[] getCode(byte[] buffer_code) {
		if(buffer_code.length <= 4){
			return null;
		}
		int real_len = buffer_code.length - 4;
		// 获取数据总长度
		int pro_len = bytes2Int(buffer_code[2], buffer_code[3]);
		if (real_len != pro_len)
			return null;

		if (pro_len % 2 == 1)
			return null;

		int content_len = pro_len / 2;

		int[] int_content = new int[content_len];

		for (int i = 4; i < buffer_code.length; i++) {
			// Each pass reads two bytes, and temp is computed after ++i, so i=5 gives (5-4)/2 = 0
			// and i=7 gives 1.
			int timer = bytes2Int(buffer_code[i], buffer_code[++i]);
			int temp = (i - 4) / 2;
			int_content[temp] = timer;
		}

		return getBCode(int_content);
	}
		public String show(byte[] buffer_code) {
			if(buffer_code.length<=4){
				 return null;
			}
			int real_len = buffer_code.length - 4;
			// 获取数据总长度
			int pro_len = bytes2Int(buffer_code[2], buffer_code[3]);
			if (real_len != pro_len) {
				return null;
			}

			if (pro_len % 2 == 1) {
				return null;
			}

			int content_len = pro_len / 2;

			int[] int_content = new int[content_len];

			for (int i = 4; i < buffer_code.length; i++) {
				int timer = bytes2Int(buffer_code[i], buffer_code[++i]);
				int temp = (i - 4) / 2;
				// Each value is scaled by 1000/38 with integer division, so 76 becomes 2000, and
				// the text ends with a trailing comma, as in "2000,".
				int_content[temp] = timer * 1000 / 38;
			}

			StringBuffer strBuf = new StringBuffer();
			for (int ii = 0; ii < int_content.length; ii++) {

				strBuf.append(int_content[ii]);
				strBuf.append(",");
			}
			return strBuf.toString();
		}
	public native static byte[] YBLCode();
	
	public static String e(String data) {
		return AEncode(data);
	}
	public static String d(String data) {
		return ADecode(data);
	}
}
