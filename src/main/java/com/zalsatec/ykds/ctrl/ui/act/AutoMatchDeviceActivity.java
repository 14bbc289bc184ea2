/*
 * Lets the user step through one brand's candidate infrared remotes, sending a test code for each
 * until one works, then saves the chosen remote and opens the control screen. On create it reads
 * the device type and the brand (brandResult) and starts a DataThread to download the candidate
 * list. DataThread and AutoMatchDataThread do their work off the main thread and report back
 * through mHandler, whose message codes drive every view change. The forward and next buttons move
 * deviceData.groupIndex through the list, and a long press starts AutoMatchDataThread, which steps
 * once a second until the finger lifts. The finish button starts a second chain (device details,
 * then model parameters for some builds) that ends in exit() once the details load, whether or not
 * the parameters do.
 */
package com.zalsatec.ykds.ctrl.ui.act;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.common.HelpRequestUrl;
import com.common.IrControlMainActivity;
import com.common.RotationActivity;
import com.common.Utility;
import com.norvelor.live.R;
import com.norvelor.live.utils.YKanDataUtils;
import com.zalsatec.ykds.ctrl.api.YkanCtrlImpl;
import com.zalsatec.ykds.ctrl.api.YkanSDKManager;
import com.zalsatec.ykds.ctrl.cache.CtrlDataUtils;
import com.zalsatec.ykds.ctrl.db.LitePalUtils;
import com.zalsatec.ykds.ctrl.driver.service.RemoteControlUtil;
import com.zalsatec.ykds.ctrl.driver.transfer.AbstractDeviceData;
import com.zalsatec.ykds.ctrl.driver.transfer.CalvirioDeviceData;
import com.zalsatec.ykds.ctrl.model.BrandnameRemoteControl;
import com.zalsatec.ykds.ctrl.model.Key;
import com.zalsatec.ykds.ctrl.model.ModelParams;
import com.zalsatec.ykds.ctrl.model.RemoteControl;
import com.zalsatec.ykds.ctrl.model.Results;
import com.zalsatec.ykds.ctrl.model.UpLoadModel;
import com.zalsatec.ykds.ctrl.receiver.CheckConnBroadcastReceiver;
import com.zalsatec.ykds.ctrl.ui.view.ReDownloadDialog;
import com.zalsatec.ykds.ctrl.utils.ShowModelUtils;
import com.zalsatec.ykds.sys.SysActivityManager;
import com.zalsatec.ykds.sys.utils.Logger;
import com.zalsatec.ykds.sys.utils.ProgressDialogUtils;
import com.zalsatec.ykds.sys.utils.ResourceManager;
import com.zalsatec.ykds.sys.utils.UiUtility;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class AutoMatchDeviceActivity extends RotationActivity implements View.OnClickListener, ReDownloadDialog.ReDownloadDialogCallBack, View.OnLongClickListener,
        View.OnTouchListener {
    private String TAG = AutoMatchDeviceActivity.class.getName();

    private TextView tvMatchPrompt;
    private TextView tvDeviceName;
    private TextView tvFname;
    private ImageView ivIndicatorLight;

    /**
     * Progress dialog; the code calls sendMessage(1) before starting background work and
     * sendMessage(-1) once the handler receives a result.
     */
    private ProgressDialogUtils mDialog;
    /**
     * Retry dialog shown on network or download failure; its recallBack reruns the task stored in
     * download.
     */
    private ReDownloadDialog mReDownloadDialog;

    private String deviceCode;
    /**
     * Holds the candidate list (brc) and the current position (groupIndex), which are read and
     * changed by the step methods, setText, setPrompt and both worker threads.
     */
    private AbstractDeviceData deviceData;
    private Button helpBtn, feedback,OMSBtn;
    private Button forward, next, finishBtn;
    private AutoMatchDataThread mAutoMatchDataThread;
    private TextView tvNumber;
    /**
     * Position text such as "2/5 ", built by setText and shown when the SHOW message runs.
     */
    private String fnameAndType;
    private DataThread mDataThread;

    public static String CHECK_PROMPT = "check_prompt";

    //应为int类型，在弹窗时传为字符串的参数
    private int typeId = 2;

    private String type = "tv";

    /**
     * 品牌下遥控器列表下载完成
     */
    public final int DOWNLOAD_RC_OF_FNAME = 1;
    /**
     * 品牌下没有遥控器
     */
    public final int RC_OF_FNAME_EMPTY = 2;
    /***
     * 下载遥控器数据
     */
    public final int DOWNLOAD_DETAILS_RC = 3;
    /***
     * 详细数据为空，重新下载
     */
    public static final int DETAILS_RC_EMPTY = 4;
    /**
     * Sent by setText so the views for the current candidate are updated on the main thread, even
     * when stepping runs on AutoMatchDataThread.
     */
    public final int SHOW = 5;
    /**
     * 网络不可用
     */
    public final int NETNOTWORK = 6;
    /**
     * 匹配下载数据失败
     */
    public final int DOWNLOAD_MODELPARAMS_FAIL = 7;
    /**
     * 匹配下载参数数据
     */
    public final int DOWNLOAD_MODELPARAMS_SUCESS = 8;
    /**
     * 下载参数数据
     */
    public final int DOWNLOAD_MODELPARAMS = 9;
    /**
     * 显示反馈
     */
    public final int SHOW_FEEDBACK = 10;

    //匹配红外库
    private Results brandResult = null;

    /**
     * Set false on touch down and true on release, cancel, wrap-around or the end of an auto run;
     * AutoMatchDataThread checks it before each step, which is how a long-press run is stopped.
     */
    private boolean matchStoped = false;

    /**
     * Pause after each test code during auto-play, in milliseconds: 1000 gives one candidate per
     * second.
     */
    private int matchTimeInterval = 1 * 1000;

    private TextView top_center;

    /**
     * Order matters: getData must set typeId, type and brandResult before initView and setViewData
     * read them, and setViewData starts the list download, so the button listeners are attached
     * last.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysActivityManager.getScreenManager().pushCtrActivity(this);
        setContentView(R.layout.yk_ctrl_act_match_device);
        getData();
        initView();
        setViewData();
        setListener();
    }

    private void getTypeName() {
        // Each array entry has the form "id,name"; the first entry whose text starts with the
        // typeId digits gives type, and if none matches, type keeps its default "tv".
        List<String> strList = Arrays.asList(getResources().getStringArray(
                R.array.yk_ctrl_type));
        for (int i = 0; i < strList.size(); i++) {
            if (strList.get(i).startsWith(String.valueOf(typeId))) {
                type = strList.get(i).split(",")[1];
                Logger.e(TAG,"type:" + type);
                break;
            }
        }
    }

    /**
     * True while the first-match guide should be shown; read once from CtrlDataUtils in initView
     * and not changed afterwards in this class.
     */
    private boolean isfirst = false;
    private LinearLayout ll;

    private void initView() {
        int business = 0;
        // A driverType extra of 3 selects the alternate header (business = 1); any other value or
        // a missing extra (-1) selects the default header (business = 0).
        business = getIntent().getIntExtra("driverType", -1);
        business  = business == 3?1:0;
        ivIndicatorLight = (ImageView) findViewById(business!=0?R.id.iv_indicatorLight2:R.id.iv_indicatorLight);
        top_center = (TextView) findViewById(business!=0?R.id.top_center2:R.id.top_center);
        if(business!=0){
            findViewById(R.id.ll_top_left).setVisibility(View.VISIBLE);
            findViewById(R.id.top_right2).setVisibility(View.VISIBLE);
            findViewById(R.id.ll_top_center).setVisibility(View.GONE);
            // The alternate header's right button opens OneKeyMatchActivity for the same brand,
            // passing brandResult's bid.
            findViewById(R.id.top_right2).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(AutoMatchDeviceActivity.this,OneKeyMatchActivity.class);
                    intent.putExtra("bid",brandResult.getBid());
                    startActivity(intent);
                }
            });
        }
        // Sets the indicator's initial state; the receiver registered below keeps it updated while
        // the screen is open.
        RemoteControlUtil.setConnState(this, ivIndicatorLight);
        tvDeviceName = (TextView) findViewById(R.id.tv_device_name);
        tvFname = (TextView) findViewById(R.id.tv_fname);
        tvNumber = (TextView) findViewById(R.id.tv_number);
        OMSBtn = (Button) findViewById(R.id.top_right);
        OMSBtn.setText(R.string.intelligent_matching);
        helpBtn = (Button) findViewById(R.id.help_btn);
        mDialog = new ProgressDialogUtils(this, getString(R.string.data_loading));

        feedback = (Button) findViewById(R.id.feedback);
        feedback.setVisibility(View.GONE);
        tvMatchPrompt = (TextView) findViewById(R.id.tv_match_prompt);
        forward = (Button) findViewById(R.id.forward_btn);
        next = (Button) findViewById(R.id.next_btn);
        finishBtn = (Button) findViewById(R.id.finish_btn);

        // Listens for the two connection broadcasts and updates the indicator; it is registered
        // here and unregistered in onDestroy, so the two calls must stay paired.
        mConnBroadcastReceiver = new CheckConnBroadcastReceiver(ivIndicatorLight);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.zalsatec.ykds.headset_plug");
        filter.addAction("com.pelvilix.live.wifi_connect_state");
        registerReceiver(mConnBroadcastReceiver, filter);

        mReDownloadDialog = new ReDownloadDialog(this);
        mReDownloadDialog.setBackDialog(this);
        ll = (LinearLayout) findViewById(me.iwf.photopicker.R.id.ll_temp);

        // On a first match, viewGone(true) shows the guide container, hides the name and count,
        // and disables forward until the first candidate is shown.
        isfirst = CtrlDataUtils.getFirstMatch(this);
        viewGone(isfirst);
        // Runs on every layout pass and places the guide so its bottom lines up with the next
        // button's bottom; e.g. next at y=1200 with height 100 and a guide 400 high gives a top
        // margin of 1200-400+100=900, so the guide spans 900..1300 and next spans 1200..1300.
        next.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {

                    @Override
                    public void onGlobalLayout() {
                        if (isfirst) {
                            int nextLoc[] = new int[2];
                            next.getLocationOnScreen(nextLoc);
                            LinearLayout backGround = (LinearLayout) findViewById(R.id.first_background);
                            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.WRAP_CONTENT,
                                    LinearLayout.LayoutParams.WRAP_CONTENT);
                            param.setMargins(
                                    0,
                                    nextLoc[1] - backGround.getMeasuredHeight() + next.getMeasuredHeight(),
                                    0, 0);

                            backGround.setLayoutParams(param);
                        }
                    }
                });
        // Before any candidate is shown, the prompt uses the localized name of the device type,
        // looked up by the type string.
        String typeStr = getResources().getString(
                ResourceManager.getIdByName(getApplicationContext(), ResourceManager.string, type));
        tvMatchPrompt.setText(getResources().getString(
                R.string.default_matched_prompt, typeStr));
    }

    /**
     * true shows the guide and hides the candidate name and count; false does the reverse and
     * re-enables forward.
     */
    private void viewGone(boolean ison) {
        if (ison) {
            ll.setVisibility(View.VISIBLE);
            forward.setEnabled(false);
            tvFname.setVisibility(View.INVISIBLE);
            tvNumber.setVisibility(View.INVISIBLE);
        } else {
            ll.setVisibility(View.GONE);
            forward.setEnabled(true);
            tvFname.setVisibility(View.VISIBLE);
            tvNumber.setVisibility(View.VISIBLE);
        }
    }

    private CheckConnBroadcastReceiver mConnBroadcastReceiver;

    private void getData() {
        // Integer.parseInt throws NumberFormatException if the stored device_type value is missing
        // or not numeric, which would stop onCreate.
        deviceCode = YKanDataUtils.getKeyStrValue(this, "device_code");
        typeId = Integer.parseInt(YKanDataUtils.getKeyStrValue(this,
                "device_type"));
        // deviceData is a CalvirioDeviceData here, so DataThread runs its network check before
        // every download.
        deviceData = new CalvirioDeviceData(this);
        getTypeName();
        getFnameExtra();
    }

    private void getFnameExtra() {
        brandResult = (Results) getIntent().getSerializableExtra("brandResult");
    }

    /**
     * Shows the brand and type in the header; e.g. brand "Sony@" with type "tv" shows "Sony" plus
     * two spaces plus the localized "tv" string, with the yk_ctrl_d_tv drawable above it.
     */
    private void setViewData() {
        deviceCode.equals("5");
        top_center.setText(R.string.create_new_remote_control_device);
        // A missing brandResult or resource is only logged, so the list download below still
        // starts.
        try {
            String name = brandResult.getName();
            name = name.replace("@", "") + "  "
                    + getResources().getString(ResourceManager.getIdByName(getApplicationContext(), ResourceManager.string, type));
            tvDeviceName.setText(name);
            int resId = ResourceManager.getIdByName(getApplicationContext(), ResourceManager.drawable, "yk_ctrl_d_" + type);
            tvDeviceName.setCompoundDrawablesWithIntrinsicBounds(0,
                    resId, 0, 0);
        } catch (Exception e) {
            Logger.e(TAG,"error:" + e.getMessage());
        }

        // The dialog shown here is closed by the handler when DOWNLOAD_RC_OF_FNAME or
        // RC_OF_FNAME_EMPTY arrives.
        mDialog.sendMessage(1);
        startThread(DOWNLOAD_RC_OF_FNAME);
    }

    private void startThread(int flag) {
        mDataThread = new DataThread(flag);
        mDataThread.start();
    }

    private void setListener() {
        helpBtn.setOnClickListener(this);
        feedback.setOnClickListener(this);
        forward.setOnClickListener(this);
        next.setOnClickListener(this);
        finishBtn.setOnClickListener(this);
        next.setOnLongClickListener(this);
        forward.setOnLongClickListener(this);
        forward.setOnTouchListener(this);
        next.setOnTouchListener(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /*****************************************
     * functions about show data begin
     ********************************************/

    public void setPrompt(boolean flag) {
        // true shows the generic type prompt; false adds the tip of the first remote's key whose
        // order is 0, which is the key the test code is meant for.
        String tip = "";

        // The tip always comes from the first candidate in the list, not from the candidate at
        // groupIndex.
        RemoteControl rc = deviceData.brc.getResults()
                .get(0);
        HashMap<String, Key> keys = (HashMap<String, Key>) rc.getKeys();
        Iterator iterator = keys.keySet().iterator();
        Key key = null;
        while (iterator.hasNext()) {
            String string = (String) iterator.next();
            Key k = keys.get(string);
            if (k.getOrder() == 0) {
                key = k;
                break;
            }
        }

        if (flag) {
            String typeStr = getResources().getString(
                    ResourceManager.getIdByName(getApplicationContext(), ResourceManager.string, type));
            tip = getResources().getString(R.string.default_matched_prompt,
                    typeStr);
        } else {
            String typeStr = getResources().getString(
                    ResourceManager.getIdByName(getApplicationContext(), ResourceManager.string, type));
            String text = typeStr + "\n" + key.getTip() + "\n";
            tip = getResources().getString(R.string.matched_prompt, text);
        }
        tvMatchPrompt.setText(tip);
    }

    /**
     * Saves an upload record carrying the remote's server id and the brand's bid, stores the
     * remote's id as the current device, clears the stacked matching screens and opens
     * IrControlMainActivity with rcId.
     */
    private void exit(RemoteControl mRemoteControl) {
        UpLoadModel uploadModel = LitePalUtils.getUploadModel(mRemoteControl);
        uploadModel.setRc_id(mRemoteControl.getServerId());
        uploadModel.setBid(brandResult.getBid());
        uploadModel.save();
        YKanDataUtils.provider(AutoMatchDeviceActivity.this, null);
        YKanDataUtils.stroedeviceId(mRemoteControl.getRcId(), this);
        // Pops the activities pushed with pushCtrActivity (this one included in onCreate) before
        // the main control screen starts, so Back does not return to matching.
        SysActivityManager.getScreenManager().popAllCtrActivity();
        Intent intent = new Intent(AutoMatchDeviceActivity.this,
                IrControlMainActivity.class);
        intent.putExtra("rcId", mRemoteControl.getRcId());
        Logger.e(TAG, "mRemoteControl:" + mRemoteControl);
        startActivity(intent);
        Toast.makeText(this, getString(R.string.create_success),
                Toast.LENGTH_SHORT).show();
        mDialog.sendMessage(-1);
        finish();
    }

    private void setText() {
        // Does nothing when the list is empty, so SHOW is sent only for a real candidate.
        if (!Utility.isEmpty(deviceData.brc
                .getResults())) {
            RemoteControl rc = deviceData.brc
                    .getResults().get(deviceData.groupIndex);
            if (!Utility.isEmpty(rc) && !Utility.isEmpty(rc.getRcName())) {
                Logger.e(TAG, "RcName:" + rc.getRcName());
                String rcName = rc.getRcName();

                // Builds the label from the candidate's name and model; e.g. rcName "TV@\nA" with
                // model "X1" gives "TV A-X1".
                m_name = rcName.replace("@", "").replace("\n", " ") + getModel(rc);
                Logger.e(TAG, "m_name:" + m_name);
            }
            int count = deviceData.brc.getResults()
                    .size();
            if (deviceData instanceof CalvirioDeviceData) {
                // One-based position over the total; e.g. groupIndex 1 of 5 candidates gives "2/5
                // ".
                fnameAndType = (count > 0 ? (deviceData.groupIndex + 1) : 0)
                        + "/" + count
                        + " " + "";
            }
            mHandler.sendEmptyMessage(SHOW);
        }
    }

    /*****************************************
     * functions about show data end
     ********************************************/

    /*****************************************
     * functions about dowmload data begin
     ********************************************/
    private int download = DOWNLOAD_RC_OF_FNAME;
    private String m_name = "";
    private String enterid = "";

    /**
     * 获取匹配的遥控器数据
     */
    private void dowmload(int flag) {
        // Runs on a DataThread; each branch reports its result only by sending a message to
        // mHandler, never by touching views.
        switch (flag) {
            case DOWNLOAD_RC_OF_FNAME:
                try {
                    // The returned value is only checked for emptiness here; the later steps read
                    // the candidates from deviceData.brc.
                    BrandnameRemoteControl mBrandnameRemoteControl = deviceData
                            .getDeviceResults(typeId, brandResult);
                    if (!Utility.isEmpty(mBrandnameRemoteControl)
                            && !Utility.isEmpty(mBrandnameRemoteControl
                            .getResults())) {
                        Message msg = mHandler.obtainMessage();
                        msg.what = DOWNLOAD_RC_OF_FNAME;
                        mHandler.sendMessage(msg);
                    } else {
                        mHandler.sendEmptyMessage(RC_OF_FNAME_EMPTY);
                    }
                } catch (Exception e) {
                    Logger.e(TAG, "error1:" + e.getMessage());
                    mHandler.sendEmptyMessage(RC_OF_FNAME_EMPTY);
                }
                break;

            case DOWNLOAD_DETAILS_RC:
                try {
                    // Creates or updates the local device for the chosen candidate, identified by
                    // type id, index 0 and brand name; mHandler is passed in so the data layer can
                    // post to it.
                    RemoteControl mRemoteControl = deviceData
                            .insertOrUpdateDevice(this, "" + typeId, 0,
                                    brandResult.getName(), mHandler);
                    if (Utility.isEmpty(mRemoteControl)) {
                        mHandler.sendEmptyMessage(DETAILS_RC_EMPTY);
                    } else {
                        Message msg = mHandler.obtainMessage();
                        // The handler reads the remote control from msg.obj.
                        msg.what = DOWNLOAD_DETAILS_RC;
                        msg.obj = mRemoteControl;
                        mHandler.sendMessage(msg);
                    }
                } catch (Exception e) {
                    Logger.e(TAG, "error2:" + e.getMessage());
                    mHandler.sendEmptyMessage(DETAILS_RC_EMPTY);
                }
                break;
            case DOWNLOAD_MODELPARAMS:
                try {
                    // enterid was set on the main thread from the saved remote just before this
                    // thread started.
                    YkanCtrlImpl ctrlImpl = new YkanCtrlImpl(this);
                    HashMap<String, List<ModelParams>> result = ctrlImpl.getModelParams(YkanSDKManager
                            .getInstance().getAppParams().getAppId(), enterid);
                    if (Utility.isEmpty(result)) {
                        mHandler.sendEmptyMessage(DOWNLOAD_MODELPARAMS_FAIL);
                    } else {
                        Message msg = mHandler.obtainMessage();
                        msg.what = DOWNLOAD_MODELPARAMS_SUCESS;
                        msg.obj = result;
                        mHandler.sendMessage(msg);
                    }
                } catch (Exception e) {
                    Logger.e(TAG, "error3:" + e.getMessage());
                    mHandler.sendEmptyMessage(DOWNLOAD_MODELPARAMS_FAIL);
                }
                break;
        }
    }

    /*****************************************
     * functions about dowmload data end
     ********************************************/

    @Override
    public void onClick(View v) {
        // A short tap on forward or next moves one candidate and sends its test code; finish
        // starts the save chain.
        int id = v.getId();
        if (id == R.id.forward_btn) { // 快捷键
            processForward(false);
        } else if (id == R.id.next_btn) { // 快捷键
            processNext(false);
        } else if (id == R.id.help_btn) {
            String url = getHelpUrl(typeId);
            UiUtility.forwardWebViewAct(this, getString(R.string.help), url);
        } else if (id == R.id.feedback) {
            Utility.openQQClient(AutoMatchDeviceActivity.this,
                    HelpRequestUrl.FEEDBACK, true);
        } else if (id == R.id.finish_btn) {
            // Stores the label of the candidate now shown; it is "" if no candidate has been shown
            // yet.
            YKanDataUtils.setKeyValue(getApplicationContext(), "device_name",
                    m_name);
            mDialog.sendMessage(1);
            mDialog.setMessage(R.string.inserting_device);
            startThread(DOWNLOAD_DETAILS_RC);
        }else
	    	if(id ==R.id.first_background){
	    		processNext(false);
		    }
    }

    /**
     * Prefers rcModel, then rcSBModel, and adds a "-" before it; with neither, nothing is added to
     * the name.
     */
    private String getModel(RemoteControl rc) {
        String rcModel = rc.getRcModel();
        String rcSBModel = rc.getRcSBModel();
        if (!Utility.isEmpty(rcModel)) {
            return "-" + rcModel;
        } else if (!Utility.isEmpty(rcSBModel)) {
            return "-" + rcSBModel;
        } else {
            return "";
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
     * 添加代码显示遥控器无法使用的界面请优先弹出界面
     */
    public void processNext(boolean isAutoPlay) {
        // Moves to the next candidate and sends its code. With 3 candidates and groupIndex -1,
        // presses go to 0, 1, 2; the 4th press leaves groupIndex at 3, shows the feedback panel
        // and returns; the 5th makes it 4, so it wraps to 0, hides the panel and sets matchStoped.
        Message msg = mHandler.obtainMessage();
        if (deviceData != null
                && deviceData.brc != null) {
            if (Utility.isEmpty(deviceData.brc
                    .getResults())) {
                UiUtility.showToast(AutoMatchDeviceActivity.this,
                        R.string.app_data_empty);
                return;
            }
            int count = deviceData.brc.getResults()
                    .size();
            deviceData.groupIndex++;
            if (deviceData.groupIndex > (count - 1)) {
                // showFeedBack decides whether overrunning the end first shows the feedback panel
                // (and returns without sending) or wraps around to the start.
                if (showFeedBack) {
                    msg.what = SHOW_FEEDBACK;
                    msg.arg1 = 0;
                    mHandler.sendMessage(msg);
                    showFeedBack = false;
                    return;
                } else {
                    showFeedBack = true;
                    deviceData.groupIndex = 0;
                    matchStoped = true;
                }
            } else {
                showFeedBack = true;
            }
            if (deviceData.groupIndex == -1) {// 第一次使用
                deviceData.groupIndex = 0;
            }

            if (showFeedBack) {
                msg.what = SHOW_FEEDBACK;
                msg.arg1 = 1;
                mHandler.sendMessage(msg);
            }

            // setText posts SHOW, then the test code is sent; in auto-play sendCommandForMatchTest
            // also waits one interval.
            setText();
            sendCommandForMatchTest(isAutoPlay);
        } else {
            UiUtility.showToast(AutoMatchDeviceActivity.this,
                    R.string.app_data_empty);
        }
    }

    /**
     * Mirror of processNext going backwards. From groupIndex 0 one press gives -1, shows the
     * feedback panel and returns; the next press gives -2, wraps to the last index (count-1) and
     * sets matchStoped.
     */
    public void processForward(boolean isAutoPlay) {
        Message msg = mHandler.obtainMessage();
        if (Utility.isEmpty(deviceData.brc
                .getResults())) {
            UiUtility.showToast(AutoMatchDeviceActivity.this,
                    R.string.app_data_empty);
        } else {
            int count = deviceData.brc.getResults()
                    .size();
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
                    deviceData.groupIndex = count - 1;
                    matchStoped = true;
                }
            } else {
                showFeedBack = true;
            }

            if (showFeedBack) {
                msg.what = SHOW_FEEDBACK;
                msg.arg1 = 1;
                mHandler.sendMessage(msg);
            }

            setText();
            sendCommandForMatchTest(isAutoPlay);
        }
    }

    /**
     * 发送红外命令用于测试红外匹配
     */
    private void sendCommandForMatchTest(boolean isAutoPlay) {
        // Sends the test code for the candidate at groupIndex and vibrates; any failure, such as
        // an index outside the list, is only logged.
        try {
            if (deviceData != null
                    && deviceData.brc != null
                    && deviceData.brc.getResults() != null) {
                RemoteControl remoteControl = deviceData
                        .brc.getResults()
                        .get(deviceData.groupIndex);
                deviceData.sendTestIRData(typeId, remoteControl, 0);
                UiUtility.playVibrate(this);
            }
        } catch (Exception e) {
            Logger.i(TAG, e.getMessage() + "");
        } finally {
            // The pause sits in finally so auto-play keeps its one-second pace even when sending
            // fails; it only runs on AutoMatchDataThread, never on the main thread.
            if (isAutoPlay) {
                try {
                    Thread.sleep(matchTimeInterval);
                } catch (InterruptedException e) {
                    Logger.i(TAG, e.getMessage() + "");
                }
            }
        }
    }

    /***
     * 获取不同类型设备的帮助文档地址
     */
    private String getHelpUrl(int typeId) {
        // Chooses the help page by device type id; the page is then opened in a web view by
        // onClick.
        String url = "";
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
            // Ids 14 to 17 all share the air purifier page; ids such as 9 or above 17 fall to the
            // default and give an empty url.
            case 14:
            case 16:
            case 17:
                url = HelpRequestUrl.HELP_MATCH_AIRPURIFIER;
                break;
            case 15:
                url = HelpRequestUrl.HELP_MATCH_AIRPURIFIER;
                break;
            default:
                url = "";
        }

        return url;
    }

    @Override
    protected void onDestroy() {
        // Unregisters the receiver registered in initView.
        unregisterReceiver(mConnBroadcastReceiver);
        super.onDestroy();
    }

    /**
     * Runs one dowmload step, chosen by flag, off the main thread; results come back through
     * mHandler.
     */
    class DataThread extends Thread {
        private int flag;

        public DataThread(int flag) {
            super();
            this.flag = flag;
        }

        @Override
        public void run() {
            super.run();
            // Only the CalvirioDeviceData source needs the network. Without it the retry dialog is
            // shown and no download runs.
            if (deviceData instanceof CalvirioDeviceData) {
                if (!Utility.isNetworkAvailable(AutoMatchDeviceActivity.this)) { // 网络不可用
                    mHandler.sendEmptyMessage(NETNOTWORK);
                    return;
                }
            }

            dowmload(flag);
        }
    }

    /**
     * Set true after each normal step and after a wrap; false only right after the feedback panel
     * is shown, so that the next overrun wraps around instead of showing the panel again.
     */
    boolean showFeedBack = true;

    /**
     * Created during construction, so it handles messages on the main thread; every view change
     * from the worker threads passes through here.
     */
    private Handler mHandler = new Handler() {
        // Keeps the saved remote from DOWNLOAD_DETAILS_RC so the later model-parameter messages,
        // which carry other data, can still pass it to exit().
        private RemoteControl mRemoteControl;

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case DOWNLOAD_RC_OF_FNAME:
                    mDialog.sendMessage(-1);
                    // The position extra is overwritten straight away with -1, so the first next
                    // press lands on index 0.
                    deviceData.groupIndex = getIntent().getIntExtra(
                            "position", 0);
                    deviceData.groupIndex = -1;
                    setPrompt(true);
                    break;
                case RC_OF_FNAME_EMPTY:
                    if (isFinishing())
                        return;
                    mDialog.sendMessage(-1);
                    // The retry dialog always restarts the list download, including after a failed
                    // details download.
                    download = DOWNLOAD_RC_OF_FNAME;
                    mReDownloadDialog.show();
                    break;
                case DETAILS_RC_EMPTY:
                    if (isFinishing())
                        return;

                    mDialog.sendMessage(-1);
                    download = DOWNLOAD_RC_OF_FNAME;
                    mReDownloadDialog.show();
                    break;
                case NETNOTWORK:
                    if (isFinishing())
                        return;

                    // download is left as it was, so a retry after a lost connection reruns the
                    // list download.
                    mReDownloadDialog.show();
                    break;
                case DOWNLOAD_DETAILS_RC:
                    mRemoteControl = (RemoteControl) msg.obj;
                    // Non-business builds, and type 1 on any build, fetch model parameters first;
                    // other cases go straight to exit.
                    if (!Utility.isBusinessVersion(AutoMatchDeviceActivity.this) || typeId == 1) {

                        Logger.e(TAG, "非商家版");
                        enterid = ShowModelUtils.getenterid(mRemoteControl);
                        startThread(DOWNLOAD_MODELPARAMS);
                    } else {
                        mDialog.sendMessage(-1);
                        exit(mRemoteControl);
                    }
                    break;
                case SHOW:
                    tvNumber.setText(fnameAndType);
                    tvFname.setText(m_name);
                    setPrompt(false);
                    finishBtn.setVisibility(View.VISIBLE);
                    viewGone(false);
                    // The first successful display clears the stored first-match flag, so the
                    // guide is not shown on later visits.
                    if (CtrlDataUtils.getFirstMatch(AutoMatchDeviceActivity.this)) {
                        CtrlDataUtils.setFirstMatch(AutoMatchDeviceActivity.this, false);
                    }
                    break;
                // A failed parameter download still finishes creating the device; only the
                // parameters are skipped.
                case DOWNLOAD_MODELPARAMS_FAIL:
                    mDialog.sendMessage(-1);
                    exit(mRemoteControl);
                    break;
                case DOWNLOAD_MODELPARAMS_SUCESS:
                    HashMap<String, List<ModelParams>> result = (HashMap<String, List<ModelParams>>) msg.obj;
                    // Picks the entries for enterid, converts them with getStandardModel, and
                    // stores them under enterid before exiting.
                    List<ModelParams> result_new = ShowModelUtils.getModelParams(enterid, result);
                    result_new = ShowModelUtils.getStandardModel(
                            AutoMatchDeviceActivity.this, result_new);
                    ShowModelUtils.setModelParams(AutoMatchDeviceActivity.this,
                            enterid, result_new);
                    exit(mRemoteControl);
                    break;
                case SHOW_FEEDBACK:
                    // arg1 0 (list overrun) shows the feedback button and hides the prompt, count
                    // and name; 1 restores them.
                    int flag = msg.arg1;
                    if (flag == 0) {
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
            }
        }
    };


    @Override
    public void recallBack() {
        // Reruns the task recorded in download, which the handler only ever sets to the list
        // download.
        startThread(download);
    }

    @Override
    public boolean onLongClick(View v) {
        int id = v.getId();
        if (id == R.id.forward_btn) {
            mAutoMatchDataThread = new AutoMatchDataThread(false);
            mAutoMatchDataThread.start();
        } else if (id == R.id.next_btn) {
            mAutoMatchDataThread = new AutoMatchDataThread(true);
            mAutoMatchDataThread.start();
        }

        return true;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                matchStoped = false;
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                matchStoped = true;
                if (!Utility.isEmpty(mAutoMatchDataThread)) {
                    mHandler.removeCallbacks(mAutoMatchDataThread);
                }
                break;
        }
        return false;
    }

    /**
     * Auto-play for long presses: calls processNext or processForward repeatedly, each pausing one
     * interval, until matchStoped is set or the loop runs out.
     */
    class AutoMatchDataThread extends Thread {

        private boolean isNext;

        public AutoMatchDataThread(boolean isNext) {
            super();
            this.isNext = isNext;
        }

        @Override
        public void run() {
            super.run();
            if (Utility.isEmpty(deviceData.brc
                    .getResults())) {
                UiUtility.showToast(AutoMatchDeviceActivity.this,
                        R.string.app_data_empty);
                return;
            }

            int count = deviceData.brc.getResults()
                    .size();

            if (isNext) {
                // An out-of-range position restarts from -1; with 3 candidates the loop runs i =
                // -1..2, four steps: indices 0, 1, 2, and then the overrun that shows the feedback
                // panel.
                if (deviceData.groupIndex > count || deviceData.groupIndex < 0) {
                    deviceData.groupIndex = -1;
                }
                for (int i = deviceData.groupIndex; i < count; i++) {
                    if (!matchStoped) {
                        processNext(true);
                    } else {
                        break;
                    }
                }

            } else {
                // Starts from count when out of range; with 3 candidates the loop runs i = 3..0,
                // four steps: indices 2, 1, 0, and then the underrun that shows the feedback
                // panel.
                if (deviceData.groupIndex < 0 || deviceData.groupIndex > count) {
                    deviceData.groupIndex = count;
                }
                for (int i = deviceData.groupIndex; i >= 0; i--) {
                    if (!matchStoped) {
                        processForward(true);
                    } else {
                        break;
                    }
                }
            }
            // Marks the run finished so a later auto run starts only after a new touch down.
            matchStoped = true;
        }
    }

    /**
     * Opens OSMDeviceActivity with the same brandResult this screen received.
     */
    private void OSMMatched() {
        Intent it = new Intent(this, OSMDeviceActivity.class);
        it.putExtra("brandResult",brandResult);
        startActivity(it);
    }

    /**
     * Takes a View so it can be used as a view click callback; it only delegates to OSMMatched.
     */
    public void clickRight(View view) {
        OSMMatched();
    }
}
