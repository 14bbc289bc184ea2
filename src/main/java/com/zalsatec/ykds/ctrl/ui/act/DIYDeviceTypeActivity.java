/*
 * Lets the user pick a device type for a self-built remote control. The type list arrives as JSON
 * in the "arrayDeviceType" extra, is filtered in place by checkDeviceType and is shown in a grid.
 * On a tap, the type id and the open flag are read from the item views' tags, and the type is
 * stored under "device_type". For an open type, createRemoteControl builds and saves a
 * RemoteControl before SelectFnameActivity starts; otherwise a toast is shown. Id 7 is shown as
 * 100 in the list, stored as 7 in the preference, and passed as 100 to the new remote.
 */
package com.zalsatec.ykds.ctrl.ui.act;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.common.Contants;
import com.common.RotationActivity;
import com.common.Utility;
import com.google.gson.reflect.TypeToken;
import com.norvelor.live.R;
import com.norvelor.live.utils.YKanDataUtils;
import com.zalsatec.ykds.ctrl.adapter.SelectDIYTypeAdapter;
import com.zalsatec.ykds.ctrl.business.BusinessRemoteControl;
import com.zalsatec.ykds.ctrl.driver.DeviceDriverManager;
import com.zalsatec.ykds.ctrl.model.DeviceType;
import com.zalsatec.ykds.ctrl.model.RemoteControl;
import com.zalsatec.ykds.ctrl.ui.widget.NoScrollGridView;
import com.zalsatec.ykds.sys.SysActivityManager;
import com.zalsatec.ykds.sys.utils.JsonUtil;
import com.zalsatec.ykds.sys.utils.Logger;
import com.zalsatec.ykds.sys.utils.ResourceManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 选择DIY类型
 */
public class DIYDeviceTypeActivity extends RotationActivity {

