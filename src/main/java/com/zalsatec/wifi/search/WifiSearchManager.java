/*
 * Starts and stops a UPnP ControlPoint for finding devices on the current WiFi network, after
 * checking that WiFi is enabled and connected. The ControlPoint is created once and reused across
 * restarts. Its notify and device-change listeners come from the stored state object, so setState
 * must be called before startControlPoint. Start and stop run on one single-thread executor, so
 * they happen off the caller's thread in the order they were submitted, while controlPointStatus
 * records on the caller's side what was last requested.
 */
package com.zalsatec.wifi.search;

import android.content.Context;
import android.util.Log;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import com.zalsatec.wifi.exception.WifiSearchException;

import org.cybergarage.upnp.ControlPoint;

public class WifiSearchManager {
	
	private Context ctx;
	private ControlPoint ctrlPoint = null;
	/**
	 * Set to true as soon as a start is queued and back to false when a stop is queued, so
	 * repeated start or stop calls do nothing.
	 */
	private Boolean controlPointStatus = false;
	private WifiSearchDeviceState state;
	/**
	 * One worker thread keeps queued start and stop tasks strictly in submission order.
	 */
	private final ExecutorService controlPointExecutor = Executors.newSingleThreadExecutor();
	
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

	public void startControlPoint() throws WifiSearchException {
		if(!WifiUtil.isWifiEnabled(ctx)) {
			throw new WifiSearchException("WiFi 没有打开");
		}
		if(!WifiUtil.IsWifiConnected(ctx)) {
			throw new WifiSearchException("WiFi没有连接");
		}
		
		// Listeners are attached each time the control point is started, so setState must
		// come before start.
		if (ctrlPoint == null) {
			ctrlPoint = new ControlPoint();
		}
		
		if (!controlPointStatus) {
			// With no state set, the control point starts without any listeners.
			if (state != null) {
				ctrlPoint.addNotifyListener(state);
				ctrlPoint.addDeviceChangeListener(state);
			}
			try {
				Thread thread = new Thread() {
					 @Override
					 public void run() {
					     ctrlPoint.start();
					 }
				 };
				controlPointExecutor.execute(thread);
			} catch (NullPointerException e) {
				throw new WifiSearchException("没有发现对应的设备");
			}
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
			controlPointExecutor.execute(thread);
			// Listeners are removed right after stop is queued, so this may happen before the
			// worker has run stop.
			if (state != null) {
				ctrlPoint.removeNotifyListener(state);
				ctrlPoint.removeDeviceChangeListener(state);
			}
			controlPointStatus = false;
		}
	}

	public void resetStartControlPoint() throws WifiSearchException {
	    // Stop is queued before start on the same executor, so on the worker they run in that
	    // order.
	    stopControlPoint();
	    startControlPoint();
	}
}
