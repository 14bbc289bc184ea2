/*
 * Runs a one-key remote-control matching screen. It puts the chosen transmitter into learn mode
 * and waits for the user to press a key on their physical remote, then sends the captured code and
 * the current comparison key to a matching call. The reply either asks for another key, opens a
 * list of candidates, or leads to downloading one matched control. Learn results arrive through
 * onStudy, showContent or onReceiveMsg and all go through studyCall, which runs the match on a new
 * thread and posts view changes back to the main thread. Downloads run in DataThread and report
 * message codes to mHandler, which may chain a model-parameter download before exit. initView must
 * run first because it chooses device, which most other methods use.
 */
package com.zalsatec.ykds.ctrl.ui.fragment;

import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.Contants;
import com.common.Utility;
import com.nineoldandroids.animation.ObjectAnimator;
import com.snail.easyble.core.Device;
import com.norvelor.live.R;
import com.norvelor.live.utils.YKanDataUtils;
import com.dorlavex.yaokansdk.manager.LANManager;
import com.dorlavex.yaokansdk.manager.WANManager;
import com.dorlavex.yaokansdk.model.YkMessage;
import com.dorlavex.yaokansdk.model.e.MsgType;
import com.zalsatec.ykds.ctrl.CtrlContants;
import com.zalsatec.ykds.ctrl.api.YkanSDKManager;
import com.zalsatec.ykds.ctrl.business.BusinessRemoteControl;
import com.zalsatec.ykds.ctrl.cache.CtrlDataUtils;
import com.zalsatec.ykds.ctrl.db.LitePalUtils;
import com.zalsatec.ykds.ctrl.driver.DeviceDriverManager;
import com.zalsatec.ykds.ctrl.driver.Devices;
import com.zalsatec.ykds.ctrl.driver.DriverBlueTooth;
import com.zalsatec.ykds.ctrl.driver.DriverYK;
import com.zalsatec.ykds.ctrl.driver.bluetooth.BluetoothControlHandler;
import com.zalsatec.ykds.ctrl.driver.service.ControlHandler;
import com.zalsatec.ykds.ctrl.driver.service.RemoteControlUtil;
import com.zalsatec.ykds.ctrl.driver.transfer.CalvirioDeviceData;
import com.zalsatec.ykds.ctrl.iclass.BleStudyCallBack;
import com.zalsatec.ykds.ctrl.model.AppParams;
import com.zalsatec.ykds.ctrl.model.BaseTResult;
import com.zalsatec.ykds.ctrl.model.LearnResult;
import com.zalsatec.ykds.ctrl.model.ModelParams;
import com.zalsatec.ykds.ctrl.model.ReceiveData;
import com.zalsatec.ykds.ctrl.model.RemoteControl;
import com.zalsatec.ykds.ctrl.model.UpLoadModel;
import com.zalsatec.ykds.ctrl.model.emuns.CodeType;
import com.zalsatec.ykds.ctrl.model.emuns.MatchRemoteControlResult;
import com.zalsatec.ykds.ctrl.model.emuns.OneKeyMatchKey;
import com.zalsatec.ykds.ctrl.model.emuns.key.MatchRemoteControl;
import com.zalsatec.ykds.ctrl.ui.act.ControlListActivity;
import com.zalsatec.ykds.ctrl.ui.act.StudyActivity;
import com.zalsatec.ykds.ctrl.ui.view.ReDownloadDialog;
import com.zalsatec.ykds.ctrl.utils.ShowModelUtils;
import com.zalsatec.ykds.ctrl.utils.SoundPlayUtils;
import com.zalsatec.ykds.ctrl.wifi.YKBleManager;
import com.zalsatec.ykds.sys.SysActivityManager;
import com.zalsatec.ykds.sys.utils.Logger;
import com.zalsatec.ykds.sys.utils.ProgressDialogUtils;
import com.zalsatec.ykds.sys.utils.ResourceManager;
import com.zalsatec.ykds.sys.utils.UiUtility;

import java.util.HashMap;
import java.util.List;

/**
 * Implements four callback interfaces: retry requests from ReDownloadDialog, study results from
 * the control handler and the LAN, WAN and BLE managers, and clicks from the jump, rematch and
 * custom-learn buttons.
 */
