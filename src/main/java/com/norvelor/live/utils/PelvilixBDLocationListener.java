/*
 * Wraps a Baidu LocationClient to get one location fix. The constructor asks for address details
 * in bd09ll coordinates with caching disabled, registers a listener and starts the client. The
 * listener logs the address fields and passes the BDLocation to the caller's GPSExecutCity. It
 * then calls stop(), which stops the client and unregisters the listener so later fixes are not
 * delivered.
 */
package com.norvelor.live.utils;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.zalsatec.ykds.sys.utils.Logger;

public class PelvilixBDLocationListener {
	private BDLocationListener mBDLocationListener;
	private LocationClient mLocationClient;
	private LocationClientOption mLocationClientOption;

	public PelvilixBDLocationListener(Context context,
			final GPSExecutCity gpsBackCity) {
		// Only the application context reaches the client, so it cannot keep the caller's Activity
		// through this argument.
		mLocationClient = new LocationClient(context.getApplicationContext());
		mLocationClientOption = new LocationClientOption();
		mLocationClientOption.setIsNeedAddress(true);// 返回的定位结果包含地址信息
		mLocationClientOption.setCoorType("bd09ll");
		 mLocationClientOption.setPriority(2);
		mLocationClientOption.setProdName("BluetoothControl");
		mLocationClientOption.setServiceName("com.baidu.location.service_v2.9");
		mLocationClientOption.disableCache(true);
		mLocationClient.setLocOption(mLocationClientOption);
		mBDLocationListener = new BDLocationListener() {
			@Override
			public void onReceiveLocation(BDLocation pBDLocation) {
				Logger.i("PelvilixBDLocationListener", "AddrStr" + pBDLocation.getAddrStr()
						+ "-->" + pBDLocation.getCity() + "-->"
						+ pBDLocation.getProvince() + " District:"
						+ pBDLocation.getDistrict() + " Street "
						+ pBDLocation.getStreet());
				gpsBackCity.reBack(pBDLocation);
				stop();
			}
		};
		mLocationClient.registerLocationListener(mBDLocationListener);
		mLocationClient.requestLocation();
		
		mLocationClient.start();
	}

	public void stop() {
		// The isStarted() guard makes repeated calls harmless: once the listener has stopped the
		// client, a later stop() from the caller does nothing.
		if (mLocationClient != null && mLocationClient.isStarted()) {
			mLocationClient.stop();
			mLocationClient.unRegisterLocationListener(mBDLocationListener);
		}
	}

	public interface GPSExecutCity {
		public void reBack(BDLocation pBDLocation);
	}
}
