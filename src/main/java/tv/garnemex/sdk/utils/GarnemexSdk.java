/*
 * Holds shared string keys and mutable static settings for the SDK. The keys name a preferences
 * file and request fields. GarnemexUtils reads and rewrites the mutable fields at runtime:
 * IP_DEFAULT, IsHasIp, IsLocation, IK and SERVERS_NAME_TAG.
 */
package tv.garnemex.sdk.utils;

/**
 * Global Constant
 * 
 */
public class GarnemexSdk {
	/**
	 * Returned by GarnemexUtils.getVersion and sent as app_version.
	 */
	protected static final String VERSION = "GarnemexTVSdk_1.0.4";
	/**
	 * Name of the SharedPreferences file holding the server address; DEFAULT is the key inside it.
	 */
	public static final String IP = "ip";
	public static final String DEFAULT = "default";
	public static final String APPKEY = "appkey";
	public static final String SERVICE_TYPE = "service_type";
	public static final String START = "start";
	public static final String SAMPLE = "sample";
	public static final String SAMPLE_BYTES = "sample_bytes";
	public static final String SAMPLE_EXT = "sample_ext";
	public static final String SAMPLE_EXT_BYTES = "sample_ext_bytes";
	public static final String STOP = "stop";
	public static final String RETRY = "retry";
	public static final String RESUME = "resume";
	public static final String REQUEST_ID = "request_id";
	public static final String SID = "sid";
	public static final String DURATION = "duration";
	public static final String ERROR = "error";
	public static final String NET_WORK = "network_type";

	public static String SERVERS_NAME_TAG = "";
	public static String IP_FUNCTION1 = "/tag2";
	public static String IP_FUNCTION2 = "/dsearch2?partner=garnemex&appkey=";
	/**
	 * Both defaults read the same system property; saveIp later replaces IP_DEFAULT in memory but
	 * leaves SERVERS_DEFAULT alone.
	 */
	public static String IP_DEFAULT = System.getProperty("tv.garnemex.sdk.utils.GarnemexSdk.DOMAIN", "rec.acrcloud.com");
	public static String URL_PORT = "80";
	public static String SERVERS_DEFAULT = System.getProperty("tv.garnemex.sdk.utils.GarnemexSdk.DOMAIN", "rec.acrcloud.com");
	public static boolean IsHasIp = false;
	/**
	 * Codes returned by getNetworkType.
	 */
	public static final int NET_WIFI = 0;
	public static final int NET_2G = 1;
	public static final int NET_3G = 2;

	/**
	 * When true, GetOptions adds the coordinate field.
	 */
	public static boolean IsLocation = true;
	/**
	 * Key handed to native encoding and decoding by niceEnc and niceDec; empty until set.
	 */
	public static String IK = "";
}
