/*
 * Shows the available connection types as a grid in a window that closes when the user touches
 * outside it, taps the root layout, presses back or reports an unplugged headset. getAllConType
 * loads the types, removes entries with drive 0, 3 or 4 and appends a headset entry, and the same
 * list backs both the adapter and the click handler. A selection sets the matching driver's static
 * CONN_STATUS and may open SelectDeviceTypeActivity or relaunch the app. Each selection then
 * closes the screen. A receiver registered in onCreate and unregistered in onDestroy closes the
 * screen on a headset status of zero or less.
 */
package com.zalsatec.ykds.ctrl.ui.act;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;

import com.common.RotationActivity;
import com.common.Utility;
import com.norvelor.live.R;
import com.norvelor.live.utils.YKanDataUtils;
import com.zalsatec.ykds.ctrl.adapter.DriverAdpater;
import com.zalsatec.ykds.ctrl.cache.CtrlDataUtils;
import com.zalsatec.ykds.ctrl.driver.DriverAudio;
import com.zalsatec.ykds.ctrl.driver.DriverAudioTwo;
import com.zalsatec.ykds.ctrl.driver.DriverWifi;
import com.zalsatec.ykds.ctrl.model.AllConType;
import com.zalsatec.ykds.ctrl.receiver.HeadsetPlugReceiver;
import com.zalsatec.ykds.ctrl.receiver.ReceiverContants;
import com.zalsatec.ykds.ctrl.utils.AllConTypeUtil;
import com.zalsatec.ykds.sys.SysActivityManager;

public class ConnTypeActivity extends RotationActivity {
	
	private AllConType mAllConType; 
	private CheckUnConnBroadcastReceiver mCheckUnConnBroadcastReceiver;
	
