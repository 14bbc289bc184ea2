/*
 * Runs the control screen for a light: six command buttons, a grid of stored color commands, and
 * buttons for navigation, editing, upload and the shop. onActivityCreated inflates the layout and
 * wires it up in a fixed order. A click on a command button turns the view id into a key, passes
 * it to onClickEvent, and sends it through mSendCommand when checkConnectStatus() returns false. A
 * long press stores the key, the label and the button in fields and opens a rename dialog;
 * oKOnClick reads those fields to save the new label. A tap on a grid cell writes that entry's
 * stored value directly.
 */
package com.norvelor.live.controlframent;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;

import com.norvelor.live.Contants;
import com.norvelor.live.R;
import com.norvelor.live.activity.ControlActivity;
import com.norvelor.live.controls.UpdateKeyDialog;
import com.norvelor.live.entities.RemoteControl;
import com.norvelor.live.entities.RemoteControlData;
import com.zalsatec.ykds.ctrl.model.emuns.key.LightRemoteControlDataKey;
import com.norvelor.live.services.bluetooth.ControlUtil;
import com.norvelor.live.services.bluetooth.RemoteControlUtil;
import com.norvelor.live.services.bluetooth.SendCommand;
import com.norvelor.live.services.bluetooth.ServeForRemoteControl;
import com.norvelor.live.services.business.BusinessRemoteControlData;
import com.norvelor.live.statistics.StasContants;
import com.norvelor.live.statistics.StasManager;
import com.norvelor.live.utils.DataUtils;
import com.norvelor.live.utils.YKanDataUtils;
import com.norvelor.live.utils.Log;
import com.norvelor.live.utils.PhoneUtil;
import com.norvelor.live.utils.UiUtility;
import com.norvelor.live.utils.Utility;
import com.zalsatec.ykds.ctrl.ui.widget.CustomButton;

import java.util.List;

/**
 * The rename-dialog callback interface lets UpdateKeyDialog call oKOnClick on this fragment.
 */
public class LightControlFrament extends ControlFragment implements UpdateKeyDialog.UpDateKeyNameDialog{

	private static final String TAG = "BoxControlFrament";
    
	private static final String KEY_CONTENT = "BoxControlFrament:Content";

	private CustomButton onBtn;
	
	private CustomButton offBtn;

	private CustomButton fourhBtn;

	private CustomButton eightBtn;

	private CustomButton modeBtn;
	
	private CustomButton multiColorBtn;

	private Button controlHome;

	private Button editControl;

	private Button uploading;
	
	private ImageView changeBtn;
	
	private View parentBindView;

	private BusinessRemoteControlData mBusinessRemoteControlData;

	/**
	 * Holds every stored entry for this device; the adapter keeps only the color entries.
	 */
	private List<RemoteControlData> mRemoteControlDatas;
	
	private GridView ligthGridView;
	
	private BindPopupWindow popupWindow;
	
	private LightColorAdapter mLightColorAdapter;

	private ControlUtil mControlUtil;
	
	private SendCommand mSendCommand;
	
	private UpdateKeyDialog mUpdateKeyDialog;
	
	/**
	 * Stays empty until initClass copies it from mRemoteControl; the home, upload, save and rename
	 * actions use it.
	 */
	private String deviceId = "";

	public LightControlFrament() {

	}

	/**
	 * Used for normal creation. When the framework re-creates the fragment through the no-argument
	 * constructor, onCreate restores mRemoteControl from the saved bundle.
	 */
	public LightControlFrament(RemoteControl mRemoteControl) {
		super(mRemoteControl);
	}

