/*
 * Shows a WiFi smart TV remote. When the view is created it looks up a saved device: without one
 * it embeds a WifiFindView search panel in wifiLl, and with one it builds a Control and shows the
 * device name in the title. Each remote button maps to an EventKey that send passes to the Control
 * when it reports a connection; otherwise send shows a toast and searches again. While the search
 * panel is present, the next click on a wired view only closes it. A device picked in the panel
 * returns through getWifiDevice, which sets the Control and removes the panel.
 */
package com.zalsatec.ykds.ctrl.wifi.smarttv;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.common.Utility;
import com.norvelor.live.R;
import com.zalsatec.wifi.conn.Control;
import com.zalsatec.wifi.model.EventKey;
import com.zalsatec.wifi.model.WifiDevice;
import com.zalsatec.ykds.ctrl.cache.CtrlDataUtils;
import com.zalsatec.ykds.ctrl.ui.widget.CustomButton;
import com.zalsatec.ykds.sys.utils.Logger;
import com.zalsatec.ykds.sys.utils.UiUtility;

/**
 * WIFI智能电视遥控器
 */
public class WifiSmartTVFrament extends Fragment implements View.OnClickListener,
		WifiFindView.WifiFindCallBack {
	private static final String TAG = WifiSmartTVFrament.class.getSimpleName();
	private Activity mActivity;
	protected Button top_left, top_right;
	protected TextView top_center;
	protected ImageView ivIndicatorLight;
	private CustomButton powerBtn;
	private Button volumeAddBtn, volumeReduceBtn;
	private CustomButton channelAddBtn, channelReduceBtn;
	private CustomButton upBtn, backtrackBtn, downBtn, menuBtn;
	private Button leftBtn, rightBtn;
	private CustomButton okBtn, bootBtn, tvMuteBtn;

	/**
	 * 查找设备
	 */
	private LinearLayout wifiLl;
	/**
	 * Non-null exactly while the search panel is attached to wifiLl; onClick and getWifiDevice set
	 * it to null after removing the view.
	 */
	private WifiFindView mWifiFindView;
	/**
	 * 设备信息
	 */
	private LinearLayout mainLl;
	private WifiDevice mWifiDevice;
	/**
	 * 控制者类
	 */
	private Control control;

	EventKey mEventKey;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		Logger.e(TAG, "onAttach");
		mActivity = activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Logger.e(TAG, "onCreate");
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Logger.i(TAG, "onCreateView");
		View contextView = inflater.inflate(
				R.layout.yk_ctrl_smart_tv_fragment, container, false);
		// initView must run first because initClass writes to the title, the indicator and wifiLl,
		// and binderEvent needs every button already found.
		initView(contextView);
		initClass();
		binderEvent();
		return contextView;
	}

	@Override
	public void onStart() {
		super.onStart();
		Logger.e(TAG, "onStart");
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	public void onPause() {
		super.onPause();
		// Calls Utility.onEventEnd with the key rc_learing_tvpanelout, using the mActivity stored
		// in onAttach as the context.
		Utility.onEventEnd(mActivity, "rc_learing_tvpanelout");
	}

	private void initView(View contextView) {
		top_left = (Button) contextView.findViewById(R.id.top_left);
		top_right = (Button) contextView.findViewById(R.id.top_right);
		top_center = (TextView) contextView.findViewById(R.id.top_center);
		top_left.setBackgroundResource(R.drawable.yk_ctrl_navigation_left_icon);

		ivIndicatorLight = (ImageView) contextView
				.findViewById(R.id.iv_indicatorLight);

		upBtn = (CustomButton) contextView.findViewById(R.id.up_btn);
		leftBtn = (Button) contextView.findViewById(R.id.left_btn);

		downBtn = (CustomButton) contextView.findViewById(R.id.down_btn);
		rightBtn = (Button) contextView.findViewById(R.id.right_btn);

		okBtn = (CustomButton) contextView.findViewById(R.id.ok_btn);
		menuBtn = (CustomButton) contextView.findViewById(R.id.menu_btn);
		bootBtn = (CustomButton) contextView.findViewById(R.id.boot_btn);
		backtrackBtn = (CustomButton) contextView
				.findViewById(R.id.backtrack_btn);

		volumeAddBtn = (Button) contextView.findViewById(R.id.volume_add_btn);
		volumeReduceBtn = (Button) contextView
				.findViewById(R.id.volume_reduce_btn);
		channelAddBtn = (CustomButton) contextView
				.findViewById(R.id.channel_add_btn);
		channelReduceBtn = (CustomButton) contextView
				.findViewById(R.id.channel_reduce_btn);
		tvMuteBtn = (CustomButton) contextView.findViewById(R.id.tv_mute_btn);

		wifiLl = (LinearLayout) contextView.findViewById(R.id.wifi_ll);
		mainLl = (LinearLayout) contextView.findViewById(R.id.main3_layout);

		ivIndicatorLight.setImageResource(R.drawable.yk_ctrl_wifi_icon);
		// mActivity comes from onAttach, which the fragment lifecycle runs before onCreateView.
		top_center.setText(mActivity.getString(R.string.smart_tv));
		powerBtn = (CustomButton) contextView.findViewById(R.id.power_btn);
		top_right.setVisibility(View.GONE);
	}

	protected void initClass() {
		// 获取电视信息
		mWifiDevice = CtrlDataUtils.getWifiDevice(mActivity);
		// 默认查找WIFI设备 如果没有
		if (Utility.isEmpty(mWifiDevice)) {
			findwifiDevices();
		} else {
			control = WifiDeviceUtils.getControl(mWifiDevice);
			setViewValue(mWifiDevice);
		}
	}

	/**
	 * 查找设备
	 */
	private void findwifiDevices() {
		// The null check keeps repeated refreshes or failed key presses from stacking a second
		// panel while one is already shown.
		if (Utility.isEmpty(mWifiFindView)) {
			mWifiFindView = new WifiFindView(mActivity);
			// The search starts before the panel is attached; the callback is set afterwards,
			// which is enough because it fires only on a list click after the timeout.
			mWifiFindView.setFindViewShow();
			mWifiFindView.setWifiFindCallBack(this);
			wifiLl.addView(mWifiFindView.getConvertView());
		}
	}

	private void setViewValue(WifiDevice wifiDevice) {
		Logger.e(TAG, "wifiDevice:" + wifiDevice);
		// The title becomes the smart TV string, a dash and the name, so a name "Living" gives
		// "<smart_tv>-Living"; the blue icon replaces the plain WiFi icon.
		String typeName = mActivity.getString(R.string.smart_tv) + "-";
		typeName = typeName + wifiDevice.getName();
		top_center.setText(typeName);
		ivIndicatorLight.setImageResource(R.drawable.yk_ctrl_wifi_blue_icon);
	}

	private void binderEvent() {
		backtrackBtn.setOnClickListener(this);
		tvMuteBtn.setOnClickListener(this);
		volumeAddBtn.setOnClickListener(this);
		volumeReduceBtn.setOnClickListener(this);
		channelAddBtn.setOnClickListener(this);
		channelReduceBtn.setOnClickListener(this);
		okBtn.setOnClickListener(this);
		upBtn.setOnClickListener(this);
		leftBtn.setOnClickListener(this);
		downBtn.setOnClickListener(this);
		rightBtn.setOnClickListener(this);
		menuBtn.setOnClickListener(this);
		bootBtn.setOnClickListener(this);
		powerBtn.setOnClickListener(this);
		top_center.setOnClickListener(this);
		top_left.setOnClickListener(this);
		// mainLl is wired too, so a tap on the empty remote area reaches onClick and can dismiss
		// the search panel.
		mainLl.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		// 查找界面显示时，点击其他区域关闭查找界面
		if (!Utility.isEmpty(mWifiFindView)
				&& view.getId() != wifiLl.getId()) {
			wifiLl.removeView(mWifiFindView.getConvertView());
			mWifiFindView = null;
			return;
		}

		int id = view.getId();
		if (id == R.id.volume_add_btn) { // 音量加
			send(EventKey.VOLUME_UP);
		} else if (id == R.id.volume_reduce_btn) { // 音量减
			send(EventKey.VOLUME_DOWN);
		} else if (id == R.id.backtrack_btn) { // 返回
			send(EventKey.BACK);
		} else if (id == R.id.up_btn) { // 上
			send(EventKey.PAD_UP);
		} else if (id == R.id.left_btn) { // 左
			send(EventKey.PAD_LEFT);
		} else if (id == R.id.down_btn) { // 下
			send(EventKey.PAD_DOWN);
		} else if (id == R.id.right_btn) { // 右
			send(EventKey.PAD_RIGHT);
		} else if (id == R.id.ok_btn) { // 确认
			send(EventKey.PAD_CENTER);
		} else if (id == R.id.menu_btn) { // 菜单
			send(EventKey.MENU);
		} else if (id == R.id.boot_btn) { // 首页
			send(EventKey.HOME);
		} else if (id == R.id.power_btn) { // 电源
			send(EventKey.POWER);
		} else if (id == R.id.top_center) { // 刷新
			findwifiDevices();
		} else if (id == R.id.top_left) { // 返回
			mActivity.onBackPressed();
		} else if (id == R.id.tv_mute_btn) { // 静音
			send(EventKey.MUTE);
		} else if (id == R.id.channel_add_btn) { // 频道加
			send(EventKey.CHANNEL_UP);
		} else if (id == R.id.channel_reduce_btn) { // 频道减
			send(EventKey.CHANNEL_DOWN);
		}

	}

	/**
	 * 发送按键
	 * 
	 * @param key
	 *            按键
	 */
	private void send(EventKey key) {
		// isEmpty covers a Control that was never created; isConnStatus must also be true before
		// the key is sent and playVibrate is called.
		if (!Utility.isEmpty(control) && control.isConnStatus()) {// 设备连接上
			control.sendKey(key);
			UiUtility.playVibrate(mActivity);
		} else {//未检测到设备连接，重新查找设备
			Toast.makeText(mActivity, "尚未连接智能电视设备", Toast.LENGTH_LONG).show();
			// After the toast, a new search panel opens unless one is already showing.
			findwifiDevices();
		}
	}

	@Override
	public void getWifiDevice(WifiDevice wifiDevice) {
		// Called from WifiFindView's item click, after the device has been saved and the update
		// broadcast sent.
		mWifiDevice = wifiDevice;
		// 获取设备信息 设置控制者类型
		control = WifiDeviceUtils.getControl(mWifiDevice);
		setViewValue(mWifiDevice);
		// mWifiFindView is non-null here because only a panel created by findwifiDevices carries
		// this callback; clearing it lets the next search build a new panel.
		wifiLl.removeView(mWifiFindView.getConvertView());
		mWifiFindView = null;
	}
}
