/*
 * Runs the screen where the user teaches keys to one remote control, which is passed in the intent
 * under "mRemoteControl". Learning results arrive by two routes: coded messages to the Bluetooth
 * handler's showContent, and onStudy calls from the LAN and WAN managers. Both routes end in
 * onStudying, onStudySuc or onStudyFail, which update the prompt, the finish button and the
 * fragment on the current pager page. Pressing finish saves the upload model, then closes the
 * screen, uploads the learned keys on a worker thread, or goes through check() and done(). done()
 * can push a code library to a bound device and wait up to 60 seconds for a DownloadCode reply in
 * onReceiveMsg. onCreate must run initWeight before initisNormal, and initisNormal before the
 * driver lookup, because each step uses a view or field that the one before it sets.
 */
package com.zalsatec.ykds.ctrl.ui.act;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.common.Contants;
import com.common.HelpRequestUrl;
import com.common.RotationFragmentActivity;
import com.common.Utility;
import com.norvelor.live.R;
import com.norvelor.live.utils.DialogUtil;
import com.dorlavex.yaokansdk.callback.CalvirioSDKListener;
import com.dorlavex.yaokansdk.manager.LANManager;
import com.dorlavex.yaokansdk.manager.WANManager;
import com.dorlavex.yaokansdk.manager.Calvirio;
import com.dorlavex.yaokansdk.manager.YkanIRInterfaceImpl;
import com.dorlavex.yaokansdk.model.BaseR;
import com.dorlavex.yaokansdk.model.StudyResult;
import com.dorlavex.yaokansdk.model.YkMessage;
import com.dorlavex.yaokansdk.model.e.MsgType;
import com.zalsatec.ykds.ctrl.CtrlContants;
import com.zalsatec.ykds.ctrl.business.BusinessRemoteControl;
import com.zalsatec.ykds.ctrl.business.BusinessRemoteControlData;
import com.zalsatec.ykds.ctrl.db.LitePalUtils;
import com.zalsatec.ykds.ctrl.driver.DeviceDriverManager;
import com.zalsatec.ykds.ctrl.driver.Devices;
import com.zalsatec.ykds.ctrl.driver.bluetooth.BluetoothControlHandler;
import com.zalsatec.ykds.ctrl.driver.quickset.UEIQuicksetAppServer;
import com.zalsatec.ykds.ctrl.driver.service.ControlData;
import com.zalsatec.ykds.ctrl.driver.service.ControlHandler;
import com.zalsatec.ykds.ctrl.driver.service.ControlUtil;
import com.zalsatec.ykds.ctrl.driver.service.RemoteControlUtil;
import com.zalsatec.ykds.ctrl.driver.transfer.CalvirioDeviceData;
import com.zalsatec.ykds.ctrl.iclass.BleStudyCallBack;
import com.zalsatec.ykds.ctrl.iclass.ICtrlActivitySupport;
import com.zalsatec.ykds.ctrl.model.BigAppleTreaty;
import com.zalsatec.ykds.ctrl.model.DeviceResult;
import com.zalsatec.ykds.ctrl.model.LearnResult;
import com.zalsatec.ykds.ctrl.model.ReceiveData;
import com.zalsatec.ykds.ctrl.model.RemoteControl;
import com.zalsatec.ykds.ctrl.model.RemoteControlData;
import com.zalsatec.ykds.ctrl.model.UpLoadModel;
import com.zalsatec.ykds.ctrl.model.UploadKey;
import com.zalsatec.ykds.ctrl.receiver.CheckConnBroadcastReceiver;
import com.zalsatec.ykds.ctrl.ui.fragment.ControlFragment;
import com.zalsatec.ykds.ctrl.ui.fragment.ControlFragmentPagerAdapter;
import com.zalsatec.ykds.ctrl.ui.fragment.YK433Fragment;
import com.zalsatec.ykds.ctrl.utils.UploadKeyUtils;
import com.zalsatec.ykds.sys.SysActivityManager;
import com.zalsatec.ykds.sys.utils.Logger;
import com.zalsatec.ykds.sys.utils.ProgressDialogUtils;
import com.zalsatec.ykds.sys.utils.ResourceManager;
import com.zalsatec.ykds.sys.utils.UiUtility;

import java.util.ArrayList;
import java.util.List;

public class StudyActivity extends RotationFragmentActivity implements ICtrlActivitySupport, View.OnClickListener, BleStudyCallBack, CalvirioSDKListener {
    private String TAG = StudyActivity.class.getSimpleName();

