package com.norvelor.live.controls.qrcode;

import android.hardware.Camera;

/**
 * The one open back camera of the app, shared by the scanner, the photo screen and the torch.
 * getCamera() opens it on first use (null when the device has no back camera); release() closes it.
 */
public final class CameraManager {
	private static CameraManager sInstance;
	private Camera mCamera;

	private CameraManager() {
	}

	public static synchronized CameraManager get() {
		if (sInstance == null) {
			sInstance = new CameraManager();
		}
		return sInstance;
	}

	public synchronized Camera getCamera() {
		if (mCamera == null) {
			mCamera = Camera.open();
		}
		return mCamera;
	}

	public synchronized void release() {
		if (mCamera != null) {
			mCamera.setPreviewCallback(null);
			mCamera.stopPreview();
			mCamera.release();
			mCamera = null;
		}
	}
}
