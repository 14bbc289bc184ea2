/*
 * Drives an air-conditioner remote panel inside the base ControlFragment, keeping the panel's
 * state in one Air object per remote control. The state is loaded by remote id when the activity
 * is created and is written back on pause, on leaving for the edit screen and when the unit is
 * switched off. Clicks go through one listener, which picks one of two command paths. When the
 * standard-IR device type is active, it builds short text keys sent through SendCommand; otherwise
 * it passes the whole current state plus a key number to SendCommandOfAirCondition. Key learning
 * and renaming go through ControlUtil and the key dialogs.
 */
package com.norvelor.live.controlframent;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvelor.live.Contants;
import com.norvelor.live.R;
import com.norvelor.live.air.Air;
import com.norvelor.live.air.AirMode;
import com.norvelor.live.controls.EditKeyDialog;
import com.norvelor.live.controls.UpdateKeyDialog;
import com.norvelor.live.devices.DeviceCtrl;
import com.norvelor.live.entities.RemoteControl;
import com.norvelor.live.services.bluetooth.BluetoothControlDialog;
import com.norvelor.live.services.bluetooth.ControlUtil;
import com.norvelor.live.services.bluetooth.RemoteControlUtil;
import com.norvelor.live.services.bluetooth.SendCommand;
import com.norvelor.live.services.bluetooth.SendCommandOfAirCondition;
import com.norvelor.live.services.bluetooth.ServeForRemoteControl;
import com.norvelor.live.statistics.StasContants;
import com.norvelor.live.statistics.StasManager;
import com.norvelor.live.utils.DataUtils;
import com.norvelor.live.utils.YKanDataUtils;
import com.norvelor.live.utils.Log;
import com.norvelor.live.utils.UiUtility;
import com.norvelor.live.utils.Utility;
import com.zalsatec.ykds.ctrl.ui.widget.CustomButton;

/**
 * Also acts as the rename listener for UpdateKeyDialog, so oKOnClick runs when that dialog is
 * confirmed.
 */
public class AirConditionControlFrament extends ControlFragment implements UpdateKeyDialog.UpDateKeyNameDialog{
	/**
	 * Bundle key under which the serialized RemoteControl survives recreation; onSaveInstanceState
	 * writes it and onCreate reads it back.
	 */
	private static final String KEY_CONTENT = "AirConditionControlFrament:Content";
	private Button controlHome;
	private Button editControl;
	private Button uploading;
	private Button modeBtn;
	private Button airQuantityBtn;
	private Button windDirectionBtn;
	private Button roughWindsBtn;
	private Button temperatureAddBtn;
	private Button temperatureReduceBtn;
	private Button tempBtn;
	private TextView temperatureText;
	private CustomButton powerBtn;
	private ImageView changeBtn;
	private TextView modeTv;
	private TextView airQuantityTv;
	private TextView windDirectionTv;
	private TextView temperatureTv;
	private EditKeyDialog mEditKeyDialog;
	private UpdateKeyDialog mUpdateKeyDialog;

	/**
	 * Holds the remote control's rc id, not its database id; it is used for navigation, uploading,
	 * key-name storage and the device id saved before editing.
	 */
	private String deviceId = "";

	private ControlUtil mControlUtil;
	private BluetoothControlDialog mBluetoothControlDialog;
	private SendCommand mSendCommand;
	private SendCommandOfAirCondition mSendCommandOfAirCondition;
	/**
	 * Mutable panel state (power value, current mode and one AirMode entry per mode) that every
	 * key handler reads and changes, and that saveAirData persists.
	 */
	private Air mAir;
	/**
	 * Starts as the automatic wind-direction label and is overwritten each time a wind label is
	 * looked up.
	 */
	private String windDirectionsString;
	/**
	 * True when DeviceCtrl reports TYPE_STANDARD; set in initClass, after which every click
	 * handler branches on it.
	 */
	private boolean isHTCIR = false;


	public AirConditionControlFrament() {
		super();
		windDirectionsString = "自动";
	}