	private View.OnClickListener mOnClickListener = new View.OnClickListener() {
		// This key belongs to the listener and is separate from the fragment's key field, which
		// the long-press path uses.
		String key = "";

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.control_home:
				// Navigation cases clear key so that the send step at the end of onClick is
				// skipped.
				key = "";
				// For the build channel that equals Contants.ZHONG_YAN, the activity is simply
				// closed and the method returns.
				if (getResources().getString(R.string.app_channel).equals(Contants.ZHONG_YAN)) {
					mActivity.finish();
					return;
				}
				// When the app version equals the control version, the user goes to the home or
				// detail screen for this device; otherwise the back press is handled normally.
				if(Contants.APP_VERSION == Contants.APP_CTR_VERSION){
					mActivity.forwardHomeOrDetailActivity(deviceId);
				}else{
					mActivity.onBackPressed();
				}
				break;
			case R.id.edit_control:
				key = "";
				// 保存设备id
				saveDeviceId();
				forwardDeviceActivity();
				break;

			case R.id.on_btn:
				key =  LightRemoteControlDataKey.POWER.getKey();
				break;

			case R.id.off_btn:
				key =  LightRemoteControlDataKey.POWEROFF.getKey();
				break;
				
			case R.id.fourh_btn:
				key =  LightRemoteControlDataKey.H4.getKey();
				break;

			case R.id.eighth_btn:
				key =  LightRemoteControlDataKey.H8.getKey();
				break;
			case R.id.mode_btn:
				key =  LightRemoteControlDataKey.MODE.getKey();
				break;
				
			case R.id.multi_color_btn:
				key =  LightRemoteControlDataKey.MULTICOLOR.getKey();
				break;

			case R.id.uploading:
				key = "";
				RemoteControlUtil.uploading(mActivity, deviceId, mRemoteControl);
				break;
				
			case R.id.change:
				key = "";
				gotoShop();
				break;

			default:
				break;
			}
			