public class OneKeyMatchFragment extends BaseMatchingFragment implements ReDownloadDialog.ReDownloadDialogCallBack,ControlHandler.HandlerServer, View.OnClickListener, BleStudyCallBack {



    /**
     * Transmitter chosen in initView from ctrlType. Every learn start and stop goes through it, so
     * it stays null until the view has been created.
     */
    Devices device;
    private LinearLayout llNoMatch;
    private TextView tvKey,tvPress;
    private RelativeLayout rlMatchSuccess;
    ObjectAnimator alphaAnim;
    private String tid, bid;
    protected String TAG = OneKeyMatchFragment.class.getSimpleName();
    private Button btnJump;
    /**
     * Name of the key the user is asked to press, sent with each match request. resetStudyKey sets
     * it to the first key for the device type, and each partial match replaces it with the next
     * key returned by the match call.
     */
    String cmp_key;
    MatchRemoteControl matchRemoteControl;
   private ReDownloadDialog mReDownloadDialog;
    private CalvirioDeviceData deviceData;
    private DataThread mDataThread;
    /**
     * Message codes shared by DataThread and mHandler. The DOWNLOAD_* values also select the
     * branch that dowmload runs, and startThread records them in download so a retry repeats the
     * same work.
     */
    public final int DOWNLOAD_RC_OF_FNAME = 1;
    public final int RC_OF_FNAME_EMPTY = 2;
    public final int DOWNLOAD_DETAILS_RC = 3;//插入数据库
    public static final int DETAILS_RC_EMPTY = 4;
    public final int SHOW = 5;
    public final int NETNOTWORK = 6;

    public final int DOWNLOAD_MODELPARAMS_FAIL = 7;
    public final int DOWNLOAD_MODELPARAMS_SUCESS = 8;
    public final int DOWNLOAD_MODELPARAMS = 9;
    public final int SHOW_FEEDBACK =10;
    /**
     * Candidate control id from the latest partial match. While it is non-empty, the jump button
     * can download that control without finishing the match.
     */
    private String rid = "";
    /**
     * Type of the last started download, reused by recallBack when the user confirms a retry in
     * the dialog.
     */
    private int download = 0;
    private String ctrlType = "";
    /**
     * Parsed from the same stored "device_type" string that tid holds as text.
     */
    private int deviceType=0;
    private BluetoothControlHandler bluetoothControlHandler = new BluetoothControlHandler(getActivity());
    /**
     * Set from the downloaded control just before the model-parameter download. It is used both to
     * query that data and to store the filtered result.
     */
    private String enterid = "";
    public static final int REQUEST_CODE = 97;
    @Override
    public void onPause() {
        super.onPause();
        // Stops learning so the device does not keep listening for a key while this page is
        // hidden.
        stopLearning();
        Logger.e("DDDDDD onPause", "One");
    }
    @Override
    public void onResume() {
        super.onResume();

    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        //创建视图


        View view = inflater.inflate(R.layout.fragment_one_key_match, container, false);
        initView(view);
        setStudyCallBack();
        return view;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregisters from the LAN and WAN managers, which are reached through static accessors
        // and would otherwise keep calling into this fragment after its views are gone.
        if (LANManager.instanceLANManager() != null) LANManager.instanceLANManager().setStudyCallBack(null);
        if (WANManager.instanceWANManager() != null) WANManager.instanceWANManager().setStudyCallBack(null);
    }

    private void setStudyCallBack() {
        if (LANManager.instanceLANManager()!=null)LANManager.instanceLANManager().setStudyCallBack(this);
        if (WANManager.instanceWANManager()!=null)WANManager.instanceWANManager().setStudyCallBack(this);
    }