	/**
	 * Passes the remote control to the base class, which keeps it as mRemoteControl for all later
	 * lookups.
	 */
	public AirConditionControlFrament(RemoteControl mRemoteControl) {
		super(mRemoteControl);
		windDirectionsString = "自动";
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		Log.e("AirConditionControlFrament", "onAttach");
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// The panel layout is inflated straight into the base class's mLinearLayout, so the
		// returned view is that container and findViewById searches it.
		LayoutInflater inflater = mActivity.getLayoutInflater();
		View view = inflater.inflate(
				R.layout.air_condition_bluetooth_control_view, mLinearLayout);
		// Order matters: initView binds the buttons that initClass hides or shows, and showPowerState
		// needs both mAir and the mSendCommandOfAirCondition that initClass creates.
		initAirConditionData();
		initView(view);
		initClass();
		showPowerState(mAir.getAirSwitch());
		
		binderEvent();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.e("AirConditionControlFrament", "onCreate");
		// Recreated fragments get their remote control back here, before onActivityCreated reads
		// its id and name.
		if (savedInstanceState != null
				&& savedInstanceState.containsKey(KEY_CONTENT)) {
			mRemoteControl = (RemoteControl) savedInstanceState
					.getSerializable(KEY_CONTENT);
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable(KEY_CONTENT, mRemoteControl);
	}

	@Override
	public void onStart() {
		super.onStart();
		Log.e("AirConditionControlFrament", "onStart");
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloads the air-condition data from the remote control on every resume; the non-standard
		// key handlers refuse to send while this array is empty.
		this.mSendCommandOfAirCondition
				.setAirConditionarray(mRemoteControl);
		// Prefixes the title with a fixed label only when a name exists; otherwise the plain name
		// set in initView stays.
		if (!Utility.isEmpty(mRemoteControl.getRcName())) {
			deviceName.setText("空调-" + mRemoteControl.getRcName());
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		Utility.onEventEnd(mActivity, "rc_learing_airpanelout");
		// Saving on every pause keeps the stored state in step with the last key press even if the
		// fragment is destroyed afterwards.
		saveAirData();
		Log.e("AirConditionControlFrament", "saveAirData:");
	}

	private void initAirConditionData() {
		// Stored state is keyed by the remote control's database id; a fresh Air is used when
		// nothing is stored, so mAir is non-null for every later step.
		mAir = DataUtils.getAirConditionData(mActivity,
				mRemoteControl.getId());
		if (Utility.isEmpty(mAir)) {
			Log.e("AirConditionControlFrament", "new 出来的");
			mAir = new Air();
		}
		Log.e("AirConditionControlFrament", "mAir:" + mAir);
	}

	private void showPowerState(int openorcloseNum) {

		// Reduces the switch value modulo the length of the on/off table: remainder 0 hides the
		// state labels and shows the off icon, remainder 1 shows them with the on icon. Any other
		// remainder leaves the view unchanged. Example: value 3 with a two-entry table gives 1, so
		// the panel shows as on.
		if (openorcloseNum
				% mSendCommandOfAirCondition.getAirConditionControlByte()
						.getOPenOrClose().length == 0) {
			goneText();
			powerBtn.setBackgroundResource(R.drawable.black_power);
		} else if (openorcloseNum
				% mSendCommandOfAirCondition.getAirConditionControlByte()
						.getOPenOrClose().length == 1) {
			showText();
			powerBtn.setBackgroundResource(R.drawable.unselected_power);
		}
	}

	private void saveAirData() {

		// Nothing is written when mAir is empty, so a missing state never overwrites stored data.
		if (!Utility.isEmpty(mAir)) {
			Log.e("AirConditionControlFrament", "mAir:" + mAir);
			DataUtils.saveAirConditionData(mActivity,
					mRemoteControl.getId(), mAir);

		}
	}

	private void showText() {
		// 当为开的时候显示
		Utility.showView(modeTv);
		Utility.showView(airQuantityTv);
		Utility.showView(windDirectionTv);
		Utility.showView(temperatureTv);
		// The mode index is wrapped twice, by the number of stored AirMode entries and then by the
		// mode table length. Example: currMode 5 with 5 entries and 5 modes gives label 0. The
		// standard-IR path reads its own label map.
		if (isHTCIR) {
			modeTv
			.setText(mSendCommandOfAirCondition
					.getAirConditionControlByte()
					.getModehtcChinaMap()
					.get(
							mAir.getCurrMode()
									% mAir.getAirModeArryLength()
									% mSendCommandOfAirCondition
											.getAirConditionControlByte()
											.getMode().length));
		} else {
			modeTv
			.setText(mSendCommandOfAirCondition
					.getAirConditionControlByte()
					.getModeMap()
					.get(
							mAir.getCurrMode()
									% mAir.getAirModeArryLength()
									% mSendCommandOfAirCondition
											.getAirConditionControlByte()
											.getMode().length));
		}

		// The fan label comes from the current mode's air-quantity number wrapped by the table
		// length, so a stored value equal to the length shows entry 0.
		airQuantityTv
				.setText(mSendCommandOfAirCondition.getAirConditionControlByte()
						.getAirQuantityMap().get(
								mAir.getAirMode()[mAir.getCurrMode()
										% mAir.getAirModeArryLength()]
										.getAirQuantityNum()
										% mSendCommandOfAirCondition
												.getAirConditionControlByte()
												.getAirQuantity().length));

		temperatureTv.setText(String.valueOf(mAir.getAirMode()[mAir
				.getCurrMode()
				% mAir.getAirModeArryLength()].getTemperature()));

		// The label shown here always comes from the automatic wind-direction map, whichever
		// direction key was pressed last.
		windDirectionsString = mSendCommandOfAirCondition
				.getAirConditionControlByte()
				.getAutoWindDirectionMap()
				.get(mAir
						.getAirMode()[mAir.getCurrMode()
						% mAir.getAirModeArryLength()]
						.getAutoWindDirectionNum()
						% mSendCommandOfAirCondition
								.getAirConditionControlByte()
								.getAutoWindDirection().length);
		windDirectionTv.setText(windDirectionsString);
	}

	private void goneText() {
		Utility.goneView(modeTv);
		Utility.goneView(airQuantityTv);
		Utility.goneView(windDirectionTv);
		Utility.goneView(temperatureTv);
	}

	protected void initClass() {
		// The upload button appears only when UiUtility.isCalvirioLogin reports true for this
		// activity.
		if (UiUtility.isCalvirioLogin(mActivity)) {
			uploading.setVisibility(View.VISIBLE);
		} else {
			uploading.setVisibility(View.GONE);
		}
		deviceName.setText(mRemoteControl.getRcName());
		deviceId = mRemoteControl.getRcId();
		// One ControlUtil is created per fragment and shared by the command senders and the
		// dialog, so key data set on it is seen by all of them.
		mControlUtil = new ControlUtil(mActivity, mRemoteControl);
		mSendCommandOfAirCondition = new SendCommandOfAirCondition(
				mActivity, mControlUtil);
		mBluetoothControlDialog = new BluetoothControlDialog(mControlUtil);
		mSendCommand = new SendCommand(mControlUtil);
		isHTCIR = DeviceCtrl.TYPE_STANDARD == DeviceCtrl.getType();
		// These three keys have no standard-IR branch in the click handler, so they are hidden on
		// that device type.
		if (isHTCIR) {
			airQuantityBtn.setVisibility(View.GONE);
			windDirectionBtn.setVisibility(View.GONE);
			roughWindsBtn.setVisibility(View.GONE);
		}
	}

	/**
	 * Hides every setting control and the temperature text, leaving the power and navigation
	 * buttons as they are.
	 */
	protected void goneView() {
		Utility.goneView(modeBtn);
		Utility.goneView(airQuantityBtn);
		Utility.goneView(windDirectionBtn);
		Utility.goneView(roughWindsBtn);
		Utility.goneView(temperatureAddBtn);
		Utility.goneView(temperatureReduceBtn);
		Utility.goneView(temperatureText);
	}

	/**
	 * Reverses goneView for the same set of controls.
	 */
	protected void showView() {
		Utility.showView(modeBtn);
		Utility.showView(airQuantityBtn);
		Utility.showView(windDirectionBtn);
		Utility.showView(roughWindsBtn);
		Utility.showView(temperatureAddBtn);
		Utility.showView(temperatureReduceBtn);
		Utility.showView(temperatureText);
	}

	protected void initView(View view) {
		deviceName.setText(mRemoteControl.getRcName());
		deviceId = mRemoteControl.getRcId();
		// The base layout's green and red buttons have no role on this panel.
		greenBtn.setVisibility(View.GONE);
		redBtn.setVisibility(View.GONE);
		modeBtn = (Button) view.findViewById(R.id.mode_btn);
		temperatureText=(TextView) view.findViewById(R.id.temperature);
	
		airQuantityBtn = (Button) view.findViewById(R.id.air_quantity_btn);
		windDirectionBtn = (Button) view.findViewById(R.id.wind_direction_btn);
		powerBtn = (CustomButton) view.findViewById(R.id.power_btn);
		roughWindsBtn = (Button) view.findViewById(R.id.rough_winds_btn);
		temperatureAddBtn = (Button) view.findViewById(R.id.temperature_add_btn);
		temperatureReduceBtn = (Button) view
				.findViewById(R.id.temperature_reduce_btn);
		controlHome = (Button) view.findViewById(R.id.control_home);
		editControl = (Button) view.findViewById(R.id.edit_control);

		modeTv = (TextView) view.findViewById(R.id.mode_tv);
		airQuantityTv = (TextView) view.findViewById(R.id.air_quantity_tv);
		windDirectionTv = (TextView) view.findViewById(R.id.wind_direction_tv);
		temperatureTv = (TextView) view.findViewById(R.id.temperature_tv);
		
		uploading = (Button) view.findViewById(R.id.uploading);

		controlHome.setVisibility(View.VISIBLE);
		editControl.setVisibility(View.VISIBLE);

		changeBtn = (ImageView) view.findViewById(R.id.change);

		// setShopVisibility decides whether the shop entry appears, and showGuide anchors its
		// guide on the home button; both are base-class helpers.
		setShopVisibility(changeBtn);
		showGuide(controlHome);
	}

	private void binderEvent() {
		// All short clicks share mOnClickListener, which dispatches on the view id; only home and
		// power get long-click handling.
		changeBtn.setOnClickListener(mOnClickListener);
		controlHome.setOnClickListener(mOnClickListener);
		editControl.setOnClickListener(mOnClickListener);
		modeBtn.setOnClickListener(mOnClickListener);
		airQuantityBtn.setOnClickListener(mOnClickListener);
		windDirectionBtn.setOnClickListener(mOnClickListener);
		powerBtn.setOnClickListener(mOnClickListener);
		roughWindsBtn.setOnClickListener(mOnClickListener);
		uploading.setOnClickListener(mOnClickListener);
		temperatureAddBtn.setOnClickListener(mOnClickListener);
		temperatureReduceBtn.setOnClickListener(mOnClickListener);
		
		controlHome.setOnLongClickListener(longClickListener);
		powerBtn.setOnLongClickListener(longClickListener);
	}
	

	/**
	 * A long press on home calls the activity's longClickStopConnect with the indicator light. For
	 * any long-pressed view, onLongClickEvent then runs only when key is not empty.
	 */
	private View.OnLongClickListener longClickListener = new View.OnLongClickListener() {

		@Override
		public boolean onLongClick(View v) {
			switch (v.getId()) {
			case R.id.control_home:
				mActivity.longClickStopConnect(ivIndicatorLight);
					break;
			}
			
			if(!Utility.isEmpty(key)){
	        	onLongClickEvent(key);
			}
			
			// Returning true consumes the long press, so Android does not also deliver a normal
			// click for it.
			return true;
		}
	};


	/**
	 * Shared key state for learning, renaming and the key events: key names the key, resid and
	 * resText are the values handed to ControlUtil, and resText also pre-fills the rename dialog.
	 */
	String key = "";
	int resid = 0;
	String resText = "flag";
	int changekeyNum = 0;//按键编号：0开关，1模式，2风量，3扫风，4风向，5升温，6降温
	/**
	 * Last text key sent on the standard-IR path; the power button treats exactly "off" as the
	 * unit being off, so after any mode or temperature key the next power press sends "off".
	 */
	String htcKey="off";

	private View.OnClickListener mOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.change:
				// Clearing key before opening the shop stops a stale key from reaching the key
				// handling at the end of onClick.
				key = "";
				gotoShop();
				break;
			case R.id.control_home:
				// One channel only closes the activity. Otherwise, a matching app version forwards
				// to the home or detail screen for this device, and any other version goes back.
				// Both returns skip the key check at the end.
				if(getResources().getString(R.string.app_channel).equals(Contants.ZHONG_YAN)){
					mActivity.finish();
					return;
				} else {
					if(Contants.APP_VERSION == Contants.APP_CTR_VERSION){
						mActivity.forwardHomeOrDetailActivity(deviceId);
						return;
					}else{
						mActivity.onBackPressed();
					} 
				}
				
				break;
			case R.id.edit_control:
				// The device id and air state are stored before leaving, so the edit screen and a
				// later reload see current data.
				saveDeviceId();
				forwardDeviceActivity();
				break;
			case R.id.uploading:
				RemoteControlUtil.uploading(mActivity, deviceId,
						mRemoteControl);
				break;
			case R.id.mode_btn:
				// A true result from checkConnectStatus aborts the click, including the key check
				// at the end of onClick; this pattern repeats for every device key.
				if(!checkConnectStatus()){
					if(!isHTCIR){
						// An empty air-condition array means no codes are set for this remote, so
						// the user is told to edit it instead.
						if (!Utility
								.isEmpty(mSendCommandOfAirCondition.getAirConditionarray())) {
							// The on/off test uses the same modulo rule as showPowerState, so mode
							// changes are refused while the unit counts as off.
							if (mAir.getAirSwitch()
									% mSendCommandOfAirCondition
											.getAirConditionControlByte()
											.getOPenOrClose().length == 0) {
								UiUtility.showToast(
										mActivity,
										"请按开关键，确保空调处于开启状态");
							} else if (mAir.getAirSwitch()
									% mSendCommandOfAirCondition
											.getAirConditionControlByte()
											.getOPenOrClose().length == 1) {
								changekeyNum=1;
								AirMode mAirMode = mAir.getAirMode()[mAir
										.getCurrMode()
										% mAir.getAirModeArryLength()];
								// The command is built from the values before the step, with key
								// number 1; the local mode advances only after the send.
								mSendCommandOfAirCondition
										.sendNormalCommandFromAirCondition(
												mAirMode.getTemperature(),
												mAirMode.getAirQuantityNum(),
												mAirMode.getNotautoWindDirectionNum(),
												mAirMode.getAutoWindDirectionNum(),
												mAir.getAirSwitch(),
												changekeyNum,
												mAir.getCurrMode()
												%mAir.getAirModeArryLength());
								// The next mode is stored as the wrapped index plus one. Example:
								// with 5 entries and 5 modes, currMode 2 becomes 3 and currMode 5
								// becomes 1, so stored values run from 1 upward.
								mAir.setCurrMode(mAir.getCurrMode()
										% mAir.getAirModeArryLength()
										% mSendCommandOfAirCondition
												.getAirConditionControlByte()
												.getMode().length + 1);
								// The label, temperature, fan and wind views are refreshed from
								// the AirMode entry of the new mode, since each mode keeps its own
								// settings.
								modeTv
										.setText(mSendCommandOfAirCondition
												.getAirConditionControlByte()
												.getModeMap()
												.get(
														mAir.getCurrMode()
																% mAir
																	.getAirModeArryLength()));
								int temp = mAir.getAirMode()[mAir
										.getCurrMode()
										% mAir.getAirModeArryLength()]
										.getTemperature();
								Log.e("AirConditionControlFrament",temp+"");
								temperatureTv.setText(String.valueOf(temp));
								airQuantityTv
										.setText(mSendCommandOfAirCondition
												.getAirConditionControlByte()
												.getAirQuantityMap()
												.get(
														mAir.getAirMode()[mAir
																.getCurrMode()
																% mAir
																	.getAirModeArryLength()]
																.getAirQuantityNum()
																% mSendCommandOfAirCondition
																		.getAirConditionControlByte()
																		.getAirQuantity().length));
								windDirectionsString = mSendCommandOfAirCondition
										.getAirConditionControlByte()
										.getAutoWindDirectionMap()
										.get(
												mAir
														.getAirMode()[mAir
														.getCurrMode()
														% mAir
																.getAirModeArryLength()]
														.getAutoWindDirectionNum()
														% mSendCommandOfAirCondition
																.getAirConditionControlByte()
																.getAutoWindDirection().length);

								windDirectionTv
										.setText(windDirectionsString);
							}
						} else {
							UiUtility.showToast(mActivity, "该按键没有数据，请点击“设置”进行编辑");
						}
					}else{
		        		// 标准红外设备
		        		if (mAir.getAirSwitch() % 2 == 1) {
		        			// Here the unit counts as on when the switch value is odd. The mode
		        			// steps by one and wraps to 0 at the smaller of the entry count and
		        			// the mode table length.
		        			int nowmode = mAir.getCurrMode()+1;
		        			Log.e("AirConditionControlFrament", "nowmode:"+nowmode);
		    				mAir.setCurrMode(nowmode
									% mAir.getAirModeArryLength()
									% mSendCommandOfAirCondition
											.getAirConditionControlByte()
											.getMode().length);
		    				AirMode mAirMode = mAir.getAirMode()[mAir.getCurrMode()
		    				                                     				% mAir
		    				                                     				.getAirModeArryLength()];
		    				int tempkey = mAirMode.getTemperature();
		    				String modekey = mSendCommandOfAirCondition
									.getAirConditionControlByte()
									.getModehtcMap()
									.get
									(mAir.getCurrMode());
		    				// For the mode keys "a", "d" and "w" the temperature is pinned to 18
		    				// and left out of the sent key; any other mode key is sent as "a", the
		    				// mode key and the temperature, such as "a" + m + "24".
		    				if(modekey.equals("a")||modekey.equals("d")||modekey.equals("w")){
		    					tempkey=18;
		    					mAir.getAirMode()[mAir.getCurrMode()].setTemperature(tempkey);
		    					htcKey="a"+modekey;
		    				}else{
		    					htcKey="a"+modekey+tempkey;
		    				}
							
		    				// The text key is sent first and the labels are updated afterwards,
		    				// from the standard-IR label map.
		    				mSendCommand.sendAirNormalCommand(htcKey);
		    				Log.e("AirConditionControlFrament", "htcKey:"+htcKey);
		    				temperatureTv.setText(String.valueOf(tempkey));
							modeTv.setText(mSendCommandOfAirCondition
											.getAirConditionControlByte()
											.getModehtcChinaMap()
											.get(mAir.getCurrMode()
															% mAir
																.getAirModeArryLength()));
						} else {
							UiUtility.showToast(
									mActivity,
									"请按开关键，确保空调处于开启状态");
						}
	        		}
				} else {
					return;
				}
				break;
			case R.id.air_quantity_btn:
				if(!checkConnectStatus()){
					if(!isHTCIR){
						if (!Utility
								.isEmpty(mSendCommandOfAirCondition.getAirConditionarray())) {
							if (mAir.getAirSwitch()
									% mSendCommandOfAirCondition
											.getAirConditionControlByte()
											.getOPenOrClose().length == 0) {
								UiUtility.showToast(
										mActivity,
										"请按开关键，确保空调处于开启状态");
							} else if (mAir.getAirSwitch()
									% mSendCommandOfAirCondition
											.getAirConditionControlByte()
											.getOPenOrClose().length == 1) {
								// Fan key: the command carries key number 2 and the fan value
								// before the step.
								changekeyNum=2;
								AirMode mAirMode = mAir.getAirMode()[mAir
										.getCurrMode()
										% mAir.getAirModeArryLength()];
								mSendCommandOfAirCondition
										.sendNormalCommandFromAirCondition(
												mAirMode.getTemperature(),
												mAirMode.getAirQuantityNum(),
												mAirMode.getNotautoWindDirectionNum(),
												mAirMode.getAutoWindDirectionNum(),
												mAir.getAirSwitch(),
												changekeyNum,
												mAir.getCurrMode()
												%mAir.getAirModeArryLength());
								// Steps the fan value as value % length + 1. Example with four
								// levels: 3 becomes 4 and 4 becomes 1, and the label reads the
								// result modulo 4.
								mAir
										.getAirMode()[mAir
										.getCurrMode()
										% mAir.getAirModeArryLength()]
										.setAirQuantityNum(
												mAirMode
														.getAirQuantityNum()
														% mSendCommandOfAirCondition
																.getAirConditionControlByte()
																.getAirQuantity().length+1);
								airQuantityTv
										.setText(mSendCommandOfAirCondition
												.getAirConditionControlByte()
												.getAirQuantityMap()
												.get(
														mAir.getAirMode()[mAir
														                  																.getCurrMode()
														                  																% mAir
														                  																.getAirModeArryLength()]
														                  																.getAirQuantityNum()
														                  																% mSendCommandOfAirCondition
														                  																.getAirConditionControlByte()
														                  																.getAirQuantity().length));
							}
						} else {
							UiUtility.showToast(mActivity, "该按键没有数据，请点击“设置”进行编辑");
						}
					}
				} else {
					return;
				}
				break;
			case R.id.wind_direction_btn:
				if(!checkConnectStatus()){
					if(!isHTCIR){
						if (!Utility
								.isEmpty(mSendCommandOfAirCondition.getAirConditionarray())) {
							if (mAir.getAirSwitch()
									% mSendCommandOfAirCondition
											.getAirConditionControlByte()
											.getOPenOrClose().length == 0) {
								UiUtility.showToast(
										mActivity,
										"请按开关键，确保空调处于开启状态");
							} else if (mAir.getAirSwitch()
									% mSendCommandOfAirCondition
											.getAirConditionControlByte()
											.getOPenOrClose().length == 1) {
								// Direction key: key number 4, using the non-automatic direction
								// value, which is stepped and shown from its own map.
								changekeyNum=4;
								AirMode mAirMode = mAir.getAirMode()[mAir
										.getCurrMode()
										% mAir.getAirModeArryLength()];
								mSendCommandOfAirCondition
										.sendNormalCommandFromAirCondition(
												mAirMode.getTemperature(),
												mAirMode.getAirQuantityNum(),
												mAirMode.getNotautoWindDirectionNum(),
												mAirMode.getAutoWindDirectionNum(),
												mAir.getAirSwitch(),
												changekeyNum,
												mAir.getCurrMode()
												%mAir.getAirModeArryLength());
								// Same wrap-and-add-one step as the fan, applied to the
								// non-automatic direction table.
								mAir
								.getAirMode()[mAir
												.getCurrMode()
												% mAir.getAirModeArryLength()]
												.setNotautoWindDirectionNum(
														mAirMode
														.getNotautoWindDirectionNum()
																% mSendCommandOfAirCondition
																.getAirConditionControlByte()
																.getNotautoWindDirection().length+1);
								windDirectionsString = mSendCommandOfAirCondition
										.getAirConditionControlByte()
										.getNotautoWindDirectionMap()
										.get(
												mAir
														.getAirMode()[mAir
														.getCurrMode()
														% mAir
																.getAirModeArryLength()]
														.getNotautoWindDirectionNum()
														% mSendCommandOfAirCondition
																.getAirConditionControlByte()
																.getNotautoWindDirection().length);
								windDirectionTv
								.setText(windDirectionsString);
							}
						} else {
							UiUtility.showToast(mActivity, "该按键没有数据，请点击“设置”进行编辑");
						}
					}
				} else {
					return;
				}
				break;
			case R.id.rough_winds_btn:
				if(!checkConnectStatus()){
					if(!isHTCIR){
						if (!Utility
								.isEmpty(mSendCommandOfAirCondition.getAirConditionarray())) {
							if (mAir.getAirSwitch()
									% mSendCommandOfAirCondition
											.getAirConditionControlByte()
											.getOPenOrClose().length == 0) {
								UiUtility.showToast(
										mActivity,
										"请按开关键，确保空调处于开启状态");
							} else if (mAir.getAirSwitch()
									% mSendCommandOfAirCondition
											.getAirConditionControlByte()
											.getOPenOrClose().length == 1) {
								// Swing key: key number 3, stepping the automatic direction value
								// and showing it from the automatic map.
								changekeyNum=3;
								AirMode mAirMode = mAir.getAirMode()[mAir
										.getCurrMode()
										% mAir.getAirModeArryLength()];
								mSendCommandOfAirCondition
										.sendNormalCommandFromAirCondition(
												mAirMode.getTemperature(),
												mAirMode.getAirQuantityNum(),
												mAirMode.getNotautoWindDirectionNum(),
												mAirMode.getAutoWindDirectionNum(),
												mAir.getAirSwitch(),
												changekeyNum,
												mAir.getCurrMode()
												%mAir.getAirModeArryLength());
								mAir
								.getAirMode()[mAir
												.getCurrMode()
												% mAir.getAirModeArryLength()]
												.setAutoWindDirectionNum(
														mAirMode
														.getAutoWindDirectionNum()
																% mSendCommandOfAirCondition
																.getAirConditionControlByte()
																.getAutoWindDirection().length+1);
								windDirectionsString = mSendCommandOfAirCondition
										.getAirConditionControlByte()
										.getAutoWindDirectionMap()
										.get(
												mAir
														.getAirMode()[mAir
														.getCurrMode()
														% mAir
																.getAirModeArryLength()]
														.getAutoWindDirectionNum()
														% mSendCommandOfAirCondition
																.getAirConditionControlByte()
																.getAutoWindDirection().length);
								windDirectionTv
								.setText(windDirectionsString);
							}
						} else {
							UiUtility.showToast(mActivity, "该按键没有数据，请点击“设置”进行编辑");
						}
					}
				} else {
					return;
				}
				break;
			case R.id.temperature_add_btn:
				if(!checkConnectStatus()){
					if(!isHTCIR){
						if (!Utility
								.isEmpty(mSendCommandOfAirCondition.getAirConditionarray())) {
							if (mAir.getAirSwitch()
									% mSendCommandOfAirCondition
											.getAirConditionControlByte()
											.getOPenOrClose().length == 0) {
								UiUtility.showToast(
										mActivity,
										"请按开关键，确保空调处于开启状态");
							} else if (mAir.getAirSwitch()
									% mSendCommandOfAirCondition
											.getAirConditionControlByte()
											.getOPenOrClose().length == 1) {
								// Temperature up: key number 5. Unlike the mode, fan and direction
								// keys, the new value is stored before the command is sent.
								changekeyNum=5;
								int temp = mAir
										.getAirMode()[mAir.getCurrMode()
										% mAir.getAirModeArryLength()]
										.getTemperature();
								// The value climbs by one only below 30, so a press at 30 resends
								// 30 unchanged.
								if (temp < 30) {
									temp++;
									mAir.getAirMode()[mAir
											.getCurrMode()
											% mAir.getAirModeArryLength()]
											.setTemperature(temp);
								}
								AirMode mAirMode = mAir.getAirMode()[mAir
										.getCurrMode()
										% mAir.getAirModeArryLength()];
								mSendCommandOfAirCondition
										.sendNormalCommandFromAirCondition(
												mAirMode.getTemperature(),
												mAirMode.getAirQuantityNum(),
												mAirMode.getNotautoWindDirectionNum(),
												mAirMode.getAutoWindDirectionNum(),
												mAir.getAirSwitch(),
												changekeyNum,
												mAir.getCurrMode()
												%mAir.getAirModeArryLength());
								temperatureTv.setText(String.valueOf(temp));
							}
						} else {
							UiUtility.showToast(mActivity, "该按键没有数据，请点击“设置”进行编辑");
						}
					}else{
		        		// On the standard-IR path the mode index is used without wrapping to look
		        		// up the mode key.
		        		if (mAir.getAirSwitch() % 2 == 1) {
		        			int nowmode = mAir
									.getCurrMode();
		    				AirMode mAirMode = mAir.getAirMode()[mAir
		    				                                     				.getCurrMode()
		    				                                     				% mAir
		    				                                     				.getAirModeArryLength()];
		    				int tempkey = mAirMode.getTemperature();
		    				String modekey = mSendCommandOfAirCondition
									.getAirConditionControlByte()
									.getModehtcMap()
									.get
									(nowmode);
		    				// For "a", "d" and "w" the temperature is reset to 18 and only the
		    				// mode key is sent, so this key does not raise the temperature in
		    				// those modes.
		    				if(modekey.equals("a")||modekey.equals("d")||modekey.equals("w")){
		    					tempkey=18;
		    					mAir.getAirMode()[mAir.getCurrMode()].setTemperature(tempkey);
		    					htcKey="a"+mSendCommandOfAirCondition
											.getAirConditionControlByte()
											.getModehtcMap()
											.get
											(nowmode);
		    				}else{
		    					// Otherwise the temperature rises by one up to 30, and the key
		    					// carries the new value, for example 25 becomes 26 and "a" + m +
		    					// "26" is sent.
		    					if (tempkey < 30) {
		    						tempkey++;
		    						mAir.getAirMode()[mAir
		    						                  .getCurrMode()
		    						                  % mAir.getAirModeArryLength()]
		    						                                                .setTemperature(tempkey);
		    						
		    					}
		    					htcKey="a"+mSendCommandOfAirCondition
										.getAirConditionControlByte()
										.getModehtcMap()
										.get
										(nowmode)
										+tempkey;
		    				}		
		    				mSendCommand.sendAirNormalCommand(htcKey);
		    				temperatureTv.setText(String.valueOf(tempkey));
						} else {
							UiUtility.showToast(
									mActivity,
									"请按开关键，确保空调处于开启状态");
						}
	        		}
				} else {
					return;
				}
				break;
			case R.id.temperature_reduce_btn:
				if(!checkConnectStatus()){
					if(!isHTCIR){
						if (!Utility
								.isEmpty(mSendCommandOfAirCondition.getAirConditionarray())) {
							if (mAir.getAirSwitch()
									% mSendCommandOfAirCondition
											.getAirConditionControlByte()
											.getOPenOrClose().length == 0) {
								UiUtility.showToast(
										mActivity,
										"请按开关键，确保空调处于开启状态");
							} else if (mAir.getAirSwitch()
									% mSendCommandOfAirCondition
											.getAirConditionControlByte()
											.getOPenOrClose().length == 1) {
								// Temperature down: key number 6, with a floor of 16; at 16 the
								// current value is resent.
								changekeyNum=6;
								int temp = mAir
										.getAirMode()[mAir.getCurrMode()
										% mAir.getAirModeArryLength()]
										.getTemperature();
								if (temp > 16) {
									temp--;
									mAir.getAirMode()[mAir
											.getCurrMode()
											% mAir.getAirModeArryLength()]
											.setTemperature(temp);
								}
								AirMode mAirMode = mAir.getAirMode()[mAir
										.getCurrMode()
										% mAir.getAirModeArryLength()];
								mSendCommandOfAirCondition
										.sendNormalCommandFromAirCondition(
												mAirMode.getTemperature(),
												mAirMode.getAirQuantityNum(),
												mAirMode.getNotautoWindDirectionNum(),
												mAirMode.getAutoWindDirectionNum(),
												mAir.getAirSwitch(),
												changekeyNum,
												mAir.getCurrMode()
												%mAir.getAirModeArryLength());
								temperatureTv.setText(String.valueOf(temp));
							}
						} else {
							UiUtility.showToast(mActivity, "该按键没有数据，请点击“设置”进行编辑");
						}
					}else{

		        		// Mirrors the standard-IR temperature-up branch, lowering by one down to
		        		// 16 outside the "a", "d" and "w" modes.
		        		if (mAir.getAirSwitch() % 2 == 1) {
		        			int nowmode = mAir
									.getCurrMode();
		    				AirMode mAirMode = mAir.getAirMode()[mAir
		    				                                     				.getCurrMode()
		    				                                     				% mAir
		    				                                     				.getAirModeArryLength()];
		    				int tempkey = mAirMode.getTemperature();
		    				String modekey = mSendCommandOfAirCondition
									.getAirConditionControlByte()
									.getModehtcMap()
									.get
									(nowmode);
		    				if(modekey.equals("a")||modekey.equals("d")||modekey.equals("w")){
		    					tempkey=18;
		    					mAir.getAirMode()[mAir.getCurrMode()].setTemperature(tempkey);
		    					htcKey="a"+mSendCommandOfAirCondition
											.getAirConditionControlByte()
											.getModehtcMap()
											.get
											(nowmode);
		    				}else{
		    					if (tempkey > 16) {
		    						tempkey--;
		    						mAir.getAirMode()[mAir
		    						                  .getCurrMode()
		    						                  % mAir.getAirModeArryLength()]
		    						                                                .setTemperature(tempkey);
		    						
		    					}
		    					htcKey="a"+mSendCommandOfAirCondition
										.getAirConditionControlByte()
										.getModehtcMap()
										.get
										(nowmode)
										+tempkey;
		    				}
		    				mSendCommand.sendAirNormalCommand(htcKey);
		    				temperatureTv.setText(String.valueOf(tempkey));
		    				Log.e("AirConditionControlFrament", "htcKey:"+htcKey);
						} else {
							UiUtility.showToast(
									mActivity,
									"请按开关键，确保空调处于开启状态");
						}
	        		}
				} else {
					return;
				}
				break;
			case R.id.power_btn:
				if(!checkConnectStatus()){
					if(!isHTCIR){
						if (!Utility
								.isEmpty(mSendCommandOfAirCondition.getAirConditionarray())) {
							// Power uses key number 0 and, unlike the other keys, does not check
							// the on/off state first, because it is the key that changes it.
							changekeyNum=0;
							// The switch value steps as value % length + 1. With a two-entry table
							// it alternates 1, 2, 1, and showPowerState reads 2 % 2 = 0 as off and 1 as
							// on.
							int airswitch=mAir.getAirSwitch()
									% mSendCommandOfAirCondition
											.getAirConditionControlByte()
											.getOPenOrClose().length + 1;
							mAir.setAirSwitch(airswitch);
							AirMode mAirMode = mAir
									.getAirMode()[mAir.getCurrMode()
									% mAir.getAirModeArryLength()];
							// The command carries the new switch value, so the device receives the
							// state being switched to.
							mSendCommandOfAirCondition
									.sendNormalCommandFromAirCondition(
											mAirMode.getTemperature(),
											mAirMode.getAirQuantityNum(),
											mAirMode.getNotautoWindDirectionNum(),
											mAirMode.getAutoWindDirectionNum(),
											mAir.getAirSwitch(),
											changekeyNum,
											mAir.getCurrMode()
											%mAir.getAirModeArryLength());

							showPowerState(mAir.getAirSwitch());
							Log.e("AirConditionControlFrament", "airswitch"+airswitch);
							// A value of 2 reads as off under showPowerState with a two-entry
							// table, so state is saved as the unit is turned off.
							if(airswitch==2){
								 saveAirData();
							 }
						} else {
							UiUtility.showToast(mActivity, "该按键没有数据，请点击“设置”进行编辑");
						}
					}else{

						// 标准红外设备
	        		Log.e("AirConditionControlFrament", "htcKey:"+htcKey);
	        		// Any htcKey other than "off" counts as on, so this branch turns the unit on
	        		// and the else branch turns it off.
	        		if (htcKey.equals("off")) {
	        			// This checks stored data rather than mAir. A remote with nothing saved
	        			// gets the fixed "on" key, mode 0 and 26 degrees; once state has been
	        			// saved, power-on resends the current mode key instead.
	        			if(Utility.isEmpty(DataUtils.getAirConditionData(mActivity,mRemoteControl.getId()))){
		            		htcKey="on";
		            		mSendCommand.sendAirNormalCommand(htcKey);
		            		int tempkey=26;
		            		int nowmode = 0;
		            		mAir.setCurrMode(nowmode);
		            		mAir.setAirSwitch(1);
		            		mAir.getAirMode()[nowmode].setTemperature(tempkey);
		        			temperatureTv.setText(String.valueOf(tempkey));
		        			modeTv.setText(mSendCommandOfAirCondition
            						.getAirConditionControlByte()
            						.getModeMap()
            						.get(
            								mAir.getCurrMode()
            								% mAir
            								.getAirModeArryLength()));
	            		}else{
	            			// Rebuilds the current mode's key with the same "a", "d" and "w" rule
	            			// as the mode key, so the unit comes back in its last mode.
	            			int nowmode = mAir
									.getCurrMode();
		    				AirMode mAirMode = mAir.getAirMode()[mAir
		    				                                     				.getCurrMode()
		    				                                     				% mAir
		    				                                     				.getAirModeArryLength()];
		    				int tempkey = mAirMode.getTemperature();
		    				String modekey = mSendCommandOfAirCondition
									.getAirConditionControlByte()
									.getModehtcMap()
									.get(nowmode);
		    				if(modekey.equals("a")||modekey.equals("d")||modekey.equals("w")){
		    					tempkey=18;
		    					mAir.getAirMode()[mAir.getCurrMode()].setTemperature(tempkey);
		    					htcKey="a"+mSendCommandOfAirCondition
											.getAirConditionControlByte()
											.getModehtcMap()
											.get
											(nowmode);
		    				}else{
		    					htcKey="a"+mSendCommandOfAirCondition
										.getAirConditionControlByte()
										.getModehtcMap()
										.get
										(nowmode)
										+tempkey;
		    				}		
		    				mSendCommand.sendAirNormalCommand(htcKey);
		    				temperatureTv.setText(String.valueOf(tempkey));
		            		// The switch is set to 1, which is odd, so the standard-IR mode and
		            		// temperature branches accept later presses.
		            		mAir.setAirSwitch(1);
		            		modeTv.setText(mSendCommandOfAirCondition
	        						.getAirConditionControlByte()
	        						.getModeMap()
	        						.get(
	        								mAir.getCurrMode()
	        								% mAir
	        								.getAirModeArryLength()));
	            		}
	            		
	        			// The on-state display is set directly rather than through showPowerState.
	        			showText();
	        			powerBtn.setBackgroundResource(R.drawable.unselected_power);
					} else {
            		// Switching off sets the switch to 0, hides the labels and saves the state, so
            		// a later power-on takes the stored-data branch.
            		htcKey="off";
            		mSendCommand.sendAirNormalCommand(htcKey);
            		mAir.setAirSwitch(0);
					goneText();
					powerBtn.setBackgroundResource(R.drawable.black_power);
					saveAirData();
					} 
					}	
				} else {
					return;
				}
				break;
			default:
				break;
			}

			 // Only clicks that reach the end of the switch get here; onClickEvent is called only
			 // when key is empty.
			 if(Utility.isEmpty(key)){
	        		onClickEvent(key);
	        	}
		}
	};

	/**
	 * Loads the key, resource id and text onto the shared ControlUtil before showing the prompt
	 * and sending the pick command, so the learning step reads these values. The parameters shadow
	 * the fields of the same names.
	 */
	public void sendStudyCommand(String key, int resid, String resText,
			BluetoothControlDialog mBluetoothControlDialog) {
		mControlUtil.getKeysData().setKey(key);
		mControlUtil.setResid(resid);
		mControlUtil.setResText(resText);
		mBluetoothControlDialog.createPromptDialog();
		ServeForRemoteControl.sendPickCommand(mControlUtil.getContext());
	}

	@Override
	public void saveDeviceId() {
		YKanDataUtils.stroedeviceId(deviceId, mActivity);
		super.connDevice(mRemoteControl);
		saveAirData();
	}

	@Override
	public void studyOnClick() {
		// Logs a study action tagged with the remote control's name and the current key before
		// starting the learning flow.
		StasManager.addActionLog(StasContants.MODULE_CTRL, "ctrl_device_study", mRemoteControl.getRcName()+" "+key);

		sendStbCmd();
	}

	private void sendStbCmd() {

		// Learning runs only when the device supports it and checkConnectStatus returns false. A
		// non-empty key is then sent for learning, and the dialog is passed to the activity so it
		// can manage the prompt.
		if(ServeForRemoteControl.isStudyByDevice(mActivity)){
			if (checkConnectStatus()) {
				return;
			}

			if (!Utility.isEmpty(key)) {
				mSendCommand.sendStudyCommand(key, resid, resText, mBluetoothControlDialog);
				mActivity.setmBluetoothControlDialog(mBluetoothControlDialog);
			}

		}else{
			
			UiUtility.showToast(mActivity, R.string.the_device_does_not_support_the_learning_function);
			
		}
	}

	@Override
	public void customKeyBtnOnClick() {
		// A new rename dialog is made on each press, registered with this fragment as its
		// listener, shown at mEditKeyDialog's parent and pre-filled with resText; mEditKeyDialog
		// must already be set.
		mUpdateKeyDialog = new UpdateKeyDialog(mActivity);
		mUpdateKeyDialog.setUpDateKeyNameDialog(this);
		mUpdateKeyDialog.show(mEditKeyDialog.getMparent());
		mUpdateKeyDialog.setEditTextValue(resText);
	}

	@Override
	public void oKOnClick() {
		// The entered name is shown on tempBtn, saved under the device type, key and rc id, and
		// then the remote control's data is loaded onto ControlUtil again.
		String nameKey = mUpdateKeyDialog.getmEditText().getText().toString();
		tempBtn.setText(nameKey);
		RemoteControlUtil.saveKeyName(mActivity, Utility.getDeviceType(mActivity),
				key, nameKey, deviceId);
		mControlUtil.setControlData(mRemoteControl);
	}

}
