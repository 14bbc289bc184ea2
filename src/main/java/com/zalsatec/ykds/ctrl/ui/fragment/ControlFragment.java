/*
 * Base fragment for a remote-control screen that ties one RemoteControl to a device driver and
 * sends key codes through it. The driver comes from DeviceDriverManager, either in the constructor
 * or, after a restore, in onCreate. onAttach then reads the fragment status and Bluetooth handler
 * from the host activity and registers updateBroadcastReceiver, and onCreateView builds the
 * ControlUtil and SendCommand that key sends go through. onResume reloads key data and checks the
 * link, scanning for BLE or switching to an audio driver when needed; broadcasts received later
 * swap the driver and repaint the indicator light. Subclasses supply onStudyKey, and a long press
 * either renames a key (status 1) or starts learning it (status 2).
 */
package com.zalsatec.ykds.ctrl.ui.fragment;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.common.Contants;
import com.common.IrControlMainActivity;
import com.common.Utility;
import com.gizwits.gizwifisdk.api.GizWifiDevice;
import com.gizwits.gizwifisdk.enumration.GizWifiDeviceNetStatus;
import com.snail.easyble.core.Device;
import com.norvelor.live.R;
import com.norvelor.live.utils.DialogUtil;
import com.dorlavex.yaokansdk.callback.CalvirioSDKListener;
import com.dorlavex.yaokansdk.manager.LANManager;
import com.dorlavex.yaokansdk.manager.WANManager;
import com.dorlavex.yaokansdk.manager.Calvirio;
import com.dorlavex.yaokansdk.model.CmdResponse;
import com.dorlavex.yaokansdk.model.YkDevice;
import com.dorlavex.yaokansdk.model.YkMessage;
import com.dorlavex.yaokansdk.model.e.MsgType;
import com.zalsatec.ykds.ctrl.CtrlContants;
import com.zalsatec.ykds.ctrl.api.YkanSDKManager;
import com.zalsatec.ykds.ctrl.business.BusinessRemoteControl;
import com.zalsatec.ykds.ctrl.business.BusinessRemoteControlData;
import com.zalsatec.ykds.ctrl.cache.CtrlDataUtils;
import com.zalsatec.ykds.ctrl.db.LitePalUtils;
import com.zalsatec.ykds.ctrl.driver.DeviceDriverManager;
import com.zalsatec.ykds.ctrl.driver.Devices;
import com.zalsatec.ykds.ctrl.driver.DriverAudio;
import com.zalsatec.ykds.ctrl.driver.DriverAudioTwo;
import com.zalsatec.ykds.ctrl.driver.DriverBlueTooth;
import com.zalsatec.ykds.ctrl.driver.DriverWifi;
import com.zalsatec.ykds.ctrl.driver.DriverYK;
import com.zalsatec.ykds.ctrl.driver.bluetooth.BluetoothControlHandler;
import com.zalsatec.ykds.ctrl.driver.embed.StandardSource;
import com.zalsatec.ykds.ctrl.driver.service.ControlUtil;
import com.zalsatec.ykds.ctrl.driver.service.RemoteControlUtil;
import com.zalsatec.ykds.ctrl.driver.service.SendCommand;
import com.zalsatec.ykds.ctrl.driver.transfer.CalvirioDeviceData;
import com.zalsatec.ykds.ctrl.iclass.IBluetoothConnected;
import com.zalsatec.ykds.ctrl.iclass.IControlFragment;
import com.zalsatec.ykds.ctrl.iclass.ICtrlActivitySupport;
import com.zalsatec.ykds.ctrl.iclass.OSMClickCallBack;
import com.zalsatec.ykds.ctrl.iclass.ScanBleCallBack;
import com.zalsatec.ykds.ctrl.model.BigAppleStudy;
import com.zalsatec.ykds.ctrl.model.RemoteControl;
import com.zalsatec.ykds.ctrl.model.RemoteControlData;
import com.zalsatec.ykds.ctrl.model.SpDevice;
import com.zalsatec.ykds.ctrl.model.UpLoadModel;
import com.zalsatec.ykds.ctrl.model.emuns.CodeType;
import com.zalsatec.ykds.ctrl.model.emuns.key.STBRemoteControlDataKey;
import com.zalsatec.ykds.ctrl.osm.OSMResult;
import com.zalsatec.ykds.ctrl.receiver.ReceiverContants;
import com.zalsatec.ykds.ctrl.ui.act.NewMatchActivity;
import com.zalsatec.ykds.ctrl.ui.act.NewMatchOriActivity;
import com.zalsatec.ykds.ctrl.ui.act.SettingActivity;
import com.zalsatec.ykds.ctrl.ui.act.StudyActivity;
import com.zalsatec.ykds.ctrl.ui.view.ReNameDialog;
import com.zalsatec.ykds.ctrl.ui.view.UpdateKeyDialog;
import com.zalsatec.ykds.ctrl.ui.widget.CustomButton;
import com.zalsatec.ykds.ctrl.utils.AllConTypeUtil;
import com.zalsatec.ykds.ctrl.utils.AnimStudy;
import com.zalsatec.ykds.ctrl.wifi.WifiConfigManager;
import com.zalsatec.ykds.ctrl.wifi.YKBleManager;
import com.zalsatec.ykds.sys.utils.Logger;
import com.zalsatec.ykds.sys.utils.ProgressDialogUtils;
import com.zalsatec.ykds.sys.utils.ResourceManager;
import com.zalsatec.ykds.sys.utils.UiUtility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 控制页面
 */
