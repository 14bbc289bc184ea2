/*
 * A set-top-box remote-control panel: it binds the layout's buttons and an expandable key grid to
 * a shared `ControlUtil`, and turns taps into key strings sent through `SendCommand`. A short tap
 * sends a normal command. A long press either opens a rename dialog or starts learning a key. The
 * long-press path stores the chosen key, drawable, label and target view in fields, and the dialog
 * callbacks (`studyOnClick`, `customKeyBtnOnClick`, `oKOnClick`, `bindClick`) read them later, so
 * those fields must be set before any dialog is shown. Views are looked up first, then the
 * remote-control helpers are built, then listeners are attached, and the bind popup is created
 * last because it needs `mControlUtil`.
 */
package com.norvelor.live.controlframent;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvelor.live.Contants;
import com.norvelor.live.R;
import com.norvelor.live.activity.ControlActivity;
import com.norvelor.live.controls.EditKeyDialog;
import com.norvelor.live.controls.UpdateKeyDialog;
import com.norvelor.live.entities.RemoteControl;
import com.zalsatec.ykds.ctrl.model.emuns.key.STBRemoteControlDataKey;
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
import com.norvelor.live.utils.PhoneUtil;
import com.norvelor.live.utils.UiUtility;
import com.norvelor.live.utils.Utility;
import com.zalsatec.ykds.ctrl.ui.widget.CustomButton;
import com.zalsatec.ykds.ctrl.ui.widget.NoScrollGridView;

/**
 * Implements the rename-dialog callback interface so both `UpdateKeyDialog` and `EditKeyDialog`
 * can call back into this fragment with the key state captured by the last long press.
 */
public class STBControlFrament extends ControlFragment implements UpdateKeyDialog.UpDateKeyNameDialog
{
	private static final String TAG = STBControlFrament.class.getSimpleName();

	// 机顶盒布局对象
	private Button controlHome;
	private Button editControl;
	private Button uploading;
	private ImageView changeBtn;
	/**
	 * The view whose label `oKOnClick` rewrites. It is a `View` because it may hold a
	 * `CustomButton` from the panel or a plain `TextView` from a grid item.
	 */
	private View tempBtn;
	/**
	 * Anchor for the bind popup. Only the red button's long press sets it, and `bindClick` reads
	 * it.
	 */
	private View parentBindView;
	/**
	 * 数字键0-9
	 */
	private CustomButton zeroBtn;
	private CustomButton oneBtn;
	private CustomButton twoBtn;
	private CustomButton threeBtn;
	private CustomButton fourBtn;
	private CustomButton fiveBtn;
	private CustomButton sixBtn;
	private CustomButton sevenBtn;
	private CustomButton eightBtn;
	private CustomButton nineBtn;

	private CustomButton menuBtn;
	private CustomButton backBtn;
	private CustomButton upBtn;
	private CustomButton leftBtn;
	private CustomButton downBtn;
	private CustomButton rightBtn;
	private CustomButton okBtn;
	private CustomButton muteBtn;
	private CustomButton bootBtn;
	/**
	 * Shared between the long-press handlers, the grid listeners, `sendStbCmd` and the dialog
	 * callbacks: `key` is the command key, `resid` is the drawable and `resText` is the label
	 * passed to the learning command or prefilled in the rename dialog. The short-click listener
	 * does not write this `key`, because it declares its own.
	 */
	String key = "";
	String resText = "flag";
	int resid = 0;
	private ControlUtil mControlUtil;
	private String deviceId = "";
	private SendCommand mSendCommand;
	private BluetoothControlDialog mBluetoothControlDialog;
	private UpdateKeyDialog mUpdateKeyDialog;
	private EditKeyDialog mEditKeyDialog;
	private ExpandAdapter mExpandAdapter;
	private BindPopupWindow popupWindow;

	/**
	 * 平铺gridview
	 */
	private NoScrollGridView expandGridView;

	/**
	 * Android re-creates fragments through the public no-arg constructor, so in that case
	 * `mRemoteControl` is only restored from the saved bundle in `onCreate`.
	 */
	public STBControlFrament()
	{

	}

