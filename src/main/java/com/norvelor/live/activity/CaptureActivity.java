package com.norvelor.live.activity;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;

import com.common.Contants;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.norvelor.live.camera.CameraPreviewActivity;

/**
 * Scans a QR code or barcode with the back camera. The text read goes back to the caller as the
 * extra "result". Started with "fromMain", the app takes the text itself: a remote code
 * ("deviceId=...&bid=...") opens the device list to create that remote; any other text is left in
 * Contants.CAPTURE_RESULT for the screen that asked for it. Without a camera it closes unanswered.
 */
public class CaptureActivity extends CameraPreviewActivity implements Camera.PreviewCallback {
	private final MultiFormatReader mReader = new MultiFormatReader();
	private HandlerThread mDecodeThread;
	private Handler mDecodeHandler;
	private volatile boolean mDone;

	@Override
	protected void onResume() {
		super.onResume();
		mDecodeThread = new HandlerThread("capture-decode");
		mDecodeThread.start();
		mDecodeHandler = new Handler(mDecodeThread.getLooper());
	}

	@Override
	protected void onPause() {
		super.onPause();
		mDecodeThread.quit();
	}

	@Override
	protected void onPreviewStarted() {
		mCamera.setOneShotPreviewCallback(this);
	}

	@Override
	public void onPreviewFrame(final byte[] data, final Camera camera) {
		if (mDone || mCamera == null) {
			return;
		}
		final Camera.Size size = camera.getParameters().getPreviewSize();
		mDecodeHandler.post(new Runnable() {
			@Override
			public void run() {
				final String text = decode(data, size.width, size.height);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (text != null) {
							onScanned(text);
						} else if (mCamera != null && !mDone) {
							mCamera.setOneShotPreviewCallback(CaptureActivity.this);
						}
					}
				});
			}
		});
	}

	private String decode(byte[] data, int width, int height) {
		try {
			PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
			Result result = mReader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
			return result.getText();
		} catch (ReaderException e) {
			return null;
		} finally {
			mReader.reset();
		}
	}

	private void onScanned(String text) {
		if (mDone) {
			return;
		}
		mDone = true;
		if (getIntent().getBooleanExtra("fromMain", false)) {
			if (text.contains("deviceId=")) {
				Intent intent = new Intent();
				intent.setClassName(this, "com.zalsatec.ykds.ctrl.ui.act.DeviceListActivity");
				intent.putExtra("QrRcCode", text.substring(text.indexOf('?') + 1));
				startActivity(intent);
			} else {
				Contants.CAPTURE_RESULT = text;
			}
		}
		Intent data = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("result", text);
		data.putExtras(bundle);
		setResult(RESULT_OK, data);
		finish();
	}
}