public abstract class ControlFragment extends Fragment implements
		UpdateKeyDialog.UpDateKeyNameDialog, View.OnClickListener, ReNameDialog.CallBackDialog,
		IControlFragment, CalvirioSDKListener {
	private static final String TAG = ControlFragment.class.getSimpleName();
	/**
	 * Values of the headset_plug_status extra on rc_bind broadcasts. The receiver compares them
	 * against these constants and reacts to UPDATED, UPDATING, UPDATE_UNBIND and UPDATE_BIND, so
	 * senders should pass the constants rather than retyped text.
	 */
	public static final String UPDATE = "update";
	public static final String UPDATING = "updating";
	public static final String UPDATED = "updateed";
	public static final String UPDATE_BIND = "update_bind";
	public static final String UPDATE_UNBIND = "update_unbind";
	public static final String BLE_DISCONNECT = "ble_disconnect";
	/**
	 * Wraps mControlUtil for sending codes. It is rebuilt in onCreateView, changeRemote and
	 * startOSMAnim, and it is null until onCreateView has run, so sequentCmd and LongThread must
	 * not start before that.
	 */
	protected SendCommand mSendCommand;
	/**
	 * Host activity saved in onAttach. onCreate, onCreateView and the receiver use it, and
	 * onDetach unregisters the receiver through it.
	 */
	protected Activity mActivity;
	protected UpdateKeyDialog mUpdateKeyDialog;
	/**
	 * Bundle key under which onSaveInstanceState stores the serializable RemoteControl and
	 * onCreate reads it back.
	 */
	private static final String KEY_CONTENT = "ControlFrament:Content";
	/**
	 * deviceName is looked up in initWidget. tvpowerTextView and signalTextView are repainted by
	 * the rc_bind branch of the receiver when a bind or unbind status arrives.
	 */
	protected TextView tvpowerTextView, deviceName,signalTextView;
	/**
	 * Connection indicator: green when linked, dark when not, and a frame animation while a
	 * connection attempt is running.
	 */
	protected ImageView ivIndicatorLight;
	/**
	 * Taken from the host activity in onAttach, except under NewMatchActivity and
	 * NewMatchOriActivity, where it stays null; onCreateView only installs the connection
	 * callbacks when it is set.
	 */
	protected BluetoothControlHandler mBluetoothControlHandler;
	protected CustomButton greenBtn;
	protected AnimStudy animStudy;
	protected RelativeLayout rlTop;
	/**
	 * True while a connection attempt is animating. An UPDATED status repaints the indicator only
	 * while this is still true, and setIndicatorLight clears it.
	 */
	private boolean processIng = false;
	protected String deviceId = "";
	/**
	 * 1 is normal use: the navigation bar shows and a long press opens the rename dialog. 2 is
	 * learning: keys without a code stay enabled and a long press sends a study command. The value
	 * is read from the host in onAttach.
	 */
	protected int fragmentStatus = 1/* 普通 */;
	protected ControlUtil mControlUtil;
	/**
	 * View whose label oKOnClick replaces with the name typed in the rename dialog; any view that
	 * is not a Button is cast to TextView.
	 */
	protected View tempBtn;
	protected BusinessRemoteControl brc ;
	protected BusinessRemoteControlData brcd;
	/**
	 * Filled in onAttach from the yk_ctrl_drawable_key array. Each entry is split on commas and
	 * only the first two fields are kept, so "a,b,c" maps a to b, while an entry with no comma
	 * throws ArrayIndexOutOfBoundsException.
	 */
	protected HashMap<String, String> drawabeSet = new HashMap<String,String>();
	/**
	 * LongThread keeps sending while this is false; setting it to true ends the loop after the
	 * send in progress.
	 */
	protected boolean longStoped = false;
	/**
	 * Buttons of the one-key match sequence in step order; startOSMAnim indexes into it with
	 * OSMResult.getIndexStep.
	 */
	protected List<View> osmViews = new ArrayList<View>();
	private String bleAdd = "";
	/**
	 * Connection-type chooser created when a send finds no link; setIndicatorLight changes its
	 * title to match the connection state.
	 */
	protected AllConTypePopWindow mAllConTypePopWindow;
	/**
	 * True between onResume and onPause; stopAnim does nothing while it is false.
	 */
	boolean isShow = false;
	protected LinearLayout mLinearLayout;
	/**
	 * When non-null, its filter is passed to SettingActivity as the receiveMode extra.
	 */
	RemoteControlData reset;
	/**
	 * BLE link flag that initIndicatorLight uses for DriverBlueTooth instead of the driver status.
	 * It is set by onResume, the scan callback and the receiver.
	 */
	private boolean isBleConnect;
	/**
	 * Empty constructor used when the framework recreates the fragment. The fields then keep their
	 * defaults until onCreate restores mRemoteControl and the driver from the saved bundle.
	 */
	public ControlFragment() {

	}

	/**
	 * Resolves everything that depends on the remote before attachment: the first matching
	 * SpDevice row, the driver manager, the Gizwits device when the Wi-Fi driver is connected, and
	 * the driver itself. An empty remote leaves all of these unset.
	 */
	public ControlFragment(RemoteControl remoteControl) {
		this();
		// 判断是否为空
		if (!Utility.isEmpty(remoteControl)) {
			// 初始化设备信息
			this.mRemoteControl = remoteControl;
			// Only the first SpDevice row for this rcId is kept; a non-null spDevice later adds
			// the SP_DEVICE extra to the settings intent in onClick.
			if (!TextUtils.isEmpty(mRemoteControl.getRcId()) 
					&& LitePalUtils.getSpDeviceList(mRemoteControl.getRcId()).size() > 0) {
			    spDevice = LitePalUtils.getSpDeviceList(mRemoteControl.getRcId()).get(0);
			}
			deviceId = mRemoteControl.getRcId();
			// 初始化驱动匹配器
			mManager = DeviceDriverManager.instanceDriverManager(getContext());
			if (mRemoteControl != null && mManager.isWifiDriverConnected(mRemoteControl)) {
				gizWifiDevice = mManager.getGizWifiDevice(mRemoteControl);
				Logger.d(TAG, gizWifiDevice.getDid());
			}
			// 初始化具体的设备驱动
			devices = mManager.getCurrDeviceDriver(mRemoteControl);
			// A DriverYK driver receives the remote's device address as its custom object.
			if (devices != null && devices instanceof DriverYK) {
				devices.setCustObj(mRemoteControl.getDeviceAddr());
			}
			// isBle and isIr record the driver kind, so the headset branch of the receiver can
			// restore a BLE or standard IR driver once audio is gone.
			try {
				if (devices instanceof DriverBlueTooth) {
					isBle = true;
				}else if(devices instanceof StandardSource) {
					isIr = true;
				}
			} catch (Exception e) {
			}

		}
	}

	private boolean isBle ;
	private boolean isIr ;

	/**
	 * 初始化驱动管理器
	 */
	protected DeviceDriverManager mManager;

	/**
	 * 当前远程控制的设备信息，主要是连接方式
	 */
	protected RemoteControl mRemoteControl;

	/**
	 * 当前远程控制设备驱动
	 */
	protected Devices devices;
	/**
	 * GIZ当前远程控制设备驱动
	 */
	protected GizWifiDevice gizWifiDevice;

	SpDevice spDevice;

	/**
	 * SDK callback registered in onCreateView. On StudySuccess carrying a RemoteControl, a study
	 * id that differs from the current one is copied into both study_id and serverId. On
	 * SendCodeResponse, only failed responses (code not 0) whose message id equals
	 * Contants.MESSAGE_ID are shown, so responses to other requests stay silent.
	 */
	@Override
	public void onReceiveMsg(final MsgType msgType,final YkMessage msg) {
		if (msgType == MsgType.StudySuccess) {
			if ( msg != null &&msg.getData()!= null && msg.getData() instanceof RemoteControl
					&& mRemoteControl != null) {
				RemoteControl rc = (RemoteControl) msg.getData();
				if (!rc.getStudy_id().equals(mRemoteControl.getStudy_id())) {
					mRemoteControl.setStudy_id(rc.getStudy_id());
					mRemoteControl.setServerId(rc.getStudy_id());
				}
			}
		} else if (msgType == MsgType.SendCodeResponse) {
			if (msg!= null &&msg.getData()!= null && msg.getData() instanceof CmdResponse) {
				CmdResponse cmdResponse = (CmdResponse) msg.getData();
				if (cmdResponse.getCode() != 0
						&& !TextUtils.isEmpty(cmdResponse.getMessage_id()) 
						&& cmdResponse.getMessage_id().equals(Contants.MESSAGE_ID)) {
					toastS(cmdResponse.getMsg());
				}
			}
		}
	}

	// Toast提示
	public void toast(final int resourceID) {
		if(getActivity() != null && !getActivity().isFinishing()) {
			getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(getActivity(), resourceID, Toast.LENGTH_LONG)
							.show();
				}
			});
		}
	}

	// Toast提示
	public void toast(final String text) {
		if(getActivity() != null && !getActivity().isFinishing()) {
			getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(getActivity(), text, Toast.LENGTH_LONG).show();
				}
			});
		}
	}

	/**
	 * Short-duration variant; onReceiveMsg uses it for failed send responses.
	 */
	public void toastS(final String msg) {
		if(getActivity() != null && !getActivity().isFinishing()) {
			getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(getActivity(), msg,
							Toast.LENGTH_SHORT).show();
				}
			});
		}
	}
	
	
	/**
	 * Stores the switch state as "1" or "0" on mRemoteControl and writes the remote through brc on
	 * a new thread, so the database update does not run on the caller's thread.
	 */
	protected void setSwitch(boolean isOpen ) {
		new Thread(new Runnable() {
			@Override
			public void run() {
			
				    mRemoteControl.setIs_switch(isOpen?"1":"0");
				    brc.updateRemoteControlByID(mRemoteControl);
			}
		}).start();
	}

	/**
	 * Loads iconfont.ttf from the assets on every call, so text is drawn with that font's glyphs.
	 */
	protected void setBtnTypeface(Button btn, String text) {
		Typeface iconfont = Typeface.createFromAsset(getActivity().getAssets(),
				"iconfont.ttf");
		btn.setTypeface(iconfont);
		btn.setText(text);
	}

	/**
	 * TextView overload of the same icon-font setter.
	 */
	protected void setBtnTypeface(TextView textView, String text) {
		Typeface iconfont = Typeface.createFromAsset(getActivity().getAssets(),
				"iconfont.ttf");
		textView.setTypeface(iconfont);
		textView.setText(text);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Logger.e(TAG, "onCreate");
		// Only a restored instance, whose bundle holds KEY_CONTENT, rebuilds state here; a fresh
		// instance keeps what the constructor set. onAttach runs before onCreate, so mActivity is
		// already available for the SDK init.
		if (savedInstanceState != null
				&& savedInstanceState.containsKey(KEY_CONTENT)) {
			mRemoteControl = (RemoteControl) savedInstanceState
					.getSerializable(KEY_CONTENT);
			YkanSDKManager.init(mActivity);
			mManager = DeviceDriverManager.instanceDriverManager();
			Logger.e(TAG, "mRemoteControl:" + mRemoteControl + "    mManager:"
					+ mManager);
			if (mRemoteControl != null && mManager.isWifiDriverConnected(mRemoteControl)) {
				gizWifiDevice = mManager.getGizWifiDevice(mRemoteControl);
				Logger.d(TAG, gizWifiDevice.getDid());
			}
			devices = mManager.getCurrDeviceDriver(mRemoteControl);
			// In match mode, a Wi-Fi or YK driver is pointed at CtrlContants.C_MAC; its custom
			// object is set to "" first.
			if (devices != null && (devices instanceof DriverWifi || devices instanceof DriverYK) && CtrlContants.IS_MATCH) {
				devices.setCustObj("");
				devices.setCustObj(CtrlContants.C_MAC);
			} 
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saves the remote so onCreate can rebuild the driver when the fragment is recreated.
		outState.putSerializable(KEY_CONTENT, mRemoteControl);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		Logger.e(TAG, "onAttach");
		// The order matters. animStudy and the business helpers are created first. Then the
		// fragment status and handler are read from the host, the handler goes to the driver, the
		// receiver is registered and drawabeSet is filled.
		mActivity = activity;
		animStudy = new AnimStudy(mActivity);
		// On a learning failure, this stops the learn command and ends the animation as failed,
		// then notifies a StudyActivity host. It runs on the UI thread and only while the activity
		// is alive.
		animStudy.setListener(new AnimStudy.StudyListener() {
			@Override
			public void onFail() {
			  if(mActivity != null && !mActivity.isFinishing()) {
				mActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						ControlFragment.this.stopLearn();
						animStudy.stopAnim(0, true);
						if (getActivity() instanceof StudyActivity) {
							((StudyActivity) getActivity()).onStudyFail();
						}
					}
				});
			  }
			}
		});
		// brc and brcd read and write remotes and their key data; checkIsBind, callBack and the
		// receiver rely on them.
		brc = new BusinessRemoteControl(mActivity);
		brcd = new BusinessRemoteControlData(mActivity);
	   /*
	    * 匹配页面从对应的fragment获取状态，
	    * 其他页面从当前activity获取蓝牙控制handler和fragment状态
	    */
		if (mActivity instanceof NewMatchActivity) {
			    fragmentStatus = ((ICtrlActivitySupport) ((NewMatchActivity)mActivity).getOSMFragment()).getFragmentStatus();
		}else if (mActivity instanceof NewMatchOriActivity) {
			fragmentStatus = ((ICtrlActivitySupport) ((NewMatchOriActivity)mActivity).getOSMFragment()).getFragmentStatus();
		} else {
		    // Any host other than the two match activities must implement ICtrlActivitySupport, or
		    // these casts throw ClassCastException.
		    mBluetoothControlHandler = (BluetoothControlHandler) ((ICtrlActivitySupport) mActivity).getHandler();
		    fragmentStatus = ((ICtrlActivitySupport) mActivity).getFragmentStatus();
		}
		// Only a host that supplied a handler passes it to the driver; in the match activities the
		// driver keeps whatever handler it already had.
		if (!Utility.isEmpty(devices)
				&& !Utility.isEmpty(mBluetoothControlHandler)) {
			devices.setHandler(mBluetoothControlHandler);
		}
		// The receiver handles these five actions. onDetach unregisters it, so it stays live from
		// attach to detach rather than only while the view exists.
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.zalsatec.ykds.headset_plug");
		filter.addAction("rc_bind");
		filter.addAction("ble_disconnected");
		filter.addAction("com.pelvilix.live.wifi_connect_state");
		filter.addAction("bluetooth");
		mActivity.registerReceiver(updateBroadcastReceiver, filter);
		// Runs on every attach; a repeated key overwrites the earlier value in the map.
		String[] keyString = mActivity.getResources().getStringArray(R.array.yk_ctrl_drawable_key);
		for (int i = 0; i < keyString.length; i++) {
			 String[] keys =  keyString[i].split(",");
			 drawabeSet.put(keys[0], keys[1]);
		}
	}

	@Override
	public void onDetach() {
		Logger.e(TAG, "onDetach");
		// Undoes the registration from onAttach and removes the SDK listener that onCreateView
		// added.
		mActivity.unregisterReceiver(updateBroadcastReceiver);
		Calvirio.instance().removeSdkListener(this);
		super.onDetach();
	}
	/**
    *
    *按顺序依次发送，每条间隔400毫秒
    */
   protected void sequentCmd(List<String> cmds) {
   		// Each command is posted with a delay of its index times 400 ms, so three commands go out
   		// at 0, 400 and 800 ms. The Handler binds to the calling thread's Looper, so the call must
   		// come from a Looper thread. A command that comes due after the fragment has lost its
   		// activity is dropped, and a null or empty list sends nothing.
   		if (cmds != null && cmds.size() > 0) {
   			int i = 0;
   			for (final String cmd : cmds) {
   				new Handler().postDelayed(new Runnable() {
   					@Override
   					public void run() {
   						Activity activity = getActivity();
   						if (activity == null) {
   							return;
   						}
   						activity.runOnUiThread(new Runnable() {
   							@Override
   							public void run() {
   								mSendCommand.sendNormalCommand(cmd,mRemoteControl);
   							}
   						});

   					}
   				}, i *400);
   				i++;
   			}
   		}
   }

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		Logger.e(TAG, "onCreateView");
		// Added with each view, since onDestroyView removes it and a pager recreates the view
		// without a new onCreate.
		Calvirio.instance().addSdkListener(this);
		View view;
				view = inflater.inflate(R.layout.yk_ctrl_fragment_control,
				container, false);
		// Under IrControlMainActivity with Contants.IS_MR set, the navigation bar is pushed down
		// by 40 dp.
		if (getActivity() != null && getActivity() instanceof IrControlMainActivity && Contants.IS_MR) {
			View viewById = view.findViewById(R.id.navigation_control);
			if (viewById != null) {
				RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) viewById.getLayoutParams();
				layoutParams.topMargin = Utility.dip2px(getActivity(), 40);
				viewById.setLayoutParams(layoutParams);
			}
		}
		// Each new view gets a fresh ControlUtil that defaults to IR codes. The same instance goes
		// to the host, or to the OSM fragment of NewMatchOriActivity, so both read the same key
		// data; NewMatchActivity gets none.
		mControlUtil = new ControlUtil(mActivity, mRemoteControl);
		mControlUtil.setCodeType(CodeType.CODE_IR);
		mSendCommand = new SendCommand(mControlUtil);
		mSendCommand.setDevices(devices);
		if (!(mActivity instanceof NewMatchActivity) ) {
			if(mActivity instanceof NewMatchOriActivity) {
				((ICtrlActivitySupport) ((NewMatchOriActivity)mActivity).getOSMFragment())
				.setControlUtil(mControlUtil);
			}else {
				((ICtrlActivitySupport) mActivity).setControlUtil(mControlUtil);
			}
		}
		// initWidget must run before bindListener and the callbacks below, because they use the
		// views it finds.
		initWidget(view);
		// BLE connection events become rc_bind broadcasts through updateImageIndicatorLight, so
		// the receiver repaints the indicator through one path whichever way the event arrives.
		if (mBluetoothControlHandler != null) {
			mBluetoothControlHandler
					.setBluetoothControlConnectManage(new IBluetoothConnected() {
						@Override
						public void waitOrSeekConnect() {
							processIng = false;
							if (mAnimationDrawable != null) {
								mAnimationDrawable.stop();
							}
							Logger.e(TAG, "等待连接");
							updateImageIndicatorLight(UPDATED);
						}
						@Override
						public void processConnect() {
							// Starts the frame animation here and also broadcasts UPDATING. The
							// UPDATING handler in the receiver starts its drawable only when it is
							// not already running.
							processIng = true;
							ivIndicatorLight
									.setImageResource(ResourceManager.getIdByName(
											mActivity
													.getApplicationContext(),
											ResourceManager.anim,
											"yk_ctrl_control_indicatorframe"));
							mAnimationDrawable = (AnimationDrawable) ivIndicatorLight
									.getDrawable();
							mAnimationDrawable.start();
							Logger.e(TAG, "正在连接");
							updateImageIndicatorLight(UPDATING);
						}

						@Override
						public void disconnect() {
							processIng = false;
							Logger.e(TAG, "断开连接");
							updateImageIndicatorLight(UPDATED);
							UiUtility
									.showCustToast(
											mActivity,
											getResources()
													.getString(
															ResourceManager
																	.getIdByName(
																			mActivity
																					.getApplicationContext(),
																			ResourceManager.string,
																			"bluetooth_disconnect")));
						}

						@Override
						public void alreadyConnect() {
							if (mAnimationDrawable != null) {
								mAnimationDrawable.stop();
							}
							processIng = false;
							updateImageIndicatorLight(UPDATED);
							Logger.e(TAG, "连接");
						}
					});
		}
		bindListener();
		return view;
	}

	/**
	 * Frame animation of the indicator, shared by the connection callbacks and the receiver, which
	 * stops it when UPDATED arrives.
	 */
	private AnimationDrawable mAnimationDrawable;

	/**
	 * The status is sent as a String extra named headset_plug_status on the "rc_bind" action, whose
	 * receiver branch handles UPDATED and UPDATING.
	 */
	private void updateImageIndicatorLight(String status) {
		Intent intent = new Intent("rc_bind");
		intent.putExtra("headset_plug_status", status);
		// The broadcast also reaches this fragment's own receiver, so the light is repainted
		// through the same code as for outside senders.
		mActivity.sendBroadcast(intent);
	}

	@Override
	public void onResume() {
		super.onResume();
		isShow = true;
		// A pending name in Contants.SET_NAME_RESULT is applied through callBack once, then
		// cleared so that the next resume does not apply it again.
		if(!TextUtils.isEmpty(Contants.SET_NAME_RESULT)) {
			callBack(Contants.SET_NAME_RESULT);
			Contants.SET_NAME_RESULT = "";
		}
		
    	// The title joins room, brand and remote name with no separator. In a non-Chinese locale
    	// it is overwritten with brand and name only.
    	deviceName.setText(Utility.getRoom(getActivity(), mRemoteControl) + Utility.getBrandName(mRemoteControl) + mRemoteControl.getRcName());
		if(!Contants.isZh(getActivity())) {
			deviceName.setText(Utility.getBrandName(mRemoteControl) + mRemoteControl.getRcName());	
		}
		//初始化按键的控制数据
		mControlUtil.getControlData().initData(mRemoteControl);
		bleAdd = mRemoteControl.getDeviceAddr();
		Logger.e(TAG,"onResume");
		if(getActivity() != null) {
			// A remote switches to an audio driver only if ReceiverContants.IS_HEAD is false, the
			// headset alert setting is on, an audio driver reports a connection and the remote is
			// not a 433 device. DriverAudio is preferred over DriverAudioTwo.
			if(!ReceiverContants.IS_HEAD) {
				if(CtrlDataUtils.getAlertHeadsetDialog(getActivity())) {
					if(DriverAudio.CONN_STATUS || DriverAudioTwo.CONN_STATUS  ) {
						if(mRemoteControl != null && !Utility.is433Device(mRemoteControl.getRcSBType())) {
						    String data = DriverAudio.CONN_STATUS ? "audio" : "audiotwo" ;
							devices = mManager.getDevices(data);
							mRemoteControl.setConnType(data);
							mSendCommand.setDevices(devices);
							setIndicatorLight();
						}
					}
				}
			}
		}
		// During matching, the BLE driver takes the manager's current device and characteristic
		// when they exist.
		if((NewMatchActivity.isMatching || NewMatchOriActivity.isMatching) && devices instanceof DriverBlueTooth) {
			if (YKBleManager.instanceBleManager().getCurBle() != null) {
				((DriverBlueTooth) devices).setDevice(YKBleManager.instanceBleManager().getCurBle());
			}
			if (YKBleManager.instanceBleManager().getCharacteristic() != null) {
				((DriverBlueTooth) devices).setmCharacteristic(YKBleManager
						.instanceBleManager().getCharacteristic());
			}	
		}
		
		// In matching or learning, the current BLE link is taken as live. Status 1 is forced and
		// the method returns before the Wi-Fi broadcast at the end.
		if (devices instanceof DriverBlueTooth && (NewMatchActivity.isMatching || NewMatchOriActivity.isMatching ||StudyActivity.isStudy) ) {
			//匹配或学习界面，直接使用当前的蓝牙设备
			((DriverBlueTooth) devices).setDevice(YKBleManager
					.instanceBleManager().getCurBle());
			((DriverBlueTooth) devices).setmCharacteristic(YKBleManager
					.instanceBleManager().getCharacteristic());
			devices.setConnStatus(1);
			isBleConnect = true;
			initIndicatorLight();
			return;
		} else {
		if (devices instanceof DriverBlueTooth && mRemoteControl != null) {
			// With the Bluetooth adapter off, a dialog is shown whose button finishes the
			// activity, and the rest of onResume is skipped.
			if (!BluetoothAdapter.getDefaultAdapter().isEnabled()) {
				DialogUtil.createDefDlg(getActivity(), "", getActivity().getResources().getString(R.string.please_open_blue), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						getActivity().finish();
					}
				}, false);
				return ;
			}

				// An existing link only lights the indicator. Otherwise a progress dialog with a
				// timeout of 10 is shown and a scan starts; scanBleCallBack later dismisses the
				// dialog and records the outcome, while this method goes on to the broadcast
				// below.
				if (((DriverBlueTooth)devices).getDevice() != null &&  YKBleManager.isBleConnect(((DriverBlueTooth)devices).getDevice()) ) {
					isBleConnect = true;
					initIndicatorLight();
					return;
			}else {
				isBleConnect = false;
				dialogUtils = new ProgressDialogUtils(getActivity());
				dialogUtils.setMessage(R.string.connecting_ble);
				dialogUtils.showDlg(10, new ProgressDialogUtils.OnShowTimeoutListener() {
					@Override
					public void onTimeOut() {
						if (getActivity() != null && !getActivity().isFinishing()) {
							dialogUtils.dismissDlg();
							toast(R.string.link_timeout);
						}
					}
				});
				//设置事件回调
				YKBleManager.instanceBleManager().setScanBleCallBack(scanBleCallBack);
				YKBleManager.instanceBleManager().startBleScan();
			}
		}
		}
		// Reached for non-BLE drivers and while a BLE scan runs. This fragment's own receiver also
		// handles the wifi_connect_state broadcast with checked set to true, and it reloads the
		// remote from the database unless the rcId is "temp".
		setIp();
		Intent intent = new Intent("com.pelvilix.live.wifi_connect_state");
		intent.putExtra("connStatus", 1);
		intent.putExtra("checked", true);
		getActivity().sendBroadcast(intent);
	}

	/**
	 * Progress dialog shared by onResume, relinkBle and the scan callback, which dismisses it.
	 */
	ProgressDialogUtils dialogUtils;
    /**
     * Scans for the BLE device again. An existing dialog is reused with its current message; only
     * a newly created one gets the scanning text. On timeout it closes and link_timeout is shown.
     */
    public void relinkBle() {
    	YKBleManager.instanceBleManager().setScanBleCallBack(scanBleCallBack);
        if(dialogUtils == null ) {
        	dialogUtils = new ProgressDialogUtils(getActivity());
        	dialogUtils.sendMessage(R.string.scanning_ble);
        }
	    dialogUtils.showDlg(10, new ProgressDialogUtils.OnShowTimeoutListener() {
		@Override
		public void onTimeOut() {
			if (getActivity() != null && !getActivity().isFinishing()) {
				dialogUtils.dismissDlg();
				toast(R.string.link_timeout);
			}
		 }
	   });
	    YKBleManager.instanceBleManager().startBleScan();
     }

	/**
	 * Receives scan and connect results from YKBleManager. Each result is moved to the UI thread
	 * and ignored once the activity is gone or finishing.
	 */
	ScanBleCallBack scanBleCallBack = new ScanBleCallBack() {

	    @Override
	      public void onConnectStatus(final boolean boo, final int code) {
		if (getActivity() == null || getActivity().isFinishing()) {
			return;
		}
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
                isBleConnect = boo;
				dialogUtils.dismissDlg();
				if (!boo) {
					if(code == 1) {
						new ConTypePopWindow(getActivity(),AllConTypeUtil.getBleContype()).showAtLocation(getActivity().getWindow().getDecorView(), Gravity.CENTER, 0, 0);

					}else if(code == 2) {
						DialogUtil.createDefDlg(getActivity(), "", getActivity().getResources().getString(R.string.ble_disconnect), new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						});
					}else if(code == 3) {
						DialogUtil.createDefDlg(getActivity(), "", getActivity().getResources().getString(R.string.connect_ble_fail_and_relink), new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						});
					}
				}
				initIndicatorLight();
			}
		});
	 }

	@Override
	public void onScanFinish(List<Device> devices) {
		if ((devices == null || devices.size() == 0) && getActivity() != null && !getActivity().isFinishing()) {
			getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					dialogUtils.dismissDlg();
					Toast.makeText(getActivity(), R.string.GIZ_OPENAPI_DEVICE_NOT_FOUND, Toast.LENGTH_SHORT).show();
				}
			});

		}
	}
};
	
	private void setGreenBtnVisibility(RemoteControl remoteControl){
		
	}
    /**
     * Returning true marks the long press as consumed, so the view does not also fire its click
     * after the press.
     */
    protected View.OnLongClickListener longClickListener = new View.OnLongClickListener() {
		@Override
        public boolean onLongClick(View v) {
			v.getId();
			return true;
        }
    };
	
	/**
	 * All three views report to onClick, which only acts on green_btn.
	 */
	private void bindListener() {
		ivIndicatorLight.setOnClickListener(this);
		deviceName.setOnClickListener(this);
		ivIndicatorLight.setOnLongClickListener(longClickListener);
		greenBtn.setOnClickListener(this);
	}
	/**
	 * ImageButton form of the shared key rule. A stored, non-empty code enables the key, clears
	 * its image tint on API 21+ and calls onStudyKey. A missing code greys the key with the
	 * trans_33 tint on API 23+ and keeps it enabled only in learning mode (status 2). If the whole
	 * data map is empty, only the background and tint change and the enabled state stays as it
	 * was.
	 */
	protected void KeyBackground(ImageButton key, int dBg ,String type ,ControlUtil  controlUtil) {
		if (!Utility.isEmpty(controlUtil.getControlData().getData())) {
			RemoteControlData byteValue = controlUtil.getControlData().getData().get(type);
			if (!Utility.isEmpty(key)) {
				if (!Utility.isEmpty(byteValue)
						&& !Utility.isEmpty(byteValue.getRcdValue())) {
					if (byteValue != null && !Utility.isEmpty(byteValue.getRcdValue())) {
						if (android.os.Build.VERSION.SDK_INT >= 21) {
							key.setImageTintList(null);
							key.setEnabled(true);		
						}
						onStudyKey(type);
					}
				} else {
					key.setBackgroundResource(dBg);
					if (android.os.Build.VERSION.SDK_INT >= 23) {
						key.setBackgroundTintList(null);
						key.setImageTintList(getActivity().getColorStateList(R.color.trans_33));
					}
					if(fragmentStatus == 2) {
						key.setEnabled(true);	
					}else {
						key.setEnabled(false);	
					}
				}
			}
		}else {
			key.setBackgroundResource(dBg);
			if (android.os.Build.VERSION.SDK_INT >= 21) {
			key.setBackgroundTintList(null);
			key.setImageTintList(getResources().getColorStateList(R.color.trans_33));
			}
		}
	}
	/**
	 * Button form of the same rule; bound and unbound keys are told apart by text colour instead
	 * of an image tint, and the background tint is cleared on API 22+.
	 */
	protected void KeyBackground(Button key, int dBg ,String type ,ControlUtil  controlUtil) {
		if (!Utility.isEmpty(controlUtil.getControlData().getData())) {
			RemoteControlData byteValue = controlUtil.getControlData().getData().get(type);
			if (!Utility.isEmpty(key)) {
				if (!Utility.isEmpty(byteValue)
						&& !Utility.isEmpty(byteValue.getRcdValue())) {
					if (byteValue != null && !Utility.isEmpty(byteValue.getRcdValue())) {
						key.setEnabled(true);	
						key.setTextColor(getResources().getColor(R.color.yk_ctrl_btn_color));	
						onStudyKey(type);
					}
				} else {
					key.setBackgroundResource(dBg);
					if (android.os.Build.VERSION.SDK_INT > 21) {
						key.setBackgroundTintList(null);
					}
					key.setTextColor(getResources().getColor(R.color.trans_33));	
					if(fragmentStatus == 2) {
						key.setEnabled(true);	
					}else {
						key.setEnabled(false);	
					}
				}
			}
		}else {
			key.setBackgroundResource(dBg);
			if (android.os.Build.VERSION.SDK_INT > 21) {
				key.setBackgroundTintList(null);
			}
			key.setTextColor(getResources().getColor(R.color.trans_33));	
		}
	}

	
	/**
	 * Form for a key drawn as a layout with a title and a subtitle, either of which may be null.
	 * It follows the same enable and learning-mode rule and recolours both labels.
	 */
	protected void KeyBackground(ViewGroup key,TextView text,TextView subt, int dBg ,String type ,ControlUtil  controlUtil) {
		if (!Utility.isEmpty(controlUtil.getControlData().getData())) {
			RemoteControlData byteValue = controlUtil.getControlData().getData().get(type);
			if (!Utility.isEmpty(key)) {
				if (!Utility.isEmpty(byteValue)
						&& !Utility.isEmpty(byteValue.getRcdValue())) {
					if (byteValue != null && !Utility.isEmpty(byteValue.getRcdValue())) {
						key.setEnabled(true);	
						if(text != null ) {
							text.setTextColor(getResources().getColorStateList(R.color.yk_ctrl_btn_color));	
						}
						if(subt != null ) {
							subt.setTextColor(getResources().getColorStateList(R.color.yk_ctrl_btn_color));	
						}
						onStudyKey(type);
					}
				} else {
					key.setBackgroundResource(dBg);
					if(text != null ) {
						text.setTextColor(getResources().getColor(R.color.trans_33));	
					}
					if(subt != null ) {
						subt.setTextColor(getResources().getColor(R.color.trans_33));	
					}
					if(fragmentStatus == 2) {
						key.setEnabled(true);	
					}else {
						key.setEnabled(false);	
					}
				}
			}
		}else {
			key.setBackgroundResource(dBg);
			if(text != null ) {
				text.setTextColor(getResources().getColor(R.color.trans_33));	
			}
			subt.setTextColor(getResources().getColor(R.color.trans_33));	
		}
	}
	
	
	/**
	 * Form for a layout key with an icon and a subtitle. An unbound key gets the trans_33 tint on
	 * the icon, and a bound key has the tint removed.
	 */
	protected void KeyBackground(ViewGroup key,ImageView imageView,TextView subt, int dBg ,String type ,ControlUtil  controlUtil) {
		if (!Utility.isEmpty(controlUtil.getControlData().getData())) {
			RemoteControlData byteValue = controlUtil.getControlData().getData().get(type);
			if (!Utility.isEmpty(key)) {
				if (!Utility.isEmpty(byteValue)
						&& !Utility.isEmpty(byteValue.getRcdValue())) {
					if (byteValue != null && !Utility.isEmpty(byteValue.getRcdValue())) {
						key.setEnabled(true);	
						if(imageView != null ) {
							imageView.setImageTintList(null);	
						}
						if(subt != null ) {
							subt.setTextColor(getResources().getColorStateList(R.color.yk_ctrl_btn_color));	
						}
						onStudyKey(type);
					}
				} else {
					key.setBackgroundResource(dBg);
					if(imageView != null ) {
						imageView.setImageTintList(getResources().getColorStateList(R.color.trans_33));	
					}
					if(subt != null ) {
						subt.setTextColor(getResources().getColor(R.color.trans_33));	
					}
					if(fragmentStatus == 2) {
						key.setEnabled(true);	
					}else {
						key.setEnabled(false);	
					}
				}
			}
		}else {
			key.setBackgroundResource(dBg);
			if(imageView != null ) {
				imageView.setImageTintList(getResources().getColorStateList(R.color.trans_33));	
			}
			if(subt != null ) {
				subt.setTextColor(getResources().getColor(R.color.trans_33));	
			}
		}
	}
	/**
	 * Form for a layout key with a single label that follows the same enable and learning-mode
	 * rule.
	 */
	protected void KeyBackground(ViewGroup key,TextView textView, int dBg ,String type ,ControlUtil  controlUtil) {
		if (!Utility.isEmpty(controlUtil.getControlData().getData())) {
			RemoteControlData byteValue = controlUtil.getControlData().getData().get(type);
			if (!Utility.isEmpty(key)) {
				if (!Utility.isEmpty(byteValue)
						&& !Utility.isEmpty(byteValue.getRcdValue())) {
					if (byteValue != null && !Utility.isEmpty(byteValue.getRcdValue())) {
						key.setEnabled(true);	
						if( textView != null ) {
							textView.setTextColor(getResources().getColorStateList(R.color.yk_ctrl_btn_color));	
						}
						onStudyKey(type);
					}
				} else {
					key.setBackgroundResource(dBg);
					if(textView != null ) {
						textView.setTextColor(getResources().getColor(R.color.trans_33));	
					}
					if(fragmentStatus == 2) {
						key.setEnabled(true);	
					}else {
						key.setEnabled(false);	
					}
				}
			}
		}else {
			key.setBackgroundResource(dBg);
			textView.setTextColor(getResources().getColor(R.color.trans_33));
		}
	}
	
	/**
	 * Greys and disables a button without checking stored codes or learning mode; a null key is
	 * ignored.
	 */
	protected void keyDisableBg(Button key, int dBg) {
		if (key != null) {
			key.setBackgroundResource(dBg);
			key.setTextColor(getResources().getColor(R.color.trans_33));	
			key.setEnabled(false);	
		}
	
	}
	
	
	/**
	 * @param key    当前key值的按钮
	 * @param dBg    key 置灰Drawable
	 * @param type   key 键值
	 * @param controlUtil  控制工具类(存有数据和SP)
	 */
	protected void KeyBackground(TextView key, int dBg ,String type ,ControlUtil  controlUtil) {
		// The same top drawable is used either way; only the text colour and, on API 22+, a grey
		// background tint mark an unbound key. The enabled state is untouched, and the data map
		// must not be null.
		RemoteControlData byteValue = controlUtil.getControlData().getData().get(type);
		Logger.e(TAG,"byteValue:" + byteValue);
		if (!Utility.isEmpty(key)) {
			if (!Utility.isEmpty(byteValue)
					&& !Utility.isEmpty(byteValue.getRcdValue())) {
				key.setCompoundDrawablesWithIntrinsicBounds(0,dBg,0,0);
				key.setTextColor(getResources().getColorStateList(R.color.yk_ctrl_btn_color));
			} else {
				key.setCompoundDrawablesWithIntrinsicBounds(0,dBg,0,0);
				key.setTextColor(getResources().getColor(R.color.trans_33));
				if (android.os.Build.VERSION.SDK_INT > 21) {
					key.setBackgroundTintList(getResources().getColorStateList(R.color.trans_33));
				}
			}
		}
	}
	
	/**
	 * @param key    当前key值的按钮
	 * @param emptyDrawable  置灰Drawable(key键值没有设置时)
	 * @param enableDrawable 可用Drawable(key键值设置后)
	 * @param type   key 键值
	 * @param controlUtil  控制工具类(存有数据和SP)
	 */
	protected void KeyBackground(TextView key, int emptyDrawable, int enableDrawable ,String type ,ControlUtil  controlUtil) {
		// Chooses the top drawable by state: enableDrawable for a stored code, emptyDrawable
		// otherwise. The receiver's unbind branch calls this after it clears the power and signal
		// codes.
		RemoteControlData byteValue = controlUtil.getControlData().getData().get(type);
		Logger.e(TAG,"byteValue:" + byteValue);
		if (!Utility.isEmpty(key)) {
			if (!Utility.isEmpty(byteValue)
					&& !Utility.isEmpty(byteValue.getRcdValue())) {
				key.setCompoundDrawablesWithIntrinsicBounds(0,enableDrawable,0,0);
				key.setTextColor(getResources().getColorStateList(R.color.yk_ctrl_btn_color));
			} else {
				key.setCompoundDrawablesWithIntrinsicBounds(0,emptyDrawable,0,0);
				key.setTextColor(getResources().getColor(R.color.trans_33));
				if (android.os.Build.VERSION.SDK_INT > 21) {
					key.setBackgroundTintList(null);
				}		
			}
		}
		
	}
	
	/**
	 * @param key    当前key值的按钮
	 * @param dBg    key 置灰Drawable
	 * @param type   key 键值
	 * @param controlUtil  控制工具类(存有数据和SP)
	 */
	protected void KeyBackground2(TextView key, int dBg ,String type ,ControlUtil  controlUtil) {
		// Unlike KeyBackground, only an unbound key gets the grey background; a bound key keeps
		// its current background and only gets the normal colour.
		RemoteControlData byteValue = controlUtil.getControlData().getData().get(type);
		Logger.e(TAG,"byteValue:" + byteValue);
		if (!Utility.isEmpty(key)) {
			if (!Utility.isEmpty(byteValue)
					&& !Utility.isEmpty(byteValue.getRcdValue())) {
				key.setTextColor(getResources().getColorStateList(R.color.yk_ctrl_btn_color));
			} else {
				key.setBackgroundResource(dBg);
				key.setTextColor(getResources().getColor(R.color.trans_33));
				if (android.os.Build.VERSION.SDK_INT > 21) {
					key.setBackgroundTintList(null);
				}
			}
		}
	}
	protected void KeyNomalBackground(TextView key, int dBg ,String type ,ControlUtil  controlUtil) {
		// Acts only on a bound key: it sets the drawable and normal colour and enables the key. An
		// unbound key is left as it is, which is why the UPDATE_BIND branch uses it.
		RemoteControlData byteValue = controlUtil.getControlData().getData().get(type);
		Logger.e(TAG,"byteValue:" + byteValue);
		if (!Utility.isEmpty(key) 
				&& !Utility.isEmpty(byteValue)
				&& !Utility.isEmpty(byteValue.getRcdValue())) {
				key.setCompoundDrawablesWithIntrinsicBounds(0,dBg,0,0);
				key.setTextColor(getResources().getColorStateList(R.color.yk_ctrl_btn_color));
				key.setEnabled(true);	
			} 
	}
	
	
	
	/**
	 * 初始化控制按钮的自定义名字
	 * @param key 当前需要自定义名字的key值按钮
	 * @param type 当前需要自定义名字的键值
	 * @param controlUtil 控制工具类(存有数据和SP)
	 */
	protected void initKeyName(Button key, String type, ControlUtil  controlUtil) {
		
		// A custom name from the key-name map replaces the label; a null or empty name leaves the
		// layout's own text.
		String byteValue = controlUtil.getControlData().getKeyName().get(type);
		
		Logger.e(TAG,"keyName:" + byteValue);
		if (!Utility.isEmpty(key) && !Utility.isEmpty(byteValue)) {
			key.setText(byteValue);
		}

	}
	protected void initKeyName(TextView key, String type, ControlUtil  controlUtil) {
		
		String byteValue = controlUtil.getControlData().getKeyName().get(type);
		
		Logger.e(TAG,"keyName:" + byteValue);
		if (!Utility.isEmpty(key) && !Utility.isEmpty(byteValue)) {
			key.setText(byteValue);
		}

	}
	protected void initKeyName(ImageButton key, String type, ControlUtil  controlUtil) {
		// An ImageButton has no text to change, so the custom name is stored as its tag.
		String byteValue = controlUtil.getControlData().getKeyName().get(type);
		Logger.e(TAG,"keyName:" + byteValue);
		if (!Utility.isEmpty(key) && !Utility.isEmpty(byteValue)) {
			key.setTag(byteValue);
		}
	}

	protected void initWidget(View view) {
		// Views are looked up by resource name through ResourceManager.
		mLinearLayout = (LinearLayout) view.findViewById(ResourceManager.getIdByName(
				mActivity.getApplicationContext(), ResourceManager.id ,"page_ll"));
		greenBtn = (CustomButton) view.findViewById(ResourceManager.getIdByName(
				mActivity.getApplicationContext(), ResourceManager.id ,"green_btn"));
		deviceName =(TextView)view.findViewById(ResourceManager.getIdByName(
				mActivity.getApplicationContext(), ResourceManager.id ,"device_name"));
		ivIndicatorLight =(ImageView)view.findViewById(ResourceManager.getIdByName(
				mActivity.getApplicationContext(), ResourceManager.id ,"iv_indicatorLight"));
		// If the driver is not linked, initIndicatorLight may already request a connection here.
		initIndicatorLight();
		setGreenBtnVisibility(mRemoteControl);
		rlTop = (RelativeLayout) view.findViewById(R.id.navigation_control);
		if (rlTop != null && mRemoteControl != null) {
			// Remotes for which Utility.isTopColor holds get the top_color bar.
			if(Utility.isTopColor(mRemoteControl)) {
        		rlTop.setBackgroundColor(getResources().getColor(R.color.top_color));
        		view.findViewById(R.id.ctrl_bg);
        	}
		}
		RelativeLayout navigation_control = (RelativeLayout) view.findViewById(R.id.navigation_control);
		// Any status other than normal (1) hides the navigation bar.
		if(fragmentStatus != 1) {
			navigation_control.setVisibility(View.GONE);
		}
		
	}
	public boolean getConnectStatus() {
		// A driver status above 0 counts as connected; no driver counts as disconnected.
		if (devices != null && devices.getConnStatus() > 0 ) {
           return true;
		}
		return false;
	}
	public String getMac() {
		// Returns an empty string when no remote is set.
		if (mRemoteControl == null)return "";
		return mRemoteControl.getDeviceAddr();
	}
	private void initIndicatorLight() {
		// Does nothing before initWidget has found the indicator or while there is no driver.
		if(Utility.isEmpty(ivIndicatorLight)) {
			return;
		}
		if(Utility.isEmpty(devices)) {
			return;
		}
		// BLE drivers are judged by isBleConnect. Other drivers are judged by their status, and
		// when dark they are asked to connect through mBluetoothControlHandler, which is null in
		// the match activities.
		if(devices instanceof  DriverBlueTooth) {
			if(isBleConnect) {
				ivIndicatorLight.setImageResource(ResourceManager.getIdByName(
						mActivity.getApplicationContext(), ResourceManager.drawable,"yk_ctrl_green_indicator"));
			}else {
				ivIndicatorLight.setImageResource(ResourceManager.getIdByName(
						mActivity.getApplicationContext(), ResourceManager.drawable,"yk_ctrl_indicatordark"));
			}
			return;
		}
		if(devices.getConnStatus() > 0) {
			ivIndicatorLight.setImageResource(ResourceManager.getIdByName(
					mActivity.getApplicationContext(), ResourceManager.drawable,"yk_ctrl_green_indicator"));
		}else {
			ivIndicatorLight.setImageResource(ResourceManager.getIdByName(
					mActivity.getApplicationContext(), ResourceManager.drawable,"yk_ctrl_indicatordark"));
			devices.reqConnDevice(mBluetoothControlHandler);
		}
	}
	
	protected void setIndicatorLight() {
		// Judges by driver status alone, even for BLE, and clears processIng. An open chooser is
		// retitled with select_yk_ctrl when connected and with select_connect_scheme when not.
		processIng = false;
		if (devices.getConnStatus() > 0) {
			if(!Utility.isEmpty(mAllConTypePopWindow)) {
				mAllConTypePopWindow.setTitle(getActivity().getResources().getString(R.string.select_yk_ctrl));
			}
			ivIndicatorLight.setImageResource(ResourceManager.getIdByName(
						mActivity.getApplicationContext(), ResourceManager.drawable,"yk_ctrl_green_indicator"));
		} else {
			if(!Utility.isEmpty(mAllConTypePopWindow)) {
				mAllConTypePopWindow.setTitle(getActivity().getResources().getString(R.string.select_connect_scheme));
			}
				ivIndicatorLight.setImageResource(ResourceManager.getIdByName(
						mActivity.getApplicationContext(), ResourceManager.drawable,"yk_ctrl_indicatordark"));
		}
	}

	protected boolean checkConnectStatus() {
		// Returns true when the caller must stop because no usable link exists, and false when it
		// may send. By connection type: bttwo always returns true after a toast and a connect
		// request; btfour returns true when Bluetooth is off or the current device is not linked;
		// osstandard always returns false; every other type returns true exactly when the driver
		// status is 0.
		if (null == devices) {
			//通过设备管理器获取相应的驱动实例
			devices = mManager.getCurrDeviceDriver(mRemoteControl);
		}
		// The driver is first aimed at the remote's address, or at C_MAC during matching when the
		// remote has no address.
		if (!TextUtils.isEmpty(mRemoteControl.getDeviceAddr())) {
			devices.setCustObj("");
			devices.setCustObj(mRemoteControl.getDeviceAddr());
			// Shared remotes (is_share 1) also pass the mac and did to the driver, which is cast
			// to DriverYK.
			if(1 == mRemoteControl.getIs_share()) {
				 ((DriverYK)devices).setMacAndDid(mRemoteControl.getDeviceAddr(), mRemoteControl.getDid());
			}
			initIndicatorLight();
		} else {
			if (CtrlContants.IS_MATCH && !TextUtils.isEmpty(CtrlContants.C_MAC)) {
				devices.setCustObj("");
				devices.setCustObj(CtrlContants.C_MAC);
			}
		}
		if ("bttwo".equals(mRemoteControl.getConnType())) {
			UiUtility.showToast(getActivity(), R.string.bluetooth_stop);
			devices.reqConnDevice(mBluetoothControlHandler);
			return true;
		} else if ("btfour".equals(mRemoteControl.getConnType())) {
			if (!BluetoothAdapter.getDefaultAdapter().isEnabled()) {
				DialogUtil.createDefDlg(getActivity(), "", getActivity().getResources().getString(R.string.please_open_blue), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
						}
				}, false);
				// With Bluetooth off, the stored BLE device and characteristic are cleared, so a
				// later connect has to scan again.
				YKBleManager.instanceBleManager().setBleDevice(null);
				YKBleManager.instanceBleManager().setCharacteristic(null);
				return true;
			}
			if(!isBleConnect || YKBleManager.instanceBleManager().getCurBle() == null || !YKBleManager.isBleConnect(YKBleManager.instanceBleManager().getCurBle())) {
				return true;
			}
		} else if ("osstandard".equals(mRemoteControl.getConnType())) {
			return false;
		} else if("ykwifi".equals(mRemoteControl.getConnType())) {
			return devices != null  &&  devices.getConnStatus() == 0;
		}else {
			 return devices != null  &&  devices.getConnStatus() == 0;
		}
		return false;
	}

	protected void startMatchedAnim(View view) {
		animStudy.startAnim(false, view);
	}
	
	protected void sendNormalCommand(String cmd) {
		mSendCommand.sendNormalCommand(cmd,mRemoteControl);
	}
	
	/**
	 * When there is no link, the user gets a recovery path chosen by connection type and no code
	 * is sent. Otherwise the OSM callback runs first, a BLE driver is given its device if it lacks
	 * one, and the code is sent.
	 */
	protected void sendNormalCommand(View view,String cmd) {
		Logger.e("sendNormalCommand:"+cmd);
		setIp();
		if (checkConnectStatus()) {
			if ("wifi".equals(mRemoteControl.getConnType())) {
				if(Utility.isNetworkAvailable(mActivity)) {
					AppleOfflinePopWindow offlinePopWindow = new AppleOfflinePopWindow(getActivity());
					offlinePopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
						@Override
						public void onDismiss() {
							// After the offline popup closes, the Gizwits device is looked up
							// again by address; only a controlled or online status counts as
							// reconnected.
							if (mRemoteControl != null && !TextUtils.isEmpty(mRemoteControl.getDeviceAddr())) {
								GizWifiDevice device = WifiConfigManager.instanceWifiConfigManager().getGizWifiDevice(mRemoteControl.getDeviceAddr());
								if (device == null) {
									Toast.makeText(mActivity, R.string.relink_fail, Toast.LENGTH_SHORT).show();
									return;
								}
								GizWifiDeviceNetStatus netStatus = device.getNetStatus();
								if (netStatus == GizWifiDeviceNetStatus.GizDeviceControlled 
										|| netStatus == GizWifiDeviceNetStatus.GizDeviceOnline ) {
									Toast.makeText(mActivity, R.string.rc_connect, Toast.LENGTH_SHORT).show();
								}else {
									Toast.makeText(mActivity, R.string.relink_fail, Toast.LENGTH_SHORT).show();
								}
							}else{
								Toast.makeText(mActivity, R.string.relink_fail, Toast.LENGTH_SHORT).show();
							}
						}
					});
					offlinePopWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
					// Runs right after the popup is shown; the dismiss listener above does its own
					// lookup when the popup closes.
					WifiConfigManager.instanceWifiConfigManager().getCanUseGizWifiDevice();
				}else {
					Toast.makeText(mActivity, R.string.network_error_rc_disconnect, Toast.LENGTH_SHORT).show();
				}

			}else if ("btfour".equals(mRemoteControl.getConnType())) {
				if ( BluetoothAdapter.getDefaultAdapter().isEnabled()) {
					    //重新连接
						new Ctrl3PopWindow(getActivity(), new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								relinkBle();
							}
						}).showAtLocation(mActivity.getWindow().getDecorView(),Gravity.CENTER, 0, 0);
				}
			    // No code is sent in this branch. A driver missing its device or characteristic
			    // only takes them from YKBleManager, ready for the next press.
			    if (((DriverBlueTooth)devices).getDevice() == null || ((DriverBlueTooth)devices).getmCharacteristic() == null) {
					if (YKBleManager.instanceBleManager().getCurBle() != null) {
						((DriverBlueTooth) devices).setDevice(YKBleManager.instanceBleManager().getCurBle());
					}
					if (YKBleManager.instanceBleManager().getCharacteristic() != null) {
						((DriverBlueTooth) devices).setmCharacteristic(YKBleManager.instanceBleManager().getCharacteristic());
					}
					return ;
				}
			}else if("ykwifi".equals(mRemoteControl.getConnType())) {
				DialogUtil.createDefDlg(getActivity(), "", getActivity().getResources().getString(R.string.GIZ_OPENAPI_DEVICE_OFFLINE), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				}, false);
			}else {
				// Any connection type not handled above opens the chooser, which setIndicatorLight
				// later retitles.
				mAllConTypePopWindow = new AllConTypePopWindow(mActivity,mRemoteControl);
				mAllConTypePopWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
			}
		} else {
			// The callback that startOSMAnim stored on the view fires before the code is sent.
			callOSMClick(view);
			if ("btfour".equals(mRemoteControl.getConnType())) {
				if (devices instanceof DriverBlueTooth) { // Ble连接时处理
					if (((DriverBlueTooth)devices).getDevice() != null && ((DriverBlueTooth)devices).getmCharacteristic() != null ) {
						initIndicatorLight();
					}else {
						if (YKBleManager.instanceBleManager().getCurBle() != null) {
							((DriverBlueTooth) devices).setDevice(YKBleManager.instanceBleManager().getCurBle());
						}
						if (YKBleManager.instanceBleManager().getCharacteristic() != null) {
							((DriverBlueTooth) devices).setmCharacteristic(YKBleManager.instanceBleManager().getCharacteristic());
						}
					}
				}
			}
			mSendCommand.sendNormalCommand(cmd, mRemoteControl);
		}
	}

	/**
	 * @param bindWindow   绑定弹窗
	 * @param v            当前点击的按钮
	 * @param mSendCommand 发送指令工具
	 * @param controlUtil  控制工具类(存有数据和SP)
	 * @param type         key 键值
	 */
	protected void checkIsBind(BindPopupWindow bindWindow,View v,SendCommand mSendCommand,ControlUtil  controlUtil,String type) {
		// A key with no code opens the bind popup. A code of the form bind;id;key, where
		// bind;42;power gives bindId 42 and bindValue power, sends the other remote's code for
		// that key through this fragment's driver with that remote's zip algorithm; if the target
		// code is missing, the bind popup opens. Any other code is sent normally under this key
		// type.
		RemoteControlData byteValue = controlUtil.getControlData().getData().get(type);
		if ((Utility.isEmpty(byteValue) || Utility.isEmpty(byteValue.getRcdValue()))) {
			bindWindow.openBindWindow(v);
		} else {
			    String byteValue1 = byteValue.getRcdValue();
			    if (byteValue1.startsWith("bind;")) {
					String[] datas = byteValue1.split(";");
					// A bound value with fewer than three parts throws
					// ArrayIndexOutOfBoundsException here.
					String bindId = datas[1];
					String bindValue = datas[2];
					RemoteControl bindDevice = brc.getRemoteControl(bindId);
					RemoteControlData info = brcd.getRemoteControlDataByDeviceIdAndKey(bindDevice, bindValue);
					if(Utility.isEmpty(info)) {
						bindWindow.openBindWindow(v);
					}else {
						if (checkConnectStatus()) {
							// Business versions return without showing the chooser.
							if(!Utility.isBusinessVersion(getActivity())) {
								//选择连接方式
								mAllConTypePopWindow = new AllConTypePopWindow(mActivity,mRemoteControl);
								mAllConTypePopWindow.showAtLocation(v, Gravity.CENTER, 0, 0);								
							}
							return;
						}
					    if(!Utility.isEmpty(info.getRcdValue())) {
					    	UiUtility.playVibrate(controlUtil.getContext());
					    	info.setDefaultAlgorithmType(bindDevice.getZip());
					    	devices.sendCMD(info);
							// The driver is marked connected after the send.
							devices.setConnStatus(1);
					    }else {
							UiUtility.showCustWhiteToast(controlUtil.getContext(),R.string.key_no_data);
					    }
					}
				} else {
					setIp();
					mSendCommand.sendNormalCommand(type,mRemoteControl);
				}
		}
	}

	protected void callOSMClick(View view) {
		// Runs the callback that startOSMAnim stored in the view's tag_callback. The tag is not
		// cleared, so each later click on that view calls it again.
		if (view != null && view.getTag(R.id.tag_callback) != null) {
			OSMClickCallBack callBack = (OSMClickCallBack) view.getTag(R.id.tag_callback);
			if (callBack != null) {
				callBack.clickCallBack(view);
			}
		}
	}

	@Override
	public void startOSMAnim(OSMResult result, OSMClickCallBack callBack) {
		// Uses a default animation duration of 30.
		startOSMAnim(result, callBack, 30);
	}

	public void startOSMAnim(OSMResult result, OSMClickCallBack callBack, int duration) {
		// Switches to the remote under test and rebuilds ControlUtil and SendCommand for it. It
		// then disables all match views, enables steps 0 through indexStep and animates the
		// current one; indexStep 2 enables the first three views and animates the third. The
		// callback is stored on that view for callOSMClick.
		initOSMViews();
		mRemoteControl = result.getControl();
		mControlUtil = new ControlUtil(mActivity, mRemoteControl);
		mSendCommand = new SendCommand(mControlUtil);
		setEnable(false);
		int indexStep = result.getIndexStep();
		View view = osmViews.get(indexStep);
		// 当前步骤及之前的按钮可用
		for (int i = 0; i <= indexStep; i++) {
			osmViews.get(i).setEnabled(true);
		}
		view.setTag(R.id.tag_callback, callBack);
		animStudy.startAnim(false, view, duration);
	}

	protected String key = "";

	protected void onClickEvent(String keyName) {

	}

	protected void onLongClickEvent(String keyName) {

	}

	/**
	 * KeyBackground calls this for each key it finds with a stored code.
	 */
	public abstract void onStudyKey(String key);
	
	public void stopLearn() {
		// Stops only when both a sender and a driver exist; the animation ends as not successful.
		if (mSendCommand != null && devices != null) {
			mSendCommand.sendStopLearn(devices);
			if (animStudy != null) {
				animStudy.stopAnim(0, false);
			}
		}
	}
	
	@Override
    public void changeData() {
    	
    }
    
    /**
     * Rebuilds the sender stack for another remote while keeping the current driver, and hands the
     * new ControlUtil to the host just as onCreateView does.
     */
    public void changeRemote(RemoteControl remoteControl) {
    	mRemoteControl = remoteControl;
    	mControlUtil = new ControlUtil(mActivity,mRemoteControl);
    	mControlUtil.setCodeType(CodeType.CODE_IR);
		mSendCommand = new SendCommand(mControlUtil);
		mSendCommand.setDevices(devices);
		if (!(mActivity instanceof NewMatchActivity)) {
			if(mActivity instanceof NewMatchOriActivity) {
				((ICtrlActivitySupport) ((NewMatchOriActivity)mActivity).getOSMFragment())
				.setControlUtil(mControlUtil);
			}else {
				((ICtrlActivitySupport) mActivity).setControlUtil(mControlUtil);
			}
		}
		
    }
    
    /**
     * "flag" is the sentinel value that openUpdateKeyDialog treats as no name.
     */
    protected String resText = "flag";
	public void releaseMedia() {}
	
	protected void setCustomizeView(View view) {
		
	}
	
	protected void setBg(View view) {
		
	}
	
	/**
	 * 打开修改按键名称的对话框
	 */
	protected void openUpdateKeyDialog(View view,String key) {
		// A key name equal to "flag" opens nothing. Otherwise the dialog is prefilled with the
		// current name and reports back through oKOnClick.
		if (!key.equals("flag")) {
			mUpdateKeyDialog = new UpdateKeyDialog(mActivity);
			mUpdateKeyDialog.setUpDateKeyNameDialog(this);
			mUpdateKeyDialog.show(view);
			mUpdateKeyDialog.setEditTextValue(key);
		}
	}
	protected void LongClik(View view, String key, String keyName) {
		// In normal mode, a long press with both a remote and a key name opens the rename dialog.
		// In learning mode, the code type and RF body from ControlUtil go to the driver before the
		// study command. Any other status ignores the press.
		switch (fragmentStatus) {
		case 1:// 正常
			if (!Utility.isEmpty(mRemoteControl)
					&& !Utility.isEmpty(keyName)) {
				openUpdateKeyDialog(view, keyName);
			}
			break;
		case 2:// 学习状态
			devices.setCodeType(mControlUtil.getCodeType());
			devices.setRfBody(mControlUtil.getRf_body());
			sendStudyCmd(view, key);
			break;
		default:
			break;
		}
	}

	@Override
	public void oKOnClick() {
		String name = mUpdateKeyDialog.getmEditText().getText().toString();
		if (tempBtn != null) {
			if (tempBtn instanceof Button) {
				((Button) tempBtn).setText(name);
			} else {
				((TextView) tempBtn).setText(name);
			}
		}
		// An empty key falls back to Contants.nameKey, so a rename opened without setting key is
		// still saved under a key.
		if (TextUtils.isEmpty(key)) {
			if (!TextUtils.isEmpty(Contants.nameKey)) {
				key = Contants.nameKey ;
			}
		}
		// The name is saved under the driver code for the current connection type, then the
		// control data is reloaded so later redraws use the new name.
		RemoteControlUtil.saveKeyName(mActivity, DeviceDriverManager.instanceDriverManager().getDriverCodeByDriverType(mRemoteControl.getConnType()), key, name, mRemoteControl.getRcId());
		mControlUtil.setControlData(mRemoteControl);
	}

	@Override
	public void saveStatus(RemoteControl rc) {
	}

	@Override
	public void callBack(String name) {
		// The check runs before SET_NAME_UPDATE_TAG is stripped, so a name that differs only by
		// the tag still goes through. The old name is replaced inside the displayed title, which
		// keeps the room and brand prefix, and the remote is then saved, synced and renamed in its
		// upload model.
		if(!name.equals(mRemoteControl.getRcName())) {
			if(name.contains(Contants.SET_NAME_UPDATE_TAG)) {
				name = name.replace(Contants.SET_NAME_UPDATE_TAG, "");
			}
			String text = deviceName.getText().toString().replace(mRemoteControl.getRcName(), name);
			deviceName.setText(text);
			mRemoteControl.setRcName(name);
			// Renaming also moves the remote into Contants.ROOM_ID, named Contants.ROOM_NAME.
			mRemoteControl.setRoom_id(Contants.ROOM_ID);
			mRemoteControl.setRoom_name(Contants.ROOM_NAME);
			brc.updateRemoteControlByID(mRemoteControl);
			//同步设备
			CalvirioDeviceData.sycDevice(getActivity(), mRemoteControl);
			UpLoadModel upLoadModel =  (LitePalUtils.getUploadModel(mRemoteControl)); 
			if(upLoadModel != null) {
				upLoadModel.setModel(name);
				upLoadModel.update(upLoadModel.getId());
			}
		}
		
	}


	protected void sendStudyCmd(View view, String key) {
		setIp();
		
		// YK driver path. For a non-empty key, the remote and key are given to the LAN and WAN
		// managers, a study code is prepared when the conditions below hold, and learning starts
		// whether or not a code was prepared.
		if (devices instanceof DriverYK) {
					if(!Utility.isEmpty(key)) {
					if (LANManager.instanceLANManager() != null) {
						LANManager.instanceLANManager().setRemoteCtrl(mRemoteControl);
						LANManager.instanceLANManager().setKey(key);	
					}
					if (WANManager.instanceWANManager() != null) {
					 WANManager.instanceWANManager().setRemoteCtrl(mRemoteControl);
					 WANManager.instanceWANManager().setKey(key);
					 // The driver's did is used to look up the WAN device.
					 String macAddress = ((DriverYK)devices).getDid();
					 if(!TextUtils.isEmpty(macAddress)) {
						   if (!TextUtils.isEmpty(mRemoteControl.getServerId())) {
								if(!TextUtils.isEmpty(mRemoteControl.getRcSBType()) && !mRemoteControl.isRf()) {
								YkDevice ykDevice =	WANManager.instanceWANManager().getWanDevices(macAddress);
									if(ykDevice != null) {
							  	// Only these two device names get a precomputed study code. It is
							  	// built from getRid(), or from the server id when there is no rid,
							  	// and needs a non-RF remote with a type set.
							  	if("YKK-1013".equals(ykDevice.getName()) || "YKK-1013-RF".equals(ykDevice.getName())) {
							  		String rid = mRemoteControl.getRid();
							  		if(TextUtils.isEmpty(rid)) {
							  			rid =  mRemoteControl.getServerId() ;
							  		}
							  		if(!TextUtils.isEmpty(rid)) {
							  			BigAppleStudy bigAppleStudy = new BigAppleStudy(rid, mRemoteControl.getRcSBType(), key);
								  		 String s = bigAppleStudy.getStudyCode();
								  		   ((DriverYK)devices).setStudyCode(s);
							  		}

								  	}
									} 
								}
							}
				             }
					    }
					animStudy.startAnim(true, view);
					// Contants.IS_STUDY marks that a YK learning session is running.
					Contants.IS_STUDY = true;
					mSendCommand.sendStudyCommand(key,devices);
				   }
				} else {
					// For other drivers whose params allow learning, a missing link stops the
					// request. A BLE driver without its device or characteristic only takes them
					// from YKBleManager, and an offline BLE device gets a toast. The study
					// callback casts the host to StudyActivity.
					if(devices.getDriverParams().isStudy()) {
						if (checkConnectStatus()) {
							return;
						}
						if (devices instanceof DriverBlueTooth) {
							if ( ((DriverBlueTooth)devices).getDevice() == null || ((DriverBlueTooth)devices).getmCharacteristic() == null) {
								if (YKBleManager.instanceBleManager().getCurBle() != null) {
									((DriverBlueTooth) devices).setDevice(YKBleManager.instanceBleManager().getCurBle());
								}
								if (YKBleManager.instanceBleManager().getCharacteristic() != null) {
									((DriverBlueTooth) devices).setmCharacteristic(YKBleManager.instanceBleManager().getCharacteristic());
								}
								return ;
							}
							if(!Utility.isEmpty(key)) {
								if( !YKBleManager.instanceBleManager().isCurDeviceOnline()) {
									Toast.makeText(getActivity(),R.string.ble_off_line, Toast.LENGTH_SHORT).show();
									return;
								}
								animStudy.startAnim(true, view);
								if(devices instanceof DriverBlueTooth) {
									YKBleManager.instanceBleManager().setStudyCallBack((StudyActivity)getActivity());
								}
								mSendCommand.sendStudyCommand(key,devices);
							}
							return;
						}else if(devices instanceof DriverYK){
							if(!Utility.isEmpty(key)) {
								if(WANManager.instanceWANManager() != null) {
									WANManager.instanceWANManager().setRemoteCtrl(mRemoteControl);
									WANManager.instanceWANManager().setKey(key);
								}
								if(LANManager.instanceLANManager() != null) {
									LANManager.instanceLANManager().setRemoteCtrl(mRemoteControl);
									LANManager.instanceLANManager().setKey(key);
								}
								animStudy.startAnim(true, view);
								Contants.IS_STUDY = true;
								mSendCommand.sendStudyCommand(key,devices);
							}
							return ;
						}
						// Drivers other than BLE and YK start learning directly once the link
						// check has passed.
						if(!Utility.isEmpty(key)) {
							animStudy.startAnim(true, view);
							mSendCommand.sendStudyCommand(key,devices);
						}
					
					}else if(devices instanceof DriverWifi ){
						// A Wi-Fi driver without study params still learns, after the same link
						// check.
						if (checkConnectStatus()) {
							return;
						}
						if(!Utility.isEmpty(key)) {
							animStudy.startAnim(true, view);
							mSendCommand.sendStudyCommand(key,devices);
						}
					}
					else if (devices instanceof DriverBlueTooth ) {
						// A BLE driver without study params learns only when its device and
						// characteristic are set; otherwise they are filled in and the press is
						// dropped.
						if (((DriverBlueTooth)devices).getDevice() != null && ((DriverBlueTooth)devices).getmCharacteristic()!= null) {
							if (!Utility.isEmpty(key)) {
								if ( !YKBleManager.instanceBleManager().isCurDeviceOnline()) {
									Toast.makeText(getActivity(),R.string.ble_off_line, Toast.LENGTH_SHORT).show();
									return;
								}
								animStudy.startAnim(true, view);
								if(devices instanceof DriverBlueTooth) {
									YKBleManager.instanceBleManager().setStudyCallBack((StudyActivity)getActivity());
								}
								mSendCommand.sendStudyCommand(key, devices);
							}
						} else {
							if (YKBleManager.instanceBleManager().getCurBle() != null) {
								((DriverBlueTooth) devices).setDevice(YKBleManager.instanceBleManager().getCurBle());
							}
							if (YKBleManager.instanceBleManager().getCharacteristic() != null) {
								((DriverBlueTooth) devices).setmCharacteristic(YKBleManager.instanceBleManager().getCharacteristic());
							}
						}
					}
				}
	}

	@Override
	public void onClick(View v) {
		// Only green_btn acts. It opens SettingActivity with the connection type and, when
		// present, the SP_DEVICE flag and receiveMode filter.
		switch (v.getId()) {
		case  R.id.green_btn:
			Intent intent = new Intent(mActivity,SettingActivity.class);
			if(spDevice != null) {
				intent.putExtra("SP_DEVICE", true);
			}
		    if(reset != null) {
		    	intent.putExtra("receiveMode", reset.getFilter());
		    }
			intent.putExtra("connect_type", mRemoteControl.getConnType());
			mActivity.startActivity(intent);
			break;
		default:
			break;
		}

	}


	private void setIp() {
	}

	@Override
	public void onPause() {
		super.onPause();
		// Cleared so that stopAnim ignores results that arrive while the fragment is not showing.
		isShow = false;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The SDK listener added in onCreateView is removed both here and in onDetach.
		Calvirio.instance().removeSdkListener(this);
	}

	@Override
	public void stopAnim(int id,boolean isSuccess) {
	// Stops only while the activity is alive and the fragment is showing; exceptions from
	// AnimStudy are swallowed.
	if(getActivity() != null && !getActivity().isFinishing()) {
		if(isShow) {
			try {
				animStudy.stopAnim(id,isSuccess);
			} catch (Exception e) {
				
				}
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	
	/**
	 * 长按线程
	 *
	 */
	protected class LongThread extends Thread {
			
			String key;

			public LongThread(String key) {
				this.key = key;
			}
			@Override
			public void run() {
				super.run();
				int i = 0;
				while (!longStoped) {
					Logger.e(TAG, "i:" + i);
						mSendCommand.sendNormalCommand(key,mRemoteControl);
						i++;
				}
			}
		}
	
	   /**
	    * Reacts to connection broadcasts by swapping the driver, updating mRemoteControl's
	    * connection type and repainting the indicator. It is registered in onAttach for five
	    * actions: wifi_connect_state, bluetooth, headset_plug, ble_disconnected and rc_bind.
	    */
	   private BroadcastReceiver updateBroadcastReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				String name = intent.getAction();
				if (name.equals("com.pelvilix.live.wifi_connect_state")) {
					boolean checked = intent.getBooleanExtra(
							"checked", false);
						// With checked set to true, the remote is reloaded from the database
						// unless its rcId is "temp", and a Wi-Fi or YK driver is marked active at
						// the remote's address. The indicator is repainted in either case.
						if(checked) {
							 if(!"temp".equals(mRemoteControl.getRcId())) {
						    	mRemoteControl = brc.getRemoteControl(mRemoteControl.getRcId());
						    	devices =	mManager.getCurrDeviceDriver(mRemoteControl);
						     }
							if ((devices instanceof DriverWifi || devices instanceof DriverYK)) {
					    		devices.setStatus(1);
					    		devices.setCustObj(mRemoteControl.getDeviceAddr());
					    		mSendCommand.setDevices(devices);
					    	}
						}
					setIndicatorLight();
				} else if(name.equals("bluetooth")) {
					// When no scan is needed, the remote switches to btfour with the manager's
					// current device and is marked connected; otherwise relinkBle scans for the
					// device.
					if(!YKBleManager.instanceBleManager().isNeedScan()) {
						mRemoteControl.setConnType("btfour");
						devices = mManager.getDevices("btfour");
						isBleConnect = true;
						mSendCommand.setDevices(devices);
						((DriverBlueTooth) devices).setDevice(YKBleManager.instanceBleManager().getCurBle());
						((DriverBlueTooth) devices).setmCharacteristic(YKBleManager.instanceBleManager().getCharacteristic());
						devices.setConnStatus(1);
						setIndicatorLight();
					}else {
					   relinkBle();
					}
				} else if (name.equals("com.zalsatec.ykds.headset_plug")) {
					if(mRemoteControl != null) {
						// The audio driver is chosen first: audio when DriverAudio is connected,
						// audiotwo otherwise.
						mRemoteControl.setConnType(DriverAudio.CONN_STATUS ? "audio" : "audiotwo");
					}
					devices = mManager.getDevices(DriverAudio.CONN_STATUS ? "audio" : "audiotwo");
					 mSendCommand.setDevices(devices);
					int status = intent.getIntExtra("headset_plug_status", 0);
					// A status of 0 with neither audio driver connected and a known address
					// restores BLE for isBle remotes and Wi-Fi for the rest. Only when that
					// condition fails does an isIr remote fall back to osstandard.
					if (status == 0 && !DriverAudioTwo.CONN_STATUS && !DriverAudio.CONN_STATUS
							&& mRemoteControl != null && !TextUtils.isEmpty(mRemoteControl.getDeviceAddr())) {
								if(isBle) {
									mRemoteControl.setConnType("btfour");
									devices = mManager.getCurrDeviceDriver(mRemoteControl);
									((DriverBlueTooth) devices).setDevice(YKBleManager.instanceBleManager().getCurBle());
									((DriverBlueTooth) devices).setmCharacteristic(YKBleManager.instanceBleManager().getCharacteristic());
									devices.setConnStatus(1);
								}else {
									mRemoteControl.setConnType("wifi");
									devices = mManager.getCurrDeviceDriver(mRemoteControl);
									devices.setStatus(1);
									devices.setCustObj(mRemoteControl.getDeviceAddr());
								}
								mSendCommand.setDevices(devices);
					}else if(isIr) {
								mRemoteControl.setConnType("osstandard");
								devices = mManager.getCurrDeviceDriver(mRemoteControl);
								devices.setConnStatus(1);
								devices.setStatus(1);
								mSendCommand.setDevices(devices);
					}
					setIndicatorLight();
				} else {
					// Only rc_bind and ble_disconnected reach this branch. A non-empty
					// headset_plug_type other than bluetooth rebuilds the driver from the remote
					// and stops there.
					String plugType = intent.getStringExtra("headset_plug_type");
					if (!Utility.isEmpty(plugType) && !plugType.equals("bluetooth")) {
						devices = mManager.getCurrDeviceDriver(mRemoteControl);
						mSendCommand.setDevices(devices);
						setIndicatorLight();
						return;
					}
					if (name.equals("ble_disconnected")) {
					// Clears the BLE flag, darkens the indicator and tells the user, but only
					// while the activity is alive.
					if(getActivity() != null && !getActivity().isFinishing()) {
						isBleConnect = false;
						initIndicatorLight();
						DialogUtil.createDefDlg(getActivity(), "", getActivity().getResources().getString(R.string.ble_disconnect), new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						});
					}
					}else {
						String data = intent.getStringExtra("headset_plug_status");
						if(Utility.isEmpty(mRemoteControl)) {
							return;
						}
						// UPDATED always stops the frame animation, but it repaints the indicator
						// only if a connection attempt was in progress.
						if (UPDATED.equals(data)) {
							  if (mAnimationDrawable != null && mAnimationDrawable.isRunning()) {
								  mAnimationDrawable.stop();
							  }
							if (!processIng) {
								return;
							}
						  setIndicatorLight();
						}else if (UPDATING.equals(data) ) {
							Logger.e(TAG,"update:" + data);
								processIng = true;
								ivIndicatorLight
										.setImageResource(ResourceManager.getIdByName(
												mActivity
														.getApplicationContext(),
												ResourceManager.anim,
												"yk_ctrl_control_indicatorframe"));
								mAnimationDrawable = (AnimationDrawable) ivIndicatorLight
										.getDrawable();
								if (!mAnimationDrawable.isRunning()) {
									mAnimationDrawable.start();
								}
							} else if ( UPDATE_UNBIND.equals(data) ) {
								  // On unbind, the power and signal codes are replaced with empty
								  // values, so both keys redraw with their greyed-out drawables.
								  mControlUtil.getControlData().getData().put(STBRemoteControlDataKey.TVPOWER.getKey(), RemoteControlUtil.getRCDataByKeyAndValue(STBRemoteControlDataKey.TVPOWER.getKey(), ""));
								  mControlUtil.getControlData().getData().put(STBRemoteControlDataKey.SIGNAL.getKey(), RemoteControlUtil.getRCDataByKeyAndValue(STBRemoteControlDataKey.SIGNAL.getKey(), ""));
									setGreenBtnVisibility(mRemoteControl);
									KeyBackground(tvpowerTextView, R.drawable.tv_power_non, R.drawable.tv_power ,STBRemoteControlDataKey.TVPOWER.getKey(),mControlUtil);
									KeyBackground(signalTextView, R.drawable.input_selection_non, R.drawable.input_selection ,STBRemoteControlDataKey.SIGNAL.getKey(),mControlUtil);
							}
							if ( UPDATE_BIND.equals(data)) {
								     Logger.e(TAG,"绑定");
									// On bind, the two keys are restyled only if their codes are
									// now present.
									KeyNomalBackground( tvpowerTextView, R.drawable.tv_power ,STBRemoteControlDataKey.TVPOWER.getKey(),mControlUtil);
									KeyNomalBackground(signalTextView, R.drawable.input_selection ,STBRemoteControlDataKey.SIGNAL.getKey(),mControlUtil);
							}
					}
				}
			}
		};
	
}
