/*
 * Lets the user pick the kind of appliance to control from a grid built from the R.array.type
 * string array. A tap stores the chosen type id; when the item is marked usable it opens either
 * channel setup or the next selection screen, otherwise it only shows a toast. The title bar's
 * help button opens a help web page and logs the action.
 */
package com.norvelor.live.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.norvelor.live.R;
import com.norvelor.live.RequestUrl;
import com.norvelor.live.PelvilixActivityManager;
import com.norvelor.live.adapter.SelectDeviceTypeAdapter;
import com.norvelor.live.devices.DeviceCtrl;
import com.norvelor.live.statistics.StasContants;
import com.norvelor.live.statistics.StasManager;
import com.norvelor.live.utils.DataUtils;
import com.norvelor.live.utils.YKanDataUtils;
import com.norvelor.live.utils.UiUtility;
import com.norvelor.live.utils.Utility;

import java.util.Arrays;
import java.util.List;

/**
 * 
 * 选择遥控家电类型
 * 
 */
public class SelectDeviceTypeActivity extends Activity {

	/** 设备类型列表 */
	private List<String> arrayDeviceType;

	/** 设备类型列表控件 */
	private GridView gvDeviceType;

	/** 设备类型列表适配器 */
	private SelectDeviceTypeAdapter mDeviceTypeAdapter;

	/** 帮助按钮 */
	private Button helpBtn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_select_device_type);
		PelvilixActivityManager.getScreenManager().pushCtrActivity(this);

		initView();
		setListener();
	}

	/**
	 * 初始化View
	 */
	private void initView() {
		// Arrays.asList gives a fixed-size list backed by the resource array, which the adapter
		// receives as its data.
		arrayDeviceType = Arrays.asList(getResources().getStringArray(R.array.type));
		((TextView) findViewById(R.id.top_center)).setText("选择遥控家电类型");
		gvDeviceType = (GridView) findViewById(R.id.gv_device_type);
		mDeviceTypeAdapter = new SelectDeviceTypeAdapter(this, arrayDeviceType);
		gvDeviceType.setAdapter(mDeviceTypeAdapter);
		helpBtn = (Button) findViewById(R.id.top_right);
	}

	/**
	 * 设置监听器
	 */
	private void setListener() {
		helpBtn.setOnClickListener(new ButtonOnClickListener());
		gvDeviceType.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 获取类型IDType
				TextView tvDeviceTypeId = (TextView) view.findViewById(R.id.tv_device_type_id);
				// 获取名称
				TextView tvDeviceTypeName = (TextView) view.findViewById(R.id.tv_device_type_name);

				// Both values come from tags on the item views, a String type id on the id view
				// and a Boolean usable flag on the name view; a tag of another type or a null flag
				// makes these lines throw.
				String device_type = (String) tvDeviceTypeId.getTag();
				// The type is saved before the usable check, so even an unsupported type
				// overwrites the stored DEVICE_TYPE.
				DataUtils.setKeyValue(SelectDeviceTypeActivity.this, DataUtils.DEVICE_TYPE, device_type);

				boolean isUse = (Boolean) tvDeviceTypeName.getTag();
				if (isUse) {
					Intent mIntent = new Intent();
					// 判断是否已经添加过服务
					String providerName = YKanDataUtils.getProvider(getApplicationContext());// 节目提供商
					StasManager.addActionLog(StasContants.MODULE_CTRL, "ctrl_type", device_type);
					// 判断控制灵敏是否为UEI控制灵敏
					boolean ueiConn = false;
					String deviceCode = DataUtils.getKeyStrValue(SelectDeviceTypeActivity.this, DataUtils.DEVICE_CODE);
					// A stored device code equal to DeviceCtrl.TYPE_UEI as decimal text marks a
					// UEI connection.
					if (deviceCode.equals(""+DeviceCtrl.TYPE_UEI)) {
						ueiConn = true;
					}

					// Type "1" goes to channel setup first, on the gps tab with a next-step flag,
					// only when no program provider is stored and the connection is not UEI; every
					// other usable type goes straight to SelectFnameActivity.
					if (device_type.equals(String.valueOf(1)) && Utility.isEmpty(providerName) && !ueiConn) {
						Intent channelIntent = new Intent(SelectDeviceTypeActivity.this, AddChannelTabActivity.class);
						channelIntent.putExtra("TOPTAB", "gps");
						channelIntent.putExtra("showNext", true);
						startActivity(channelIntent);
					} else {
						mIntent.setClass(SelectDeviceTypeActivity.this, SelectFnameActivity.class);
						startActivity(mIntent);
					}
				} else {
					Toast.makeText(SelectDeviceTypeActivity.this, "暂不支持此种设备", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	/**
	 * 返回上一页
	 * 
	 * @param view
	 */
	public void clickLeft(View view) {
		// Public with a single View argument, the signature a layout onClick attribute needs; it
		// acts like the back key.
		onBackPressed();
	}

	@Override
	protected void onResume() {
		super.onResume();
		Utility.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		Utility.onPause(this);
	}

	/**
	 * 按钮点击监听器
	 */
	class ButtonOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {

			switch (v.getId()) {
			// Opens the HELP_THREE page titled "帮助" and logs the same URL as a statistics action.
			case R.id.top_right:// 帮助
				UiUtility.forwardWebViewAct(SelectDeviceTypeActivity.this, "帮助", RequestUrl.HELP_THREE);
				StasManager.addActionLog(StasContants.MODULE_CTRL, "app_help", RequestUrl.HELP_THREE);
				break;
			default:
				break;
			}

		}

	}

}
