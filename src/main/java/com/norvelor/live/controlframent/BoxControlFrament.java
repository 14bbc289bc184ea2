/*
 * Drives the remote-control screen for an internet box. Short taps map each button's view id to a
 * BoxRemoteControlDataKey code and send it through SendCommand. Long taps either start key
 * learning through sendStbCmd or open the edit and rename dialogs, and the dialogs call back into
 * this fragment. The fields key, resid, resText, tempBtn and parentBindView are written by the
 * long-click listener and read later by sendStbCmd and the dialog callbacks, so each callback acts
 * on the most recently long-pressed button. Setup runs in onActivityCreated: inflate, bind views,
 * build the helpers, wire the listeners, then create the bind popup.
 */
package com.norvelor.live.controlframent;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.norvelor.live.Contants;
import com.norvelor.live.R;
import com.norvelor.live.activity.ControlActivity;
import com.norvelor.live.controls.EditKeyDialog;
import com.norvelor.live.controls.UpdateKeyDialog;
import com.norvelor.live.entities.RemoteControl;
import com.zalsatec.ykds.ctrl.model.emuns.key.BoxRemoteControlDataKey;
import com.norvelor.live.services.bluetooth.BluetoothControlDialog;
import com.norvelor.live.services.bluetooth.ControlUtil;
import com.norvelor.live.services.bluetooth.RemoteControlUtil;
import com.norvelor.live.services.bluetooth.SendCommand;
import com.norvelor.live.services.bluetooth.ServeForRemoteControl;
import com.norvelor.live.statistics.StasContants;
import com.norvelor.live.statistics.StasManager;
import com.norvelor.live.utils.DataUtils;
import com.norvelor.live.utils.YKanDataUtils;
import com.norvelor.live.utils.Log;
import com.norvelor.live.utils.UiUtility;
import com.norvelor.live.utils.Utility;
import com.zalsatec.ykds.ctrl.ui.widget.CustomButton;

