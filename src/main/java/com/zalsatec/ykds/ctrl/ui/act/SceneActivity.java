/*
 * Edits one scene: a named list of stored remote-control key presses (SceneItem rows tied to the
 * scene's uuid) that can be replayed, synced to a server and written into hub devices. onCreate
 * reads the launch intent, and initView either loads an existing Scene with its items or builds
 * and saves a new Scene with a random uuid. The six RippleView tiles choose the scene type, which
 * also sets the name field and the tile looks through resetView, disableScene and canSelectScene.
 * Leaving goes through finishSaveData, which deletes an empty scene or calls uploadScene on a
 * worker thread when isChange is set. The bind rows need a server scene_id first, so they upload
 * unsynced scenes before toDeviceList opens the bind screen with request code 120, whose results
 * onActivityResult folds back into intentScene.
 */
package com.zalsatec.ykds.ctrl.ui.act;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.common.Contants;
import com.common.RotationActivity;
import com.common.Utility;
import com.gizwits.gizwifisdk.api.GizWifiDevice;
import com.gizwits.gizwifisdk.enumration.GizWifiErrorCode;
import com.gizwits.gizwifisdk.listener.GizWifiDeviceListener;
import com.google.gson.Gson;
import com.larksmart7618.sdk.communication.tools.commen.ToastTools;
import com.orhanobut.hawk.Hawk;
import com.norvelor.live.R;
import com.norvelor.live.adapter.CommonAdapter;
import com.norvelor.live.adapter.ViewHolder;
import com.norvelor.live.utils.DialogUtil;
import com.dorlavex.yaokansdk.callback.CalvirioSDKListener;
import com.dorlavex.yaokansdk.manager.WANManager;
import com.dorlavex.yaokansdk.manager.Calvirio;
import com.dorlavex.yaokansdk.model.HardInfo;
import com.dorlavex.yaokansdk.model.YkDevice;
import com.dorlavex.yaokansdk.model.YkMessage;
import com.dorlavex.yaokansdk.model.e.MsgType;
import com.zalsatec.ykds.ctrl.business.BusinessRemoteControl;
import com.zalsatec.ykds.ctrl.db.LitePalUtils;
import com.zalsatec.ykds.ctrl.driver.DriverWifi;
import com.zalsatec.ykds.ctrl.driver.DriverYK;
import com.zalsatec.ykds.ctrl.model.BaseTResult;
import com.zalsatec.ykds.ctrl.model.DlgObj;
import com.zalsatec.ykds.ctrl.model.DownloadToBig;
import com.zalsatec.ykds.ctrl.model.OtherScene;
import com.zalsatec.ykds.ctrl.model.RemoteControl;
import com.zalsatec.ykds.ctrl.model.RemoteControlData;
import com.zalsatec.ykds.ctrl.model.SaveInDeviceObj;
import com.zalsatec.ykds.ctrl.model.Scene;
import com.zalsatec.ykds.ctrl.model.SceneItem;
import com.zalsatec.ykds.ctrl.model.SpDevice;
import com.zalsatec.ykds.ctrl.model.UploadSceneItem;
import com.zalsatec.ykds.ctrl.ui.BindOtherSceneActivity;
import com.zalsatec.ykds.ctrl.ui.widget.RippleView;
import com.zalsatec.ykds.ctrl.utils.WifiDeviceUtils;
import com.zalsatec.ykds.ctrl.wifi.WifiConfigManager;
import com.zalsatec.ykds.sys.utils.Logger;
import com.zalsatec.ykds.sys.utils.ProgressDialogUtils;
import com.zalsatec.ykds.sys.utils.UiUtility;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.litepal.crud.DataSupport;

/**
 * Registered as a Calvirio SDK listener from onCreate until onDestroy, so onReceiveMsg can refresh
 * the RF receive-mode label for the bound hub.
 */
public class SceneActivity extends RotationActivity implements OnClickListener, CalvirioSDKListener {

	/**
	 * Request codes for startActivityForResult. onActivityResult dispatches on these and on the
	 * literal 120 that toDeviceList uses.
	 */
	public static final int REQUEST_CODE_REMOTE = 123;
	public static final int REQUEST_CODE_DEVICE_DOWNLOAD = 125;
	public static final int REQUEST_CODE_DEVICE_DELETE = 127;
	public static final int REQUEST_CODE_DEVICE_DOWNLOAD_BIG = 128;
	/**
	 * Intent extra keys. SCENE_IS_CREATE defaults to true when absent, and CLOUD_ID carries an int
	 * array of preset scene types that are already taken.
	 */
	public static final String SCENE_IS_CREATE = "SCENE_IS_CREATE";
	public static final String SCENE_OBJ = "SCENE_OBJ";
	public static final String SCENE_ID = "SCENE_ID";
	public static final String CLOUD_ID = "CLOUD_ID";

	Button btnBack, btnRight;

	RippleView rvHome;

	RippleView rvLeave;

	RippleView rvRead;

	RippleView rvSleep;

	RippleView rvWake;

	RippleView rvSunset;

	ListView rvSceneRemote;

	Class intentClass;

	EditText etName;

	/**
	 * In-memory copy of this scene's SceneItem rows, backing the list adapter. It is reloaded from
	 * LitePal when SceneRemoteActivity returns and shrunk in place when a row is deleted.
	 */
	List<SceneItem> itemList = new ArrayList<>();
	CommonAdapter<SceneItem> itemCommonAdapter;

	/**
	 * True when the screen was opened to create a scene. Back then discards the scene, and the
	 * type tiles accept clicks without a prior back-edit.
	 */
	private boolean isCreate = false;

	/**
	 * 0 leave, 1 home, 2 wake, 3 sleep, 4 reading, 5 the custom (sunset) tile. Stored types above
	 * 5 are shown as 5, while intentScene keeps the real id.
	 */
	private int sceneType = 0;

	/**
	 * Overwritten in onCreate with the scene_leave string before initView uses it to name a new
	 * scene.
	 */
	private String sceneName = "我回家了";

	/**
	 * Scene being edited. In create mode it is built and saved inside initView, so its uuid exists
	 * before SceneRemoteActivity adds items under it.
	 */
	Scene intentScene;
	/**
	 * Set whenever items, the tile or the name change. finishSaveData uploads only when it is
	 * true, and the bind rows use it to tell whether the stored scene_id still matches the local
	 * data.
	 */
	boolean isChange = false;

	BusinessRemoteControl businessRemoteControl;
	/**
	 * Name at load time; saveData compares the edited name against it to detect a rename.
	 */
	private String lastName = "";

	/**
	 * Preset type ids already taken elsewhere, from the CLOUD_ID extra. Null means every preset is
	 * free.
	 */
	int[] selectedArr = null;
	/**
	 * Set after a bind screen returns through request 120. It unlocks tile editing for a scene
	 * that was opened in edit mode.
	 */
	boolean isBackEdit = false;

	/**
	 * Static, so it is shared by every instance and survives between screens. It holds the extra
	 * scene names fetched for the hub's voice version and stays null until getDataBean completes.
	 */
	public static List<OtherScene.DataBean> dataBeans;

