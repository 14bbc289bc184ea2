/*
 * Shows the settings screen for one saved remote-control device and writes each change as it is
 * made. onCreate runs initComponent, getData and setListener in that order. initComponent binds
 * the views and fills the toggles from stored values. getData loads the device whose id
 * YKanDataUtils holds and sets up the seek bar, name and visible rows. setListener attaches the
 * handlers; toggles write preference keys at once, the seek bar writes the repeat interval into
 * the device record, and delete, test, reset and the navigation buttons act through onClick.
 */
package com.norvelor.live.activity;

import com.common.HelpRequestUrl;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.norvelor.live.R;
import com.norvelor.live.RequestUrl;
import com.norvelor.live.PelvilixActivityManager;
import com.norvelor.live.controls.CustScrollView;
import com.zalsatec.ykds.ctrl.ui.widget.RangeSeekBar;
import com.norvelor.live.controls.RelieveDevicePopWindow;
import com.norvelor.live.devices.DeviceCtrl;
import com.norvelor.live.entities.RemoteControl;
import com.norvelor.live.quickset.UEIQuicksetAppManager;
import com.zalsatec.ykds.ctrl.driver.quickset.UEIQuicksetAppServer;
import com.norvelor.live.services.bluetooth.RemoteControlUtil;
import com.norvelor.live.services.bluetooth.ServeForRemoteControl;
import com.norvelor.live.services.business.BusinessRemoteControl;
import com.norvelor.live.statistics.StasContants;
import com.norvelor.live.statistics.StasManager;
import com.norvelor.live.utils.DataUtils;
import com.norvelor.live.utils.YKanDataUtils;
import com.norvelor.live.utils.Log;
import com.norvelor.live.utils.UiUtility;
import com.norvelor.live.utils.Utility;

import java.util.List;

