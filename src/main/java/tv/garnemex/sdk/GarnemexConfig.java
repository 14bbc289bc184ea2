package tv.garnemex.sdk;

import android.content.Context;

/**
 * Settings of the audio recognition: app credentials, the listener of results and the HTTP
 * timeouts (ms) of the start, resume and stop requests.
 */
public class GarnemexConfig {
	public Context context;
	public String appkey;
	public String appSecret;
	public GarnemexListener listener;
	public int startTimeout = 5000;
	public int resumeTimeout = 5000;
	public int stopTimeout = 5000;
}