	public STBControlFrament(RemoteControl mRemoteControl)
	{
		super(mRemoteControl);
	}

	/**
	 * Bundle key under which `onSaveInstanceState` stores the serializable `mRemoteControl` and
	 * `onCreate` reads it back.
	 */
	private static final String KEY_CONTENT = "STBControlFrament:Content";

	/**
	 * Long-press handler. Red, the digits 0-9, back, mute and ok open a rename/edit dialog for
	 * that key. Boot, green, menu and the four arrows go straight to `sendStbCmd`, which starts
	 * learning the key. Every case always returns true, so the long press is consumed and the
	 * short-click listener does not also fire.
	 */
	private View.OnLongClickListener onLongClickListener = new View.OnLongClickListener() {

		@Override
		public boolean onLongClick(View v)
		{
			Log.i("wave", "onLongClick:v.getId():" + v.getId());
			switch (v.getId()) {

				case R.id.boot_btn:
					key = STBRemoteControlDataKey.BOOT.getKey();
					resid = R.drawable.homepage;
					resText = "flag";
					sendStbCmd();
					break;
				case R.id.green_btn:
					key = STBRemoteControlDataKey.POWER.getKey();
					resid = R.drawable.greenstyle;
					resText = "flag";
					sendStbCmd();
					break;
				case R.id.red_btn:
					key = STBRemoteControlDataKey.TVPOWER.getKey();
					resid = R.drawable.redstyle;
					resText = "flag";
					// Only this case records `parentBindView`, so a later `bindClick` can anchor
					// the bind popup on the red button. It also routes through `openEditDialog` in
					// `showEditKeyDialog`.
					parentBindView = v;
					tempBtn = redBtn;
					showEditKeyDialog(v);
					break;
				case R.id.control_home:
					// Clearing `key` here keeps the `onLongClickEvent` call below from firing for
					// the home button, whose long press only goes to `longClickStopConnect`.
					key = "";
					mActivity.longClickStopConnect(ivIndicatorLight);
					break;
				case R.id.one_btn:
					Log.e("one", "one");
					key = STBRemoteControlDataKey.ONE.getKey();
					resid = R.drawable.squarebtnstyle;
					resText = oneBtn.getText().toString();

					tempBtn = oneBtn;
					showEditKeyDialog(v);
					break;
				case R.id.two_btn:
					key = STBRemoteControlDataKey.TWO.getKey();
					resid = R.drawable.squarebtnstyle;
					resText = twoBtn.getText().toString();
					tempBtn = twoBtn;
					showEditKeyDialog(v);
					break;
				case R.id.three_btn:
					key = STBRemoteControlDataKey.THREE.getKey();
					resid = R.drawable.squarebtnstyle;
					resText = threeBtn.getText().toString();
					tempBtn = threeBtn;
					showEditKeyDialog(v);
					break;
				case R.id.four_btn:
					key = STBRemoteControlDataKey.FOUR.getKey();
					resid = R.drawable.squarebtnstyle;
					resText = fourBtn.getText().toString();
					tempBtn = fourBtn;
					showEditKeyDialog(v);
					break;
				case R.id.five_btn:
					key = STBRemoteControlDataKey.FIVE.getKey();
					resid = R.drawable.squarebtnstyle;
					resText = fiveBtn.getText().toString();
					tempBtn = fiveBtn;
					showEditKeyDialog(v);
					break;
				case R.id.six_btn:
					key = STBRemoteControlDataKey.SIX.getKey();
					resid = R.drawable.squarebtnstyle;
					resText = sixBtn.getText().toString();
					tempBtn = sixBtn;
					showEditKeyDialog(v);
					break;
				case R.id.seven_btn:
					key = STBRemoteControlDataKey.SEVEN.getKey();
					resid = R.drawable.squarebtnstyle;
					resText = sevenBtn.getText().toString();
					tempBtn = sevenBtn;
					showEditKeyDialog(v);
					break;
				case R.id.eight_btn:
					key = STBRemoteControlDataKey.EIGHT.getKey();
					resid = R.drawable.squarebtnstyle;
					resText = eightBtn.getText().toString();
					tempBtn = eightBtn;
					showEditKeyDialog(v);
					break;
				case R.id.nine_btn:
					key = STBRemoteControlDataKey.NINE.getKey();
					resid = R.drawable.squarebtnstyle;
					resText = nineBtn.getText().toString();
					tempBtn = nineBtn;
					showEditKeyDialog(v);
					break;
				case R.id.menu_btn:
					key = STBRemoteControlDataKey.MENU.getKey();
					resid = R.drawable.stbstyle;
					resText = "flag";
					sendStbCmd();
					break;
				case R.id.zero_btn:
					key = STBRemoteControlDataKey.ZERO.getKey();
					resid = R.drawable.squarebtnstyle;
					resText = zeroBtn.getText().toString();
					tempBtn = zeroBtn;
					showEditKeyDialog(v);
					break;
				case R.id.back_btn:
					key = STBRemoteControlDataKey.BACK.getKey();
					resid = R.drawable.squarebtnstyle;
					resText = backBtn.getText().toString();
					tempBtn = backBtn;
					showEditKeyDialog(v);
					break;
				case R.id.mute_btn:
					key = STBRemoteControlDataKey.MUTE.getKey();
					resid = R.drawable.squarebtnstyle;
					resText = muteBtn.getText().toString();
					tempBtn = muteBtn;
					showEditKeyDialog(v);
					break;
				case R.id.ok_btn:
					key = STBRemoteControlDataKey.OK.getKey();
					resid = R.drawable.okstyle;
					resText = okBtn.getText().toString();
					tempBtn = okBtn;
					showEditKeyDialog(v);
					break;
				case R.id.up_btn:
					key = STBRemoteControlDataKey.UP.getKey();
					resid = R.drawable.standstyle;
					// The arrow keys have no editable label, so a fixed direction character is
					// passed as `resText` to the learning command instead of the button text.
					resText = "上";
					sendStbCmd();
					break;
				case R.id.left_btn:
					key = STBRemoteControlDataKey.LEFT.getKey();
					resid = R.drawable.standstyle;
					resText = "左";
					sendStbCmd();
					break;
				case R.id.down_btn:
					key = STBRemoteControlDataKey.DOWN.getKey();
					resid = R.drawable.standstyle;
					resText = "下";
					sendStbCmd();
					break;
				case R.id.right_btn:
					key = STBRemoteControlDataKey.RIGHT.getKey();
					resid = R.drawable.standstyle;
					resText = "右";
					sendStbCmd();
					break;
			}
			// `onLongClickEvent` runs only when a case left a non-empty key, for example after the
			// digit cases but not after `control_home`.
			if(!Utility.isEmpty(key))
				onLongClickEvent(key);
			return true;
		}

	};

