/*
 * Small reversible transforms. encode XORs each character with the key, cycling through the key,
 * and the one-argument form uses the static key set by setKey. switchDecode swaps the two halves
 * of a string, and switchArray rearranges the halves of a byte array.
 */
package com.norvelor.live.utils;

import com.common.Utility;

public class FileEncode {
	
	public static String key = "";

	public static String encode(String srcFile,String key){
		int keyLen = key.length();
		int srcLen = srcFile.length();
		StringBuilder sb = new StringBuilder();
		for(int i = 0 ; i < srcLen ; i++){
			// XOR is its own inverse: char 0x41 with key char 0x03 gives 0x42, and encoding 0x42
			// again gives 0x41, so encode also decodes.
			char b = (char) (srcFile.charAt(i) ^ key.charAt(i % keyLen));
			sb.append(b);
		}
		return sb.toString();
	}
	
	
	public static String encode(String srcFile){
		return encode(srcFile,key);
	}
	
	public static void setKey(String keyValue){
		key = keyValue;
	}
	
	public static String switchDecode(String srcFile){
		String desFile = "";
		if(!Utility.isEmpty(srcFile)){
			int fileSize = srcFile.length();
			if(fileSize < 2){
				desFile = srcFile;
			}else{
				// The first half is floor(length/2). For "abcde", split is 2, so the result is
				// "cde" + "ab" = "cdeab".
				int split = (int) Math.floor(fileSize/2);
				desFile = srcFile.substring(split) + srcFile.substring(0, split);
			}
		}
		return desFile;
	}
	
	public static byte[] switchArray(byte[] arraySrc){
		if(arraySrc == null){
			return null;
		}else if(arraySrc.length > 1){
			int totalSize = arraySrc.length;
			int length = (int) Math.floor(totalSize / 2f);
			byte[] temp = new byte[totalSize];
			// For 8 bytes, the half is 4, so bytes 4 to 7 come first, followed by bytes 0 to 3.
			if(length % 2 == 0){
				for(int i = 0; i < length; i++){
					temp[i] = arraySrc[i + length];
					temp[i+length] = arraySrc[i];
				}
			}else{
				for(int i = 0; i < length; i++){
					if(i < length -1 ){
						temp[i] = arraySrc[i + length];
						temp[i+length] = arraySrc[i];
					}else if(i == length -1){
						temp[i+length] = arraySrc[i];
					}
				}
			}
			return temp;
		}else{
			// An array of one or zero bytes is returned as the same array.
			return arraySrc;
		}
	}

}
