package com.norvelor.live.camera;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Takes one photo with the back camera when the preview is tapped and returns its file path as
 * the extra "path" with result code 1001. "isBefore" picks the file for the front or the back
 * photo of a remote. Without a camera it closes unanswered.
 */
public class CameraActivity extends CameraPreviewActivity {
	public static final int RESULT_PHOTO = 1001;
	private boolean mTaking;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mSurfaceView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				takePhoto();
			}
		});
	}

	private void takePhoto() {
		if (mCamera == null || mTaking) {
			return;
		}
		mTaking = true;
		mCamera.takePicture(null, null, new Camera.PictureCallback() {
			@Override
			public void onPictureTaken(byte[] data, Camera camera) {
				String name = getIntent().getBooleanExtra("isBefore", true) ? "remote_before.jpg" : "remote_after.jpg";
				File file = new File(getExternalFilesDir(null) != null ? getExternalFilesDir(null) : getFilesDir(), name);
				try {
					FileOutputStream out = new FileOutputStream(file);
					try {
						out.write(data);
					} finally {
						out.close();
					}
					Intent result = new Intent();
					result.putExtra("path", file.getAbsolutePath());
					setResult(RESULT_PHOTO, result);
					finish();
				} catch (IOException e) {
					mTaking = false;
					camera.startPreview();
				}
			}
		});
	}
}
