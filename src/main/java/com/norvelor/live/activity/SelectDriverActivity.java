/*
 * Builds a grid of connection methods from the ctrl_driver string array, keeps only the entries
 * enabled for this phone, and lets the user pick one before moving on. onCreate sizes the grid and
 * calls init. init parses each "key,value,status,codeType" row, preselects the entry at
 * defautValue and sends item clicks to onItemSelected. The choice lives in selectedDriver, and the
 * description text, buy button and highlighted cell are all refreshed from it. The next-step
 * button saves the driver's code type and value through DataUtils, then forwardConnActivity routes
 * to a screen chosen by the value. Labels, icons and descriptions are found by reflection on R
 * fields named after the value.
 */
package com.norvelor.live.activity;

import com.common.HelpRequestUrl;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norvelor.live.R;
import com.norvelor.live.RequestUrl;
import com.norvelor.live.PelvilixActivityManager;
import com.norvelor.live.devices.Audio;
import com.norvelor.live.services.bluetooth.ServeForRemoteControl;
import com.norvelor.live.statistics.StasContants;
import com.norvelor.live.statistics.StasManager;
import com.norvelor.live.utils.DataUtils;
import com.norvelor.live.utils.Log;
import com.norvelor.live.utils.UiUtility;
import com.norvelor.live.utils.Utility;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Lets the user choose the connection method (driver) for the remote control.
 */
public class SelectDriverActivity extends Activity implements View.OnClickListener{
	
