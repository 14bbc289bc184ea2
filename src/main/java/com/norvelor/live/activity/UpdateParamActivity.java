/*
 * Edits the stored names and models of the current remote control. It loads the RemoteControl for
 * the saved device id and fills six text fields from it. Pressing OK copies the fields back, saves
 * the record, broadcasts "com.pelvilix.remoteControls" with isAction true, and returns to
 * EditDeviceActivity. Back returns there too, without saving.
 */
package com.norvelor.live.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.norvelor.live.R;
import com.norvelor.live.entities.RemoteControl;
import com.norvelor.live.services.business.BusinessRemoteControl;
import com.norvelor.live.utils.DataUtils;
import com.norvelor.live.utils.YKanDataUtils;
import com.norvelor.live.utils.Utility;

public class UpdateParamActivity extends Activity implements View.OnClickListener {
	private EditText etShowName, etcnName, etenName, etControlModel, etDeviceName, etDeviceModel;
	private Button okbtn;
	private BusinessRemoteControl mBusinessRemoteControl;
	/**
	 * Loaded once in initComponent; initdata and updatedata both read and write this same object.
	 */
	private RemoteControl currRemoteCtrl;
	private String deviceId;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.update_device_param);
		initComponent();
		// Must follow initComponent, which loads the record and finds the fields.
		initdata();
		okbtn.setOnClickListener(this);
	}
	
	/**
	 * 初始化页面控件
	 */
	private void initComponent() {
		deviceId = YKanDataUtils.getdeviceId(this);
		mBusinessRemoteControl = new BusinessRemoteControl(this);
		currRemoteCtrl = mBusinessRemoteControl.getRemoteControl(deviceId);
		((TextView) findViewById(R.id.top_center)).setText("修改参数");
		((android.widget.Button) findViewById(R.id.top_right)).setVisibility(View.GONE);
		etShowName = (EditText) findViewById(R.id.show_name);
		etcnName = (EditText) findViewById(R.id.cn_name);
		etenName = (EditText) findViewById(R.id.en_name);
		etControlModel = (EditText) findViewById(R.id.control_model);
		etDeviceName = (EditText) findViewById(R.id.device_name);
		etDeviceModel = (EditText) findViewById(R.id.device_model);
		okbtn = (Button) findViewById(R.id.ok);
	}
	/**
	 * 初始化控件数据信息
	 */
	private void initdata() {
		// 初始化资料
		if (!Utility.isEmpty(currRemoteCtrl.getRcName())) {
			// Only a non-empty show name is filled in, with the cursor placed after its last
			// character, so a 5-character name puts it at index 5.
			etShowName.setText(currRemoteCtrl.getRcName());
			etShowName.setSelection(currRemoteCtrl.getRcName().length());
		}
		// These fields are filled in without an emptiness check.
		etcnName.setText(currRemoteCtrl.getRcNameCH());
		etenName.setText(currRemoteCtrl.getRcNameEN());
		etControlModel.setText(currRemoteCtrl.getRcSBModel());
		etDeviceName.setText(currRemoteCtrl.getRcSBName());
		etDeviceModel.setText(currRemoteCtrl.getRcModel());
		
	}
	
	private void updatedata(){
		currRemoteCtrl.setRcName(etShowName.getText().toString());
		currRemoteCtrl.setRcNameCH(etcnName.getText().toString());
		currRemoteCtrl.setRcNameEN(etenName.getText().toString());
		// Each field writes back to the property it was filled from in initdata: device model goes
		// to RcModel, device name to RcSBName and control model to RcSBModel.
		currRemoteCtrl.setRcModel(etDeviceModel.getText().toString());
		currRemoteCtrl.setRcSBName(etDeviceName.getText().toString());
		currRemoteCtrl.setRcSBModel(etControlModel.getText().toString());
		// Saves the whole edited object, using its id to find the record.
		mBusinessRemoteControl.updateRemoteControlByID(currRemoteCtrl);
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


	@Override
	public void onBackPressed() {
		// Starts a new EditDeviceActivity and finishes this one, so unsaved edits are dropped.
		Intent intent = new Intent();
		intent.setClass(this, EditDeviceActivity.class);
		startActivity(intent);
		this.finish();
	}
	
	public void clickLeft(View mGoBackView) {
		onBackPressed();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ok:
			//点击修改信息
			//将修改后的信息更新到数据库
			updatedata();
			//发起广播，通知遥控器页面
			Intent mIntent= new Intent("com.pelvilix.remoteControls");
			// Listeners for this action are told the remote control data changed; the save above
			// runs first, so it is already stored when they react.
			mIntent.putExtra("isAction", true);
			sendBroadcast(mIntent);
			// Same navigation as the back key, after saving.
			Intent intent = new Intent();
			intent.setClass(this, EditDeviceActivity.class);
			startActivity(intent);
			this.finish();
			break;
		default:
			break;

		}
	}

}
