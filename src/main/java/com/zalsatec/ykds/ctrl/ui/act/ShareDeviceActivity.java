/*
 * Only inflates the share-device list layout on the rotation-aware fragment activity base and adds
 * no logic of its own.
 */
package com.zalsatec.ykds.ctrl.ui.act;

import android.os.Bundle;

import com.common.RotationFragmentActivity;
import com.norvelor.live.R;

public class ShareDeviceActivity extends RotationFragmentActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_share_device_list);
	}
}