	private View.OnClickListener mOnClickListener = new View.OnClickListener()
	{
		// This field shadows the fragment's `key`, so short taps never overwrite the key state
		// that the long-press dialogs rely on.
		String key = "";

		@Override
		public void onClick(View v)
		{
			switch (v.getId()) {

				case R.id.boot_btn:
					key = STBRemoteControlDataKey.BOOT.getKey();
					break;
				case R.id.green_btn:
					key = STBRemoteControlDataKey.POWER.getKey();
					break;
				case R.id.red_btn:
					key = STBRemoteControlDataKey.TVPOWER.getKey();
					break;
				case R.id.control_home:
					key = "";
					// When the `app_channel` string equals `Contants.ZHONG_YAN`, the activity just
					// finishes and the method returns at once. Otherwise, `APP_VERSION` matching
					// `APP_CTR_VERSION` decides between forwarding with `deviceId` and a plain
					// back press.
					if (getResources().getString(R.string.app_channel).equals(Contants.ZHONG_YAN)) {
						mActivity.finish();
						return;
					}
					if (Contants.APP_VERSION == Contants.APP_CTR_VERSION) {
						mActivity.forwardHomeOrDetailActivity(deviceId);
					} else {
						mActivity.onBackPressed();
					}
					break;
				case R.id.edit_control:
					key = "";
					// The device id is stored and `connDevice` is called before navigating, so the
					// next screen starts with the current remote already recorded.
					saveDeviceId();
					forwardDeviceActivity();
					break;
				case R.id.one_btn:
					key = STBRemoteControlDataKey.ONE.getKey();
					break;
				case R.id.two_btn:
					key = STBRemoteControlDataKey.TWO.getKey();
					break;
				case R.id.three_btn:
					key = STBRemoteControlDataKey.THREE.getKey();
					break;
				case R.id.four_btn:
					key = STBRemoteControlDataKey.FOUR.getKey();
					break;
				case R.id.five_btn:
					key = STBRemoteControlDataKey.FIVE.getKey();
					break;
				case R.id.six_btn:
					key = STBRemoteControlDataKey.SIX.getKey();
					break;
				case R.id.seven_btn:
					key = STBRemoteControlDataKey.SEVEN.getKey();
					break;
				case R.id.eight_btn:
					key = STBRemoteControlDataKey.EIGHT.getKey();
					break;
				case R.id.nine_btn:
					key = STBRemoteControlDataKey.NINE.getKey();
					break;
				case R.id.menu_btn:
					key = STBRemoteControlDataKey.MENU.getKey();
					break;
				case R.id.zero_btn:
					key = STBRemoteControlDataKey.ZERO.getKey();
					break;
				case R.id.back_btn:
					key = STBRemoteControlDataKey.BACK.getKey();
					break;
				case R.id.mute_btn:
					key = STBRemoteControlDataKey.MUTE.getKey();
					break;
				case R.id.ok_btn:
					key = STBRemoteControlDataKey.OK.getKey();
					break;
				case R.id.up_btn:
					key = STBRemoteControlDataKey.UP.getKey();
					break;
				case R.id.left_btn:
					key = STBRemoteControlDataKey.LEFT.getKey();
					break;
				case R.id.down_btn:
					key = STBRemoteControlDataKey.DOWN.getKey();
					break;
				case R.id.right_btn:
					key = STBRemoteControlDataKey.RIGHT.getKey();
					break;
				case R.id.uploading:
					key = "";
					RemoteControlUtil.uploading(mActivity, deviceId, mRemoteControl);
					break;
				case R.id.change:
					key = "";
					gotoShop();
					break;
			}
			// Navigation cases set `key` to empty, so only real key buttons reach the statistics
			// event and the send step.
			if(!Utility.isEmpty(key))
			{
				onClickEvent(key);

				// The command is sent only when `checkConnectStatus()` returns false. `sendStbCmd`
				// uses the same gate, so a true result suppresses sending.
				if (!checkConnectStatus()) {
					// The TV power key (the red button) is not sent directly. It goes through
					// `checkIsBind` with the bind popup, and the helper decides how to deliver it.
					if (key.equals(STBRemoteControlDataKey.TVPOWER.getKey())) {
						checkIsBind(popupWindow, v, mSendCommand, mControlUtil, key);
					} else {
						mSendCommand.sendNormalCommand(key);
					}
				}
			}

		}
	};