	/**
	 * Scene name sent on sync; uploadScene refreshes it from etName just before the server call.
	 */
	String allName;
	/**
	 * Cache paired with lastRcId, so consecutive items of the same remote fetch their
	 * RemoteControl only once during an upload.
	 */
	RemoteControl lastControl;
	/**
	 * Hub address taken from the launch extra "tvo_epg_name"; a new scene is bound to it by
	 * default.
	 */
	String firstMac = "";
	/**
	 * Receive mode cached in Hawk under "receiveMode" plus the mac. toDeviceList passes it on as
	 * the "name" extra.
	 */
	String rm = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_scene);
		// 注册监听
		Calvirio.instance().addSdkListener(this);
		if (Contants.IS_MR) {
			hideNavigationBar(this, findViewById(R.id.yk_content));
		}
		// A launch without extras falls through to create mode, because isCreate keeps its false
		// default and initView is still reached; a launch with an intent but no SCENE_IS_CREATE
		// extra creates as well.
		if (getIntent() != null) {
			isCreate = getIntent().getBooleanExtra(SCENE_IS_CREATE, true);
			intentScene = (Scene) getIntent().getSerializableExtra(SCENE_OBJ);
			firstMac = getIntent().getStringExtra("tvo_epg_name");
		}
		// Set before initView because the create branch names the new scene with this string.
		sceneName = getResources().getString(R.string.scene_leave);
		initView();
		// Runs after initView because it needs the tile views and intentScene. Without a CLOUD_ID
		// array it changes nothing.
		disableScene(getIntent());

		dialogUtils = new ProgressDialogUtils(this);

		// 检查是否有在线的大苹果设备
		new Thread(new Runnable() {
			@Override
			public void run() {
				// When the SDK is not initialised or there is no WAN manager, both rows keep their
				// layout visibility.
				if (Calvirio.instance().isInit()) {
					if (WANManager.instanceWANManager() == null) {
						return;
					}
					List<YkDevice> tempDevices = WANManager.instanceWANManager().getWanDevices();
					for (YkDevice device : tempDevices) {
						if (!device.isOnline()) {
							continue;
						}
						// An exact model match reveals the hub-key row, and any name containing
						// "RF" reveals the RF row, so one device can reveal both; "YKK-1013-RF"
						// does.
						if ("YKK-1013".equals(device.getName()) || "YKK-1013-RF".equals(device.getName())) {
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									findViewById(R.id.ll_big).setVisibility(View.VISIBLE);
								}
							});
						}
						if (device.getName().contains("RF")) {
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									findViewById(R.id.ll_rf).setVisibility(View.VISIBLE);
								}
							});
						}
					}
				}
			}
		}).start();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 移除监听
		Calvirio.instance().removeSdkListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * 初始化view
	 */
	private void initView() {
		hideGreenPoint();
		btnBack = (Button) findViewById(R.id.top_left);
		btnRight = (Button) findViewById(R.id.top_right);

		rvHome = (RippleView) findViewById(R.id.scene_rv_home);
		rvLeave = (RippleView) findViewById(R.id.scene_rv_leave);
		rvRead = (RippleView) findViewById(R.id.scene_rv_reading);
		rvSleep = (RippleView) findViewById(R.id.scene_rv_sleep);
		rvWake = (RippleView) findViewById(R.id.scene_rv_wake_up);
		rvSunset = (RippleView) findViewById(R.id.scene_rv_normal);

		etName = (EditText) findViewById(R.id.scene_et_name);

		btnRight.setText(R.string.finishing);
		((TextView) findViewById(R.id.top_center)).setText(R.string.create_scene);

		findViewById(R.id.scene_iv_add).setOnClickListener(this);
		// Long press deletes every SpDevice row. Returning false leaves the press unconsumed, so
		// the normal click handler can still run on release.
		findViewById(R.id.scene_iv_add).setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				DataSupport.deleteAll(SpDevice.class);
				return false;
			}
		});
		btnRight.setOnClickListener(this);
		btnBack.setOnClickListener(this);
		rvHome.setOnClickListener(this);
		rvLeave.setOnClickListener(this);
		rvRead.setOnClickListener(this);
		rvSleep.setOnClickListener(this);
		rvWake.setOnClickListener(this);
		rvSunset.setOnClickListener(this);
		findViewById(R.id.btn_download).setOnClickListener(this);
		findViewById(R.id.ll_big).setOnClickListener(this);
		findViewById(R.id.ll_rf).setOnClickListener(this);
		findViewById(R.id.btn_delete).setOnClickListener(this);
		findViewById(R.id.ll_other_scene).setOnClickListener(this);

		rvSceneRemote = (ListView) findViewById(R.id.scene_rv_list);

		// Edit mode: rebuild the screen from the passed Scene and its stored items.
		if (!isCreate) {
			Logger.e(intentScene.toString());
			// Types 0–3 are fixed presets with fixed names, so the name field is locked for them.
			hindView(intentScene.getScene_type() <= 3);
			// Clamps custom ids for display. For example, scene_type 12 gives sceneType 5 and
			// highlights the sunset tile.
			sceneType = intentScene.getScene_type() > 5 ? 5 : intentScene.getScene_type();

			// Items are looked up by the scene's uuid, not its server scene_id, so items added
			// before the first sync are found too.
			itemList.addAll(LitePalUtils.getSceneItems(intentScene.getUuid()));
			etName.setText(intentScene.getAll_name());
			lastName = intentScene.getAll_name();
			allName = intentScene.getAll_name();

			setBindMacName(intentScene.getIr_device_id());

			// With a cached receive mode its name is shown at once. Otherwise a request goes to
			// the hub, and onReceiveMsg fills the same label when a HardInfo for this mac arrives.
			if (!TextUtils.isEmpty(intentScene.getIr_device_id())) {
				rm = Hawk.get("receiveMode" + intentScene.getIr_device_id(), "");
				if (!TextUtils.isEmpty(rm)) {
					if (!TextUtils.isEmpty(intentScene.getReceive_mode())) {
						((TextView) findViewById(R.id.tv_bind_rf_tips)).setText(R.string.have_bind_rf_key);
					}
					((TextView) findViewById(R.id.tv_rf)).setText(Utility.getRfModeName(rm));
				} else if (WANManager.instanceWANManager() != null) {
					String did = WANManager.instanceWANManager().getDid(intentScene.getIr_device_id());
					if (!TextUtils.isEmpty(did)) {
						WANManager.instanceWANManager().publishDown(did, "2301");
					}
				}
			}
			// Button id 0 means no hub key is bound, so the key labels keep their layout text.
			if (intentScene.getButton_id() != 0) {
				setBindKey();
			}
			// In plain edit mode resetView paints every tile disabled, and the switch below then
			// re-highlights only the current type.
			resetView();
			switch (sceneType) {
			case 1:
				rvHome.setBackgroundResource(R.drawable.shape_scene_edit_deep);
				break;
			case 2:
				rvWake.setBackgroundResource(R.drawable.shape_scene_edit_deep);
				break;
			case 3:
				rvSleep.setBackgroundResource(R.drawable.shape_scene_edit_deep);
				break;
			case 4:
				rvRead.setBackgroundResource(R.drawable.shape_scene_edit_deep);
				break;
			case 5:
				rvSunset.setBackgroundResource(R.drawable.shape_scene_edit_deep);
				break;
			default:
				rvLeave.setBackgroundResource(R.drawable.shape_scene_edit_deep);
				break;
			}
			// Only has an effect for type 5 once dataBeans is loaded; otherwise it hides the
			// other-scene row.
			setOtherSceneText();
		} else {
			// Create mode: a fresh Scene with a 32-character hex uuid (a random UUID without
			// dashes), bound to firstMac.
			intentScene = new Scene();
			String schemeId = UUID.randomUUID().toString().replaceAll("-", "");
			intentScene.setUuid(schemeId);
			intentScene.setAll_name(sceneName);
			intentScene.setIr_device_id(firstMac);
			if (!TextUtils.isEmpty(firstMac)) {
				rm = Hawk.get("receiveMode" + firstMac, "");
				if (!TextUtils.isEmpty(rm)) {
					((TextView) findViewById(R.id.tv_rf)).setText(Utility.getRfModeName(rm));
				} else if (WANManager.instanceWANManager() != null) {
					String did = WANManager.instanceWANManager().getDid(firstMac);
					if (!TextUtils.isEmpty(did)) {
						WANManager.instanceWANManager().publishDown(did, "2301");
					}
				}
				// The other-scene names depend on the hub's voice version, so they are fetched
				// only when a hub mac is known.
				getDataBean();
			}
			allName = sceneName;
			// Position equals the current Scene row count, so the new scene sorts last. With 3
			// scenes stored it gets position 3.
			int size = DataSupport.count(Scene.class);
			intentScene.setPosition(size);
			etName.setText(sceneName);
			// Saved immediately so that items can reference its uuid; onBackPressed in create mode
			// deletes it again.
			intentScene.save();

			setBindMacName(firstMac);
		}

		itemCommonAdapter = new CommonAdapter<SceneItem>(this, itemList, R.layout.item_scene_remote) {
			@Override
			public void convert(ViewHolder viewHolder, SceneItem item, final int position) {
				viewHolder.setText(R.id.item_scene_tv_name, item.getName());
				// Delete asks for confirmation. Confirming removes the DB row by id, marks
				// isChange and drops the entry at the position captured when the row was bound.
				viewHolder.setOnclickListener(R.id.item_scene_iv_delete, new OnClickListener() {
					@Override
					public void onClick(View v) {
						DialogUtil.createDefDlg(SceneActivity.this, "", getResources().getString(R.string.is_delete_key), new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								DataSupport.delete(SceneItem.class, itemList.get(position).getId());
								isChange = true;
								itemList.remove(position);
								itemCommonAdapter.notifyDataSetChanged();
							}
						}, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
							}
						});

						viewHolder.setOnclickListener(R.id.item_scene_power, new OnClickListener() {
							@Override
							public void onClick(View v) {
								onPowerClick(itemList.get(position));
							}
						});
					}
				});
				
				// Tapping power replays this item's key through onPowerClick.
				viewHolder.setOnclickListener(R.id.item_scene_power, new OnClickListener() {
					@Override
					public void onClick(View v) {
						onPowerClick(itemList.get(position));
					}
				});
			}
		};
		rvSceneRemote.setAdapter(itemCommonAdapter);
	}

	/**
	 * The voice version is cached in Hawk under "VoiceVersion" plus firstMac. If it is empty, the
	 * row is hidden and nothing is fetched.
	 */
	private void getDataBean() {
		final String voiceModel = Hawk.get("VoiceVersion" + firstMac, "");
		if (TextUtils.isEmpty(voiceModel)) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					findViewById(R.id.ll_other_scene).setVisibility(View.GONE);
				}
			});
			return;
		}
		// The name lookup runs on a worker thread. A null response leaves the UI as it is; an
		// empty list hides the row, and any other list goes to setOtherSceneText.
		new Thread(new Runnable() {
			@Override
			public void run() {
				OtherScene otherScene = ykanCtrl.customSceneNames(voiceModel);
				if (otherScene != null) {
					dataBeans = otherScene.getData();
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if (dataBeans == null || dataBeans.size() == 0) {
								findViewById(R.id.ll_other_scene).setVisibility(View.GONE);
								return;
							}
							setOtherSceneText();
						}
					});
				}
			}
		}).start();
	}

	/**
	 * The row shows only when sceneType is 5 and dataBeans is non-empty. If getSceneName finds a
	 * match, its name and the bound tip are shown; otherwise the label hides and the not-bound tip
	 * is shown.
	 */
	private void setOtherSceneText() {
		TextView tv = (TextView) findViewById(R.id.tv_other_scene);
		if (sceneType == 5 && dataBeans != null && dataBeans.size() > 0) {
			rvSunset.setBackgroundResource(R.drawable.shape_scene_edit_deep);
			String name = getSceneName();
			if (!TextUtils.isEmpty(name)) {
				tv.setText(name);
				tv.setVisibility(View.VISIBLE);
				((TextView) findViewById(R.id.tv_bind_other_scene)).setText(R.string.bind_other_scene);
			} else {
				tv.setVisibility(View.GONE);
				((TextView) findViewById(R.id.tv_bind_other_scene)).setText(R.string.not_bind_other_scene);
			}
			findViewById(R.id.ll_other_scene).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.ll_other_scene).setVisibility(View.GONE);
		}
	}

	/**
	 * Does nothing when the mac is empty or there is no WAN manager. The label uses the device
	 * alias when one is set, else a model-based name, and fixed text when the mac is not in the
	 * WAN list.
	 */
	private void setBindMacName(String mac) {
		if (TextUtils.isEmpty(mac) || WANManager.instanceWANManager() == null) {
			return;
		}

		YkDevice device = WANManager.instanceWANManager().getWanDevicesByMac(mac);
		String name;
		if (device != null) {
			name = "已绑定" + Contants.getNameByModel(this, device.getName(), "1");
			if (!TextUtils.isEmpty(device.getAlias())) {
				name = "已绑定" + device.getAlias();
			}
		} else {
			name = "已绑定大苹果";
		}
		((TextView) findViewById(R.id.tv_bind_mac)).setText(name);
	}

	/**
	 * True locks the name field and hides the other-scene row, false unlocks both. The row is only
	 * touched once dataBeans is non-empty.
	 */
	protected void hindView(boolean bValue) {
		etName.setEnabled(!bValue);
		if (dataBeans != null && dataBeans.size() > 0) {
			findViewById(R.id.ll_other_scene).setVisibility(bValue ? View.GONE : View.VISIBLE);
		}
	}

	/**
	 * Button ids 1–4 map to the room_1…room_4 strings. Any other id leaves the key label empty
	 * while the tip still reads as bound.
	 */
	private void setBindKey() {
		((TextView) findViewById(R.id.tv_bind_tips)).setText(R.string.have_bind_big_key);
		String name = "";
		switch (intentScene.getButton_id()) {
		case 1:
			name = getString(R.string.room_1);
			break;
		case 2:
			name = getString(R.string.room_2);
			break;
		case 3:
			name = getString(R.string.room_3);
			break;
		case 4:
			name = getString(R.string.room_4);
			break;
		}
		((TextView) findViewById(R.id.tv_key)).setText(name);
	}

	/**
	 * power 点击事件
	 *
	 * @param sceneItem
	 */
	private void onPowerClick(SceneItem sceneItem) {
		if (sceneItem.getIr_device_type() == 3 || sceneItem.getIr_device_type() == 5 || sceneItem.getIr_device_type() == 6) {
			DriverWifi driverWifi = DriverWifi.instanceDriverWifi(SceneActivity.this);
			driverWifi.setCustObj("");
			driverWifi.setCustObj(sceneItem.getMac());
			if (driverWifi.getConnStatus() == 0) {
				ToastTools.short_Toast(this, getString(R.string.wifi_center_offline));
				return;
			}
			driverWifi.send(sceneItem.getBid(), sceneItem.getValue(), sceneItem.getZip());
		} else if ((sceneItem.getIr_device_type() == 11 || sceneItem.getIr_device_type() == 12) && WANManager.instanceWANManager() != null) {
			if (!TextUtils.isEmpty(sceneItem.getValue()) && sceneItem.getValue().toUpperCase().startsWith("1F")) {
				String did = WANManager.instanceWANManager().getDid(sceneItem.getMac());
				if (!TextUtils.isEmpty(did)) {
					WifiDeviceUtils.sendTrunk(did, sceneItem.getValue().substring(2).getBytes());
				}
			} else {
				send(sceneItem);
			}
		}
		UiUtility.playVibrate(this);
	}

	/**
	 * ctrlKey is filled only for rc_command_type "3", and then with the server id. The rf flag is
	 * "1" when isRF accepts be_rc_type, else "0".
	 */
	private void send(SceneItem sceneItem) {
		DriverYK driverYK = DriverYK.instanceDriverYK(this);
		if (driverYK == null) {
			return;
		}
		driverYK.setCustObj(sceneItem.getMac());
		String ctrlKey = "";
		if ("3".equals(sceneItem.getRc_command_type())) {
			ctrlKey = sceneItem.getServer_id();
		}
		String rf = UiUtility.isRF(sceneItem.getBe_rc_type()) ? "1" : "0";
		Calvirio.instance().sendCmd(driverYK.getDid(), sceneItem.getServer_id(), sceneItem.getKey_en(), sceneItem.getBe_rc_type(), ctrlKey, rf);
	}

	/**
	 * Presets 0–3 revert to the normal look only when they are not taken, so taken tiles stay
	 * greyed; sunset always reverts, and the reading tile is not touched. In plain edit mode every
	 * tile is then greyed.
	 */
	private void resetView() {
		if (canSelectScene(0))
			rvLeave.setBackgroundResource(R.drawable.shape_scene_edit);
		if (canSelectScene(1))
			rvHome.setBackgroundResource(R.drawable.shape_scene_edit);
		if (canSelectScene(2))
			rvWake.setBackgroundResource(R.drawable.shape_scene_edit);
		if (canSelectScene(3))
			rvSleep.setBackgroundResource(R.drawable.shape_scene_edit);
		rvSunset.setBackgroundResource(R.drawable.shape_scene_edit);

		if (!isCreate && !isBackEdit) {
			rvHome.setBackgroundResource(R.drawable.shape_scene_disable);
			rvLeave.setBackgroundResource(R.drawable.shape_scene_disable);
			rvSunset.setBackgroundResource(R.drawable.shape_scene_disable);
			rvRead.setBackgroundResource(R.drawable.shape_scene_disable);
			rvSleep.setBackgroundResource(R.drawable.shape_scene_disable);
			rvWake.setBackgroundResource(R.drawable.shape_scene_disable);
		}
	}

	/**
	 * Any result without an intent is ignored, including one that comes back cancelled with no
	 * data.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (data != null) {
			// Items may have been added in SceneRemoteActivity, so the list is reloaded from the
			// DB and the scene is marked changed.
			if (requestCode == REQUEST_CODE_REMOTE) {
				isChange = true;
				itemList.clear();
				itemList.addAll(LitePalUtils.getSceneItems(intentScene.getUuid()));
				itemCommonAdapter.notifyDataSetChanged();
			} else if (requestCode == REQUEST_CODE_DEVICE_DOWNLOAD_BIG) {
				String did = data.getStringExtra("did");
				DownloadToBig downloadToBig = new DownloadToBig(intentScene.getScene_id() + "", "0" + (room + 1), intentScene.getIr_device_id());
				String topic = "down/" + did;
				String msg = "59" + new Gson().toJson(downloadToBig);
				WANManager.instanceWANManager().publishMessage(topic, msg);
			} else if (requestCode == REQUEST_CODE_DEVICE_DOWNLOAD) {
				if (data != null && !TextUtils.isEmpty(data.getStringExtra("mac"))) {
					download(data.getStringExtra("mac"));
				} else if (data != null && !TextUtils.isEmpty(data.getStringExtra("did"))) {
					downloadDid(data.getStringExtra("did"));
				}
			} else if (requestCode == REQUEST_CODE_DEVICE_DELETE) {
				if (data != null && !TextUtils.isEmpty(data.getStringExtra("mac"))) {
					delete(data.getStringExtra("mac"));
				} else if (data != null && !TextUtils.isEmpty(data.getStringExtra("did"))) {
					deleteDid(data.getStringExtra("did"));
				}
			} else if (requestCode == 120) {
				// Hub-key binding. sid above 4 with a real type above 5 selects a custom scene:
				// sid 6 with real "12" gives sceneType 5 and scene_type 12, and the sunset tile is
				// then highlighted. sid below 5 maps to a preset, so sid 2 gives 1 (home). A
				// non-numeric real is caught and logged.
				if (resultCode == 121) {
					isBackEdit = true;
					disableScene(data);
					if (data != null) {
						try {
							int sid = data.getIntExtra("sid", 0);
							String realType = data.getStringExtra("real");
							if (sid > 4 && !TextUtils.isEmpty(realType) && Integer.valueOf(realType) > 5) {
								sceneType = 5;
								intentScene.setScene_type(Integer.valueOf(realType));
								onClick(rvSunset);
							} else {
								if (sid < 5) {
									sceneType = sid - 1;
									intentScene.setScene_type(sceneType);
								}
							}
						} catch (Exception e) {
							Logger.e("exchange error:" + e.getMessage());
						}

						// Id 0 only resets the key labels and leaves the scene's button_id as it
						// was.
						int id = data.getIntExtra("id", 0);
						if (id != 0) {
							intentScene.setButton_id(id);
							setBindKey();
						} else {
							((TextView) findViewById(R.id.tv_bind_tips)).setText(R.string.not_bind_big_key);
							((TextView) findViewById(R.id.tv_key)).setText("");
						}

						// mac
						String mac = data.getStringExtra("mac");
						// A new hub mac also becomes firstMac and triggers a fresh other-scene
						// lookup for that hub.
						if (!TextUtils.isEmpty(mac) && intentScene != null) {
							intentScene.setIr_device_id(mac);
							setBindMacName(intentScene.getIr_device_id());
							firstMac = mac;
							getDataBean();
						}
					}
				} else if (resultCode == 77) {
					String mac = data.getStringExtra("mac");
					if (!TextUtils.isEmpty(mac) && intentScene != null) {
						intentScene.setIr_device_id(mac);
						setBindMacName(mac);
					}
					isBackEdit = true;
					disableScene(data);
				} else if (resultCode == 120) {
					isBackEdit = true;
					String name = data.getStringExtra("receive_mode");
					if (!TextUtils.isEmpty(name)) {
						intentScene.setReceive_mode(name);
						((TextView) findViewById(R.id.tv_bind_rf_tips)).setText(R.string.have_bind_rf_key);
					}
				} else if (resultCode == 126) {
					int sceneType = data.getIntExtra("scene_type", 0);
					String sceneTypeName = data.getStringExtra("scene_type_name");
					intentScene.setScene_type(sceneType);
					intentScene.setAll_name(sceneTypeName);
					disableScene(data);
					isBackEdit = true;
					etName.setText(sceneTypeName);
					setOtherSceneText();
				}
			}
		}

	}

	/**
	 * Reads the "id" extra (default -1) and the taken-type array, and returns unchanged when the
	 * array is absent. Each taken preset 0–3 is greyed and removed from the candidates.
	 */
	private void disableScene(Intent data) {
		int sid = data.getIntExtra("id", -1);
		selectedArr = data.getIntArrayExtra(CLOUD_ID);
		if (selectedArr != null) {
			resetView();
			LinkedList<Integer> all = new LinkedList<Integer>();
			all.add(0);
			all.add(1);
			all.add(2);
			all.add(3);
			for (int i : selectedArr) {
				Logger.e("selectedArr:" + i);
				switch (i) {
				case 0:
					rvLeave.setBackgroundResource(R.drawable.shape_scene_disable);
					break;
				case 1:
					rvHome.setBackgroundResource(R.drawable.shape_scene_disable);
					break;
				case 2:
					rvWake.setBackgroundResource(R.drawable.shape_scene_disable);
					break;
				case 3:
					rvSleep.setBackgroundResource(R.drawable.shape_scene_disable);
					break;
				}
				if (all.contains(i)) {
					all.remove((Integer) i);
				}
			}
			// If some preset is free, the first free one is picked unless sid-1 is above 0. For
			// example, taken {0,2} with sid -1 leaves {1,3}, so home is picked. The tile click
			// applies only when isCreate or isBackEdit, but setScene_type runs regardless.
			if (all.size() > 0) {
				int index = all.getFirst();
				if (sid - 1 > 0) {
					index = sid - 1;
				}
				switch (index) {
				case 0:
					onClick(rvLeave);
					break;
				case 1:
					onClick(rvHome);
					break;
				case 2:
					onClick(rvWake);
					break;
				case 3:
					onClick(rvSleep);
					break;
				}
				intentScene.setScene_type(index);
			} else {
				if (intentScene.getScene_type() <= 5) {
					intentScene.setScene_type(5);
				}
				rvHome.setBackgroundResource(R.drawable.shape_scene_disable);
				rvLeave.setBackgroundResource(R.drawable.shape_scene_disable);
				rvSleep.setBackgroundResource(R.drawable.shape_scene_disable);
				rvWake.setBackgroundResource(R.drawable.shape_scene_disable);
				onClick(rvSunset);
			}
		}
	}

	@Override
	public void onClick(final View v) {
		switch (v.getId()) {
		case R.id.top_left:
			onBackPressed();
			break;
		case R.id.top_right:
			saveData();
			break;
		// The chosen room is kept in the room field, and the device list result then routes to
		// delete or deleteDid.
		case R.id.btn_delete:
			DialogUtil.showListDialog(this, R.string.select_delete_code_room, R.array.room_download, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					room = which;
					Intent intent = new Intent(SceneActivity.this, DeviceListActivity.class);
					intent.putExtra("version", Contants.DEVICE_TYPE_SUPER_SWITCH);
					intent.putExtra("yk_version", Contants.DEVICE_TYPE_YK_SW);
					intent.putExtra("sp", true);
					intent.putExtra("from", "query");
					SceneActivity.this.startActivityForResult(intent, REQUEST_CODE_DEVICE_DELETE);
				}
			});
			break;
		case R.id.btn_download:
			// With no items the tap does nothing, so download and downloadDid never see an empty
			// list from here.
			if (itemList.size() > 0)
				DialogUtil.showListDialog(SceneActivity.this, R.string.select_save_code_room, R.array.room_download, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						room = which;
						Intent intent = new Intent(SceneActivity.this, DeviceListActivity.class);
						intent.putExtra("version", Contants.DEVICE_TYPE_SUPER_SWITCH);
						intent.putExtra("yk_version", Contants.DEVICE_TYPE_YK_SW);
						intent.putExtra("sp", true);
						intent.putExtra("from", "query");
						SceneActivity.this.startActivityForResult(intent, REQUEST_CODE_DEVICE_DOWNLOAD);
					}
				});
			break;
		// Locked in edit mode until a back-edit. The bind screen needs a server scene_id, so a
		// synced and unchanged scene goes straight there; otherwise uploadScene(…, false) syncs
		// first and then calls toDeviceList. intentClass is set first because toDeviceList reads
		// it.
		case R.id.ll_big:
			if (!isCreate && !isBackEdit) {
				return;
			}
			intentClass = DeviceListOpeActivity.class;
			if (itemList.size() > 0) {
				if (intentScene.getScene_id() != 0 && !isChange) {
					toDeviceList();
				} else {
					List<SceneItem> tempSceneImgItems = LitePalUtils.getSceneItems(intentScene.getUuid());
					if (tempSceneImgItems != null && tempSceneImgItems.size() > 0) {
						uploadScene(tempSceneImgItems, false);
					}
				}
			} else {
				DialogUtil.createDefDlg(this, getString(R.string.add_key_first));
			}
			break;
		case R.id.ll_rf:
			if (!isCreate && !isBackEdit) {
				return;
			}
			// RF and other-scene binding both need a hub mac on the scene before anything is
			// uploaded.
			if (TextUtils.isEmpty(intentScene.getIr_device_id())) {
				DialogUtil.createDefDlg(this, "请先绑定大苹果");
				return;
			}
			intentClass = BindRfActivity.class;
			if (itemList.size() > 0) {
				if (intentScene.getScene_id() != 0 && !isChange) {
					toDeviceList();
				} else {
					List<SceneItem> tempSceneImgItems = LitePalUtils.getSceneItems(intentScene.getUuid());
					if (tempSceneImgItems != null && tempSceneImgItems.size() > 0) {
						uploadScene(tempSceneImgItems, false);
					}
				}
			} else {
				DialogUtil.createDefDlg(this, getString(R.string.add_key_first));
			}
			break;
		case R.id.ll_other_scene:
			if (!isCreate && !isBackEdit) {
				return;
			}
			if (TextUtils.isEmpty(intentScene.getIr_device_id())) {
				DialogUtil.createDefDlg(this, "请先绑定大苹果");
				return;
			}
			intentClass = BindOtherSceneActivity.class;
			if (itemList.size() > 0) {
				if (intentScene.getScene_id() != 0 && !isChange) {
					toDeviceList();
				} else {
					List<SceneItem> tempSceneImgItems = LitePalUtils.getSceneItems(intentScene.getUuid());
					if (tempSceneImgItems != null && tempSceneImgItems.size() > 0) {
						uploadScene(tempSceneImgItems, false);
					}
				}
			} else {
				DialogUtil.createDefDlg(this, getString(R.string.add_key_first));
			}
			break;
		case R.id.scene_iv_add:
			// A scene holds at most 10 items; the eleventh add is refused with a dialog.
			if (itemList.size() >= 10) {
				DialogUtil.createDefDlg(this, "", getString(R.string.one_scene_ten_ctrl), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				});
				return;
			}
			Intent intent = new Intent(this, SceneRemoteActivity.class);
			intent.putExtra(SCENE_ID, intentScene.getUuid());
			startActivityForResult(intent, REQUEST_CODE_REMOTE);
			break;
		// Preset tiles ignore taken types and only apply in create mode or after a back-edit. Each
		// sets the name, allName, sceneName and sceneType, marks the change and locks the name
		// field.
		case R.id.scene_rv_home:
			if (!canSelectScene(1)) {
				return;
			}
			if (isCreate || isBackEdit) {
				resetView();
				rvHome.setBackgroundResource(R.drawable.shape_scene_edit_deep);
				etName.setText(R.string.scene_home);
				allName = getResources().getString(R.string.scene_home);

				sceneName = getResources().getString(R.string.scene_home);
				sceneType = 1;
				isChange = true;
				hindView(true);
			}
			break;
		case R.id.scene_rv_leave:
			if (!canSelectScene(0)) {
				return;
			}
			if (isCreate || isBackEdit) {
				resetView();
				rvLeave.setBackgroundResource(R.drawable.shape_scene_edit_deep);
				etName.setText(R.string.scene_leave);
				allName = getResources().getString(R.string.scene_leave);

				sceneName = getResources().getString(R.string.scene_leave);
				sceneType = 0;
				isChange = true;
				hindView(true);
			}
			break;
		// The custom tile is never filtered by selectedArr and unlocks the name field so the user
		// can type a name.
		case R.id.scene_rv_normal:
			if (!isCreate && !isBackEdit) {
				return;
			}
			resetView();
			setOtherSceneText();
			rvSunset.setBackgroundResource(R.drawable.shape_scene_edit_deep);
			etName.setText(R.string.scene_sunset);
			allName = getResources().getString(R.string.scene_sunset);

			sceneName = getResources().getString(R.string.scene_sunset);
			sceneType = 5;
			isChange = true;
			hindView(false);
			break;
		case R.id.scene_rv_sleep:
			if (!canSelectScene(3)) {
				return;
			}
			if (isCreate || isBackEdit) {
				resetView();
				rvSleep.setBackgroundResource(R.drawable.shape_scene_edit_deep);
				etName.setText(R.string.scene_sleep);
				allName = getResources().getString(R.string.scene_sleep);
				sceneName = getResources().getString(R.string.scene_sleep);
				sceneType = 3;
				isChange = true;
				hindView(true);
			}
			break;
		case R.id.scene_rv_wake_up:
			if (!canSelectScene(2)) {
				return;
			}
			if (isCreate || isBackEdit) {
				resetView();
				rvWake.setBackgroundResource(R.drawable.shape_scene_edit_deep);
				etName.setText(R.string.scene_wake);
				allName = getResources().getString(R.string.scene_wake);
				sceneName = getResources().getString(R.string.scene_wake);
				sceneType = 2;
				isChange = true;
				hindView(true);
			}
			break;
		}
	}

	/**
	 * A linear scan of the taken array. A null array means every type is selectable.
	 */
	private boolean canSelectScene(int type) {
		if (selectedArr != null) {
			for (int i : selectedArr) {
				if (Integer.valueOf(i) == type) {
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * bid is sceneType plus 1, so home (1) sends 2. Request code 120 routes the answer to the
	 * matching branch of onActivityResult.
	 */
	private void toDeviceList() {
		Intent intent = new Intent(SceneActivity.this, intentClass);
		intent.putExtra("bid", sceneType + 1);
		intent.putExtra("scene", intentScene);
		intent.putExtra("name", rm);
		intent.putExtra("type", "YKK-1013");
		SceneActivity.this.startActivityForResult(intent, 120);
	}

	/**
	 * 0-based room index from the last room dialog, read by delete, download, downloadDid and the
	 * hub-key download.
	 */
	int room;

	private void delete(String mac) {
		// Only devices known to WifiConfigManager by this mac are cleared; an unknown mac is
		// ignored without a message.
		GizWifiDevice device = WifiConfigManager.instanceWifiConfigManager().getGizWifiDevice(mac);
		if (device != null) {
			WifiDeviceUtils.deleteDeviceCode(device, room);
		}
	}

	private void deleteDid(String did) {
		WifiDeviceUtils.deleteDeviceCode(did, room);
	}

	/**
	 * Queues one what-3 message per item at delayTime times SEND_INTERVAL, plus a dismiss after
	 * the last one. Three items are written at 0, 500 and 1000 ms, and the dialog closes at 1500
	 * ms.
	 */
	private void downloadDid(String did) {
		if (WANManager.instanceWANManager() == null) {
			return;
		}

		dlgObj = UiUtility.createSceneDialog(SceneActivity.this, false, "");
		dlgObj.getDialog().show();
		int delayTime = 0;
		String str;
		for (SceneItem sceneItem : itemList) {
			// The type byte comes from the first two characters of the value; a shorter value
			// gives type 0. Matching is case-sensitive, and an unmatched prefix gives type 0. For
			// "18" and "19", bid 3168 selects a different type.
			String value = sceneItem.getValue();
			str = value != null && value.length() >= 2 ? value.substring(0, 2) : "";
			byte type = 0x0;
			switch (str) {
			case "01":
				type = 0x11;
				break;
			case "02":
				type = 0x11;
				break;
			case "18":
				if (sceneItem.getBid() == 3168) {
					type = 0x34;
				} else {
					type = 0x18;
				}
				break;
			case "19":
				if (sceneItem.getBid() == 3168) {
					type = 0x35;
				} else {
					type = 0x19;
				}
				break;
			case "22":
				type = 0x22;
				break;
			case "1F":
				type = 0x1F;
				break;
			}
			// delayTime doubles as the item's slot index, and the item count is passed so each
			// write knows the total.
			SaveInDeviceObj saveInDeviceObj = new SaveInDeviceObj(did, room, delayTime, type, itemList.size(), sceneItem);
			Message message = mHandler.obtainMessage();
			message.obj = saveInDeviceObj;
			message.what = 3;
			mHandler.sendMessageDelayed(message, delayTime * SEND_INTERVAL);
			delayTime++;
			if (delayTime == itemList.size()) {
				mHandler.sendEmptyMessageDelayed(0, delayTime * SEND_INTERVAL);
			}
		}
	}

	/**
	 * Same schedule as downloadDid, but with what 2 and the device object. The listener is
	 * attached first so didReceiveData can report write success; an unknown mac only shows the
	 * offline toast.
	 */
	private void download(String mac) {
		GizWifiDevice device = WifiConfigManager.instanceWifiConfigManager().getGizWifiDevice(mac);
		if (device != null) {
			device.setListener(gizWifiDeviceListener);
			dlgObj = UiUtility.createSceneDialog(SceneActivity.this, false, "");
			dlgObj.getDialog().show();
			int delayTime = 0;
			String str;
			for (SceneItem sceneItem : itemList) {
				String value = sceneItem.getValue();
				str = value != null && value.length() >= 2 ? value.substring(0, 2) : "";
				byte type = 0x0;
				switch (str) {
				case "01":
					type = 0x11;
					break;
				case "02":
					type = 0x11;
					break;
				case "18":
					if (sceneItem.getBid() == 3168) {
						type = 0x34;
					} else {
						type = 0x18;
					}
					break;
				case "19":
					if (sceneItem.getBid() == 3168) {
						type = 0x35;
					} else {
						type = 0x19;
					}
					break;
				case "22":
					type = 0x22;
					break;
				case "1F":
					type = 0x1F;
					break;
				}
				SaveInDeviceObj saveInDeviceObj = new SaveInDeviceObj(device, room, delayTime, type, itemList.size(), sceneItem);
				Message message = mHandler.obtainMessage();
				message.obj = saveInDeviceObj;
				message.what = 2;
				mHandler.sendMessageDelayed(message, delayTime * SEND_INTERVAL);
				delayTime++;
				if (delayTime == itemList.size()) {
					mHandler.sendEmptyMessageDelayed(0, delayTime * SEND_INTERVAL);
				}
			}
		} else {
			Toast.makeText(this, R.string.offline_devices, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 保存数据到本地或服务器
	 */
	private void saveData() {
		allName = etName.getText().toString();
		if (TextUtils.isEmpty(allName)) {
			DialogUtil.createDefDlg(this, "", getResources().getString(R.string.please_input_whole_msg), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
				}
			});
			return;
		}

		if (!allName.equals(lastName)) {
			isChange = true;
		}

		finishSaveData();
	}

	@Override
	public void onBackPressed() {
		if (isCreate) {
			LitePalUtils.deleteScene(intentScene.getUuid());
			finish();
		} else {
			finishSaveData();
		}
	}

	/**
	 * A name longer than 10 characters blocks leaving. No items deletes the scene, an unchanged
	 * scene just closes, and a changed scene uploads with isFinish true.
	 */
	private void finishSaveData() {
		List<SceneItem> tempSceneImgItems = LitePalUtils.getSceneItems(intentScene.getUuid());
		if (etName.getText().toString().length() > 10) {
			DialogUtil.createDefDlg(this, "名称长度限制为10个字符");

		} else {
			if (tempSceneImgItems == null || tempSceneImgItems.size() == 0) {
				LitePalUtils.deleteScene(intentScene.getUuid());
				finish();
			} else {
				if (tempSceneImgItems != null && tempSceneImgItems.size() > 0) {
					if (isChange) {
						uploadScene(tempSceneImgItems, true);
					} else {
						finish();
					}
				}
			}
		}
	}

	/**
	 * Without a uid, the finishing path saves locally with scene_id 0 and leaves, while the bind
	 * path only asks for login. Otherwise a worker thread builds a JSON array of UploadSceneItem,
	 * syncs it and updates the local rows.
	 */
	private void uploadScene(final List<SceneItem> sceneImgItems, final boolean isFinish) {
		final String uid = Utility.getUid(this);
		if (TextUtils.isEmpty(uid)) {
			if (isFinish) {
				if (isChange) {
					intentScene.setScene_id(0);
					intentScene.setScene_type(sceneType);
					intentScene.setAll_name(allName);
					intentScene.update(intentScene.getId());
				}
				super.onBackPressed();
			} else {
				toast(R.string.please_login);
			}
			return;
		}
		dialogUtils.showDlg();
		new Thread(new Runnable() {
			@Override
			public void run() {
				businessRemoteControl = new BusinessRemoteControl(SceneActivity.this);
				StringBuffer result = new StringBuffer("[");
				Gson gson = new Gson();
				for (SceneItem sceneImgItem : sceneImgItems) {
					UploadSceneItem uploadSceneItem = new UploadSceneItem();
					// Items without rc_id carry their own fields. Items with one take theirs from
					// the RemoteControl, fetched only when rc_id differs from the previous item's;
					// a missing control skips the item and resets the cache.
					if (TextUtils.isEmpty(sceneImgItem.getRc_id())) {
						uploadSceneItem.setRc_name(sceneImgItem.getName());
						uploadSceneItem.setCmd_name(sceneImgItem.getKey());
						uploadSceneItem.setCmd_code(sceneImgItem.getValue());
						uploadSceneItem.setUi(sceneImgItem.getUi());
						uploadSceneItem.setBid(sceneImgItem.getBid());
						uploadSceneItem.setEncode(sceneImgItem.getEncode());
						uploadSceneItem.setV(sceneImgItem.getV());
						uploadSceneItem.setBe_rc_type(sceneImgItem.getBe_rc_type());
						uploadSceneItem.setIr_device_id(sceneImgItem.getMac());
						uploadSceneItem.setIr_device_type(sceneImgItem.getIr_device_type());
						uploadSceneItem.setDevice_id(sceneImgItem.getDevice_id());
						uploadSceneItem.setKey(sceneImgItem.getKey_en());
						uploadSceneItem.setRid(sceneImgItem.getServer_id());
						uploadSceneItem.setRc_command_type(sceneImgItem.getRc_command_type());
					} else {
						if (!sceneImgItem.getRc_id().equals(lastRcId)) {
							lastControl = businessRemoteControl.getRemoteControl(sceneImgItem.getRc_id());
							if (lastControl == null) {
								lastRcId = "";
								continue;
							}
						}
						lastRcId = sceneImgItem.getRc_id();
						// The remote's name becomes the room prefix, the remote name, a space and
						// the key.
						uploadSceneItem.setRc_name(Utility.getRoom(SceneActivity.this, lastControl) + lastControl.getRcName() + " " + sceneImgItem.getKey());
						uploadSceneItem.setCmd_name(sceneImgItem.getKey());
						uploadSceneItem.setCmd_code(sceneImgItem.getValue());
						uploadSceneItem.setUi(lastControl.getUi());
						uploadSceneItem.setBid(lastControl.getBid());
						uploadSceneItem.setEncode(lastControl.getZip());
						uploadSceneItem.setV(lastControl.getVersion());
						uploadSceneItem.setBe_rc_type(Integer.valueOf(lastControl.getRcSBType()));
						uploadSceneItem.setIr_device_id(lastControl.getDeviceAddr());
						uploadSceneItem.setIr_device_type(lastControl.getWifi_version());
						uploadSceneItem.setDevice_id(lastControl.getCloud_id());
						uploadSceneItem.setKey(sceneImgItem.getKey_en());
						uploadSceneItem.setRid(sceneImgItem.getServer_id());
						uploadSceneItem.setRc_command_type(sceneImgItem.getRc_command_type());
					}
					String json = gson.toJson(uploadSceneItem);
					result.append(json).append(",");
				}
				result.append("]");
				// Removes the trailing comma: "[{a},{b},]" becomes "[{a},{b}]", and an empty list
				// gives "[]".
				String endResult = result.toString().replaceAll(",]", "]");
				Logger.e(TAG, endResult);

				allName = etName.getText().toString();

				// Non-preset types do not keep a hub key. If one was bound, a DownloadToBig built
				// from the old button id is sent before button_id becomes 0. Presets get button_id
				// sceneType plus 1, so sleep (3) gets 4.
				if (sceneType > 3) {
					if (!TextUtils.isEmpty(intentScene.getIr_device_id()) && intentScene.getButton_id() != 0 && WANManager.instanceWANManager() != null) {
						String did = WANManager.instanceWANManager().getDid(intentScene.getIr_device_id());
						if (!TextUtils.isEmpty(did)) {
							DownloadToBig downloadToBig = new DownloadToBig("", "0" + intentScene.getButton_id(), intentScene.getIr_device_id());
							if (intentScene.getScene_type() > 5) {
								downloadToBig = new DownloadToBig(intentScene.getScene_id(), intentScene.getScene_type());
							}
							String msg = "59" + new Gson().toJson(downloadToBig);
							WANManager.instanceWANManager().publishDown(did, msg);
						}
					}
					intentScene.setButton_id(0);
				} else {
					intentScene.setButton_id(sceneType + 1);
				}
				// The type sent is the stored id when it is above 5, else sceneType.
				BaseTResult baseTResult = ykanCtrl.syncScene(intentScene.getScene_id() + "", uid, allName, endResult, intentScene.getScene_type() > 5 ? intentScene.getScene_type() + "" : sceneType + "", intentScene.getPosition(), intentScene.getButton_id(), intentScene.getReceive_mode(), intentScene.getIr_device_id());
				// ret_code 1 means success, and ret_msg then holds the new numeric scene id.
				if (baseTResult != null && baseTResult.getRet_code() == 1) { // 同步场景成功
					// After a successful sync the hub is sent the new id with key "0" plus
					// (sceneType+1); custom types use the two-argument form with their type id.
					if (!TextUtils.isEmpty(intentScene.getIr_device_id()) && intentScene.getButton_id() != 0 && WANManager.instanceWANManager() != null) {
						String did = WANManager.instanceWANManager().getDid(intentScene.getIr_device_id());
						if (!TextUtils.isEmpty(did)) {
							DownloadToBig downloadToBig = new DownloadToBig(baseTResult.getRet_msg(), "0" + (sceneType + 1), intentScene.getIr_device_id());
							if (intentScene.getScene_type() > 5) {
								downloadToBig = new DownloadToBig(baseTResult.getRet_msg(), intentScene.getScene_type());
							}
							String msg = "59" + new Gson().toJson(downloadToBig);
							WANManager.instanceWANManager().publishDown(did, msg);
						}
					}
					int ret_id = Integer.valueOf(baseTResult.getRet_msg());
					// In create mode the items' scene_id column is updated to the new server id
					// for all rows with this uuid.
					if (isCreate) { // 更新场景项的 scene_id
						ContentValues values = new ContentValues();
						values.put("scene_id", "" + ret_id);
						int i = DataSupport.updateAll(SceneItem.class, values, "uuid = ?", intentScene.getUuid());
						Logger.e("bbb", "" + i);
					}

					intentScene.setScene_id(ret_id);
					intentScene.setScene_type(intentScene.getScene_type() > 5 ? intentScene.getScene_type() : sceneType);
					intentScene.setAll_name(allName);
					int i = intentScene.update(intentScene.getId());
					if (sceneType == 1) {
						ContentValues values = new ContentValues();
						values.put("scene_type", "1");
						int j = DataSupport.updateAll(Scene.class, values, "uuid = ?", intentScene.getUuid());
						Logger.e("bbb", "" + j);
					}
					Logger.e("bbb", "" + i);
					// The bind path continues to the chosen screen with the freshly stored
					// scene_id.
					if (isFinish) {
						finish();
					} else {
						toDeviceList();
					}
				} else {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if (baseTResult != null && !TextUtils.isEmpty(baseTResult.getError())) {
								toast(getString(R.string.sync_scene_fail) + ": " + baseTResult.getError());
							} else {
								toast(R.string.sync_scene_fail);
							}
						}
					});
				}
				// The progress dialog closes on the UI thread whatever the outcome; the finishing
				// path then calls super.onBackPressed, which bypasses this class's own back
				// handling.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						dialogUtils.dismissDlg();
						if (isFinish) {
							SceneActivity.super.onBackPressed();
						}
					}
				});

			}
		}).start();
	}

	/**
	 * Milliseconds between consecutive device writes in download and downloadDid.
	 */
	public static int SEND_INTERVAL = 500;
	ProgressDialogUtils dialogUtils;
	DlgObj dlgObj;

	/**
	 * what 0 replays a RemoteControlData through DriverWifi by its mode: "1" sends a command, "2"
	 * and "3" send the stored value through the matching method. Other modes only vibrate.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			int what = msg.what;
			if (what == 0) {
				RemoteControlData remoteControlData = (RemoteControlData) msg.obj;
				DriverWifi driverWifi = DriverWifi.instanceDriverWifi(SceneActivity.this);
				driverWifi.setCustObj("");
				driverWifi.setCustObj(remoteControlData.getMac());
				UiUtility.playVibrate(SceneActivity.this);
				switch (remoteControlData.getMode()) {
				case "1":
					driverWifi.sendCMD(remoteControlData);
					break;

				case "2":
					driverWifi.send433(remoteControlData.getRcdValue());
					break;
				case "3":
					driverWifi.sendYlt(remoteControlData.getRcdValue());
					break;
				}
			}
		}
	};

	/**
	 * what 0 closes the progress dialog, 2 writes through a device object, and 3 writes through a
	 * did. Both write cases show the item's name and key as progress.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				dlgObj.getDialog().dismiss();
				break;

			case 2:
				SaveInDeviceObj obj1 = (SaveInDeviceObj) msg.obj;
				WifiDeviceUtils.saveCodeInDevice(obj1.getDevice(), obj1.getRoom(), obj1.getPosition(), obj1.getType(), obj1.getSceneItem().getZip(), obj1.getSceneItem().getValue(), obj1.getSize());
				if (dlgObj.getTv() != null) {
					dlgObj.getTv().setText(obj1.getSceneItem().getName() + " " + obj1.getSceneItem().getKey());
				}
				break;

			case 3:
				SaveInDeviceObj obj = (SaveInDeviceObj) msg.obj;
				WifiDeviceUtils.saveCodeInDevice(obj.getDid(), obj.getRoom(), obj.getPosition(), obj.getType(), obj.getSceneItem().getZip(), obj.getSceneItem().getValue(), obj.getSize());
				if (dlgObj.getTv() != null) {
					dlgObj.getTv().setText(obj.getSceneItem().getName() + " " + obj.getSceneItem().getKey());
				}
				break;
			}
		}
	};

	/**
	 * Only successful replies with a binary payload are checked. A 4-byte payload whose third byte
	 * is 0x27 shows the write-success toast on the UI thread.
	 */
	GizWifiDeviceListener gizWifiDeviceListener = new GizWifiDeviceListener() {

		@Override
		public void didReceiveData(GizWifiErrorCode result, GizWifiDevice device, ConcurrentHashMap<String, Object> dataMap, int sn) {
			Logger.d(TAG, "didReceiveData ");
			if (result != GizWifiErrorCode.GIZ_SDK_SUCCESS) {
				return;
			}
			if (dataMap.isEmpty()) {
				return;
			}
			if (dataMap.get("binary") != null) {
				Logger.i(TAG, "binary:" + dataMap.get("binary").toString());
				byte[] binary = (byte[]) dataMap.get("binary");
				if (binary.length == 4 && ((binary[2] & 0xFF) == 0x27)) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(SceneActivity.this, R.string.write_success, Toast.LENGTH_SHORT).show();
						}
					});
				}
			}
		}
	};

	/**
	 * A field, not a local, so the rc_id cache also carries over between uploads of this activity.
	 */
	String lastRcId = "";

	/**
	 * Returns a name only for custom types above 5 whose id appears in dataBeans; scene_type 8
	 * with a bean of id 8 gives that bean's name, and every other case gives "".
	 */
	private String getSceneName() {
		if (dataBeans == null) {
			return "";
		}
		if (intentScene == null) {
			return "";
		}
		if (intentScene.getScene_type() > 5) {
			for (OtherScene.DataBean dataBean : dataBeans) {
				if (dataBean.getId() == intentScene.getScene_type()) {
					return dataBean.getName();
				}
			}
		}
		return "";
	}

	/**
	 * Ignored while finishing. Only a HardInfo whose mac matches the scene's hub or firstMac
	 * updates the RF label with the returned name, plus the bound tip when the scene has a receive
	 * mode.
	 */
	@Override
	public void onReceiveMsg(MsgType msgType, final YkMessage ykMessage) {
		if (isFinishing()) {
			return;
		}
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (ykMessage != null && ykMessage.getData() != null) {
					if (ykMessage.getData() instanceof HardInfo) {
						final HardInfo data = (HardInfo) ykMessage.getData();
						if (!TextUtils.isEmpty(data.getMac()) && (data.getMac().equals(intentScene.getIr_device_id()) || data.getMac().equals(firstMac))) {
							if (!TextUtils.isEmpty(intentScene.getReceive_mode())) {
								((TextView) findViewById(R.id.tv_bind_rf_tips)).setText(R.string.have_bind_rf_key);
							}
							((TextView) findViewById(R.id.tv_rf)).setText(Utility.getRfModeName(data.getName()));
						}
					}
				}
			}
		});
	}
}