			// Only the six command buttons leave a non-empty key. onClickEvent always runs for
			// them, but the command goes out only when checkConnectStatus() returns false.
			if (!Utility.isEmpty(key)) {
				onClickEvent(key);
				if (!checkConnectStatus()) {
					mSendCommand.sendNormalCommand(key);

				}
			}
		}
	};
	
	
	/**
	 * Holds the label of the long-pressed button, which is prefilled into the rename dialog; it is
	 * "flag" until a long press sets it.
	 */
	String resText = "flag";
	int resid = 0;//标记
	/**
	 * 设置长按事件
	 */
	private View.OnLongClickListener onLongClickListener = new View.OnLongClickListener() {

		@Override
		public boolean onLongClick(View v) {
			Log.i("wave", "onLongClick:v.getId():" + v.getId());
			// Each case stores the key, the current label and the button in fragment fields that
			// oKOnClick reads after the dialog is confirmed. key is not reset first, so an
			// unmatched id would keep the previous key.
			switch (v.getId()) {
				case R.id.on_btn:
					key = LightRemoteControlDataKey.POWER.getKey();
					resText = onBtn.getText().toString();
					tempBtn = onBtn;
					break;
				case R.id.off_btn:
					key = LightRemoteControlDataKey.POWEROFF.getKey();
					resText =offBtn.getText().toString();
					tempBtn = offBtn;
					break;
				case R.id.fourh_btn:
					key = LightRemoteControlDataKey.H4.getKey();
					resText =fourhBtn.getText().toString();
					tempBtn = fourhBtn;
					break;
				case R.id.eighth_btn:
					key = LightRemoteControlDataKey.H8.getKey();
					resText =eightBtn.getText().toString();
					tempBtn = eightBtn;
					break;
				case R.id.mode_btn:
					key = LightRemoteControlDataKey.MODE.getKey();
					resText =modeBtn.getText().toString();
					tempBtn = modeBtn;
					break;
				case R.id.multi_color_btn:
					key = LightRemoteControlDataKey.MULTICOLOR.getKey();
					resText =multiColorBtn.getText().toString();
					tempBtn = multiColorBtn;
					break;
				default:
					break;
			}
			
			if (!Utility.isEmpty(key)) {
				onLongClickEvent(key);
			}
			// The dialog opens for any long-pressed view, and returning true consumes the event so
			// no ordinary click follows.
			showKeyDialog(v);
			return true;
		}
	};
	
	/**
	 * 点击事件
	 */
	private AdapterView.OnItemClickListener mLightColorClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> adapterView, View view,int position, long id) {
			// position indexes the adapter's filtered list, so it matches the grid cell. The
			// stored value is written as it is through ServeForRemoteControl, without mSendCommand
			// or the connection check.
			String cmd = mLightColorAdapter.getmRemoteControlDatas().get(position).getRcdValue();
			String key = mLightColorAdapter.getmRemoteControlDatas().get(position).getRcdKey();

			// The phone vibrates before the write as touch feedback.
			PhoneUtil.playVibrate(mControlUtil.getContext());
			ServeForRemoteControl.write(mActivity, cmd);
			Log.e("正常发送命令", "从数据库读取键值为" + key + "的数据是：" + cmd);

		}
	};

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host must be a ControlActivity; any other activity makes this cast throw.
		mActivity = (ControlActivity) activity;
		Log.e(TAG, "onAttach");
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.e(TAG, "onCreate");

		// Restores the device after re-creation; onSaveInstanceState writes it under the same key.
		if (savedInstanceState != null && savedInstanceState.containsKey(KEY_CONTENT)) {

			mRemoteControl = (RemoteControl) savedInstanceState.getSerializable(KEY_CONTENT);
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
		// The layout is inflated into the base class's mLinearLayout. initClass needs the views
		// that initView finds, binderEvent attaches listeners to them, and the popup needs the
		// mControlUtil that initClass builds, so this order must hold.
		View view = inflater.inflate(R.layout.light_bluetooth_control_view, mLinearLayout);

		initView(view);
		initClass();
		binderEvent();
		popupWindow = new BindPopupWindow(mActivity, mRemoteControl, mControlUtil);
	}

	protected void initView(View view) {
		parentBindView = view;
		onBtn =  (CustomButton) view.findViewById(R.id.on_btn);
		offBtn = (CustomButton) view.findViewById(R.id.off_btn);
		fourhBtn = (CustomButton) view.findViewById(R.id.fourh_btn);
		eightBtn = (CustomButton) view.findViewById(R.id.eighth_btn);
		modeBtn = (CustomButton) view.findViewById(R.id.mode_btn);
		multiColorBtn = (CustomButton) view.findViewById(R.id.multi_color_btn);
		uploading = (Button) view.findViewById(R.id.uploading);
		controlHome = (Button) view.findViewById(R.id.control_home);
		editControl = (Button) view.findViewById(R.id.edit_control);

		// 隐藏掉蓝牙控制页面最底部的两个按钮
		redBtn.setVisibility(View.GONE);
		greenBtn.setVisibility(View.GONE);
		ligthGridView = (GridView) view.findViewById(R.id.ligth_color_gv);
		changeBtn = (ImageView) view.findViewById(R.id.change);
		setShopVisibility(changeBtn);
		showGuide(controlHome);
	}

	protected void initClass() {
		// The upload button is shown only when UiUtility.isCalvirioLogin returns true.
		if (UiUtility.isCalvirioLogin(mActivity)) {
			uploading.setVisibility(View.VISIBLE);
		} else {
			uploading.setVisibility(View.GONE);
		}

		mBusinessRemoteControlData = new BusinessRemoteControlData(mActivity);

		deviceName.setText(mRemoteControl.getRcName());
		deviceId = mRemoteControl.getRcId();

		// mControlUtil must exist before SendCommand, which is built from it, and before
		// setKeyName reads its control data.
		mControlUtil = new ControlUtil(mActivity, mRemoteControl);

		mSendCommand = new SendCommand(mControlUtil);

		// Loads the full stored list; LightColorAdapter filters it down to the color entries.
		mRemoteControlDatas = mBusinessRemoteControlData.getListRemoteControlDataByDeviceId(mRemoteControl);

		mLightColorAdapter = new LightColorAdapter(mActivity, mRemoteControlDatas);
		ligthGridView.setAdapter(mLightColorAdapter);
		
		setKeyName();
	}
	
	private void setKeyName() {
			// Custom labels are applied only when the control data has key names; otherwise the
			// layout's own labels stay.
			if(!Utility.isEmpty(mControlUtil.getControlData().getKeyName())){

				initKeyName(onBtn, LightRemoteControlDataKey.POWER.getKey(), mControlUtil);
				initKeyName(offBtn, LightRemoteControlDataKey.POWEROFF.getKey(), mControlUtil);
				initKeyName(fourhBtn, LightRemoteControlDataKey.H4.getKey(), mControlUtil);
				initKeyName(eightBtn, LightRemoteControlDataKey.H8.getKey(), mControlUtil);
				initKeyName(modeBtn, LightRemoteControlDataKey.MODE.getKey(), mControlUtil);
				initKeyName(multiColorBtn, LightRemoteControlDataKey.MULTICOLOR.getKey(), mControlUtil);
			}
	}

	private void binderEvent() {
		// The six command buttons get both click and long-press listeners; navigation, upload and
		// shop buttons get only click listeners.
		changeBtn.setOnClickListener(mOnClickListener);
		controlHome.setOnClickListener(mOnClickListener);
		editControl.setOnClickListener(mOnClickListener);
		uploading.setOnClickListener(mOnClickListener);
		onBtn.setOnClickListener(mOnClickListener);
		offBtn.setOnClickListener(mOnClickListener);
		fourhBtn.setOnClickListener(mOnClickListener);
		eightBtn.setOnClickListener(mOnClickListener);
		modeBtn.setOnClickListener(mOnClickListener);
		multiColorBtn.setOnClickListener(mOnClickListener);
		ligthGridView.setOnItemClickListener(mLightColorClickListener);
		onBtn.setOnLongClickListener(onLongClickListener);
		offBtn.setOnLongClickListener(onLongClickListener);
		fourhBtn.setOnLongClickListener(onLongClickListener);
		eightBtn.setOnLongClickListener(onLongClickListener);
		modeBtn.setOnLongClickListener(onLongClickListener);
		multiColorBtn.setOnLongClickListener(onLongClickListener);
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onResume() {
		super.onResume();
		// 设置设备名称标题
		if (!Utility.isEmpty(mRemoteControl.getRcName())) {
			deviceName.setText("智能灯泡" + "-" + mRemoteControl.getRcName());
		}
		Log.i("waveBoxControlFrament", "deviceId:" + deviceId);
	}

	@Override
	public void onPause() {
		super.onPause();
	}
	
	@Override
	public void saveDeviceId() {
		// Stores deviceId and then asks the base class to connect; the edit_control click calls
		// this before forwardDeviceActivity.
		YKanDataUtils.stroedeviceId(deviceId, mActivity);
		super.connDevice(mRemoteControl);
	}

	@Override
	public void studyOnClick() {
		// Logs using the fragment's key field, which only a long press sets.
		StasManager.addActionLog(StasContants.MODULE_CTRL, "ctrl_device_study", mRemoteControl.getRcName() + " " + key);
	}

	@Override
	public void customKeyBtnOnClick() {

	}

	/**
	 * 长按的时再处理这个键值的时候只要把这个键值的控件找到就可以了。 把这个标示符传过去，
	 */
	String key = "";
	/**
	 * The button chosen by the last long press; oKOnClick writes the new label onto it, so it is
	 * null until a long press has happened.
	 */
	private Button tempBtn;
	
	
	@Override
	public void bindClick() {
		// Anchors the bind popup, created at the end of onActivityCreated, on the inflated control
		// view.
		popupWindow.openBindWindow(parentBindView);
	}
	
	public void showKeyDialog(View v) {
		// A new dialog is created each time, and registering this fragment routes its OK button to
		// oKOnClick.
		mUpdateKeyDialog = new UpdateKeyDialog(mActivity);
		mUpdateKeyDialog.setUpDateKeyNameDialog(this);
		mUpdateKeyDialog.show(v);
		// Prefills the dialog only when a label was captured.
		if(!Utility.isEmpty(resText)){
			mUpdateKeyDialog.setEditTextValue(resText);
			mUpdateKeyDialog.getmEditText().setSelection(resText.length());//定位字符指针
		}
	}

	@Override
	public void oKOnClick() {
		// Reads the typed name, shows it on the long-pressed button and saves it under the device
		// type, the long-pressed key and deviceId; mRemoteControl is then passed back to
		// mControlUtil.
		String nameKey = mUpdateKeyDialog.getmEditText().getText().toString();
		tempBtn.setText(nameKey);
		RemoteControlUtil.saveKeyName(mActivity, Utility.getDeviceType(mActivity), key, nameKey, deviceId);
		mControlUtil.setControlData(mRemoteControl);
	}
}
