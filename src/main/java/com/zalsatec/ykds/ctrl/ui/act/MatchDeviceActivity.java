/*
 * Runs the screen where the user matches a remote control for a chosen brand and device type, then
 * saves it. onCreate reads stored settings and the intent, builds the views and starts a
 * DataThread that downloads the brand's candidate remote controls. Worker threads call dowmload,
 * which reports back only through mHandler messages, so views change on the main thread. The user
 * steps or auto-scans through candidate groups (deviceData.groupIndex), sending test IR codes and
 * answering yes or no; a yes on the last test key opens the rename dialog, whose callBack saves
 * the remote, fetches model parameters and opens the control screen. Failed steps record a
 * download type in download so the retry dialog's recallBack can rerun them.
 */
package com.zalsatec.ykds.ctrl.ui.act;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.common.HelpRequestUrl;
import com.common.RotationActivity;
import com.norvelor.live.R;
import com.norvelor.live.utils.YKanDataUtils;
import com.uei.control.SetupMapResult;
import com.zalsatec.ykds.ctrl.adapter.CtrTestAdapter;
import com.zalsatec.ykds.ctrl.api.IYkanCtrl;
import com.zalsatec.ykds.ctrl.api.YkanCtrlImpl;
import com.zalsatec.ykds.ctrl.api.YkanSDKManager;
import com.zalsatec.ykds.ctrl.driver.service.RemoteControlUtil;
import com.zalsatec.ykds.ctrl.driver.transfer.AbstractDeviceData;
import com.zalsatec.ykds.ctrl.driver.transfer.CalvirioDeviceData;
import com.zalsatec.ykds.ctrl.model.AppParams;
import com.zalsatec.ykds.ctrl.model.BrandnameRemoteControl;
import com.zalsatec.ykds.ctrl.model.FunctionCode;
import com.zalsatec.ykds.ctrl.model.Key;
import com.zalsatec.ykds.ctrl.model.ModelParams;
import com.zalsatec.ykds.ctrl.model.RemoteControl;
import com.zalsatec.ykds.ctrl.model.Results;
import com.zalsatec.ykds.ctrl.osm.OSMResult;
import com.zalsatec.ykds.ctrl.receiver.CheckConnBroadcastReceiver;
import com.zalsatec.ykds.ctrl.ui.view.ReDownloadDialog;
import com.zalsatec.ykds.ctrl.ui.view.ReNameDialog;
import com.zalsatec.ykds.ctrl.ui.view.RemoteControlPopWindow;
import com.zalsatec.ykds.ctrl.utils.ShowModelUtils;
import com.zalsatec.ykds.statistics.StasContants;
import com.zalsatec.ykds.sys.SysActivityManager;
import com.zalsatec.ykds.sys.service.manager.StasManager;
import com.zalsatec.ykds.sys.utils.Logger;
import com.zalsatec.ykds.sys.utils.ProgressDialogUtils;
import com.zalsatec.ykds.sys.utils.ResourceManager;
import com.zalsatec.ykds.sys.utils.UiUtility;
import com.zalsatec.ykds.sys.utils.Utility;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 创建遥控器和匹配遥控器
 */
public class MatchDeviceActivity extends RotationActivity implements View.OnClickListener, CtrTestAdapter.Callback ,ReDownloadDialog.ReDownloadDialogCallBack,ReNameDialog.CallBackDialog {
	
	private String TAG = MatchDeviceActivity.class.getName();
	/**
	 * Registered in initView for "com.zalsatec.ykds.headset_plug" broadcasts with
	 * ivIndicatorLight, and unregistered in onDestroy.
	 */
	private CheckConnBroadcastReceiver mConnBroadcastReceiver;
	private ImageView ivIndicatorLight;
	private TextView tvDeviceName;
	private TextView tvFname;
	private TextView tvModel;
	private LinearLayout testMain;
	private TextView top_center;
	private Button forward;
	private Button next;
	private Button feedback;
	private Button helpBtn;
	private Button selectBtn; 
	private Button deleteBtn;
	private Button matchBtn; 
	private Button deleteUeiBtn;
	private LinearLayout selectPrompt;
	private LinearLayout matchPrompt;
	private LinearLayout ueiPrompt;
	private CheckBox ckHide;
	/**
	 * Stored setting read in getData; the value "5" hides the previous and next group buttons in
	 * setViewData.
	 */
	private String deviceCode;
	/**
	 * Replaced in getData by the stored "device_type" setting; it picks the type name and the help
	 * URL, and is passed to every download and IR test call.
	 */
	private int typeId = 2;
	/**
	 * Used as a string and drawable resource key; stays "tv" if no entry of the yk_ctrl_type array
	 * starts with typeId.
	 */
	private String type = "tv";
	
	/**
	 * 从网络下载遥控器数据列表
	 */
	public final int DOWNLOAD_RC_OF_FNAME = 1;
	/**
	 * 从网络下载遥控器数据列表，遥控器列表为空
	 */
	public final int  RC_OF_FNAME_EMPTY = 2;
	/**
	 * 插入或更新选中的遥控器
	 */
	public final int DOWNLOAD_DETAILS_RC = 3;
	/**
	 * 插入或更新选中的遥控器，结果为空
	 */
	public static final int DETAILS_RC_EMPTY = 4;
	/**
	 * 显示下载的遥控器数据
	 */
	public final int SHOW = 5;
	/**
	 * 没有网络
	 */
	public final int NETNOTWORK = 6;
	/**
	 * 下载型号参数失败
	 */
	public final int DOWNLOAD_MODELPARAMS_FAIL = 7;
	/**
	 * 下载型号参数成功
	 */
	public final int DOWNLOAD_MODELPARAMS_SUCESS = 8;
	
