package com.norvelor.live.activity;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Listens to the accelerometer between start() and stop() and reports a shake when the
 * acceleration on any axis passes the shake range. Without an accelerometer nothing is reported.
 */
public class ShakeListener implements SensorEventListener {
	private static final float SHAKE_RANGE = 19;

	public interface OnShakeListener {
		void onShake();
	}

	private final SensorManager mSensorManager;
	private OnShakeListener mOnShakeListener;

	public ShakeListener(Context context) {
		mSensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
		start();
	}

	public void setOnShakeListener(OnShakeListener listener) {
		mOnShakeListener = listener;
	}

	public void start() {
		if (mSensorManager == null) {
			return;
		}
		Sensor sensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		if (sensor != null) {
			mSensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_UI);
		}
	}

	public void stop() {
		if (mSensorManager != null) {
			mSensorManager.unregisterListener(this);
		}
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		float x = event.values[0];
		float y = event.values[1];
		float z = event.values[2];
		if ((Math.abs(x) > SHAKE_RANGE || Math.abs(y) > SHAKE_RANGE || Math.abs(z) > SHAKE_RANGE)
				&& mOnShakeListener != null) {
			mOnShakeListener.onShake();
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}
}
