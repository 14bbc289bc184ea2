package tv.garnemex.sdk.utils;

import android.content.Context;
import android.os.AsyncTask;

import java.net.InetAddress;

import com.zalsatec.ykds.sys.utils.Logger;

/**
 * Resolves the recognition server's name in the background and keeps its address (GarnemexUtils
 * .saveIp), so later sessions need no lookup.
 */
public class GetIpAddress extends AsyncTask<Void, Void, String> {
	private final Context context;

	public GetIpAddress(Context context) {
		this.context = context.getApplicationContext();
	}

	@Override
	protected String doInBackground(Void... voids) {
		try {
			return InetAddress.getByName(GarnemexSdk.SERVERS_DEFAULT).getHostAddress();
		} catch (Exception e) {
			Logger.e("GetIpAddress", "lookup failed: " + e.getMessage());
			return null;
		}
	}

	@Override
	protected void onPostExecute(String ip) {
		GarnemexUtils.saveIp(context, ip);
	}
}
