/*
 * Lets the user enter the password for the phone's current Wi-Fi and then provisions a smart
 * device onto that network. There are two paths: a soft-AP setup through the Calvirio SDK, used
 * for model "YKK-1013" until it has failed twice, and an Esptouch smart-config run on the inner
 * AsyncTask. Results arrive from three sources: the Esptouch listener, the SDK messages in
 * onReceiveMsg, and the device search in loadCallBack, which matches the saved deviceMac. Each of
 * these ends in stopConfig, either binding the device and moving on or showing the retry panel. A
 * 90-second countdown drives the progress text, and a broadcast receiver keeps the SSID and BSSID
 * in step with the live connection.
 */
package com.common;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.espressif.iot.esptouch.EsptouchTask;
import com.esptouch.IEsptouchListener;
import com.esptouch.IEsptouchResult;
import com.esptouch.IEsptouchTask;
import com.esptouch.util.ByteUtil;
import com.esptouch.util.TouchNetUtil;
import com.gizwits.gizwifisdk.api.GizWifiDevice;
import com.gizwits.gizwifisdk.enumration.GizWifiErrorCode;
import com.gizwits.opensource.appkit.CommonModule.GosBaseActivity;
import com.gizwits.opensource.appkit.utils.NetUtils;
import com.google.gson.Gson;
import com.orhanobut.hawk.Hawk;
import com.norvelor.live.R;
import com.norvelor.live.activity.DevicesActivity;
import com.norvelor.live.utils.AppManager;
import com.norvelor.live.utils.DataUtils;
import com.norvelor.live.utils.DialogUtil;
import com.norvelor.live.utils.YKanDataUtils;
import com.dorlavex.yaokansdk.callback.CalvirioSDKListener;
import com.dorlavex.yaokansdk.manager.LANManager;
import com.dorlavex.yaokansdk.manager.LanService;
import com.dorlavex.yaokansdk.manager.WANManager;
import com.dorlavex.yaokansdk.manager.Calvirio;
import com.dorlavex.yaokansdk.model.SmartConfigResult;
import com.dorlavex.yaokansdk.model.SoftApConfigResult;
import com.dorlavex.yaokansdk.model.YkDevice;
import com.dorlavex.yaokansdk.model.YkMessage;
import com.dorlavex.yaokansdk.model.e.MsgType;
import com.zalsatec.ykds.ctrl.driver.service.RemoteControlUtil;
import com.zalsatec.ykds.ctrl.model.AllConType;
import com.zalsatec.ykds.ctrl.model.SycDevice;
import com.zalsatec.ykds.ctrl.ui.act.ProductListActivity;
import com.zalsatec.ykds.ctrl.ui.act.SelectDeviceTypeActivity;
import com.zalsatec.ykds.ctrl.utils.AllConTypeUtil;
import com.zalsatec.ykds.ctrl.wifi.WifiConfigManager;
import com.zalsatec.ykds.sys.utils.Logger;
import com.zalsatec.ykds.sys.utils.UiUtility;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Acts as its own click handler, as the WifiConfigManager device-search callback and as the
 * Calvirio SDK message listener, so every result lands on this instance.
 */
public class WifiConfigActivity extends GosBaseActivity implements View.OnClickListener, WifiConfigManager.LoadDeviceCallBack, CalvirioSDKListener {

    private Button helpBtn;
    private Button finish;
    private Button buyBtn;
    private Button addBtn;
    private TextView cbLaws;
    private TextView etSSID;
    private EditText etPsw;

    /**
     * Read from the "fromMenu" intent extra; after a successful bind it selects the branch that
     * shows a success dialog and closes this screen.
     */
    private boolean fromMenu = false;
    private WifiConfigManager wifiConfigManager;

    /**
     * Set when the activity is launched with ACTION_VIEW; after a successful bind this sends the
     * user to DevicesActivity with the back stack above it cleared.
     */
    private boolean fromBrower = false;

    private LinearLayout wifill;


    private RotateAnimation animation;
    private ImageView ivRadar;
    private ImageView ivYkcenter;
    private TextView tvFind;

    /**
     * Used only by showTimer2 together with mTimerTask; the live progress and timeout come from
     * the CountDownTimer below.
     */
    Timer mTimer;
    /**
     * Progress and timeout countdown; when it finishes it calls stopConfig(false).
     */
    CountDownTimer timer;
    /**
     * Started by waitRegister once Esptouch reports a device; its ticks count waitingTime down,
     * which gates the ConfigUnMatch dialog.
     */
    CountDownTimer waitingCount;

    private boolean passwordVisible;

    /**
     * SSID read in onResume or from the Wi-Fi broadcast; used when etSSID has no tag yet.
     */
    private String workSSID;
    /**
     * BSSID of the connected access point, which Esptouch needs as bytes; it is set to "" when
     * Wi-Fi drops.
     */
    String bssid;

    ViewGroup rlAddAgain;
    /**
     * Raised when the SDK reports WifiNotFind or a soft-AP result without data; at 2, model
     * YKK-1013 switches from soft-AP to Esptouch.
     */
    int failCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the display awake while this window is shown, so the screen does not sleep during
        // the search of up to 90 seconds.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.act_wifi_config);
        if (Contants.IS_MR)
            hideNavigationBar(this, findViewById(R.id.yk_content));

