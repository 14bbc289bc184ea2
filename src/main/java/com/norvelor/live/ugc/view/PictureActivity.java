/*
 * Shows a camera preview on a SurfaceView and saves a JPEG to the external storage root when the
 * centre or camera key is pressed; the search key triggers autofocus. The camera is opened when
 * the surface is created and released when it is destroyed. The preview flag records whether a
 * preview is running, so takePicture is called once per capture until the callback restarts the
 * preview.
 */
package com.norvelor.live.ugc.view;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;

import com.norvelor.live.R;
import com.norvelor.live.utils.Utility;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class PictureActivity extends Activity {
	private static final String TAG = "PictureActivity";
	private SurfaceView surfaceView;
	private Camera camera;
	private boolean preview;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.act_picture);

		surfaceView = (SurfaceView) this.findViewById(R.id.surfaceView);
		// Fixes the surface buffer at 176 by 144 pixels, whatever the size of the view.
		surfaceView.getHolder().setFixedSize(176, 144);
		surfaceView.getHolder().addCallback(new SurfaceCallback());
	}

	@SuppressWarnings("deprecation")
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A repeat count of 0 ignores key auto-repeat while a key is held, and camera is null when
		// opening failed in surfaceCreated.
		if (event.getRepeatCount() == 0 && camera != null) {
			switch (keyCode) {
			case KeyEvent.KEYCODE_SEARCH:
				camera.autoFocus(null);
				return true;
			// With no break, the centre key falls through to the camera-key case and takes a
			// picture.
			case KeyEvent.KEYCODE_DPAD_CENTER:
				//拍照
			case KeyEvent.KEYCODE_CAMERA:
				if (preview) {
					// Clearing the flag before takePicture makes a second press during capture
					// return true without another takePicture call.
					preview = false;
					camera.takePicture(null, null, new TakePictureCallback());
				}
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);

	}

	//监听摄像头
	private final class SurfaceCallback implements SurfaceHolder.Callback {
		public void surfaceChanged(SurfaceHolder holder, int format, int width,
				int height) {

		}

		public void surfaceCreated(SurfaceHolder holder) {
			try {
				camera = Camera.open();
				camera.setPreviewDisplay(surfaceView.getHolder());
				camera.startPreview();
				preview = true;
			} catch (IOException e) {
				Log.e(TAG, e.toString());
			} catch (RuntimeException e) {
				Log.e(TAG, e.toString());
			}
		}

		public void surfaceDestroyed(SurfaceHolder holder) {
			if (camera != null) {
				// stopPreview is called only while a preview is marked running; the camera is
				// released either way.
				if (preview){
					camera.stopPreview();
				}
				camera.release();
			}
		}
	}
	//拍照完成
	private final class TakePictureCallback implements Camera.PictureCallback {
		public void onPictureTaken(byte[] data, Camera camera) {
			try {
				//生成照片
				android.graphics.Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
				//保存到本地
				File file = new File(Environment.getExternalStorageDirectory(), System.currentTimeMillis()+ ".jpg"); 
				OutputStream outStream = new FileOutputStream(file); 
				bitmap.compress(android.graphics.Bitmap.CompressFormat.JPEG, 100,outStream); 
				outStream.close();
				//继续预览照片
				camera.stopPreview(); 
				camera.startPreview(); 
				preview = true;
			} catch (Exception e) {
				Log.e(TAG, e.toString());
			} 
		}
	}
	
	@Override
	protected void onResume() {
	    super.onResume();
	    Utility.onResume(this);
	}

	@Override
	protected void onPause() {
	    super.onPause();
	    Utility.onPause(this);
	}
}
