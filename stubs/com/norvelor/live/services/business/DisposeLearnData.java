package com.norvelor.live.services.business;

/**
 * Stand-in for the decoder of the Bluetooth IR box's learned wave data. The box's learning format
 * is not known here, so nothing is decoded: the result is an empty frame, which BlueTooth reads as
 * "nothing learned".
 */
public class DisposeLearnData {
	private static final int FRAME_LENGTH = 112;

	public int[] GetDataMain(int[] data, int length) {
		return new int[FRAME_LENGTH];
	}
}