	/**
	 * 下载型号参数
	 */
	public final int DOWNLOAD_MODELPARAMS = 9;
	
	/**
	 * Stored connection type; "other" makes initView show the connection-scheme prompt.
	 */
	private String connType;
	/**
	 * Test codes shown by mCtrTestAdapter, which holds this same list; it is changed in place and
	 * then notifyDataSetChanged is called, and its first entry supplies the OSM result used when
	 * the DOWNLOAD_DETAILS_RC step saves the remote.
	 */
	private List<FunctionCode> listMap;
	private CtrTestAdapter mCtrTestAdapter;
	private DataThread mDataThread;
	private AutoMatchDataThread mAutoMatchDataThread;
	/**
	 * Candidate test codes indexed by FunctionCode id; setRemoteControl creates it with a single
	 * slot.
	 */
	private FunctionCode[] fCodes;
	
	/**
     * fname-name-type
     */
	private String fnameAndType; 
	/**
	 * Holds the downloaded candidates (brc) and the current group index, which the handler, the
	 * worker threads and the click handlers all read and change.
	 */
	private AbstractDeviceData deviceData;
	private ProgressDialogUtils mDialog;
	/**
	 * Brand passed in the intent; its name is shown in the title, written to the download log and
	 * stored with the new remote.
	 */
	private Results brandResult = null;
	/**
	 * String resource ids for the words that frame the group counter text built in setText.
	 */
	private int the,solution;
	private ReDownloadDialog mReDownloadDialog;
	/**
	 * Set false when a long press starts and true when it ends or the scan finishes;
	 * AutoMatchDataThread checks it before each step, so a release stops the scan before the next
	 * group.
	 */
	private boolean matchStoped = false;
	/**
	 * 匹配频率	
	 */
	private int matchTimeInterval = 3000;
	/**
	 * Display name of the current candidate plus its model, built in setText and offered as the
	 * default text in the rename dialog.
	 */
	private String name = "";
	/**
	 * Id derived from the saved remote control, used to download and store its model parameters.
	 */
	private String enterid = "";
	/**遥控器弹出框*/
	private RemoteControlPopWindow mRemoteControlPopWindow;
	/**
	 * recallBack() reruns this type. NETNOTWORK sets it to the type that found no network.
	 */
	private int download = 0;// 重新下载时使用的下载类型

