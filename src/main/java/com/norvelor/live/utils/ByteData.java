/*
 * Builds a fixed ten-byte frame: two fixed leading bytes, the format byte, two bytes looked up by
 * key in key_code, four bytes from urccmc, and a trailing sum checksum. The key_code map must be
 * filled through setKey_code or getKey_code before getByteData is called.
 */
package com.norvelor.live.utils;

import java.util.HashMap;

public class ByteData {
	private byte fixedOne;
	private byte fixedTwo;
	private byte urcfmt;
	private HashMap<String, byte[]> key_code;
	private byte[] urccmc;
	private byte Checksum;
	
	
	public byte getUrcfmt() {
		return urcfmt;
	}
	public void setUrcfmt(byte urcfmt) {
		this.urcfmt = urcfmt;
	}
	public HashMap<String, byte[]> getKey_code() {
		return key_code;
	}
	public void setKey_code(HashMap<String, byte[]> key_code) {
		this.key_code = key_code;
	}
	public byte[] getUrccmc() {
		return urccmc;
	}
	public void setUrccmc(byte[] urccmc) {
		this.urccmc = urccmc;
	}
	
	public ByteData(){
		fixedOne = Integer.valueOf("".substring(2),16).byteValue();
		fixedTwo = Integer.valueOf("".substring(2),16).byteValue();
		key_code = new HashMap<String, byte[]>();
	}
	
	/**
	 * The key must be present in key_code with at least two bytes, and urccmc must hold at least
	 * four bytes.
	 */
	public byte[] getByteData(byte urcfmt,
			String key,byte[] urccmc){
		
		byte[] dataByte = new byte[10];
		int i = fixedOne + fixedTwo + urcfmt 
				+ key_code.get(key)[0];
		// The checksum is the low eight bits of the sum of the nine preceding bytes, added as
		// signed values; for example, a total of 300 gives 300 & 0xFF = 44.
		Checksum = (byte) ((i + 
				key_code.get(key)[1] + urccmc[0] + urccmc[1] + urccmc[2] + urccmc[3])&0xFF);
		dataByte[0] = fixedOne;
		dataByte[1] = fixedTwo;
		dataByte[2] = urcfmt;
		dataByte[3] = key_code.get(key)[0];
		dataByte[4] = key_code.get(key)[1];
		dataByte[5] = urccmc[0];
		dataByte[6] = urccmc[1];
		dataByte[7] = urccmc[2];
		dataByte[8] = urccmc[3];
		dataByte[9] = Checksum;
		 
		return dataByte;
	}
}
