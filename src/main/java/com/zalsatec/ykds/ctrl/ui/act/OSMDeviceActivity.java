/*
 * Runs a step-by-step match of candidate remote controls for one brand and saves the control the
 * user confirms. Three background requests run in a fixed chain through one Handler. The candidate
 * list builds osmManager, a finished match is uploaded, and model parameters are fetched unless
 * the business-version shortcut applies; exit() then stores the control and opens the main control
 * screen. Between requests, each candidate is the single page of a ViewPager, its fragment
 * animates the key to try, and the yes/no buttons appear only after the fragment calls
 * clickCallBack. osmManager, currRemoteControl and clickNumber are shared by the handler and the
 * click code.
 */
package com.zalsatec.ykds.ctrl.ui.act;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.common.Contants;
import com.common.HelpRequestUrl;
import com.common.IrControlMainActivity;
import com.common.RotationFragmentActivity;
import com.common.Utility;
import com.gizwits.gizwifisdk.api.GizWifiDevice;
import com.gizwits.gizwifisdk.enumration.GizWifiErrorCode;
import com.norvelor.live.R;
import com.norvelor.live.utils.YKanDataUtils;
import com.zalsatec.ykds.ctrl.db.LitePalUtils;
import com.zalsatec.ykds.ctrl.driver.DeviceDriverManager;
import com.zalsatec.ykds.ctrl.driver.Devices;
import com.zalsatec.ykds.ctrl.driver.DriverWifi;
import com.zalsatec.ykds.ctrl.driver.bluetooth.BluetoothControlHandler;
import com.zalsatec.ykds.ctrl.driver.service.ControlUtil;
import com.zalsatec.ykds.ctrl.driver.service.RemoteControlUtil;
import com.zalsatec.ykds.ctrl.iclass.ICtrlActivitySupport;
import com.zalsatec.ykds.ctrl.iclass.OSMClickCallBack;
import com.zalsatec.ykds.ctrl.model.BrandnameRemoteControl;
import com.zalsatec.ykds.ctrl.model.ModelParams;
import com.zalsatec.ykds.ctrl.model.RemoteControl;
import com.zalsatec.ykds.ctrl.model.Results;
import com.zalsatec.ykds.ctrl.model.UpLoadModel;
import com.zalsatec.ykds.ctrl.osm.OSMCtrlRequestParams;
import com.zalsatec.ykds.ctrl.osm.OSMDownloadThread;
import com.zalsatec.ykds.ctrl.osm.OSMManager;
import com.zalsatec.ykds.ctrl.osm.OSMResult;
import com.zalsatec.ykds.ctrl.receiver.CheckConnBroadcastReceiver;
import com.zalsatec.ykds.ctrl.ui.fragment.ControlFragment;
import com.zalsatec.ykds.ctrl.ui.fragment.ControlFragmentPagerAdapter;
import com.zalsatec.ykds.ctrl.ui.view.ReNameDialog;
import com.zalsatec.ykds.ctrl.utils.ShowModelUtils;
import com.zalsatec.ykds.ctrl.wifi.WifiConfigManager;
import com.zalsatec.ykds.sys.SysActivityManager;
import com.zalsatec.ykds.sys.utils.Logger;
import com.zalsatec.ykds.sys.utils.ProgressDialogUtils;
import com.zalsatec.ykds.sys.utils.ResourceManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Also serves as the ICtrlActivitySupport host for the pager fragments and as the OSMClickCallBack
 * they report to; several of those interface methods return fixed values or do nothing.
 */
public class OSMDeviceActivity extends RotationFragmentActivity implements ICtrlActivitySupport, View.OnClickListener, ReNameDialog.CallBackDialog, OSMClickCallBack {
    private String TAG = OSMDeviceActivity.class.getSimpleName();