	/**
	 * Receives every result posted by the worker threads; all view and dialog changes for the
	 * download flow happen here, on the main thread where the handler was created.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler(){

		// Remote saved by the DOWNLOAD_DETAILS_RC case, kept here so the model-parameter success
		// or failure case that follows can pass it to exit.
		RemoteControl mRemoteControl;
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case DOWNLOAD_RC_OF_FNAME:// 从网络下载遥控器数据列表
				mDialog.sendMessage(-1);
				// Starts at the group the caller chose through the "position" extra, or at the
				// first group if the extra is absent.
				deviceData.groupIndex = getIntent().getIntExtra("position",0);
				setText();
				setRemoteControl(deviceData.brc.getResults().get(deviceData.groupIndex));
				break;
			case RC_OF_FNAME_EMPTY:// 从网络下载遥控器数据列表，列表为空（未找到遥控器）
				mDialog.sendMessage(-1);
				// Marks the list download for the retry dialog; 1 equals DOWNLOAD_RC_OF_FNAME.
				download = 1;
				mReDownloadDialog.show();
				break;
			case DOWNLOAD_DETAILS_RC://遥控器已保存，继续下载型号参数
				mRemoteControl = (RemoteControl) msg.obj;
				enterid = ShowModelUtils.getenterid(mRemoteControl);
				// Model parameters need enterid, so they are fetched only after the remote is
				// saved; the progress dialog stays open until exit.
				startThread(DOWNLOAD_MODELPARAMS);
				break;
			case DOWNLOAD_MODELPARAMS_SUCESS:
				HashMap<String,List<ModelParams>> mModelParamsMap = (HashMap<String,List<ModelParams>>) msg.obj;
				// Picks the entries for enterid from the downloaded map, passes them through
				// getStandardModel and stores them before leaving.
				List<ModelParams> mModelParams =  ShowModelUtils.getModelParams(enterid,mModelParamsMap);
				mModelParams = ShowModelUtils.getStandardModel(MatchDeviceActivity.this, mModelParams);
				ShowModelUtils.setModelParams(MatchDeviceActivity.this, enterid, mModelParams);
				exit(mRemoteControl);
				break;
			case DOWNLOAD_MODELPARAMS_FAIL:
				mDialog.sendMessage(-1);
				// Missing model parameters do not block creation: the saved remote is still
				// opened.
				exit(mRemoteControl);
				break;
			case DETAILS_RC_EMPTY://插入或更新遥控器失败
				mDialog.sendMessage(-1);
				// A retry repeats the list download, not the save.
				download = 1;
				mReDownloadDialog.show();
				break;
			case SHOW:
				 fnameAndType = (String) msg.obj;
				tvFname.setText(fnameAndType);
				tvModel.setText(name);
				break;
			case NETNOTWORK:
				mDialog.sendMessage(-1);
				download = msg.arg1;
				mReDownloadDialog.show();
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// getData must run before initView, which reads connType, and setViewData starts the first
		// download, so the views and mDialog must exist before it runs.
		super.onCreate(savedInstanceState);
		StasManager.addActionLog(StasContants.MODULE_CTRL, "ctrl_match", "进入匹配遥控器界面");
		setContentView(ResourceManager.getIdByName(getApplicationContext(),ResourceManager.layout, "yk_ctrl_act_auto_device"));
		getData();
		initView();
		setViewData();
		setListener();
	}
	
	private void getTypeName(){
		List<String> arrayDeviceType = Arrays.asList(getResources().getStringArray(ResourceManager.getIdByName(getApplicationContext(),ResourceManager.array, "yk_ctrl_type")));
		for(int i=0;i<arrayDeviceType.size();i++){
			// Entries are matched by their text starting with the type id, and the type name is
			// the part after the first comma; for example, typeId 2 and an entry "2,tv" give type
			// "tv".
			if(arrayDeviceType.get(i).startsWith(String.valueOf(typeId))){
				type = arrayDeviceType.get(i).split(",")[1];
				Logger.e(TAG,"type:"+type);
				break;
			}
		}
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		ivIndicatorLight = (ImageView) findViewById(ResourceManager.getIdByName(getApplicationContext(),ResourceManager.id, "iv_indicatorLight"));
		// Shows the current connection state at once; later changes reach the light through
		// mConnBroadcastReceiver.
		RemoteControlUtil.setConnState(this,ivIndicatorLight);
		tvDeviceName = (TextView) findViewById(ResourceManager.getIdByName(getApplicationContext(),ResourceManager.id, "tv_device_name"));
		tvFname = (TextView) findViewById(ResourceManager.getIdByName(getApplicationContext(),ResourceManager.id, "tv_fname"));
		testMain = (LinearLayout) findViewById(ResourceManager.getIdByName(getApplicationContext(),ResourceManager.id, "test_mainlayout"));
		top_center = (TextView) findViewById(ResourceManager.getIdByName(getApplicationContext(),ResourceManager.id, "top_center"));
		forward = (Button) findViewById(ResourceManager.getIdByName(getApplicationContext(),ResourceManager.id, "forward_btn"));
		next = (Button) findViewById(ResourceManager.getIdByName(getApplicationContext(),ResourceManager.id, "next_btn"));
		helpBtn = (Button) findViewById(ResourceManager.getIdByName(getApplicationContext(),ResourceManager.id, "top_right"));
		tvModel = (TextView) findViewById(ResourceManager.getIdByName(getApplicationContext(),ResourceManager.id, "tv_model"));
		mDialog = new ProgressDialogUtils(this, getString(ResourceManager.getIdByName(this,ResourceManager.string, "data_loading")));
		feedback = (Button) findViewById(ResourceManager.getIdByName(getApplicationContext(),ResourceManager.id, "feedback"));
		feedback.setVisibility(View.GONE);
		selectPrompt = (LinearLayout) findViewById(ResourceManager.getIdByName(getApplicationContext(),ResourceManager.id, "select_prompt"));
		matchPrompt = (LinearLayout) findViewById(ResourceManager.getIdByName(getApplicationContext(),ResourceManager.id, "match_prompt"));
		ueiPrompt = (LinearLayout) findViewById(ResourceManager.getIdByName(getApplicationContext(),ResourceManager.id, "uei_prompt"));
		if(connType.equals("other")){
			selectPrompt.setVisibility(View.VISIBLE);
		}else{
			selectPrompt.setVisibility(View.GONE);
		}
		matchPrompt.setVisibility(View.GONE);
		ueiPrompt.setVisibility(View.GONE);
		selectBtn = (Button) findViewById(ResourceManager.getIdByName(getApplicationContext(),ResourceManager.id, "select_btn"));
		deleteBtn = (Button) findViewById(ResourceManager.getIdByName(getApplicationContext(),ResourceManager.id, "delete_btn"));
		matchBtn = (Button) findViewById(ResourceManager.getIdByName(getApplicationContext(),ResourceManager.id, "match_btn"));
		ckHide = (CheckBox) findViewById(ResourceManager.getIdByName(getApplicationContext(),ResourceManager.id, "ck_hide"));
		deleteUeiBtn = (Button) findViewById(ResourceManager.getIdByName(getApplicationContext(),ResourceManager.id, "delete_uei_btn"));
		againMatchBtn = (Button) findViewById(ResourceManager.getIdByName(getApplicationContext(),ResourceManager.id, "again_match_btn"));
		the = ResourceManager.getIdByName(getApplicationContext(), ResourceManager.string, "the");
		solution = ResourceManager.getIdByName(getApplicationContext(), ResourceManager.string, "solution");
	    mConnBroadcastReceiver = new CheckConnBroadcastReceiver(ivIndicatorLight);
		// Must be matched by the unregisterReceiver call in onDestroy.
		registerReceiver(mConnBroadcastReceiver, new IntentFilter("com.zalsatec.ykds.headset_plug"));
		mReDownloadDialog = new ReDownloadDialog(this);
		// The activity is the dialog's callback, so confirming the dialog calls recallBack.
		mReDownloadDialog.setBackDialog(this);
	}

	/**
	 * 获取数据
	 */
	private void getData() {
		deviceCode = YKanDataUtils.getKeyStrValue(this, "device_code");
		connType = YKanDataUtils.getKeyStrValue(this, "device_connect_type");
		// The stored type must be a decimal integer, because Integer.parseInt throws otherwise.
		typeId = Integer.parseInt(YKanDataUtils.getKeyStrValue(this, "device_type"));
		deviceData = new CalvirioDeviceData(this);
		getTypeName();
		getFnameExtra();
	}
	
