/*
 * Wraps a device object, either a YkDevice or a GizWifiDevice, together with a checked flag. Two
 * wrappers count as equal when the MAC read from each device and the checked flags match. A static
 * weight ranks devices, and the nested comparator uses that weight to sort wrappers from the
 * highest weight down.
 */
package com.zalsatec.ykds.ctrl.wifi.model;

import com.gizwits.gizwifisdk.api.GizWifiDevice;
import com.dorlavex.yaokansdk.model.YkDevice;

import java.util.Comparator;

public class CustGizWifiDevice {
	private boolean isChecked = false;
	/**
	 * Typed as Object so it can hold either device kind; equals and getDeviceLevel branch on the
	 * runtime type.
	 */
	private Object gizWifiDevice;

	public CustGizWifiDevice(Object object, boolean isChecked) {
		this.gizWifiDevice = object;
		this.isChecked = isChecked;
	}

	public boolean isChecked() {
		return isChecked;
	}

	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}

	public Object getGizWifiDevice() {
		return gizWifiDevice;
	}

	public void setGizWifiDevice(Object gizWifiDevice) {
		this.gizWifiDevice = gizWifiDevice;
	}

	/**
	 * Reads the MAC through the API of whichever device type is held. If the MACs or flags differ,
	 * it falls back to Object identity.
	 */
	@Override
	public boolean equals(Object o) {
		if (null == o) {
			return false;
		}
		CustGizWifiDevice custGizWifiDevice = (CustGizWifiDevice) o;
		if (null != custGizWifiDevice.getGizWifiDevice()) {
			// A device of neither type leaves its MAC as "", so two such wrappers match on the
			// checked flag alone.
			String default_mac = "";

			if (gizWifiDevice instanceof YkDevice) {
				default_mac = ((YkDevice) gizWifiDevice).getMac();
			} else if (gizWifiDevice instanceof GizWifiDevice) {
				default_mac = ((GizWifiDevice) gizWifiDevice).getMacAddress();
			}

			String comp_mac = "";
			if (custGizWifiDevice.getGizWifiDevice() instanceof YkDevice) {
				comp_mac = ((YkDevice) custGizWifiDevice.getGizWifiDevice()).getMac();
			} else if (custGizWifiDevice.getGizWifiDevice() instanceof GizWifiDevice) {
				comp_mac = ((GizWifiDevice) custGizWifiDevice.getGizWifiDevice()).getMacAddress();
			}
			// The checked flag is part of equality, so the same device checked and unchecked
			// compares unequal.
			if (default_mac.equals(comp_mac) && custGizWifiDevice.isChecked == isChecked) {
				return true;
			}
		}
		return super.equals(o);
	}

	/**
	 * 获取设备的权重
	 */
	public static int getDeviceLevel(Object device) {
		// A YkDevice always gets 14, above any GizWifiDevice status.
		if (device instanceof YkDevice) {
			return 14;
		}
		int level = 0;
		// The cases deliberately fall through and add up: controlled 3+3+3+2=11, online 8, offline
		// 5, unavailable 2, and any other status 0.
		switch (((GizWifiDevice) device).getNetStatus()) {
			case GizDeviceControlled:
				level += 3;
			case GizDeviceOnline:
				level += 3;
			case GizDeviceOffline:
				level += 3;
			case GizDeviceUnavailable:
				level += 2;
			default:
				break;
		}
		return level;
	}

	public static class WifiDeviceCompare implements Comparator<CustGizWifiDevice> {

		@Override
		public int compare(CustGizWifiDevice object1, CustGizWifiDevice object2) {
			int level1 = getDeviceLevel(object1.getGizWifiDevice());
			int level2 = getDeviceLevel(object2.getGizWifiDevice());

			// Subtracting level1 from level2 sorts in descending order; a YkDevice (14) against an
			// online device (8) gives -6, so the YkDevice comes first.
			return level2 - level1;
		}
	}
}
