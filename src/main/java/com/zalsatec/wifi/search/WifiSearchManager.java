package com.zalsatec.wifi.search;

import android.content.Context;
import android.util.Log;

import com.zalsatec.wifi.exception.WifiSearchException;

import org.cybergarage.upnp.ControlPoint;

public class WifiSearchManager {
	
	private Context ctx;
	private ControlPoint ctrlPoint = null;
	private Boolean controlPointStatus = false;
	private WifiSearchDeviceState state;
	
	public WifiSearchManager(Context context) {
		this.ctx = context;
	}
	
	public WifiSearchDeviceState getState() {
		return state;
	}

	public void setState(WifiSearchDeviceState state) {
		this.state = state;
	}

	public ControlPoint getControlPoint() {
		return ctrlPoint;
	}

	/**
	 * Fails fast if WiFi is off or disconnected. ControlPoint.start() runs on a background thread,
	 * so this returns before it finishes.
	 */
	public void startControlPoint() throws WifiSearchException {
		if(!WifiUtil.isWifiEnabled(ctx)) {
			throw new WifiSearchException("WiFi 没有打开");
		}
		if(!WifiUtil.IsWifiConnected(ctx)) {
			throw new WifiSearchException("WiFi没有连接");
		}
		
		// Listeners are attached only when the control point is first created, so setState must
		// come before the first start.
		if (ctrlPoint == null) {
			ctrlPoint = new ControlPoint();
			if (state != null) {
				ctrlPoint.addNotifyListener(state);
				ctrlPoint.addDeviceChangeListener(state);
			}
		}
		
		if (!controlPointStatus) {
			try {
				Thread thread = new Thread() {
					 @Override
					 public void run() {
					     ctrlPoint.start();
					 }
				 };
				thread.start();
			} catch (NullPointerException e) {
				throw new WifiSearchException("没有发现对应的设备");
			}
		    // Set as soon as the thread is launched, so repeat calls do not start a second thread.
		    controlPointStatus = true;
		}
	}

	public void stopControlPoint() {
		Log.d("ControlPoint", "Stopping ControlPoint");
		if (controlPointStatus) {
			Thread thread = new Thread() {
				@Override
				public void run(){
					ctrlPoint.stop();
				}
			};
			thread.start();
			if (state != null) {
				ctrlPoint.removeNotifyListener(state);
				ctrlPoint.removeDeviceChangeListener(state);
			}
			controlPointStatus = false;
		}
	}

	public void resetStartControlPoint() throws WifiSearchException {
	    stopControlPoint();
	    startControlPoint();
	}
}
