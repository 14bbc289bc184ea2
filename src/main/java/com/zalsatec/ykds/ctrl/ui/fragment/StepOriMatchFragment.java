/*
 * Lets the user step through the remote-control code sets downloaded for a chosen brand and device
 * type, sending a test infrared command for each so one that works can be picked and saved.
 * onCreateView reads the type and brand, then starts a DataThread, which checks the network and
 * calls dowmload. dowmload posts its result codes to mHandler, which updates the UI and chains the
 * next step. Single taps, and long-press loops in AutoMatchDataThread, move the shared
 * deviceData.groupIndex, refresh the labels through setText and send a test code. Finish runs the
 * remote download, then optionally model parameters, then exit. Failures open ReDownloadDialog,
 * whose recallBack reruns the step saved in download.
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
import android.widget.TextView;

import com.common.BaseFragment;
import com.common.Contants;
import com.common.HelpRequestUrl;
import com.common.Utility;
import com.norvelor.live.R;
import com.norvelor.live.activity.AddChannelTabActivity;
import com.norvelor.live.utils.DataUtils;
import com.norvelor.live.utils.DialogUtil;
import com.norvelor.live.utils.YKanDataUtils;
import com.dorlavex.yaokansdk.manager.WANManager;
import com.zalsatec.ykds.ctrl.api.YkanCtrlImpl;
import com.zalsatec.ykds.ctrl.api.YkanSDKManager;
import com.zalsatec.ykds.ctrl.cache.CtrlDataUtils;
import com.zalsatec.ykds.ctrl.db.LitePalUtils;
import com.zalsatec.ykds.ctrl.driver.transfer.CalvirioDeviceData;
import com.zalsatec.ykds.ctrl.model.BrandnameRemoteControl;
import com.zalsatec.ykds.ctrl.model.Key;
import com.zalsatec.ykds.ctrl.model.ModelParams;
import com.zalsatec.ykds.ctrl.model.RemoteControl;
import com.zalsatec.ykds.ctrl.model.Results;
import com.zalsatec.ykds.ctrl.model.UpLoadModel;
import com.zalsatec.ykds.ctrl.receiver.CheckConnBroadcastReceiver;
import com.zalsatec.ykds.ctrl.ui.act.AutoMatchDeviceActivity;
import com.zalsatec.ykds.ctrl.ui.act.SetRoomNameActivity;
import com.zalsatec.ykds.ctrl.ui.view.ReDownloadDialog;
import com.zalsatec.ykds.ctrl.utils.ShowModelUtils;
import com.zalsatec.ykds.sys.SysActivityManager;
import com.zalsatec.ykds.sys.utils.Logger;
import com.zalsatec.ykds.sys.utils.ProgressDialogUtils;
import com.zalsatec.ykds.sys.utils.ResourceManager;
import com.zalsatec.ykds.sys.utils.UiUtility;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * 此类是匹配页面
 */
