/*
 * Runs a timed LAN search for smart TV devices and shows it as one of three panels (searching,
 * found or not found), with only one visible at a time. setFindViewShow starts a rotating radar
 * and the search manager's control point, then queues a timeout. While the search runs,
 * deviceAdded collects devices into a list that the adapter shares. When the timeout message
 * arrives, the search stops and the panel switches to the failure view if the list is empty,
 * otherwise to the device list. Choosing a device saves it, broadcasts an update and hands it to
 * the registered callback.
 */
package com.zalsatec.ykds.ctrl.wifi.smarttv;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.common.Utility;
import com.norvelor.live.R;
import com.zalsatec.wifi.exception.WifiSearchException;
import com.zalsatec.wifi.model.WifiDevice;
import com.zalsatec.wifi.search.WifiSearchDeviceState;
import com.zalsatec.wifi.search.WifiSearchManager;
import com.zalsatec.wifi.search.WifiUtil;
import com.zalsatec.ykds.ctrl.cache.CtrlDataUtils;

import java.util.ArrayList;
import java.util.List;

import org.cybergarage.upnp.Device;
import org.cybergarage.upnp.ssdp.SSDPPacket;

/**
 * 查找设备
 */
public class WifiFindView implements WifiSearchDeviceState {
	private LayoutInflater inflater;
	private Context context;
	private View convertView;

	private RelativeLayout findRl;
	private ImageView ivRadar;
	private RelativeLayout findSucess;
	private Button seachBtn;
	private ListView lv;
	private RelativeLayout findFail;
	private TextView tvWifiHelp;
	private Button findBtn;
	private RotateAnimation animation;
	private WifiFindCallBack wifiFindCallBack;

	private WifiDevicesAdapter mWifiDevicesAdapter;
	/**
	 * Filled only by deviceAdded and never cleared here, so devices from an earlier search remain
	 * after a retry; the adapter and the item click both index this same list.
	 */
	private List<WifiDevice> wifiDevices = new ArrayList<WifiDevice>();
	private WifiSearchManager searchManager;
	/**
	 * TIME_OUT is the message code the handler reacts to, and time is the search window in
	 * milliseconds before results are shown.
	 */
	private final int TIME_OUT = 1;
	private int time = 4000;

	public WifiFindView(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);

		convertView = inflater.inflate(R.layout.yk_ctrl_smart_find, null);
		init(convertView);
	}

	public View getConvertView() {
		return convertView;
	}

	private void init(View convertView) {
		findRl = (RelativeLayout) convertView.findViewById(R.id.find_rl);
		ivRadar = (ImageView) convertView.findViewById(R.id.iv_radar);

		findSucess = (RelativeLayout) convertView
				.findViewById(R.id.find_sucess);
		lv = (ListView) convertView.findViewById(R.id.lv);
		seachBtn = (Button) convertView.findViewById(R.id.seach_btn);

		findFail = (RelativeLayout) convertView.findViewById(R.id.find_fail);
		tvWifiHelp = (TextView) convertView.findViewById(R.id.tv_wifi_help);
		tvWifiHelp.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);// 不加粗的下划线
		findBtn = (Button) convertView.findViewById(R.id.find_btn);

		searchManager = new WifiSearchManager(context);
		searchManager.setState(this);

		// Spins from 0 to 359 degrees about the image centre, two seconds per turn, repeating
		// until clearAnimation runs in the timeout handler.
		animation = new RotateAnimation(0, 359, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		animation.setRepeatCount(Animation.INFINITE);// 设置重复次数
		animation.setDuration(2*1000);// 设置动画持续时间
		LinearInterpolator reverseInterpolator = new LinearInterpolator();
		// 匀速旋转
		animation.setInterpolator(reverseInterpolator);
	}

	/**
	 * 查找
	 */
	public void setFindViewShow() {
		findRl.setVisibility(View.VISIBLE);
		findSucess.setVisibility(View.GONE);
		findFail.setVisibility(View.GONE);
		startFind();
	}

	/**
	 * 查找 成功
	 */
	public void setFindSucessViewShow() {
		findRl.setVisibility(View.GONE);
		findSucess.setVisibility(View.VISIBLE);
		findFail.setVisibility(View.GONE);
		seachBtn.setOnClickListener(mOnClickListener);
		// The adapter is built once over wifiDevices; later calls pass the same list back so the
		// list view refreshes.
		if (Utility.isEmpty(mWifiDevicesAdapter)) {
			mWifiDevicesAdapter = new WifiDevicesAdapter(context, wifiDevices);
		} else {
			mWifiDevicesAdapter.setDeviceList(wifiDevices);
		}
		lv.setAdapter(mWifiDevicesAdapter);
		lv.setOnItemClickListener(mOnItemClickListener);

	}

	/**
	 * 查找失败
	 */
	public void setFindFailViewShow() {
		findRl.setVisibility(View.GONE);
		findSucess.setVisibility(View.GONE);
		findFail.setVisibility(View.VISIBLE);

		findBtn.setOnClickListener(mOnClickListener);
		tvWifiHelp.setOnClickListener(mOnClickListener);
	}

	/**
	 * 开始查找设备
	 */
	private void startFind() {
		ivRadar.startAnimation(animation);
		// The timeout is queued before the control point starts, so results appear after time ms
		// even when startControlPoint throws and the exception is only printed.
		mHandler.sendEmptyMessageDelayed(TIME_OUT, time);
		try {
			searchManager.startControlPoint();
		} catch (WifiSearchException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 超时后停止查找并显示查找结果
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			if (msg.what == TIME_OUT) {
				ivRadar.clearAnimation();
				searchManager.stopControlPoint();
				// No collected device leads to the failure panel with its retry button; one or
				// more leads to the list.
				if (Utility.isEmpty(wifiDevices)) {
					setFindFailViewShow();
				} else {
					setFindSucessViewShow();
				}
			}
		};
	};

	public interface WifiFindCallBack {
		public void getWifiDevice(WifiDevice wifiDevice);
	}

	public void setWifiFindCallBack(WifiFindCallBack wifiFindCallBack) {
		this.wifiFindCallBack = wifiFindCallBack;
	}

	private View.OnClickListener mOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			int id = view.getId();
			// Only the two retry buttons restart the search; other views wired to this listener,
			// such as the help text, fall through with no action.
			if (id == R.id.seach_btn || id == R.id.find_btn) {
				setFindViewShow();
			}

		}
	};
	private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			WifiDevice wifiDevice = wifiDevices.get(position);

			// Without a registered callback the click is ignored and nothing is saved.
			if (!Utility.isEmpty(wifiFindCallBack)) {
				Toast.makeText(context, "此设备已连接上", Toast.LENGTH_LONG).show();
				//设置wifi数据
				CtrlDataUtils.setWifiDevice(context,wifiDevice);
				//发送广播刷新电源指示灯状态
				Intent intent = new Intent(WifiTabFragment.UPDATE_WIFIDATA);
        		// The device is stored before the broadcast goes out and before the callback
        		// receives the same object.
        		context.sendBroadcast(intent);
				wifiFindCallBack.getWifiDevice(wifiDevice);
			}
		}
	};

	@Override
	public void deviceNotifyReceived(SSDPPacket packet) {

	}

	@Override
	public void deviceAdded(Device device) {
		WifiDevice wifiDevice = WifiUtil.getWifiDevice(device);

		// contains relies on WifiDevice.equals, so a device reported twice is added only once when
		// equals matches.
		if (!wifiDevices.contains(wifiDevice)) {
			wifiDevices.add(wifiDevice);
		}
	}

	@Override
	public void deviceRemoved(Device device) {

	}
}