	/**
	 * Defaults to true when the extra is absent, so a selection opens device selection instead of
	 * relaunching the app.
	 */
	private boolean isAppRunning;
	private boolean isFromeDriver = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yk_ctrl_audio_plugin);
		// 允许触摸窗口外部，并接收外部触摸事件
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH, WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);
		SysActivityManager.getScreenManager().pushActivity(this);
		Intent intent = getIntent();
		isAppRunning = intent.getBooleanExtra("isAppRunning", true);
		isFromeDriver = intent.getBooleanExtra("isFromeDriver", false);
		GridView lvriver = (GridView) findViewById(R.id.listdriver);
		mAllConType = getAllConType(this);
		// The adapter and mOnItemClickListener both read mAllConType.getResult(), so a grid
		// position indexes the same Contype in both.
		DriverAdpater adapter = new DriverAdpater(
				this, mAllConType.getResult(), -4);
		lvriver.setAdapter(adapter);
		lvriver.setOnItemClickListener(mOnItemClickListener);

		mCheckUnConnBroadcastReceiver = new CheckUnConnBroadcastReceiver();
		// This receiver must stay registered until onDestroy, which is the only place it is
		// unregistered.
		registerReceiver(mCheckUnConnBroadcastReceiver, new IntentFilter("com.zalsatec.ykds.headset_plug"));
		
		
		// Tapping the root layout behaves like back, which runs exit().
		findViewById(R.id.rl).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ConnTypeActivity.this.onBackPressed();
			}
		});
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Because of the window flags set in onCreate, a touch outside the window arrives here as
		// ACTION_OUTSIDE and closes the screen.
		if(event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_OUTSIDE) {
			exit();
		}
		return super.onTouchEvent(event);
	}

	private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3) {
			
			// Both flags are cleared before the switch, so only case 0 leaves them true; every
			// other choice leaves them false.
			DriverWifi.CONN_STATUS=false;
			ReceiverContants.IS_HEAD = false;
			
			AllConType.Contype contype = mAllConType.getResult().get(position);
			Intent intent = new Intent();
			switch (contype.getDrive()) {
			// getAllConType removes every drive-0 entry it loads, so this case can only match the
			// appended headset entry, and only if that entry's drive reads 0.
			case 0:
				ReceiverContants.IS_HEAD = true;
				DriverWifi.CONN_STATUS=true;
				break;
			case 1: //一路声控
				DriverAudio.CONN_STATUS = true;
				// When the app is running, SelectDeviceTypeActivity opens only if
				// DeviceListActivity.isRunning; otherwise nothing is started, but the connection
				// status is still broadcast below.
				if (isAppRunning) {
					if (DeviceListActivity.isRunning) {
						intent.setAction("ctrl1");
						intent.putExtra("driverType", 1);
						intent.setClass(ConnTypeActivity.this, SelectDeviceTypeActivity.class);
						YKanDataUtils.setKeyValue(ConnTypeActivity.this, "device_connect_type", "audio");
						YKanDataUtils.setKeyValue(ConnTypeActivity.this, "device_code", "3");
						startActivity(intent);
					}
				} else {
					startApp(ConnTypeActivity.this);
				}
				HeadsetPlugReceiver.sendConStatus(ConnTypeActivity.this, 1);
				break;
			case 2://二路声控
				DriverAudioTwo.CONN_STATUS = true;
				if (isAppRunning) {
					if (DeviceListActivity.isRunning) {
						intent.setAction("ctrl2");
						intent.putExtra("driverType", 2);
						intent.setClass(ConnTypeActivity.this, SelectDeviceTypeActivity.class);
						YKanDataUtils.setKeyValue(ConnTypeActivity.this, "device_connect_type", "audiotwo");
						YKanDataUtils.setKeyValue(ConnTypeActivity.this, "device_code", "3");
						startActivity(intent);
					}
				} else {
					startApp(ConnTypeActivity.this);
				}
				HeadsetPlugReceiver.sendConStatus(ConnTypeActivity.this, 2);
				break;
			// Drive-4 entries are removed by getAllConType, so this case does nothing; the default
			// branch covers any drive other than 0, 1, 2 and 4.
			case 4:
				break;
			default:
				CtrlDataUtils.setConTypeStatus(ConnTypeActivity.this, 0);
				break;
			}
			// Every selection, whichever case ran, closes the screen without an animation.
			exit();
		}
	};

	@Override
	protected void onDestroy() {
		unregisterReceiver(mCheckUnConnBroadcastReceiver);
		super.onDestroy();
	}
	
	@Override
	public void onBackPressed() {
		// exit() finishes without a transition before the default back handling runs.
		exit();
		super.onBackPressed();
	}

	public AllConType getAllConType(Context context) {
		/** 获取连接方式列表 */
		AllConType allConType = new AllConTypeUtil(context)
				.initAllConType();
		// Matches are collected inside the loop and removed after it, because removing inside the
		// indexed loop would shift the remaining items. Only the last entry found for each drive
		// is removed; for drives [0, 1, 2, 3], the result is [1, 2, headset].
		AllConType.Contype conTypeWIFI = null, conTypeBlue = null, conTypeYKWIFI = null;
		if (!Utility.isEmpty(allConType)) {
			for (int i = 0, SIZE = allConType.getResult().size(); i < SIZE; i++) {
				if (allConType.getResult().get(i).getDrive() == 0) {
					conTypeWIFI = allConType.getResult().get(i);
				}
				if (allConType.getResult().get(i).getDrive() == 3) {
					conTypeBlue = allConType.getResult().get(i);
				}
				if (allConType.getResult().get(i).getDrive() == 4) {
					conTypeYKWIFI = allConType.getResult().get(i);
				}
			}
		}
		if (!Utility.isEmpty(conTypeWIFI)) {
			allConType.getResult().remove(conTypeWIFI);
		}
		if (!Utility.isEmpty(conTypeBlue)) {
			allConType.getResult().remove(conTypeBlue);
		}
		if (!Utility.isEmpty(conTypeYKWIFI)) {
			allConType.getResult().remove(conTypeYKWIFI);
		}
		// The headset entry is appended last, so it always takes the final grid position.
		AllConType.Contype contype = new AllConType.Contype();
		contype.setName(context.getResources().getString(R.string.headset));
		allConType.getResult().add(contype);
		return allConType;
	}
	
	private void startApp(Context mContext){
		// The launcher intent for this app's own package relaunches the app when it was not
		// running.
		Intent intent = mContext.getPackageManager().getLaunchIntentForPackage(
				mContext.getPackageName());
		mContext.startActivity(intent);
	}

	public void exit() {
		finish();
		// Passing (0, 0) right after finish() turns off the exit animation.
		overridePendingTransition(0, 0);
	}

	class CheckUnConnBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// A missing extra reads as 0, which also closes the screen.
			int state = intent.getIntExtra("headset_plug_status", 0);
			if(state <= 0) {
				exit();
			}
		}
		
	}
}