    private ViewPager mViewPager;
    private TextView promptTv;
    private ControlFragmentPagerAdapter mControlFragmentPagerAdapter;
    /**
     * Holds exactly one element, mServerRC; the driver used for learnStop is looked up from the
     * connection type of element 0.
     */
    private List<RemoteControl> mRemoteControlDevices;
    /**
     * The remote being learned, read from the intent in getRemoteControls; most methods use it
     * without a null check, so the intent must carry it.
     */
    private RemoteControl mServerRC;
    private DeviceDriverManager driverManager;
    /**
     * Created with this activity at construction and handed out through getHandler; its
     * HandlerServer is set near the end of onCreate.
     */
    private BluetoothControlHandler mhandler = new BluetoothControlHandler(this);
    private CheckConnBroadcastReceiver mConnBroadcastReceiver;
    private ImageView ivIndicatorLight;
    /**
     * Set by a caller through setControlUtil and holds the currently selected key; it stays null
     * until then, which onStudy checks before anything else.
     */
    private ControlUtil mControlUtil;
    private Button finishBtn;
    /**
     * Started only in done(), which creates dialogUtils first if needed, so onFinish can dismiss
     * the dialog.
     */
    protected CountDownTimer downTimer;
    /**
     * Taken at creation; the exit dialog deletes key data recorded after this time, so a cancelled
     * session removes only what it added.
     */
    private long firstInTime = 0;
    /**
     * Static, so the value is shared by every instance; onBackPressed shows the exit dialog only
     * while it is true, and each result callback sets it back to true.
     */
    public static boolean isCanBack = true;
    /**
     * True only between onResume and onPause (and cleared in onDestroy); onReceiveMsg handles
     * StudySuccess and LearnResult only while it is set.
     */
    public static boolean isStudy = false;
    private boolean isDiy = false;
    private ProgressDialogUtils dialogUtils;
    /**
     * True from onStudying until a success or failure callback; while set, the finish button stops
     * learning before it saves.
     */
    boolean isStudying = false;
    /**
     * done() pushes the code library only while this is true; a "03" reply clears it, so the next
     * done() call takes the finishing branch.
     */
    boolean isNotifyDownload = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Recorded before any key can be learned, so the cancel path can delete every key written
        // during this visit.
        firstInTime = System.currentTimeMillis();
        setContentView(R.layout.yk_ctrl_act_study);
        if (Contants.IS_MR)
            hideNavigationBar(StudyActivity.this, findViewById(R.id.animation_layout_content));
        // Registers with whichever LAN or WAN manager already exists; handler message -100 repeats
        // this later.
        setStudyCallBack();
        // Paired with removeSdkListener in onDestroy so the SDK stops calling onReceiveMsg on a
        // destroyed activity.
        Calvirio.instance().addSdkListener(this);
        SysActivityManager.getScreenManager().pushCtrActivity(this);
        driverManager = DeviceDriverManager.instanceDriverManager();
        // Passed later to Utility.isJumpToShare after a successful legacy upload.
        isDiy = getIntent().getBooleanExtra("diy", false);