    private void initView(View view) {
        // Takes the controller type from the "ykan" argument and also writes it to the global
        // Contants.DRIVER_TYPE. When the argument is absent, ctrlType stays "" and the generic
        // branch below is taken.
        if (getArguments()!=null&&!TextUtils.isEmpty(getArguments().getString("ykan",""))){
            Contants.DRIVER_TYPE = ctrlType = getArguments().getString("ykan","");
        }
        // Integer.valueOf throws NumberFormatException if the stored value is empty or not
        // numeric.
        deviceType= Integer.valueOf(YKanDataUtils.getKeyStrValue(getActivity(), "device_type"));
        tvKey = (TextView) view.findViewById(R.id.tv_key);
        llNoMatch = (LinearLayout) view.findViewById(R.id.ll_tip_no_match);
        btnJump = (Button) view.findViewById(R.id.jump);
        btnJump.setOnClickListener(this);
        view.findViewById(R.id.rematch).setOnClickListener(this);
        view.findViewById(R.id.diy_learn).setOnClickListener(this);
        tid = YKanDataUtils.getKeyStrValue(getContext(), "device_type");
        // The intent extra defaults to 0, so bid is "0" when the caller passed none.
        bid = getActivity().getIntent().getIntExtra("bid", 0) + "";
        mBid=Integer.valueOf(bid);
        deviceData=new CalvirioDeviceData(getActivity());
        mReDownloadDialog = new ReDownloadDialog(getActivity());
        mReDownloadDialog.setBackDialog(this);
        mDialog=new ProgressDialogUtils(getActivity(), getString(ResourceManager.getIdByName(getActivity(), ResourceManager.string, "data_loading")));
        tvPress=(TextView)view. findViewById(R.id.tv_press);
        // "ykwifi" turns 433 mode off. "btfour" completes setup only when a current BLE device and
        // its characteristic both exist; otherwise cmp_key stays unset until rematch calls
        // resetStudyKey.
        if (ctrlType.equals("ykwifi")) {
            device = DeviceDriverManager.instanceDriverManager(getActivity()).getDevices("ykwifi");
            ((DriverYK)device).set433(false);
            resetStudyKey();
        }else if (ctrlType.equals("btfour")) {
            device = DeviceDriverManager.instanceDriverManager(getActivity()).getDevices("btfour");
            YKBleManager.instanceBleManager();
            Device curBle = YKBleManager.getCurBle();
      BluetoothGattCharacteristic characteristic=   YKBleManager.instanceBleManager().getCharacteristic();
            if (curBle != null&&characteristic!=null) {
                ((DriverBlueTooth)device).setDevice(curBle);
                ((DriverBlueTooth)device).setmCharacteristic(characteristic);
                YKBleManager.instanceBleManager().setStudyCallBack(this);
                resetStudyKey();
            }

        } else {
            // Generic branch: the address comes from the stored "macAddress" and is replaced by
            // CtrlContants.C_MAC when that is set. Codes are IR, and device replies come through
            // bluetoothControlHandler to showContent.
            device = DeviceDriverManager.instanceDriverManager(getActivity()).getDevices("wifi");
            device.setCustObj(YKanDataUtils.getKeyStrValue(getActivity(), "macAddress"));
            if (!TextUtils.isEmpty(CtrlContants.C_MAC)) {
                device.setCustObj("");
                device.setCustObj(CtrlContants.C_MAC);
            }
            device.setCodeType(CodeType.CODE_IR);
            resetStudyKey();
            bluetoothControlHandler.setHandlerServer(this);
            device.setHandler(bluetoothControlHandler);
        }
    }

    /**
     * Public entry point that restarts matching from the first key.
     */
    public void onPageSelected() {
        rematch();
    }

