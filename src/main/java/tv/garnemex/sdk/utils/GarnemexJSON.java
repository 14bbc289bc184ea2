package tv.garnemex.sdk.utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.zalsatec.ykds.sys.utils.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the matches out of a recognition result: a JSON array of objects with a "name".
 */
public class GarnemexJSON {
	public static GarnemexMusicTrack[] GetJSONString(String json) {
		List<GarnemexMusicTrack> tracks = new ArrayList<GarnemexMusicTrack>();
		try {
			JSONArray array = new JSONArray(json);
			for (int i = 0; i < array.length(); i++) {
				JSONObject obj = array.optJSONObject(i);
				if (obj != null && obj.has("name")) {
					tracks.add(new GarnemexMusicTrack(obj.optString("name")));
				}
			}
		} catch (JSONException e) {
			Logger.e("GarnemexJSON", "not a result: " + e.getMessage());
		}
		return tracks.toArray(new GarnemexMusicTrack[tracks.size()]);
	}
}
