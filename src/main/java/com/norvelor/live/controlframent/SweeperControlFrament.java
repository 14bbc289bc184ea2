/*
 * Shows a minimal control screen with a fixed title and only home and edit buttons. It inflates
 * its layout into the base class's mLinearLayout and hides the base red and green buttons.
 * onAttach must run before onActivityCreated, because inflation and every click go through
 * mActivity. The click handler goes home or back depending on the app version, opens device
 * editing, or starts device creation through IR connection or driver selection.
 */
package com.norvelor.live.controlframent;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.norvelor.live.Contants;
import com.norvelor.live.R;
import com.norvelor.live.activity.ControlActivity;
import com.norvelor.live.activity.EditDeviceActivity;
import com.norvelor.live.activity.IrConnectActivity;
import com.norvelor.live.activity.SelectDriverActivity;
import com.norvelor.live.entities.RemoteControl;
import com.norvelor.live.services.bluetooth.ServeForRemoteControl;
import com.norvelor.live.utils.DataUtils;
import com.norvelor.live.utils.Log;

public class SweeperControlFrament extends ControlFragment {

	private static final String TAG = "SweeperControlFrament";

	private Button controlHome;

	private Button editControl;

	/**
	 * This field hides the inherited mActivity; onAttach sets this one, while base-class code that
	 * reads mActivity uses the inherited field.
	 */
	protected ControlActivity mActivity;
	
	/**
	 * The argument is neither stored nor passed to super, so this constructor behaves like the
	 * no-argument one.
	 */
	public SweeperControlFrament(RemoteControl mRemoteControl) {
	}

	public SweeperControlFrament() {
	
	}

	private View.OnClickListener mOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {

			case R.id.control_home:
				if (Contants.APP_VERSION == Contants.APP_CTR_VERSION) {
					// Passes null instead of a device id, because this screen keeps no device.
					mActivity.forwardHomeOrDetailActivity(null);
				} else {
					mActivity.onBackPressed();
				}
				break;
			case R.id.edit_control:
				Intent editIntent = new Intent(mActivity, EditDeviceActivity.class);
				startActivity(editIntent);
				break;

			case R.id.create_device:
				Intent intent = new Intent();
				// When ServeForRemoteControl.isByoIR returns true, IrConnectActivity is opened
				// with "isfirst" set and the device model is saved under DEVICE_CONNECT_TYPE;
				// otherwise SelectDriverActivity is opened.
				if (ServeForRemoteControl.isByoIR(mActivity)) {
					intent.setClass(mActivity, IrConnectActivity.class);
					intent.putExtra("isfirst", true);
					DataUtils.setKeyValue(mActivity, DataUtils.DEVICE_CONNECT_TYPE, ServeForRemoteControl.getDeviceModel(mActivity));
					startActivity(intent);
				} else {
					intent.setClass(mActivity, SelectDriverActivity.class);
					startActivity(intent);
				}
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mActivity = (ControlActivity) activity;
		Log.e(TAG, "onAttach");
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.e(TAG, "onCreate");
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		LayoutInflater inflater = mActivity.getLayoutInflater();
		// Inflates the sweeper layout into the base class's mLinearLayout before the views are
		// looked up.
		View view = inflater.inflate(R.layout.sweeper_bluetooth_control_view, mLinearLayout);

		initView(view);
		binderEvent();
	}

	protected void initView(View view) {

		controlHome = (Button) view.findViewById(R.id.control_home);
		editControl = (Button) view.findViewById(R.id.edit_control);

		// 隐藏掉蓝牙控制页面最底部的两个按钮
		redBtn.setVisibility(View.GONE);
		greenBtn.setVisibility(View.GONE);
		 deviceName.setText("遥看大师");
		 showGuide(controlHome);
	}

	private void binderEvent() {
		// Only the home and edit buttons receive the click listener.
		controlHome.setOnClickListener(mOnClickListener);
		editControl.setOnClickListener(mOnClickListener);
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}
}
