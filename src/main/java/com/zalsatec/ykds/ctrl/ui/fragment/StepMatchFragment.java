/*
 * Lets the user step through the candidate remote-control code sets returned for one brand and
 * device type, firing a test IR signal for each, and on finish saves the chosen set. onCreateView
 * reads the device type and brand, builds the views and starts a DataThread that fetches the
 * candidate list. Each DataThread task calls dowmload off the main thread and reports its outcome
 * to mHandler, which updates the views or starts the next task. Taps and long presses move
 * deviceData.groupIndex through the list, and a long press runs AutoMatchDataThread until a
 * touch-up sets matchStoped. State shared across threads and handler cases: groupIndex,
 * showFeedBack, matchStoped, download, enterid and m_name.
 */
package com.zalsatec.ykds.ctrl.ui.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.Contants;
import com.common.HelpRequestUrl;
import com.common.Utility;
import com.norvelor.live.R;
import com.norvelor.live.utils.DialogUtil;
import com.norvelor.live.utils.YKanDataUtils;
import com.dorlavex.yaokansdk.manager.WANManager;
import com.zalsatec.ykds.ctrl.CtrlContants;
import com.zalsatec.ykds.ctrl.api.YkanSDKManager;
import com.zalsatec.ykds.ctrl.cache.CtrlDataUtils;
import com.zalsatec.ykds.ctrl.driver.transfer.CalvirioDeviceData;
import com.zalsatec.ykds.ctrl.model.AppParams;
import com.zalsatec.ykds.ctrl.model.BrandnameRemoteControl;
import com.zalsatec.ykds.ctrl.model.Key;
import com.zalsatec.ykds.ctrl.model.Matching2Result;
import com.zalsatec.ykds.ctrl.model.ModelParams;
import com.zalsatec.ykds.ctrl.model.RemoteControl;
import com.zalsatec.ykds.ctrl.model.Results;
import com.zalsatec.ykds.ctrl.ui.act.AutoMatchDeviceActivity;
import com.zalsatec.ykds.ctrl.ui.act.NewMatchActivity;
import com.zalsatec.ykds.ctrl.ui.view.ReDownloadDialog;
import com.zalsatec.ykds.ctrl.utils.ShowModelUtils;
import com.zalsatec.ykds.sys.utils.Logger;
import com.zalsatec.ykds.sys.utils.ProgressDialogUtils;
import com.zalsatec.ykds.sys.utils.ResourceManager;
import com.zalsatec.ykds.sys.utils.UiUtility;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * 逐步匹配
 */
