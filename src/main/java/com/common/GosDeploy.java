package com.common;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The Gizwits cloud account of the app: its app id and secret and the secret of each product key
 * of the Wi-Fi hubs it serves.
 */
public class GosDeploy {

	private static GosDeploy INSTANCE;

	private static final String APP_ID = "YOUR_GIZWITS_APP_ID";
	private static final String APP_SECRET = "YOUR_GIZWITS_APP_SECRET";

	private final Map<String, String> productSecrets = new HashMap<String, String>();

	private GosDeploy() {
		productSecrets.put(Contants.SP_PK, "YOUR_SP_PRODUCT_SECRET");
		productSecrets.put(Contants.APPLE_V1, "YOUR_APPLE_V1_PRODUCT_SECRET");
		productSecrets.put(Contants.APPLE_V2, "YOUR_APPLE_V2_PRODUCT_SECRET");
		productSecrets.put(Contants.VERSION_2_PK, "YOUR_APPLE_V2_PRODUCT_SECRET");
		productSecrets.put(Contants.ZHE_JIANG_PK, "YOUR_ZHE_JIANG_PRODUCT_SECRET");
		productSecrets.put(Contants.ZHE_JIANG_PRO_PK, "YOUR_ZHE_JIANG_PRO_PRODUCT_SECRET");
	}

	public static synchronized GosDeploy instanceGosDeploy(Context context) {
		if (INSTANCE == null) {
			INSTANCE = new GosDeploy();
		}
		return INSTANCE;
	}

	/** The app id the Gizwits cloud knows the app by. */
	public String setAppID() {
		return APP_ID;
	}

	public String getAppSecret() {
		return APP_SECRET;
	}

	public List<String> getProductKeys() {
		return new ArrayList<String>(productSecrets.keySet());
	}

	/** The secret of the product key, or "" for a product the app does not serve. */
	public String getSecretByKey(String productKey) {
		String secret = productSecrets.get(productKey);
		return secret == null ? "" : secret;
	}
}
