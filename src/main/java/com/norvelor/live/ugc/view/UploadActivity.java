/*
 * Shows the act_upload layout and forwards onResume and onPause to Utility's hooks, the same way
 * UGCLanmuActivity does.
 */
package com.norvelor.live.ugc.view;

import android.app.Activity;
import android.os.Bundle;

import com.norvelor.live.R;
import com.norvelor.live.utils.Utility;

public class UploadActivity extends Activity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_upload);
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
