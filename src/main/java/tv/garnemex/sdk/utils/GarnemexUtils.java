/*
 * Static helpers that collect device and app data for requests, classify the active network, and
 * measure the level of PCM audio. They also persist the server address and forward resampling,
 * matrix, signature and encoding calls to SClientSessionWrapper's static methods. They read and
 * update the shared settings in GarnemexSdk. Persisting an address updates both the preferences
 * file and the in-memory default that later reads fall back to.
 */
package tv.garnemex.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import com.zalsatec.ykds.sys.utils.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import tv.garnemex.sdk.GarnemexConfig;
import tv.garnemex.sdk.nativemethod.SClientSessionWrapper;

public class GarnemexUtils {

	/** get device and app parameters */
	public static Map<String, String> GetOptions(GarnemexConfig garnemex) {
		// A new map per call; coordinate is added only while GarnemexSdk.IsLocation is true, and
		// pre_recorder is always "0".
		Map<String, String> parameters = new HashMap<String, String>();
		// User data
		parameters.put("signature", getSign(garnemex.context));
		parameters.put("deviceId", getUserid(garnemex.context));
		parameters.put("device_model", getModel());
		parameters.put("device_os", getOS());
		parameters.put("pre_recorder", "0");
		parameters.put("app_version", getVersion(garnemex.context));
		
		if(GarnemexSdk.IsLocation){
			parameters.put("coordinate", getAddress(garnemex.context));
		}
		return parameters;
	}
	
	public static String getRecordHttp(String ip,String port,String function){
		return "http://" + ip + ":" + port + function;
	}

	/** get sign */
	protected static String getSign(Context context) {
		// The MD5 hex of each signing certificate of this app's own package, concatenated.
		return MD5.getSign(context, context.getPackageName());
	}

	public static boolean isNetworkEnable(Context context) {
		ConnectivityManager connManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = connManager.getActiveNetworkInfo();
		// True only when an active network exists and is both available and connected.
		if (info == null || !info.isAvailable() || !info.isConnected()) {
			return false;
		}
		return true;
	}

	public static int getNetworkType(Context context) {
		ConnectivityManager connManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = connManager.getActiveNetworkInfo();
		// No active network is reported as NET_WIFI, like real Wi-Fi; GPRS, CDMA and EDGE subtypes
		// count as 2G, and every other case counts as NET_3G.
		if (info != null) {
			if (info.getType() == ConnectivityManager.TYPE_WIFI) {
				return GarnemexSdk.NET_WIFI;
			} else if (info.getSubtype() == TelephonyManager.NETWORK_TYPE_GPRS
					|| info.getSubtype() == TelephonyManager.NETWORK_TYPE_CDMA
					|| info.getSubtype() == TelephonyManager.NETWORK_TYPE_EDGE) {
				return GarnemexSdk.NET_2G;
			}
			return GarnemexSdk.NET_3G;
		}
		return GarnemexSdk.NET_WIFI;
	}

	public static String getUserid(Context context) {
		String result = "";
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		result = tm.getDeviceId();
		return result;
	}

	public static String getModel() {
		// Spaces become underscores, e.g. "Model X 2" gives "Model_X_2".
		return Build.MODEL.replaceAll(" ", "_");
	}

	public static String getOS() {
		return Build.VERSION.RELEASE;
	}

	public static double computeDb(byte raw_data[], int len) {
		// Reads one 16-bit little-endian sample per 8 bytes; e.g. len 800 gives 100 samples, at
		// offsets 0, 8, 16 and so on.
		int nsamples = len >> 3;
		float sumSqr = 0.0F;
		float avg = 0.0F;
		for (int i = 0; i < nsamples; i++) {
			int k = i << 3;
			int val = 0;
			// The low byte is masked so it is not sign-extended; the short cast restores the
			// sample's sign.
			val = (short) ((raw_data[k + 1] << 8) | (raw_data[k] & 0xff));
			// Branch-free absolute value: mask is -1 for negatives and 0 otherwise, e.g. -5 gives
			// (-5 ^ -1) - (-1) = 4 + 1 = 5.
			int mask = val >> 15;
			val = (val ^ mask) - mask;
			sumSqr += (float) (val * val);
			avg += (float) val;
		}

		// Variance of the absolute samples; a len under 8 gives nsamples 0, so the float divisions
		// produce NaN and so does the result.
		avg /= (float) nsamples;
		sumSqr = sumSqr / (float) nsamples - avg * avg;
		// log10 of variance + 1, capped at 8 and scaled to 0..1; e.g. variance 9999 gives
		// log10(10000) = 4, which becomes 0.5.
		return Math.min(Math.log10(sumSqr + 1.0F), 8D) / 8D;
	}