	 /**
     * 获取Fname传的参数
     */
    private void getFnameExtra() {
    	  // May be null if the caller passed no brand; setViewData then logs the title failure,
    	  // and the download's catch turns it into RC_OF_FNAME_EMPTY.
    	  brandResult =  (Results) getIntent().getSerializableExtra("brandResult");
    }

	/**
	 * 设置控件数据
	 */
	private void setViewData() {
		if(deviceCode.equals("5")){
			forward.setVisibility(View.GONE);
			next.setVisibility(View.GONE);
		}else{
			next.setVisibility(View.VISIBLE);
			forward.setVisibility(View.VISIBLE);
		}
		top_center.setText(ResourceManager.getIdByName(getApplicationContext(), ResourceManager.string, "create_new_remote_control_device"));
		// Title building is best effort: a missing brand or resource is logged, and the download
		// below still starts.
		try {
			String deviceTypeAndFname = brandResult.getName().replace("@", "")+"  "+getResources().getString(ResourceManager.getIdByName(getApplicationContext(),ResourceManager.string, type));
			tvDeviceName.setText(deviceTypeAndFname);
			tvDeviceName.setCompoundDrawablesWithIntrinsicBounds(0,ResourceManager.getIdByName(getApplicationContext(), ResourceManager.drawable, "yk_ctrl_d_"+type), 0, 0);
		} catch (Exception e) {
			Logger.e(TAG, "error:"+e.getMessage());
		}
		// Shows the progress dialog; the handler hides it with sendMessage(-1) when the download
		// step ends.
		mDialog.sendMessage(1);
		startThread(DOWNLOAD_RC_OF_FNAME);
	}

	/**
	 * 开始线程下载数据
	 */
	private void startThread(int downloadtype) {
		// Each call starts a new thread and replaces mDataThread; earlier threads are not stopped.
		mDataThread = new DataThread(downloadtype);
		mDataThread.start();
	}

