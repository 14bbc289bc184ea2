/*
 * Shows a Bluetooth remote-accessory connection screen that lists already bonded devices whose
 * trimmed, lower-cased name is a substring of "blk,kukan,calvirio". A search button starts
 * discovery, and a broadcast receiver appends matching results to the same list. Tapping an item
 * calls connDevice, which asks BluetoothControlService to connect. The service reports back
 * through mHandler, registered in onCreate, with message 4 on success or 5 on failure; the handler
 * updates the adapter and the indicator image. The next-step button proceeds only when the adapter
 * reports a connected device, saving its address and resetting DeviceCtrl before opening
 * device-type selection.
 */
package com.norvelor.live.activity;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.norvelor.live.R;
import com.norvelor.live.RequestUrl;
import com.norvelor.live.PelvilixActivityManager;
import com.norvelor.live.ctrl.adapter.PairedDevicesAdapter;
import com.norvelor.live.ctrl.entities.CtrlDevice;
import com.norvelor.live.devices.DeviceCtrl;
import com.zalsatec.ykds.ctrl.driver.bluetooth.BluetoothControlService;
import com.norvelor.live.statistics.StasContants;
import com.norvelor.live.statistics.StasManager;
import com.norvelor.live.utils.DataUtils;
import com.norvelor.live.utils.ProgressDialogUtils;
import com.norvelor.live.utils.UiUtility;
import com.norvelor.live.utils.Utility;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class BluetoothConnectActivity extends Activity implements View.OnClickListener, PairedDevicesAdapter.IConnDevice {
	/**
	 * Shared by setData (bonded devices), the receiver (discovered devices) and the adapter, which
	 * displays this same list instance.
	 */
	private List<CtrlDevice> mPairedDeviceslist = new ArrayList<CtrlDevice>();
	private BluetoothAdapter mBluetoothAdapter;
	
	private TextView tvPrompt, showHead;
	private Button nextStep, helpBtn;
	private ImageView imgview, iv;
	private AnimationDrawable mAnimationDrawable;
	private Button searchBtn;
	private ProgressDialogUtils mDialog;
	/**
	 * Cleared at the start of each discovery and set by handler message 0; if it is still false
	 * when discovery finishes, a "none found" toast appears.
	 */
	private boolean isNewSearch = false;
	private PairedDevicesAdapter mPairedDevicesAdapter;
	/**
	 * The item most recently passed to connDevice; message 4 marks it as connected in the adapter.
	 */
	private CtrlDevice operatorDevice = null;
	private ListView pairedListView ;
	private Button moreChoice;
	private String connectType;
	protected String TAG = BluetoothConnectActivity.class.getSimpleName();
	private boolean processIng = false;
	/**
	 * Default label; setData overwrites it for "btfour" and "bttwo", and it is spliced into the
	 * prompts, the search button, the dialog text and the next-step toast.
	 */
	String type = "遥控大师2.0";//默认为遥控2.0连接
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PelvilixActivityManager.getScreenManager().pushCtrActivity(this);
		setContentView(R.layout.act_bluetooth_connect);
		initView();
		setData();
		setListener();
		// Routes connection results (messages 4 and 5) from the service to this activity's
		// handler; mHandler is a field initializer, so it exists before onCreate runs.
		BluetoothControlService.getInstance().setmHandler(mHandler);
	}

	private void initView() {
		TextView topCenter = (TextView) findViewById(R.id.top_center);
		topCenter.setText("遥控连接设置");
		ImageView iv_indicatorlight = (ImageView) findViewById(R.id.iv_indicatorLight);
		iv_indicatorlight.setVisibility(View.GONE);
		imgview = (ImageView) findViewById(R.id.imgview);
		tvPrompt = (TextView) findViewById(R.id.tv_prompt);
		nextStep = (Button) findViewById(R.id.next_step);
		moreChoice = (Button) findViewById(R.id.more_choice);
		helpBtn = (Button) findViewById(R.id.top_right);
		showHead = (TextView) findViewById(R.id.head);
		searchBtn = (Button) findViewById(R.id.search);
		// Replaces the list created by the field initializer before anything has used it; every
		// later reader shares this instance.
		mPairedDeviceslist = new ArrayList<CtrlDevice>();
		mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		pairedListView = (ListView) findViewById(R.id.paired_devices);
		// Only discovery events are received; registration here must stay paired with the
		// unregister in onDestroy.
		IntentFilter filter = new IntentFilter();
		filter.addAction(BluetoothDevice.ACTION_FOUND);
		filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
		// 注册监听事件
		registerReceiver(mReceiver, filter);
	}

	@Override
	protected void onDestroy() {
		// 移除监听事件
		unregisterReceiver(mReceiver);
		super.onDestroy();
	}

	private void setData() {
		// connectType drives the image, label and help URL; values other than "btfour" or "bttwo"
		// keep the defaults.
		connectType = DataUtils.getKeyStrValue(this,DataUtils.DEVICE_CONNECT_TYPE);
		String textPrompt = "“%S”是由示例公司出品的蓝牙2.0转红外遥控的配件,请确保设备已通电,绿色指示灯会闪烁,并放置于被遥控设备前";
		String textHead = "确保配件已通电，绿色指示灯会闪烁，并放置于被遥控设备前，选择“连接”已匹配的配件，或者搜索新的“%S”配件进行蓝牙配对。";
		String textSearch = "搜索%S";
		imgview.setImageResource(R.drawable.bg_bluetooth_connect);
		
		if (connectType.equals("btfour")) {
			type = "遥控贴";
			imgview.setImageResource(R.drawable.bg_bluetooth_connect);
		}
		if (connectType.equals("bttwo")) {
			type = "遥控大师2.0";
			imgview.setImageResource(R.drawable.icon_bttwo);
		}
		// Each "%S" is replaced literally with type via String.replace, not through a format call.
		tvPrompt.setText(textPrompt.replace("%S", type));
		showHead.setText(textHead.replace("%S", type));
		searchBtn.setText(textSearch.replace("%S", type));
		mDialog = new ProgressDialogUtils(this, "搜索" + type + "......");
		Set<BluetoothDevice> pairedDevices = mBluetoothAdapter.getBondedDevices();
		if (pairedDevices.size() > 0) {
			for (BluetoothDevice device : pairedDevices) {
				if (Utility.isEmpty(device.getName())){
					continue;
				}
				// A substring test, not an exact match: "Kukan " becomes "kukan" and passes, and
				// so would a fragment such as "an". Empty names are skipped first, which also
				// keeps trim from running on null.
				if ("blk,kukan,calvirio".contains(device.getName().trim().toLowerCase())) {
					CtrlDevice ctrlDevice = new CtrlDevice();
					ctrlDevice.setAddr(device.getName() + "  " + device.getAddress());
					// Status 1 when this bonded address equals BluetoothControlService.deviceName,
					// otherwise 0; discovered unbonded devices get -1 in the receiver.
					if(device.getAddress().equals(BluetoothControlService.deviceName)){
						ctrlDevice.setStatus(1);
					}else{
						ctrlDevice.setStatus(0);
					}
					// The raw BluetoothDevice is kept so connDevice and next_step can cast it
					// back.
					ctrlDevice.setObj(device);
					mPairedDeviceslist.add(ctrlDevice);
				}
			}
		}
			
		mPairedDevicesAdapter = new PairedDevicesAdapter(this,mPairedDeviceslist);
		mPairedDevicesAdapter.setIConnDevice(this);
		pairedListView.setAdapter(mPairedDevicesAdapter);
	}

	/**
	 * If Bluetooth is off, requests enabling (request code 2, handled in onActivityResult) and
	 * returns without scanning. Otherwise it shows the progress dialog and restarts discovery,
	 * cancelling any running scan first.
	 */
	private void doDiscovery() {
		if (!Utility.isEmpty(mBluetoothAdapter)) {
			if (!mBluetoothAdapter.isEnabled()) {
				Intent enableIntent = new Intent(
				BluetoothAdapter.ACTION_REQUEST_ENABLE);
				startActivityForResult(enableIntent, 2);
			} else {
			      // 显示搜索进度框
			      mDialog.sendMessage(1);
					isNewSearch = false;
					// 取消继续搜索
					if (mBluetoothAdapter.isDiscovering()) {
						mBluetoothAdapter.cancelDiscovery();
					}
				mBluetoothAdapter.startDiscovery();
			}

		}
	}


	private void setListener() {
		nextStep.setOnClickListener(this);
		moreChoice.setOnClickListener(this);
		searchBtn.setOnClickListener(this);
		helpBtn.setOnClickListener(this);
	}



	// 点击返回
	public void clickLeft(View view) {
		this.onBackPressed();
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.more_choice:
			intent.setClass(this, SelectDriverActivity.class);
			intent.putExtra("comefrom", "IrConnectActivity");
			startActivity(intent);
			break;
		case R.id.next_step:
			//判断是否连接，连接则跳转到设备类型选择页面，未连接则弹出提示
			CtrlDevice ctrlDevice = mPairedDevicesAdapter.getConnCtrlDevice();
			if(!Utility.isEmpty(ctrlDevice)){
				BluetoothDevice bluetoothDevice = (BluetoothDevice) ctrlDevice.getObj();
				// The address is saved and DeviceCtrl is reset with this handler before
				// navigating, so the next screen starts from this device.
				DataUtils.setKeyValue(getApplicationContext(),DataUtils.CONN_DEVICEADDR, bluetoothDevice.getAddress());
				DeviceCtrl.getInstance(getApplicationContext(),mHandler)
						  .resetDevice(getApplicationContext(),mHandler);
				intent.setClass(this,SelectDeviceTypeActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			} else {
				UiUtility.showToast(getApplicationContext(),"请选择连接"+type+"后，再点击下一步");
			}
			break;
		case R.id.search:
			doDiscovery();
			break;
		case R.id.top_right:
			// help_url stays empty for any connect type other than the two handled here, and that
			// empty value is still passed to the web view and the log.
			String help_url = "";
			if(connectType.equals("bttwo")){
				help_url = RequestUrl.HELP_ONE_BT;
			} else if (connectType.equals("btfour")) {
				help_url = RequestUrl.HELP_ONE_BT;
			}
			UiUtility.forwardWebViewAct(this, "帮助", help_url);
			StasManager.addActionLog(StasContants.MODULE_CTRL, "app_help", help_url);
			break;

		default:
			break;
		}
	}

	/**
	 * Returns true only if Bluetooth is already on; otherwise it launches the enable request with
	 * code 2 and returns false, so the user must tap again after enabling.
	 */
	public boolean openBlueService() {
		boolean enale = true;
		if (!mBluetoothAdapter.isEnabled()) {
			Intent enableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
			startActivityForResult(enableIntent, 2);
			enale = false;
		}
		return enale;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request code 2 is handled; a declined request shows nothing.
		switch (requestCode) {
		case 2:
			// 判断蓝牙是否启动成功
			if (resultCode == Activity.RESULT_OK) {
				UiUtility.showToast(this, R.string.open_blue_success);
			}
			break;
		default:
			break;
		}
	}

	private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// 如果搜到设备的话
			if (BluetoothDevice.ACTION_FOUND.equals(action)) {
				// Bonded devices are ignored here because setData already listed them.
				BluetoothDevice device = intent
						.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
				// 如果当前设备没有被配对,并且名字不为空的话就往队列中添加一条数据
				if (device.getBondState() != BluetoothDevice.BOND_BONDED){
					if(Utility.isEmpty(device.getName())){
						return;
					}
					// Same name filter as setData, so search results and bonded entries follow one
					// rule.
					if("blk,kukan,calvirio".contains(device.getName().trim().toLowerCase())){
						String addr = device.getName() + "   " + device.getAddress();
						CtrlDevice ctrlDevice = new CtrlDevice();
						ctrlDevice.setAddr(addr);
						ctrlDevice.setObj(device);
						ctrlDevice.setStatus(-1);
						// 如果该设备之前没被搜到过的话就添加到队列中
						if (!mPairedDeviceslist.contains(ctrlDevice)){
							mPairedDeviceslist.add(ctrlDevice);
							mHandler.sendEmptyMessage(0);
						}
					}
				}
			} else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
				// 关闭搜索进度框
				mDialog.sendMessage(-1);
				// isNewSearch was reset in doDiscovery, so this fires when the scan added nothing.
				if(!isNewSearch){
					UiUtility.showToast(context, getResources().getString(R.string.none_found));
				}
			}
		}
	};

	@Override
	public void connDevice(CtrlDevice ctrlDevice, View view) {
		// operatorDevice is recorded even when the method returns early. The null check comes
		// first so openBlueService never touches a null adapter.
		operatorDevice = ctrlDevice;
		//连接时检测蓝牙是否开启，如果未开启必需点击开启蓝牙才能连接
		if(mBluetoothAdapter == null || processIng || !openBlueService())
			return;
		BluetoothDevice device = (BluetoothDevice) ctrlDevice.getObj();
		BluetoothControlService.getInstance().connect(device);
		// The clicked view must be an ImageView; its image becomes a frame animation that plays
		// until updateConnStatus swaps in a result image.
		iv = (ImageView) view;
		iv.setImageResource(R.anim.control_indicatorframe);
		mAnimationDrawable = (AnimationDrawable) iv.getDrawable();
		//开始帧动画
		mAnimationDrawable.start();
	}

	/**
	 * Clears processIng, then stops the animation if no indicator view was captured, or else sets
	 * the indicator green (success) or dark (failure); finally it toasts showValue.
	 */
	protected void updateConnStatus(boolean connStatus,String showValue) {
		processIng = false;
		if(Utility.isEmpty(iv)){
			if (mAnimationDrawable != null && mAnimationDrawable.isRunning())
			   mAnimationDrawable.stop();
		} else {
			if (connStatus){
				 iv.setImageResource(R.drawable.green_indicator);
			}
			else{
				iv.setImageResource(R.drawable.indicatordark);
			}
		}
		UiUtility.showToast(this, showValue);
	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			String showValue = "";
			switch (msg.what) {
			case 0:
				isNewSearch = true;// 标记该次搜索到设备
				// Builds the adapter if message 0 arrives before one exists, so the list can still
				// be shown.
				if (mPairedDevicesAdapter == null) {
					mPairedDevicesAdapter = new PairedDevicesAdapter(getApplicationContext(), mPairedDeviceslist);
					mPairedDevicesAdapter.setIConnDevice(BluetoothConnectActivity.this);
					pairedListView.setAdapter(mPairedDevicesAdapter);
				}
				mPairedDevicesAdapter.notifyDataSetChanged();
				break;
			case 4:
				// Message 4 carries the device name under "device_name", while message 5 carries
				// its text under "toast".
				showValue = (String) msg.getData().get("device_name");
				String toast = "连接到" + showValue;
				mPairedDevicesAdapter.updateData(operatorDevice);
				updateConnStatus(true, toast);
				break;
			case 5:
				// Passing null clears the adapter's connected item, so next_step refuses to
				// proceed until a new connection succeeds.
				mPairedDevicesAdapter.updateData(null);
				showValue = (String) msg.getData().get("toast");
				updateConnStatus(false, showValue);
				break;
			}
		}
	};
	
	@Override
	protected void onResume() {
		super.onResume();
		// Paired with Utility.onPause in onPause.
		Utility.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		Utility.onPause(this);
	}
}