	/**
	 * 平铺grid
	 */
	private AdapterView.OnItemClickListener mExpandClickListener = new AdapterView.OnItemClickListener()
	{
		@Override
		public void onItemClick(AdapterView<?> adapterView, View view,
								int position, long arg3)
		{
			// The tapped position indexes straight into the adapter's expand-key list to get the
			// command key. Unlike the panel buttons, there is no `checkConnectStatus` gate here:
			// the phone vibrates and the command is sent every time.
			key = mExpandAdapter.getExpandKeys().get(position).getRcdKey();
			Log.e(TAG, "key:" + key);
			PhoneUtil.playVibrate(mActivity);
			mSendCommand.sendNormalCommand(key);
		}
	};

	private AdapterView.OnItemLongClickListener mExpandLongClickListener = new AdapterView.OnItemLongClickListener()
	{

		@Override
		public boolean onItemLongClick(AdapterView<?> adapterView, View view,
									   int position, long arg3)
		{
			// A long press on a grid item sets up the learning state from that item: the small
			// square drawable, the item's visible label as `resText`, and its `TextView` as
			// `tempBtn`. It then starts learning rather than opening the rename dialog.
			key = mExpandAdapter.getExpandKeys().get(position).getRcdKey();
			TextView keyTv = (TextView) view.findViewById(R.id.key_btn);
			resid = R.drawable.small_square;
			resText = keyTv.getText().toString();
			tempBtn = keyTv;
			sendStbCmd();
			// Returning true consumes the long press, like the button handler, so the item click
			// does not also fire.
			return true;
		}
	};

	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);
		// The host must be a `ControlActivity`, otherwise this cast throws `ClassCastException`.
		// The listeners and dialogs call its methods, such as `longClickStopConnect` and
		// `setmBluetoothControlDialog`.
		mActivity = (ControlActivity) activity;
		Log.e(TAG, "onAttach");
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		// The order matters: `initView` fills the view fields that `initClass` and `binderEvent`
		// use, and `initClass` creates `mControlUtil` before it is handed to `BindPopupWindow`.
		LayoutInflater inflater = mActivity.getLayoutInflater();
		View view = inflater.inflate(R.layout.stb_bluetooth_control_view, mLinearLayout);
		initView(view);
		setCustomizeView(view);
		initClass();
		binderEvent();
		popupWindow = new BindPopupWindow(mActivity, mRemoteControl, mControlUtil);


	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		Log.e(TAG, "onCreate");
		// After the framework re-creates the fragment, this restores the remote control saved in
		// `onSaveInstanceState`. With no bundle, or no entry under `KEY_CONTENT`, the value from
		// the constructor is kept.
		if (savedInstanceState != null && savedInstanceState.containsKey(KEY_CONTENT)) {
			mRemoteControl = (RemoteControl) savedInstanceState.getSerializable(KEY_CONTENT);
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		outState.putSerializable(KEY_CONTENT, mRemoteControl);
	}

	@Override
	public void onStart()
	{
		super.onStart();
		Log.e(TAG, "onStart");

	}

	@Override
	public void onResume()
	{
		super.onResume();

		// The title prefix depends on the remote's SB type: `"1"` gets the set-top-box prefix,
		// `"4"` the IPTV prefix, and any other value the satellite-TV prefix. With an empty name
		// the title is left unchanged.
		if (!Utility.isEmpty(mRemoteControl.getRcName())) {
			if (mRemoteControl.getRcSBType().equals("1")) {
				deviceName.setText("机顶盒-" + mRemoteControl.getRcName());
			} else if (mRemoteControl.getRcSBType().equals("4")) {
				deviceName.setText("IPTV-" + mRemoteControl.getRcName());
			} else {
				deviceName.setText("卫星电视-" + mRemoteControl.getRcName());
			}
		}

		Log.i("wave" + TAG, "deviceId:" + deviceId);

	}

	@Override
	public void onPause()
	{
		super.onPause();
		// Closes the panel-visit event named here each time the fragment pauses.
		Utility.onEventEnd(mActivity, "rc_learing_stbpanelout");
	}

	/**
	 * 显示返回和编辑按钮
	 */
	protected void showView()
	{
		controlHome.setVisibility(View.VISIBLE);
		editControl.setVisibility(View.VISIBLE);

	}

	protected void initClass()
	{

		// The upload button is shown only when `isCalvirioLogin` reports true, and is otherwise
		// removed from layout with `GONE`.
		if (UiUtility.isCalvirioLogin(mActivity)) {
			uploading.setVisibility(View.VISIBLE);
		} else {
			uploading.setVisibility(View.GONE);
		}

		// The command helpers, dialog and grid adapter are created only when a remote control is
		// present. The listeners attached later call them directly.
		if (!Utility.isEmpty(mRemoteControl)) {
			deviceId = mRemoteControl.getRcId();
			mControlUtil = new ControlUtil(mActivity, mRemoteControl);
			mSendCommand = new SendCommand(mControlUtil);
			mBluetoothControlDialog = new BluetoothControlDialog(mControlUtil);

			setKeyName();

			mExpandAdapter = new ExpandAdapter(mActivity, mControlUtil);
			// 平铺展开
			expandGridView.setAdapter(mExpandAdapter);

		}

	}

	/**
	 * 设置自定义键值
	 */
	private void setKeyName()
	{
		// Custom labels are applied only when the control data holds key names, and only to the 13
		// renamable keys: the ten digits plus mute, back and ok. These match the long-press cases
		// that open the rename dialog.
		if (!Utility.isEmpty(mControlUtil.getControlData().getKeyName())) {

			//数字键 0-9
			initKeyName(zeroBtn, STBRemoteControlDataKey.ZERO.getKey(), mControlUtil);
			initKeyName(oneBtn, STBRemoteControlDataKey.ONE.getKey(), mControlUtil);
			initKeyName(twoBtn, STBRemoteControlDataKey.TWO.getKey(), mControlUtil);
			initKeyName(threeBtn, STBRemoteControlDataKey.THREE.getKey(), mControlUtil);
			initKeyName(fourBtn, STBRemoteControlDataKey.FOUR.getKey(), mControlUtil);
			initKeyName(fiveBtn, STBRemoteControlDataKey.FIVE.getKey(), mControlUtil);
			initKeyName(sixBtn, STBRemoteControlDataKey.SIX.getKey(), mControlUtil);
			initKeyName(sevenBtn, STBRemoteControlDataKey.SEVEN.getKey(), mControlUtil);
			initKeyName(eightBtn, STBRemoteControlDataKey.EIGHT.getKey(), mControlUtil);
			initKeyName(nineBtn, STBRemoteControlDataKey.NINE.getKey(), mControlUtil);

			initKeyName(muteBtn, STBRemoteControlDataKey.MUTE.getKey(), mControlUtil);
			initKeyName(backBtn, STBRemoteControlDataKey.BACK.getKey(), mControlUtil);
			initKeyName(okBtn, STBRemoteControlDataKey.OK.getKey(), mControlUtil);

		}
	}

	protected void initView(View view)
	{

            //数字键 0-9
            oneBtn = (CustomButton) view.findViewById(R.id.one_btn);
            twoBtn = (CustomButton) view.findViewById(R.id.two_btn);
            threeBtn = (CustomButton) view.findViewById(R.id.three_btn);
            fourBtn = (CustomButton) view.findViewById(R.id.four_btn);
            fiveBtn = (CustomButton) view.findViewById(R.id.five_btn);
            sixBtn = (CustomButton) view.findViewById(R.id.six_btn);
            sevenBtn = (CustomButton) view.findViewById(R.id.seven_btn);
            eightBtn = (CustomButton) view.findViewById(R.id.eight_btn);
            nineBtn = (CustomButton) view.findViewById(R.id.nine_btn);
            menuBtn = (CustomButton) view.findViewById(R.id.menu_btn);
            zeroBtn = (CustomButton) view.findViewById(R.id.zero_btn);
            backBtn = (CustomButton) view.findViewById(R.id.back_btn);
            upBtn = (CustomButton) view.findViewById(R.id.up_btn);


            leftBtn = (CustomButton) view.findViewById(R.id.left_btn);
            downBtn = (CustomButton) view.findViewById(R.id.down_btn);
            rightBtn = (CustomButton) view.findViewById(R.id.right_btn);
            okBtn = (CustomButton) view.findViewById(R.id.ok_btn);
            muteBtn = (CustomButton) view.findViewById(R.id.mute_btn);
            bootBtn = (CustomButton) view.findViewById(R.id.boot_btn);
            uploading = (Button) view.findViewById(R.id.uploading);
            controlHome = (Button) view.findViewById(R.id.control_home);
            editControl = (Button) view.findViewById(R.id.edit_control);
            changeBtn = (ImageView) view.findViewById(R.id.change);

            expandGridView = (NoScrollGridView) view.findViewById(R.id.stb_gv);
        // These calls run after every lookup because they act on `changeBtn` and `controlHome` and
        // make the home and edit buttons visible.
        setShopVisibility(changeBtn);
		showView();
		showGuide(controlHome);
	}

	@Override
	public void saveDeviceId()
	{
		// Stores `deviceId` through `YKanDataUtils` and then asks the superclass to connect to
		// this remote.
		YKanDataUtils.stroedeviceId(deviceId, mActivity);
		   super.connDevice(mRemoteControl);
	}

	private void binderEvent()
	{

		// `controlHome` takes both a click (navigate back or home) and a long click (stop
		// connecting). `editControl`, `uploading` and `changeBtn` get only clicks, so a long press
		// on them falls back to normal click handling.
		controlHome.setOnClickListener(mOnClickListener);
		editControl.setOnClickListener(mOnClickListener);
		greenBtn.setOnClickListener(mOnClickListener);
		redBtn.setOnClickListener(mOnClickListener);

		oneBtn.setOnClickListener(mOnClickListener);
		twoBtn.setOnClickListener(mOnClickListener);
		threeBtn.setOnClickListener(mOnClickListener);
		fourBtn.setOnClickListener(mOnClickListener);
		fiveBtn.setOnClickListener(mOnClickListener);
		sixBtn.setOnClickListener(mOnClickListener);
		sevenBtn.setOnClickListener(mOnClickListener);
		eightBtn.setOnClickListener(mOnClickListener);
		nineBtn.setOnClickListener(mOnClickListener);
		zeroBtn.setOnClickListener(mOnClickListener);

		menuBtn.setOnClickListener(mOnClickListener);
		backBtn.setOnClickListener(mOnClickListener);
		okBtn.setOnClickListener(mOnClickListener);
		upBtn.setOnClickListener(mOnClickListener);
		leftBtn.setOnClickListener(mOnClickListener);
		downBtn.setOnClickListener(mOnClickListener);
		rightBtn.setOnClickListener(mOnClickListener);
		muteBtn.setOnClickListener(mOnClickListener);
		bootBtn.setOnClickListener(mOnClickListener);
		uploading.setOnClickListener(mOnClickListener);
		changeBtn.setOnClickListener(mOnClickListener);
		controlHome.setOnLongClickListener(onLongClickListener);
		zeroBtn.setOnLongClickListener(onLongClickListener);
		oneBtn.setOnLongClickListener(onLongClickListener);
		twoBtn.setOnLongClickListener(onLongClickListener);
		threeBtn.setOnLongClickListener(onLongClickListener);
		fourBtn.setOnLongClickListener(onLongClickListener);
		fiveBtn.setOnLongClickListener(onLongClickListener);
		sixBtn.setOnLongClickListener(onLongClickListener);
		sevenBtn.setOnLongClickListener(onLongClickListener);
		eightBtn.setOnLongClickListener(onLongClickListener);
		nineBtn.setOnLongClickListener(onLongClickListener);
		greenBtn.setOnLongClickListener(onLongClickListener);
		redBtn.setOnLongClickListener(onLongClickListener);
		muteBtn.setOnLongClickListener(onLongClickListener);
		backBtn.setOnLongClickListener(onLongClickListener);
		menuBtn.setOnLongClickListener(onLongClickListener);
		bootBtn.setOnLongClickListener(onLongClickListener);
		upBtn.setOnLongClickListener(onLongClickListener);
		leftBtn.setOnLongClickListener(onLongClickListener);
		downBtn.setOnLongClickListener(onLongClickListener);
		rightBtn.setOnLongClickListener(onLongClickListener);
		okBtn.setOnLongClickListener(onLongClickListener);
		expandGridView.setOnItemClickListener(mExpandClickListener);
		expandGridView.setOnItemLongClickListener(mExpandLongClickListener);

	}

	/**
	 * 设置自定义键值
	 *
	 * @param v 按下去的按钮
	 */
	private void showEditKeyDialog(View v)
	{
		// Chooses the dialog for a long-pressed key. The red button always goes to
		// `openEditDialog`. Other keys get an `EditKeyDialog` with learning and renaming when
		// `isStudyByDevice` is true, otherwise only an `UpdateKeyDialog` prefilled with the
		// current label in `resText`.
		boolean isstudy = ServeForRemoteControl.isStudyByDevice(mActivity);
		if (v.getId() == R.id.red_btn) {
			openEditDialog(v, mEditKeyDialog, isstudy);
		} else {
			if (isstudy) {
				mEditKeyDialog = new EditKeyDialog(mActivity);
				mEditKeyDialog.setKeyDialog(this);
				mEditKeyDialog.setShowBinding(false, true);
				mEditKeyDialog.show(v);
			} else {
				mUpdateKeyDialog = new UpdateKeyDialog(mActivity);
				mUpdateKeyDialog.setUpDateKeyNameDialog(this);
				mUpdateKeyDialog.show(v);
				mUpdateKeyDialog.setEditTextValue(resText);
			}
		}

	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();

	}

	private void sendStbCmd()
	{
		// The device must support learning, otherwise only a toast is shown. When it does, nothing
		// is sent if `checkConnectStatus()` returns true or `key` is empty. Otherwise the learning
		// command goes out with the stored `key`, `resid` and `resText`, and the dialog is
		// registered on the activity.
		boolean isstudy = ServeForRemoteControl.isStudyByDevice(mActivity);
		if (isstudy) {
			boolean isconected = checkConnectStatus();
			if (isconected) {
				return;
			}
			if(!Utility.isEmpty(key))
			{
				mSendCommand.sendStudyCommand(key, resid, resText, mBluetoothControlDialog);
				mActivity.setmBluetoothControlDialog(mBluetoothControlDialog);
			}

		} else {
			UiUtility.showToast(mActivity, R.string.the_device_does_not_support_the_learning_function);

		}
	}

	@Override
	public void studyOnClick()
	{
		// Logs the learn action with the remote name and the key chosen by the preceding long
		// press, then starts learning with that same shared state.
		StasManager.addActionLog(StasContants.MODULE_CTRL, "ctrl_device_study", mRemoteControl.getRcName() + " " + key);
		sendStbCmd();
	}

	@Override
	public void customKeyBtnOnClick()
	{
		mUpdateKeyDialog = new UpdateKeyDialog(mActivity);
		mUpdateKeyDialog.setUpDateKeyNameDialog(this);
		// The rename dialog is anchored on the parent view saved by the `EditKeyDialog`, so this
		// callback is only meaningful after that dialog was shown.
		mUpdateKeyDialog.show(mEditKeyDialog.getMparent());
		mUpdateKeyDialog.setEditTextValue(resText);
	}

	@Override
	public void oKOnClick()
	{
		// Reads the name typed in the rename dialog and writes it onto `tempBtn`. Both branches
		// set the text, since `Button` extends `TextView`. The name is then saved under the
		// current device type, `key` and `deviceId`, and `mRemoteControl` is handed back to
		// `mControlUtil` through `setControlData`.
		String nameKey = mUpdateKeyDialog.getmEditText().getText().toString();
		if (tempBtn instanceof Button) {
			((Button) tempBtn).setText(nameKey);
		} else {
			((TextView) tempBtn).setText(nameKey);
		}

		RemoteControlUtil.saveKeyName(mActivity, Utility.getDeviceType(mActivity), key, nameKey, deviceId);
		mControlUtil.setControlData(mRemoteControl);
	}

	@Override
	public void bindClick()
	{
		// Opens the bind popup at the red button captured by its last long press.
		popupWindow.openBindWindow(parentBindView);

	}

	@Override
	public void sendVolume(int keyCode)
	{
		// Maps the hardware volume keys to the box's volume up and down commands. Any other key
		// code is ignored, and these sends are not gated by `checkConnectStatus`.
		switch (keyCode) {
			case KeyEvent.KEYCODE_VOLUME_UP:
				mSendCommand.sendNormalCommand(STBRemoteControlDataKey.VOLUME_ADD.getKey());
				break;
			case KeyEvent.KEYCODE_VOLUME_DOWN:
				mSendCommand.sendNormalCommand(STBRemoteControlDataKey.VOLUME_SUB.getKey());
				break;
			default:
				break;
		}
	}

}
