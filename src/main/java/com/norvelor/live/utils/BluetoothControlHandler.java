/*
 * Routes Bluetooth connection and IR-learning messages to two collaborators. State changes go to
 * BluetoothControlConnectManage. Received data and learning results go to
 * ControlHandler.HandlerServer through showContent. Both collaborators can be set after
 * construction through setters. The HandlerServer cases are skipped while Utility.isEmpty reports
 * it empty, but the state-change cases call the connection manager directly. The single-argument
 * constructor leaves that manager unset, so it must be set before a MESSAGE_STATE_CHANGE arrives.
 * Learned codes are kept as strings in Contants.dataByte.
 */
package com.norvelor.live.utils;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.norvelor.live.Contants;
import com.norvelor.live.R;
import com.norvelor.live.http.BluetoothControlConnectManage;
import com.norvelor.live.services.bluetooth.ControlHandler;

import et.song.jni.ir.ETIR;

public class BluetoothControlHandler extends Handler {
	/**
	 * Besides marking a timeout, this is the code passed to showContent for LEARN_FAIL.
	 */
	public static final int ANGDA_TIME_OUT = 0xff;

	public static final int ANGDA_GETED_MESSAGE = 0;
	// Bundle key for the connected device name
	public static final String DEVICE_NAME = "device_name";
	private BluetoothControlConnectManage mBluetoothControlConnectManage;
	private Activity mActivity;
	private BluetoothAdapter mBluetoothAdapter;
	private ControlHandler.HandlerServer handlerServer;

	public BluetoothControlHandler(Activity activity,
			BluetoothControlConnectManage connect) {
		this.mActivity = activity;
		this.mBluetoothControlConnectManage = connect;
		mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
	}

	public BluetoothControlHandler(Activity activity) {
		this.mActivity = activity;
		mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
	}

	public void setBluetoothControlConnectManage(
			BluetoothControlConnectManage bluetoothControlConnectManage) {
		this.mBluetoothControlConnectManage = bluetoothControlConnectManage;
	}

	public void setHandlerServer(ControlHandler.HandlerServer handlerServer) {
		this.handlerServer = handlerServer;
	}

	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case ANGDA_GETED_MESSAGE:
			if (!Utility.isEmpty(handlerServer)) {
				// The first 110 received bytes go into a 112-byte buffer, leaving the last two
				// entries 0. A shorter array throws, which is caught and logged, and showContent
				// is still called.
				byte[] readBuf = (byte[]) msg.obj;
				byte[] key = readBuf;
				try {
					byte[] keyBuf = new byte[112];
					for (int i = 0; i < 110; i++) {
						keyBuf[i] = key[i];
					}
					// The learned code is converted by byte2Str and stored in Contants.dataByte,
					// while showContent itself receives null.
					byte[] data = ETIR.StudyCode(keyBuf, keyBuf.length);
					Contants.dataByte = Utility.byte2Str(data);
				} catch (Exception e) {
					Log.i("BlueTooth", e.getMessage());
				}
				handlerServer.showContent(ANGDA_GETED_MESSAGE, null);
			}
			break;
		case ANGDA_TIME_OUT:
		// LEARN_FAIL is handled the same as a timeout.
		case Contants.LEARN_FAIL:
			if (!Utility.isEmpty(handlerServer))
				handlerServer.showContent(ANGDA_TIME_OUT, null);
			break;
		case Contants.MESSAGE_STATE_CHANGE:
			Log.i("wave2", "state : " + msg.arg1);
			switch (msg.arg1) {
			case 2:
				mBluetoothControlConnectManage.processConnect();
				break;
			case 3:
				mBluetoothControlConnectManage.alreadyConnect();
				break;
			case 1:
			case 0:
				mBluetoothControlConnectManage.waitOrSeekConnect();
				break;
			case 5:
				mBluetoothControlConnectManage.disconnect();
				break;
			case 4:// 蓝牙未开启时请求打开
				// When an adapter exists but is off, the user is asked to enable it and the case
				// ends. The answer comes back to the activity's onActivityResult under
				// REQUEST_ENABLE_BT. With no adapter or with Bluetooth already on, a toast is
				// shown and waitOrSeekConnect is called instead.
				if (!Utility.isEmpty(mBluetoothAdapter)
						&& !mBluetoothAdapter.isEnabled()) {
					Intent enableIntent = new Intent(
							BluetoothAdapter.ACTION_REQUEST_ENABLE);
					mActivity.startActivityForResult(enableIntent, Contants.REQUEST_ENABLE_BT);
					break;
				}
				UiUtility.showToast(mActivity, R.string.device_bttwo_noconn);
				mBluetoothControlConnectManage.waitOrSeekConnect();
				break;
			default:
				break;
			}
			break;
		case Contants.MESSAGE_READ:
			if (!Utility.isEmpty(handlerServer)) {
				byte[] readBuf = (byte[]) msg.obj;
				handlerServer.showContent(Contants.MESSAGE_READ, readBuf);
			}
			break;
		case Contants.MESSAGE_DEVICE_NAME:
			// The device name is read from the message's Bundle under DEVICE_NAME.
			String mConnectedDeviceName = msg.getData().getString(DEVICE_NAME);
			UiUtility.showCustToast(mActivity.getApplicationContext(), "连接到： "
					+ mConnectedDeviceName);
			break;
		// Message code 5 is forwarded unchanged, with no payload.
		case 5:
			if (!Utility.isEmpty(handlerServer)) {
				handlerServer.showContent(5, null);
			}

			break;
		case Contants.LEARN_SUCCESS:
			if (!Utility.isEmpty(handlerServer)) {
				// For LEARN_SUCCESS, obj must be a String. It is stored in Contants.dataByte and also
				// passed on.
				Contants.dataByte = (String) msg.obj;
				handlerServer.showContent(Contants.LEARN_SUCCESS, msg.obj);
			}
			break;
		}
	}
}
