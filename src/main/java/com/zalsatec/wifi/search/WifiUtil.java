/*
 * Helpers that check WiFi state through ConnectivityManager and classify a discovered UPnP device.
 * Classification matches substrings in the device's friendly name and manufacturer after
 * lowercasing. Every classifier tests "yunos", then "xiaomi", then "s40", so the first match wins.
 * From that match, the helpers give a display label, a connection protocol or a brand.
 * getWifiDevice combines the label, type and IP helpers into one WifiDevice.
 */
package com.zalsatec.wifi.search;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.zalsatec.wifi.model.ConnProtocol;
import com.zalsatec.wifi.model.DeviceBrand;
import com.zalsatec.wifi.model.WifiDevice;
import com.zalsatec.wifi.utils.Logger;

import java.util.Locale;

import org.cybergarage.upnp.Device;

/**
 * wifi 扫描的辅助类
 */
public class WifiUtil {
	public static Boolean IsWifiConnected(Context context) {
		ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		// isConnected means the WiFi network is up and can pass data, while isAvailable below only
		// means connecting is possible.
		return networkInfo.isConnected();
	}

	public static boolean isWifiEnabled(Context context) {
		ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		return networkInfo.isAvailable();
	}
	
	public static String getDeviceAlias(Device device) {
		String infor = device.getFriendlyName() + device.getManufacture();
		String str = infor.toLowerCase(Locale.CHINA);
		if (str.contains("yunos")) {
			return "天猫魔盒";
		}

        if (str.contains("xiaomi")) {
            return "小米盒子";
        }

		if (str.contains("s40")) {
			return "乐视电视";
		}
		return "未知设备";
	}

	public static String getDeviceType(Device device) {
		String infor = device.getFriendlyName() + device.getManufacture();
		String str = infor.toLowerCase(Locale.CHINA);

		String type;
		// Only "s40" counts as a TV; every other device, unknown ones included, is reported as a
		// box.
		if (str.contains("s40")) {
			type = "type_tv";
		} else {
			type = "type_box";
		}
		return type;
	}

	public static String getDeviceIp(Device device) {
		String str = device.getLocation().substring(7);
		String ip = str.substring(0, str.indexOf("/") + 1);
		String[] strs = ip.split(":");
		return strs[0];
	}

	public static WifiDevice getWifiDevice(Device device) {
		if (device == null) {
			return null;
		}

		WifiDevice wifiDevice = new WifiDevice();
		// The alias gets the raw joined name and manufacturer text, while the name gets the
		// readable label from getDeviceAlias.
		wifiDevice.setAlias(device.getFriendlyName() + device.getManufacture());
		wifiDevice.setName(getDeviceAlias(device));
		wifiDevice.setType(getDeviceType(device));
		wifiDevice.setIp(getDeviceIp(device));
		return wifiDevice;
	}

	public static ConnProtocol getDeviceProtocol(Device device) {
		// A null device maps to CONN_SOCKET, whereas a null string in the overload below maps to
		// CONN_ADB.
		if (device == null) { return ConnProtocol.CONN_SOCKET; }
		return getDeviceProtocol(new StringBuilder()
				.append(device.getManufacture())
				.append(device.getFriendlyName()).toString().
				toLowerCase(Locale.CHINA));
	}
	
	public static ConnProtocol getDeviceProtocol(String infor) {
		Logger.i("wave", "getDeviceProtocol:" + infor);
		if (infor == null) {
			return ConnProtocol.CONN_ADB;
		}

		String str = infor.toLowerCase(Locale.CHINA);

		if (str.contains("yunos")) {
			return ConnProtocol.CONN_SOCKET;
		}

        if (str.contains("xiaomi")) {
            return  ConnProtocol.CONN_HTTP;
        }

		if (str.contains("s40")) {
			return ConnProtocol.CONN_DATAGRAMSOCKET;
		}

		// Text matching none of the three keywords falls through to ADB.
		return ConnProtocol.CONN_ADB;
	}
	public static DeviceBrand getDeviceID(String infor) {
		Logger.i("wave", "getDeviceProtocol:" + infor);
		if (infor == null) {
			return DeviceBrand.OTHER;
		}

		String str = infor.toLowerCase(Locale.CHINA);

		if (str.contains("yunos")) {
			return DeviceBrand.TMALL;
		}

		if (str.contains("xiaomi")) {
            return  DeviceBrand.MI_BOX;
        }

		if (str.contains("s40")) {
			return DeviceBrand.LETV;
		}

		// Unmatched text and null input both give OTHER.
		return DeviceBrand.OTHER;
	}
}