        // Initialises the SDK only if it is not already up; bindMac makes the same check before it
        // uses the SDK.
        if (!Calvirio.instance().isInit()) {
            Calvirio.instance().init(getApplication(), Contants.appId, Contants.appSecret);
        }
        // Registration is needed for onReceiveMsg to get config results, and onDestroy removes it
        // so the SDK does not keep calling a dead activity.
        Calvirio.instance().addSdkListener(this);
        fromMenu = getIntent().getBooleanExtra("fromMenu", false);
        if (Intent.ACTION_VIEW.equals(getIntent().getAction())) {
            fromBrower = true;
        }
        wifiConfigManager = WifiConfigManager.instanceWifiConfigManager(getApplicationContext());
        initView();
        setListener();
        // Starts LanService only if it is not already running, so no second start request is sent.
        if (!com.dorlavex.yaokansdk.utils.Utility.isServiceRunning(this, LanService.class.getName())) {
            startService(new Intent(this, LanService.class));
        }
        // Clears any earlier LANManager state; the instance can be null, so it is checked first.
        if (LANManager.instanceLANManager() != null) LANManager.instanceLANManager().reset();
    }

    private void checkWifi() {
        // On a 5 GHz network a dialog is shown, and its button finishes the activity.
        if (Utility.is5GWifi(this)) {
            DialogUtil.createDefDlg(this, "", getString(R.string.now_is_5g_wifi), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            }, false);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the shared static model so the next screen does not inherit this device's image
        // or soft-AP choice.
        NetConfigActivity.model = "";
        // Read by onRequestPermissionsResult so a late permission grant does not register the
        // receiver after destruction.
        mDestroyed = true;
        // Unregisters only when registration happened, because unregistering a receiver that was
        // never registered throws IllegalArgumentException.
        if (mReceiverRegistered) unregisterReceiver(mReceiver);
        if (Calvirio.instance().isApConfig) Calvirio.instance().stopSoftApConfig();
        showTimer(false);

        // Interrupts any running Esptouch broadcast so it does not keep sending after the screen
        // is gone.
        if (null != mTask)
            mTask.cancelEsptouch();

        Calvirio.instance().removeSdkListener(this);
    }

    private void initView() {
        helpBtn = (Button) this.findViewById(R.id.top_right);
        helpBtn.setVisibility(View.GONE);

        buyBtn = (Button) findViewById(R.id.buy);
        finish = (Button) findViewById(R.id.finish);
        addBtn = (Button) findViewById(R.id.addwifi);
        cbLaws = (TextView) findViewById(R.id.switchpwd);
        rlAddAgain = findViewById(R.id.rl_add_again);
        etSSID = (TextView) findViewById(R.id.currentwifi);
        etPsw = (EditText) findViewById(R.id.wifipwd);
        wifill = findViewById(R.id.wifi_ll);
        tvFind = findViewById(R.id.tv_finding);
        mMessageTV = findViewById(R.id.message);
        ivRadar = findViewById(R.id.iv_radar);
        ivYkcenter = findViewById(R.id.iv_ykcenter);
        // A long press flips the stored broadcast/multicast flag that startConfigAirlink reads.
        // The toast names the new mode: if the old value was true (broadcast), it announces
        // multicast.
        ivYkcenter.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                boolean isBroadCast = DataUtils.getBroadCast(WifiConfigActivity.this);
                DataUtils.saveBroadCast(!isBroadCast, WifiConfigActivity.this);
                toast("已切换为 " + (isBroadCast ? "组播" : "广播") + " 模式");
                return false;
            }
        });

        // The radar turns 0 to 359 degrees around its own centre every 2000 ms, linearly; a repeat
        // count of -1 makes it repeat without end.
        animation = new RotateAnimation(0f, 359f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setRepeatCount(-1);
        animation.setDuration(2000);
        LinearInterpolator linearInterpolator = new LinearInterpolator();
        animation.setInterpolator(linearInterpolator);
        animation.setRepeatCount(-1);

        openKeyboard();

        // On Android 9 and later, the Wi-Fi receiver is registered at once only if coarse location
        // is already granted; otherwise registration waits for the grant in
        // onRequestPermissionsResult.
        if (isSDKAtLeastP()) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, REQUEST_PERMISSION);
            } else {
                registerBroadcastReceiver();
            }
        } else
            registerBroadcastReceiver();

        if (Contants.isZh(this))
            setSTitle("添加设备");

        // Chooses the centre image for the model picked earlier; a model not listed keeps the
        // image from the layout.
        if (!TextUtils.isEmpty(NetConfigActivity.model)) {
            switch (NetConfigActivity.model) {
                case "YKK_AC":
                case "YKK-DS10A":
                case "YKK-DS16A":
                    ivYkcenter.setImageResource(R.drawable.icon_yk_ac);
                    break;
                case "YKK-1007":
                    ivYkcenter.setImageResource(R.drawable.icon_yk_light);
                    break;
                case "YKK-1008":
                    ivYkcenter.setImageResource(R.drawable.icon_yk_camera);
                    break;
                case "YKK-1009":
                    ivYkcenter.setImageResource(R.drawable.icon_yk_door);
                    break;
                case "YKK-1011-SW":
                    ivYkcenter.setImageResource(R.drawable.wifi_sw);
                    break;
                case "YKK-1005":
                    ivYkcenter.setImageResource(R.drawable.icon_socket);
                    break;
                case "YKK-1006":
                    ivYkcenter.setImageResource(R.drawable.icon_power_strip);
                    break;
                case "YKK-1013":
                case "YKK-1013-RF":
                    ivYkcenter.setImageResource(R.drawable.big_apple);
                    break;
            }
        }
    }

    /**
     * Full search time in milliseconds, which is 90 seconds.
     */
    final long CONFIG_TIME = 90000;
    private long configTime = CONFIG_TIME;

    /**
     * Runs on the Timer thread every second, taking 1000 ms off configTime. For example, after 45
     * runs configTime is 45000, so (1 - 45000/90000) * 100 gives 50%. The text update is posted to
     * the UI thread because views can't be touched from the Timer thread.
     */
    TimerTask mTimerTask = new TimerTask() {
        @Override
        public void run() {
            if (isFinishing()) {
                return;
            }
            configTime -= 1000;
            if (configTime <= 0) {
                mTimer.cancel();
            } else {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        int curPercent = (int) ((1 - configTime / (float) CONFIG_TIME) * 100);
                        tvFind.setText(getText(R.string.searching_device) + " (" + curPercent + "%)");
                    }
                });
            }
        }
    };

    /**
     * Starts or stops the Timer-driven progress. An existing Timer is cancelled and configTime is
     * reset to 90000 before a new schedule.
     */
    private void showTimer2(boolean isShow) {
        if (isShow) {
            if (mTimer != null) {
                configTime = CONFIG_TIME;
                mTimer.cancel();
            } else
                mTimer = new Timer();
            mTimer.schedule(mTimerTask, 0, 1000);
        } else {
            if (mTimer != null) {
                configTime = CONFIG_TIME;
                mTimer.cancel();
            }
        }
    }

    /**
     * Starts a countdown of configTime with one-second ticks, or cancels it. Any earlier countdown
     * is cancelled first, so only one can fire onFinish.
     */
    private void showTimer(boolean isShow) {
        if (isShow) {
            if (timer != null) {
                timer.cancel();
            }
            timer = new CountDownTimer(configTime, 1000) {

                @Override
                public void onTick(long millisUntilFinished) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The percentage is elapsed time over total time. With 60000 ms left
                            // of 90000, (90000 - 60000) / 90000 * 100 gives 33%.
                            int curPercent = (int) ((configTime - millisUntilFinished) / (float) configTime * 100);
                            tvFind.setText(getText(R.string.searching_device) + " (" + curPercent + "%)");
                            Logger.e("onTick:" + millisUntilFinished);
                        }
                    });
                }

                @Override
                public void onFinish() {
                    // Running out of time without a result is treated as a failure, which shows
                    // the retry panel unless the activity is already finishing.
                    if (!isFinishing())
                        stopConfig(false);
                }
            }.start();
        } else {
            if (timer != null)
                timer.cancel();
        }
    }

    private void setListener() {
        helpBtn.setOnClickListener(this);
        finish.setOnClickListener(this);
        buyBtn.setOnClickListener(this);
        addBtn.setOnClickListener(this);

        // Sets the hidden-state glyph to match the password input type the field starts with; the
        // click handler below swaps the glyph and input type together.
        setTypeface((TextView) findViewById(R.id.switchpwd), "\ue800");
        cbLaws.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Each tap switches between the visible-password and masked-password input types
                // and changes the icon to match.
                passwordVisible = !passwordVisible;
                if (passwordVisible) {
                    etPsw.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    setTypeface((TextView) findViewById(R.id.switchpwd), "\ue7fd");
                } else {
                    etPsw.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    setTypeface((TextView) findViewById(R.id.switchpwd), "\ue800");
                }
            }
        });
    }

    /**
     * Makes the password field focusable again, because both config paths turn focus off, and then
     * asks the input method to show the keyboard for it.
     */
    private void openKeyboard() {
        etPsw.setFocusable(true);
        etPsw.setFocusableInTouchMode(true);
        etPsw.requestFocus();
        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(etPsw, 0);
    }

    private void closeKeyboard() {
        // Hides the keyboard only when Utility.isEmpty reports the field as not empty.
        if (!Utility.isEmpty(etPsw)) {
            InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(etPsw.getWindowToken(), 0);
        }
    }

    /**
     * Starts the soft-AP path. It shows the search panel, locks the password field, hides the add
     * and retry controls and starts the timeout. The result comes back as a SoftApConfigResult or
     * WifiNotFind message in onReceiveMsg.
     */
    private void startSoftAp() {
        wifill.setVisibility(View.VISIBLE);
        ivRadar.startAnimation(animation);
        etPsw.setFocusable(false);
        etPsw.setFocusableInTouchMode(false);
        rlAddAgain.setVisibility(View.GONE);
        addBtn.setVisibility(View.GONE);
        showTimer(true);
        // The tag holds the unquoted SSID set by onWifiChanged; until the first broadcast sets it,
        // the SSID read in onResume is used.
        String ssid = etSSID.getTag() == null ? workSSID : (String) etSSID.getTag();
        String psw = etPsw.getText().toString();
        Calvirio.instance().softApConfig(this, ssid, psw, NetConfigActivity.model);
    }

    /**
     * Starts the Esptouch path. It clears the MAC and the mismatch flag left from an earlier
     * attempt, gives the credentials to WifiConfigManager and makes this activity its search
     * callback so loadCallBack can match the device later.
     */
    private void startConfigAirlink() {
        closeWaitTimer();
        deviceMac = "";
        isShowUnMatch = false;
        String ssid = etSSID.getTag() == null ? workSSID : (String) etSSID.getTag();
        String psw = etPsw.getText().toString();
        wifiConfigManager.setPwdSSID(ssid, psw);
        wifiConfigManager.setLoadDeviceCallBack(this);

        // Cancels any earlier task first, so two Esptouch broadcasts never run at the same time.
        if (null != mTask) {
            mTask.cancelEsptouch();
        }
        wifill.setVisibility(View.VISIBLE);
        ivRadar.startAnimation(animation);
        // The five byte arrays must stay in the order that doInBackground reads by index: SSID,
        // BSSID, password, device count, broadcast flag.
        mTask = new EsptouchAsyncTask4(this);
        byte[] ssidBytes = ByteUtil.getBytesByString(ssid);
        byte[] bssidBytes = TouchNetUtil.parseBssid2bytes(this.bssid);
        byte[] pwdBytes = ByteUtil.getBytesByString(psw);
        // The text "1" is parsed back to an int in doInBackground, so the task waits for a single
        // device.
        byte[] deviceCountData = "1".getBytes();
        // doInBackground checks only the first byte against '1' to turn on broadcast sending.
        byte[] isBroadCastData = DataUtils.getBroadCast(this) ? "1".getBytes() : "0".getBytes();
        mTask.execute(ssidBytes, bssidBytes, pwdBytes, deviceCountData, isBroadCastData);
        showTimer(true);
        etPsw.setFocusable(false);
        etPsw.setFocusableInTouchMode(false);
        rlAddAgain.setVisibility(View.GONE);
        addBtn.setVisibility(View.GONE);
    }

    public void clickLeft(View view) {
        onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.finish:
                finish();
                break;
            case R.id.addwifi_again:
            case R.id.addwifi:
                // Taps are ignored while an Esptouch task runs; onPreExecute sets isStart and
                // onPostExecute clears it.
                if (!isStart) {
                    // Without fine location, permission is requested with code 98 and a toast is
                    // shown. onRequestPermissionsResult does not handle that code, so the user
                    // must tap again after granting.
                    if (ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                        if (!TextUtils.isEmpty(etPsw.getText().toString())) {
                            if (LANManager.instanceLANManager() != null) LANManager.instanceLANManager().reset();
                            // Saves the password in Hawk before the attempt starts, so it is kept
                            // even if the attempt fails.
                            Hawk.put(etSSID.getText().toString(), etPsw.getText().toString());
                            closeKeyboard();
                            // Model YKK-1013 tries soft-AP while failCount is 0 or 1. After two
                            // counted failures, for example two WifiNotFind messages, the next tap
                            // uses Esptouch.
                            if ("YKK-1013".equals(NetConfigActivity.model) && failCount < 2) {
                                startSoftAp();
                            } else {
                                startConfigAirlink();
                            }
                        } else {
                            DialogUtil.createDefDlg(this, "", getResources().getString(R.string.please_input_whole_msg), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            });
                        }
                    } else {
                        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 98);
                        Toast.makeText(this, R.string.please_open_location_status_permission, Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case R.id.buy:
                // Opens the shop page of the first connection type whose drive is 3; if there is
                // none, the web view is opened with an empty URL.
                List<AllConType.Contype> contypes = new AllConTypeUtil(this).initAllConType().getResult();
                String url = "";
                for (int i = 0; i < contypes.size(); i++) {
                    if (3 == contypes.get(i).getDrive()){
                        url = contypes.get(i).getKJShopUrl();
                        break;
                    }
                }

                UiUtility.forwardWebViewAct(this, getResources().getString(R.string.remote_center),url);
                break;
            case R.id.top_right:
                UiUtility.forwardWebViewAct(this, getResources().getString(R.string.help), HelpRequestUrl.HELP_YKCENTER_CONFIG);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume reads the live SSID again and fills in a saved password for it when Hawk
        // holds a String under that name. It then reopens the keyboard and checks for 5 GHz.
        workSSID = NetUtils.getCurentWifiSSID(this);
        etSSID.setText(String.format(getResources().getString(R.string.wifi_current_connected), workSSID));
        if (!TextUtils.isEmpty(workSSID)) {
            Object object = Hawk.get(workSSID);
            if (null != object && object instanceof String)
                etPsw.setText((String) object);
        }
        openKeyboard();
        checkWifi();
    }

    /**
     * Ends either config path and moves on. The soft-AP stop is always sent, whichever path ran.
     * The UI work is posted because this is called from timer, SDK and task callbacks. isBind true
     * handles the bound device and false shows the retry panel.
     */
    protected void stopConfig(boolean isBind) {
        Calvirio.instance().stopSoftApConfig();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (timer != null) timer.cancel();
                wifill.setVisibility(View.GONE);
                etPsw.setFocusable(true);
                etPsw.setFocusableInTouchMode(true);
                etPsw.requestFocus();
                if(isBind) {
                    // Marks the mismatch as handled, so a later ConfigUnMatch message for this
                    // attempt does not raise a failure dialog after success.
                    isShowUnMatch = true;
                    if (fromMenu) {
                        // The menu path clears the bound state and asks WifiConfigManager to bind
                        // the Gizwits devices again. The success dialog then closes
                        // ProductListActivity and this screen.
                        WifiConfigManager.instanceWifiConfigManager(
                                getApplicationContext()).setBound(false);
                        WifiConfigManager.instanceWifiConfigManager(
                                getApplicationContext()).BoundGizWifiDevice();
                        DialogUtil.createDefDlg(WifiConfigActivity.this, "",
                                getString(R.string.wifi_config_s), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        AppManager.getAppManager().finishActivity(ProductListActivity.class);
                                        finish();
                                    }
                                }, false);
                    } else {
                        Intent intent = new Intent();
                        // The ACTION_VIEW launch rebinds in the same way and then returns to
                        // DevicesActivity with FLAG_ACTIVITY_CLEAR_TOP, dropping the screens above
                        // it.
                        if (fromBrower) {
                            WifiConfigManager.instanceWifiConfigManager(
                                    getApplicationContext()).setBound(false);
                            WifiConfigManager.instanceWifiConfigManager(
                                    getApplicationContext()).BoundGizWifiDevice();
                            intent.setClass(WifiConfigActivity.this, DevicesActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                            finish();
                        } else {
                            // Otherwise it records a Wi-Fi connection, device code "3" and the
                            // device MAC for SelectDeviceTypeActivity, then opens that screen
                            // while this one stays on the stack.
                            intent.setClass(WifiConfigActivity.this, SelectDeviceTypeActivity.class);
                            YKanDataUtils.setKeyValue(WifiConfigActivity.this, "device_connect_type", "wifi");
                            YKanDataUtils.setKeyValue(WifiConfigActivity.this, "device_code", "3");
                            YKanDataUtils.setKeyValue(WifiConfigActivity.this, "conn_device_addr", deviceMac);
                            startActivity(intent);
                        }
                    }
                }else{
                    rlAddAgain.setVisibility(View.VISIBLE);
                }
            }
        });

    }


    private boolean isSDKAtLeastP() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P;
    }

    /**
     * Listens for network state changes. On Android 9 and later it also listens for location
     * provider changes, since a readable SSID there depends on location. The flag lets onDestroy
     * unregister safely.
     */
    private void registerBroadcastReceiver() {
        IntentFilter filter = new IntentFilter(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        if (isSDKAtLeastP())
            filter.addAction(LocationManager.PROVIDERS_CHANGED_ACTION);
        registerReceiver(mReceiver, filter);
        mReceiverRegistered = true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only the coarse-location request made in initView is handled; the fine-location request
        // from onClick uses code 98 and is ignored here.
        if (requestCode == REQUEST_PERMISSION) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (!mDestroyed)
                    registerBroadcastReceiver();
            }
        }
    }

    /**
     * Keeps the SSID, BSSID and add button in step with the connection. With no connection,
     * attempts are blocked, and a running Esptouch task is cancelled with a dialog telling the
     * user that Wi-Fi dropped or changed.
     */
    private void onWifiChanged(WifiInfo info) {
        if (info == null) {
            etSSID.setText(String.format(getResources().getString(R.string.wifi_current_connected), workSSID));
            etSSID.setTag("");
            bssid = "";
            mMessageTV.setText(R.string.wifi_noused);
            addBtn.setEnabled(false);

            if (null != mTask) {
                mTask.cancelEsptouch();
                mTask = null;
                // isStart is cleared here because the cancelled task is dropped; otherwise further
                // taps on add would stay ignored.
                isStart = false;
                new AlertDialog.Builder(this).setMessage("Wifi已断开或已改变").setNegativeButton(android.R.string.cancel, null).show();
            }
        } else {
            String ssid = info.getSSID();
            // WifiInfo returns UTF-8 SSIDs wrapped in quotes; for example "\"Home\"" becomes Home,
            // which is what Esptouch and the SDK expect.
            if (ssid.startsWith("\"") && ssid.endsWith("\"")) {
                ssid = ssid.substring(1, ssid.length() - 1);
            }
            this.workSSID = ssid;
            etSSID.setText(String.format(getResources().getString(R.string.wifi_current_connected), workSSID));
            etSSID.setTag(ssid);
            this.bssid = info.getBSSID();
            Logger.e("bssid:" + bssid);
            addBtn.setEnabled(true);
            mMessageTV.setText(R.string.wifi_noused);
            // getFrequency exists from Android 5.0; a value between 4900 and 5900 MHz, such as
            // 5180, is a 5 GHz channel and shows the 5 GHz warning.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                int frequency = info.getFrequency();
                if (frequency > 4900 && frequency < 5900) {
                    mMessageTV.setText(R.string.wifi_5g_message);
                }
            }
        }
    }

    /**
     * Shows the location-disabled message only when both the GPS and network providers are off;
     * otherwise it leaves the text that onWifiChanged set.
     */
    private void onLocationChanged() {
        LocationManager locationManager = (LocationManager) getSystemService(
                Context.LOCATION_SERVICE);
        boolean locationGPS = false;
        boolean locationNetwork = false;
        if (locationManager != null) {
            locationGPS = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            locationNetwork = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        }

        if (!locationGPS && !locationNetwork) {
            mMessageTV.setText(R.string.location_disable_message);
        }
    }

    @Override
    public void onBackPressed() {
        // While an Esptouch task runs, Back stops the attempt and stays on the screen; a second
        // Back then leaves. The soft-AP path never sets isStart, so Back leaves at once.
        if (isStart) {
            isStart = false;
            stopConfig(false);
        } else {
            showTimer(false);
            super.onBackPressed();
        }
    }

    /**
     * Called by WifiConfigManager with the devices it found. Only the first device whose MAC
     * matches deviceMac is bound. Colons and case are ignored, so "aa:bb:cc:dd:ee:ff" matches
     * "AABBCCDDEEFF". isNeed then blocks further binds, and removeSc undoes the putSc made in
     * bindMac.
     */
    @Override
    public void loadCallBack(GizWifiErrorCode errorCode,
                             List<GizWifiDevice> deviceFromType) {
        //设备搜索回调接口。
        Logger.e("loadCallBackb", deviceFromType.toString());
        if (isNeed && !isFinishing() && !TextUtils.isEmpty(deviceMac) && deviceFromType != null && deviceFromType.size() > 0) {
            for (GizWifiDevice device : deviceFromType) {
                if (deviceMac.replaceAll(":", "").toUpperCase().equals(device.getMacAddress().replaceAll(":", "").toUpperCase())) {
                    isNeed = false;
                    if (LANManager.instanceLANManager() != null) LANManager.instanceLANManager().removeSc(deviceMac);
                    stopConfig(true);
                    break;
                }
            }
        }
    }

    @Override
    public void onReceiveMsg(MsgType type, final YkMessage ykMessage) {
        if (isFinishing()) {
            return;
        }
        switch (type) {
            case ConfigUnMatch:
                Logger.e("ConfigUnMatch" + waitingTime);
                // A mismatch counts only after Esptouch has reported a MAC, when no dialog has
                // been shown yet, and once the roughly 20-second wait in waitingTime has run down
                // to 0 or below.
                if (!TextUtils.isEmpty(deviceMac) && !isShowUnMatch && waitingTime <= 0) {
                    isShowUnMatch = true;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            stopConfig(false);
                            DialogUtil.createDefDlg(WifiConfigActivity.this, getString(R.string.config_un_match));
                        }
                    });
                }
                break;
            case WifiNotFind:
                if (!isFinishing())
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Counts toward the two soft-AP failures after which YKK-1013 switches
                            // to Esptouch.
                            failCount++;
                            stopConfig(false);
                            DialogUtil.createDefDlg(WifiConfigActivity.this, getString(R.string.wifi_not_find));
                        }
                    });
                break;
            case SoftApConfigResult:
                Logger.e("SoftApConfigResult");
                WifiConfigActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A soft-AP result with data is stored as one SycDevice. The driver is the
                        // air type for d_type "YKK_AC" and the V1 type otherwise. The code is "3"
                        // when d_type contains "RF" and "1" otherwise. The list is sent as Gson
                        // JSON before binding.
                        if (null != ykMessage && null != ykMessage.getData() && ykMessage.getData() instanceof SoftApConfigResult) {
                            SoftApConfigResult softApConfigResult = (SoftApConfigResult) ykMessage.getData();
                            deviceMac = softApConfigResult.getMac();
                            isNeed = false;
                            List<SycDevice> sycDevices = new ArrayList<>();
                            int driver = "YKK_AC".equals(softApConfigResult.getD_type()) ? Contants.DEVICE_TYPE_YK_AIR : Contants.DEVICE_TYPE_YK_APPLE_V1;
                            sycDevices.add(new SycDevice(softApConfigResult.getMac(), softApConfigResult.getDid(),
                                    driver,
                                    softApConfigResult.getD_type().contains("RF") ? "3" : "1", softApConfigResult.getD_type(),
                                    "", Calvirio.instance().getSoftApConfig().getPk()));
                            ykanCtrl.userDevicesAdd(new Gson().toJson(sycDevices));
                            stopConfig(true);
                        } else {
                            // A soft-AP message without a SoftApConfigResult counts as a failure.
                            failCount++;
                            stopConfig(false);
                        }
                    }
                });
                break;
            case SmartConfigResult:
                WifiConfigActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A smart-config success records the MAC and blocks loadCallBack from
                        // binding again. Socket (YKK-1005) and power-strip (YKK-1006) models get
                        // their remote control built on a worker thread.
                        if (null != ykMessage && null != ykMessage.getData() && ykMessage.getData() instanceof SmartConfigResult) {

                            SmartConfigResult smartConfigResult = (SmartConfigResult) ykMessage.getData();
                            if (smartConfigResult.isResult()) {
                                deviceMac = smartConfigResult.getMac();
                                isNeed = false;
                                if (!TextUtils.isEmpty(smartConfigResult.getName())) {
                                    Contants.MAC = smartConfigResult.getMac();

                                    switch (smartConfigResult.getName()) {
                                        case "YKK-1005":
                                            new Thread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    RemoteControlUtil.createYkSocketRemoteControl(WifiConfigActivity.this);
                                                }
                                            }).start();
                                            break;
                                        case "YKK-1006":
                                            new Thread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    RemoteControlUtil.createYkPowerStripRemoteControl(WifiConfigActivity.this);
                                                }
                                            }).start();
                                            break;
                                    }
                                }

                                // If the WAN manager already knows the MAC, the device is added
                                // with a driver chosen by the selected model and code "3" when its
                                // rf field is "1"; binding continues either way.
                                if (null != WANManager.instanceWANManager()) {
                                    YkDevice ykDevice = WANManager.instanceWANManager().getWanDevicesByMac(smartConfigResult.getMac());
                                    if (ykDevice != null) {
                                        List<SycDevice> sycDevices = new ArrayList<>();
                                        int driver = "YKK_AC".equals(NetConfigActivity.model) ? Contants.DEVICE_TYPE_YK_AIR : Contants.DEVICE_TYPE_YK_APPLE_V1;
                                        sycDevices.add(new SycDevice(ykDevice.getMac(), "",
                                                driver,
                                                "1".equals(ykDevice.getRf()) ? "3" : "1", ykDevice.getName(), ykDevice.getAlias()));
                                        ykanCtrl.userDevicesAdd(new Gson().toJson(sycDevices));
                                    }
                                }
                                stopConfig(true);
                            } else {
                                // A smart-config result that is not a success stops the attempt
                                // and shows its getMac text as a toast.
                                stopConfig(false);
                                WifiConfigActivity.this.toast(smartConfigResult.getMac());
                            }
                        } else {
                            stopConfig(false);
                        }
                    }
                });
                break;
        }
    }

    private static final int REQUEST_PERMISSION = 0x1;
    /**
     * Set from the uppercased Esptouch BSSID, or from the soft-AP or smart-config result, and
     * cleared at the start of each Esptouch attempt. loadCallBack, the mismatch check and
     * SelectDeviceTypeActivity read it.
     */
    private String deviceMac;

    /**
     * Milliseconds left before a ConfigUnMatch message may fail the attempt; the ticks of
     * waitingCount take 1000 off it each time.
     */
    long waitingTime = 20000;
    /**
     * Makes sure the mismatch dialog appears at most once per Esptouch attempt; startConfigAirlink
     * resets it and a successful bind sets it.
     */
    boolean isShowUnMatch = false;

    private EsptouchAsyncTask4 mTask;
    /**
     * Esptouch calls this for each device as it is found, before the task ends; the result is
     * moved to the UI thread, where successes are bound.
     */
    private IEsptouchListener myListener = new IEsptouchListener() {

        @Override
        public void onEsptouchResultAdded(final IEsptouchResult result) {
            onEsptoucResultAddedPerform(result);
        }
    };

    private boolean mReceiverRegistered = false;
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            // Wi-Fi and location broadcasts are ignored while Calvirio soft-AP config is active.
            // This leaves the SSID, BSSID and any running task untouched during that phase.
            if (null != action && !Calvirio.instance().isApConfig) {
                WifiManager manager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                switch (action) {
                    case WifiManager.NETWORK_STATE_CHANGED_ACTION:
                        WifiInfo info;
                        // Uses the WifiInfo carried in the broadcast when it is present and
                        // otherwise asks WifiManager for the current connection.
                        if (intent.hasExtra(WifiManager.EXTRA_WIFI_INFO))
                            info = intent.getParcelableExtra(WifiManager.EXTRA_WIFI_INFO);
                        else
                            info = manager.getConnectionInfo();
                        onWifiChanged(info);
                        break;
                    case LocationManager.PROVIDERS_CHANGED_ACTION:
                        // When location providers change, the connection is read again, because
                        // the SSID may become readable or hidden.
                        onWifiChanged(manager.getConnectionInfo());
                        onLocationChanged();
                        break;
                }
            } else {
                Logger.e("onReceive");
            }
        }
    };

    private TextView mMessageTV;
    private boolean mDestroyed;
    /**
     * True only while an Esptouch task runs; the add button and Back both read it.
     */
    boolean isStart = false;

    private void onEsptoucResultAddedPerform(final IEsptouchResult result) {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // Only successful results are bound; failed results are left to onPostExecute.
                if (result.isSuc()) {
                    bindMac(result);
                }
            }
        });
    }

    /**
     * For Esptouch, the result's BSSID is the device's own MAC. It is uppercased, the unmatch wait
     * is started, and it is registered with LANManager so the LAN search can report the device to
     * loadCallBack.
     */
    private void bindMac(IEsptouchResult result) {
        if (!Calvirio.instance().isInit()) {
            Calvirio.instance().init(getApplication(), Contants.appId, Contants.appSecret);
        }

        if (null != result && !TextUtils.isEmpty(result.getBssid()) && result.isSuc()) {
            deviceMac = result.getBssid().toUpperCase();
            waitRegister();
            if (LANManager.instanceLANManager() != null) LANManager.instanceLANManager().putSc(deviceMac);
        }
    }

    /**
     * Stops the unmatch wait without resetting waitingTime.
     */
    private void closeWaitTimer() {
        if (waitingCount != null) {
            waitingCount.cancel();
        }
    }

    /**
     * Replaces any running wait with a new countdown that runs for whatever is left of
     * waitingTime. Starting from 20000, about twenty one-second ticks bring it to 0 or below,
     * after which ConfigUnMatch messages are acted on.
     */
    private void waitRegister() {
        if (waitingCount == null) {
            waitingCount = new CountDownTimer(waitingTime, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    waitingTime -= 1000;
                }

                @Override
                public void onFinish() {

                }
            };
        } else {
            waitingCount.cancel();
            waitingCount = new CountDownTimer(waitingTime, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    waitingTime -= 1000;
                }

                @Override
                public void onFinish() {

                }
            };
        }

        waitingCount.start();
    }

    /**
     * Starts true and is set false once a device is bound or reported by the SDK, so loadCallBack
     * binds at most once.
     */
    boolean isNeed = true;

    /**
     * Runs the blocking Esptouch broadcast on a background thread. It keeps the activity through a
     * WeakReference, and the lifecycle callbacks set and clear isStart.
     */
    private class EsptouchAsyncTask4 extends AsyncTask<byte[], Void, List<IEsptouchResult>> {
        private WeakReference<WifiConfigActivity> mActivity;

        private final Object mLock = new Object();

        /**
         * Cancelling the AsyncTask alone would leave executeForResults blocked; interrupting the
         * EsptouchTask makes it return.
         */
        void cancelEsptouch() {
            cancel(true);
            if (mEsptouchTask != null) {
                mEsptouchTask.interrupt();
            }
        }

        EsptouchAsyncTask4(WifiConfigActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        protected void onPreExecute() {
            WifiConfigActivity activity = mActivity.get();
            activity.isStart = true;
        }

        @SuppressWarnings("deprecation")
        @Override
        protected List<IEsptouchResult> doInBackground(byte[]... params) {
            WifiConfigActivity activity = mActivity.get();
            int taskResultCount;
            synchronized (mLock) {
                byte[] apSsid = params[0];
                byte[] apBssid = params[1];
                byte[] apPassword = params[2];
                byte[] deviceCountData = params[3];
                byte[] broadcastData = params[4];
                // An empty count array becomes -1; this activity always sends "1", which parses to
                // 1.
                taskResultCount = deviceCountData.length == 0 ? -1 : Integer.parseInt(new String(
                        deviceCountData));
                Context context = activity.getApplicationContext();
                mEsptouchTask = new EsptouchTask(apSsid, apBssid, apPassword, context);
                // The first flag byte '1' selects broadcast packets and any other value selects
                // multicast.
                mEsptouchTask.setPackageBroadcast(broadcastData[0] == '1');
                mEsptouchTask.setEsptouchListener(activity.myListener);
            }
            // Blocks until the requested number of devices answer or the task ends; results also
            // stream through myListener while it runs.
            return mEsptouchTask.executeForResults(taskResultCount);
        }

        @Override
        protected void onPostExecute(List<IEsptouchResult> result) {
            // Clears isStart and then handles each result that was not cancelled: a success is
            // bound, and any other result stops with the retry panel. The activity's mTask is
            // released last.
            WifiConfigActivity activity = mActivity.get();
            activity.isStart = false;
            for (IEsptouchResult resultInList : result) {
                if (resultInList.isCancelled()) {
                    continue;
                }
                // check whether the task is success or not
                if (resultInList.isSuc()) {
                    bindMac(resultInList);
                } else {
                    activity.stopConfig(false);
                }
            }

            activity.mTask = null;
        }

        private IEsptouchTask mEsptouchTask;

    }

    // 获取wifi列表 返回SSID 和mac地址
    public List<ScanResult> getWifiList() {
        // Builds a list with one scan result for each pair of SSID and security capabilities,
        // keeping the first one seen and skipping hidden networks with an empty SSID. For example,
        // two "Home" access points with the same security give one entry. If the scan list is null
        // or empty, an empty list is returned.
        WifiManager manager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        List<ScanResult> scanResults = manager.getScanResults();
        List<ScanResult> result = new ArrayList<ScanResult>();
        if (scanResults != null && scanResults.size() > 0) {
            Map<String, Integer> filterResaut = new HashMap<>();
            for (int i = 0; i < scanResults.size(); ++i) {
                ScanResult scanResult = scanResults.get(i);

                if (!scanResult.SSID.isEmpty()) {
                    // The key joins the SSID and the capabilities with a space, so the same name
                    // with different security stays as separate entries.
                    String key = scanResult.SSID + " " + scanResult.capabilities;
                    if (!filterResaut.containsKey(key)) {
                        filterResaut.put(key, i);
                        result.add(scanResult);
                    }
                }
            }
        }
        return result;
    }
}
