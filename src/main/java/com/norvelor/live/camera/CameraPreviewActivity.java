package com.norvelor.live.camera;

import android.app.Activity;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.norvelor.live.controls.qrcode.CameraManager;

/**
 * Shows the back camera's preview over the whole screen; without a camera it closes unanswered.
 */
public abstract class CameraPreviewActivity extends Activity implements SurfaceHolder.Callback {
	protected SurfaceView mSurfaceView;
	protected Camera mCamera;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mSurfaceView = new SurfaceView(this);
		setContentView(mSurfaceView);
		mSurfaceView.getHolder().addCallback(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		releaseCamera();
	}

	/** Called once the preview runs. */
	protected void onPreviewStarted() {
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		try {
			mCamera = CameraManager.get().getCamera();
			if (mCamera == null) {
				finish();
				return;
			}
			mCamera.setDisplayOrientation(90);
			mCamera.setPreviewDisplay(holder);
			mCamera.startPreview();
			onPreviewStarted();
		} catch (Exception e) {
			releaseCamera();
			finish();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		releaseCamera();
	}

	private void releaseCamera() {
		CameraManager.get().release();
		mCamera = null;
	}
}
