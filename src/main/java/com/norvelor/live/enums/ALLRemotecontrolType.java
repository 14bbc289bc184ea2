package com.norvelor.live.enums;

/**
 * The device types a remote can be matched for: 1 set-top box, 2 TV, 3 DVD, 4 IPTV,
 * 5 projector, 6 fan, 7 air conditioner, 8 light, 10 network box, 11 satellite TV, 13 audio.
 */
public class ALLRemotecontrolType {
	public static int[] allValicatType = { 1, 2, 3, 4, 5, 6, 7, 8, 10, 11, 13 };
}
