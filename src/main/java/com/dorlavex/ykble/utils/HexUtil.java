/*
 * Turns a byte array into lowercase two-digit hex text, optionally separated by single spaces;
 * null or empty input returns null.
 */
package com.dorlavex.ykble.utils;

public class HexUtil  {

	public static String formatHexString(byte[] data, boolean space) {
		//handle null or empty data
		if(data == null || data.length < 1)
			return null;

		StringBuilder sb = new StringBuilder();
		for(int i=0; i<data.length; i++) {
			// Masking with 0xFF turns a negative byte such as -1 into 255, so it prints as "ff"
			// instead of a sign-extended "ffffffff".
			int v = data[i] & 0xFF;
			String hv = Integer.toHexString(v);
			if(hv.length() == 1)
			{
				hv = "0" + hv;
			}
			sb.append(hv);	
			if(space)
			{
				sb.append(" ");
			}
		}
		if(space)
		{
			return sb.toString().trim();
		}
		return sb.toString();	
	}
	public static String formatHexString(byte[] data) {
		return formatHexString(data, false);
	}
}
