package com.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Network;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.PelvilixApplication;
import com.dorlavex.yaokansdk.callback.CalvirioSDKListener;
import com.dorlavex.yaokansdk.manager.Calvirio;
import com.dorlavex.yaokansdk.manager.WANManager;
import com.dorlavex.yaokansdk.model.YkDevice;
import com.dorlavex.yaokansdk.model.YkMessage;
import com.dorlavex.yaokansdk.model.e.MsgType;
import com.gizwits.gizwifisdk.api.GizWifiDevice;
import com.gizwits.gizwifisdk.enumration.GizWifiDeviceNetStatus;
import com.gizwits.gizwifisdk.enumration.GizWifiErrorCode;
import com.h6ah4i.android.widget.advrecyclerview.animator.DraggableItemAnimator;
import com.h6ah4i.android.widget.advrecyclerview.draggable.RecyclerViewDragDropManager;
import com.norvelor.live.R;
import com.norvelor.live.utils.YKanDataUtils;
import com.zalsatec.ykds.ctrl.business.BusinessRemoteControl;
import com.zalsatec.ykds.ctrl.data.OnRvItemClickListener;
import com.zalsatec.ykds.ctrl.db.LitePalUtils;
import com.zalsatec.ykds.ctrl.driver.DeviceDriverManager;
import com.zalsatec.ykds.ctrl.driver.Devices;
import com.zalsatec.ykds.ctrl.driver.DriverWifi;
import com.zalsatec.ykds.ctrl.driver.service.ControlUtil;
import com.zalsatec.ykds.ctrl.driver.service.SendCommand;
import com.zalsatec.ykds.ctrl.iclass.DevicesStatusCallBack;
import com.zalsatec.ykds.ctrl.iclass.OnParseTrunkDataListener;
import com.zalsatec.ykds.ctrl.iclass.OnSceneItemClickListener;
import com.zalsatec.ykds.ctrl.model.RemoteControl;
import com.zalsatec.ykds.ctrl.model.RemoteControlData;
import com.zalsatec.ykds.ctrl.model.Scene;
import com.zalsatec.ykds.ctrl.model.SpDevice;
import com.zalsatec.ykds.ctrl.server.DelUserRemoteDeviceService;
import com.zalsatec.ykds.ctrl.t.UpdateListTask;
import com.zalsatec.ykds.ctrl.ui.act.SceneActivity;
import com.zalsatec.ykds.ctrl.ui.widget.CtrlAdapter;
import com.zalsatec.ykds.ctrl.ui.widget.CtrlDataProvider;
import com.zalsatec.ykds.ctrl.utils.SpDeviceParseUtils;
import com.zalsatec.ykds.ctrl.utils.WifiDeviceUtils;
import com.zalsatec.ykds.ctrl.wifi.WifiConfigManager;
import com.zalsatec.ykds.sys.utils.Logger;
import com.zalsatec.ykds.sys.utils.UiUtility;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.eclipse.paho.client.mqttv3.MqttMessage;

/**
 * The home tab of Main8Activity: the user's remote controls as a grid. A tap opens a remote, the
 * power button switches it, and in edit mode the remotes can be dragged into order or deleted.
 * Remotes of hubs that are not online are shown faded.
 */
