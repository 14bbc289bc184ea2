package tv.garnemex.sdk;

import tv.garnemex.sdk.utils.GarnemexMusicTrack;

/**
 * Receives the outcome of a recognition session.
 */
public interface GarnemexListener {
	/**
	 * @param jsonData the server's result, a JSON array of matches
	 */
	void onRecognizeSuccess(GarnemexMusicTrack[] musics, String jsonData);

	void onRecognizeFail(int errorCode, String errorMsg);

	void onRecognizeEnd();
}