	private String TAG = SelectDriverActivity.class.getSimpleName();
	private List<Driver> listDriver = new ArrayList<Driver>();
	private String[] ctrlDriver ;
	private TextView topCenter,descConnect;
	private Button nextStepBtn,helpBtn,buyBtn;
	private DriverAdpater driverAdpater;
	private GridView listdriver;
    private Driver selectedDriver;
    private String phoneModel;
    /**
     * Index of the driver that init preselects and that the adapter paints as selected; at 0 the
     * first enabled driver is the default.
     */
    private int defautValue = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PelvilixActivityManager.getScreenManager().pushCtrActivity(this);
		phoneModel = ServeForRemoteControl.getDeviceModel(SelectDriverActivity.this);
		// Row 0 of this array is skipped by init, so only rows from index 1 become drivers.
		ctrlDriver = getResources().getStringArray(R.array.ctrl_driver);
		setContentView(R.layout.act_selectdriver);
		topCenter = (TextView)findViewById(R.id.top_center);
		listdriver = (GridView)findViewById(R.id.listdriver);
		topCenter.setText(R.string.select_driver);
		descConnect = (TextView)findViewById(R.id.desc_connect);
		nextStepBtn = (Button)findViewById(R.id.step_next);
		helpBtn = (Button)findViewById(R.id.top_right);
		((ImageView)findViewById(R.id.iv_indicatorLight)).setVisibility(View.GONE);
		buyBtn = (Button)findViewById(R.id.buy);
		nextStepBtn.setOnClickListener(this);
		helpBtn.setOnClickListener(this);
		buyBtn.setOnClickListener(this);
		int w = getResources().getDisplayMetrics().widthPixels;
		// Grid height is two-thirds of the screen width: a 1080-pixel-wide screen gives
		// 1080*320/480 = 720 pixels. Multiplying before dividing keeps integer precision.
		RelativeLayout.LayoutParams layout  = new RelativeLayout.LayoutParams(w, w*320/480);
		layout.addRule(RelativeLayout.BELOW, R.id.driver_top);
		listdriver.setLayoutParams(layout);
		init();
	}


	private void init() {
		listDriver.clear();
		// Each row must have at least four comma-separated fields, numeric at positions 0, 2 and
		// 3. Otherwise split indexing or parseInt throws, and nothing here catches it.
		for (int i = 1; i < ctrlDriver.length; i++) {
			Driver driver = new Driver();
			String[] strDriver = ctrlDriver[i].split(",");
			driver.setKey(Integer.parseInt(strDriver[0]));
			driver.setValue(strDriver[1]);
			driver.setStatus(Integer.parseInt(strDriver[2]));
			// The array status is overridden to enabled when the value equals this phone's model,
			// or when it is "audio" and Audio.CONN_STATUS is set. A row "3,audio,0,1" is enabled
			// only in that second case.
			if(strDriver[1].equals(phoneModel)){
				driver.setStatus(1);
			}
			if(strDriver[1].equals("audio")&&Audio.CONN_STATUS){
				driver.setStatus(1);
			}
			driver.setCodeType(Integer.parseInt(strDriver[3]));
			// Only enabled drivers are listed, so every entry in listDriver has status 1.
			if(driver.status == driver.STATUS_ENABLE){
				Log.e(TAG, "driver:"+driver.getValue());
				listDriver.add(driver);
			}
			
		}
		
		// If no driver is enabled, get throws, the catch logs it and selectedDriver stays null.
		// The buy button and description then keep their layout defaults. A missing desc_true_
		// field also lands in this catch.
		try {
			selectedDriver = listDriver.get(defautValue);
			setBuyBtnVisibility();
			// The resource id is read from the static R.string field named after the value, e.g.
			// "audio" reads desc_true_audio.
			Field stringField = R.string.class.getField("desc_true_"+selectedDriver.getValue());
			descConnect.setText(stringField.getInt(null));
		} catch (Exception e) {
			Log.e(TAG, "error:"+e.getMessage());
		} 
		driverAdpater = new DriverAdpater(
				this, listDriver);
		listdriver.setAdapter(driverAdpater);
		listdriver.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				onItemSelected(parent, position);

			}

			
		});
	}

    /**
     * Needs a non-null selectedDriver; only the "audio" driver shows the buy button.
     */
    private void setBuyBtnVisibility(){
		if("audio".equals(selectedDriver.getValue())){
			buyBtn.setVisibility(View.VISIBLE);
		}else{
			buyBtn.setVisibility(View.GONE);
		}
	}
	/**
	 * Updates selectedDriver, the description and the buy button, then repaints the highlight.
	 * Entries from init are always enabled, so they take the desc_true_ prefix.
	 */
	private void onItemSelected(AdapterView<?> parent, int position) {
		listdriver.setSelection(position);
		try {
			selectedDriver = listDriver.get(position);
			String prefix = "desc_false_";
			if(selectedDriver.getStatus() == selectedDriver.STATUS_ENABLE){
				prefix="desc_true_";
			}
			Field stringField = R.string.class.getField(prefix+selectedDriver.getValue());
			descConnect.setText(stringField.getInt(null));
			setBuyBtnVisibility();
		} catch (Exception e) {
			Log.e(TAG, "error:"+e.getMessage());
		}
		// Loops over the grid's visible children and compares each child index i with the adapter
		// position.
		for (int i = 0; i < listdriver.getChildCount(); i++) {
			if (i == position) {
				parent.getChildAt(position).setBackgroundResource(
						R.drawable.bg_gridview_selected);
			} else {
				if(parent.getChildAt(i) != null){
					parent.getChildAt(i).setBackgroundResource(R.color.transparent);
				}
			}
		}
	}

	public void clickLeft(View v){
		onBackPressed();
	}
	
	/**
	 * 页面转向
	 * @param connType
	 */
	private void forwardConnActivity(String connType) {
		StasManager.addActionLog(StasContants.MODULE_CTRL, "ctrl_driver",""+connType );
		Intent mIntent = new Intent();
		// "bttwo" and "btfour" go to Bluetooth connection, "other" goes to device type selection,
		// and any other value goes to IR connection with isfirst false.
		if(connType.equals("bttwo")||connType.equals("btfour")){
			mIntent.setClass(this,BluetoothConnectActivity.class); 
		}else if(connType.equals("other")){
			mIntent.setClass(this, SelectDeviceTypeActivity.class);
		}else{
			mIntent.setClass(this, IrConnectActivity.class);
			mIntent.putExtra("isfirst", false);
		}
		startActivity(mIntent);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_right:
			UiUtility.forwardWebViewAct(this, "帮助",RequestUrl.HELP_TWO);
			StasManager.addActionLog(StasContants.MODULE_CTRL, "app_help",RequestUrl.HELP_TWO );
			break;
		case R.id.step_next:
			// selectedDriver is null when init found no enabled driver; in that case the user is
			// asked to pick one.
			if(Utility.isEmpty(selectedDriver)){
				Toast.makeText(this, "请选择一种方式", Toast.LENGTH_SHORT).show();
				return;
			}else {
				if(selectedDriver.getStatus() == selectedDriver.STATUS_ENABLE){
					// Both keys are saved before navigating; SelectFnameActivity reads DEVICE_CODE
					// to pick its data source and DEVICE_CONNECT_TYPE to pick help pages.
					DataUtils.setKeyValue(this, DataUtils.DEVICE_CODE, ""+selectedDriver.getCodeType()); 
					DataUtils.setKeyValue(this, DataUtils.DEVICE_CONNECT_TYPE, selectedDriver.getValue());
					StasManager.addActionLog(StasContants.MODULE_CTRL, "ctrl_connect_type", selectedDriver.getValue() );
					forwardConnActivity(selectedDriver.getValue());
				}else{
					Toast.makeText(this, "不支持此方式，请选择其他方式", Toast.LENGTH_SHORT).show();
				}
			}
			break;
		case R.id.buy:
			// The purchase page opens only when the selected value is not the phone model.
			// setBuyBtnVisibility shows this button only for "audio".
			if(!phoneModel.equals(selectedDriver.getValue())){
				UiUtility.forwardWebViewAct(this, "购买遥看控键",HelpRequestUrl.TAOBAO_URL);
				StasManager.addActionLog(StasContants.MODULE_CTRL, "ctrl_taobao", "http://item.taobao.com/item.htm?id=18339955108" );
			}
			break;
		default:
			break;
		}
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
	 * One parsed row: key, value (the connection name used for resource lookups and routing),
	 * status (1 enabled, 0 disabled) and codeType, which is saved as DEVICE_CODE. STATUS_ENABLE
	 * and STATUS_DISABLE are per-instance fields.
	 */
	class Driver {
		private int key;
		private String value;
		private int status;
		private int codeType;
		public int STATUS_ENABLE = 1;
		public int STATUS_DISABLE = 0;

		public int getKey() {
			return this.key;
		}

		public void setKey(int key) {
			this.key = key;
		}

		public String getValue() {
			return this.value;
		}

		public void setValue(String value) {
			this.value = value;
		}

		public int getStatus() {
			return status;
		}

		public void setStatus(int status) {
			this.status = status;
		}

		public int getCodeType() {
			return codeType;
		}

		public void setCodeType(int codeType) {
			this.codeType = codeType;
		}

	}

	class DriverAdpater extends ArrayAdapter<Driver> {

		private LayoutInflater mInflater;

		public DriverAdpater(Context context, List<Driver> drviers) {
			super(context, R.layout.driver_item, drviers);
			mInflater = LayoutInflater.from(context);
		}

		@Override
		public View getView(int position, View convertView,
				ViewGroup parent) {
			// A recycled convertView brings its HodlerView in its tag, so views are looked up only
			// when a cell is inflated.
			HodlerView mHodlerView = null;
			Driver driver= getItem(position);
			if (convertView == null) {
				mHodlerView = new HodlerView();
				convertView = mInflater.inflate(R.layout.driver_item, null);
				initWidget(convertView, mHodlerView);
				convertView.setTag(mHodlerView);
			} else {
				mHodlerView = (HodlerView) convertView.getTag();
			}
			// The background follows defautValue, not selectedDriver, so a cell that is bound
			// again shows the default highlight.
			if(position == defautValue){
				convertView.setBackgroundResource(R.drawable.bg_gridview_selected);
			}else{
				convertView.setBackgroundResource(R.color.transparent);
			}
		    
			try {
				// The label is the string resource named exactly as the value. The icon is
				// icon_<value>, except for the phone-model driver, which uses icon_phone. A
				// missing field throws into the catch, and the cell keeps whatever text and icon
				// it had before.
				Field stringField = R.string.class.getField(driver.getValue());
				mHodlerView.name.setText(getResources().getString(stringField.getInt(null)));
				mHodlerView.name.setTextColor(getResources().getColor(R.color.white));
				int resId = R.drawable.icon_phone;
				if(!phoneModel.equals(driver.getValue())){
					resId = R.drawable.class.getField("icon_"+driver.getValue()).getInt(null); 
				}
				mHodlerView.ivIcon.setImageResource(resId);
				
				// ("other").endsWith(value) is true for "other" and for any suffix of it, such as
				// "her". The label is then painted transparent.
				if(("other").endsWith(driver.getValue())){
					mHodlerView.name.setTextColor(getResources().getColor(R.color.transparent));
				}
				
				
			} catch (Exception e) {
				Log.i(TAG,"error:"+e.getMessage());
			} 
			return convertView;
		}

		private void initWidget(View convertView, HodlerView mHodlerView) {
			mHodlerView.name = (TextView) convertView
					.findViewById(R.id.driver_name);
		    mHodlerView.ivIcon = (ImageView)convertView.findViewById(R.id.iv_icon);
		}

		class HodlerView {
			TextView name;
			ImageView ivIcon;
		}
	}
}