	/** get this device address） Example: (88.88,99.99) */
	public static String getAddress(Context context) {
		LocationManager locationManager; 
		locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		Criteria criteria = new Criteria();
		criteria.setAccuracy(Criteria.ACCURACY_FINE);
		criteria.setAltitudeRequired(false);
		criteria.setBearingRequired(false);
		criteria.setCostAllowed(false);
		criteria.setPowerRequirement(Criteria.POWER_LOW);
		// Picks the best enabled provider for fine accuracy, low power and no cost; only its last
		// cached fix is used, with no new request.
		String provider = locationManager.getBestProvider(criteria, true);
		if (provider != null) {
			Location location = locationManager.getLastKnownLocation(provider);
			if (location != null) {
				return "("+String.valueOf(location.getLatitude()) +","+ String.valueOf(location.getLongitude())+")";
			}
		}

		// Returned when no provider matches or it has no cached location.
		return "(-1,-1)";

	}
	
	/**
	 * Rounds half up to the given places, e.g. (3.14159, 2) gives round(314.159) = 314, then 3.14;
	 * negative places return the value unchanged.
	 */
	protected static double roundChange(double value, int places) {
		if(places < 0) {
			return value;				
		} 
		int result = 1;
	    for(int i = 0; i < places; i++){
	    	result *= 10;
	    }
	    return ((double)Math.round(value * result) ) / result;
	}

	/**
	 * Returns the locale's language code, such as "en", not a country code.
	 */
	public static String getCountry(Context context) {
		Locale locale = context.getResources().getConfiguration().locale;
		return locale.getLanguage();
	}
	

	public static String getIp(Context context) {
		SharedPreferences sharedPreferences = context
				.getSharedPreferences(GarnemexSdk.IP, Context.MODE_PRIVATE);
		// Falls back to GarnemexSdk.IP_DEFAULT, which saveIp may already have replaced in memory.
		return sharedPreferences.getString(GarnemexSdk.DEFAULT,
				GarnemexSdk.IP_DEFAULT);
	}

	public static boolean saveIp(Context context, String ip) {
		// A null or empty address is rejected and nothing changes.
		if (TextUtils.isEmpty(ip))
			return false;
		SharedPreferences sp = context.getSharedPreferences(GarnemexSdk.IP,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString(GarnemexSdk.DEFAULT, ip);
		// The in-memory flag and default change before commit, so they stay changed even if commit
		// returns false.
		GarnemexSdk.IsHasIp = true;
		GarnemexSdk.IP_DEFAULT = ip;
		Logger.e("save ip default", ip);
		// commit writes synchronously and returns whether it succeeded.
		return editor.commit();

	}
	

	/** PCM resample for example  44100-》16000*/
	public static byte[] resample(byte[] originalData, int fromRate,
			int toRate, int originalBytesCount, boolean isRemoveWavHead) {
		return SClientSessionWrapper.resample(originalData, fromRate,
				toRate, originalBytesCount, isRemoveWavHead);
	}
	
	/** generate matrix from miio data */
	public static byte[] genNiceMatrix(byte[] miio, int arraySize) {
		return SClientSessionWrapper.genNiceMatrix(miio, arraySize);
	}
	
	public static byte[] genNiceMatrix(byte[] miio, int arraySize, int[] config) {
		return SClientSessionWrapper.genNiceMatrix(miio, arraySize, config);
	}
	
	/** generate signature */
	public static String genSig(String sig) {
		return SClientSessionWrapper.genSig(sig);
	}
	
	/** enc miio */
	public static String niceEnc(String miio) {
		String key = GarnemexSdk.IK;
		String getString = "";
		// Uses GarnemexSdk.IK as the key, with both strings as default-charset bytes; a null
		// result from native becomes "".
		byte[] bs = SClientSessionWrapper.niceEnc(miio.getBytes(), miio.getBytes().length, key.getBytes(), key.getBytes().length);
		
		if(bs !=null)
			getString= new String(bs);
		return  getString;
	}
	
	public static String niceDec(String miio) {
		// Empty input returns "" with no native call.
		if(miio.equals("")){
			return "";
		}
		String getString = "";
		String key = GarnemexSdk.IK;
		byte[] bs = SClientSessionWrapper.niceDec(miio.getBytes(), miio.getBytes().length, key.getBytes(), key.getBytes().length);
		if(bs !=null)
			getString= new String(bs);
		// Logs the decoded text through Logger.e on every call.
		Logger.e("niceDec","niceDec:"+getString);

		return  getString;
	}

	
	public static void savefile( byte[] pcm_data, String filename) {
		
		// The path is external storage + "/GarnemexTV/Aid/11." + current millis + filename.
		// Missing parent folders are created first, and write errors are only printed.
		String path = Environment.getExternalStorageDirectory().getAbsolutePath().toString();
		path +="/GarnemexTV/Aid/";
		path +="11.";
		path += System.currentTimeMillis();
		path += filename;
		if(!new File(path).getParentFile().exists()) {
			new File(path).getParentFile().mkdirs();
		}
		FileOutputStream os = null;
		try {
			os = new FileOutputStream(new File(path));
			os.write(pcm_data);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if(os!=null) {
					os.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		
	}
	
	public static void setServer(String name) {
		GarnemexSdk.SERVERS_NAME_TAG = name;
	}
	
	public static String getVersion(Context context) {
		// Ignores context and always returns GarnemexSdk.VERSION.
		return GarnemexSdk.VERSION;
	}
	
}
