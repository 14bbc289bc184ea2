/*
 * Drives one-key infrared remote matching. A Wi-Fi driver learns a key press from the user's own
 * remote. Each learned signal is sent with the current key name to the matching service on a
 * background thread, and the reply either asks for another key, reports no match, or names a
 * remote. A named remote is then stored on a DataThread, sometimes followed by a model-parameter
 * download, and the results are posted to mHandler on the main thread. exit saves upload data and
 * opens the main control screen, and network gaps show a retry dialog that reruns the recorded
 * download type.
 */
package com.zalsatec.ykds.ctrl.ui.act;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.common.IrControlMainActivity;
import com.common.RotationActivity;
import com.common.Utility;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;
import com.norvelor.live.R;
import com.norvelor.live.utils.YKanDataUtils;
import com.zalsatec.ykds.ctrl.CtrlContants;
import com.zalsatec.ykds.ctrl.api.YkanCtrlImpl;
import com.zalsatec.ykds.ctrl.api.YkanSDKManager;
import com.zalsatec.ykds.ctrl.cache.CtrlDataUtils;
import com.zalsatec.ykds.ctrl.db.LitePalUtils;
import com.zalsatec.ykds.ctrl.driver.DeviceDriverManager;
import com.zalsatec.ykds.ctrl.driver.DriverWifi;
import com.zalsatec.ykds.ctrl.driver.bluetooth.BluetoothControlHandler;
import com.zalsatec.ykds.ctrl.driver.service.ControlHandler;
import com.zalsatec.ykds.ctrl.driver.service.RemoteControlUtil;
import com.zalsatec.ykds.ctrl.driver.transfer.CalvirioDeviceData;
import com.zalsatec.ykds.ctrl.model.BaseTResult;
import com.zalsatec.ykds.ctrl.model.ModelParams;
import com.zalsatec.ykds.ctrl.model.RemoteControl;
import com.zalsatec.ykds.ctrl.model.UpLoadModel;
import com.zalsatec.ykds.ctrl.model.emuns.MatchRemoteControlResult;
import com.zalsatec.ykds.ctrl.model.emuns.OneKeyMatchKey;
import com.zalsatec.ykds.ctrl.model.emuns.key.MatchRemoteControl;
import com.zalsatec.ykds.ctrl.receiver.CheckConnBroadcastReceiver;
import com.zalsatec.ykds.ctrl.ui.view.ReDownloadDialog;
import com.zalsatec.ykds.ctrl.utils.ShowModelUtils;
import com.zalsatec.ykds.sys.SysActivityManager;
import com.zalsatec.ykds.sys.utils.Logger;
import com.zalsatec.ykds.sys.utils.ProgressDialogUtils;
import com.zalsatec.ykds.sys.utils.UiUtility;

import java.util.HashMap;
import java.util.List;

public class OneKeyMatchActivity extends RotationActivity implements ReDownloadDialog.ReDownloadDialogCallBack {
    private TextView top_center;
    private DataThread mDataThread;
    private ImageView ivIndicatorLight;

    private CheckConnBroadcastReceiver mConnBroadcastReceiver;
    /**
     * Message codes shared by DataThread and mHandler.handleMessage; DOWNLOAD_DETAILS_RC and
     * DOWNLOAD_MODELPARAMS also serve as download types passed to startThread and dowmload.
     */
    public final int DOWNLOAD_RC_OF_FNAME = 1;

