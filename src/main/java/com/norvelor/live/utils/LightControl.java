/*
 * Switches the flash of the camera held by CameraManager between torch and off, and keeps the last
 * applied state in m_isOn. Any exception is swallowed and leaves the flag unchanged.
 */
package com.norvelor.live.utils;

import android.hardware.Camera;

import com.norvelor.live.controls.qrcode.CameraManager;

public class LightControl {
	boolean m_isOn = false;
	Camera m_Camera;

	public boolean getIsOn() {

		return m_isOn;
	}

	public void turnOn() {
		try {
			m_Camera = CameraManager.get().getCamera();
			Camera.Parameters mParameters = m_Camera.getParameters();
			mParameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
			m_Camera.setParameters(mParameters);
			// The flag is set only after setParameters succeeds.
			m_isOn = true;
		} catch (Exception ex) {

		}
	}

	public void turnOff() {
		try {
			m_Camera = CameraManager.get().getCamera();
			Camera.Parameters mParameters = m_Camera.getParameters();
			mParameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
			m_Camera.setParameters(mParameters);
			m_isOn = false;
		} catch (Exception ex) {

		}
	}
}
