/*
 * Runs the Wi-Fi provisioning screen that sends the phone's current network name and password to a
 * nearby device, in either soft-AP mode through Calvirio.instance().softApConfig or smart mode
 * through an Esptouch broadcast run in EsptouchAsyncTask4. The user moves through three steps in
 * onClick: enter the password, prepare the device, then start; the isConfig flag blocks step
 * changes while an attempt runs. Results come back on three paths: SDK messages in onReceiveMsg,
 * Esptouch results through myListener and onPostExecute, and device lists in loadCallBack. Each
 * path ends in stopConfig, which clears isConfig, stops the 90-second progress timer and shows
 * either a success dialog or an error text. onWifiChanged keeps workSSID, the SSID tag and bssid
 * current from Wi-Fi broadcasts, and smart mode cannot start without bssid.
 */
package com.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.espressif.iot.esptouch.EsptouchTask;
import com.esptouch.IEsptouchListener;
import com.esptouch.IEsptouchResult;
import com.esptouch.IEsptouchTask;
import com.esptouch.util.ByteUtil;
import com.esptouch.util.TouchNetUtil;
import com.gizwits.gizwifisdk.api.GizWifiDevice;
import com.gizwits.gizwifisdk.enumration.GizWifiErrorCode;
import com.gizwits.opensource.appkit.utils.NetUtils;
import com.orhanobut.hawk.Hawk;
import com.norvelor.live.R;
import com.norvelor.live.utils.AppManager;
import com.norvelor.live.utils.DataUtils;
import com.norvelor.live.utils.DialogUtil;
import com.dorlavex.yaokansdk.callback.CalvirioSDKListener;
import com.dorlavex.yaokansdk.manager.LANManager;
import com.dorlavex.yaokansdk.manager.LanService;
import com.dorlavex.yaokansdk.manager.Calvirio;
import com.dorlavex.yaokansdk.model.SmartConfigResult;
import com.dorlavex.yaokansdk.model.SoftApConfigResult;
import com.dorlavex.yaokansdk.model.YkMessage;
import com.dorlavex.yaokansdk.model.e.MsgType;
import com.dorlavex.yaokansdk.netlib.NetThread;
import com.zalsatec.ykds.ctrl.driver.service.RemoteControlUtil;
import com.zalsatec.ykds.ctrl.ui.act.ProductListActivity;
import com.zalsatec.ykds.ctrl.wifi.WifiConfigManager;
import com.zalsatec.ykds.sys.utils.Logger;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Receives view clicks through onClick, device-list results through loadCallBack and SDK messages
 * through onReceiveMsg, so one instance handles every outcome of a provisioning attempt.
 */
