package tv.garnemex.sdk.utils;

/**
 * One match of a recognition result, by its name (e.g. a channel id such as "cctv1").
 */
public class GarnemexMusicTrack {
	private final String name;

	public GarnemexMusicTrack(String name) {
		this.name = name;
	}
}
