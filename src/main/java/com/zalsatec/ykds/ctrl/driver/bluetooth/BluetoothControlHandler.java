/*
 * Routes messages from the Bluetooth and infrared-learning layers to the UI, choosing the case by
 * msg.what. Learned-code data is stored in the static CtrlContants.dataByte with CtrlContants.zip
 * set to 2, and the event code is then forwarded to showContent on the HandlerServer. When there
 * is no HandlerServer, timeouts and 1002 go instead to the OneKeyMatchFragment of a
 * NewMatchActivity. Connection-state messages (what 1, state in arg1) become calls on the
 * IBluetoothConnected manager. The two-argument constructor or setBluetoothControlConnectManage
 * must supply that manager before such messages arrive.
 */
package com.zalsatec.ykds.ctrl.driver.bluetooth;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.common.Utility;
import com.zalsatec.ykds.ctrl.CtrlContants;
import com.zalsatec.ykds.ctrl.driver.service.ControlHandler;
import com.zalsatec.ykds.ctrl.iclass.IBluetoothConnected;
import com.zalsatec.ykds.ctrl.model.RemoteControl;
import com.zalsatec.ykds.ctrl.ui.act.NewMatchActivity;
import com.zalsatec.ykds.ctrl.ui.fragment.OneKeyMatchFragment;
import com.zalsatec.ykds.sys.utils.Logger;
import com.zalsatec.ykds.sys.utils.ResourceManager;
import com.zalsatec.ykds.sys.utils.UiUtility;

import et.song.jni.ir.ETIR;

/**
 * Customized Handler
 * 
 * 
 */

public class BluetoothControlHandler extends Handler {

	public static final int ANGDA_GETED_MESSAGE = 0;

	public static final String DEVICE_NAME = "device_name";

	public static final int ANGDA_TIME_OUT = 255;

	private Activity mActivity;

	/**
	 * getDefaultAdapter returns null on hardware without Bluetooth, which is why the
	 * enable-request branch checks it first.
	 */
	private BluetoothAdapter mBluetoothAdapter;

	private IBluetoothConnected mBluetoothControlConnectManage;

	private ControlHandler.HandlerServer handlerServer;

	private RemoteControl control;

	public RemoteControl getControl() {
		return control;
	}

	public void setControl(RemoteControl control) {
		this.control = control;
	}

	public BluetoothControlHandler(Activity activity,
			IBluetoothConnected bluetoothControlConnectManage) {
		this.mActivity = activity;
		this.mBluetoothControlConnectManage = bluetoothControlConnectManage;
		this.mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
	}

	public Activity getmActivity() {
		return mActivity;
	}

	/**
	 * Leaves mBluetoothControlConnectManage null, so what-1 state messages would throw until the
	 * setter is called.
	 */
	public BluetoothControlHandler(Activity activity) {
		this.mActivity = activity;
		this.mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
	}

	public void setBluetoothControlConnectManage(
			IBluetoothConnected bluetoothControlConnectManage) {
		this.mBluetoothControlConnectManage = bluetoothControlConnectManage;
	}

	public void setHandlerServer(ControlHandler.HandlerServer handlerServer) {
		this.handlerServer = handlerServer;
	}