        // 60 000 ms in total with 1 000 ms ticks; ticks only log, and onFinish treats a missing
        // device reply as a timeout.
        downTimer = new CountDownTimer(60000, 1000) {

            @Override
            public void onTick(long arg0) {
                Logger.d("par", "onTick:" + arg0);
            }

            @Override
            public void onFinish() {
                Logger.d("par", "onFinish:");
                // Avoids showing a dialog on an activity that is already finishing.
                if (isFinishing()) {
                    return;
                }
                DialogUtil.createDefDlg(StudyActivity.this, "", getString(R.string.download_code_timeout), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        // On timeout the remote is passed to deleteYkRc, then all screens close.
                        if (mServerRC != null) {
                            deleteYkRc(mServerRC);
                        }
                        dialogUtils.dismissDlg();
                        finish();
                    }
                }, false);
            }
        };

        // initWeight must come first because initisNormal sets the adapter on mViewPager, and
        // initisNormal must precede the next line because it fills mServerRC.
        initWeight();
        initisNormal();
        String driverType = driverManager.getDriverCodeByDriverType(mServerRC.getConnType());
        // For driver code "5", the application-context singleton of that driver's app server is
        // obtained here, before any learning starts.
        if (driverType.equals("5")) {//优安美
            UEIQuicksetAppServer.getInstance(getApplicationContext());
        }

        setListener();
        // The codes match onStudy's: 5 is bad data, 255 and 1003 are failure, 1006 is learning
        // started, 0 and 1002 are success, 2 is raw Bluetooth bytes, and -100 re-registers
        // callbacks.
        mhandler.setHandlerServer(new ControlHandler.HandlerServer() {
            @Override
            public void showContent(int what, Object arg) {
                switch (what) {
                    case 5: {//错误的学习数据
                        // The cast means arg must be a String or null; only a non-null value shows
                        // the toast.
                        if ((String) arg != null) {
                            UiUtility.showToast(getApplicationContext(), R.string.key_no_data);
                        }
                    }
                    break;
                    case 255: {
                        onStudyFail();
                    }
                    break;
                    case 1006: {
                        onStudying();
                    }
                    break;
                    case 1002:
                    case 0: {

                        // Needs mControlUtil set with a selected key; it pairs that key with the
                        // global CtrlContants.dataByte, saves it, marks the data as algorithm type
                        // 2 and puts it into the live control data map so the fragment sees the
                        // new key.
                        String saveId = mControlUtil.getKeysData().getKey();
                        RemoteControlData rc_data = RemoteControlUtil.getRCDataByKeyAndValue(saveId, CtrlContants.dataByte);
                        RemoteControlUtil.saveData(StudyActivity.this, saveId, mServerRC);
                        rc_data.setAlgorithmType(2);
                        mControlUtil.getControlData().getData().put(saveId, rc_data);
                        Logger.e(TAG, "cmp_key:" + saveId);
                        onStudySuc(mControlUtil.getKeysData().getKey());
                    }
                    break;
                    case 1003: {
                        onStudyFail();
                    }
                    break;
                    case 1: {//蓝牙连接失败
                        if (what == 5) {
                            UiUtility.showCustToast(StudyActivity.this, StudyActivity.this.getResources().getString(ResourceManager.getIdByName(getApplicationContext(), ResourceManager.string, "bluetooth_disconnect")));
                        }
                    }
                    break;
                    case 2: {//蓝牙接收到的数据
                        changeBlueToothByte(arg);
                    }
                    break;
                    case -100: {
                        // Re-registers this activity as the study callback with the managers
                        // present at this moment.
                        setStudyCallBack();
                    }
                    break;
                }
            }
        });
    }

    /**
     * Either manager accessor can return null, so each one is registered separately and a missing
     * one is skipped.
     */
    private void setStudyCallBack() {
        if (LANManager.instanceLANManager() != null) {
            LANManager.instanceLANManager().setStudyCallBack(this);
        }
        if (WANManager.instanceWANManager() != null) {
            WANManager.instanceWANManager().setStudyCallBack(this);
        }
    }

    /**
     * Counts zero bytes among the first 110 entries, so the array must hold at least 110 bytes.
     * With 85 zeros the count reaches 80 and code 255 is sent; with 30 zeros and dataByte
     * non-null, code 1002 is sent. Because the result goes through mhandler, showContent handles
     * it even when onStudy made the call.
     */
    public void changeBlueToothByte(Object arg) {//蓝牙数据
        byte[] data = (byte[]) arg;
        int count = 0;

        for (int i = 0; i < 110; ++i) {
            if (data[i] == 0) {
                count++;
            }
        }
        if (count >= 80) {//接收到的数据无效
            mhandler.sendEmptyMessage(255);//拒绝学习
        } else {
            if (CtrlContants.dataByte != null) {
                mhandler.sendEmptyMessage(1002);//处理学习成功的数据
            } else {
                mhandler.sendEmptyMessage(255);//拒绝学习
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger.e(TAG, "onResume");
        Utility.onResume(this);
        // Enables SDK message handling in onReceiveMsg only while the screen is in the foreground.
        isStudy = true;
    }

    @Override
    protected void onPause() {
        // Cleared before the parent pause so that messages arriving during the pause are ignored.
        isStudy = false;
        Utility.onPause(this);
        super.onPause();
    }

    /**
     * Looks up three views by resource name through ResourceManager. It registers a receiver that
     * updates the connection indicator on the headset-plug and Wi-Fi connect-state actions;
     * onDestroy unregisters it.
     */
    private void initWeight() {
        mViewPager = (ViewPager) findViewById(ResourceManager.getIdByName(getApplicationContext(), ResourceManager.id, "pager"));
        finishBtn = (Button) findViewById(ResourceManager.getIdByName(getApplicationContext(), ResourceManager.id, "finish_btn"));
        promptTv = (TextView) findViewById(ResourceManager.getIdByName(getApplicationContext(), ResourceManager.id, "prompt_tv"));
        ivIndicatorLight = (ImageView) findViewById(R.id.iv_indicatorLight);
        // Sets the indicator's starting state, because the receiver only reacts to later
        // broadcasts.
        RemoteControlUtil.setConnState(this, ivIndicatorLight);
        mConnBroadcastReceiver = new CheckConnBroadcastReceiver(ivIndicatorLight);
        IntentFilter intentfilter = new IntentFilter();
        intentfilter.addAction("com.zalsatec.ykds.headset_plug");
        intentfilter.addAction("com.pelvilix.live.wifi_connect_state");
        registerReceiver(mConnBroadcastReceiver, intentfilter);
    }

    private void setListener() {
        finishBtn.setOnClickListener(this);
        findViewById(R.id.top_left).setOnClickListener(this);
    }

    /**
     * Remote types "100" and "7" get the adapter built from the single remote; every other type
     * gets the one-element list. getRcSBType must not return null here.
     */
    private void initisNormal() {
        getRemoteControls();
        if (mServerRC.getRcSBType().equals("100") || mServerRC.getRcSBType().equals("7")) {
            mControlFragmentPagerAdapter = new ControlFragmentPagerAdapter(this,
                    getSupportFragmentManager(), mServerRC);
        } else {
            mControlFragmentPagerAdapter = new ControlFragmentPagerAdapter(this,
                    getSupportFragmentManager(), mRemoteControlDevices);
        }
        mViewPager.setAdapter(mControlFragmentPagerAdapter);
    }

    /**
     * Builds the device list as a serializable anonymous ArrayList, reads mServerRC from the
     * intent and shows its name as the title.
     */
    public void getRemoteControls() {
        mRemoteControlDevices = new ArrayList<RemoteControl>() {
            private static final long serialVersionUID = 1L;
        };
        mServerRC = (RemoteControl) getIntent().getSerializableExtra("mRemoteControl");
        TextView top_text = (TextView) findViewById(R.id.top_center);
        top_text.setText(mServerRC.getRcName());
        Logger.e(TAG, "mServerRC:" + mServerRC);
        mRemoteControlDevices.add(mServerRC);
    }

    @Override
    protected void onDestroy() {
        // Unregisters the receiver registered in initWeight; skipping this would leak the
        // receiver.
        unregisterReceiver(mConnBroadcastReceiver);
        isStudy = false;
        Calvirio.instance().removeSdkListener(this);
        super.onDestroy();
    }

    @Override
    public Handler getHandler() {
        return mhandler;
    }

    @Override
    public void onBackPressed() {

        // super.onBackPressed is never called, so Back only opens the confirmation dialog, and
        // does nothing while isCanBack is false.
        if (isCanBack) {
            showFinishDlg();
        }


    }

    @Override
    public void onClick(View arg0) {
        switch (arg0.getId()) {
            case R.id.finish_btn://完成
                // The button has two roles. Unless its text is "complete" (for example "over"
                // during learning), a press only switches to status 0, which sets the text to
                // "complete" and stops learning. A press while it reads "complete" runs the save
                // flow below.
                if (!getString(R.string.complete).equals(finishBtn.getText().toString())) {
                    setIvStatus(0);
                } else {
                    // A stored bid of 0 is replaced with the intent's "bid" extra; an existing row
                    // (id not 0) is updated, otherwise a new row is saved.
                    UpLoadModel upLoadModel = LitePalUtils.getUploadModel(mServerRC);
                    if (upLoadModel.getBid() == 0) {
                        upLoadModel.setBid(getIntent().getIntExtra("bid", 0));
                    }

                    if (upLoadModel.getId() != 0) {
                        upLoadModel.update(upLoadModel.getId());
                    } else {
                        upLoadModel.save();
                    }
                    if (isStudying) {
                        stopLearn();
                    }


                    // A logged-out user with a connection type other than "ykwifi" skips
                    // uploading: all control screens close, and room naming opens only if
                    // "isSetRoom" was requested.
                    if (!Utility.isLogin(this) && !"ykwifi".equals(mServerRC.getConnType())) {
                        SysActivityManager.getScreenManager().popAllCtrActivity();
                        finish();
                        if (getIntent() != null) {
                            if (getIntent().getBooleanExtra("isSetRoom", false)) {
                                Intent intent = new Intent(this, SetRoomNameActivity.class);
                                intent.putExtra(Contants.SHOW_NAME, mServerRC);
                                Contants.isNeedRefresh = true;
                                intent.putExtra("RE_NAME_TYPE", SetRoomNameActivity.RE_NAME_TYPE_CREATE);
                                startActivity(intent);

                            }
                        }
                    } else {
                        // checkHasKey runs first and, when no key was learned, deletes the remote
                        // as a side effect; the screen then just closes, as it also does when
                        // there is no rcId.
                        if (checkHasKey() || mServerRC == null || TextUtils.isEmpty(mServerRC.getRcId())) {
                            SysActivityManager.getScreenManager().popAllCtrActivity();
                            finish();
                        } else {
                            // The device id used for the legacy upload comes from the first stored
                            // series key.
                            final List keys = LitePalUtils.getSeriesKvById(mServerRC.getRcId());
                            // Remotes with wifi_version above 10 need a study id: without one,
                            // check() obtains it before done(); otherwise done() runs directly.
                            if (mServerRC.getWifi_version() > 10) {
                                if (TextUtils.isEmpty(mServerRC.getStudy_id())) {
                                    check();
                                } else {
                                    done();
                                }
                            } else if (keys != null && keys.size() > 0) {
                                dialogUtils = new ProgressDialogUtils(this);
                                dialogUtils.setMessage(R.string.uploading);
                                dialogUtils.sendMessage(2);
                                // The upload runs off the UI thread, and its result is applied
                                // back on the UI thread; an empty result only shows a failure
                                // toast and leaves the screen open.
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        String result = UploadKeyUtils.upload(StudyActivity.this, ((UploadKey) keys.get(0)).getDevice_id(), mServerRC);
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                dialogUtils.dismissDlg();
                                                if (!TextUtils.isEmpty(result)) {
                                                    // The naming screen opens only when
                                                    // Utility.isJumpToShare approves for this remote and
                                                    // the diy flag; the sync toast and done2 follow
                                                    // either way.
                                                    if (Utility.isJumpToShare(mServerRC, isDiy, StudyActivity.this)) {
                                                        Intent intent = new Intent(StudyActivity.this, RemoteCtlNameActivity.class);
                                                        intent.putExtra("mRemoteControl", mServerRC);
                                                        intent.putExtra("title", getString(R.string.remote_optimize));
                                                        startActivity(intent);
                                                    }
                                                    toast(R.string.app_sync_success);
                                                    done2();
                                                } else {
                                                    toast(R.string.app_sync_failed);
                                                }
                                            }
                                        });
                                    }
                                }).start();
                            }
                        }
                    }
                }
                break;
            case R.id.top_left:
                showFinishDlg();
                break;
        }
    }

    /**
     * Only RF remotes with wifi_version above 10 upload here; every other remote goes straight to
     * done().
     */
    private void check() {
        if (mServerRC.getWifi_version() > 10 && mServerRC.isRf()) {
            dialogUtils = new ProgressDialogUtils(this);
            dialogUtils.setMessage(R.string.uploading);
            dialogUtils.sendMessage(2);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // The payload is the Base64 of "{}"; Base64.DEFAULT adds line breaks, which
                    // are stripped so that the value is a single line.
                    BaseR<StudyResult> stringBaseR = new YkanIRInterfaceImpl().uploadLearnRemote(mServerRC.getDeviceAddr(), mServerRC, Base64.encodeToString("{}".getBytes(), Base64.DEFAULT).replaceAll("\n", ""), "");
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dialogUtils.dismissDlg();
                            // The returned id becomes both the study id and the server id, and it
                            // is saved before done() so the remote is stored with it.
                            if (stringBaseR != null && stringBaseR.getData() != null) {
                                mServerRC.setStudy_id(stringBaseR.getData().getId());
                                mServerRC.setServerId(stringBaseR.getData().getId());
                                new BusinessRemoteControl(StudyActivity.this).updateRemoteControlByID(mServerRC);
                                done();
                            } else {
                                toast(R.string.app_sync_failed);
                            }

                        }
                    });

                }
            }).start();
        } else {
            done();
        }
    }

    /**
     * Finishes after a legacy upload: it opens room naming if requested, closes control screens
     * and stops learning on the first remote's driver. Exceptions there are ignored so that
     * finish() always runs.
     */
    private void done2() {
        if (getIntent() != null) {
            if (getIntent().getBooleanExtra("isSetRoom", false)) {
                Intent intent = new Intent(this, SetRoomNameActivity.class);
                intent.putExtra(Contants.SHOW_NAME, mServerRC);
                Contants.isNeedRefresh = true;
                intent.putExtra("RE_NAME_TYPE", SetRoomNameActivity.RE_NAME_TYPE_CREATE);
                startActivity(intent);
            }
        }
        SysActivityManager.getScreenManager().popAllCtrActivity();
        try {
            Devices devices = DeviceDriverManager.instanceDriverManager().getDevices(mRemoteControlDevices.get(0).getConnType());
            devices.learnStop();
        } catch (Exception e) {
        }
        finish();
    }

    /**
     * Runs in two phases. For an RF remote bound to the big device, while isNotifyDownload is
     * true, it starts the 60 s timer, shows progress and publishes the download code to topic
     * "down/" plus the device's did. onReceiveMsg then calls done() again on a "03" reply, with
     * the flag cleared.
     */
    private void done() {
        if (mServerRC.isRf() && mServerRC.isBindBigApple() && isNotifyDownload) {
            if (dialogUtils == null) {
                dialogUtils = new ProgressDialogUtils(this);
            }
            downTimer.start();
            dialogUtils.setMessage(R.string.download_to_big);
            dialogUtils.showDlg();
            BigAppleTreaty data = new BigAppleTreaty();
            // The download packet carries the server id as rid and the remote type.
            data.setRid(mServerRC.getServerId());
            data.setType(mServerRC.getRcSBType());
            String did = WANManager.instanceWANManager().getDid(mServerRC.getDeviceAddr());
            WANManager.instanceWANManager().publishMessage("down/" + did, data.getDownloadCode());//推送码库内容
        } else {
            // Second phase: the study id is appended as a rid and the remote is marked big before
            // it is saved, but only when a study id exists.
            if (mServerRC.isRf() && mServerRC.isBindBigApple() && !TextUtils.isEmpty(mServerRC.getStudy_id())) {
                mServerRC.appendRid(mServerRC.getStudy_id());
                mServerRC.appendBig();
                new BusinessRemoteControl(StudyActivity.this).updateRemoteControlByID(mServerRC);
            }
            if (getIntent() != null) {
                if (getIntent().getBooleanExtra("isSetRoom", false)) {
                    Intent intent = new Intent(this, SetRoomNameActivity.class);
                    intent.putExtra(Contants.SHOW_NAME, mServerRC);
                    Contants.isNeedRefresh = true;
                    intent.putExtra("RE_NAME_TYPE", SetRoomNameActivity.RE_NAME_TYPE_CREATE);
                    startActivity(intent);
                }
            }
            SysActivityManager.getScreenManager().popAllCtrActivity();
            try {
                // The sync and learnStop share one try block, so a failure in either is ignored
                // and finish() still runs.
                CalvirioDeviceData.sycCtrlDevice(StudyActivity.this, mServerRC);
                Devices devices = DeviceDriverManager.instanceDriverManager().getDevices(mRemoteControlDevices.get(0).getConnType());
                devices.learnStop();
            } catch (Exception e) {
            }
            finish();
        }
    }

    /**
     * Cancel does nothing. Confirm deletes key data written since firstInTime, then checkHasKey
     * removes the remote if no key is left; checkHasKey runs even when the deletion throws.
     */
    private void showFinishDlg() {
        DialogUtil.setTextSize(new AlertDialog.Builder(this).setMessage(R.string.is_exit_study)
                .setNegativeButton(R.string.cancel,
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                            }
                        })
                .setPositiveButton(R.string.app_confirm,
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface d, int which) {
                                try {
                                    BusinessRemoteControlData brc = new BusinessRemoteControlData(StudyActivity.this);
                                    brc.deleteKeyDateByTime(mServerRC, firstInTime);
                                    checkHasKey();
                                } catch (Exception e) {
                                    checkHasKey();
                                }

                                // Remotes opened with "isFrom433" are deleted on exit whether or
                                // not keys were learned.
                                if (getIntent().getBooleanExtra("isFrom433", false)) {
                                    deleteRemoteCtrl(mServerRC, mServerRC.getRcId());
                                }
                                SysActivityManager.getScreenManager().popAllCtrActivity();
                                // Unlike done() and done2(), this path null-checks the driver
                                // instead of catching exceptions.
                                Devices devices = DeviceDriverManager.instanceDriverManager().getDevices(mRemoteControlDevices.get(0).getConnType());
                                if (devices != null) {
                                    devices.learnStop();
                                }
                                finish();
                                d.dismiss();
                            }
                        })
                .show());
    }

    /**
     * Loads the remote's stored key data. An empty but non-null map means nothing was learned, so
     * the remote is deleted and true is returned; null data or no remote return false.
     */
    private boolean checkHasKey() {
        if (mServerRC != null) {
            ControlData cd = new ControlData(this);
            cd.initData(mServerRC);
            if (cd.getData() != null && cd.getData().size() == 0) {//没有学到任何键值 删除遥控器数据
                deleteRemoteCtrl(mServerRC, mServerRC.getRcId());//没有学到任何键值 删除遥控器数据
                return true;
            }
        }
        return false;
    }

    @Override
    public TextView getpromptTv() {
        return promptTv;
    }

    @Override
    public View getView(int id) {
        return findViewById(id);
    }

    @Override
    public void setControlUtil(ControlUtil controlUtil) {
        mControlUtil = controlUtil;
    }

    @Override
    public void setAirDeviceChange(boolean is) {
    }

    @Override
    public boolean getAirDeviceChange() {
        return false;
    }

    @Override
    public int getFragmentStatus() {
        // Reports a fixed status of 2 to the ICtrlActivitySupport caller.
        return 2;
    }

    /**
     * This method and the three after it forward to the fragment at the pager's current position,
     * and only a ControlFragment receives the call; any other fragment type is ignored.
     */
    public void stopAnim(int what) {
        Fragment fragment = mControlFragmentPagerAdapter.getItem(mViewPager.getCurrentItem());
        if (fragment instanceof ControlFragment) {
            ((ControlFragment) fragment).stopAnim(what, true);
        }
    }

    public void releaseMedia() {
        Fragment fragment = mControlFragmentPagerAdapter.getItem(mViewPager.getCurrentItem());
        if (fragment instanceof ControlFragment) {
            ((ControlFragment) fragment).releaseMedia();
        }
    }

    public void studyKey(String key) {
        Fragment fragment = mControlFragmentPagerAdapter.getItem(mViewPager.getCurrentItem());
        if (fragment instanceof ControlFragment) {
            ((ControlFragment) fragment).onStudyKey(key);
        }
    }

    private void stopLearn() {
        Fragment fragment = mControlFragmentPagerAdapter.getItem(mViewPager.getCurrentItem());
        if (fragment instanceof ControlFragment) {
            ((ControlFragment) fragment).stopLearn();
        }
    }

    /**
     * True only when the current page holds a YK433Fragment.
     */
    private boolean is433Fragment() {
        Fragment fragment = mControlFragmentPagerAdapter.getItem(mViewPager.getCurrentItem());
        if (fragment instanceof YK433Fragment) {
            return true;
        }
        return false;
    }

    /**
     * Goes through onBackPressed, so it also respects isCanBack.
     */
    public void clickLeft(View view) {
        onBackPressed();
    }

    public void clickRight(View view) {
        UiUtility.forwardWebViewAct(this, getString(R.string.help), HelpRequestUrl.HELP_YKCENTER_STUDY);
    }

    /**
     * Entry point for the LAN and WAN managers. Without a selected key, every code, even 1006, is
     * treated as a failure. The other codes mirror the handler's codes in showContent.
     */
    @Override
    public void onStudy(int i, Object o) {
        if (isFinishing()) {
            return;
        }
        if (mControlUtil == null || mControlUtil.getKeysData() == null || TextUtils.isEmpty(mControlUtil.getKeysData().getKey())) {
            onStudyFail();
            return;
        }
        switch (i) {
            case 1: {//蓝牙连接失败
                if (i == 5) {
                    UiUtility.showCustToast(StudyActivity.this, StudyActivity.this.getResources().getString(ResourceManager.getIdByName(getApplicationContext(), ResourceManager.string, "bluetooth_disconnect")));
                }
            }
            break;
            case 2: {//蓝牙接收到的数据
                changeBlueToothByte(o);
            }
            break;
            case 5: {//错误的学习数据
                if ((String) o != null) {
                    UiUtility.showToast(getApplicationContext(), R.string.key_no_data);
                }
            }
            break;
            case 255: {//拒绝学习
                onStudyFail();
            }
            break;
            case 1006: {//准备学习
                onStudying();
            }
            break;
            case 1003: {
                onStudyFail();
            }
            break;
            case 1002:
            case 0: {//处理学习成功的数据
                // ReceiveData supplies its own zip value, used both when saving and as the
                // algorithm type. This branch returns before the key reset below, so the selected
                // key remains set.
                if (o instanceof ReceiveData) {
                    ReceiveData data = (ReceiveData) o;
                    String saveId = mControlUtil.getKeysData().getKey();
                    RemoteControlData rc_data = RemoteControlUtil.getRCDataByKeyAndValue(saveId, CtrlContants.dataByte);
                    RemoteControlUtil.saveData(StudyActivity.this, saveId, mServerRC, data.getZip());
                    rc_data.setAlgorithmType(data.getZip());
                    mControlUtil.getControlData().getData().put(saveId, rc_data);
                    Logger.e(TAG, "cmp_key:" + saveId);
                    onStudySuc(mControlUtil.getKeysData().getKey());
                    return;
                } else {
                    String saveId = mControlUtil.getKeysData().getKey();
                    // Without ReceiveData, success needs a non-empty global dataByte and is stored
                    // as algorithm type 2; an empty value counts as failure.
                    if (!TextUtils.isEmpty(CtrlContants.dataByte)) {
                        RemoteControlData rc_data = RemoteControlUtil.getRCDataByKeyAndValue(saveId, CtrlContants.dataByte);
                        RemoteControlUtil.saveData(StudyActivity.this, saveId, mServerRC);
                        rc_data.setAlgorithmType(2);
                        mControlUtil.getControlData().getData().put(saveId, rc_data);
                        Logger.e(TAG, "cmp_key:" + saveId);
                        onStudySuc(saveId);
                    } else {
                        onStudyFail();
                    }
                }
            }
            break;
        }
        // Clears the selected key after a final result, so a later result that arrives without a
        // new selection fails at the check above.
        if (i != 1006 && i != 2) {
            mControlUtil.getKeysData().setKey("");
        }
    }

    /**
     * Always posts to the UI thread. Status 0 sets the button to "complete" and stops learning,
     * status 1 shows study_f aligned to the end, status 2 shows study_ctrl centered, and status 3
     * shows study_f and sets the button to "over". Other values do nothing.
     */
    public void setIvStatus(final int status) {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                switch (status) {
                    case 0:
                        finishBtn.setText(R.string.complete);
                        promptTv.setText(R.string.long_press_learning_state);
                        stopLearn();
                        break;
                    case 1:
                        ((ImageView) findViewById(R.id.ivb2)).setImageResource(R.mipmap.study_f);
                        ((ImageView) findViewById(R.id.ivb2)).setScaleType(ImageView.ScaleType.FIT_END);
                        break;
                    case 2:
                        ((ImageView) findViewById(R.id.ivb2)).setImageResource(R.mipmap.study_ctrl);
                        ((ImageView) findViewById(R.id.ivb2)).setScaleType(ImageView.ScaleType.FIT_CENTER);
                        break;
                    case 3:
                        finishBtn.setText(R.string.over);
                        ((ImageView) findViewById(R.id.ivb2)).setImageResource(R.mipmap.study_f);
                        ((ImageView) findViewById(R.id.ivb2)).setScaleType(ImageView.ScaleType.FIT_END);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    public void onStudying() {
        // The flag is set before the finishing check, so it changes even when the UI update is
        // skipped.
        isStudying = true;
        if (isFinishing()) {
            return;
        }
        // Sets the button to "over", so the next press only resets to status 0 instead of saving.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                promptTv.setText(R.string.device_learning);
                finishBtn.setText(R.string.over);
                setIvStatus(2);
                stopAnim(0);
                stopLearn();
                isCanBack = true;
            }
        });
    }

    /**
     * On success the button reads "complete", so the next press saves, and studyKey tells the
     * fragment which key k was learned.
     */
    public void onStudySuc(final String k) {
        isStudying = false;
        if (isFinishing()) {
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                promptTv.setText(R.string.successful_learn);
                finishBtn.setText(R.string.complete);
                setIvStatus(1);
                stopAnim(1);
                isCanBack = true;
                studyKey(k);

            }
        });
    }

    /**
     * The button keeps its text; setIvStatus(3) sets it to "over", so the next press first resets
     * to status 0.
     */
    public void onStudyFail() {
        isStudying = false;
        if (isFinishing()) {
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                stopLearn();
                promptTv.setText(R.string.failure_learn);
                setIvStatus(3);
                stopAnim(0);
                isCanBack = true;
            }
        });
    }

    /**
     * The SDK may call from any thread, so the whole body runs on the UI thread.
     */
    @Override
    public void onReceiveMsg(MsgType msgType, YkMessage ykMessage) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (msgType == MsgType.StudySuccess && isStudy) {
                    if (ykMessage != null && ykMessage.getData() != null) {
                        if (ykMessage.getData() instanceof RemoteControl) {
                            RemoteControl rs = (RemoteControl) ykMessage.getData();
                            // rs.getStudy_id() must not be null; a different id replaces both the
                            // study id and the server id, and the remote is saved with command
                            // type "3".
                            if (!rs.getStudy_id().equals(mServerRC.getStudy_id())) {
                                mServerRC.setStudy_id(rs.getStudy_id());
                                mServerRC.setServerId(rs.getStudy_id());
                                mServerRC.setRc_command_type("3");
                                new BusinessRemoteControl(StudyActivity.this).updateRemoteControlByID(mServerRC);
                            }
                        }
                    }
                } else if (msgType == MsgType.LearnResult && isStudy) {
                    if (msgType == MsgType.LearnResult && ykMessage.getData() instanceof LearnResult) {
                        LearnResult learnResult = (LearnResult) ykMessage.getData();
                        // Only a LearnResult whose message is "timeout" ends learning as a
                        // failure; other results are ignored.
                        if ("timeout".equals(learnResult.getMessage())) {
                            onStudyFail();
                        }
                    }
                } else if (msgType == MsgType.DownloadCode && mServerRC != null && !TextUtils.isEmpty(mServerRC.getDeviceAddr())) {
                    DeviceResult drs = (DeviceResult) ykMessage.getData();
                    // Replies are matched to this remote by MAC address, so replies for other
                    // devices are ignored.
                    if (drs != null && mServerRC.getDeviceAddr().equals(drs.getMac())) {
                        int code = -1;
                        String msg = "";
                        // The reply code maps to an index: "00" maps to 0, "01" to 1, "03" to 2,
                        // "04" to 3, "06" to 4 and "07" to 5, and any other code maps to -1, which
                        // does nothing.
                        switch (drs.getCode()) {
                            case "00":
                                code = 0;
                                break;
                            case "01":
                                code = 1;
                                break;
                            case "03":
                                code = 2;
                                break;
                            case "04":
                                code = 3;
                                break;
                            case "06":
                                code = 4;
                                break;
                            case "07":
                                code = 5;
                                break;
                        }
                        switch (code) {
                            case 0:
                                msg = getString(R.string.dl_code_fail00);
                                break;
                            case 1://ok
                                // Index 1 is a progress acknowledgement, so the timer keeps
                                // running.
                                break;
                            case 2:
                                // "03" completes the download: the flag is cleared first so that
                                // the nested done() takes its finishing branch instead of
                                // publishing again.
                                isNotifyDownload = false;
                                downTimer.cancel();
                                dialogUtils.dismissDlg();
                                done();
                                break;
                            case 3:
                                msg = getString(R.string.dl_code_fail04);
                                break;
                            case 4:
                                msg = getString(R.string.dl_code_fail06);
                                break;
                            case 5:
                                msg = getString(R.string.dl_code_fail07);
                                break;
                        }
                        // Only failure indexes 0, 3, 4 and 5 set a message; these delete the
                        // remote and show a dialog that closes every control screen.
                        if (!TextUtils.isEmpty(msg)) {
                            deleteYkRc(mServerRC);
                            DialogUtil.createDefDlg(StudyActivity.this, "", msg, new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface arg0, int arg1) {
                                    dialogUtils.dismissDlg();
                                    SysActivityManager.getScreenManager().popAllCtrActivity();
                                    StudyActivity.this.finish();

                                }
                            }, false);
                        }
                    }
                }
            }
        });
    }
}