public class EditDeviceActivity extends Activity implements View.OnClickListener,
		CustScrollView.OnScrollListener,CompoundButton.OnCheckedChangeListener {
	private CustScrollView scrollview;
	private ToggleButton shapt,substitutionPrompt,screenPrompt;
	private TextView deviceName, topCenter, relievePrompt;
	private Button helpBtn, createDevice, delete, reset, test;
	private RelativeLayout update, relieveRl, substitutionRl;
	private RangeSeekBar rangeSeekBar;
	private LinearLayout ll1, ll2;
	private String deviceId, name;
	private BusinessRemoteControl mBusinessRemoteControl;
	/**
	 * Starts at 900, but getData replaces it with the interval for the device's connection type;
	 * the reset button and the seek bar fallback both use it.
	 */
	public int DEFAULT_VALUE = 900;
	private RemoteControl currRemoteCtrl;
	/**
	 * Loaded once in getData; deleteRemoteControl reads its size to tell whether the deleted
	 * device was the only one when the screen opened.
	 */
	private List<RemoteControl> remoteControls;
	private RelieveDevicePopWindow mDevicePopWindow;
	private String TAG = EditDeviceActivity.class.getName();
	/**
	 * The number that the test button sends through RemoteControlUtil.sendNumber.
	 */
	private int test_value = 325;
	/**
	 * Holds the reverse toggle's state at open time; onBackPressed compares the toggle against it
	 * to see whether the setting changed.
	 */
	private boolean isReverse=false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.remote_control_device);
		PelvilixActivityManager.getScreenManager().pushCtrActivity(EditDeviceActivity.this);
		// initComponent must run first because getData writes into the views it binds; getData may
		// call finish() and return early, but setListener still runs afterwards.
		initComponent();
		getData();
		setListener();
	}

	private void getData() {
		deviceId = YKanDataUtils.getdeviceId(EditDeviceActivity.this);
		mBusinessRemoteControl = new BusinessRemoteControl(this);
		remoteControls = mBusinessRemoteControl.getRemoteControlList(null);
		currRemoteCtrl = mBusinessRemoteControl.getRemoteControl(deviceId);
		if (currRemoteCtrl == null) {
			Log.e(TAG, "当前设备为空");
			finish();
			return;
		}
		// The stored interval wins when positive, e.g. 500 gives 500; 0 or less falls back to
		// DEFAULT_VALUE.
		int maxValue = currRemoteCtrl.getIntervalTime();
		DEFAULT_VALUE = ServeForRemoteControl.getIntervalTimeByConnectType(
				EditDeviceActivity.this, currRemoteCtrl.getConnType());

		rangeSeekBar.setSelectedMaxValue(
				maxValue>0?maxValue:DEFAULT_VALUE);
		if (!Utility.isEmpty(currRemoteCtrl)) {
			name = "" + currRemoteCtrl.getRcName();
			deviceName.setText(name);
			topCenter.setText(name);
		} else {
			Log.e(TAG, "当前设备为空");
		}
		Log.e(TAG, "deviceId:" + deviceId);
		// The device's type string is parsed to an int; types 1, 2, 4 and 11 show ll1, ll2 and the
		// relieve row and fill its label.
		int type = Integer.parseInt(currRemoteCtrl.getRcSBType());
		if (type == 1 || type == 2 || type == 4 || type == 11) {
			ll1.setVisibility(View.VISIBLE);
			ll2.setVisibility(View.VISIBLE);
			relieveRl.setVisibility(View.VISIBLE);
			initRelievePrompt();
		} else {
			ll1.setVisibility(View.GONE);
			ll2.setVisibility(View.GONE);
			relieveRl.setVisibility(View.GONE);
		}
		// Separate from the check above: types 6, 7, 8 and 12 hide the substitution row, and every
		// other type shows it.
		if (type==7||type==6||type==8||type==12) {
			substitutionRl.setVisibility(View.GONE);
		}else {
			substitutionRl.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * 显示当前由本设备控制的设备名称
	 */
	public void initRelievePrompt() {
		// Reads the id of the device currently stored as the one in use and shows that device's
		// name in the relieve row.
		String stb_used_deviceId = DataUtils.getKeyStrValue(this,DataUtils.STB_USED_DEVICEID);
		String relieveDeviceName = ""+ mBusinessRemoteControl.getDevicName(stb_used_deviceId);
		relievePrompt.setText(relieveDeviceName);
	}

	private void initComponent() {
		deviceName = (TextView) findViewById(R.id.device_name);
		topCenter = (TextView) findViewById(R.id.top_center);
		helpBtn = (Button) findViewById(R.id.top_right);
		createDevice = (Button) findViewById(R.id.create_device);
		scrollview = (CustScrollView) findViewById(R.id.scrollview);
		ll1 = (LinearLayout) findViewById(R.id.ll1);
		ll2 = (LinearLayout) findViewById(R.id.ll2);
		delete = (Button) findViewById(R.id.delete_device);
		update = (RelativeLayout) findViewById(R.id.update);
		substitutionRl=(RelativeLayout)findViewById(R.id.substitution_rl);
		// The update row is shown only when UiUtility.isCalvirioLogin returns true.
		if (UiUtility.isCalvirioLogin(EditDeviceActivity.this)) {
			update.setVisibility(View.VISIBLE);
		} else {
			update.setVisibility(View.GONE);
		}
		relieveRl = (RelativeLayout) findViewById(R.id.relieve);
		shapt = (ToggleButton)findViewById(R.id.shake_prompt);
		substitutionPrompt=(ToggleButton)findViewById(R.id.substitution_prompt);
		screenPrompt=(ToggleButton)findViewById(R.id.screen_prompt);
		relievePrompt = (TextView) findViewById(R.id.relieve_prompt);
		reset = (Button) findViewById(R.id.reset);
		test = (Button) findViewById(R.id.test);
		rangeSeekBar = (RangeSeekBar) findViewById(R.id.adjust_repeat);
		//初始化摇一摇配置key,
		shapt.setChecked(DataUtils.shake_prompt(EditDeviceActivity.this));
		// The volume-key toggle defaults to checked when no value has been stored yet.
		substitutionPrompt.setChecked(YKanDataUtils.getKeyBoolValue(EditDeviceActivity.this, "is_volume_key",true));
		screenPrompt.setChecked(YKanDataUtils.getKeyBoolValue(EditDeviceActivity.this, "is_reverse"));
		// Taken after screenPrompt is filled, so it matches the stored reverse setting.
		isReverse=screenPrompt.isChecked();
	}

	private void setListener() {
		scrollview.setOnScrollListener(this);
		delete.setOnClickListener(this);
		screenPrompt.setOnCheckedChangeListener(this);
		substitutionPrompt.setOnCheckedChangeListener(this);
		update.setOnClickListener(this);
		createDevice.setOnClickListener(this);
		relievePrompt.setOnClickListener(this);
		helpBtn.setOnClickListener(this);
		initListener();

		// The popup is created once; its list click handler stores the chosen device as the one in
		// use.
		mDevicePopWindow = new RelieveDevicePopWindow(this);
		if (!Utility.isEmpty(mDevicePopWindow)) {
			mDevicePopWindow.getDeviceLv().setOnItemClickListener(
					mDeviceLvItemClickListener);
		}

	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Each toggle writes its key as soon as it changes; initComponent reads the same keys back
		// the next time the screen opens.
		switch (buttonView.getId()) {
		case R.id.substitution_prompt:
			if (isChecked) {
				DataUtils.setKeyValue(EditDeviceActivity.this,"is_volume_key",true);
			}else {
				DataUtils.setKeyValue(EditDeviceActivity.this,"is_volume_key", false);
			}
			break;
		case R.id.screen_prompt:
			if (isChecked) {
				DataUtils.setKeyValue(EditDeviceActivity.this,"is_reverse",true);
			}else {
				DataUtils.setKeyValue(EditDeviceActivity.this,"is_reverse", false);
			}
			break;
		default:
			break;
		}
		


	}
	
	/***返回键***/
	public void clickLeft(View view){
		this.onBackPressed();
	}
	@Override
	public void onStart() {
		super.onStart();
		Log.e(TAG,"onStart");
		// Scrolls back to the top each time the screen becomes visible.
		scrollview.smoothScrollTo(0, 0);

	}

	@Override
	protected void onResume() {
		super.onResume();
		Utility.onResume(EditDeviceActivity.this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		Utility.onPause(EditDeviceActivity.this);
	}
	@Override
	public void onBackPressed() {
		// If the reverse toggle no longer matches its value at open, ControlActivity is started
		// with FLAG_ACTIVITY_CLEAR_TOP before this screen closes.
		if (screenPrompt.isChecked()!=isReverse) {		
			Intent intent = new Intent(EditDeviceActivity.this, ControlActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		}
		// The popup is dismissed before the activity finishes so it does not outlive its window.
		if (!Utility.isEmpty(mDevicePopWindow)) {
			mDevicePopWindow.dismiss();			
		}
		super.onBackPressed();
	}
	/**
	 * 删除当前设备
	 * 
	 * @param deviceId
	 */
	public void deleteRemoteControl(String deviceId) {
		// For a device whose source is UEI, it is first removed through the Quickset setup using
		// its server id; a failure there is only logged and the local delete still goes ahead.
		RemoteControl temp = mBusinessRemoteControl.getRemoteControl(deviceId);
		if (!Utility.isEmpty(temp)) {
			if (RemoteControl.SOURCE_UEI.equals(temp.getSource())) {
				try {
					// remove myuei device
					UEIQuicksetAppManager.getSetup().removeDevice(
							UEIQuicksetAppManager.getSetup().getSession(),
							UEIQuicksetAppServer.getInstance(this)
									.getAuthKey(),
							Integer.parseInt(temp.getServerId()));
				} catch (Exception e) {
					Log.e(TAG, "删除失败:" + e.getMessage());
				}
			}
			// On a successful local delete: the action is logged, the in-use id is reassigned if
			// needed, the first-run screen opens if no device is left, a broadcast goes out and
			// the activity finishes; otherwise a failure toast is shown.
			if (mBusinessRemoteControl.deleteRemoteControlByRcID(deviceId)) {
				StasManager.addActionLog(StasContants.MODULE_CTRL,
						"ctrl_delete", "" + temp.getRcName());

				/** 删除机顶盒类型，设备列表重置 */
				String stbUsedDeviceId = DataUtils.getKeyStrValue(getApplicationContext(),DataUtils.STB_USED_DEVICEID);
				// A new in-use device is chosen in this order: the first device from the own
				// set-top-box list, else the first device of type "2", else an empty id.
				if (deviceId.equals(stbUsedDeviceId)) {
					// 优先获取本人类型为机顶盒的设备
					List<RemoteControl> listRC = mBusinessRemoteControl
							.getListRemoteControlBySTBType();
					stbUsedDeviceId = "";
					if (!Utility.isEmpty(listRC)) {
						stbUsedDeviceId = listRC.get(0).getRcId();
					} else {
						// 否则获取默认类型为机顶盒的设备
						listRC = mBusinessRemoteControl
								.getListRemoteControlByType("2");
						if (!Utility.isEmpty(listRC)) {
							stbUsedDeviceId = listRC.get(0).getRcId();
						}
					}
					UiUtility.setUsedSTBDeviceID(getApplicationContext(), stbUsedDeviceId);
				}

				// remoteControls was loaded when the screen opened, so a size of 1 means the
				// deleted device was the only one and LeadActivity is opened.
				if (remoteControls.size() == 1) {
					Intent intent = new Intent(EditDeviceActivity.this,
							LeadActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
				}
				// Sends the "isAction" flag to any receiver registered for this action.
				Intent mIntent = new Intent("com.pelvilix.remoteControls");
				mIntent.putExtra("isAction", true);
				sendBroadcast(mIntent);
				finish();
			} else {
				UiUtility.showToast(this, R.string.app_delete_failed);
			}
		}
	}

	/**
	 * 是否删除设备DIALOG
	 * 
	 * @param deviceId
	 *            要删除的设备ID
	 */
	private void isDeleteRemoteControl(final String deviceId) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this, 3);
		String stb_used_deviceId = DataUtils.getKeyStrValue(getApplicationContext(),DataUtils.STB_USED_DEVICEID);
		View view = View.inflate(getApplicationContext(), R.layout.delete_ctrl, null);
		builder.setView(view);
		TextView tv = (TextView) view.findViewById(R.id.tv);
		// The extra warning text is shown only when the device to delete is the one stored as in
		// use.
		if (deviceId.equals(stb_used_deviceId)) {
			tv.setVisibility(View.VISIBLE);
		} else {
			tv.setVisibility(View.GONE);
		}
		final AlertDialog dialog = builder.create();
		dialog.show();
		Button ok = (Button) view.findViewById(R.id.ok);
		Button cancel = (Button) view.findViewById(R.id.cancel);
		// OK does not dismiss the dialog itself; on success deleteRemoteControl finishes the
		// activity, and on failure the dialog stays open behind the toast.
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				deleteRemoteControl(deviceId);
			}
		});
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}

	// 从本设备控制
	private AdapterView.OnItemClickListener mDeviceLvItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> adapterView, View view, int position,
				long id) {
			Log.e(TAG, "OnItemClickListener");
			// The position indexes the popup adapter's own list; the chosen device becomes the
			// stored in-use device and its name replaces the row label.
			RemoteControl mRemoteControl = mDevicePopWindow
					.getAdapter().getRemoteControls().get(position);
			UiUtility.setUsedSTBDeviceID(getApplicationContext(),mRemoteControl.getRcId());
			relievePrompt.setText("" + mRemoteControl.getRcName());
			mDevicePopWindow.dismiss();
		}

	};

	@Override
	public void onClick(View v) {
		// One Intent is shared by the branches that start another screen; the other branches leave
		// it unused.
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.create_device:
			StasManager.addActionLog(StasContants.MODULE_CTRL,
					"ctrl_new", "创建遥控器");
			// When isByoIR is true, the device model is stored as the connect type and
			// IrConnectActivity is opened with isfirst set; otherwise the driver selection screen
			// opens.
			if (ServeForRemoteControl.isByoIR(this)) {
				intent.setClass(this, IrConnectActivity.class);
				intent.putExtra("isfirst", true);
				DataUtils.setKeyValue(this, DataUtils.DEVICE_CONNECT_TYPE,
						ServeForRemoteControl.getDeviceModel(this));
				startActivity(intent);
			} else {

				intent.setClass(this, SelectDriverActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.top_right:
			UiUtility.forwardWebViewAct(this, "帮助", HelpRequestUrl.HELP_ZERO);
			StasManager.addActionLog(StasContants.MODULE_CTRL,
					"app_help", HelpRequestUrl.HELP_ZERO);
			break;
		case R.id.relieve_prompt:
			mDevicePopWindow.show(v);
			break;
		case R.id.update:
			intent.setClass(this, UpdateParamActivity.class);
			startActivity(intent);
			// The update screen replaces this one rather than stacking on it.
			finish();
			break;
		case R.id.reset:
			rangeSeekBar.setSelectedMaxValue(DEFAULT_VALUE);
			break;
		case R.id.test:
			// Runs on a background thread: it resets the device for the current connection type,
			// then sends test_value.
			new Thread() {
				@Override
				public void run() {
					DeviceCtrl.getInstance(getApplicationContext(), null)
							.resetDevice(getApplicationContext(), null,
									currRemoteCtrl.getConnType());
					RemoteControlUtil.sendNumber(EditDeviceActivity.this,
							test_value, null);
				}
			}.start();

			break;
		case R.id.delete_device:
			StasManager.addActionLog(StasContants.MODULE_CTRL,
					"ctrl_delete", "删除遥控器");
			isDeleteRemoteControl(deviceId);
			break;

		}

	}

	@Override
	public void onScroll(int scrollDownY, int scrollY) {

	}

	/**
	 * Attaches the shake toggle, seek bar, reset and test handlers; setListener calls it before
	 * the popup is created.
	 */
	private <T> void initListener() {
		// 开始摇一摇功能
		shapt.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// The shake setting is stored as soon as the toggle changes.
				DataUtils.storeShake_prompt(EditDeviceActivity.this, isChecked);
			}
		});

		// 拖拽事件,调整遥控器连续按键
		rangeSeekBar
				.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener<Integer>() {

					@Override
					public void onRangeSeekBarValuesChanged(
							RangeSeekBar<?> bar, Integer minValue,
							Integer maxValue) {
						// Only the upper thumb is used: each change sets it as the device's
						// interval and saves the record at once, so dragging writes on every
						// value.
						currRemoteCtrl.setIntervalTime(maxValue);

						mBusinessRemoteControl
								.updateRemoteControlByID(currRemoteCtrl);
					}
				});
		reset.setOnClickListener(this);
		test.setOnClickListener(this);
	}
}