	public static final String TAG = DIYDeviceTypeActivity.class
			.getSimpleName();
	/**
	 * This holds the filtered list, the same object the adapter displays.
	 */
	private ArrayList<DeviceType> arrayDeviceType;
	/** 设备类型的列表 */
	private NoScrollGridView gvDeviceType;
	private SelectDIYTypeAdapter mSelectDIYTypeAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yk_ctrl_act_diy_device_type);
		if (Contants.IS_MR) {
			View root = findViewById(R.id.yk_content);
			hideNavigationBar(this, root);
		}
		String value = getIntent().getStringExtra("arrayDeviceType");
		// The unchecked cast trusts that the JSON describes a list of DeviceType.
		ArrayList<DeviceType> arrayDeviceType = (ArrayList<DeviceType>) JsonUtil.parseObjecta(value,
				new TypeToken<List<DeviceType>>() {
				}.getType());
		// Returns the same list, modified in place, when it has items, and a new empty list
		// otherwise.
		arrayDeviceType = checkDeviceType(arrayDeviceType);
		this.arrayDeviceType = arrayDeviceType;
		gvDeviceType = (NoScrollGridView) findViewById(R.id.gv_device_type);
		View viewById = findViewById(ResourceManager.getIdByName(getApplicationContext(), ResourceManager.id, "top_right"));
		viewById.setVisibility(View.GONE);
		mSelectDIYTypeAdapter = new SelectDIYTypeAdapter(this, arrayDeviceType);
		gvDeviceType.setAdapter(mSelectDIYTypeAdapter);
		setListener();
	}

	private void setListener() {
		gvDeviceType.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adpter, View arg1, int arg2,
					long arg3) {

				TextView tvDeviceTypeId = (TextView) arg1.findViewById(ResourceManager.getIdByName(getApplicationContext(), ResourceManager.id, "tv_device_type_id"));
				TextView tvDeviceTypeName = (TextView) arg1.findViewById(ResourceManager.getIdByName(getApplicationContext(), ResourceManager.id, "tv_device_type_name"));
				String deviceType = (String) tvDeviceTypeId.getTag();
				// This undoes checkDeviceType's 7 to 100 mapping, so the stored "device_type"
				// preference holds 7.
				if ("100".endsWith(deviceType)) {
					deviceType = "7";
				}
				YKanDataUtils.setKeyValue(DIYDeviceTypeActivity.this, "device_type", deviceType);
				// The adapter stores the open flag as a Boolean on the name view's tag; unboxing
				// it requires a non-null tag.
				boolean isOpen = (Boolean) tvDeviceTypeName.getTag();
				if (isOpen) {
					// The remote control is created with type 100, even though the preference just
					// saved 7.
					if ("7".endsWith(deviceType)) {
						deviceType = "100";
					}
					RemoteControl mRemoteControl = createRemoteControl(DIYDeviceTypeActivity.this, deviceType, tvDeviceTypeName.getText().toString());
					Logger.e(TAG, "mRemoteControl:" + mRemoteControl);
					// Control activities are popped before the next screen starts, so
					// SelectFnameActivity opens without them beneath it.
					SysActivityManager.getScreenManager().popAllCtrActivity();
					Intent intent = new Intent();
					intent.setClass(DIYDeviceTypeActivity.this,
							SelectFnameActivity.class);
					intent.putExtra("btfour", getIntent().getBooleanExtra("btfour", false));
					intent.putExtra("mRemoteControl", mRemoteControl);
					intent.putExtra("diy", true);
					DIYDeviceTypeActivity.this.startActivity(intent);
				} else {
					Toast.makeText(DIYDeviceTypeActivity.this, R.string.open_soon_and_coming_soon, Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	/**
	 * 创建一个遥控器
	 *
	 * @param context
	 * @param type
	 * @param name
	 */
	public RemoteControl createRemoteControl(Context context, String type, String name) {

		/* 保存遥控器 */
		BusinessRemoteControl brc = new BusinessRemoteControl(context);
		String decType = String.valueOf(type);

		RemoteControl control = new RemoteControl();
		control.setRcNameCH(name);
		control.setRcModel(name);
		control.setRcName(name);
		control.setRcSBType(String.valueOf(decType));
		control.setSource("Y");

		// 设置默认
		control.setVersion(1);
		control.setWifi_version(Contants.VE);
		// Stays "btfour" only when the boolean "btfour" extra is true; otherwise it becomes "wifi"
		// and the wifi interval time is set. A non-empty stored "device_connect_type" then
		// overrides either value. For example, with btfour true and "audio" stored, the result is
		// "audio".
		String connType = "btfour";
		Intent intent = getIntent();
		// Bundle implements Parcelable, so the instanceof test passes whenever extras exist.
		// "btfour" is kept only when the boolean "btfour" extra is true.
		if (intent == null || getIntent().getExtras() == null
				|| !(getIntent().getExtras() instanceof Parcelable)
				|| !getIntent().getBooleanExtra("btfour", false)) {
			control.setIntervalTime(DeviceDriverManager
					.instanceDriverManager().getIntervalTimeByConnectType("wifi"));
			connType = "wifi";
		}

		String deviceConnectType = YKanDataUtils.getKeyStrValue(DIYDeviceTypeActivity.this, "device_connect_type");
		if (!TextUtils.isEmpty(deviceConnectType)) {
			connType = deviceConnectType;
		}

		control.setConnType(connType);

		String addr = "";

		// For wifi and ykwifi, the address comes from "conn_device_addr"; every other type uses
		// "conn_device_addr_BLE". An empty stored value leaves the remote's address unset.
		if (connType.equals("wifi")
				|| connType.equals("ykwifi")) {
			addr = YKanDataUtils.getKeyStrValue(context, "conn_device_addr");
		} else {
			addr = YKanDataUtils.getKeyStrValue(context, "conn_device_addr_BLE");
		}
        if (!TextUtils.isEmpty(addr)) {
            control.setDeviceAddr(addr);
        }
        
        control.setKeys("");
        
        // The command type is "3" only for ykwifi and "2" for every other connection type.
        String command_type = "2";
		if (connType.equals("ykwifi")) {
			command_type = "3";
		}
		control.setRc_command_type(command_type);

        // The saved remote returned by insertRemoteControl supplies the id stored through
        // stroedeviceId and is the object handed to SelectFnameActivity.
        RemoteControl mRemoteControl = brc.insertRemoteControl(context, control, "", true);
		YKanDataUtils.stroedeviceId(mRemoteControl.getRcId(), context);
		return mRemoteControl;
	}

	/**
	 * 去掉末尾的 99，把 7 改为 100，并移除不支持 DIY 的类型
	 */
	private ArrayList<DeviceType> checkDeviceType(ArrayList<DeviceType> origin) {
		ArrayList<DeviceType> resultArrayList = new ArrayList<DeviceType>();
		if (Utility.isEmpty(origin)) {
			return resultArrayList;
		}
		// Only the last element is checked for 99, and only the first id 7 becomes 100.
		int removeIndex = origin.size() - 1;
		if (origin.get(removeIndex).getId() == 99) {
			origin.remove(removeIndex);
		}
		for (DeviceType type : origin) {
			if (type.getId() == 7) {
				type.setId(100);
				break;
			}
		}

		// The iterator allows removal during the loop without a ConcurrentModificationException.
		// For example, ids [1, 7, 14, 99] become [1, 100].
		Iterator<DeviceType> iterator = origin.iterator();
		while (iterator.hasNext()) {
			DeviceType type = iterator.next();
			if (type.getId() == 14 || type.getId() == 18 || type.getId() == 19
					|| type.getId() == 21 || type.getId() == 22
					|| type.getId() == 23 || type.getId() == 24) {
				iterator.remove();
			}
		}

		return origin;
	}

	/**
	 * 返回
	 * @param view
	 */
	public void clickLeft(View view) {
		// Returning uses the default back handling, which closes this screen.
		onBackPressed();
	}
}