    /**
     * Re-registers callbacks, resets the key and its labels, and stops any learning already
     * running. After 500 ms it starts the animation, which also starts learning again; the
     * activity check stops the delayed step from touching a detached fragment.
     */
    private void rematch() {
        setStudyCallBack();
        resetStudyKey();
            device.learnStop();
            stopAnimation();
            new Handler().postDelayed(
                    new Runnable() {
                        @Override
                        public void run() {
                            if(getActivity()==null||getActivity().isFinishing())return;
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    startAnimation();
                                }
                            });
                        }
                    },
                    500L);
    }
    /**
     * Records the type before starting the thread so that a failed download can be retried with
     * the same type.
     */
    private void startThread(int type) {
        download = type;
        mDataThread = new DataThread(type);
        mDataThread.start();
    }

    @Override
    public void recallBack() {
        startThread(download);
    }
    @Override
    public void showContent(int type, Object obj) {
        studyCall(type, (String) obj);
    }

    /**
     * Results 0 and 1002 start a match request using CtrlContants.dataByte; the data argument is
     * not sent. Result 5 shows a toast only when data is non-null. Results 255 and 1003 end the
     * attempt as no match. Any other result is ignored.
     */
    private void studyCall( int result, final String data) {
        if (getActivity() == null || getActivity().isFinishing()) return;
        switch (result) {
            case 0:
            case 1002:
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        SoundPlayUtils.play(2);
                    }
                });

                // The match call runs on a new thread. Every view change is posted back with
                // runOnUiThread, and the activity is checked again once the call returns.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // The runtime type of the reply decides the next step. OneKeyMatchKey asks
                        // for another key, MatchRemoteControlResult carries a list of candidates,
                        // and MatchRemoteControl is a single control.
                        BaseTResult baseResult = ykanCtrl.oneKeyMatch(CtrlContants.dataByte, tid, bid, cmp_key, CtrlContants.zip);
                        Logger.e(TAG, "oneKeyMatch r:" + CtrlContants.dataByte + "  t:" + tid + "  b:" + bid + "  key:" + cmp_key + "  zip:" + CtrlContants.zip );
                        if (getActivity() == null || getActivity().isFinishing()) return;
                        if (baseResult instanceof OneKeyMatchKey) {
                            // A OneKeyMatchKey with code 10001 is handled as no match.
                            if (10001 == baseResult.getCode()) {
                                noMatch();
                            } else {
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // On a partial match: stores the candidate rid and shows
                                        // the jump button, restarts learning, then shows the next
                                        // key. The key label is translated through getKeyCH when
                                        // the locale is Chinese.
                                        rid = ((OneKeyMatchKey) baseResult).getRid();
                                        if (!TextUtils.isEmpty(rid)) btnJump.setVisibility(View.VISIBLE);
                                        YKBleManager.instanceBleManager().setStudyCallBack(OneKeyMatchFragment.this);
                                        device.startLearn("", "");
                                        setStudyCallBack();
                                        cmp_key = ((OneKeyMatchKey) baseResult).getNext_cmp_key();
                                        tvKey.setText(Contants.isZh(getActivity())?(RemoteControlUtil.getKeyCH( OneKeyMatchFragment.this.deviceType,cmp_key)):cmp_key);
                                        tvPress.setText(R.string.match_tip7);
                                    }
                                });
                            }
                        } else if (baseResult instanceof MatchRemoteControlResult) {
                            MatchRemoteControlResult matchRemoteControlResult = (MatchRemoteControlResult) baseResult;
                            // Kept in the global Contants.result before ControlListActivity may be
                            // started.
                            Contants.result = matchRemoteControlResult;
                            Logger.e("tttt", matchRemoteControlResult.toString());
                            if (matchRemoteControlResult != null && matchRemoteControlResult.getRs() != null && matchRemoteControlResult.getRs().size() > 0) {
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        stopAnimation();
                                    }
                                });
                                // If getSm() is 1, the first candidate is downloaded directly.
                                // Otherwise the list activity is opened, and its result comes back
                                // under REQUEST_CODE.
                                if (matchRemoteControlResult.getSm() == 1) {
                                    // The stored name is brand plus model. For example, name
                                    // "Brand@\nX" with model "M1" becomes "Brand\nX", then "Brand
                                    // X", and finally "Brand X-M1".
                                    String n_name = matchRemoteControlResult.getRs().get(0).getName().replace("@", "").replace("\n", " ");
                                    String n_model = matchRemoteControlResult.getRs().get(0).getRmodel();
                                    String name = n_name + "-" + n_model;
                                    YKanDataUtils.setKeyValue(getActivity(), "device_name", name);
                                    downloadCtrl(matchRemoteControlResult.getRs().get(0).getRid());
                                } else {
                                    Intent intent = new Intent(getActivity(), ControlListActivity.class);
                                    startActivityForResult(intent, REQUEST_CODE);
                                }
                            } else {
                                noMatch();
                            }

                        } else if (baseResult instanceof MatchRemoteControl) {
                            // A single control with a non-empty rid counts as success and is
                            // downloaded at once. A null reply or empty rid is handled as no
                            // match.
                            matchRemoteControl = (MatchRemoteControl) baseResult;
                            Logger.e("tttt", matchRemoteControl.toString());
                            if (matchRemoteControl != null && !TextUtils.isEmpty(matchRemoteControl.getRid())) {
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                            tvKey.setText(R.string.match_success);
                                        stopAnimation();
                                    }
                                });
                                String n_name = matchRemoteControl.getName().replace("@", "").replace("\n", " ");
                                String n_model = matchRemoteControl.getRmodel();
                                String name = n_name + "-" + n_model;
                                YKanDataUtils.setKeyValue(getActivity(), "device_name", name);
                                downloadCtrl(matchRemoteControl.getRid());
                            } else {
                                noMatch();
                            }
                        }
                    }
                }).start();
                Logger.e("TTT1", CtrlContants.dataByte);
                break;
            // Shows the toast only when data is present; nothing else changes.
            case 5:
                if (data != null) {
                    UiUtility.showToast(getActivity(), R.string.key_no_data);
                }
                break;
            // Plays sound 3 and shows the no-match state. Because noMatch posts its work to the UI
            // thread, stopAnimation may run twice; the second call does nothing.
            case 255:
            case 1003:
                SoundPlayUtils.play(3);
                stopAnimation();
                noMatch();
                break;
        }
    }
   /**
    * Downloads a control picked elsewhere, storing its display name the same way as an automatic
    * match.
    */
   public void  onAirCtrlSelected(MatchRemoteControl item){
       getActivity().runOnUiThread(new Runnable() {
           @Override
           public void run() {
               tvKey.setText(R.string.match_success);
           }
       });
       String n_name = item.getName().replace("@", "").replace("\n", " ");
       String n_model = item.getRmodel();
       String name = n_name + "-" + n_model;
       YKanDataUtils.setKeyValue(getActivity(), "device_name", name);
       downloadCtrl(item.getRid());
   }
   /**
    * Stores the id in mRid for later steps. When the "isBig" extra is true, it uses
    * bigAppleDownloadCode. Otherwise it prepares deviceData, shows progress with sendMessage(1),
    * and starts the detail download.
    */
   private void downloadCtrl(String mrid){
       this.mRid=mrid;
        if (getActivity().getIntent().getBooleanExtra("isBig", false)) {
            bigAppleDownloadCode(mRid,tid);
        } else {
            deviceData.initOneKey(mRid);
            mDialog.setMessage(R.string.inserting_device);
            mDialog.sendMessage(1);
            startThread(DOWNLOAD_DETAILS_RC);
        }
   }
    @Override
    protected void onCtrlDownloadSuc() {
        if (getActivity()==null||getActivity().isFinishing())return;
        if (Contants.POSITION==1){
            deviceData.initOneKey(mRid);
            mDialog.setMessage(R.string.inserting_device);
            mDialog.sendMessage(1);
            startThread(DOWNLOAD_DETAILS_RC);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // The jump path clears the stored device name, so a control downloaded this way is
            // saved with no brand-model name.
            case R.id.jump:
                if (!TextUtils.isEmpty(rid)){
                    YKanDataUtils.setKeyValue(getActivity(),"device_name","");
                    downloadCtrl(rid);
                }
                break;
            case R.id.rematch:
                rematch();
                break;
            // Custom learning: device type 7 is passed on as 100, and other types are passed
            // unchanged. This branch creates and saves a new control record, fills in bid on its
            // upload model when bid is 0, opens StudyActivity in diy mode, and then closes the
            // control activities and this one.
            case R.id.diy_learn:
                int type=deviceType;
                if (type==7){
                    type=100;
                }
                RemoteControl remoteControl = createRemoteControl(getActivity(),type + "",YKanDataUtils.getKeyStrValue(getActivity(), "device_type_name"));
                Intent data = new Intent();
                data.setClass(getActivity(), StudyActivity.class);
                data.putExtra("diy", true);
                data.putExtra("bid", Integer.valueOf(bid));
                data.putExtra("mRemoteControl", remoteControl);
                UpLoadModel uploadModel = LitePalUtils.getUploadModel(remoteControl);
                if (uploadModel.getBid() == 0) {
                    uploadModel.setBid(Integer.valueOf(bid));
                }

                BusinessRemoteControl businessRemoteControl = new BusinessRemoteControl(getContext());
                // Appends "-" and the second type name to the control's name before the update is
                // written.
                remoteControl.setRcName(remoteControl.getRcName() + "-" + YKanDataUtils.getKeyStrValue(getActivity(), "device_type_name2"));
                businessRemoteControl.updateRemoteControlByID(remoteControl);
                uploadModel.save();
                startActivity(data);
                SysActivityManager.getScreenManager().popAllCtrActivity();
                getActivity().finish();
                break;
        }
    }


    /**
     * Builds a new control that uses rc_name as its display, Chinese and model name, with source
     * "Y", version 1, and the current ctrlType as connection type. The send interval comes from
     * the driver manager, and the device address is set only if one is stored. Callers must use
     * the returned control, because it is the inserted instance whose id is saved.
     */
    public RemoteControl createRemoteControl(Context context, String sb_type, String rc_name) {
        BusinessRemoteControl businessRemoteControl = new BusinessRemoteControl(context);
        String deviceAddr = YKanDataUtils.getKeyStrValue(context, "conn_device_addr");
        String rc_sb_type = String.valueOf(sb_type);
        RemoteControl mRemoteControl = new RemoteControl();
        mRemoteControl.setRcNameCH(rc_name);
        mRemoteControl.setRcModel(rc_name);
        mRemoteControl.setRcName(rc_name);
        mRemoteControl.setRcSBType(rc_sb_type);
        mRemoteControl.setSource("Y");
        mRemoteControl.setVersion(1);
        String connType = ctrlType;

        mRemoteControl.setConnType(connType);
        int time= DeviceDriverManager.instanceDriverManager().getIntervalTimeByConnectType(connType);
        mRemoteControl.setIntervalTime(time);
        if (!TextUtils.isEmpty(deviceAddr)) {
            mRemoteControl.setDeviceAddr(deviceAddr);
        }
        mRemoteControl.setKeys("");
        mRemoteControl.setRc_command_type("1");
        mRemoteControl = businessRemoteControl.insertRemoteControl(getActivity(), mRemoteControl, "", true);
        YKanDataUtils.stroedeviceId(mRemoteControl.getRcId(), context);
        return mRemoteControl;
    }

    @Override
    public void onStudy(int studyNum, Object data) {

        if (data instanceof String) {
            studyCall(studyNum, (String) data);
        } else if (data instanceof ReceiveData) {
            studyCall(studyNum, ((ReceiveData) data).getData());
        }
    }

    @Override
    public void onReceiveMsg(MsgType msgType, final YkMessage ykMessage) {
        super.onReceiveMsg(msgType, ykMessage);
        if (getActivity() == null || getActivity().isFinishing()) return;
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (msgType == MsgType.LearnResult) {
                    if (ykMessage.getData() instanceof LearnResult) {
                        if ("timeout".equals(((LearnResult) ykMessage.getData()).getMessage())) {
                            SoundPlayUtils.play(3);
                            stopAnimation();
                            noMatch();
                        }
                    }
                }
            }
        });

    }
    /**
     * Checks the network before downloading. When offline it sends NETNOTWORK without changing
     * download, so a retry repeats the same type.
     */
    class DataThread extends Thread {
        private int downloadtype;

        public DataThread(int type) {
            this.downloadtype = type;
        }

        @Override
        public void run() {
            super.run();
            // deviceData is declared as CalvirioDeviceData, so the instanceof test only checks
            // that it is non-null.
            if (deviceData instanceof CalvirioDeviceData&&!Utility.isNetworkAvailable(getActivity())){
                mHandler.sendEmptyMessage(NETNOTWORK);
            }else {
                dowmload(downloadtype);
            }

        }
    }
    /**
     * Only DOWNLOAD_DETAILS_RC and DOWNLOAD_MODELPARAMS have branches; any other type sends no
     * message. Each branch sends exactly one message, and an exception is mapped to that branch's
     * failure code.
     */
    private void dowmload(int downloadtype) {
        switch (downloadtype) {
            case DOWNLOAD_DETAILS_RC:
                try {

                    RemoteControl mRccontrol = deviceData.insertOrUpdateDevice(getActivity(), tid, 0, "",mHandler);
                    // An empty result is reported with the same code as an exception, so both lead
                    // to the retry dialog.
                    if (Utility.isEmpty(mRccontrol)) {
                        mHandler.sendEmptyMessage(DETAILS_RC_EMPTY);
                    } else {
                        Message message = mHandler.obtainMessage();
                        message.what = DOWNLOAD_DETAILS_RC;
                        message.obj = mRccontrol;
                        mHandler.sendMessage(message);
                    }
                } catch (Exception e) {
                    Logger.e(TAG, "error2:" + e.getMessage());
                    mHandler.sendEmptyMessage(DETAILS_RC_EMPTY);
                }
                break;
            case DOWNLOAD_MODELPARAMS:
                try {
                    AppParams appParams= YkanSDKManager.getInstance().getAppParams();
                    // Model parameters are requested for the app id and the enterid set when the
                    // control details arrived.
                    HashMap<String, List<ModelParams>> data=ykanCtrl.getModelParams(appParams.getAppId(),enterid);
                    if (Utility.isEmpty(data)) {
                        mHandler.sendEmptyMessage(DOWNLOAD_MODELPARAMS_FAIL);
                    } else {
                        Message message = mHandler.obtainMessage();
                        message.what = DOWNLOAD_MODELPARAMS_SUCESS;
                        message.obj = data;
                        mHandler.sendMessage(message);
                    }
                } catch (Exception e) {
                    Logger.e(TAG, "error3:" + e.getMessage());
                    mHandler.sendEmptyMessage(DOWNLOAD_MODELPARAMS_FAIL);
                }
                break;
        }
    }

    /**
     * A Handler built with no Looper binds to the thread that constructs the fragment, so
     * handleMessage runs on that thread and may touch views.
     */
    private Handler mHandler = new Handler() {
        // Holds the control from DOWNLOAD_DETAILS_RC until a later model-parameter message, so
        // exit receives the same control on either path.
        private RemoteControl mRemoteControl;
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Hides the progress dialog (the counterpart of sendMessage(1) in downloadCtrl).
                // download is set to DOWNLOAD_RC_OF_FNAME so the dialog's retry uses that type.
                case RC_OF_FNAME_EMPTY:
                    if (getActivity()==null||getActivity().isFinishing())return;
                    mDialog.sendMessage(-1);
                    download = DOWNLOAD_RC_OF_FNAME;
                    mReDownloadDialog.show();
                    break;
                case SHOW:
                    // Clears the stored first-match flag if it is still set.
                    boolean isFirstMatch = CtrlDataUtils.getFirstMatch(getActivity());
                    if (isFirstMatch) {
                        CtrlDataUtils.setFirstMatch(getActivity(),false);
                    }
                    break;
                case DETAILS_RC_EMPTY:
                    if (getActivity()==null||getActivity().isFinishing())return;
                    mDialog.sendMessage(-1);
                    download = DOWNLOAD_DETAILS_RC;
                    mReDownloadDialog.show();
                    break;
                case NETNOTWORK:
                    if (getActivity()==null||getActivity().isFinishing())return;
                    mDialog.sendMessage(-1);
                    mReDownloadDialog.show();
                    break;
                // A failed model-parameter download still exits with the downloaded control.
                case DOWNLOAD_MODELPARAMS_FAIL:
                    if (getActivity()==null||getActivity().isFinishing())return;
                    exit(mRemoteControl);
                    break;
                case DOWNLOAD_MODELPARAMS_SUCESS:
                    if (getActivity()==null||getActivity().isFinishing())return;
                    // Keeps the entries for enterid, converts them with getStandardModel, stores
                    // them under enterid, then exits.
                    HashMap<String, List<ModelParams>> hashMap=(HashMap<String, List<ModelParams>>)msg.obj;
                    List<ModelParams> list=ShowModelUtils.getModelParams(enterid,hashMap);
                    list=ShowModelUtils.getStandardModel(getActivity(),list);
                    ShowModelUtils.setModelParams(getActivity(),enterid,list);
                     exit(mRemoteControl);
                    break;
                case DOWNLOAD_DETAILS_RC:
                    if (getActivity()==null||getActivity().isFinishing())return;
                    mRemoteControl= (RemoteControl)msg.obj;
                    // The business version with a tid other than 1 exits at once. Otherwise, for
                    // example when tid is "1", the model parameters are downloaded first. A
                    // non-numeric tid would throw here.
                    if (Utility.isBusinessVersion(getActivity())&&Integer.valueOf(tid)!=1){
                        exit(mRemoteControl);
                    }else {
                        Logger.e(TAG,"非商家版");
                        enterid = ShowModelUtils.getenterid(mRemoteControl);
                        startThread(DOWNLOAD_MODELPARAMS);
                    }
                    break;
            }
        }
    };
    /**
     * Can be called from any thread because its work is posted to the UI thread. It resets the
     * key's alpha to 1, since a cancelled animation may leave it faded, and hides the press tip
     * and the jump button.
     */
    private void noMatch() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                stopAnimation();
                tvKey.setText(R.string.match_tip4);
                tvKey.setAlpha(1);
                llNoMatch.setVisibility(View.VISIBLE);
                tvPress.setVisibility(View.INVISIBLE);
                btnJump.setVisibility(View.GONE);
            }
        });
    }
    /**
     * The null checks allow this to run before the views are bound. The first key depends on tid:
     * 7 gives "on", 17 gives "ok", and anything else gives "power".
     */
    private void resetStudyKey() {

        try {
            if (device instanceof DriverBlueTooth) {
                YKBleManager.instanceBleManager().setStudyCallBack(this);
            } else if (device instanceof DriverYK) {
            }
        } catch (Exception ignored) {
        }
        if (btnJump != null) btnJump.setVisibility(View.GONE);
        if (tvPress != null) {
            tvPress.setText(R.string.match_tip2);
            tvPress.setVisibility(View.VISIBLE);
        }
        if (tvKey != null) tvKey.setText(R.string.power_key);
        int type = Integer.valueOf(tid);
        switch (type) {
            case 7:
                cmp_key = "on";
                break;
            case 17:
                cmp_key = "ok";
                break;
            default:
                cmp_key = "power";
                break;
        }
    }
    /**
     * Pulses the key label between alpha 1 and 0.3 every 300 ms, reversing without end until
     * stopAnimation. It then starts learning: after 500 ms for Bluetooth, after 1000 ms for
     * DriverYK, and at once for other drivers.
     */
    private void startAnimation() {
        llNoMatch.setVisibility(View.GONE);
        alphaAnim = ObjectAnimator.ofFloat(tvKey, "alpha", 1f, 0.3f);
        alphaAnim.setDuration(300);
        alphaAnim.setRepeatMode(ObjectAnimator.REVERSE);
        alphaAnim.setRepeatCount(ObjectAnimator.INFINITE);
        alphaAnim.start();
        if (device != null) {
            if (!TextUtils.isEmpty(CtrlContants.C_MAC)) {
                device.setCustObj("");
                device.setCustObj(CtrlContants.C_MAC);
            }
            if (device instanceof DriverBlueTooth) {

                // Registers again with the BLE manager before the delayed start, so results from
                // this learn session reach this fragment.
                YKBleManager.instanceBleManager().setStudyCallBack(this);
                new Handler().postDelayed(
                        new Runnable() {
                            @Override
                            public void run() {
                                if(getActivity()==null||getActivity().isFinishing())return;
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        device.startLearn("", "");
                                    }
                                });
                            }
                        },
                        500L);
            } else if (device instanceof DriverYK) {
                new Handler().postDelayed(
                        new Runnable() {
                            @Override
                            public void run() {
                                if(getActivity()==null||getActivity().isFinishing())return;
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        device.startLearn("", "");
                                    }
                                });
                            }
                        },
                        1000L);
            }else {
                device.startLearn("","");
            }
        }
    }
    /**
     * Cancels only a running animation, so it can be called repeatedly or before any animation
     * exists.
     */
    private void stopAnimation() {
        if (alphaAnim != null && alphaAnim.isRunning()) {
            alphaAnim.cancel();
        }
    }
    @Override
    public void onDestroy() {
        // Stops learning before the base class is torn down.
        stopLearning();
        super.onDestroy();
    }
    /**
     * Applies CtrlContants.C_MAC, when set, to the device before learnStop, in the same way
     * startAnimation does before learning starts.
     */
    public void stopLearning() {
        if (device != null) {
            if (!TextUtils.isEmpty(CtrlContants.C_MAC)) {
                device.setCustObj("");
                device.setCustObj(CtrlContants.C_MAC);
            }
            device.learnStop();
        }
    }
}
