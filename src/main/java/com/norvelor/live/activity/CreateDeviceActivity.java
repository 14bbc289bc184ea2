/*
 * Shows the create-device layout and nothing more; it holds no state and makes no other calls.
 */
package com.norvelor.live.activity;

import android.app.Activity;
import android.os.Bundle;

import com.norvelor.live.R;

/**
 * 创建新遥控器
 *
 */
public class CreateDeviceActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_create_device);
	}
}