    private ViewPager mViewPager;
    private ControlFragmentPagerAdapter mControlFragmentPagerAdapter;
    private List<RemoteControl> mRemoteControlDevices;
    private TextView promptTv;
    private CheckConnBroadcastReceiver mConnBroadcastReceiver;
    private Results brandResult = null;
    private ImageView ivIndicatorLight;
    private List<RemoteControl> controls;
    private OSMManager osmManager;
    /**
     * Starts at 2, but initData replaces it with the stored device_type; it picks key names in
     * getText and is sent with every request.
     */
    private int typeId = 2;
    /**
     * Created on the first DOWNLOAD_START message and then reused by every later request to show
     * and hide one progress dialog.
     */
    private ProgressDialogUtils dialogUtils = null;
    private Button no;
    private Button yes;
    /**
     * The candidate on screen; it stays null until the candidate list arrives, so checkConnected
     * does nothing before that.
     */
    private RemoteControl currRemoteControl;
    /**
     * One-based position of the current candidate in the tvNumber label; each yes or no click adds
     * one, and matched_again resets it to 1.
     */
    private int clickNumber = 1;
    private TextView tvNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.yk_ctrl_act_osm);
        SysActivityManager.getScreenManager().pushCtrActivity(this);
        // 获取传来的值
        initData();
        // 初始化UI
        initView();
        // First request: loads the candidate list. Its result arrives as case DOWNLOAD_FNAME and builds
        // osmManager.
        OSMCtrlRequestParams requestParams = new OSMCtrlRequestParams(OSMCtrlRequestParams.DOWNLOAD_FNAME, typeId, brandResult, null, null);
        OSMDownloadThread downloadThread = new OSMDownloadThread(getApplicationContext(), handler, requestParams);
        downloadThread.start();
    }

    private void initData() {
        brandResult = (Results) getIntent().getSerializableExtra("brandResult");
        // Integer.parseInt throws NumberFormatException if the stored device_type is not a number,
        // so a numeric value must be stored before this screen opens.
        typeId = Integer.parseInt(YKanDataUtils.getKeyStrValue(this, "device_type"));
    }

    @Override
    protected void onResume() {
        super.onResume();
        Utility.onResume(this);
        checkConnected();
    }

    private void checkConnected() {
        if (currRemoteControl != null) {
            final Devices devices = DeviceDriverManager.instanceDriverManager(this).getCurrDeviceDriver(currRemoteControl);
            if (devices != null && devices instanceof DriverWifi) {
                // Only a Wi-Fi driver with connection status 0 gets a device-load callback; other
                // drivers and connected ones are left as they are.
                if (devices.getConnStatus() == 0) {
                    WifiConfigManager.instanceWifiConfigManager().setLoadDeviceCallBack(new WifiConfigManager.LoadDeviceCallBack() {
                        @Override
                        public void loadCallBack(GizWifiErrorCode result, List<GizWifiDevice> deviceList) {
                            // With a non-empty list, the first device's MAC address is attached to
                            // the driver and its status is set to 1; a null or empty list changes
                            // nothing.
                            if (deviceList != null && deviceList.size() > 0) {
                                DriverWifi driverWifi = (DriverWifi) devices;
                                if (driverWifi != null) {
                                    driverWifi.setCustObj(deviceList.get(0).getMacAddress());
                                    driverWifi.setConnStatus(1);
                                }
                            }
                        }
                    });
                }
            }
        }
    }

    @Override
    protected void onPause() {
        Utility.onPause(this);
        super.onPause();
    }

    /**
     * 初始化UI
     */
    private void initView() {
        mViewPager = (ViewPager) findViewById(R.id.pager);

        ivIndicatorLight = (ImageView) findViewById(R.id.iv_indicatorLight);
        RemoteControlUtil.setConnState(this, ivIndicatorLight);
        // 初始化头部
        ((TextView) findViewById(R.id.top_center)).setText("");
        promptTv = (TextView) findViewById(R.id.prompt_tv);
        findViewById(R.id.top_right).setVisibility(View.GONE);
        yes = (Button) findViewById(R.id.btn_yes);
        no = (Button) findViewById(R.id.btn_no);
        tvNumber = (TextView) findViewById(R.id.tv_number);
        RemoteControlUtil.setConnState(this, ivIndicatorLight);
        // 注册连接状态广播
        mConnBroadcastReceiver = new CheckConnBroadcastReceiver(ivIndicatorLight);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.zalsatec.ykds.headset_plug");
        filter.addAction("com.pelvilix.live.wifi_connect_state");
        // Registered here and unregistered in onDestroy, so the two calls must stay paired; the
        // receiver is given ivIndicatorLight for both actions.
        registerReceiver(mConnBroadcastReceiver, filter);

    }

    private void initisNormal() {
        // Needs osmManager to exist. It takes the first candidate from createMatchMap, then builds
        // the adapter over the one-element list so the pager shows that candidate.
        setRemoteControls(osmManager.createMatchMap());
        mControlFragmentPagerAdapter = new ControlFragmentPagerAdapter(this, getSupportFragmentManager(), mRemoteControlDevices);
        mViewPager.setAdapter(mControlFragmentPagerAdapter);
        findViewById(R.id.showcontrol).setVisibility(View.VISIBLE);
        startAnim();
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(mConnBroadcastReceiver);
        super.onDestroy();
    }

    /**
     * Chinese builds look the key label up by typeId; other languages capitalise the model name.
     * The label 电源 is then replaced by 开或关 in either case.
     */
    private String getText(String modelName) {
        String txt = "";
        if (Contants.APP_LANGUAGE.contains("zh")) {
            txt = RemoteControlUtil.getKeyCH(typeId, modelName);
        } else {
            txt = captureName(modelName);
        }

        if ("电源".equals(txt)) {
            txt = "开或关";
        }

        return txt;
    }

    /**
     * Upper-cases the first character with Locale.CHINA, so remote becomes Remote; name must hold
     * at least one character.
     */
    private String captureName(String name) {
        name = name.substring(0, 1).toUpperCase(Locale.CHINA) + name.substring(1);
        return name;
    }

    /**
     * Created on the main thread, so each OSMDownloadThread's messages are handled here on the UI
     * thread, where views and osmManager may be touched.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case OSMCtrlRequestParams.DOWNLOAD_EXCEPTION:
                    // A failed request only hides the progress dialog; the match state stays as it
                    // was.
                    dialogUtils.sendMessage(-1);
                    break;
                case OSMCtrlRequestParams.DOWNLOAD_START: // 加载
                    if (dialogUtils == null) {
                        dialogUtils = new ProgressDialogUtils(OSMDeviceActivity.this);
                    }
                    dialogUtils.sendMessage(1);
                    break;

                case OSMCtrlRequestParams.DOWNLOAD_FNAME: // 加载成功
                    BrandnameRemoteControl brandnameRemoteControl = (BrandnameRemoteControl) msg.obj;
                    controls = brandnameRemoteControl.getResults();
                    osmManager = new OSMManager(controls);
                    initisNormal();
                    // 隐藏加载.
                    dialogUtils.sendMessage(-1);
                    break;
                case OSMCtrlRequestParams.DOWNLOAD_NULL:
                    // When arg1 is DOWNLOAD_MODELPARAMS the match is still finished with the current control. Any
                    // other failure only hides the progress dialog and leaves the user on this
                    // screen.
                    if (msg.arg1 == OSMCtrlRequestParams.DOWNLOAD_MODELPARAMS) {
                        exit(osmManager.getMatchResult().getControl());
                    }
                    // 隐藏加载.
                    dialogUtils.sendMessage(-1);
                    break;
                case OSMCtrlRequestParams.DOWNLOAD_DETAILS:
                    RemoteControl remoteControl = (RemoteControl) msg.obj;
                    // rcId is read from the returned control before that control replaces the one
                    // in the match result; it is then sent with the model-parameter request.
                    String rcId = ShowModelUtils.getenterid(remoteControl);
                    osmManager.getMatchResult().setControl(remoteControl);
                    saveStatus(remoteControl);
                    // In the business version, any typeId other than 1 skips the model-parameter
                    // request, and the control is saved at once.
                    if (Utility.isBusinessVersion(OSMDeviceActivity.this) && typeId != 1) {
                        dialogUtils.sendMessage(-1);
                        exit(osmManager.getMatchResult().getControl());
                        return;
                    }
                    // Second upload, sent with the rcId taken from the returned control. Its reply
                    // comes back as case DOWNLOAD_MODELPARAMS, which stores the model parameters and exits.
                    OSMCtrlRequestParams upRequestParams = new OSMCtrlRequestParams(OSMCtrlRequestParams.DOWNLOAD_MODELPARAMS, typeId, brandResult, osmManager.getMatchResult(), rcId);
                    OSMDownloadThread downloadThread2 = new OSMDownloadThread(getApplicationContext(), handler, upRequestParams);
                    downloadThread2.start();
                    break;
                case OSMCtrlRequestParams.DOWNLOAD_MODELPARAMS:
                    HashMap<String, String> params = (HashMap<String, String>) msg.obj;
                    // enterid comes from the control stored in DOWNLOAD_DETAILS; it selects which
                    // entries of the returned map become standard model parameters and are saved.
                    String enterid = ShowModelUtils.getenterid(osmManager.getMatchResult().getControl());
                    List<ModelParams> modelParamsList2 = ShowModelUtils.getStandardModel(OSMDeviceActivity.this,
                            ShowModelUtils.getModelParams(enterid, params));
                    ShowModelUtils.setModelParams(OSMDeviceActivity.this, enterid, modelParamsList2);
                    dialogUtils.sendMessage(-1);
                    exit(osmManager.getMatchResult().getControl());
                    break;
            }
        }
    };

    @Override
    public void onBackPressed() {

        // Leaves the screen directly, and no match result is saved.
        finish();
    }

    public void setRemoteControls(OSMResult osmResult) {
        if (mRemoteControlDevices == null) {
            mRemoteControlDevices = new ArrayList<RemoteControl>();
        }
        currRemoteControl = osmResult.getControl();
        // The candidate gets the placeholder id "temp" before it goes into the pager. The real id
        // only comes from the control delivered in case DOWNLOAD_DETAILS.
        currRemoteControl.setRcId("temp");// 必须设一个id
        currRemoteControl.setConnType(YKanDataUtils.getKeyStrValue(getApplicationContext(), "device_connect_type"));// 把连接方式赋给遥控器类型
        mRemoteControlDevices.clear();
        mRemoteControlDevices.add(currRemoteControl);
        Logger.d(TAG, "error:" + currRemoteControl);
        ((TextView) findViewById(R.id.top_center)).setText(currRemoteControl.getRcName().replace("@", "").replace("\n", " ") + getModel(currRemoteControl));
        // The candidate's type code is mapped by getTypeName to a string resource name, and that
        // text fills the matching_state_default prompt.
        int id = ResourceManager.getIdByName(getApplicationContext(), ResourceManager.string, getTypeName(currRemoteControl.getRcSBType()));
        String controlName = getResources().getString(id);
        promptTv.setText(getResources().getString(R.string.matching_state_default, controlName));
        // The label is clickNumber over getTotal() + clickNumber - 1; with clickNumber 1 and
        // getTotal() 5 it reads 1/5, and with clickNumber 3 and getTotal() 3 it reads 3/5.
        tvNumber.setText(clickNumber + "/" + (osmManager.getTotal() + clickNumber - 1));
        // Yes and no stay hidden until the fragment reports through clickCallBack.
        showFeed(View.INVISIBLE);
    }

    public String getTypeName(String str) {
        // Each entry of the yk_ctrl_type array is read as prefix,name, and the first entry that
        // starts with str gives its second field: str 2 with entry 2,tv gives tv. The match is by
        // prefix, so an earlier entry beginning 21 would also match 2; no match returns an empty
        // string.
        List<String> params = Arrays.asList(getResources().getStringArray(ResourceManager.getIdByName(getApplicationContext(), ResourceManager.array, "yk_ctrl_type")));
        for (int i = 0; i < params.size(); i++) {
            if (params.get(i).startsWith(String.valueOf(str))) {
                str = params.get(i).split(",")[1];
                Logger.e(TAG, "type:" + str);
                return str;
            }
        }
        return "";
    }

    @Override
    public Handler getHandler() {
        // Each call builds a new BluetoothControlHandler bound to this activity.
        return new BluetoothControlHandler(this);
    }

    @Override
    public int getFragmentStatus() {
        return 3;
    }

    @Override
    public boolean getAirDeviceChange() {
        return false;
    }

    @Override
    public void setAirDeviceChange(boolean isAirDeviceChang) {
    }

    @Override
    public TextView getpromptTv() {
        return promptTv;
    }

    @Override
    public View getView(int resId) {
        return findViewById(resId);
    }

    @Override
    public void setControlUtil(ControlUtil controlUtil) {
    }

    public void saveStatus(RemoteControl remoteControl) {
        // Acts only on the page the pager shows, and only when the adapter returns a
        // ControlFragment; otherwise the status is not saved.
        Fragment fragment = mControlFragmentPagerAdapter.getItem(mViewPager.getCurrentItem());
        if (fragment instanceof ControlFragment) {
            ControlFragment controlFragment = (ControlFragment) fragment;
            controlFragment.saveStatus(remoteControl);
        }
    }

    public void stopAnim(int rId) {
        // Same lookup as saveStatus; the current fragment's animation is stopped with the given id
        // and false.
        Fragment fragment = mControlFragmentPagerAdapter.getItem(mViewPager.getCurrentItem());
        if (fragment instanceof ControlFragment) {
            ControlFragment controlFragment = (ControlFragment) fragment;
            controlFragment.stopAnim(rId, false);
        }
    }

    public void startAnim() {
        Fragment fragment = mControlFragmentPagerAdapter.getItem(mViewPager.getCurrentItem());
        if (fragment instanceof ControlFragment) {
            ControlFragment controlFragment = (ControlFragment) fragment;
            // Passes this activity as the OSMClickCallBack, which is how clickCallBack gets called
            // for the current match result.
            controlFragment.startOSMAnim(osmManager.getMatchResult(), this);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.btn_no:
                clickNumber++;
                stopAnim(0);
                // An empty result means nothing is left to try: the control panel is hidden and
                // the matched_feedback view is shown instead.
                OSMResult noMatchResult = osmManager.moveToNextGroup();
                if (Utility.isEmpty(noMatchResult)) {
                    findViewById(R.id.showcontrol).setVisibility(View.INVISIBLE);
                    findViewById(R.id.matched_feedback).setVisibility(View.VISIBLE);
                    return;
                }

                // indexStep -1 marks a finished match; the display name is built as in the title
                // and passed to callBack, which starts the upload.
                if (noMatchResult.getIndexStep() == -1) {

                    callBack(noMatchResult.getControl().getRcName().replace("@", "").replace("\n", " ") + getModel(noMatchResult.getControl()));
                    return;
                }
                setRemoteControls(noMatchResult);
                // The pager is refreshed after the list is replaced, so the fragment shows the new
                // candidate before its animation starts.
                mControlFragmentPagerAdapter.notifyDataSetChanged();
                startAnim();
                break;
            case R.id.btn_yes:
                clickNumber++;
                stopAnim(0);
                OSMResult osmResult = osmManager.getDataByYes();
                // Unlike the no branch, an empty result here leaves the screen unchanged.
                if (Utility.isEmpty(osmResult)) {
                    return;
                }
                if (osmResult.getIndexStep() == -1) {
                    callBack(osmResult.getControl().getRcName().replace("@", "").replace("\n", " ") + getModel(osmResult.getControl()));
                    return;
                }
                setRemoteControls(osmResult);
                mControlFragmentPagerAdapter.notifyDataSetChanged();
                startAnim();
                break;
            case R.id.matched_again:
                // Restarts from the first candidate: the counter and the manager are reset before
                // createMatchMap is called again.
                clickNumber = 1;
                osmManager.resetMatched();
                setRemoteControls(osmManager.createMatchMap());
                startAnim();
                findViewById(R.id.showcontrol).setVisibility(View.VISIBLE);
                findViewById(R.id.matched_feedback).setVisibility(View.GONE);
                break;
            case R.id.matched_step:
                stepMatched();
                break;
            case R.id.feedback:
                Utility.openQQClient(this, HelpRequestUrl.FEEDBACK, true);
                break;
        }
    }

    /**
     * Takes a View so it can act as a click handler; it only passes control to onBackPressed.
     */
    public void clickLeft(View v) {
        onBackPressed();
    }

    /**
     * Takes a View so it can act as a click handler; it opens the automatic matching screen.
     */
    public void clickRight(View v) {
        stepMatched();
    }

    @Override
    public void callBack(String str) {
        // The display name is stored before the upload starts. The upload reply is handled as case
        // DOWNLOAD_DETAILS.
        YKanDataUtils.setKeyValue(getApplicationContext(), "device_name", str);
        // Sends the whole current match result without an rcId; the one used later is read from
        // the control in the reply.
        OSMCtrlRequestParams upRequestParams = new OSMCtrlRequestParams(OSMCtrlRequestParams.DOWNLOAD_DETAILS, typeId, brandResult, osmManager.getMatchResult(), null);
        OSMDownloadThread downloadThread = new OSMDownloadThread(getApplicationContext(), handler, upRequestParams);
        downloadThread.start();
    }

    /**
     * Prefers rcModel and falls back to rcSBModel, each with a leading dash; if both are empty, an
     * empty string is returned.
     */
    private String getModel(RemoteControl rc) {
        String rcModel = rc.getRcModel();
        String str = rc.getRcSBModel();
        if (!Utility.isEmpty(rcModel)) {
            return "-" + rcModel;
        } else if (!Utility.isEmpty(str)) {
            return "-" + str;
        }
        return "";
    }

    private void exit(RemoteControl control) {
        // Saves an upload record that holds the control's server id and the brand's bid. It then
        // clears the provider and stores the control's rcId as the current device.
        UpLoadModel uploadModel = LitePalUtils.getUploadModel(control);
        uploadModel.setRc_id(control.getServerId());
        uploadModel.setBid(brandResult.getBid());
        uploadModel.save();
        YKanDataUtils.provider(OSMDeviceActivity.this, null);
        YKanDataUtils.stroedeviceId(control.getRcId(), this);
        // Pops all control activities before opening IrControlMainActivity with the rcId; onCreate
        // pushed this one too, so it is included.
        SysActivityManager.getScreenManager().popAllCtrActivity();
        Intent intent = new Intent(this, IrControlMainActivity.class);
        intent.putExtra("rcId", control.getRcId());
        Logger.e(TAG, "mRemoteControl:" + control);
        startActivity(intent);
        Toast.makeText(this, getString(R.string.create_success), Toast.LENGTH_SHORT).show();
        finish();
    }

    @Override
    public void clickCallBack(Object o) {
        Logger.d(TAG, "clickCallBack");
        showFeed(View.VISIBLE);
        // The prompt becomes the tip of the match result's current code, followed by the
        // and_click_yes text.
        promptTv.setText(osmManager.getMatchResult().getCode().getTip() + getResources().getString(R.string.and_click_yes));
    }

    private void showFeed(int visibility) {
        yes.setVisibility(visibility);
        no.setVisibility(visibility);
    }

    private void stepMatched() {
        // Hands the same brand to AutoMatchDeviceActivity; this screen is not finished and stays
        // underneath.
        Intent intent = new Intent(this, AutoMatchDeviceActivity.class);
        intent.putExtra("brandResult", brandResult);
        startActivity(intent);
    }
}