public class BoxControlFrament extends ControlFragment implements
		UpdateKeyDialog.UpDateKeyNameDialog {
	private final static String TAG = "BoxControlFrament";
	private View parentBindView;
	private CustomButton upBtn;
	private CustomButton leftBtn;
	private CustomButton rightBtn;
	private CustomButton downBtn;
	private CustomButton okBtn;
	private CustomButton menuBtn;
	private CustomButton backBtn;
	private CustomButton volumeAddBtn;
	private CustomButton volumeReduceBtn;
	private CustomButton homepageBtn;
	private Button controlHome;
	private Button editControl;
	private Button uploading;
	private Button tempBtn;
	private ImageView changeBtn;
	private SendCommand mSendCommand;
	private EditKeyDialog mEditKeyDialog;
	private UpdateKeyDialog mUpdateKeyDialog;
	private BindPopupWindow popupWindow;
	private ControlUtil mControlUtil;
	private BluetoothControlDialog mBluetoothControlDialog;
	/**
	 * Filled from the remote control's id in initClass; used when navigating, uploading and saving
	 * renamed key labels.
	 */
	private String deviceId = "";
	/**
	 * Bundle key under which onSaveInstanceState stores the serialized RemoteControl and onCreate
	 * reads it back.
	 */
	private static final String KEY_CONTENT = "BoxControlFrament:Content";

	/**
	 * Used when the framework recreates the fragment; mRemoteControl is then restored in onCreate
	 * from the saved bundle, if the bundle holds it.
	 */
	public BoxControlFrament() {
	};

	public BoxControlFrament(RemoteControl mRemoteControl) {
		super(mRemoteControl);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast throws ClassCastException if the host activity is not a ControlActivity.
		mActivity = (ControlActivity) activity;
		Log.e(TAG, "onAttach");
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Log.e(TAG, "onCreate");
		// Restores only when the key is present; otherwise the RemoteControl passed to the
		// constructor stays in place.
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
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		LayoutInflater inflater = mActivity.getLayoutInflater();
		// Because a non-null root is passed, inflate attaches the layout to mLinearLayout and
		// returns that root, so findViewById later searches the whole container.
		View view = inflater.inflate(R.layout.box_bluetooth_control_view,
				mLinearLayout);
		initView(view);
		setCustomizeView(view);
		// Must run before the popup is built, because it creates the mControlUtil that
		// BindPopupWindow receives.
		initClass();
		binderEvent();
		// 绑定弹窗
		popupWindow = new BindPopupWindow(mActivity, mRemoteControl,
				mControlUtil);
	}

	protected void initView(final View view) {
		upBtn = (CustomButton) view.findViewById(R.id.up_btn);
		leftBtn = (CustomButton) view.findViewById(R.id.left_btn);
		downBtn = (CustomButton) view.findViewById(R.id.down_btn);
		rightBtn = (CustomButton) view.findViewById(R.id.right_btn);
		okBtn = (CustomButton) view.findViewById(R.id.ok_btn);
		volumeAddBtn = (CustomButton) view.findViewById(R.id.volume_add_btn);
		volumeReduceBtn = (CustomButton) view
				.findViewById(R.id.volume_reduce_btn);
		menuBtn = (CustomButton) view.findViewById(R.id.menu_btn);
		homepageBtn = (CustomButton) view.findViewById(R.id.homepage_btn);
		backBtn = (CustomButton) view.findViewById(R.id.back_btn);
		uploading = (Button) view.findViewById(R.id.uploading);
		controlHome = (Button) view.findViewById(R.id.control_home);
		editControl = (Button) view.findViewById(R.id.edit_control);
		changeBtn = (ImageView) view.findViewById(R.id.change);
		setShopVisibility(changeBtn);
		showGuide(controlHome);
	}

	protected void initClass() {
		// The upload button appears only when UiUtility.isCalvirioLogin returns true.
		if (UiUtility.isCalvirioLogin(mActivity)) {
			uploading.setVisibility(View.VISIBLE);
		} else {
			uploading.setVisibility(View.GONE);
		}
		deviceName.setText(mRemoteControl.getRcName());
		deviceId = mRemoteControl.getRcId();
		mControlUtil = new ControlUtil(mActivity, mRemoteControl);
		mBluetoothControlDialog = new BluetoothControlDialog(mControlUtil);
		mSendCommand = new SendCommand(mControlUtil);
		setKeyName();
	}

	private void setKeyName() {
		// Saved labels are applied only if the control data has key names, and only to OK, BACK
		// and MENU, which are the buttons the rename dialog can target.
		if (!Utility.isEmpty(mControlUtil.getControlData().getKeyName())) {
			initKeyName(okBtn, BoxRemoteControlDataKey.OK.getKey(), mControlUtil);
			initKeyName(backBtn, BoxRemoteControlDataKey.BACK.getKey(),
					mControlUtil);
			initKeyName(menuBtn, BoxRemoteControlDataKey.MENU.getKey(),
					mControlUtil);
		}
	}

	private void binderEvent() {
		changeBtn.setOnClickListener(mOnClickListener);
		controlHome.setOnClickListener(mOnClickListener);
		editControl.setOnClickListener(mOnClickListener);
		redBtn.setOnClickListener(mOnClickListener);
		greenBtn.setOnClickListener(mOnClickListener);
		volumeAddBtn.setOnClickListener(mOnClickListener);
		volumeReduceBtn.setOnClickListener(mOnClickListener);
		uploading.setOnClickListener(mOnClickListener);
		upBtn.setOnClickListener(mOnClickListener);
		leftBtn.setOnClickListener(mOnClickListener);
		downBtn.setOnClickListener(mOnClickListener);
		rightBtn.setOnClickListener(mOnClickListener);
		okBtn.setOnClickListener(mOnClickListener);
		menuBtn.setOnClickListener(mOnClickListener);
		homepageBtn.setOnClickListener(mOnClickListener);
		backBtn.setOnClickListener(mOnClickListener);
		// 长按监听
		upBtn.setOnLongClickListener(onLongClickListener);
		leftBtn.setOnLongClickListener(onLongClickListener);
		downBtn.setOnLongClickListener(onLongClickListener);
		rightBtn.setOnLongClickListener(onLongClickListener);
		okBtn.setOnLongClickListener(onLongClickListener);
		menuBtn.setOnLongClickListener(onLongClickListener);
		homepageBtn.setOnLongClickListener(onLongClickListener);
		greenBtn.setOnLongClickListener(onLongClickListener);
		redBtn.setOnLongClickListener(onLongClickListener);
		volumeAddBtn.setOnLongClickListener(onLongClickListener);
		volumeReduceBtn.setOnLongClickListener(onLongClickListener);
		backBtn.setOnLongClickListener(onLongClickListener);
	}

	private View.OnClickListener mOnClickListener = new View.OnClickListener() {
		// This field belongs to the anonymous listener and hides the outer key field, so taps
		// never overwrite the state that the long-click callbacks rely on.
		String key = "";

		@Override
		public void onClick(View v) {

			// Every view wired in binderEvent has a case here, so key is always reassigned before
			// the send check.
			switch (v.getId()) {
			case R.id.green_btn:
				key = BoxRemoteControlDataKey.POWER.getKey();
				break;
			case R.id.red_btn:
				key = BoxRemoteControlDataKey.TVPOWER.getKey();
				break;
			case R.id.menu_btn:
				key = BoxRemoteControlDataKey.MENU.getKey();
				break;
			case R.id.ok_btn:
				key = BoxRemoteControlDataKey.OK.getKey();
				break;
			case R.id.up_btn:
				key = BoxRemoteControlDataKey.UP.getKey();
				break;
			case R.id.left_btn:
				key = BoxRemoteControlDataKey.LEFT.getKey();
				break;
			case R.id.down_btn:
				key = BoxRemoteControlDataKey.DOWN.getKey();
				break;
			case R.id.right_btn:
				key = BoxRemoteControlDataKey.RIGHT.getKey();
				break;
			case R.id.control_home:
				key = "";
				// The home button acts by branch: on the ZHONG_YAN channel it closes the activity;
				// when APP_VERSION equals APP_CTR_VERSION it forwards with deviceId; otherwise it
				// behaves like Back. Each branch returns without sending a key.
				if (getResources().getString(R.string.app_channel)
						.equals(Contants.ZHONG_YAN)) {
					mActivity.finish();
				} else if (Contants.APP_VERSION == Contants.APP_CTR_VERSION) {
					mActivity.forwardHomeOrDetailActivity(deviceId);
				} else {
					mActivity.onBackPressed();
				}
				return;
			case R.id.edit_control:
				key = "";
				saveDeviceId();
				forwardDeviceActivity();
				return;
			case R.id.back_btn:
				key = BoxRemoteControlDataKey.BACK.getKey();
				break;
			case R.id.change:
				key = "";
				gotoShop();
				return;
			case R.id.uploading:
				key = "";
				RemoteControlUtil.uploading(mActivity, deviceId, mRemoteControl);
				return;
			case R.id.volume_add_btn:
				key = BoxRemoteControlDataKey.VOLUME_ADD.getKey();
				break;
			case R.id.volume_reduce_btn:
				key = BoxRemoteControlDataKey.VOLUME_SUB.getKey();
				break;
			case R.id.homepage_btn:
				key = BoxRemoteControlDataKey.BOOT.getKey();
				break;
			}
			// onClickEvent runs for every key, but the command goes out only when
			// checkConnectStatus returns false. TVPOWER goes through checkIsBind with the popup,
			// and all other keys are sent as normal commands.
			if (!Utility.isEmpty(key)) {
				onClickEvent(key);
				if (!checkConnectStatus()) {
					if (key.equals(BoxRemoteControlDataKey.TVPOWER.getKey())) {
						checkIsBind(popupWindow, v, mSendCommand, mControlUtil,
								key);
					} else {
						mSendCommand.sendNormalCommand(key);
					}
				}
			}
		}
	};

	/**
	 * State shared between the long-click listener and the later callbacks (sendStbCmd,
	 * studyOnClick, customKeyBtnOnClick, oKOnClick, longClick). resText starts as "flag", which is
	 * also the value the listener assigns to image-only buttons.
	 */
	String key = "";
	String resText = "flag";
	int resid = 0;

	private View.OnLongClickListener onLongClickListener = new View.OnLongClickListener() {
		@Override
		public boolean onLongClick(View v) {
			Log.i("wave", "onLongClick:v.getId():" + v.getId());
			// Two groups of buttons: green, the arrows, volume and homepage go straight to
			// learning, while red, menu, OK and back open a dialog and record tempBtn as the
			// button a rename will relabel. Red alone also stores parentBindView for bindClick.
			switch (v.getId()) {
			case R.id.green_btn:
				key = BoxRemoteControlDataKey.POWER.getKey();
				resid = R.drawable.greenstyle;
				resText = "flag";
				sendStbCmd();
				break;
			case R.id.red_btn:
				key = BoxRemoteControlDataKey.TVPOWER.getKey();
				resid = R.drawable.redstyle;
				resText = "flag";
				parentBindView = v;
				tempBtn = redBtn;
				showEditKeyDialog(v);
				break;
			case R.id.menu_btn:
				key = BoxRemoteControlDataKey.MENU.getKey();
				resid = R.drawable.bg_circle;
				resText = menuBtn.getText().toString();
				tempBtn = menuBtn;
				showEditKeyDialog(v);
				break;
			case R.id.ok_btn:
				key = BoxRemoteControlDataKey.OK.getKey();
				resid = R.drawable.okstyle;
				resText = okBtn.getText().toString();
				tempBtn = okBtn;
				showEditKeyDialog(v);
				break;
			case R.id.up_btn:
				key = BoxRemoteControlDataKey.UP.getKey();
				resid = R.drawable.standstyle;
				// Arrow keys carry a fixed direction label as resText, whereas the OK, menu and
				// back keys use the button's current text.
				resText = "上";
				sendStbCmd();
				break;
			case R.id.left_btn:
				key = BoxRemoteControlDataKey.LEFT.getKey();
				resid = R.drawable.standstyle;
				resText = "左";
				sendStbCmd();
				break;
			case R.id.down_btn:
				key = BoxRemoteControlDataKey.DOWN.getKey();
				resid = R.drawable.standstyle;
				resText = "下";
				sendStbCmd();
				break;
			case R.id.right_btn:
				key = BoxRemoteControlDataKey.RIGHT.getKey();
				resid = R.drawable.standstyle;
				resText = "右";
				sendStbCmd();
				break;
			case R.id.control_home:
				key = "";
				// Clearing key here keeps onLongClickEvent from firing for this case.
				mActivity.longClickStopConnect(ivIndicatorLight);
				break;
			case R.id.back_btn:
				key = BoxRemoteControlDataKey.BACK.getKey();
				resid = R.drawable.bg_circle;
				resText = backBtn.getText().toString();
				tempBtn = backBtn;
				showEditKeyDialog(v);
				break;
			case R.id.volume_add_btn:
				key = BoxRemoteControlDataKey.VOLUME_ADD.getKey();
				resid = R.drawable.ship_type_up;
				resText = "flag";
				sendStbCmd();
				break;
			case R.id.volume_reduce_btn:
				key = BoxRemoteControlDataKey.VOLUME_SUB.getKey();
				resid = R.drawable.ship_type_down;
				resText = "flag";
				sendStbCmd();
				break;
			case R.id.homepage_btn:
				key = BoxRemoteControlDataKey.BOOT.getKey();
				resid = R.drawable.homepage;
				resText = "flag";
				sendStbCmd();
				break;
			}
			if (!Utility.isEmpty(key)) {
				onLongClickEvent(key);
			}
			// Returning true consumes the long press, so the click listener does not also fire for
			// the same touch.
			return true;
		}
	};

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onResume() {
		super.onResume();
		if (!Utility.isEmpty(mRemoteControl.getRcName())) {
			// Runs after initClass, so this prefixed title replaces the plain name set there each
			// time the fragment resumes.
			deviceName.setText("互联网盒子-" + mRemoteControl.getRcName());
		}
		Log.i("waveBoxControlFrament", "deviceId:" + deviceId);
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	// 如果要切换设备需要设置设备ID
	@Override
	public void saveDeviceId() {
		// The id is stored before connDevice is called with the current remote control.
		YKanDataUtils.stroedeviceId(deviceId, mActivity);
		super.connDevice(mRemoteControl);
	}

	private void showEditKeyDialog(View v) {
		boolean isStudy = ServeForRemoteControl.isStudyByDevice(mActivity);
		// The red button always goes through openEditDialog with the current mEditKeyDialog. Other
		// buttons get a fresh EditKeyDialog when the device supports learning, or else a rename
		// dialog prefilled with resText.
		if (v.getId() == R.id.red_btn) {
			openEditDialog(v, mEditKeyDialog, isStudy);
		} else {
			if (isStudy) {
				mEditKeyDialog = new EditKeyDialog(mActivity);
				mEditKeyDialog.setKeyDialog(this);
				mEditKeyDialog.setShowBinding(false, true);
				mEditKeyDialog.show(v);
			} else {
				mUpdateKeyDialog = new UpdateKeyDialog(mActivity);
				mUpdateKeyDialog.setUpDateKeyNameDialog(this);
				mUpdateKeyDialog.show(v);
				// The text is set after show(v), on the dialog that has just been created.
				mUpdateKeyDialog.setEditTextValue(resText);
			}
		}
	}

	private void sendStbCmd() {
		// Learning runs only on devices that ServeForRemoteControl reports as capable, and it
		// stops early when checkConnectStatus returns true. Otherwise a toast explains that
		// learning is unsupported.
		if (ServeForRemoteControl.isStudyByDevice(mActivity)) {
			if (checkConnectStatus()) {
				return;
			}

			if (!Utility.isEmpty(key)) {
				mSendCommand.sendStudyCommand(key, resid, resText,
						mBluetoothControlDialog);
				// Passes the same dialog instance to the activity after the study command is sent.
				mActivity.setmBluetoothControlDialog(mBluetoothControlDialog);
			}

		} else {
			UiUtility
					.showToast(
							mActivity,
							R.string.the_device_does_not_support_the_learning_function);
		}

	}

	@Override
	public void studyOnClick() {
		// Logs the device name and the last long-pressed key, then starts learning with that same
		// key state.
		StasManager.addActionLog(StasContants.MODULE_CTRL,
				"ctrl_device_study",
				mRemoteControl.getRcName() + " " + key);
		sendStbCmd();
	}

	@Override
	public void customKeyBtnOnClick() {
		mUpdateKeyDialog = new UpdateKeyDialog(mActivity);
		mUpdateKeyDialog.setUpDateKeyNameDialog(this);
		// Anchors the rename dialog to the edit dialog's parent view, so it assumes mEditKeyDialog
		// was built by an earlier long press.
		mUpdateKeyDialog.show(mEditKeyDialog.getMparent());
		if (!Utility.isEmpty(resText)) {
			mUpdateKeyDialog.setEditTextValue(resText);
			// Places the cursor after the prefilled text; with a four-character resText the
			// selection lands at index 4.
			mUpdateKeyDialog.getmEditText().setSelection(resText.length());
		}
	}

	@Override
	public void oKOnClick() {
		String nameKey = mUpdateKeyDialog.getmEditText().getText().toString();
		// tempBtn is the button from the last long press that opened a dialog, so the new label
		// goes to that button and is saved under its key.
		tempBtn.setText(nameKey);
		RemoteControlUtil.saveKeyName(mActivity, Utility.getDeviceType(mActivity), key, nameKey,
				deviceId);
		// Passes mRemoteControl back to mControlUtil through setControlData after the name has
		// been saved.
		mControlUtil.setControlData(mRemoteControl);
	}

	@Override
	public void bindClick() {
		// parentBindView is set only by a long press on the red button.
		popupWindow.openBindWindow(parentBindView);
	}

	public void longClick(View v) {
		// Acts on the key state left by the last long press: HTC IR devices get the edit dialog,
		// and all others go straight to learning.
		if (ServeForRemoteControl.hTCIrDevice(mActivity)) {
			showEditKeyDialog(v);
		} else {
			sendStbCmd();
		}
	}

	@Override
	public void sendVolume(int keyCode) {
		// Maps the hardware volume keys to the box's volume codes and ignores any other key code.
		// Unlike taps on the on-screen buttons, it sends without checking checkConnectStatus.
		switch (keyCode) {
		case KeyEvent.KEYCODE_VOLUME_UP:
			mSendCommand.sendNormalCommand(BoxRemoteControlDataKey.VOLUME_ADD
					.getKey());
			break;
		case KeyEvent.KEYCODE_VOLUME_DOWN:
			mSendCommand.sendNormalCommand(BoxRemoteControlDataKey.VOLUME_SUB
					.getKey());
			break;
		}
	}
}