	/**
	 * 设置监听事件
	 */
	private void setListener() {
		forward.setOnClickListener(this);
		next.setOnClickListener(this);
		helpBtn.setOnClickListener(this);
		feedback.setOnClickListener(this);
		selectBtn.setOnClickListener(this);
		deleteBtn.setOnClickListener(this);
		matchBtn.setOnClickListener(this);
		deleteUeiBtn.setOnClickListener(this);
		againMatchBtn.setOnClickListener(this);
		tvModel.setOnClickListener(this);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	
	/**
	 * Final step after a save: stores the new remote's id, closes the remote-control activities on
	 * the stack, opens IrControlMainActivity for that id and finishes this screen.
	 */
	private void  exit(RemoteControl mRemoteControl){
		YKanDataUtils.provider(this, null);
		YKanDataUtils.stroedeviceId(mRemoteControl.getRcId(), this);
		SysActivityManager.getScreenManager().popAllCtrActivity();
		Intent intent = new Intent(this, IrControlMainActivity.class);
		intent.putExtra("rcId",mRemoteControl.getRcId());
		Logger.e(TAG, "mRemoteControl:"+mRemoteControl);
		startActivity(intent);
		Toast.makeText(this, getString(R.string.create_success), Toast.LENGTH_SHORT).show();
		mDialog.sendMessage(-1);
		this.finish();
	}

	private void setText(){
		RemoteControl currFromServerRC = null;
		// The list may be empty, which leaves currFromServerRC null and name unchanged.
		if(!Utility.isEmpty(deviceData.brc.getResults())){
			currFromServerRC = deviceData.brc.getResults().get(deviceData.groupIndex);
		}
		if (!Utility.isEmpty(currFromServerRC)) {
			if (!Utility.isEmpty(currFromServerRC.getRcName())) {
				Logger.e(TAG, "RcName:" + currFromServerRC.getRcName());
				// Strips "@" and turns line breaks into spaces, then appends the "-model" suffix
				// from getModel.
				name = currFromServerRC.getRcName().replace("@", "").replace("\n", " ") + getModel();
				Logger.e(TAG, "name:"+name);
			}
		}
		int size = deviceData.brc.getResults().size();
		if (deviceData instanceof CalvirioDeviceData) {	
			// Example: 5 candidates at groupIndex 2 give the "the" text, "3/5", a space, the
			// "solution" text, a newline and the name; an empty list shows "0/0".
			fnameAndType = getResources().getString(the)+ (size > 0 ? deviceData.groupIndex + 1 : 0)+"/"+size + " "+ getResources().getString(solution)+"\n"+name;
		} else {
			fnameAndType = getResources().getString(the) + index+" "+ getResources().getString(solution);
		}
		// Posted as SHOW instead of setting the views here, because processNext calls this method
		// from AutoMatchDataThread.
		Message msg = new Message();
		msg.obj = fnameAndType;
		msg.what = SHOW;
		mHandler.sendMessage(msg);
	}
	
	/**
	 * 从网络下载数据
	 */
	private void dowmload(int downloadtype) {
		switch (downloadtype) {
		case DOWNLOAD_RC_OF_FNAME:
			try {
				 // The handler reads the candidates from deviceData.brc, so only the message code
				 // is posted.
				 BrandnameRemoteControl  brandnameRemoteControl = deviceData.getDeviceResults(typeId,brandResult);
				 StasManager.addActionLog(StasContants.MODULE_CTRL, "ctrl_match", "设备类型:"+typeId + "品牌名称:" + brandResult.getName());
				 // A null result or an empty list is reported as RC_OF_FNAME_EMPTY, the same as an
				 // exception.
				 if (!Utility.isEmpty(brandnameRemoteControl) && !Utility.isEmpty(brandnameRemoteControl.getResults())) {
					Message msg = mHandler.obtainMessage();
					msg.what = DOWNLOAD_RC_OF_FNAME;
					mHandler.sendMessage(msg);
				} else {
					mHandler.sendEmptyMessage(RC_OF_FNAME_EMPTY);
				}
			} catch (Exception e) {
				Logger.e(TAG, "error1:"+e.getMessage());
				mHandler.sendEmptyMessage(RC_OF_FNAME_EMPTY);
			}
			break;
		case DOWNLOAD_MODELPARAMS:		
			try {
				// Relies on enterid, which the DOWNLOAD_DETAILS_RC case sets before it starts this
				// thread.
				IYkanCtrl mYkanCtrlImpl = new YkanCtrlImpl(this);
				AppParams mAppParams = YkanSDKManager.getInstance().getAppParams();
				HashMap<String, List<ModelParams>>  mModelParamsMap= mYkanCtrlImpl.getModelParams(mAppParams.getAppId(), enterid);
				// An empty map or an exception ends in DOWNLOAD_MODELPARAMS_FAIL, which still
				// opens the saved remote.
				if (Utility.isEmpty(mModelParamsMap)) {
					mHandler.sendEmptyMessage(DOWNLOAD_MODELPARAMS_FAIL);
				} else {
					Message msg = mHandler.obtainMessage();
					msg.what = DOWNLOAD_MODELPARAMS_SUCESS;
					msg.obj = mModelParamsMap;
					mHandler.sendMessage(msg);
				}
			} catch (Exception e) {
				Logger.e(TAG, "error3:"+e.getMessage());
				mHandler.sendEmptyMessage(DOWNLOAD_MODELPARAMS_FAIL);
			}
			break;
		case DOWNLOAD_DETAILS_RC:
			try {
				// Saves the remote using the OSM result of the code under test and the brand name;
				// listMap must not be empty, and any exception is reported as DETAILS_RC_EMPTY.
				RemoteControl mRemoteControl = deviceData.insertOrUpdateDevice(typeId+"", listMap.get(0).getOsmResult(),brandResult.getName(),mHandler);  
				StasManager.addActionLog(StasContants.MODULE_CTRL, "ctrl_download", null);
				if (Utility.isEmpty(mRemoteControl)) {
					mHandler.sendEmptyMessage(MatchDeviceActivity.DETAILS_RC_EMPTY);
				} else {
					Message msg = mHandler.obtainMessage();
					msg.what = DOWNLOAD_DETAILS_RC;
					msg.obj = mRemoteControl;
					mHandler.sendMessage(msg);
				}
			} catch (Exception e) {
				Logger.e(TAG, "error2:"+e.getMessage());
				mHandler.sendEmptyMessage(MatchDeviceActivity.DETAILS_RC_EMPTY);
			}
			break;	
		default:
			break;
		}
	}

	/**
	 * Runs one dowmload step off the main thread; its results return only through mHandler.
	 */
	class DataThread extends Thread {

		private int downloadtype;
		
		public DataThread(int downloadtype){
			this.downloadtype = downloadtype;
		}
		
		@Override
		public void run() {
			super.run();
			// The network check applies only to CalvirioDeviceData. Without a network, the retry
			// dialog is shown instead.
			if(deviceData instanceof CalvirioDeviceData){
			 if(! Utility.isNetworkAvailable(MatchDeviceActivity.this)){
				mHandler.sendMessage(mHandler.obtainMessage(NETNOTWORK, downloadtype, 0));
			 }else{
			dowmload(downloadtype);
			}
			}else{
			dowmload(downloadtype);	
			}
		}

	}

	/**
	 * Shows one test key for the given candidate in testMain, as a single-row list bound to a new
	 * CtrTestAdapter; listMap and fCodes are rebuilt on each call.
	 */
	public void setRemoteControl(RemoteControl remoteControl) {
		if (Utility.isEmpty(remoteControl)) {
			return;
		}
		testMain.removeAllViewsInLayout();

		ListView listView = new ListView(this);
		listView.setDivider(null);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		params.topMargin = 10;
		listView.setLayoutParams(params);
		listView.setFocusable(false);
		listView.setFocusableInTouchMode(false);
		listMap = new ArrayList<FunctionCode>();

		if (Utility.isEmpty(remoteControl)) {
			testMain.removeAllViewsInLayout();
		}
		if (!Utility.isEmpty(remoteControl.getKeys())) {
			Map<String, Key> map = remoteControl.getKeys();
			HashMap<String, Key> hashMap = (HashMap<String, Key>) map;
			Set<String> keys = hashMap.keySet();
			fCodes = new FunctionCode[1];
			FunctionCode mFCode = null;
			// Outside OSM mode, the test key is the first key with order 0 in the map's iteration
			// order; in OSM mode fCodes[0] stays null.
			if (!deviceData.isOSMMode(typeId)) {
				String fcKey = "";
				Key ky = null;
				// 取第一个顺序为0的按键作为测试键
				for (Iterator<String> iKeys = keys.iterator(); iKeys.hasNext();) {
					fcKey = iKeys.next();
					ky = hashMap.get(fcKey);
					if (ky.getOrder() == 0) {
						Logger.e(TAG, "key:" + fcKey);
						mFCode = new FunctionCode(0, fcKey);
						fCodes[0] = mFCode;
						break;
					}
				}
			}
			if (!Utility.isEmpty(fCodes)) {
				listMap.add(fCodes[0]);
			}
			// The adapter gets the same listMap, so later clear and add calls change what it
			// shows.
			mCtrTestAdapter = new CtrTestAdapter(this, listMap, deviceData, typeId+"");
			mCtrTestAdapter.setCallback(this);
			listView.setAdapter(mCtrTestAdapter);
			testMain.addView(listView);

			testMain.invalidate();
		}
	}

	/** 改变组索引 */
	private void changeGroupIndex(boolean isNext) {	
	}


	/**
	 * Get the index of next to be testing function code.
	 * @param code the current function code
	 * @return the index of next to be testing code, -1 if the next function doesn't exist
	 */
	public int getNextCodeIndex(FunctionCode code) {
		// The index of next to be testing function code
		int index = -1;
		// Ids must equal array positions. Example: with ids 0 to 3, where the key of code 2
		// contains "_r", a call for code 2 returns 3; if every code from currIndex on contains
		// "_r", the result is -1.
		int currIndex = code.getId();
		int max = fCodes.length;
		if (currIndex <max) {
			for (int i = currIndex; i < max ; i++) {
				FunctionCode currCode = fCodes[i];
				if (!currCode.getOsmResult().getKey().contains("_r")) {//跳过反馈键
					index = currCode.getId();
					break;
				}
			}
		}
		return index;
	}
	
	/** 移动到下一个按键测试 */
	private void moveToNextKeyTest(SetupMapResult mapState, boolean yes) {
	}

	/** 移动到下一组测试 */
	private void moveToNextGroupTest(SetupMapResult mapState) {
	}

	/** 匹配失败 */
	private void setupMapFailed() {
		// Leaves the test list empty and offers feedback (CalvirioDeviceData) or ueiPrompt
		// instead.
		listMap.clear();
		mCtrTestAdapter.notifyDataSetChanged();
		if (deviceData instanceof CalvirioDeviceData) {
			feedback.setVisibility(View.VISIBLE);
		} else {
			ueiPrompt.setVisibility(View.VISIBLE);
		}
	}

	public void showFunctionButton(SetupMapResult mapState, boolean yes) throws Exception {
		Logger.i("wave", "State S:" + mapState + " label:" + mapState.FunctionLabel + " status:" + mapState.Status);
	
		// Status 0 and 1 move to the next group, 2 moves to the next key, 3 and 4 end in failure,
		// 5 to 7 open the rename dialog to save, and any other value throws.
		switch (mapState.Status) {
		case 0:
		case 1:
			moveToNextGroupTest(mapState);
			break;
		case 2:
			moveToNextKeyTest(mapState, yes);
			break;
		case 3:
		case 4:
			setupMapFailed();
			break;
		case 5:
		case 6:
		case 7:
			openReNameDialog();
			break;
		default:
			throw new Exception("Unexpected setup map state: " + mapState);
		}
	}

	 public void clickLeft(View view) {
		 onBackPressed();
	 }
	
	@Override
	public void onClick(View v) {
		int vid = v.getId();
		if (vid == R.id.forward_btn) {
			StasManager.addActionLog(StasContants.MODULE_CTRL, "ctrl_match", "前一组");
			// 前一组
			changeGroupIndex(false);

		} else if (vid == R.id.next_btn) {
			// 下一组
			StasManager.addActionLog(StasContants.MODULE_CTRL, "ctrl_match", "下一组");
			changeGroupIndex(true);
		} else if (vid == R.id.top_right) {
			String url = getHelpUrl(typeId);
			UiUtility.forwardWebViewAct(this,"帮助", url);
			StasManager.addActionLog(StasContants.MODULE_CTRL, "app_help", url);
		} else if (vid == R.id.feedback) {
			Utility.openQQClient(this, HelpRequestUrl.FEEDBACK, true);
			StasManager.addActionLog(StasContants.MODULE_CTRL, "ctrl_feedback", "反馈");
		} else if (vid == R.id.match_btn) {
			// A checked box stores CHECK_PROMPT as 1, which stops upTouch from showing the match
			// prompt again.
			if(ckHide.isChecked()){
				//不再提示
				YKanDataUtils.setKeyValue(this, CHECK_PROMPT,1);
			}
			matchPrompt.setVisibility(View.GONE);
		} else if (vid == R.id.delete_btn) {
			selectPrompt.setVisibility(View.GONE);
		} else if (vid == R.id.select_btn) {
			StasManager.addActionLog(StasContants.MODULE_CTRL, "ctrl_select", "去选择连接方案");
			Intent mIntent = new Intent();
			mIntent.setClass(this, DriverActivity.class);
			this.startActivity(mIntent);
			
		}else if (vid == R.id.delete_uei_btn) {
			ueiPrompt.setVisibility(View.GONE);
		}else if (vid == R.id.again_match_btn) {
			ueiPrompt.setVisibility(View.GONE);
			// Resets the counter used by the non-Calvirio text, then reloads the list.
			index = 1;
		   setText();
		   mDialog.sendMessage(1);
		   startThread(DOWNLOAD_RC_OF_FNAME);
		}else if (vid == R.id.tv_model) { 
			// The popup is built once, with the list present at that time; the item listener is
			// set again on each show.
			if (Utility.isEmpty(mRemoteControlPopWindow)) {
				mRemoteControlPopWindow = new RemoteControlPopWindow(this,deviceData.brc.getResults());
			}
			mRemoteControlPopWindow.show(v);
			mRemoteControlPopWindow.getFnamesLv().setOnItemClickListener(modelClickListener);
		} 
	}
	/**型号列表单击事件*/
	private AdapterView.OnItemClickListener modelClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
			// Only changes the current group and its text; the test list built by setRemoteControl
			// is kept.
			deviceData.groupIndex = position;
			setText();
			mRemoteControlPopWindow.dismiss();
		}

    };
    /**
	 * 获取型号
	 */
	private String getModel(){
		String model = "";
		// Example: rcModel "X1" gives "-X1"; if rcModel is empty, rcSBModel is used instead; if
		// both are empty, the result is "".
		String rcModel = deviceData.brc.getResults().get(deviceData.groupIndex).getRcModel();
		String rcSBModel = deviceData.brc.getResults().get(deviceData.groupIndex).getRcSBModel();
		if (!Utility.isEmpty(rcModel)) {
			model = "-" + rcModel;
		} else if (!Utility.isEmpty(rcSBModel)) {
			model = "-" + rcSBModel;
		}
		return model;
	}

	/**
	 * Group counter that setText reads only when deviceData is not a CalvirioDeviceData;
	 * again_match_btn resets it to 1.
	 */
	private int index = 1;

	private Button againMatchBtn;

	/**
	 * Preference key; a stored value of 1 or more suppresses the match prompt after long scans.
	 */
	public static String CHECK_PROMPT = "check_prompt";
	
	/**重命名*/
	private void openReNameDialog(){
		// Pre-filled with the candidate name built in setText.
		ReNameDialog nameDialog = new ReNameDialog(this,name);
		nameDialog.setBackDialog(MatchDeviceActivity.this);
		nameDialog.show();
	}

	@Override
	public void callBack(String name) {
		// The chosen name is stored before the save thread starts.
		YKanDataUtils.setKeyValue(getApplicationContext(), "device_name", name);
		mDialog.sendMessage(1);
		mDialog.setMessage(R.string.inserting_device);
		// Continues in the handler's DOWNLOAD_DETAILS_RC case, then the model-parameter download,
		// then exit.
		startThread(DOWNLOAD_DETAILS_RC);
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
	 * Advances to the next candidate, wrapping from the last to the first, then refreshes the text
	 * and sends that candidate's test code; the send sleeps for matchTimeInterval, so this must
	 * not run on the main thread.
	 */
	public void processNext() {
		if (Utility.isEmpty(deviceData.brc.getResults())) {
			UiUtility.showToast(MatchDeviceActivity.this,ResourceManager.getIdByName(getApplicationContext(),ResourceManager.string, "app_data_empty"));
		} else {
			int mSize = deviceData.brc.getResults().size();
			// Example: with 5 candidates, index 4 wraps to 0 and index 2 becomes 3.
			if (deviceData.groupIndex >= mSize - 1) {
				deviceData.groupIndex = 0;
			} else {
				deviceData.groupIndex++;
			}
			setText();
			sendCommandForMatchTest();
		}
	}

	private void sendCommandForMatchTest() {
		try {
			RemoteControl remoteControl = null;
			try {
				if (!Utility.isEmpty(deviceData.brc.getResults())) {
					remoteControl = deviceData.brc.getResults().get(deviceData.groupIndex);
				}
				// Sends with a null control if the list is empty; any failure is only logged.
				deviceData.sendTestIRData(typeId, remoteControl, 0);
				UiUtility.playVibrate(this);
			} catch (Exception e) {
				Logger.i(TAG, "" + e.getMessage());
			}
		} finally {
			// The pause runs even after a failed send, which keeps the scan pace fixed.
			try {
				Thread.sleep(matchTimeInterval);
			} catch (InterruptedException e) {
				Logger.i(TAG, "" + e.getMessage());
			}
		}
	}

	/**
	 * Long-press auto scan: tests the current group, then steps forward until the last group or
	 * until matchStoped is set.
	 */
	class AutoMatchDataThread extends Thread {
		@Override
		public void run() {
			super.run();
			if (Utility.isEmpty(deviceData.brc.getResults())) {
				UiUtility.showToast(MatchDeviceActivity.this,ResourceManager.getIdByName(getApplicationContext(),ResourceManager.string, "app_data_empty"));
			} else {
				int total = deviceData.brc.getResults().size();
				sendCommandForMatchTest();
				// Example: groupIndex 1 of 5 runs processNext for i from 1 to 3, testing groups 2,
				// 3 and 4; unlike a single processNext, it does not wrap past the last group.
				for (int i = deviceData.groupIndex; i < total - 1; i++) {
					if (matchStoped) {
						break;
					}
					processNext();
				}
				// Set when the loop ends on its own, as well as on release.
				matchStoped = true;
			}
		}
	}

	@Override
	public void downTouch() {
		// A long press starts auto-matching only for CalvirioDeviceData, and the starting group is
		// remembered for upTouch.
		if (deviceData instanceof CalvirioDeviceData) {
			matchPrompt.setVisibility(View.GONE);
			matchStoped = false;
			mAutoMatchDataThread = new AutoMatchDataThread();
			mAutoMatchDataThread.start();
			longclickindexstart = deviceData.groupIndex;
		}
	}

	@Override
	public void upTouch() {
		matchStoped = true;
		if (!Utility.isEmpty(mAutoMatchDataThread)) {
			mHandler.removeCallbacks(mAutoMatchDataThread);
		}
		int checknoPrompt = YKanDataUtils.getKeyIntValue(this, CHECK_PROMPT);
		// Example: press at group 1 and release at group 5 give 5 - 1 = 4 > 2, so the prompt shows
		// unless CHECK_PROMPT was set to 1.
		if(checknoPrompt<1&&((deviceData.groupIndex-longclickindexstart)>2)){
			matchPrompt.setVisibility(View.VISIBLE);
		}
		Logger.e(TAG, "matchStoped:"+matchStoped);
	}
	
	int longclickindexstart = 0;

	@Override
	public void testOnClick(String key) {
		// Tests the given key on the current candidate group.
		RemoteControl mRemoteControl = deviceData.brc.getResults().get(deviceData.groupIndex);
		deviceData.sendTestIRData(typeId, mRemoteControl, key);
	}

	@Override
	public void testOnClick(OSMResult osmResult) {	
		// OSM test: both the control and the key come from the result.
		deviceData.sendTestIRData(typeId, osmResult.getControl(), osmResult.getKey());
	}

	@Override
	public void labelbtnClick() {
			
	}
	
	@Override
	public void click(boolean yes) {
		StasManager.addActionLog(StasContants.MODULE_CTRL, "ctrl_match", yes ? "是" : "否被点击");
		matchPrompt.setVisibility(View.GONE);
		// Answers are ignored in OSM mode.
		if (!deviceData.isOSMMode(typeId)) {	
			if (yes) {
				FunctionCode currFCode = listMap.get(0);
				int nextIndex = currFCode.getId() +1 ;
				// Example: with fCodes of length one, as setRemoteControl builds it, the code with
				// id 0 gives nextIndex 1, which is not below 1, so a yes opens the rename dialog.
				if(nextIndex<fCodes.length){
				FunctionCode funCode = fCodes[nextIndex];
				// Feedback keys ending in "_r" are skipped; an index of 0 or -1 from
				// getNextCodeIndex opens the rename dialog.
				if(funCode.getOsmResult().getKey().endsWith("_r")){//如果是反馈键则直接跳过
					int index = getNextCodeIndex(funCode);				
						if(index>0){
							listMap.clear();
			                listMap.add(fCodes[index]);
						}else{
							openReNameDialog();
						}
				}else{
					listMap.clear();
			        listMap.add(funCode);
				}
				mCtrTestAdapter.notifyDataSetChanged();
				}else{
					openReNameDialog();
				}
			} else {
				// A no on the last group, or with no candidates, is a failed match; for example,
				// with 5 groups, index 4 >= 4.
				int groupId = deviceData.groupIndex;
				List<RemoteControl> listRemoteControls = deviceData.brc.getResults();
				if (Utility.isEmpty(listRemoteControls)
						|| groupId >= listRemoteControls.size() - 1) {
					setupMapFailed();
				} else {
					// 下一组
					Logger.e(TAG, "isOSMMode:no");
					changeGroupIndex(true);
					feedback.setVisibility(View.GONE);
					ueiPrompt.setVisibility(View.GONE);
				}
			}
		}
	}

	/**
	 * 使用帮助url
	 */
	private String getHelpUrl(int typeId) {
		String url = "";
		// Type ids without a case, such as 9 or 14, give an empty URL.
		switch (typeId) {
			case 1:
				url = HelpRequestUrl.HELP_MATCH_STB;
				break;
			case 2:
				url = HelpRequestUrl.HELP_MATCH_TV;
				break;
			case 3:
				url = HelpRequestUrl.HELP_MATCH_DVD;
				break;
			case 4:
				url = HelpRequestUrl.HELP_MATCH_IPTV;
				break;
			case 5:
				url = HelpRequestUrl.HELP_MATCH_PROJECTOR;
				break;
			case 6:
				url = HelpRequestUrl.HELP_MATCH_FAN;
				break;
			case 7:
				url = HelpRequestUrl.HELP_MATCH_AIRCONDITION;
				break;
			case 8:
				url = HelpRequestUrl.HELP_MATCH_LIGHT;
				break;
			case 10:
				url = HelpRequestUrl.HELP_MATCH_BOX;
				break;
			case 11:
				url = HelpRequestUrl.HELP_MATCH_SATV;
				break;
			case 12:
				url = HelpRequestUrl.HELP_MATCH_SWEEPER;
				break;
			case 13:
				url = HelpRequestUrl.HELP_MATCH_AUDIO;
				break;
			case 15:
				url = HelpRequestUrl.HELP_MATCH_AIRPURIFIER;
				break;
		}
		return url;
	}

	@Override
	protected void onDestroy() {
		// Undoes the registration made in initView.
		unregisterReceiver(mConnBroadcastReceiver);
		super.onDestroy();
	}

	@Override
	public void recallBack() {
		// Reruns the download type recorded by the failing step.
		startThread(download);
	}


}