public class NetConfigActivity extends RotationFragmentActivity implements View.OnClickListener, WifiConfigManager.LoadDeviceCallBack, CalvirioSDKListener {
    /**
     * True selects soft-AP mode and false selects Esptouch smart mode; the value is loaded from
     * Hawk under "isAp" in onCreate, defaulting to true, and saved back each time the mode is
     * switched.
     */
    private boolean isAp = true;
    private TextView etSSID;
    private EditText etPsw;
    private View vStep1, vStep2, vStep3, vLine1, vLine2,rlError, vTake1, vTake2, vTake3, vTake4;
    private Button addBtn;
    /**
     * Static device model name read by initView to pick the icon and passed to softApConfig;
     * onDestroy resets it to an empty string so the next screen does not inherit it.
     */
    public static String model = "";
    private TextView cbLaws, tvConfigTips, tvConfigTitle, tvSwitch1, tvSwitch2, tvTake1, tvTake2, tvTake3, tvTake4, tvFind, mMessageTV, tvError, tvStep2, tvStep3, tvStepTips2, tvStepTips3;
    private ImageView ivRadar, ivYkcenter;
    private RotateAnimation animation;
    /**
     * Access point BSSID filled only by onWifiChanged; smart mode refuses to start while it is
     * empty and converts it to bytes for the Esptouch task.
     */
    private String bssid;
    private boolean isShow;
    private String workSSID;
    /**
     * Starts at 2, so the first failure already raises it to 3, which is at least 2, and shows
     * both mode-switch links.
     */
    private int failCount = 2;
    private NetThread netThread = null;
    private EsptouchAsyncTask4 mTask;
    /**
     * Set when step 3 starts and cleared by stopConfig or by the missing-BSSID path; while true,
     * every step button returns early so a running attempt cannot be restarted.
     */
    boolean isConfig = false;
    /**
     * 90 * 1000 = 90,000 ms, the longest a single attempt may run before showTimer's onFinish
     * reports a timeout.
     */
    final long CONFIG_TIME = 90 * 1000;
    private long configTime = CONFIG_TIME;
    CountDownTimer timer, waitingCount;
    /**
     * Called for each device found while the Esptouch task is still running, so binding can begin
     * before executeForResults returns.
     */
    private IEsptouchListener myListener = new IEsptouchListener() {   // 监听配置结果

        @Override
        public void onEsptouchResultAdded(IEsptouchResult result) {
            onEsptoucResultAddedPerform(result);
        }
    };
    private WifiConfigManager wifiConfigManager;
    /**
     * Uppercased BSSID reported by a successful Esptouch result; it is reset to "" when each smart
     * attempt starts and must be non-empty before loadCallBack or ConfigUnMatch will act.
     */
    private String deviceMac;
    /**
     * isShowUnMatch lets the mismatch error appear at most once per attempt, isStart tracks
     * whether the Esptouch task is running, and isNeed turns to false after the first device match
     * so later device lists are ignored.
     */
    boolean isShowUnMatch, isStart, isNeed = true;
    /**
     * Remaining grace period in ms (20,000 at start) that waitRegister counts down one second per
     * tick; a mismatch message is ignored until it reaches zero or below.
     */
    long waitingTime = 20 * 1000;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the screen on so the device does not sleep during an attempt that can last up to
        // 90 seconds.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_net_config);
        if (Contants.IS_MR) {
            hideNavigationBar(NetConfigActivity.this, findViewById(R.id.yk_content));
        }
        // Initializes the SDK only when it is not yet running, so entering the screen again does
        // not initialize it twice.
        if (!Calvirio.instance().isInit()) {
            Calvirio.instance().init(getApplication(), Contants.appId, Contants.appSecret);
        }
        wifiConfigManager = WifiConfigManager.instanceWifiConfigManager(getApplicationContext());
        // Registers this activity for SDK messages; onDestroy removes it again so no messages
        // reach a destroyed screen.
        Calvirio.instance().addSdkListener(this);
        // The mode must be restored before initView, because setStep1 at the end of initView picks
        // its texts from isAp.
        isAp = Hawk.get("isAp", true);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new NetThread is made on every resume and quit on every pause; any thread still left
        // over is quit first so that two threads never run at the same time.
        if (netThread != null) {
            Log.e(TAG, "netThread should be null!");
            netThread.submitQuit();
        }
        netThread = new NetThread(this);
        netThread.start();
        // Re-reads the current SSID each time the screen returns, because the user may have
        // changed networks in system settings.
        workSSID = NetUtils.getCurentWifiSSID(this);
        etSSID.setText(String.format(getResources().getString(R.string.wifi_current_connected), workSSID));
        if (!TextUtils.isEmpty(workSSID)) {
            // Passwords are kept in Hawk under the SSID as key; the instanceof check skips any
            // stored value that is not a String, and the field is emptied in that case.
            Object psw = Hawk.get(workSSID);
            if (psw != null && psw instanceof String) {
                String spsw = (String) psw;
                Logger.e("psw restored");
                etPsw.setText(spsw);
            } else {
                etPsw.setText("");
            }
        }
        // Runs again on each resume, so returning while still on a 5 GHz network shows the warning
        // again.
        checkWifi();
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.v(TAG, "pause activity");
        if (netThread == null) {
            Log.e(TAG, "netThread should not be null!");
            return;
        }
        netThread.submitQuit();
        netThread = null;
    }

    private void setStep1() {
        // Both switch labels name the other mode, e.g. in soft-AP mode they read switch-to-smart,
        // so one tap on either leads to that mode.
        tvConfigTips.setText(isAp ? R.string.net_config_ap_tips : R.string.net_config_smart_tips);
        tvConfigTitle.setText(isAp ? R.string.net_config_ap_mode : R.string.net_config_smart_mode);
        tvSwitch1.setText(isAp ? R.string.switch_to_smart : R.string.switch_to_ap);
        tvSwitch2.setText(isAp ? R.string.switch_to_smart : R.string.switch_to_ap);
        setSTitle(isAp ? R.string.soft_ap_config : R.string.one_key_config);
    }

    private void initView() {
        // Placeholder title; setStep1 at the end of this method replaces it with the title for the
        // saved mode.
        setSTitle(R.string.soft_ap_config);
        etSSID = (TextView) findViewById(R.id.currentwifi);
        etPsw = (EditText) findViewById(R.id.wifipwd);
        tvFind = (TextView) findViewById(R.id.tv_finding);
        mMessageTV = (TextView) findViewById(R.id.message);
        addBtn = (Button) findViewById(R.id.addwifi);
        ivRadar = (ImageView) findViewById(R.id.iv_radar);
        ivYkcenter = (ImageView) findViewById(R.id.iv_ykcenter);
        // Stops a running soft-AP attempt and cancels the progress timer before leaving, so the
        // timer cannot call stopConfig on a finished activity.
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calvirio.instance().stopSoftApConfig();
                showTimer(false);
                finish();
            }
        });
        rlError = findViewById(R.id.rl_error);
        tvError = (TextView) findViewById(R.id.tv_error);

        tvConfigTips = (TextView) findViewById(R.id.net_config_tips);
        tvConfigTitle = (TextView) findViewById(R.id.tv_config_title);
        tvSwitch1 = (TextView) findViewById(R.id.tv_switch_to_ap);
        tvSwitch2 = (TextView) findViewById(R.id.tv_switch_to_what);
        tvSwitch1.setVisibility(View.VISIBLE);

        tvStep2 = (TextView) findViewById(R.id.tv_step2);
        tvStep3 = (TextView) findViewById(R.id.tv_step3);

        tvStepTips2 = (TextView) findViewById(R.id.tv_step2_tips);
        tvStepTips3 = (TextView) findViewById(R.id.tv_step3_tips);

        vStep1 = findViewById(R.id.sl_config);
        vStep2 = findViewById(R.id.rl_step2);
        vStep3 = findViewById(R.id.rl_step3);

        vLine1 = findViewById(R.id.line1);
        vLine2 = findViewById(R.id.line2);

        vTake1 = findViewById(R.id.iv_take1);
        vTake2 = findViewById(R.id.iv_take2);
        vTake3 = findViewById(R.id.iv_take3);
        vTake4 = findViewById(R.id.iv_take4);

        tvTake1 = (TextView) findViewById(R.id.tv_config_ing_step1);
        tvTake2 = (TextView) findViewById(R.id.tv_config_ing_step2);
        tvTake3 = (TextView) findViewById(R.id.tv_config_ing_step3);
        tvTake4 = (TextView) findViewById(R.id.tv_config_ing_step4);

        cbLaws = (TextView) findViewById(R.id.switchpwd);
        // Sets an icon-font glyph on the eye toggle; the click handler below swaps it between the
        // shown and hidden password glyphs.
        setTypeface((TextView) findViewById(R.id.switchpwd), "\ue800");

        cbLaws.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggles between a visible-password and a masked input type on every tap;
                // TYPE_CLASS_TEXT is included in both so the field stays a text field.
                isShow = !isShow;
                if (isShow) {
                    etPsw.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT);
                    setTypeface((TextView) NetConfigActivity.this.findViewById(R.id.switchpwd), "\ue7fd");
                } else {
                    etPsw.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                    setTypeface((TextView) NetConfigActivity.this.findViewById(R.id.switchpwd), "\ue800");
                }
            }
        });

        // One full turn from 0 to 359 degrees around the view's centre, taking 2 seconds per turn
        // at constant speed and repeating until another animation replaces it or the radar view is
        // hidden.
        animation = new RotateAnimation(0f, 359f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setRepeatCount(Animation.INFINITE);
        animation.setDuration(2000);
        LinearInterpolator lir = new LinearInterpolator();
        animation.setInterpolator(lir);
        animation.setRepeatCount(Animation.INFINITE);
        // Must run before any Wi-Fi change can matter; mReceiverRegistered records the
        // registration so onDestroy unregisters only a receiver that was registered.
        registerBroadcastReceiver();//监听Wifi是否改变

        // Chooses the centre icon from the model name; an empty name or an unlisted model keeps
        // the layout's default image.
        if (!TextUtils.isEmpty(model)) {
            if(model.equals("YKK-1005"))
            {
                ivYkcenter.setImageResource(R.drawable.icon_socket);
            }
            else if(model.equals("YKK-1006"))
            {
                ivYkcenter.setImageResource(R.drawable.icon_power_strip);
            }
            else if(model.equals("YKK-1007"))
            {
                ivYkcenter.setImageResource(R.drawable.icon_yk_light);
            }
            else if(model.equals("YKK-1008"))
            {
                ivYkcenter.setImageResource(R.drawable.icon_yk_camera);
            }
            else if(model.equals("YKK-1009"))
            {
                ivYkcenter.setImageResource(R.drawable.icon_yk_door);
            }
            else if(model.equals("YKK-1014"))
            {
                ivYkcenter.setImageResource(R.drawable.icon_yk_1014);
            }
            else if(model.equals("YKK-1011-SW"))
            {
                ivYkcenter.setImageResource(R.drawable.wifi_sw);
            }
            else if(model.equals("YKK_AC")||model.equals("YKK-DS16A")||model.equals("YKK-DS10A"))
            {
                ivYkcenter.setImageResource(R.drawable.icon_yk_ac);
            }else if(model.equals("YKK-1013-RF")||model.equals("YKK-1013"))
            {
                ivYkcenter.setImageResource(R.drawable.big_apple);
            }
        }
        // Starts LanService only when it is not already running, so a second start is avoided.
        if (!com.dorlavex.yaokansdk.utils.Utility.isServiceRunning(this, LanService.class.getName())) {
            Intent service = new Intent(this, LanService.class);
            startService(service);
        }
        // Resets the LAN manager, when one exists, before a new session so that no earlier state
        // is carried over.
        if (LANManager.instanceLANManager() != null) {
            LANManager.instanceLANManager().reset();
        }
        setStep1();
    }

    private void checkWifi() {
        // On 5 GHz Wi-Fi the only action offered is a dialog whose button closes this screen.
        if (Utility.is5GWifi(this)) {
            DialogUtil.createDefDlg(NetConfigActivity.this, "", getString(R.string.now_is_5g_wifi), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface arg0, int arg1) {
                    finish();
                }
            }, false);
        }
    }

    /**
     * Highlights progress markers 1 up to pos; every marker is reset to the empty look first, so a
     * lower pos also removes earlier highlights.
     */
    private void setTake(final int pos) {
        Logger.e("SetTake" + pos);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                vTake1.setBackgroundResource(R.drawable.img_take_empty);
                vTake2.setBackgroundResource(R.drawable.img_take_empty);
                vTake3.setBackgroundResource(R.drawable.img_take_empty);
                vTake4.setBackgroundResource(R.drawable.img_take_empty);

                tvTake1.setTextColor(getResources().getColor(R.color.config_step_not));
                tvTake2.setTextColor(getResources().getColor(R.color.config_step_not));
                tvTake3.setTextColor(getResources().getColor(R.color.config_step_not));
                tvTake4.setTextColor(getResources().getColor(R.color.config_step_not));

                // The cases fall through on purpose: pos 3 lights markers 3, 2 and 1, and pos 0
                // leaves all four empty.
                switch (pos) {
                    case 4:
                        vTake4.setBackgroundResource(R.drawable.img_take);
                        tvTake4.setTextColor(getResources().getColor(R.color.ctrl_text_color));
                    case 3:
                        vTake3.setBackgroundResource(R.drawable.img_take);
                        tvTake3.setTextColor(getResources().getColor(R.color.ctrl_text_color));
                    case 2:
                        vTake2.setBackgroundResource(R.drawable.img_take);
                        tvTake2.setTextColor(getResources().getColor(R.color.ctrl_text_color));
                    case 1:
                        vTake1.setBackgroundResource(R.drawable.img_take);
                        tvTake1.setTextColor(getResources().getColor(R.color.ctrl_text_color));
                        break;
                    case 0:
                        break;
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_next_smart:
            case R.id.tv_step2:
                // Step navigation is locked while an attempt runs, so the user cannot leave the
                // step-3 view halfway through.
                if (isConfig)
                    return;
                vStep1.setVisibility(View.INVISIBLE);
                vStep2.setVisibility(View.VISIBLE);
                vStep3.setVisibility(View.INVISIBLE);

                vLine1.setBackgroundColor(getResources().getColor(R.color.step_circle_on));
                vLine2.setBackgroundColor(getResources().getColor(R.color.step_circle_off));

                tvStep2.setBackgroundResource(R.drawable.shape_step_circle_on);
                tvStepTips2.setTextColor(getResources().getColor(R.color.step_circle_on));

                tvStep3.setBackgroundResource(R.drawable.shape_step_circle_off);
                tvStepTips3.setTextColor(getResources().getColor(R.color.step_circle_off));
                break;
            case R.id.tv_switch_to_ap:
            case R.id.tv_switch_to_what:
                // Flips and stores the mode, refreshes the step-1 texts, then re-enters this
                // method with tv_step1 to show step 1 again; that branch returns early while an
                // attempt is running.
                isAp = !isAp;
                Hawk.put("isAp", isAp);
                setStep1();
                onClick(findViewById(R.id.tv_step1));
                break;
            case R.id.tv_step1:
                if (isConfig)
                    return;
                vStep1.setVisibility(View.VISIBLE);
                vStep2.setVisibility(View.INVISIBLE);
                vStep3.setVisibility(View.INVISIBLE);

                vLine1.setBackgroundColor(getResources().getColor(R.color.step_circle_off));
                vLine2.setBackgroundColor(getResources().getColor(R.color.step_circle_off));

                tvStep2.setBackgroundResource(R.drawable.shape_step_circle_off);
                tvStepTips2.setTextColor(getResources().getColor(R.color.step_circle_off));

                tvStep3.setBackgroundResource(R.drawable.shape_step_circle_off);
                tvStepTips3.setTextColor(getResources().getColor(R.color.step_circle_off));
                break;
            case R.id.tv_config_again:
                // Retrying goes through the step-3 branch, so a retry makes the same checks and
                // starts the same way as a first attempt.
                onClick(tvStep3);
                break;
            case R.id.tv_step3:
            case R.id.addwifi:
                if (isConfig)
                    return;
                // Set before any work starts, so a second tap during setup returns early instead
                // of starting a second attempt.
                isConfig = true;
                vStep1.setVisibility(View.INVISIBLE);
                vStep2.setVisibility(View.INVISIBLE);
                vStep3.setVisibility(View.VISIBLE);

                vLine1.setBackgroundColor(getResources().getColor(R.color.step_circle_on));
                vLine2.setBackgroundColor(getResources().getColor(R.color.step_circle_on));

                tvStep2.setBackgroundResource(R.drawable.shape_step_circle_on);
                tvStepTips2.setTextColor(getResources().getColor(R.color.step_circle_on));

                tvStep3.setBackgroundResource(R.drawable.shape_step_circle_on);
                tvStepTips3.setTextColor(getResources().getColor(R.color.step_circle_on));

                findViewById(R.id.rl_radar).setVisibility(View.VISIBLE);
                findViewById(R.id.tv_config_again).setVisibility(View.GONE);
                tvSwitch2.setVisibility(View.GONE);
                tvFind.setVisibility(View.VISIBLE);
                rlError.setVisibility(View.INVISIBLE);
                // Saves the typed password under the current SSID so that onResume can fill it in
                // next time; the value Hawk returns is only logged.
                Object b = Hawk.put(workSSID, etPsw.getText().toString());
                Logger.e("bb:" + b);
                // Clears all four progress markers; SDK ConfigTake messages later light them as
                // the attempt moves on.
                setTake(0);
                if (isAp) {
                    startSoftAp();
                } else {
                    // Smart mode needs the access point BSSID; without it isConfig is cleared
                    // again and a dialog is shown whose button closes the screen.
                    if (TextUtils.isEmpty(bssid)) {
                        isConfig = false;
                        DialogUtil.createDefDlg(NetConfigActivity.this, "", getString(R.string.bssid_is_null), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface arg0, int arg1) {
                                finish();
                            }
                        }, false);
                        return;
                    }
                    // Clears the soft-AP flag so that mReceiver handles Wi-Fi and location
                    // broadcasts during a smart-mode attempt.
                    Calvirio.instance().isApConfig = false;
                    startConfigAirlink();
                }
                break;
        }
    }

    /**
     * Makes the password field focusable again, gives it focus and asks the input method to show
     * the soft keyboard for it.
     */
    private void openKeyboard() {
        etPsw.setFocusable(true);
        etPsw.setFocusableInTouchMode(true);
        etPsw.requestFocus();
        InputMethodManager inputManager = (InputMethodManager) this.getSystemService(this.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(etPsw, 0);
    }

    private void closeKeyboard() {
        // Hides the soft keyboard only when Utility.isEmpty reports the field as not empty.
        if (!Utility.isEmpty(etPsw)) {
            InputMethodManager inputManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(etPsw.getWindowToken(), 0);
        }
    }

    private void startSoftAp() {
        // Starts the radar, locks the password field and starts the timer, then hands SSID,
        // password and model to the SDK; the result comes back later as a SoftApConfigResult in
        // onReceiveMsg.
        ivRadar.startAnimation(animation);
        etPsw.setFocusable(false);
        etPsw.setFocusableInTouchMode(false);
        showTimer(true);
        // Uses the SSID tag set by onWifiChanged when present and falls back to workSSID from
        // onResume.
        String apSSID = etSSID.getTag() == null ? workSSID : (String) etSSID.getTag();
        String apPwd = etPsw.getText().toString();
        Calvirio.instance().softApConfig(this, apSSID, apPwd, model);
    }

    private void startConfigAirlink() {
        // Registers for device-list callbacks so loadCallBack can match the device found by
        // Esptouch.
        wifiConfigManager.setLoadDeviceCallBack(this);
        showTimer(true);
        // Clears the values from any earlier attempt, so a MAC or mismatch flag left from it
        // cannot finish or fail this one.
        deviceMac = "";
        isShowUnMatch = false;
        String ssid = etSSID.getTag() == null ? workSSID : (String) etSSID.getTag();
        String password = etPsw.getText().toString();
        // Cancels a task left from an earlier attempt before a new one is created.
        if (mTask != null) {
            mTask.cancelEsptouch();
        }
        ivRadar.setVisibility(View.VISIBLE);
        ivRadar.startAnimation(animation);
        mTask = new EsptouchAsyncTask4(this);
        // The broadcast choice is sent as the byte string "1" or "0"; doInBackground reads its
        // first byte and compares it with '1'.
        boolean isBroadCast = DataUtils.getBroadCast(this);
        Logger.e("isBroadCast:" + isBroadCast);
        byte[] broadCast = isBroadCast ? "1".getBytes() : "0".getBytes();
        // Argument order must match the indexes read in doInBackground: SSID, BSSID, password,
        // expected device count ("1", so one device) and broadcast flag.
        mTask.execute(ByteUtil.getBytesByString(ssid), TouchNetUtil.parseBssid2bytes(bssid), ByteUtil.getBytesByString(password), "1".getBytes(), broadCast);
        // showTimer cancels any running timer before starting a new one, so this second call
        // restarts the full 90-second countdown.
        showTimer(true);
        etPsw.setFocusable(false);
        etPsw.setFocusableInTouchMode(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static model so that the next opening of this screen does not keep it.
        model = "";
        if (mReceiverRegistered) {
            unregisterReceiver(mReceiver);
        }
        // Stops soft-AP provisioning only when the SDK flag shows one is active.
        if (Calvirio.instance().isApConfig) {
            Calvirio.instance().stopSoftApConfig();
        }
        // Cancels the timer so its onFinish cannot call stopConfig after the activity is gone.
        showTimer(false);
        if (mTask != null) {
            mTask.cancelEsptouch();
        }
        Calvirio.instance().removeSdkListener(this);
    }

    /**
     * Handles SDK messages; UI work is posted through runOnUiThread, and messages that arrive
     * while the activity is finishing are dropped at once.
     */
    @Override
    public void onReceiveMsg(MsgType procode, final YkMessage ykMessage) {
        if (isFinishing())
            return;
        switch (procode) {
            case SoftApConfigResult:
                Logger.e("SoftApConfigResult");
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        if (ykMessage != null && ykMessage.getData() != null) {
                            if (ykMessage.getData() instanceof SoftApConfigResult) {
                                final SoftApConfigResult result = (SoftApConfigResult) ykMessage.getData();
                                // A result with an empty device type is ignored without calling
                                // stopConfig, so the attempt keeps running until another message
                                // or the timeout ends it.
                                if (TextUtils.isEmpty(result.getD_type())) {
                                    return;
                                }
                                // Device details are requested 2 seconds after the result, while
                                // stopConfig reports success right away.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        Calvirio.instance().deviceInfo(result.getMac(), result.getDid());
                                    }
                                }, 2000);
                                stopConfig(true, "");
                            } else {
                                stopConfig(false, "");
                            }
                        } else {
                            stopConfig(false, "");
                        }
                    }
                });
                break;
            case ConfigTake:
                // Codes 2 and 5 light markers 1 and 2, code 4 lights marker 1 only, and any other
                // code leaves the markers unchanged.
                if (ykMessage.getCode() == 2 || ykMessage.getCode() == 5) {
                    setTake(2);
                } else if (ykMessage.getCode() == 4) {
                    setTake(1);
                }
                break;
            case SmartConfigResult:
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (ykMessage != null && ykMessage.getData() != null) {
                            if (ykMessage.getData() instanceof SmartConfigResult) {
                                final SmartConfigResult result = (SmartConfigResult) ykMessage.getData();
                                // Only a true result flag counts as success; a false flag and a
                                // message without a SmartConfigResult each end the attempt with a
                                // different error text.
                                if (result.isResult()) {
                                    if (!TextUtils.isEmpty(result.getName())) {
                                        // Stores the MAC globally before the switch; for the two
                                        // listed models a remote control is then created on a new
                                        // thread, and other names get no extra setup.
                                        Contants.MAC = result.getMac();
                                        switch (result.getName()) {
                                            case "YKK-1005":
                                                new Thread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        RemoteControlUtil
                                                                .createYkSocketRemoteControl(NetConfigActivity.this);
                                                    }
                                                }).start();
                                                break;
                                            case "YKK-1006":
                                                new Thread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        RemoteControlUtil
                                                                .createYkPowerStripRemoteControl(NetConfigActivity.this);
                                                    }
                                                }).start();
                                                break;
                                        }
                                    }
                                    // Success is reported once the result flag is true, whether or
                                    // not the name matched one of the cases.
                                    stopConfig(true, "");
                                } else {
                                    stopConfig(false, getString(R.string.data_error1));
                                }
                            } else {
                                stopConfig(false, getString(R.string.data_error2));
                            }
                        } else {
                            stopConfig(false, getString(R.string.data_error2));
                        }
                    }
                });
                break;
            case WifiNotFind:
                // Ends the attempt with the Wi-Fi-not-found text, unless the activity is already
                // finishing.
                if (!isFinishing()) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            stopConfig(false, getString(R.string.wifi_not_find));
                        }
                    });
                }
                break;
            case ConfigUnMatch:
                Logger.e("ConfigUnMatch" + waitingTime);
                // A mismatch is reported only when Esptouch has found a device, no mismatch has
                // been shown yet and the grace period is used up; for example, waitingTime 20,000
                // reaches 0 after 20 one-second ticks.
                if (!TextUtils.isEmpty(deviceMac) && !isShowUnMatch && waitingTime <= 0) {
                    isShowUnMatch = true;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            stopConfig(false, getString(R.string.config_un_match));
                        }
                    });
                }
                break;
            default:
                break;
        }
    }

    /**
     * Called from the UI thread, the SDK listener and the timer alike; isConfig is cleared and
     * soft-AP stopped immediately, and the view changes are posted to the UI thread.
     */
    protected void stopConfig(final boolean isSuccess, final String error) {
        Logger.e("stopConfig:" + isSuccess);
        isConfig = false;
        Calvirio.instance().stopSoftApConfig();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                findViewById(R.id.tv_config_again).setVisibility(View.VISIBLE);
                showTimer(false);
                findViewById(R.id.rl_radar).setVisibility(View.INVISIBLE);
                tvFind.setVisibility(View.INVISIBLE);
                etPsw.setFocusable(true);
                etPsw.setFocusableInTouchMode(true);
                etPsw.requestFocus();
                if (isSuccess) {
                    // On success the network thread is quit and the field set to null, so the
                    // onPause that follows logs its null-thread message and returns.
                    if (netThread != null) {
                        netThread.submitQuit();
                        netThread = null;
                    }
                    setTake(4);
                    DialogUtil.createDefDlg(NetConfigActivity.this, "", getString(R.string.wifi_config_s), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface arg0, int arg1) {
                            // Closes the product list screen as well, so the user goes back past
                            // it instead of returning to it.
                            AppManager.getAppManager().finishActivity(ProductListActivity.class);
                            finish();
                        }
                    }, false);
                } else {
                    // Counts failures and shows both mode-switch links once the count is at least
                    // 2.
                    failCount++;
                    if (failCount >= 2) {
                        tvSwitch1.setVisibility(View.VISIBLE);
                        tvSwitch2.setVisibility(View.VISIBLE);
                    }
                    rlError.setVisibility(View.VISIBLE);
                    tvError.setVisibility(View.VISIBLE);
                    tvError.setText(error);
                }
            }
        });
    }

    /**
     * Any running timer is cancelled first, so there is never more than one countdown calling
     * stopConfig.
     */
    private void showTimer(boolean isStart) {
        if (isStart) {
            if (timer != null) {
                timer.cancel();
            }
            // Counts down from configTime with one tick per second; onFinish ends the attempt as a
            // timeout.
            timer = new CountDownTimer(configTime, 1000) {
                @Override
                public void onTick(final long millisUntilFinished) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Elapsed share of configTime as a percent; for example, 45,000 ms
                            // left of 90,000 gives (90,000 − 45,000) / 90,000 × 100 = 50.
                            int progress = (int) (((float) (configTime - millisUntilFinished) / configTime) * 100);
                            tvFind.setText(getText(R.string.searching_device) + " (" + progress + "%)");
                            Logger.e("onTick:" + millisUntilFinished);
                        }
                    });
                }

                @Override
                public void onFinish() {
                    // Reports a timeout only while the activity is not finishing.
                    if (!isFinishing()) {
                        stopConfig(false, getString(R.string.config_timeout));
                    }
                }
            }.start();
        } else {
            if (timer != null) {
                timer.cancel();
            }
        }
    }

    private void onEsptoucResultAddedPerform(final IEsptouchResult result) {
        // Listener results come off the UI thread, so they are posted; only a successful result
        // goes on to bindMac.
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                if (result.isSuc()) {
                    bindMac(result);
                }
            }

        });
    }

    private void onWifiChanged(WifiInfo info) {
        // A null WifiInfo clears bssid and disables the add button; if a task was running it is
        // cancelled and a dialog says Wi-Fi was dropped or changed.
        if (info == null) {
            etSSID.setText(String.format(getResources().getString(R.string.wifi_current_connected), workSSID));
            etSSID.setTag("");
            bssid = "";
            mMessageTV.setText(R.string.wifi_noused);
            addBtn.setEnabled(false);
            if (mTask != null) {
                mTask.cancelEsptouch();
                mTask = null;
                new AlertDialog.Builder(this).setMessage("Wifi已断开或已改变").setNegativeButton(android.R.string.cancel, null).show();
            }
        } else {
            String ssid = info.getSSID();
            // WifiInfo quotes SSIDs that decode as UTF-8, so the quotes are removed, turning
            // "\"Home\"" into "Home" before it is stored and shown.
            if (ssid.startsWith("\"") && ssid.endsWith("\"")) {
                ssid = ssid.substring(1, ssid.length() - 1);
            }
            workSSID = ssid;
            etSSID.setText(String.format(getResources().getString(R.string.wifi_current_connected), workSSID));
            etSSID.setTag(ssid);
            bssid = info.getBSSID();
            Logger.e("bssid:" + bssid);
            addBtn.setEnabled(true);
            mMessageTV.setText(R.string.wifi_noused);
            // WifiInfo.getFrequency exists only from API 21, so older devices skip the 5 GHz
            // check.
            if (Build.VERSION.SDK_INT < 21) {
                return;
            }
            int frequency = info.getFrequency();
            // Frequencies between 4,900 and 5,900 MHz are in the 5 GHz band, e.g. 5,180, so the
            // warning text replaces the normal message.
            if (frequency > 4900 && frequency < 5900) {
                mMessageTV.setText(R.string.wifi_5g_message);
            }
        }
    }

    //--------------------change wifi service------------------------------
    private boolean mReceiverRegistered = false;

    /**
     * Keeps the SSID and BSSID current while the user stays on this screen.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Broadcasts are ignored while soft-AP provisioning is active, so network switches
            // during it do not change the stored SSID or BSSID.
            if (action == null||Calvirio.instance().isApConfig) {
                Logger.e("onReceive");
                return;
            }
            final WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            switch (action) {
                case LocationManager.PROVIDERS_CHANGED_ACTION:
                    onWifiChanged(wifiManager.getConnectionInfo());
                    onLocationChanged();
                    break;
                case "android.net.wifi.STATE_CHANGE": {
                    WifiInfo wifiInfo;
                    // Uses the WifiInfo carried by the broadcast when there is one and otherwise
                    // asks WifiManager for the current connection.
                    if (intent.hasExtra(WifiManager.EXTRA_WIFI_INFO)) {
                        wifiInfo = intent.getParcelableExtra(WifiManager.EXTRA_WIFI_INFO);
                    } else {
                        wifiInfo = wifiManager.getConnectionInfo();
                    }
                    onWifiChanged(wifiInfo);

                    break;
                }
            }
        }
    };

    private boolean isSDKAtLeastP() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P;
    }

    /**
     * Location provider changes are watched only on Android 9 and later; on those versions the
     * receiver then re-reads the connection and checks the location setting.
     */
    private void registerBroadcastReceiver() {

        IntentFilter filter = new IntentFilter("android.net.wifi.STATE_CHANGE");

        if (isSDKAtLeastP()) {
            filter.addAction(LocationManager.PROVIDERS_CHANGED_ACTION);
        }

        registerReceiver(mReceiver, filter);
        mReceiverRegistered = true;
    }

    private void onLocationChanged() {
        // Shows a location warning only when both the GPS and the network providers are off;
        // otherwise the message set by onWifiChanged stays.
        LocationManager locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        boolean locationEnabled = false;
        if (locationManager != null) {
            boolean gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            boolean network = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            locationEnabled = gps || network;
        }
        if (!locationEnabled) {
            mMessageTV.setText(R.string.location_disable_message);
        }
    }

    private void bindMac(IEsptouchResult result) {
        // Makes sure the SDK is initialized, because this can run from Esptouch callbacks as well.
        if (!Calvirio.instance().isInit()) {
            Calvirio.instance().init(getApplication(), Contants.appId, Contants.appSecret);
        }
        if (result != null && !TextUtils.isEmpty(result.getBssid()) && result.isSuc()) {
            // Stores the uppercased BSSID as the device MAC; loadCallBack later removes colons
            // from both sides before comparing.
            this.deviceMac = result.getBssid().toUpperCase();
            // Starts or restarts the mismatch grace countdown, then registers the MAC with the LAN
            // manager; loadCallBack removes it again once the device is matched.
            waitRegister();
            if (LANManager.instanceLANManager() != null) {
                LANManager.instanceLANManager().putSc(deviceMac);
            }
        }
    }

    private void waitRegister() {
        // Each countdown starts from the remaining waitingTime instead of 20,000; if a first timer
        // ran 8 ticks, the next one starts at 12,000, and onFinish does nothing.
        if (waitingCount == null) {
            waitingCount = new CountDownTimer(waitingTime, 1000) {

                @Override
                public void onTick(long millisUntilFinished) {
                    // Shared with the ConfigUnMatch check, which needs this value at zero or
                    // below.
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
     * Task used for Esptouch
     */
    private class EsptouchAsyncTask4 extends AsyncTask<byte[], Void, java.util.List<IEsptouchResult>> {

        /**
         * Held weakly so the background task does not keep the activity alive.
         */
        private WeakReference<NetConfigActivity> mActivity;

        /**
         * Guards the building of mEsptouchTask, which cancelEsptouch may read from the UI thread.
         */
        private final Object mLock = new Object();
        private IEsptouchTask mEsptouchTask;

        EsptouchAsyncTask4(NetConfigActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        void cancelEsptouch() {
            // Cancels the AsyncTask and interrupts the Esptouch task if it has been built.
            cancel(true);
            if (mEsptouchTask != null) {
                mEsptouchTask.interrupt();
            }
        }

        @Override
        protected void onPreExecute() {
            NetConfigActivity activity = mActivity.get();
            // Marks the task as running; onPostExecute clears the flag again.
            activity.isStart = true;
        }

        @Override
        protected List<IEsptouchResult> doInBackground(byte[]... params) {
            int taskResultCount;
            NetConfigActivity activity = mActivity.get();
            synchronized (mLock) {
                byte[] apSsid = params[0];
                byte[] apBssid = params[1];
                byte[] apPassword = params[2];
                byte[] deviceCountData = params[3];
                byte[] broadcastData = params[4];
                // An empty count array becomes −1; the "1" passed in by startConfigAirlink becomes
                // 1, one expected device.
                taskResultCount = deviceCountData.length == 0 ? -1 : Integer.parseInt(new String(deviceCountData));
                Context context = activity.getApplicationContext();
                mEsptouchTask = new EsptouchTask(apSsid, apBssid, apPassword, context);
                // The first byte of the flag array selects broadcast packets when it is the
                // character '1'.
                mEsptouchTask.setPackageBroadcast(broadcastData[0] == '1');
                mEsptouchTask.setEsptouchListener(activity.myListener);
            }
            // Runs outside the lock on the background thread; the returned list goes to
            // onPostExecute.
            return mEsptouchTask.executeForResults(taskResultCount);
        }

        @Override
        protected void onPostExecute(List<IEsptouchResult> result) {
            // AsyncTask does not call onPostExecute for a task cancelled with cancel(true), so
            // this runs only for a task that finished normally.
            NetConfigActivity activity = mActivity.get();
            activity.isStart = false;
            // A success may already have gone through myListener, in which case bindMac runs again
            // and waitRegister replaces the running countdown.
            for (IEsptouchResult esptouchResult : result) {
                // results of a cancelled task are skipped
                if (!esptouchResult.isCancelled()) {
                    if (esptouchResult.isSuc()) {
                        bindMac(esptouchResult);
                    } else {
                        activity.stopConfig(false, getString(R.string.config_fail));
                    }
                }
            }
            // Clears the reference so onWifiChanged will not cancel a task that has already
            // finished.
            activity.mTask = null;
        }
    }

    @Override
    public void loadCallBack(GizWifiErrorCode result, List<GizWifiDevice> devicelist) {
        Logger.e("loadCallBackb", String.valueOf(devicelist));
        // Does nothing after a match, after finishing, before Esptouch has found a device, or when
        // the list is null or empty.
        if (!isNeed || isFinishing() || TextUtils.isEmpty(deviceMac) || devicelist == null || devicelist.size() <= 0) {
            return;
        }
        for (GizWifiDevice device : devicelist) {
            // Both MACs lose their colons and are uppercased, so "aa:bb:cc:dd:ee:ff" matches
            // "AABBCCDDEEFF".
            if (deviceMac.replaceAll(":", "").toUpperCase()
                    .equals(device.getMacAddress().replaceAll(":", "").toUpperCase())) {
                // The first match turns isNeed off, removes the MAC from the LAN manager and
                // reports success; any later list returns early.
                isNeed = false;
                if (LANManager.instanceLANManager() != null) {
                    LANManager.instanceLANManager().removeSc(deviceMac);
                }
                stopConfig(true, "");
                break;
            }
        }
    }
}