public class StepMatchFragment extends BaseMatchingFragment implements View.OnClickListener, ReDownloadDialog.ReDownloadDialogCallBack, View.OnLongClickListener,
		View.OnTouchListener{

	public static String CHECK_PROMPT="check_prompt";

	/**
	 * Value 4 is also DOWNLOAD_ALL_KEY. The two never meet in one switch: this one is only a
	 * handler message and DOWNLOAD_ALL_KEY is only a DataThread task type.
	 */
	public static final int DETAILS_RC_EMPTY = 4;
	private String TAG = AutoMatchDeviceActivity.class.getName();

	/**
	 * Defaults only; getData replaces typeId with the stored "device_type" and getTypeName derives
	 * type from it.
	 */
	private int typeId = 2;
	private String type = "tv";



	/**
	 * Codes 1 and 3 double as DataThread task types and as the Message.what that reports a
	 * successful task; DOWNLOAD_MODELPARAMS and DOWNLOAD_ALL_KEY are task types only.
	 */
	public final int DOWNLOAD_RC_OF_FNAME = 1;
	public final int RC_OF_FNAME_EMPTY = 2;
	public final int DOWNLOAD_DETAILS_RC = 3;

	public final int DOWNLOAD_ALL_KEY = 4;

	/**
	 * Handler-only message codes.
	 */
	public final int SHOW = 5;
	public final int NETNOTWORK = 6;
	public final int DOWNLOAD_MODELPARAMS_FAIL = 7;
	public final int DOWNLOAD_MODELPARAMS_SUCESS = 8;
	public final int DOWNLOAD_MODELPARAMS = 9;
	public final int SHOW_FEEDBACK = 10;
	public final int DOWNLOAD_ALL_KEY_FAIL = 11;
	public final int DOWNLOAD_ALL_KEY_SUCESS = 12;

	private Results brandResult = null;
	/**
	 * AutoMatchDataThread loops stop when this is true; touch-up or cancel and index wrap-around
	 * set it, touch-down clears it.
	 */
	private boolean matchStoped = false;

	private Button forward, next, finishBtn, feedback;

	ImageButton test;

	private TextView tvDeviceName, tvFname, tvMatchPrompt, tvNumber;
	/**
	 * Milliseconds slept after each automatic test send, pacing a long-press run.
	 */
	private int matchTimeInterval = 1000;

	/**
	 * fnameAndType holds the "position/total " counter and m_name the display name of the current
	 * code set; m_name is also stored as "device_name" before the device is inserted.
	 */
	private String fnameAndType, m_name = "";

	/**
	 * Key for downloading and storing the model parameters of the chosen remote control.
	 */
	private String enterid = "";
	private CalvirioDeviceData deviceData;
	private ReDownloadDialog mReDownloadDialog;
	/**
	 * Created with the no-argument constructor, so it handles messages on the looper of the thread
	 * that constructs the fragment; background threads post here to reach the views.
	 */
	private Handler mHandler = new Handler() {
		// Set by DOWNLOAD_DETAILS_RC and still read by the later model-parameter success and
		// failure cases, which both pass it to exit.
		RemoteControl mRemoteControl;
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case DOWNLOAD_RC_OF_FNAME:
				if (getActivity() == null || getActivity().getIntent() == null) {
					return;
				}
				if (getActivity() == null) {
					return;
				}
				if (null != getActivity() && getActivity().isFinishing()) {
					return;
				}
				mDialog.sendMessage(-1);
				deviceData.groupIndex = getActivity().getIntent().getIntExtra("position", 0);
				// -1 makes the processNext call below advance to index 0, so the first candidate
				// is shown and tested; the value just read from the "position" extra is replaced.
				deviceData.groupIndex = -1;
				setPrompt(true);
				processNext(false);
				break;

			case RC_OF_FNAME_EMPTY:
				if (getActivity() == null) {
					return;
				}
				if (null != getActivity() && getActivity().isFinishing()) {
					return;
				}
				mDialog.sendMessage(-1);
				// Records the task for the retry dialog; recallBack restarts it.
				download = DOWNLOAD_RC_OF_FNAME;
				mReDownloadDialog.show();
				break;
			case DOWNLOAD_DETAILS_RC:
				if (getActivity() == null) {
					return;
				}
				if (null != getActivity() && getActivity().isFinishing()) {
					return;
				}
				mRemoteControl = (RemoteControl) msg.obj;
				// Business builds skip the model-parameter download unless typeId is 1 and exit at
				// once; all other cases derive enterid and fetch the parameters first.
				if (Utility.isBusinessVersion(getContext())&&typeId!=1) {
					mDialog.sendMessage(-1);
					exit(mRemoteControl);
				} else {
					enterid = ShowModelUtils.getenterid(mRemoteControl);
					startThread(DOWNLOAD_MODELPARAMS);
				}
				break;
			case DETAILS_RC_EMPTY:
				if (getActivity() == null) {
					return;
				}
				if (null != getActivity() && getActivity().isFinishing()) {
					return;
				}
				mDialog.sendMessage(-1);
				download = DOWNLOAD_DETAILS_RC;
				mReDownloadDialog.show();
				break;
			case SHOW:
				tvNumber.setText(fnameAndType);
				tvFname.setText(m_name);
				setPrompt(false);
				finishBtn.setVisibility(View.VISIBLE);
				viewGone(false);
				// Clears the first-match flag once a candidate has been shown.
				if (CtrlDataUtils.getFirstMatch(getContext())) {
					CtrlDataUtils.setFirstMatch(getContext(), false);
				}
				break;
			case NETNOTWORK:
				if (getActivity() == null) {
					return;
				}
				if (null != getActivity() && getActivity().isFinishing()) {
					return;
				}
				// download was already set by the DataThread that found no network.
				mReDownloadDialog.show();
				break;
			case DOWNLOAD_MODELPARAMS_FAIL:
				if (getActivity() == null || getActivity().isFinishing()) {
					return;
				}
				mDialog.sendMessage(-1);
				exit(mRemoteControl);
				break;
			case DOWNLOAD_MODELPARAMS_SUCESS:
				if (getActivity() == null || getActivity().isFinishing()) {
					return;
				}
				HashMap<String, List<ModelParams>> map= (HashMap<String, List<ModelParams>>) msg.obj;
				// Picks the list for enterid from the downloaded map, reduces it to the standard
				// models and stores the result under enterid before leaving.
				List<ModelParams> modelParams= ShowModelUtils.getModelParams(enterid,map);
				List<ModelParams> modelParams1= ShowModelUtils.getStandardModel(getContext(),modelParams);
				ShowModelUtils.setModelParams(getContext(),enterid,modelParams1);
				exit(mRemoteControl);
				break;
			case SHOW_FEEDBACK:
				// arg1 0 replaces the prompt, counter and name with the feedback button; any other
				// value restores them.
				if (msg.arg1 == 0) {
					feedback.setVisibility(View.VISIBLE);
					tvMatchPrompt.setVisibility(View.INVISIBLE);
					tvNumber.setVisibility(View.INVISIBLE);
					tvFname.setVisibility(View.INVISIBLE);
				} else {
					feedback.setVisibility(View.GONE);
					tvMatchPrompt.setVisibility(View.VISIBLE);
					tvNumber.setVisibility(View.VISIBLE);
					tvFname.setVisibility(View.VISIBLE);
				}
				break;
			case DOWNLOAD_ALL_KEY_FAIL:
				mDialog.sendMessage(-1);
				toast(R.string.no_data);
				break;
			case DOWNLOAD_ALL_KEY_SUCESS:
				if (getActivity() != null && !getActivity().isFinishing()) {
					Matching2Result tsMatching2Result = (Matching2Result) msg.obj;
					// The progress dialog is dismissed only when the result is missing or its
					// total differs from 1; a total of exactly 1 leaves it up while the host
					// activity takes the result.
					if (tsMatching2Result == null || tsMatching2Result.getTotal() != 1) {
						getActivity().runOnUiThread(new Runnable() {
							@Override
							public void run() {
								mDialog.sendMessage(-1);
							}
						});
					}
					((NewMatchActivity) getActivity()).setDismissOsm(true);
					((NewMatchActivity) getActivity()).setOsmResult(tsMatching2Result);
					
				}
				break;
			}
		}
	};
	/**
	 * First-match flag read during initView; when true the name and counter stay hidden and the
	 * back button disabled until the first SHOW.
	 */
	private boolean isfirst = false;
	/**
	 * Toggled on each overrun: the first step past either end only shows the feedback button, the
	 * second wraps around.
	 */
	boolean showFeedBack = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * Task type the retry dialog restarts; set before each retry dialog is shown.
	 */
	private int download = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Order matters: getData sets typeId, type and brandResult that initView uses, and
		// initView creates mDialog that setViewData needs.
		super.onCreateView(inflater, container, savedInstanceState);
		View rootView = inflater.inflate(R.layout.fragment_step_match, container, false);
		getData();
		initView(rootView);
		setViewData();
		setListener();
		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * Takes the first entry of yk_ctrl_type whose text starts with the decimal typeId and uses the
	 * part after its first comma; e.g. typeId 2 and an entry "2,tv" give "tv". With no match type
	 * keeps its current value.
	 */
	private void getTypeName() {
		List<String> list = Arrays.asList(getResources().getStringArray(R.array.yk_ctrl_type));
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).startsWith(String.valueOf(typeId))) {
				type = list.get(i).split(",")[1];
				Logger.e(TAG, "type:" + type);
				break;
			}
		}
	}

	private void initView(View rootView) {
		tvDeviceName = (TextView) rootView.findViewById(R.id.tv_device_name);
		tvFname = (TextView) rootView.findViewById(R.id.tv_fname);
		tvNumber = (TextView) rootView.findViewById(R.id.tv_number);

		mDialog = new ProgressDialogUtils(getActivity());
		feedback = (Button) rootView.findViewById(R.id.feedback);
		feedback.setVisibility(View.GONE);
		tvMatchPrompt = (TextView) rootView.findViewById(R.id.tv_match_prompt);
		forward = (Button) rootView.findViewById(R.id.forward_btn);
		test = (ImageButton) rootView.findViewById(R.id.test_btn);
		next = (Button) rootView.findViewById(R.id.next_btn);
		setBtnTypeface(forward, "\ue608");
		setBtnTypeface(next, "\ue609");
		finishBtn = (Button) rootView.findViewById(R.id.finish_btn);
		mReDownloadDialog = new ReDownloadDialog(getActivity());
		mReDownloadDialog.setBackDialog(this);
		isfirst = CtrlDataUtils.getFirstMatch(getActivity());
		viewGone(isfirst);
		// type is used as a string-resource name to get the localized device label for the prompt.
		String t = getResources().getString(ResourceManager.getIdByName(getContext(), ResourceManager.string, type));
		if (typeId ==1){
			test.setImageResource(R.drawable.vol_up);
		}
		tvMatchPrompt.setText(getResources().getString(R.string.default_matched_prompt, t));
		// A missing drawable for the type only leaves the icon unset; the exception is ignored so
		// the view is still built.
		try {
			ImageView iv_type = (ImageView) rootView.findViewById(R.id.iv_type);
			iv_type.setImageResource(ResourceManager.getIdByName(getActivity(), ResourceManager.drawable, ("yk_ctrl_d_" + type)));
		} catch (Exception e) {
		}
	}

	/**
	 * true hides the name and counter and disables the back button; false shows and enables them.
	 */
	private void viewGone(boolean is) {
		if (is) {
			forward.setEnabled(false);
			tvFname.setVisibility(View.INVISIBLE);
			tvNumber.setVisibility(View.INVISIBLE);
		} else {
			forward.setEnabled(true);
			tvFname.setVisibility(View.VISIBLE);
			tvNumber.setVisibility(View.VISIBLE);
		}
	}

	private void getData() {
		// Integer.parseInt throws on a non-numeric stored value, and nothing here catches it.
		typeId = Integer.parseInt(YKanDataUtils.getKeyStrValue(getActivity(),"device_type"));
		deviceData = new CalvirioDeviceData(getActivity());
		getTypeName();
		getFnameExtra();
	}

	private void getFnameExtra() {
		// 品牌信息
		Intent intent = getActivity().getIntent();
		// The brand must come in the "brandResult" extra; without it getBid throws during
		// onCreateView.
		brandResult = (Results) intent.getSerializableExtra("brandResult");
		mBid = brandResult.getBid();
	}

	private void setViewData() {		
		try {
			// Brand name with "@" removed, two spaces, then the localized device label.
			String name = brandResult.getName().replace("@", "") + "  "
					+ getResources().getString(ResourceManager.getIdByName(getActivity(), ResourceManager.string, type));
			tvDeviceName.setText(name);
			// The compound-drawable tint API exists only from API 23.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				tvDeviceName.setCompoundDrawableTintList(getResources().getColorStateList(R.color.tint_color));
			}
			tvDeviceName.setCompoundDrawablesWithIntrinsicBounds(0, ResourceManager.getIdByName(getActivity(), ResourceManager.drawable, ("yk_ctrl_d_" + type)), 0, 0);

		} catch (Exception e) {
			Logger.e(TAG, "error:" + e.getMessage());
		}

		// Shows the progress dialog; the handler cases that end a download call sendMessage(-1).
		mDialog.sendMessage(1);
		startThread(DOWNLOAD_RC_OF_FNAME);
	}

	/**
	 * Each call starts a new thread and replaces the mDataThread reference; a thread still running
	 * is left alone.
	 */
	private void startThread(int type) {
		mDataThread = new DataThread(type);
		mDataThread.start();
	}

	private void setListener() {
		feedback.setOnClickListener(this);
		forward.setOnClickListener(this);
		next.setOnClickListener(this);
		test.setOnClickListener(this);
		finishBtn.setOnClickListener(this);
		next.setOnLongClickListener(this);
		forward.setOnLongClickListener(this);
		forward.setOnTouchListener(this);
		next.setOnTouchListener(this);
	}

	@SuppressWarnings("unchecked")
	public void setPrompt(boolean isinit) {
		if (getContext() == null || getContext().getResources() == null) 
			return;
		if (deviceData == null || deviceData.brc == null
				|| deviceData.brc.getResults() == null) {
			return;
		}
		try {
			RemoteControl remoteControl=deviceData.brc
					.getResults().get(0);
			HashMap<String, Key> keyHashMap=(HashMap<String, Key>) remoteControl.getKeys();
			Key key=null;
			Iterator iter =keyHashMap.keySet().iterator(); 
			while (iter.hasNext()) { 
			  String keyType =	 (String) iter.next();
				 Key keyNew = keyHashMap.get(keyType); 
				 if(keyNew.getOrder()==0){
					 key = keyNew;
					 break;
				 }
			}
			String prompt;
			if (isinit) {

				String t = getResources().getString(ResourceManager.getIdByName(getContext(), ResourceManager.string, type));
				prompt = getResources().getString(R.string.default_matched_prompt, t);
			} else {
				String string = getResources().getString(ResourceManager.getIdByName(getContext(), ResourceManager.string, type)) + "\n" + (key.getTip()+ "\n");
				prompt = getResources().getString(R.string.matched_prompt,string);
			}
			tvMatchPrompt.setText(prompt);
		} catch (Resources.NotFoundException e) {}
	}

	/**
	 * Builds m_name and the counter for the current index, then posts SHOW so the views change on
	 * the handler thread even when called from AutoMatchDataThread. Example: groupIndex 2 of 10
	 * results gives "3/10 ". An empty name keeps the previous m_name.
	 */
	private void setText() {
		if (!Utility.isEmpty(deviceData.brc.getResults())) {
			RemoteControl remoteControl = deviceData.brc.getResults().get(deviceData.groupIndex);
			if(!Utility.isEmpty(remoteControl)&&!Utility.isEmpty(remoteControl.getRcName())){
				Logger.e(TAG, "RcName:" + remoteControl.getRcName() );
				m_name = remoteControl.getRcName().replace("@", "").replace("\n", " ") + getModel(remoteControl);
				Logger.e(TAG, "m_name:" + m_name );
			}
				int num = deviceData.brc.getResults().size();
				int order = num > 0 ? deviceData.groupIndex + 1 : 0;
				if (deviceData instanceof CalvirioDeviceData) {
					fnameAndType = order + "/" + num + " ";
				}
				mHandler.sendEmptyMessage(SHOW);
		}
	}

	/**
	 * Runs on a DataThread. Every case posts one success or failure code, and any exception
	 * becomes the failure code.
	 */
	private void dowmload(int type) {
		switch (type) {
		case DOWNLOAD_RC_OF_FNAME: {
			try {
				BrandnameRemoteControl brandnameRemoteControl = deviceData.getDeviceResults(typeId, brandResult);
				// A null or empty result, or any exception, goes to RC_OF_FNAME_EMPTY, which hides
				// the dialog and offers a retry.
				if (Utility.isEmpty(brandnameRemoteControl) || Utility.isEmpty(brandnameRemoteControl.getResults())) {
					mHandler.sendEmptyMessage(RC_OF_FNAME_EMPTY);
					return;
				}
				Message msg = mHandler.obtainMessage();
				msg.what = DOWNLOAD_RC_OF_FNAME;
				mHandler.sendMessage(msg);
			} catch (Exception e) {
				Logger.e(TAG, "error1:" + e.getMessage());
				mHandler.sendEmptyMessage(RC_OF_FNAME_EMPTY);
			}
			break;
		}
		case DOWNLOAD_DETAILS_RC: {
			try {
				RemoteControl mRemoteControl = deviceData.insertOrUpdateDevice(getActivity(), typeId + "", 0, brandResult.getName(), mHandler);
				if (!Utility.isEmpty(mRemoteControl)) {
					Message msg = mHandler.obtainMessage();
					msg.what = DOWNLOAD_DETAILS_RC;
					msg.obj = mRemoteControl;
					mHandler.sendMessage(msg);
				} else {
					mHandler.sendEmptyMessage(DETAILS_RC_EMPTY);
				}

			} catch (Exception e) {
				Logger.e(TAG, "error2:" + e.getMessage());
				mHandler.sendEmptyMessage(DETAILS_RC_EMPTY);
			}
			break;
		}
		case DOWNLOAD_MODELPARAMS :
			try {

				// Asks for the model parameters of enterid under this app's id; an empty map
				// counts as failure.
				AppParams appParams= YkanSDKManager.getInstance().getAppParams();
				HashMap<String, List<ModelParams>> map = ykanCtrl.getModelParams(appParams.getAppId(),enterid);
				if(Utility.isEmpty(map)){
					mHandler.sendEmptyMessage(DOWNLOAD_MODELPARAMS_FAIL);
				}else {
					Message msg = mHandler.obtainMessage();
					msg.what = DOWNLOAD_MODELPARAMS_SUCESS;
					msg.obj = map;
					mHandler.sendMessage(msg);
				}
			} catch (Exception e) {
				Logger.e(TAG, "error3:" + e.getMessage());
				mHandler.sendEmptyMessage(DOWNLOAD_MODELPARAMS_FAIL);
			}

			break;
		case DOWNLOAD_ALL_KEY: {
			try {
				// Fetches all keys for the current code set by its device type, brand id and
				// group_id1; success needs a non-empty result array, which is tagged with the
				// device type before posting.
				RemoteControl remoteControl3 =
						deviceData.brc.getResults().get(deviceData.groupIndex);

				Matching2Result lkfind = ykanCtrl.Matching2(remoteControl3.getRcSBType(), remoteControl3.getBid(),
						remoteControl3.getGroup_id1());
				if (!Utility.isEmpty(lkfind) && lkfind.getResult() != null && lkfind.getResult().length != 0) {
					Matching2Result tsMatching2Result = lkfind;
					Message msg = mHandler.obtainMessage();
					msg.what = DOWNLOAD_ALL_KEY_SUCESS;
					tsMatching2Result.setRcType(remoteControl3.getRcSBType());
					msg.obj = tsMatching2Result;
					mHandler.sendMessage(msg);
				} else {
					mHandler.sendEmptyMessage(DOWNLOAD_ALL_KEY_FAIL);
				}
			} catch (Exception e) {
				Logger.e(TAG, "error3:" + e.getMessage());
				mHandler.sendEmptyMessage(DOWNLOAD_ALL_KEY_FAIL);
			}
			break;
		}

		}

	}

	@Override
	public void onClick(View v) {

		try {
			int id = v.getId();
			if (id == R.id.forward_btn) {
				processForward(false);

			} else if (id == R.id.next_btn) {
				processNext(false);

			} else if (id == R.id.first_background) {
				processNext(false);
			} else if (id == R.id.test_btn) {
				sendCommandForMatchTest(false);
			} else if (id == R.id.help_btn) {
				String helpUrl = getHelpUrl(typeId);
				UiUtility.forwardWebViewAct(getActivity(), getString(R.string.help), helpUrl);
			} else if (id == R.id.feedback) {
				Utility.openQQClient(getActivity(), HelpRequestUrl.FEEDBACK, true);
			} else if (id == R.id.finish_btn) {
				// Finish: code sets of an original-match type are saved, either through
				// bigAppleDownloadCode when the "isBig" extra is set or by inserting the device;
				// other types fetch all keys, and only when group_id1 is non-zero.
				if (deviceData != null && deviceData.brc != null
						&& deviceData.brc.getResults() != null) {
					RemoteControl remoteControl = deviceData.brc.getResults().get(deviceData.groupIndex);
					if (CtrlContants.isOriMatch(remoteControl.getRcSBType())) {
						boolean isbig = getActivity().getIntent().getBooleanExtra("isBig", false);
						if (isbig) {
							mRid = remoteControl.getServerId();
							bigAppleDownloadCode(remoteControl);
						} else {
							YKanDataUtils.setKeyValue(getContext(),"device_name",	m_name);
							mDialog.sendMessage(1);
							mDialog.setMessage(R.string.inserting_device);
							startThread(DOWNLOAD_DETAILS_RC);
						}
					} else {
						if (remoteControl.getGroup_id1() != 0) {
							mDialog.showDlg();
							startThread(DOWNLOAD_ALL_KEY);
						}
					}
				}
			}
		} catch (Exception e) {

		}
	}

	@Override
	public void onPause() {
		super.onPause();
		Logger.e("DDDDDD onPause", "Step");
	}

	@Override
	protected void onCtrlDownloadSuc() {
		if (getActivity() != null && !getActivity().isFinishing()
				&& Contants.POSITION == 0) {
			YKanDataUtils.setKeyValue(getContext(),"device_name",	m_name);
			mDialog.sendMessage(1);
			mDialog.setMessage(R.string.inserting_device);
			startThread(DOWNLOAD_DETAILS_RC);
		}
	}

	/**
	 * Suffix for the display name: "-" plus rcModel, else "-" plus rcSBModel, else empty; e.g.
	 * rcModel "X1" gives "-X1".
	 */
	private String getModel(RemoteControl remoteControl){
		String rcModel= remoteControl.getRcModel();
		String rcSBModel = remoteControl.getRcSBModel();
		String model = "";
		if(!Utility.isEmpty(rcModel)){
			model = "-"+rcModel;
		} else if(!Utility.isEmpty(rcSBModel)){
			model = "-"+rcSBModel;
		}
		return model;
	}

	/**
	 * Advances one code set. With 3 results at index 2: the first press makes the index 3, shows
	 * the feedback button and returns without testing, leaving the index at 3; the next press
	 * makes it 4, wraps to 0, sets matchStoped, restores the views and tests set 0. autoLoop adds
	 * a pause after the test.
	 */
	public void processNext(boolean autoLoop) {
		Message msg = mHandler.obtainMessage();
		if (deviceData == null || deviceData.brc == null
				|| Utility.isEmpty(deviceData.brc.getResults())) {
			if (getActivity() != null && !getActivity().isFinishing()) {
				getActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						UiUtility.showToast(getContext(),ResourceManager.getIdByName(getContext(), ResourceManager.string, "app_data_empty"));
					}
				});
			}
			return;
		}
		int len = deviceData.brc.getResults().size();
		deviceData.groupIndex++;
		if (deviceData.groupIndex > len - 1) {
			if (showFeedBack) {
				msg.what = SHOW_FEEDBACK;
				msg.arg1 = 0;
				mHandler.sendMessage(msg);
				showFeedBack = false;
				return;
			} else {
				showFeedBack = true;
			}
			deviceData.groupIndex = 0;
			matchStoped = true;
		} else {
			showFeedBack = true;

		}

		// Guards an index that was -2 before the increment.
		if (deviceData.groupIndex == -1) {
			deviceData.groupIndex = 0;
		}

		if (showFeedBack) {
			msg.what = SHOW_FEEDBACK;
			msg.arg1 = 1;
			mHandler.sendMessage(msg);
		}
		setText();
		sendCommandForMatchTest(autoLoop);
	}

	/**
	 * Mirror of processNext going back. From index 0, the first press leaves the index at -1 and
	 * only shows the feedback button; the second wraps to the last set and sets matchStoped.
	 * Unlike processNext, deviceData and brc must be non-null here.
	 */
	public void processForward(boolean autoLoop) {
		Message msg = mHandler.obtainMessage();
		if (Utility.isEmpty(deviceData.brc.getResults())) {
			if (getActivity() == null || getActivity().isFinishing()) {
				return;
			}
			getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					UiUtility.showToast(getContext(),ResourceManager.getIdByName(getContext(), ResourceManager.string, "app_data_empty"));
				}
			});
			return;
		}
		int len = deviceData.brc.getResults().size();
		deviceData.groupIndex--;
		if (deviceData.groupIndex < 0) {
			if (showFeedBack) {
				msg.what = SHOW_FEEDBACK;
				msg.arg1 = 0;
				mHandler.sendMessage(msg);
				showFeedBack = false;
				return;
			} else {
				showFeedBack = true;

			}

			deviceData.groupIndex = len - 1;
			matchStoped = true;
		} else {
			showFeedBack = true;
		}

		if (showFeedBack) {
			msg.what = SHOW_FEEDBACK;
			msg.arg1 = 1;
			mHandler.sendMessage(msg);
		}
		setText();
		sendCommandForMatchTest(autoLoop);
	}

	/**
	 * Hands the current code set to the host activity, then sends its test IR code and vibrates.
	 * For the networked device type with a known MAC, an offline device gets a dialog instead and
	 * nothing is sent. The finally block still sleeps when autoLoop is set, so an automatic run
	 * keeps its pace after an early return or an error.
	 */
	private void sendCommandForMatchTest(boolean autoLoop) {
		try {
			if (deviceData != null && deviceData.brc != null
					&& deviceData.brc.getResults() != null) {
				// 获取到第index个设备对象
				RemoteControl remoteControl = deviceData.brc.getResults().get(deviceData.groupIndex);
				((NewMatchActivity)getActivity()).setRc(remoteControl);
				if (Contants.VE == Contants.DEVICE_TYPE_YK_APPLE_V1 && !TextUtils.isEmpty(Contants.MAC) && WANManager.instanceWANManager() != null)
				{
					String onlineDid = WANManager.instanceWANManager().getDid(Contants.MAC);
					if (!TextUtils.isEmpty(onlineDid) &&
							!WANManager.instanceWANManager().getWanDevices(onlineDid).isOnline()) {
						DialogUtil.createDefDlg(getActivity(), "",
								getActivity().getResources().getString(R.string.GIZ_OPENAPI_DEVICE_OFFLINE),
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface arg0, int arg1) {
										return;
									}

								}, false);
						return;
					}
				}
				// 遥控器匹配测试
				deviceData.sendTestIRData(typeId, remoteControl,0);
				// 震动提示
				UiUtility.playVibrate(getActivity());
			}
		} catch (Exception e) {
			Logger.i(TAG, "" + e.getMessage());
		} finally {
			if (autoLoop) {
				try {
					Thread.sleep(matchTimeInterval);
				} catch (InterruptedException e) {
					Logger.i(TAG, "" + e.getMessage());
				}
			}
		}
	}

	/**
	 * Maps typeId to its help page; ids with no case, like 14 to 17, get the air-purifier page.
	 */
	private String getHelpUrl(int typeId) {
		String url = HelpRequestUrl.HELP_MATCH_AIRPURIFIER;
		switch (typeId) {
		// 电视机
		case 2:
			url = HelpRequestUrl.HELP_MATCH_TV;
			break;
		// 空调
		case 7:
			url = HelpRequestUrl.HELP_MATCH_AIRCONDITION;
			break;
		// 风扇
		case 6:
			url = HelpRequestUrl.HELP_MATCH_FAN;
			break;
		// 投影仪
		case 5:
			url = HelpRequestUrl.HELP_MATCH_PROJECTOR;
			break;
		// IPTV
		case 4:
			url = HelpRequestUrl.HELP_MATCH_IPTV;
			break;
		// DVD
		case 3:
			url = HelpRequestUrl.HELP_MATCH_DVD;
			break;
		// 机顶盒
		case 1:
			url = HelpRequestUrl.HELP_MATCH_STB;
			break;
		case 10:
			url = HelpRequestUrl.HELP_MATCH_BOX;
			break;
		case 11:
			url = HelpRequestUrl.HELP_MATCH_SATV;
			break;
		// 扫地机器人
		case 12:
			url = HelpRequestUrl.HELP_MATCH_SWEEPER;
			break;
		case 13:
			// 功放
			url = HelpRequestUrl.HELP_MATCH_AUDIO;
			break;
		case 14:
			url = HelpRequestUrl.HELP_MATCH_AIRPURIFIER;
			break;
		case 15:
			url = HelpRequestUrl.HELP_MATCH_AIRPURIFIER;
			break;
		case 16:
			url = HelpRequestUrl.HELP_MATCH_AIRPURIFIER;
			break;
		case 17:
			url = HelpRequestUrl.HELP_MATCH_AIRPURIFIER;
			break;
		// 照明
		case 8:
			url = HelpRequestUrl.HELP_MATCH_LIGHT;
			break;
		}
		return url;
	}

	@Override
	public void recallBack() {
		startThread(download);
	}
	private AutoMatchDataThread mAutoMatchDataThread;
	@Override
	public boolean onLongClick(View v) {
		switch (v.getId()) {
			case R.id.forward_btn:
				mAutoMatchDataThread = new AutoMatchDataThread(false);
				mAutoMatchDataThread.start();
				break;
			case R.id.next_btn:
				mAutoMatchDataThread = new AutoMatchDataThread(true);
				mAutoMatchDataThread.start();
				break;
		}
		return true;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			matchStoped = true;
			if (!Utility.isEmpty(mAutoMatchDataThread)){
				mHandler.removeCallbacks(mAutoMatchDataThread);
			}
			break;
		case MotionEvent.ACTION_DOWN:
			matchStoped = false;
			break;
		}
		return false;
	}
	/**
	 * Steps through the list from a background thread, one processNext or processForward call per
	 * pass, each call pacing itself by matchTimeInterval.
	 */
	class AutoMatchDataThread extends Thread {
		private boolean isNext;
		public AutoMatchDataThread(boolean isNext) {
			this.isNext = isNext;
		}

		@Override
		public void run() {
			super.run();
			if (Utility.isEmpty(deviceData) || Utility.isEmpty(deviceData.brc)
					|| Utility.isEmpty(deviceData.brc.getResults())) {
				if (getActivity() != null && !getActivity().isFinishing()) {
					getActivity().runOnUiThread(new Runnable() {
						@Override
						public void run() {
							UiUtility.showToast(getContext(),ResourceManager.getIdByName(getContext(), ResourceManager.string, "app_data_empty"));
						}
					});
				}
				return;
			}
			int len = deviceData.brc.getResults().size();
			if (isNext) {
				// An out-of-range index restarts from -1, so the first processNext lands on set 0.
				// Example: 5 sets at index 2 gives three passes, to 3, to 4, then past the end,
				// which only shows feedback.
				if (deviceData.groupIndex > len || deviceData.groupIndex < 0) {
					deviceData.groupIndex = -1;
				}
				for (int i = deviceData.groupIndex; i < len; i++) {
					if (matchStoped) {
						break;
					}
					processNext(true);
				}
			} else {
				// An out-of-range index restarts from len, so the first processForward lands on
				// the last set. The loop makes index + 1 passes, ending at -1 with the feedback
				// button unless stopped first.
				if (deviceData.groupIndex < 0 || deviceData.groupIndex > len) {
					deviceData.groupIndex = len;
				}
				for (int i = deviceData.groupIndex; i >= 0; i--) {
					if (matchStoped) {
						break;
					}
					processForward(true);
				}
			}
			// Marks the run as over whether it finished or was stopped.
			matchStoped = true;
		}
	}

	private DataThread mDataThread;
	/**
	 * Runs one dowmload task, chosen by the type given to its constructor, off the main thread.
	 */
	class DataThread extends Thread {
		private int downloadtype;

		public DataThread(int type) {
			this.downloadtype = type;
		}

		@Override
		public void run() {
			super.run();
			if (deviceData instanceof CalvirioDeviceData) {
				// With no network, NETNOTWORK shows the retry dialog. download is set to this
				// thread's type, so a retry repeats it.
				if (!Utility.isNetworkAvailable(getContext())) {
					download = downloadtype;
					mHandler.sendEmptyMessage(NETNOTWORK);
					return;
				}
			}
			dowmload(downloadtype);

		}
	}

}