public class StepOriMatchFragment extends BaseFragment implements View.OnClickListener, ReDownloadDialog
		.ReDownloadDialogCallBack, View.OnLongClickListener, View.OnTouchListener
{
	private String    TAG              = AutoMatchDeviceActivity.class.getName();// 获取类名
	private TextView  tvDeviceName;// 遥控器的名字
	private TextView  tvFname;// 匹配码库的名称以型号
	private TextView  tvNumber;// 匹配码的编号
	private TextView  tvMatchPrompt;// 遥控器的提示
	private Button    feedback;// qq反馈
	private Button    forward;// 上一个
	private Button    next;// 下一个
	private Button    finishBtn;
	private Button    OMSBtn;
	private Results   brandResult;// 匹配码库详情
	/**
	 * The defaults are replaced in getData, which parses the stored device_type. type is
	 * overwritten only when getTypeName finds a matching array entry.
	 */
	private int       typeId           = 2;// 设备类型ID
	private String    type             = "tv";// 设备类型名称
	private String    deviceCode;
	private String    fnameAndType;// 码库和类型
	/**
	 * Built by setText from the current remote's name and model, and saved as device_name when the
	 * finish button is pressed.
	 */
	private String    m_name           = "";// 码库名称&型号
	/**
	 * Taken from the downloaded remote in the DOWNLOAD_DETAILS_RC case, and used as the key for
	 * fetching and storing model parameters.
	 */
	private String    enterid          = "";
	/**
	 * Read in initView. When true, the number labels stay hidden and forward is disabled until the
	 * first SHOW message.
	 */
	private boolean   isfirst;
	/**
	 * These codes serve two roles. They are the what values handled by mHandler, and
	 * DOWNLOAD_RC_OF_FNAME, DOWNLOAD_DETAILS_RC and DOWNLOAD_MODELPARAMS are also the step codes
	 * passed to startThread and dowmload. DOWNLOAD_MODELPARAMS is only ever a step and has no
	 * handler case.
	 */
	public final int  DOWNLOAD_RC_OF_FNAME =   1;//下载码库成功
	public final int  RC_OF_FNAME_EMPTY    =   2;//下载数据为空
	public final int  DOWNLOAD_DETAILS_RC  =   3;//下载遥控器成功
	public static final int  DETAILS_RC_EMPTY     =   4;//下载遥控器失败或为空
	public final int  SHOW                 =   5;//显示匹配码
	public final int  NETNOTWORK           =   6;//网络连接错误
	public final int  DOWNLOAD_MODELPARAMS_FAIL  =   7;//下载型号参数失败
	public final int  DOWNLOAD_MODELPARAMS_SUCESS =  8;//下载型号参数成功
	public final int  DOWNLOAD_MODELPARAMS       =   9;//下载型号参数
	public final int  SHOW_FEEDBACK       = 10;//显示反馈
	/**
	 * This is the step that recallBack restarts after a failure. It is set to the failed step on
	 * the empty-result and network-error paths, and its initial 0 matches no download
	 * case.
	 */
	private int       download                = 0;
	private ProgressDialogUtils mDialog;//提示匹配码库的对话框
	private ReDownloadDialog     mReDownloadDialog;//错误提示框
	private CheckConnBroadcastReceiver mConnBroadcastReceiver;
	public static String CHECK_PROMPT = "check_prompt";
	/**
	 * Holds the thread started by the latest long press. onTouch uses it only to check that one
	 * exists.
	 */
	private AutoMatchDataThread mAutoMatchDataThread;
	private DataThread mDataThread;
	/**
	 * Shared by the UI thread and both worker threads. brc holds the downloaded list of remotes
	 * and groupIndex the current position in it.
	 */
	private CalvirioDeviceData deviceData;
	/**
	 * Receives every result posted by dowmload, setText, processNext, processForward and
	 * DataThread. Its handleMessage runs on the thread that created the fragment, so all view
	 * changes happen there.
	 */
	private Handler mHandler = new Handler()
	{
		// Kept across messages so that the later model-parameter fail and success cases can hand
		// the same remote to exit.
		RemoteControl mRemoteControl;
		
		public void handleMessage(Message msg)
		{
			HashMap<String, List<ModelParams>> modelParamsMap;
			switch (msg.what)
			{
			// 下载码库成功
			case DOWNLOAD_RC_OF_FNAME:
				if ((getActivity() != null) && (getActivity()
						.getIntent() != null))
				{
					if (getActivity() == null)
					{
						return;
					}
					
					if ((getActivity() != null) && (getActivity().isFinishing()))
					{
						return;
					}
					
					// Passing -1 hides the progress dialog that setViewData opened with 1.
					mDialog.sendMessage(-1);
					deviceData.groupIndex =   getActivity().getIntent()
							.getIntExtra("position", 0);
					// The index ends at -1, so the first next press increments it to 0 and shows
					// the first code as "1/N".
					deviceData.groupIndex = -1;
					setPrompt(true);
				}
				break;
			// 下载数据为空
			case RC_OF_FNAME_EMPTY:
				if ((getActivity() != null) && (!getActivity().isFinishing()))
				{
					mDialog.sendMessage(-1);
					// Recording the failed step lets recallBack rerun the code-list download when
					// the user retries.
					download = DOWNLOAD_RC_OF_FNAME;
					mReDownloadDialog.show();
				}
				
				break;
			// 下载遥控器成功
			case DOWNLOAD_DETAILS_RC:
				if (getActivity() == null)
				{
					return;
				}
				
				if ((getActivity() != null) && (getActivity().isFinishing()))
				{
					return;
				}
				
				mRemoteControl = (RemoteControl) msg.obj;
				// Business builds with any type other than 1 skip the model-parameter download and
				// save at once. All other cases fetch parameters for enterid first and reach exit
				// from the DOWNLOAD_MODELPARAMS_* cases.
				if (Utility.isBusinessVersion(getContext()) && (typeId != 1))
				{
					mDialog.sendMessage(-1);
					exit(mRemoteControl);
				}
				else
				{
					enterid = ShowModelUtils.getenterid(mRemoteControl);
					startThread(DOWNLOAD_MODELPARAMS);
				}

				break;
			// 下载遥控器失败或为空
			case DETAILS_RC_EMPTY:
				
				if ((getActivity() != null) && (!getActivity().isFinishing()))
				{
					mDialog.sendMessage(-1);
					// A retry repeats the remote download that failed.
					download = DOWNLOAD_DETAILS_RC;
					mReDownloadDialog.show();
				}
				
				break;
			// Posted by setText after fnameAndType and m_name have been built, possibly from a
			// worker thread.
			case SHOW:
				tvNumber.setText(fnameAndType);
				tvFname.setText(m_name);
				setPrompt(false);
				finishBtn.setVisibility(View.VISIBLE);
				
				viewGone(false);
				// Clears the first-match flag once a code has been shown, so later visits no
				// longer start with the labels hidden.
				if (CtrlDataUtils.getFirstMatch(getContext()))
				{
					CtrlDataUtils.setFirstMatch(getContext(), false);
				}
				break;
			case NETNOTWORK:
				if ((getActivity() != null) && (!getActivity().isFinishing()))
				{
					// arg1 carries the step DataThread was about to run, so a retry repeats
					// exactly that step.
					download = msg.arg1;
					mReDownloadDialog.show();
				}
				
				break;
			case DOWNLOAD_MODELPARAMS_FAIL:
				if ((getActivity() == null) || getActivity().isFinishing())
				{
					break;
				}
				mDialog.sendMessage(-1);
				exit(mRemoteControl);
				break;
			case DOWNLOAD_MODELPARAMS_SUCESS:
				if ((getActivity() == null) || getActivity().isFinishing())
				{
					break;
				}
				modelParamsMap = (HashMap<String, List<ModelParams>>) msg
						.obj;
				// Picks the parameter list for this remote's enterid, normalises it through
				// getStandardModel, and stores it before saving the remote.
				List<ModelParams> modelParams = ShowModelUtils.getModelParams(enterid, modelParamsMap);
				modelParams = ShowModelUtils.getStandardModel(getContext(), modelParams);
				ShowModelUtils.setModelParams(getContext(), enterid, modelParams);
				exit(mRemoteControl);
				break;
			case SHOW_FEEDBACK://显示反馈
				// arg1 0 marks the end-of-list state, which shows the feedback button and hides
				// the code labels. Any other value restores the labels.
				if (msg.arg1 == 0)
				{
					feedback.setVisibility(View.VISIBLE);
					tvMatchPrompt.setVisibility(View.INVISIBLE);
					tvNumber.setVisibility(View.INVISIBLE);
					tvFname.setVisibility(View.INVISIBLE);
				}
				else
				{
					feedback.setVisibility(View.GONE);
					tvMatchPrompt.setVisibility(View.VISIBLE);
					tvNumber.setVisibility(View.VISIBLE);
					tvFname.setVisibility(View.VISIBLE);
					
				}
				break;
			}
		}
	};

	/**
	 * 是否隐藏匹配码
	 *
	 * @param show
	 */
	private void viewGone(boolean show)
	{
		// true hides the code name and number and disables the forward button. false shows them
		// and enables it.
		if (show)
		{
			forward.setEnabled(false);
			tvFname.setVisibility(View.INVISIBLE);
			tvNumber.setVisibility(View.INVISIBLE);
		}
		else
		{
			forward.setEnabled(true);
			tvFname.setVisibility(View.VISIBLE);
			tvNumber.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	                         Bundle savedInstanceState)
	{
		// getData must run before initView, because initView turns type into a string resource.
		// setViewData needs brandResult and starts the first download, so it comes after both.
		View view = inflater.inflate(R.layout.fragment_step_ori_match,
				container, false);
		getData();
		initView(view);
		setViewData();
		setListener();
		return view;
	}
	
	/**
	 * 根据typeId获取设备类型名称
	 */
	private void getTypeName()
	{
		
		// Each entry is expected as "<id>,<name>". The first entry whose text begins with the id's
		// digits supplies the name after the comma.
		List<String> types = Arrays.asList(getResources().getStringArray(R.array.yk_ctrl_type));
		for (int i = 0; i < types.size(); i++)
		{
			if (types.get(i).startsWith(String.valueOf(typeId)))
			{
				type = types.get(i).split(",")[1];
				Logger.e(TAG, "type:" + type);
				break;
			}
		}
	}

	private void initView(View view)
	{
		tvDeviceName = (TextView) view.findViewById(R.id.tv_device_name);
		tvFname = (TextView) view.findViewById(R.id.tv_fname);
		tvNumber = (TextView) view.findViewById(R.id.tv_number);
		mDialog = new ProgressDialogUtils(getActivity());
		feedback = (Button) view.findViewById(R.id.feedback);
		feedback.setVisibility(View.GONE);
		tvMatchPrompt = (TextView) view.findViewById(R.id.tv_match_prompt);
		forward = (Button) view.findViewById(R.id.forward_btn);
		next = (Button) view.findViewById(R.id.next_btn);
		finishBtn = (Button) view.findViewById(R.id.finish_btn); //初始化错误对话框
		mReDownloadDialog = new ReDownloadDialog(getActivity());
		// Registering this fragment means the dialog's retry action calls recallBack.
		mReDownloadDialog.setBackDialog(this);
		//判断是不是第一次匹配
		isfirst = CtrlDataUtils.getFirstMatch
				(getActivity());
		
		viewGone(isfirst);
		
		// type names a string resource, which is looked up by name to fill the default prompt.
		String deviceTypeName = getResources().getString
				(ResourceManager
						.getIdByName(getContext(), ResourceManager.string, type));
		tvMatchPrompt.setText(getResources().getString
						(R.string.default_matched_prompt,
								deviceTypeName)
		);
	}

	private void getData()
	{
		deviceCode = YKanDataUtils.getKeyStrValue
				(getActivity(), "device_code");
		// The type id is stored as text. A missing or non-numeric value makes parseInt throw here,
		// during onCreateView.
		typeId = Integer.parseInt
				(YKanDataUtils.getKeyStrValue(getActivity(), "device_type"));
		deviceData = new CalvirioDeviceData(getActivity());
		getTypeName();
		getFnameExtra();
	}
	
	/**
	 * 获取传递过来的附加信息
	 */
	private void getFnameExtra()
	{
		// The selected brand comes from the hosting activity's intent. The downloads, the title
		// and exit all read it.
		Intent intent = getActivity().getIntent();
		brandResult = (Results) intent
				.getSerializableExtra("brandResult");
		
	}
	
	/**
	 * 设置页面显示内容
	 */
	private void setViewData()
	{
		deviceCode.equals("5");
		try
		{
			// This is inside the try, so a missing brand name or resource only logs the error; the
			// code-list download below still starts.
			String rcName = brandResult.getName()
					.replace("@", "");
			StringBuilder builder = new StringBuilder();
			builder.append(rcName);
			builder.append("  ");
			builder.append(getResources().getString
					(ResourceManager.getIdByName
							(getActivity(), ResourceManager.string, type)));
			tvDeviceName.setText(builder
					.toString());
			
			// setCompoundDrawableTintList exists only from API 23, so older devices keep the
			// untinted icon.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
			{
				
				tvDeviceName.setCompoundDrawableTintList(getResources()
						.getColorStateList(R.color.tint_color));
				
			}
			// Places a drawable named "yk_ctrl_d_" plus the type name above the device name.
			tvDeviceName.setCompoundDrawablesWithIntrinsicBounds(0, ResourceManager.getIdByName
					(getActivity(), ResourceManager.drawable, "yk_ctrl_d_" + type), 0, 0);
		} catch (Exception e)
		{
			Logger.e(TAG, "error:" + e.getMessage());
		}
		//下载所有的码（网络）
		mDialog.sendMessage(1);
		startThread(DOWNLOAD_RC_OF_FNAME);
	}
	
	private void startThread(int methodMark)
	{
		// Each call creates and starts a fresh thread. The field keeps only the latest one.
		mDataThread = new
				DataThread(methodMark);
		mDataThread.start();
	}

	private void setListener()
	{
		//qq反馈
		feedback.setOnClickListener(this);
		//上一个
		forward.setOnClickListener(this);
		//下一个
		next.setOnClickListener(this);
		//完成
		finishBtn.setOnClickListener(this);
		//长按下一个
		next.setOnLongClickListener(this);
		//上一个
		forward.setOnLongClickListener(this);
		//上一个
		forward.setOnTouchListener(this);
		next.setOnTouchListener(this);
	}
	
	/**
	 * 设置对话框提示的内容
	 */
	public void setPrompt(boolean firstMatch)
	{
		Resources resources = null;
		if (getContext() != null)
		{
			resources = getContext().getResources();
		}
		else
		{
			return;
		}
		if (resources == null)
		{
			return;
		}
		// Does nothing until the code list has been downloaded into deviceData.brc.
		if ((deviceData != null) && (deviceData.brc != null) && (deviceData.brc.getResults() != null))
		{
			try {
				RemoteControl remoteControl = deviceData.brc.getResults()
						.get(0);
				HashMap<String, Key> keyMap;
				keyMap = (HashMap<String, Key>) remoteControl.getKeys();
				Key checkKey = null;
				//找到首位的key
				for (String key : keyMap.keySet()) {
					Key k = keyMap.get(key);
					if (k.getOrder() == 0)
					{
						checkKey = k;
						break;
					}
				}
				
				//默认提示
				
				String prompt = null;
				
				// true gives the generic prompt for the device type. false builds "type name,
				// newline, key tip, newline" and wraps it in matched_prompt.
				if (firstMatch)
				{
					
					String deviceTypeName = getResources()
							.getString(ResourceManager.getIdByName
									(getContext(), ResourceManager.string, type));
					prompt = getResources().getString(R.string.default_matched_prompt,
							deviceTypeName);
				} else
				{
					StringBuilder builder = new StringBuilder();
					String deviceName = getResources().getString
							(ResourceManager
									.getIdByName(getContext(), ResourceManager.string, type));
					builder.append(deviceName).append("\n").append(checkKey.getTip()).append("\n");
					prompt = getResources().getString(
							R.string.matched_prompt,
							builder.toString());
				}
				
				tvMatchPrompt.setText(prompt);
			} catch (Resources.NotFoundException ignored)
			{

			}
		}
		
	}

	/**
	 * 搜索完毕退出
	 */

	private void exit(RemoteControl mRemoteControl)
	{
		// The sequence is: save the upload record with server id and brand id, store the remote
		// id, optionally update the provider, then close the remote-control screens before
		// navigating on.
		UpLoadModel mUpLoadModel = LitePalUtils.getUploadModel(mRemoteControl);
		mUpLoadModel.setRc_id(mRemoteControl.getServerId());
		mUpLoadModel.setBid(brandResult.getBid());
		mUpLoadModel.save();
		//存储遥控器ID
		YKanDataUtils.stroedeviceId(mRemoteControl.getRcId(), getContext());
		// Remotes whose SB type is "1" update the provider data when IS_PROVIDER_2 is set.
		// Otherwise, on the Chinese path below, they open the channel screen.
		if ("1".equals(mRemoteControl.getRcSBType()) && Contants.IS_PROVIDER_2)
		{
			updateRemoteControl(YKanDataUtils.getProviderObj(getActivity()));
		}
		
		//关闭所有遥控相关页面
		SysActivityManager.getScreenManager().popAllCtrActivity();
		mDialog.sendMessage(-1);//隐藏对话框
		// Only the Chinese-locale path opens a follow-up screen. Other locales just finish the
		// activity.
		if (Contants.isZh(getActivity()))
		{
			if ((getActivity() != null))
			{
				if (("1".equals(mRemoteControl.getRcSBType()) && !Contants.IS_PROVIDER_2))
				{
					Intent intent = new Intent(getActivity(),
							AddChannelTabActivity.class);
					intent.putExtra("TOPTAB", "gps");
					intent.putExtra("isCreate", true);
					intent.putExtra(Contants.SHOW_NAME, mRemoteControl);
					DataUtils.editToHome(Contants.EDIT_TO_ADD_RUN, getActivity());
					getActivity().startActivity(intent);
				}
				else
				{
					Intent intent = new Intent(getActivity(),
							SetRoomNameActivity.class);
					intent.putExtra(Contants.SHOW_NAME, mRemoteControl);
					intent.putExtra("RE_NAME_TYPE", SetRoomNameActivity.RE_NAME_TYPE_CREATE);
					startActivity(intent);
				}
			}
			
		}
		getActivity().finish();
		return;
	}
	
	/**
	 * 设置m_name和编号的值，并通知显示
	 */
	private void setText()
	{
		// 码库名字
		if (!Utility.isEmpty(deviceData.brc.getResults()))
		{
			RemoteControl mRemoteControl = deviceData.brc.getResults()
					.get(deviceData.groupIndex);
			if (!Utility.isEmpty(mRemoteControl) && !Utility.isEmpty(mRemoteControl
					.getRcName()))
			{
				Logger.e(TAG, "RcName:" + mRemoteControl.getRcName());
				m_name = mRemoteControl.getRcName()
						.replace("@", "")
						.replace("\n", " ") + getModel(mRemoteControl);
				Logger.e(TAG, "m_name:" + m_name);
			}
			//得到记录数
			int count = deviceData.brc.getResults().size();
			//当前编号为标记+1
			if (deviceData instanceof CalvirioDeviceData)
			{
				// The number is one-based. For example, groupIndex 2 in a list of 10 gives "3/10
				// ".
				fnameAndType = ((count > 0 ? deviceData.groupIndex + 1 : 0) + "/" + count) + " ";
			}
			mHandler.sendEmptyMessage(SHOW);
		}
	}
	
	/**
	 * 获取遥控器的型号
	 *
	 * @param remoteControl
	 * @return
	 */
	private String getModel(RemoteControl remoteControl)
	{
		String model = remoteControl.getRcModel();
		String sbModel = remoteControl.getRcSBModel();
		// Prefers the model, then the SB model, each with a leading dash. A model "A1" gives
		// "-A1", and when both are empty the result is "".
		return (!Utility.isEmpty(model)) ? "-" + model : (!Utility
				.isEmpty(sbModel) ? "-" + sbModel : "");
	}
	
	/**
	 * Runs on a DataThread. Each download branch posts exactly one result message, and an
	 * exception is reported as that step's empty or failure case.
	 */
	private void dowmload(int message)
	{
		switch (message)
		{
		case DOWNLOAD_RC_OF_FNAME:
			try
			{
				// 下载全部的码库
				BrandnameRemoteControl mBrandnameRemoteControl = deviceData
						.getDeviceResults
								(typeId, brandResult);
				
				if (!Utility.isEmpty(mBrandnameRemoteControl) && !Utility
						.isEmpty(mBrandnameRemoteControl.getResults()))
				{
					Message msg = mHandler.obtainMessage();
					msg.what = DOWNLOAD_RC_OF_FNAME;
					mHandler.sendMessage(msg);
				}
				else
				{
					mHandler.sendEmptyMessage(RC_OF_FNAME_EMPTY);
				}
			} catch (Exception e)
			{
				Logger.e(TAG, "error1:" + e.getMessage());
				mHandler.sendEmptyMessage(RC_OF_FNAME_EMPTY);
			}
			break;
		case DOWNLOAD_DETAILS_RC:
			try
			{
				//下载遥控器
				RemoteControl mRemoteControl = deviceData
						.insertOrUpdateDevice
								(getActivity(), typeId + "", 0, brandResult
										.getName(), mHandler);
				if (Utility.isEmpty(mRemoteControl))
				{
					mHandler.sendEmptyMessage(DETAILS_RC_EMPTY);
				}
				else
				{
					Message msg = mHandler.obtainMessage();
					msg.what = DOWNLOAD_DETAILS_RC;
					msg.obj = mRemoteControl;
					mHandler.sendMessage(msg);
				}
			} catch (Exception e)
			{
				Logger.e(TAG, "error2:" + e.getMessage());
				mHandler.sendEmptyMessage(DETAILS_RC_EMPTY);
			}
			break;
		case DOWNLOAD_MODELPARAMS:
			try
			{
				// 开始获取信息
				YkanCtrlImpl mYkanCtrlImpl = new YkanCtrlImpl(getContext());
				// The app id comes from the SDK's app parameters. Together with enterid it selects
				// the model parameters to download.
				String appId = YkanSDKManager.getInstance().getAppParams().getAppId();
				HashMap<String, List<ModelParams>> modelParamsMap = mYkanCtrlImpl
						.getModelParams(appId, enterid);
				if (Utility.isEmpty(modelParamsMap))
				{
					mHandler.sendEmptyMessage(DOWNLOAD_MODELPARAMS_FAIL);
				}
				else
				{
					Message msg = mHandler.obtainMessage();
					msg.what = DOWNLOAD_MODELPARAMS_SUCESS;
					msg.obj = modelParamsMap;
					mHandler.sendMessage(msg);
				}
			} catch (Exception e)
			{
				Logger.e(TAG, "error3:" + e.getMessage());
				mHandler.sendEmptyMessage(DOWNLOAD_MODELPARAMS_FAIL);
			}
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onClick(View v)
	{
		try
		{
			int viewId = v.getId();
			
			if (viewId == R.id.forward_btn)
			{
				processForward(false);
			}
			else if (viewId == R.id.next_btn)
			{
				processNext(false);
			}
			else if (viewId == R.id.help_btn)
			{
				String url = getHelpUrl(typeId);
				UiUtility.forwardWebViewAct(getActivity(), getString(R.string.help), url);
			}
			else if (viewId == R.id.feedback)
			{
				Utility.openQQClient(getActivity(), HelpRequestUrl.FEEDBACK, true);
			}
			else if (viewId == R.id.finish_btn)
			{
				// The displayed code name is stored as the device name before the insert starts,
				// so it is available to the screens that follow.
				YKanDataUtils.setKeyValue
						(getContext(), "device_name", m_name);
				mDialog.sendMessage(1);
				mDialog.setMessage
						(R.string.inserting_device);
				startThread(DOWNLOAD_DETAILS_RC);
			}
			else if (viewId == R.id.first_background)
			{
				processNext(false);
			}
		} catch (Exception e)
		{
			return;
		}
		
	}
	
	/**
	 * Moves to the next code and wraps in two steps. With three codes at index 2, one press makes
	 * the index 3: the feedback button is shown, showFeedBack becomes false, and it returns. The
	 * next press makes the index 4, resets it to 0, sets matchStoped to end any auto loop,
	 * restores the labels and sends code 1.
	 */
	public void processNext(boolean autoMatch)
	{
		Message msg = mHandler.obtainMessage();
		if ((deviceData != null) && (deviceData.brc != null) && (!Utility
				.isEmpty
						(deviceData.brc.getResults())))
		{
			
			int size = deviceData.brc.getResults().size();
			deviceData.groupIndex++;
			if (deviceData.groupIndex > (size - 1))
			{//到头时先显示反馈，再次操作时回到第一个
				if (showFeedBack)
				{
					msg.what = SHOW_FEEDBACK;
					msg.arg1 = 0;
					mHandler.sendMessage(msg);
					showFeedBack = false;
					return;
				}
				else
				{
					showFeedBack = true;
					deviceData.groupIndex = 0;
					matchStoped = true;
				}
				
			}
			else
			{
				showFeedBack = true;
			}
			if (deviceData.groupIndex == -1)
			{
				deviceData.groupIndex = 0;
			}
			
			if (showFeedBack)
			{
				msg.what = SHOW_FEEDBACK;
				msg.arg1 = 1;
				mHandler.sendMessage(msg);
			}
			setText();
			
			// Sends the test code for the new index. During auto-match it also sleeps, which paces
			// the loop.
			sendCommandForMatchTest(autoMatch);
		}
		else
		{
			//空记录显示提示
			if ((getActivity() != null) && (!getActivity().isFinishing()))
			{
				getActivity().runOnUiThread(new Runnable()
				{
					public void run()
					{
						
						UiUtility.showToast(getContext(), ResourceManager.getIdByName
								(getContext(), ResourceManager.string, "app_data_empty"));
					}
				});
			}
		}
		
	}
	
	/**
	 * Mirrors processNext in reverse. Stepping below 0 first shows the feedback state, and the
	 * following press wraps to size - 1 and stops any auto loop.
	 */
	public void processForward(boolean autoMatch)
	{
		Message msg = mHandler.obtainMessage();
		if (Utility.isEmpty(deviceData.brc.getResults()))
		{
			//空记录显示提示
			if ((getActivity() != null) && (!getActivity().isFinishing()))
			{
				getActivity().runOnUiThread(new Runnable()
				{
					public void run()
					{
						
						UiUtility.showToast(getContext(), ResourceManager.getIdByName
								(getContext(), ResourceManager.string, "app_data_empty"));
					}
				});
			}
			return;
		}
		int size = deviceData.brc.getResults().size();
		// The index is decremented before any range check. The feedback branch returns with it at
		// -1, so the next press takes it to -2 and triggers the wrap.
		deviceData.groupIndex--;
		if (deviceData.groupIndex < 0)
		{//到头时先显示反馈，再次操作时回到最后一个
			if (showFeedBack)
			{
				msg.what = SHOW_FEEDBACK;
				msg.arg1 = 0;
				mHandler.sendMessage(msg);
				showFeedBack = false;
				return;
			}
			else
			{
				showFeedBack = true;
				deviceData.groupIndex = size - 1;
				matchStoped = true;
			}
			
		}
		else
		{
			showFeedBack = true;
		}
		
		if (showFeedBack)
		{
			msg.what = SHOW_FEEDBACK;
			msg.arg1 = 1;
			mHandler.sendMessage(msg);
		}
		setText();
		
		sendCommandForMatchTest(autoMatch);
		
	}
	
	//是否停止匹配
	private boolean matchStoped = false;
	//匹配时间间隔
	private int matchTimeInterval = 1000;
	//是否显示反馈
	boolean showFeedBack = true;
	
	private void sendCommandForMatchTest(boolean autoMatch)
	{
		try
		{
			if ((deviceData != null) && (deviceData.brc != null) && (deviceData.brc.getResults() != null))
			{
				RemoteControl remoteControl = deviceData.brc.getResults()
						.get
								(deviceData.groupIndex);
				
				// On this device variant, a test code is not sent while the gateway found through
				// Contants.MAC reports itself offline. An offline dialog is shown instead.
				if (Contants.VE == Contants.DEVICE_TYPE_YK_APPLE_V1)
				{
					if (!TextUtils.isEmpty
							(Contants.MAC) && (WANManager
							.instanceWANManager() != null))
					{
						String did = WANManager.instanceWANManager().getDid(Contants.MAC);
						if (!TextUtils.isEmpty(did) && !WANManager
								.instanceWANManager().getWanDevices(did).isOnline())
						{
							DialogUtil.createDefDlg(getActivity(), "", getActivity()
											.getResources()
											.getString
													(R.string.GIZ_OPENAPI_DEVICE_OFFLINE),
									new DialogInterface
											.OnClickListener()
									{
										
										@Override
										public void onClick
												(DialogInterface dialog, int which)
										{
											
										}
									}, false);
							return;
						}
					}
				}
				//发送测试指令
				deviceData.sendTestIRData(typeId, remoteControl, 0);
				UiUtility.playVibrate(getActivity());
			}
		} catch (Exception mE)
		{
			Logger.i(TAG, "" + mE.getMessage());
		} finally
		{
			// The pause sits in finally, so auto-match keeps its 1000 ms spacing even when sending
			// failed or was skipped.
			if (autoMatch)
			{
				try
				{
					Thread.sleep(matchTimeInterval);
				} catch (InterruptedException e)
				{
					Logger.i(TAG, "" + e.getMessage());
				}
			}
		}
	}
	
	/**
	 * 获取帮助url
	 *
	 * @param typeId 设备类型
	 * @return 帮助url
	 */
	private String getHelpUrl(int typeId)
	{
		// Unknown type ids yield "", and types 14 to 17 share one help page.
		String url = "";
		
		switch (typeId)
		{
		case 2:
			url = HelpRequestUrl.HELP_MATCH_TV;
			break;
		case 1:
			url = HelpRequestUrl.HELP_MATCH_STB;
			break;
		case 10:
			url = HelpRequestUrl.HELP_MATCH_BOX;
			break;
		case 11:
			url = HelpRequestUrl.HELP_MATCH_SATV;
			break;
		case 7:
			url = HelpRequestUrl.HELP_MATCH_AIRCONDITION;
			break;
		case 4:
			url = HelpRequestUrl.HELP_MATCH_IPTV;
			break;
		case 3:
			url = HelpRequestUrl.HELP_MATCH_DVD;
			break;
		case 6:
			url = HelpRequestUrl.HELP_MATCH_FAN;
			break;
		case 8:
			url = HelpRequestUrl.HELP_MATCH_LIGHT;
			break;
		case 5:
			url = HelpRequestUrl.HELP_MATCH_PROJECTOR;
			break;
		case 14:
		case 15:
		case 16:
		case 17:
			url = HelpRequestUrl.HELP_MATCH_AIRPURIFIER;
			break;
		case 12:
			url = HelpRequestUrl.HELP_MATCH_SWEEPER;
			break;
		case 13:
			url = HelpRequestUrl.HELP_MATCH_AUDIO;
			break;
		}
		
		return url;
	}
	
	@Override
	public void recallBack()
	{
		// Reruns the step recorded by the failure handler. Because download starts at 0, a retry
		// before any failure reaches no download case and posts nothing.
		startThread(download);
	}
	
	@Override
	public boolean onLongClick(View v)
	{
		// Returning true consumes the long press, so no click follows it. forward runs the loop
		// backwards and next runs it forwards.
		int viewId = v.getId();
		if (viewId == R.id.forward_btn)
		{
			mAutoMatchDataThread =
					new AutoMatchDataThread(
							false);
			mAutoMatchDataThread.start();
		}
		else if (viewId == R.id.next_btn)
		{
			mAutoMatchDataThread = new
					AutoMatchDataThread
					(true);
			mAutoMatchDataThread.start();
		}
		return true;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		// ACTION_DOWN clears matchStoped before a long press can start the loop. Release or cancel
		// sets it, which ends the loop at its next check. Returning false lets click and
		// long-click handling continue.
		int action = event.getAction();
		switch (action)
		{
		case MotionEvent.ACTION_DOWN:
			
			matchStoped = false;
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			matchStoped = true;
			if(!Utility.isEmpty(mAutoMatchDataThread))
			{
				mHandler.removeCallbacks(mAutoMatchDataThread);
			}
			break;
		}
		return false;
	}
	
	/**
	 * Repeats processNext or processForward until a wrap, the end of the range, or a finger lift
	 * sets matchStoped. Each step sleeps for matchTimeInterval.
	 */
	class AutoMatchDataThread extends Thread
	{
		private boolean isNext = false;
		
		public AutoMatchDataThread(boolean isNext)
		{
			this.isNext = isNext;
		}
		
		public void run()
		{
			super.run();
			if (Utility.isEmpty(deviceData) || (Utility.isEmpty(deviceData.brc)) || (Utility
					.isEmpty
							(deviceData.brc.getResults())))
			{
				if ((getActivity() != null) && (!getActivity().isFinishing()))
				{
					getActivity().runOnUiThread(new Runnable()
					{
						
						@Override
						public void run()
						{
							UiUtility.showToast(getContext(), ResourceManager
									.getIdByName(getContext(), ResourceManager.string,
											"app_data_empty"));
						}
					});
				}
				return;
			}
			int size = deviceData.brc.getResults().size();
			if (isNext)
			{
				//索引越界时从头开始
				if ((deviceData.groupIndex > size) || (deviceData.groupIndex < 0))
				{
					deviceData.groupIndex = -1;
				}
				// The counter is separate from groupIndex and only bounds the number of steps.
				// With 5 codes at index 1, four steps show codes 3, 4 and 5, then reach the
				// feedback state and stop.
				for (int i = deviceData.groupIndex; (i < size) && !matchStoped; i++)
				{
					processNext(true);
				}
			}
			else
			{
				//索引越界时从末尾开始
				if ((deviceData.groupIndex < 0) || (deviceData.groupIndex > size))
				{
					// An out-of-range index restarts from size, so the first processForward lands
					// on the last code.
					deviceData.groupIndex = size;
				}
				// Counts down to 0 inclusive, so starting at index 4 the fifth step drops below 0
				// and shows the feedback state.
				for (int i = deviceData.groupIndex; i >= 0 && !matchStoped; i--)
				{
					processForward(true);
				}
				
			}
			// Marks the loop as finished, whatever ended it.
			matchStoped = true;
			
		}
	}
	
	/**
	 * Runs one download step off the UI thread.
	 */
	class DataThread extends Thread
	{
		private int downloadtype;
		
		public DataThread(int type)
		{
			this.downloadtype = type;
		}
		
		public void run()
		{
			super.run();
			//下载所有的码（网络）
			if (deviceData instanceof CalvirioDeviceData)
			{
				// Without a network, posts NETNOTWORK carrying the step in arg1 instead of
				// downloading, so retry can resume that step.
				if (!Utility.isNetworkAvailable(getContext()))
				{
					mHandler.obtainMessage(NETNOTWORK, downloadtype, 0).sendToTarget();
					return;
				}
			}
			dowmload(downloadtype);
			
		}
		
	}
}