public class CtrlFragment extends Fragment implements OnRvItemClickListener, OnSceneItemClickListener,
		CtrlAdapter.OnListChangeListener, CalvirioSDKListener {

	private static final String TAG = "CtrlFragment";
	private static final int COLUMNS = 2;

	private Activity mActivity;
	private final List<RemoteControl> mList = new ArrayList<RemoteControl>();
	private RecyclerView mRecyclerView;
	private RecyclerViewDragDropManager mDragDropManager;
	private CtrlDataProvider mProvider;
	private CtrlAdapter mAdapter;
	private final Handler handler = new Handler(Looper.getMainLooper());

	/** A remote was deleted or moved during the current edit. */
	private boolean isChanged = false;
	/** Set once the user asked to add switches of a switch hub (menu "add SP device"). */
	private boolean spListening = false;
	private SpDeviceParseUtils spDeviceParseUtils;

	public static CtrlFragment newInstance(List remoteControls) {
		CtrlFragment fragment = new CtrlFragment();
		if (remoteControls != null) {
			for (Object o : remoteControls) {
				fragment.mList.add((RemoteControl) o);
			}
		}
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mActivity = getActivity();
		spDeviceParseUtils = new SpDeviceParseUtils(mActivity);
		spDeviceParseUtils.setOnParseTrunkDataListener(parseListener);

		mRecyclerView = new RecyclerView(mActivity);
		mRecyclerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		mRecyclerView.setLayoutManager(new GridLayoutManager(mActivity, COLUMNS));

		setOnlineStatus(mList);
		mProvider = new CtrlDataProvider(mList);
		mAdapter = new CtrlAdapter(mActivity, mProvider, this, this);
		mAdapter.setOnListChangeListener(this);

		mDragDropManager = new RecyclerViewDragDropManager();
		mRecyclerView.setAdapter(mDragDropManager.createWrappedAdapter(mAdapter));
		mRecyclerView.setItemAnimator(new DraggableItemAnimator());
		mDragDropManager.attachRecyclerView(mRecyclerView);

		Calvirio.instance().addSdkListener(this);
		return mRecyclerView;
	}

	@Override
	public void onResume() {
		super.onResume();
		if (Contants.isNeedRefresh || Contants.isNeedRefreshRemoteStatus) {
			refresh();
		}
		syncIfNeeded();
	}

	@Override
	public void onDestroyView() {
		Calvirio.instance().removeSdkListener(this);
		if (mDragDropManager != null) {
			mDragDropManager.release();
			mDragDropManager = null;
		}
		mRecyclerView = null;
		mAdapter = null;
		super.onDestroyView();
	}

	// ---- list ----

	/** Reads the remotes again from the database, off the main thread, and shows them. */
	private void refresh() {
		if (mActivity == null) {
			return;
		}
		Contants.isNeedRefresh = false;
		Contants.isNeedRefreshRemoteStatus = false;
		new Thread(new Runnable() {
			@Override
			public void run() {
				final List<RemoteControl> list = Utility.getAllRemoteControl(mActivity);
				setOnlineStatus(list);
				handler.post(new Runnable() {
					@Override
					public void run() {
						show(list);
					}
				});
			}
		}).start();
	}

	private void show(List<RemoteControl> list) {
		mList.clear();
		mList.addAll(list);
		if (mAdapter == null || Contants.IS_EDIT_MODE) {
			return;
		}
		mProvider.updateData(mList);
		mAdapter.notifyDataSetChanged();
	}

	/** Marks the remotes whose hub is reachable: Wi-Fi hubs by their cloud state, the phone's own senders always. */
	private void setOnlineStatus(List<RemoteControl> list) {
		for (RemoteControl rc : list) {
			String mac = rc.getDeviceAddr();
			if ("ykwifi".equals(rc.getConnType())) {
				YkDevice device = WANManager.instanceWANManager() == null || TextUtils.isEmpty(mac) ? null
						: WANManager.instanceWANManager().getWanDevicesByMac(mac);
				rc.setOnline(device != null && device.isOnline());
			} else if ("wifi".equals(rc.getConnType())) {
				WifiConfigManager manager = WifiConfigManager.instanceWifiConfigManager();
				rc.setOnline(manager != null && manager.isMacDeviceOnline(mac));
			} else {
				rc.setOnline(true);
			}
		}
	}

	/** When the remotes changed in the cloud (or on another phone), fetches them again. */
	private void syncIfNeeded() {
		if (mActivity == null || mActivity.isFinishing() || !Utility.isLogin(mActivity)
				|| !YKanDataUtils.isNeedCtrlUpdate(mActivity) || !Utility.isNetworkAvailable(mActivity)) {
			return;
		}
		new UpdateListTask(mActivity) {
			@Override
			protected void onPostExecute(Object o) {
				super.onPostExecute(o);
				refresh();
			}
		}.execute();
	}

	private RemoteControl getItem(int position) {
		if (mProvider == null || position < 0 || position >= mProvider.getCount()) {
			return null;
		}
		return (RemoteControl) mProvider.getItem(position).getBean();
	}

	// ---- taps ----

	@Override
	public void onItemClick(int position) {
		RemoteControl rc = getItem(position);
		if (rc == null) {
			return;
		}
		if (Contants.IS_EDIT_MODE) {
			confirmDelete(position, rc);
			return;
		}
		YKanDataUtils.stroedeviceId(rc.getRcId(), mActivity);
		Intent intent = new Intent(mActivity, IrControlMainActivity.class);
		intent.putExtra("rcId", rc.getRcId());
		startActivity(intent);
	}

	/** A long press starts the edit mode, through the edit button of the main screen. */
	@Override
	public void onItemLongClick(int position) {
		if (Contants.IS_EDIT_MODE || mActivity == null) {
			return;
		}
		View edit = mActivity.findViewById(R.id.main8_tv_edit);
		if (edit != null) {
			edit.performClick();
		}
	}

	private void confirmDelete(final int position, final RemoteControl rc) {
		new AlertDialog.Builder(mActivity)
				.setTitle(R.string.app_delete)
				.setMessage(Utility.getRoom(mActivity, rc) + rc.getRcName())
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						delete(position, rc);
					}
				})
				.setNegativeButton(android.R.string.cancel, null)
				.show();
	}

	/**
	 * Marks the remote deleted (del = 1, which hides it from the list) and has the service delete
	 * it in the cloud, where it reads the marked row.
	 */
	private void delete(int position, RemoteControl rc) {
		rc.setDelete(1);
		new BusinessRemoteControl(mActivity).updateRemoteControlByID(rc);
		Intent intent = new Intent(mActivity, DelUserRemoteDeviceService.class);
		intent.putExtra(DelUserRemoteDeviceService.NAME, rc.getRcId());
		mActivity.startService(intent);

		mProvider.removeItem(position);
		mList.remove(rc);
		mAdapter.notifyDataSetChanged();
		isChanged = true;
	}

	/** The power button: sends the remote's on or off key, the opposite of its shown state. */
	@Override
	public void onSceneSelect(View view, int pos) {
		final RemoteControl rc = getItem(pos);
		if (rc == null) {
			return;
		}
		final boolean open = !(rc.isOpen() || "1".equals(rc.getIs_switch()));
		new Thread(new Runnable() {
			@Override
			public void run() {
				DeviceDriverManager manager = DeviceDriverManager.instanceDriverManager(mActivity);
				ControlUtil controlUtil = new ControlUtil(mActivity, rc);
				RemoteControlData data = UiUtility.getRemoteControlData(mActivity, rc, manager,
						controlUtil.getControlData(), open);
				if (data == null || TextUtils.isEmpty(data.getRcdKey())) {
					Logger.e(TAG, "no power key for " + rc.getRcId());
					return;
				}
				Devices devices = manager.getDevices(rc.getConnType());
				if (devices == null) {
					return;
				}
				devices.setCustObj(rc.getDeviceAddr());
				SendCommand sendCommand = new SendCommand(controlUtil);
				sendCommand.setDevices(devices);
				sendCommand.sendNormalCommand(data.getRcdKey(), rc);
				rc.setOpen(open);
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (mAdapter != null) {
							mAdapter.notifyDataSetChanged();
						}
					}
				});
			}
		}).start();
	}

	/** After a drag the new order is kept in order_no. */
	@Override
	public void onListChange(final List<RemoteControl> controls) {
		isChanged = true;
		new Thread(new Runnable() {
			@Override
			public void run() {
				BusinessRemoteControl brc = new BusinessRemoteControl(mActivity);
				for (RemoteControl rc : controls) {
					rc.setOrder_no(rc.getPosition());
					brc.updateRemoteControlByID(rc);
				}
			}
		}).start();
	}

	// ---- calls from Main8Activity ----

	/**
	 * Turns the edit mode on or off. Returns false when the main screen has to be built again: when
	 * the grid does not exist yet, or when an edit deleted or moved remotes (the rebuild marks the
	 * list for the cloud sync).
	 */
	public boolean shake(boolean isEdit) {
		if (mAdapter == null) {
			Contants.IS_EDIT_MODE = false;
			return false;
		}
		Contants.IS_EDIT_MODE = isEdit;
		if (!isEdit && mDragDropManager != null) {
			mDragDropManager.cancelDrag();
		}
		mAdapter.notifyDataSetChanged();
		if (!isEdit && isChanged) {
			isChanged = false;
			Contants.IS_EDIT_MODE = false;
			return false;
		}
		return true;
	}

	/** Opens a scene: -1 makes a new one, otherwise the stored scene at that index is edited. */
	public void toScene(int position) {
		Intent intent = new Intent(mActivity, SceneActivity.class);
		List<Scene> scenes = LitePalUtils.getScenes();
		if (position >= 0 && scenes != null && position < scenes.size()) {
			intent.putExtra(SceneActivity.SCENE_IS_CREATE, false);
			intent.putExtra(SceneActivity.SCENE_OBJ, scenes.get(position));
		}
		startActivity(intent);
	}

	public void onAvailable(Network network) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				refresh();
				syncIfNeeded();
			}
		});
	}

	public void onLost(Network network) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				refresh();
			}
		});
	}

	/**
	 * Listens for the reports of switch hubs, from which the switches they know are added as
	 * remotes (within the time Contants.CHECK_SP_TIME opened).
	 */
	public void setSpDeviceListener() {
		spListening = true;
		PelvilixApplication.setDevicesStatusCallBack(new DevicesStatusCallBack() {
			@Override
			public void didUpdateNetStatus(GizWifiDevice device, GizWifiDeviceNetStatus netStatus) {
				handler.post(new Runnable() {
					@Override
					public void run() {
						refresh();
					}
				});
			}

			@Override
			public void didReceiveData(GizWifiErrorCode result, final GizWifiDevice device,
					ConcurrentHashMap<String, Object> dataMap, int sn) {
				if (result != GizWifiErrorCode.GIZ_SDK_SUCCESS || dataMap == null || dataMap.isEmpty()) {
					return;
				}
				byte[] buffer = (byte[]) dataMap.get("binary");
				if (buffer != null && buffer.length >= 3 && buffer[0] == 0x59 && buffer[1] == 0x4b && buffer[2] == 0x1f) {
					byte[] payload = new byte[buffer.length - 3];
					System.arraycopy(buffer, 3, payload, 0, payload.length);
					parseSpData(Utility.bytesToHexString(payload), device.getMacAddress(), "wifi");
				}
			}
		});
	}

	/** Asks every online switch hub to report its switches. */
	public void checkSpDevice() {
		WifiConfigManager manager = WifiConfigManager.instanceWifiConfigManager();
		if (manager != null) {
			for (GizWifiDevice device : manager.getDevice(6, true)) {
				// its answer reaches devicesStatusCallBack (setSpDeviceListener) through the Wi-Fi driver's listener
				DriverWifi.instanceDriverWifi(mActivity).setCustObj(device.getMacAddress());
				WifiDeviceUtils.setSubscribe(mActivity, device, true);
				WifiDeviceUtils.sendQuery(handler, device);
			}
		}
		if (WANManager.instanceWANManager() != null) {
			for (YkDevice device : WANManager.instanceWANManager().getWanDevicesByType("")) {
				if (device.isOnline()) {
					WifiDeviceUtils.sendTrunk(device.getDid(), WifiDeviceUtils.CODE_QUERY.getBytes());
				}
			}
		}
	}

	private void parseSpData(final String data, final String mac, final String connType) {
		if (!spListening || TextUtils.isEmpty(data) || mActivity == null) {
			return;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				if (spDeviceParseUtils.parseData(mActivity, data, mac, connType)) {
					handler.post(new Runnable() {
						@Override
						public void run() {
							refresh();
						}
					});
				}
			}
		}).start();
	}

	private final OnParseTrunkDataListener parseListener = new OnParseTrunkDataListener() {
		@Override
		public void onAddRemote(RemoteControl remoteControl) {
			Contants.isNeedRefresh = true;
		}

		@Override
		public void onDelete(List<SpDevice> listSP) {
			Contants.isNeedRefresh = true;
		}

		@Override
		public void onChangeStatus(String macAddress, String type, String sn) {
		}
	};

	/** Messages of the hub SDK: switch hub reports, hubs going offline, changes of the remote list in the cloud. */
	@Override
	public void onReceiveMsg(MsgType what, YkMessage msg) {
		if (what == MsgType.ReceiveSpData && msg != null && msg.getData() instanceof MqttMessage) {
			String s = Utility.bytesToHexString(((MqttMessage) msg.getData()).getPayload());
			if (!TextUtils.isEmpty(s)) {
				for (String frame : s.split("594B1F")) {
					parseSpData(frame, msg.getMsg(), "ykwifi");
				}
			}
		} else if (what == MsgType.RcChanged || what == MsgType.DeviceChanged) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					syncIfNeeded();
					refresh();
				}
			});
		} else if (what == MsgType.DeviceOffline) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					refresh();
				}
			});
		}
	}
}