    public final int RC_OF_FNAME_EMPTY = 2;
    public final int DOWNLOAD_DETAILS_RC = 3;
    public static final int DETAILS_RC_EMPTY = 4;
    public final int SHOW = 5;
    public final int NETNOTWORK = 6;
    public final int DOWNLOAD_MODELPARAMS_FAIL = 7;
    public final int DOWNLOAD_MODELPARAMS_SUCESS = 8;
    public final int DOWNLOAD_MODELPARAMS = 9;
    public final int SHOW_FEEDBACK = 10;
    /**
     * Device type read from preferences at startup; resetStudyKey and mHandler parse it with
     * Integer.valueOf, so it must hold a numeric string.
     */
    private String tid;
    /**
     * Integer intent extra turned into a string, "0" when the extra is absent; exit parses it back
     * into an int for the upload record.
     */
    private String bid;
    private CalvirioDeviceData deviceData;
    private ReDownloadDialog mReDownloadDialog;
    private ProgressDialogUtils mDialog;
    private LinearLayout wifill;
    private ImageView ivRadar;
    private TextView tvPress;
    private TextView tvKey;
    private TextView tvTips;
    /**
     * Set by resetStudyKey from the device type, then replaced by the service's next_cmp_key after
     * each reply that asks for another key.
     */
    String cmp_key;//现在要学习的按键
    DriverWifi device;
    /**
     * Every startAnimation call creates both animators anew and stopAnimation cancels them, so
     * stopAnimation depends on startAnimation having run once, which the end of initView ensures.
     */
    ObjectAnimator rotateAnim, alphaAnim;
    YkanCtrlImpl ykanCtrl;
    /**
     * Carries driver events into the HandlerServer set in initView; device.setHandler attaches it
     * to the Wi-Fi driver.
     */
    private BluetoothControlHandler mhandler = new BluetoothControlHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_one_key_match);
        initView();
    }

    private void initView() {
        ykanCtrl = new YkanCtrlImpl(this);
        ivIndicatorLight = (ImageView) findViewById(R.id.iv_indicatorLight);
        RemoteControlUtil.setConnState(this, ivIndicatorLight);
        top_center = (TextView) findViewById(R.id.top_center);
        ((TextView) findViewById(R.id.top_right)).setText(R.string.rematch);
        tvKey = (TextView) findViewById(R.id.tv_key);
        mConnBroadcastReceiver = new CheckConnBroadcastReceiver(ivIndicatorLight);
        IntentFilter mIntentFilter = new IntentFilter();
        // Connection-state broadcasts update the indicator light through the receiver; onDestroy
        // unregisters it.
        mIntentFilter.addAction("com.zalsatec.ykds.headset_plug");
        mIntentFilter.addAction("com.pelvilix.live.wifi_connect_state");
        registerReceiver(mConnBroadcastReceiver, mIntentFilter);

        tid = YKanDataUtils.getKeyStrValue(this, "device_type");
        bid = getIntent().getIntExtra("bid", 0) + "";
        deviceData = new CalvirioDeviceData(this);

        mReDownloadDialog = new ReDownloadDialog(this);//重新下载的弹框
        mReDownloadDialog.setBackDialog(this);
        mDialog = new ProgressDialogUtils(this, this.getString(R.string.data_loading));//提示下载的对话框
        wifill = (LinearLayout) findViewById(R.id.wifi_ll);

        ivRadar = (ImageView) findViewById(R.id.iv_radar2);
        tvPress = (TextView) findViewById(R.id.tv_press);
        tvTips = (TextView) findViewById(R.id.tv_tip);
        // The Wi-Fi driver comes from the shared driver manager and is bound to the MAC address
        // saved in preferences, so learning targets that unit.
        device = (DriverWifi) DeviceDriverManager.instanceDriverManager(getApplicationContext()).getDevices("wifi");
        device.setCustObj(YKanDataUtils.getKeyStrValue(this, "macAddress"));
        findViewById(R.id.top_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Order matters: the key resets first, and learning and the old animators stop
                // before startAnimation replaces the animator references, since an uncancelled
                // infinite animator could no longer be reached.
                resetStudyKey();
                device.learnStop();
                stopAnimation();
                device.startLearn("", "");
                startAnimation();
            }
        });
        findViewById(R.id.rematch).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetStudyKey();
                device.learnStop();
                stopAnimation();
                device.startLearn("", "");
                startAnimation();
            }
        });
        // Sets the first key to learn before any learned signal can arrive.
        resetStudyKey();
        mhandler.setHandlerServer(new ControlHandler.HandlerServer() {
            @Override
            public void showContent(int what, Object obj) {
                switch (what) {
                    case 0://学习到数据
                    case 1002:
                        // Matching runs off the main thread; the learned bytes come from the
                        // static CtrlContants.dataByte and zip fields, not from obj, and UI
                        // changes go back through runOnUiThread or noMatch.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                BaseTResult result = ykanCtrl.oneKeyMatch(CtrlContants.dataByte, tid, bid, cmp_key, CtrlContants.zip);
                                Logger.e(TAG, "oneKeyMatch r:" + CtrlContants.dataByte + "  t:" + tid + "  b:" + bid + "  key:" + cmp_key + "  zip:" + CtrlContants.zip);

                                // The result's class picks the branch: OneKeyMatchKey means
                                // another key is needed, while the other two types carry candidate
                                // remotes.
                                if (result instanceof OneKeyMatchKey) {
                                    // Code 10001 counts as no remote found; any other code rearms
                                    // learning and shows the next key the service names.
                                    if (10001 == result.getCode()) {
                                        noMatch();
                                    } else {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                device.startLearn("", "");
                                                cmp_key = ((OneKeyMatchKey) result).getNext_cmp_key();
                                                tvKey.setText(cmp_key);
                                                tvPress.setText(R.string.match_tip7);
                                            }
                                        });
                                    }
                                } else if (result instanceof MatchRemoteControlResult) {
                                    MatchRemoteControlResult matchRC = (MatchRemoteControlResult) result;
                                    if (matchRC == null || matchRC.getRs() == null || matchRC.getRs().size() <= 0) {
                                        noMatch();
                                    } else {
                                        matchRC.getSm();
                                    }
                                } else if (result instanceof MatchRemoteControl) {
                                    MatchRemoteControl matchRC = (MatchRemoteControl) result;
                                    // A reply with no rid counts as no match; with one, the remote
                                    // is initialised, named, and stored on a DataThread.
                                    if (matchRC == null || TextUtils.isEmpty(matchRC.getRid())) {
                                        noMatch();
                                    } else {
                                        deviceData.initOneKey(matchRC.getRid());
                                        // Example: name "TV@\nBox" with model "A1" gives "TV
                                        // Box-A1".
                                        String model = matchRC.getName().replace("@", "").replace("\n", " ") + "-" + matchRC.getBeRmodel();//拼装一个名字，也可以用来区分型号的
                                        YKanDataUtils.setKeyValue(getApplicationContext(), "device_name", model);
                                        // Shows the progress dialog with the inserting message;
                                        // mHandler closes it with sendMessage(-1) on the empty,
                                        // failure and exit paths.
                                        mDialog.sendMessage(1);
                                        mDialog.setMessage(R.string.inserting_device);
                                        startThread(DOWNLOAD_DETAILS_RC);
                                    }
                                }
                            }
                        }).start();
                        break;
                    case 5://学习到无效数据
                        // The toast shows only when obj carries a string.
                        if ((String) obj != null) {
                            UiUtility.showToast(getApplicationContext(), R.string.key_no_data);
                        }
                        break;
                    case 255:
                    case 1003:
                        // These codes only stop the animation; the two rematch buttons restart
                        // learning.
                        stopAnimation();
                        break;
                }
            }
        });
        device.setHandler(mhandler);
        startAnimation();
    }

    private void startThread(int downloadType) {
        // Each call starts a fresh DataThread; mDataThread keeps only the latest.
        mDataThread = new DataThread(downloadType);
        mDataThread.start();

    }

    //开启线程执行下载任务
    class DataThread extends Thread {
        private int downloadtype;

        public DataThread(int downloadType) {
            this.downloadtype = downloadType;
        }

        @Override
        public void run() {
            super.run();
            // deviceData is declared as CalvirioDeviceData, so the instanceof test passes whenever
            // it is non-null and this is in effect a network check; with no network the type is
            // kept in download so the retry dialog can rerun it.
            if (deviceData instanceof CalvirioDeviceData && !Utility.isNetworkAvailable(OneKeyMatchActivity.this)) {
                download = downloadtype;
                mHandler.sendEmptyMessage(NETNOTWORK);
                return;
            }
            dowmload(downloadtype);//根据不同的下载类型执行相应的任务、
        }
    }

    //重新下载时要执行的下载类型
    private int download = 0;

    /**
     * 重新下载按钮的回调方法
     */
    @Override
    public void recallBack() {
        // Retry button of ReDownloadDialog; reruns the last recorded type on a new thread, network
        // check included.
        startThread(download);
    }

    /**
     * 下载数据的功能方法
     */
    private void dowmload(int downloadType) {
        RemoteControl remoteControl;
        // Runs on a DataThread, and each branch only posts a message to mHandler, so no UI is
        // touched here.
        switch (downloadType) {
            case DOWNLOAD_DETAILS_RC:

                try {

                    // insertOrUpdateDevice also receives mHandler; an empty result and any
                    // exception both become DETAILS_RC_EMPTY, which offers a retry.
                    remoteControl = deviceData.insertOrUpdateDevice(this, tid, 0, "", mHandler);
                    if (Utility.isEmpty(remoteControl)) {
                        mHandler.sendEmptyMessage(DETAILS_RC_EMPTY);
                    } else {
                        Message message = mHandler.obtainMessage();
                        message.what = DOWNLOAD_DETAILS_RC;
                        message.obj = remoteControl;
                        mHandler.sendMessage(message);
                    }
                } catch (Exception e) {
                    Logger.e(TAG, "error2:" + e.getMessage());
                    mHandler.sendEmptyMessage(DETAILS_RC_EMPTY);
                }

                break;
            case DOWNLOAD_MODELPARAMS:
                try {
                    // Reads enterid, which the DOWNLOAD_DETAILS_RC branch of mHandler sets on the
                    // main thread before it starts this download type.
                    HashMap<String, List<ModelParams>> modelParams = new YkanCtrlImpl(this).getModelParams(YkanSDKManager.getInstance().getAppParams().getAppId(), enterid);

                    // An empty map and an exception both post DOWNLOAD_MODELPARAMS_FAIL, which
                    // still exits with the stored remote.
                    if (Utility.isEmpty(modelParams)) {
                        mHandler.sendEmptyMessage(DOWNLOAD_MODELPARAMS_FAIL);
                    } else {
                        Message message = mHandler.obtainMessage();
                        message.what = DOWNLOAD_MODELPARAMS_SUCESS;
                        message.obj = modelParams;
                        mHandler.sendMessage(message);
                    }
                } catch (Exception e) {
                    Logger.e(TAG, "error3:" + e.getMessage());
                    mHandler.sendEmptyMessage(DOWNLOAD_MODELPARAMS_FAIL);
                }
                break;
            case RC_OF_FNAME_EMPTY:
                break;
            default:
                break;
        }

    }

    /**
     * Created during field initialisation, so it handles DataThread results on the main thread;
     * mRemoteControl keeps the remote from DOWNLOAD_DETAILS_RC so the later model-parameter
     * messages can hand it to exit.
     */
    private Handler mHandler = new Handler() {
        RemoteControl mRemoteControl;

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case NETNOTWORK:
                    // The isFinishing check keeps the dialog from showing on a closing activity.
                    if (!OneKeyMatchActivity.this.isFinishing()) {
                        mReDownloadDialog.show();//重新下载的弹框
                    }
                    break;
                case DOWNLOAD_MODELPARAMS_FAIL:
                    // Failure still finishes setup: the remote is saved and opened without model
                    // parameters.
                    mDialog.sendMessage(-1);
                    exit(mRemoteControl);
                    break;
                case DOWNLOAD_RC_OF_FNAME:
                    break;
                case DOWNLOAD_MODELPARAMS_SUCESS:
                    // Keeps the parameters for enterid, reduces them to the standard set, stores
                    // them under enterid, then exits.
                    HashMap<String, List<ModelParams>> map = (HashMap<String, List<ModelParams>>) msg.obj;
                    List<ModelParams> model = ShowModelUtils.getModelParams(enterid, map);
                    List<ModelParams> standardModel = ShowModelUtils.getStandardModel(OneKeyMatchActivity.this, model);
                    ShowModelUtils.setModelParams(OneKeyMatchActivity.this, enterid, standardModel);
                    exit(mRemoteControl);
                    break;
                case RC_OF_FNAME_EMPTY:
                    if (!OneKeyMatchActivity.this.isFinishing()) {
                        mDialog.sendMessage(-1);
                        download = DOWNLOAD_RC_OF_FNAME;
                        mReDownloadDialog.show();//重新下载的弹框
                    }
                    break;
                case DETAILS_RC_EMPTY:
                    if (!OneKeyMatchActivity.this.isFinishing()) {
                        mDialog.sendMessage(-1);
                        download = DOWNLOAD_DETAILS_RC;
                        mReDownloadDialog.show();//重新下载的弹框
                    }
                    break;
                case DOWNLOAD_DETAILS_RC:
                    mRemoteControl = (RemoteControl) msg.obj;
                    // The business version with a device type other than 1 skips the parameter
                    // download and exits at once; every other case derives enterid from the remote
                    // and downloads parameters first.
                    if (Utility.isBusinessVersion(OneKeyMatchActivity.this) && Integer.valueOf(tid) != 1) {
                        mDialog.sendMessage(-1);
                        exit(mRemoteControl);
                    } else {
                        Logger.e(TAG, "非商家版");
                        enterid = ShowModelUtils.getenterid(mRemoteControl);
                        startThread(DOWNLOAD_MODELPARAMS);
                    }

                    break;
                case SHOW:
                    // SHOW only clears the first-match flag.
                    if (CtrlDataUtils.getFirstMatch(OneKeyMatchActivity.this)) {
                        CtrlDataUtils.setFirstMatch(OneKeyMatchActivity.this, false);

                    }

                    break;

            }
        }

        ;
    };
    private String enterid = "";


    private void exit(RemoteControl remoteControl) {//退出时到主控制界面并保存上传数据
        // Builds the upload record from the remote, adds its server id and bid, and saves it;
        // remoteControl must be non-null here.
        UpLoadModel uploadModel = LitePalUtils.getUploadModel(remoteControl);
        uploadModel.setRc_id(remoteControl.getServerId());
        uploadModel.setBid(Integer.valueOf(bid));
        uploadModel.save();
        YKanDataUtils.provider(OneKeyMatchActivity.this, null);
        YKanDataUtils.stroedeviceId(remoteControl.getRcId(), OneKeyMatchActivity.this);
        // Clears the control activities from the stack, opens the main control screen for the new
        // rcId, then finishes this screen.
        SysActivityManager.getScreenManager().popAllCtrActivity();
        Intent intent = new Intent(OneKeyMatchActivity.this, IrControlMainActivity.class);
        intent.putExtra("rcId", remoteControl.getRcId());
        Logger.e(TAG, "mRemoteControl:" + remoteControl);
        startActivity(intent);
        Toast.makeText(OneKeyMatchActivity.this, getString(R.string.create_success), Toast.LENGTH_SHORT).show();
        mDialog.sendMessage(-1);
        OneKeyMatchActivity.this.finish();
    }

    private void noMatch() {
        // Called from the matching thread, so UI work goes through runOnUiThread; the no-match tip
        // replaces the prompts.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                stopAnimation();
                tvKey.setText(R.string.match_tip4);
                findViewById(R.id.ll_tip_no_match).setVisibility(View.VISIBLE);
                tvPress.setVisibility(View.INVISIBLE);
                tvTips.setVisibility(View.INVISIBLE);
            }
        });
    }

    private void resetStudyKey() {
        tvPress.setText(R.string.match_tip2);
        tvPress.setVisibility(View.VISIBLE);
        tvTips.setVisibility(View.VISIBLE);
        tvKey.setText(R.string.power_key);
        // Example: tid "7" starts with key "on", "17" with "ok", and any other number with
        // "power"; tvKey shows the power-key label in every case.
        switch (Integer.valueOf(tid)) {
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

    public void clickLeft(View view) {
        onBackPressed();
    }

    private void startAnimation() {
        wifill.setVisibility(View.VISIBLE);
        findViewById(R.id.ll_tip_no_match).setVisibility(View.GONE);
        //创建并开始动画
        rotateAnim = ObjectAnimator.ofFloat(ivRadar, "rotation", 0f, 360f);
        // One full turn per second, repeated until cancelled.
        rotateAnim.setDuration(1000);
        rotateAnim.setRepeatCount(ValueAnimator.INFINITE);
        rotateAnim.start();

        // Pulses the key label between full and 30% opacity; with REVERSE each round trip takes 2
        // seconds.
        alphaAnim = ObjectAnimator.ofFloat(tvKey, "alpha", 1f, 0.3f);
        alphaAnim.setDuration(1000);
        alphaAnim.setRepeatMode(ValueAnimator.REVERSE);
        alphaAnim.setRepeatCount(ValueAnimator.INFINITE);
        alphaAnim.start();
        // Starting the animation also arms learning, so each startAnimation call starts the
        // driver.
        device.startLearn("", "");
    }

    private void stopAnimation() {
        wifill.setVisibility(View.INVISIBLE);
        rotateAnim.cancel();
        alphaAnim.cancel();
    }

    @Override
    protected void onDestroy() {
        // Removes the receiver registered in initView and stops learning so the driver stops
        // reporting to this activity.
        unregisterReceiver(mConnBroadcastReceiver);
        stopAnimation();
        if (device != null) {
            device.learnStop();
        }
        super.onDestroy();
    }

}
