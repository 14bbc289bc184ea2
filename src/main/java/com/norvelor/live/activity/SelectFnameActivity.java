/*
 * Shows the brands for the device type saved in preferences and opens brand matching for the
 * chosen brand. initView reads the saved device type, code and connect type, picks the UEI or
 * Calvirio data source by code, sets the title and starts FnamesThread. The thread loads brands
 * off the main thread and posts one of three message codes to mHandler. mHandler closes the
 * progress dialog and, on success, fills the list and hooks up the side-bar index. A brand click
 * passes its Results to MatchDeviceActivity, and the help button maps connect type and device type
 * to a help URL.
 */
package com.norvelor.live.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.norvelor.live.R;
import com.norvelor.live.RequestUrl;
import com.norvelor.live.PelvilixActivityManager;
import com.zalsatec.ykds.ctrl.adapter.FnameAdapter;
import com.norvelor.live.controls.service.AbstractDeviceData;
import com.norvelor.live.controls.service.UEIDeviceData;
import com.norvelor.live.controls.service.CalvirioDeviceData;
import com.zalsatec.ykds.ctrl.ui.widget.sort.SideBar;
import com.norvelor.live.devices.DeviceCtrl;
import com.zalsatec.ykds.ctrl.model.Brandname;
import com.zalsatec.ykds.ctrl.model.Results;
import com.norvelor.live.statistics.StasContants;
import com.norvelor.live.statistics.StasManager;
import com.norvelor.live.utils.DataUtils;
import com.norvelor.live.utils.Log;
import com.norvelor.live.utils.ProgressDialogUtils;
import com.norvelor.live.utils.UiUtility;
import com.norvelor.live.utils.Utility;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

/**
 * 选择品牌名
 */
public class SelectFnameActivity extends Activity implements View.OnClickListener{