	public ControlHandler.HandlerServer getHandlerServer() {
		return handlerServer;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		// =========== ANGDA ===================================
		case ANGDA_GETED_MESSAGE:
			// Decodes a learned infrared code only when Utility.isEmpty reports a handlerServer;
			// otherwise the message is ignored.
			if (!Utility.isEmpty(handlerServer)) {
				byte[] data = (byte[]) msg.obj;
				try {
					// The first 110 received bytes go into a 112-byte buffer whose last two bytes
					// stay zero. A shorter array throws inside the try and is only logged.
					byte[] info = new byte[112];
					for (int i = 0; i < 110; i++) {
						info[i] = data[i];
					}
					CtrlContants.dataByte = Utility.byte2Str(ETIR.StudyCode(
							info, 112));
					CtrlContants.zip = 2;
				} catch (Exception e) {
					Logger.i("BlueTooth", e.getMessage());
				}
				// Runs even when decoding failed, so the listener may read a dataByte left over
				// from an earlier message.
				handlerServer.showContent(ANGDA_GETED_MESSAGE, null);
			}
			break;
		case 2:
			// 读到了 做进度条
			if (!Utility.isEmpty(handlerServer)) {
				byte[] data = (byte[]) msg.obj;
				handlerServer.showContent(2, data);
			}
			break;
		case ANGDA_TIME_OUT:
		// 1003 is reported to listeners as ANGDA_TIME_OUT, so they cannot tell the two apart.
		case 1003:
			// 读取超时
			if (!Utility.isEmpty(handlerServer)) {
				handlerServer.showContent(ANGDA_TIME_OUT, null);
			} else {
				if (null != mActivity && mActivity instanceof NewMatchActivity) {
					OneKeyMatchFragment oneKeyFragment = (OneKeyMatchFragment) ((NewMatchActivity) mActivity)
							.getOneKeyFragment();
					if (null != oneKeyFragment) {
						// msg.obj must be a String or null here, or the cast throws
						// ClassCastException.
						CtrlContants.dataByte = (String) msg.obj;
						CtrlContants.zip = 2;
						oneKeyFragment
								.showContent(ANGDA_TIME_OUT, null);
					}
				}
			}
			break;
		case 1002:
			if (!Utility.isEmpty(handlerServer)) {
				// The String payload is stored globally and also passed directly as the
				// showContent argument.
				CtrlContants.dataByte = (String) msg.obj;
				CtrlContants.zip = 2;
				handlerServer.showContent(1002, msg.obj);
			} else {
				if (null != mActivity && mActivity instanceof NewMatchActivity) {
					OneKeyMatchFragment oneKeyFragment = (OneKeyMatchFragment) ((NewMatchActivity) mActivity)
							.getOneKeyFragment();
					if (null != oneKeyFragment) {
						CtrlContants.dataByte = (String) msg.obj;
						CtrlContants.zip = 2;
						oneKeyFragment.showContent(
								1002, msg.obj);
					}
				}
			}
			break;
		case 5:
			if (!Utility.isEmpty(handlerServer)) {
				handlerServer.showContent(5, null);
			}
			break;
		// =========== BLUETOOTH ===============================
		case 4:
			// save the name of the device that connect lists.
			String mDeviceName = msg.getData().getString(DEVICE_NAME);
			// Toast client connects to the server device name.
			UiUtility.showCustToast(mActivity.getApplicationContext(),
					mDeviceName);
			break;
		case 1:
			Logger.i("wave2", "state : " + msg.arg1);
			// arg1 carries the connection state: 3 means connected, 0 and 1 mean wait or search
			// again, 2 means connecting, and 5 disconnects.
			switch (msg.arg1) {
			case 3:
				// After successful connection to notify the connect thread
				// last.
				mBluetoothControlConnectManage.alreadyConnect();
				break;
			case 0:
			case 1:
				mBluetoothControlConnectManage.waitOrSeekConnect();
				break;
			case 4:
				// If the adapter exists but is off, the user is asked to enable it (request code
				// 2, handled by the activity). If there is no adapter or it is already on, a "not
				// connected" toast is shown and connection is retried.
				if (!Utility.isEmpty(mBluetoothAdapter)
						&& !mBluetoothAdapter.isEnabled()) {
					Intent enableIntent = new Intent(
							BluetoothAdapter.ACTION_REQUEST_ENABLE);
					mActivity
							.startActivityForResult(
									enableIntent,
									2);
				} else {
					UiUtility.showToast(mActivity, ResourceManager
							.getIdByName(mActivity, ResourceManager.string,"device_bttwo_noconn"));
					mBluetoothControlConnectManage.waitOrSeekConnect();
				}
				break;
			case 2:
				mBluetoothControlConnectManage.processConnect();
				break;
			case 5:
				mBluetoothControlConnectManage.disconnect();
				break;
			}
			break;
		case 1006:
			if (!Utility.isEmpty(handlerServer)) {
				handlerServer.showContent(1006, null);
			}
			break;
		default:
			break;
		}
	}
}