	private String TAG = SelectFnameActivity.class.getName();
	private Button helpBtn;
	private TextView topCenter;
	private ListView fnamesLv;
    private List<Results> fnames;
    private AbstractDeviceData deviceData;
    /**
     * Both defaults are overwritten: deviceType in initView from preferences, and type in
     * getTypeName when a row of R.array.type matches.
     */
    private String deviceType = "2";
    private String type = "tv";
    private SideBar sideBar;
    private String connType;
    private FnameAdapter mFnameAdapter;
	private FnamesThread mFnamesThread;
	private ProgressDialogUtils mDialog;
	/**
	 * Message codes sent from FnamesThread to mHandler; each code selects one handleMessage
	 * branch.
	 */
	private final int DOWNLOAD_ALL_FNAME = 1;
	private final int FNAME_EMPTY = 2;
	private final int NETNOTWORK = 3;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PelvilixActivityManager.getScreenManager().pushCtrActivity(this);
		setContentView(R.layout.act_select_fname);
		initView();
		setListener();
	}

	private void initView() {
		topCenter = (TextView) findViewById(R.id.top_center);
		helpBtn = (Button) findViewById(R.id.top_right);
		fnamesLv = (ListView) findViewById(R.id.fname_list);
		sideBar = (SideBar) findViewById(R.id.sidrbar);
		mDialog = new ProgressDialogUtils(this, getString(R.string.data_loading));
		// The dialog is signalled with 1 before loading starts. Every handler branch sends -1, so
		// each outcome of the thread closes it.
		mDialog.sendMessage(1);
		deviceType = DataUtils.getKeyStrValue(this,DataUtils.DEVICE_TYPE);
		String deviceCode = DataUtils.getKeyStrValue(this, DataUtils.DEVICE_CODE);
		connType = DataUtils.getKeyStrValue(this,DataUtils.DEVICE_CONNECT_TYPE);
		// The stored code is compared as text with TYPE_UEI; any other code selects
		// CalvirioDeviceData.
		if(deviceCode.equals(""+DeviceCtrl.TYPE_UEI)){
		    deviceData = new UEIDeviceData(this);
		}else{
			deviceData = new CalvirioDeviceData(this);
		}
		// Must run before the title lookup below, because it sets type.
		getTypeName();
        try {
			Field strField = R.string.class.getField(type);
			// %S is replaced with String.replace, not formatted. For type "tv", the text of
			// R.string.tv is put in place of %S.
			String textType = "选择%S品牌";
			// This local shadows the deviceType field; the field keeps the numeric id used by the
			// thread and the help lookup.
			String deviceType = getResources().getString(strField.getInt(null));
			topCenter.setText(textType.replace("%S", deviceType));
		} catch (Exception e) {
			Log.e(TAG,"error:"+e.getMessage());
		}
        
		mFnamesThread = new FnamesThread();
		// The thread touches no views; all UI changes come back through mHandler.
		mFnamesThread.start();
	}
	
	
	class FnamesThread extends Thread{
		@Override
		public void run() {
			// Only the Calvirio source is gated on network availability.
			if(deviceData instanceof CalvirioDeviceData){
				if (!Utility.isNetworkAvailable(SelectFnameActivity.this)) {
					// Sends NETNOTWORK and returns before any fetch is tried.
					mHandler.sendEmptyMessage(NETNOTWORK);
					return;
				}
			}
			try {
				// parseInt throws on a non-numeric stored type; the catch then reports
				// FNAME_EMPTY, as it does for a failed download.
				Brandname mDeviceBrands = deviceData
						.getDeviceBrands(Integer.parseInt(deviceType));
				// An empty result is reported as FNAME_EMPTY. Only a non-empty one is forwarded,
				// with the Brandname as msg.obj.
				if (Utility.isEmpty(mDeviceBrands)
						|| Utility.isEmpty(mDeviceBrands.getResults())) {
					mHandler.sendEmptyMessage(FNAME_EMPTY);
				} else {
					Message msg = mHandler.obtainMessage();
					msg.what = DOWNLOAD_ALL_FNAME;
					msg.obj = mDeviceBrands;
					mHandler.sendMessage(msg);
				}
			} catch (Exception e) {
				Log.e(TAG, "error:"+e.getMessage());
				mHandler.sendEmptyMessage(FNAME_EMPTY);
			}

		}

	}

	@SuppressLint("HandlerLeak") 
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case DOWNLOAD_ALL_FNAME:
				Brandname brandname = (Brandname) msg.obj;
				dealwithBrandname(brandname);
				 mDialog.sendMessage(-1);
				break;
			case NETNOTWORK:
				mDialog.sendMessage(-1);
				// Duration 0 is Toast.LENGTH_SHORT.
				Toast.makeText(SelectFnameActivity.this, "没有网络", 0).show();
				break;
			case FNAME_EMPTY:
				 mDialog.sendMessage(-1); 
				Toast.makeText(SelectFnameActivity.this, "品牌下载失败", 0).show();
				break;

			default:
				break;
			}
		};
	};
	
	
	
	private void setOnTouch(){
		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
			@Override
			public void onTouchingLetterChanged(String s) {
				// Jumps to the first list position for the touched letter's section. -1 means no
				// brand has that letter, and the list stays where it is.
				int position = mFnameAdapter.getPositionForSection(s.charAt(0));
				if (position != -1) {
					fnamesLv.setSelection(position);
				}
			}
		});
	}
	
	/**
	 * Looks up the type name for the current device type id.
	 */
	private void getTypeName(){
		// Each row is "<id>,<name>", and the first row that starts with deviceType wins. For
		// deviceType "2" and a row "2,tv", type becomes "tv". startsWith is a prefix test, so "1"
		// would also match a row "12,..." placed earlier.
		List<String> arrayDeviceType = Arrays.asList(getResources().getStringArray(R.array.type));
		for(int i=0;i<arrayDeviceType.size();i++){
			if(arrayDeviceType.get(i).startsWith(deviceType)){
				type = arrayDeviceType.get(i).split(",")[1];
				break;
			}
		}
	}
	
	private void setListener(){
		helpBtn.setOnClickListener(this);
		fnamesLv.setOnItemClickListener(mFnameClickListener);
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
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_right:
			// Requires a numeric deviceType. The URL is computed twice, once for the page and once
			// for the log entry.
			UiUtility.forwardWebViewAct(this, "帮助",getHelpUrl(connType, Integer.parseInt(deviceType)));
			StasManager.addActionLog(StasContants.MODULE_CTRL, "app_help",getHelpUrl(connType, Integer.parseInt(deviceType)));
			break;
		default:
			break;
		}
		
	}
	public void clickLeft(View v){
		onBackPressed();
	}


	private void dealwithBrandname(Brandname brandname) {
		if ((!Utility.isEmpty(brandname))
				&& (!Utility.isEmpty(brandname.getResults()))) {
			// fnames is set only here, so item clicks index the same list the adapter shows.
			fnames = brandname.getResults();
			mFnameAdapter = new FnameAdapter(this,
					fnames);
			fnamesLv.setAdapter(mFnameAdapter);
			setOnTouch();
		} else {
			UiUtility.showToast(SelectFnameActivity.this, R.string.app_data_empty);
			// On the empty path, the data source's cached brc results are also cleared.
			deviceData.brc.getResults().clear();
		}
	}
	
	
	private AdapterView.OnItemClickListener mFnameClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> adapterView, View view,
				int position, long arg3) {
			Results brandResult = fnames.get(position);
			//统计
			StasManager.addActionLog(StasContants.MODULE_CTRL, "ctr_select_fname", brandResult.getShowName());
			//页面转向
			Intent intent = new Intent(SelectFnameActivity.this,
					MatchDeviceActivity.class);
			// Results goes into the Intent as an extra, so it must be Serializable or Parcelable.
			intent.putExtra("brandResult", brandResult);
			startActivity(intent);
		}
	};
	
	
	private String getHelpUrl(String connType,int typeId){
		String url = "";
		// contains is a substring test on the comma-joined list, so "htc" matches, and so would a
		// part of a name such as "sam". Inside the branch, typeId picks the IR help page.
		String irPhoneType = "uei,samsung,htc,mifour,oppo,hsix,lg";
		if(irPhoneType.contains(connType)){
			switch (typeId) {
			case 7:
				url = RequestUrl.HELP_FIVE_IR_AIR;
				break;
			case 8:
				url = RequestUrl.HELP_FIVE_IR_LIGHT;
				break;
			case 3:
				url = RequestUrl.HELP_FIVE_IR_DVD;
				break;
			case 6:
				url = RequestUrl.HELP_FIVE_IR_FAN;
				break;
			case 4:
				url = RequestUrl.HELP_FIVE_IR_IPTV;
				break;
			case 5://投影仪
				url = RequestUrl.HELP_FIVE_IR_PRO;
				break;
			case 1:
				url = RequestUrl.HELP_FIVE_IR_STB;
				break;
			case 2:
				url = RequestUrl.HELP_FIVE_IR_TV;
				break;
			case 12:
				url = RequestUrl.HELP_FIVE_IR_SWEEPER;
				break;
			case 10:
				url = RequestUrl.HELP_FIVE_IR_BOX;
				break;
			case 13:
				url = RequestUrl.HELP_FIVE_IR_AUDIO;
				break;
			case 11:  //卫星
				url = RequestUrl.HELP_FIVE_IR_SATV;
				break;
			default:
				break;
			}
		}else if(connType.equals("audio")){
			switch (typeId) {
			case 7:
				url = RequestUrl.HELP_FIVE_AUDIO_AIR;
				break;
			case 8:
				url = RequestUrl.HELP_FIVE_AUDIO_LIGHT;
				break;
			case 3:
				url = RequestUrl.HELP_FIVE_AUDIO_DVD;
				break;
			case 6:
				url = RequestUrl.HELP_FIVE_AUDIO_FAN;
				break;
			case 4:
				url = RequestUrl.HELP_FIVE_AUDIO_IPTV;
				break;
			case 5://投影仪
				url = RequestUrl.HELP_FIVE_AUDIO_PRO;
				break;
			case 1:
				url = RequestUrl.HELP_FIVE_AUDIO_STB;
				break;
			case 2:
				url = RequestUrl.HELP_FIVE_AUDIO_TV;
				break;
			case 12:
				url = RequestUrl.HELP_FIVE_AUDIO_SWEEPER;
				break;
			case 10:
				url = RequestUrl.HELP_FIVE_AUDIO_BOX;
				break;
			case 13:
				url = RequestUrl.HELP_FIVE_AUDIO_AUDIO;
				break;
			case 11:  //卫星
				url = RequestUrl.HELP_FIVE_AUDIO_SATV;
				break;
			default:
				break;
			}
		}else if(connType.equals("bttwo")){
			switch (typeId) {
			case 7:
				url = RequestUrl.HELP_FIVE_BT_AIR;
				break;
			case 8:
				url = RequestUrl.HELP_FIVE_BT_LIGHT;
				break;
			case 3:
				url = RequestUrl.HELP_FIVE_BT_DVD;
				break;
			case 6:
				url = RequestUrl.HELP_FIVE_BT_FAN;
				break;
			case 4:
				url = RequestUrl.HELP_FIVE_BT_IPTV;
				break;
			case 5://投影仪
				url = RequestUrl.HELP_FIVE_BT_PRO;
				break;
			case 1:
				url = RequestUrl.HELP_FIVE_BT_STB;
				break;
			case 2:
				url = RequestUrl.HELP_FIVE_BT_TV;
				break;
			case 12:
				url = RequestUrl.HELP_FIVE_BT_SWEEPER;
				break;
			case 10:
				url = RequestUrl.HELP_FIVE_BT_BOX;
				break;
			case 13: 
				url = RequestUrl.HELP_FIVE_BT_AUDIO;
				break;
			case 11:  //卫星
				url = RequestUrl.HELP_FIVE_BT_SATV;
				break;
			default:
				break;
			}
		}
		// Returns "" when neither the connect type nor typeId matched a case.
		return url;
	}
}
