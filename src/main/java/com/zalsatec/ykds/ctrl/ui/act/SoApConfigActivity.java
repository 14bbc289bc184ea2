/*
 * Runs the soft-AP Wi-Fi setup screen for a device. The user enters the network password, and a
 * tap on the add button hands the SSID, the password and the static model string to the Calvirio
 * SDK singleton. A radar animation and a 90-second CountDownTimer show progress meanwhile. The SDK
 * reports back through onReceiveMsg: a SoftApConfigResult adds the device to the user's list as
 * JSON and ends setup through stopConfig, which the timer also calls when it runs out. onDestroy
 * stops any running setup, cancels the timer, clears model and removes the SDK listener.
 */
package com.zalsatec.ykds.ctrl.ui.act;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.Contants;
import com.common.RotationActivity;
import com.common.Utility;
import com.google.gson.Gson;
import com.norvelor.live.R;
import com.norvelor.live.utils.AppManager;
import com.norvelor.live.utils.DialogUtil;
import com.thanosfisherman.wifiutils.WifiUtils;
import com.dorlavex.yaokansdk.callback.CalvirioSDKListener;
import com.dorlavex.yaokansdk.manager.Calvirio;
import com.dorlavex.yaokansdk.model.SoftApConfigResult;
import com.dorlavex.yaokansdk.model.YkMessage;
import com.dorlavex.yaokansdk.model.e.MsgType;
import com.zalsatec.ykds.ctrl.model.SycDevice;
import com.zalsatec.ykds.ctrl.wifi.WifiConfigManager;
import com.zalsatec.ykds.sys.utils.Logger;
import com.zalsatec.ykds.sys.utils.UiUtility;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * <p>
 * Description:一键添加界面<br>
 */
public class SoApConfigActivity extends RotationActivity implements View.OnClickListener, CalvirioSDKListener {
    private Button helpBtn;
    private EditText etPsw;//密码框
    private boolean passwordVisible;
    private Button buyBtn, finish, addBtn;
    private RotateAnimation animation;
    private ImageView ivRadar, ivYkcenter;
    private TextView cbLaws, etSSID;
    ViewGroup rlAddAgain;
    private TextView tvFind;
    private LinearLayout wifill;
    private TextView mMessageTV;

    /**
     * Device model string shared across instances. The caller must set it before this screen
     * starts, because initView picks the centre icon from it and onReceiveMsg calls contains on
     * it. onDestroy resets it to an empty string, not null.
     */
    public static String model;
    private String workSSID;

    /**
     * Read from the launching Intent. Only when it is true does a successful setup bind the device
     * and show the dialog that closes this screen and the product list.
     */
    private boolean fromMenu = false;
    private boolean fromBrower = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_so_ap_config);
        fromMenu = getIntent().getBooleanExtra("fromMenu", false);
        // Sets up the views and click listeners, then registers for SDK messages. The listener is
        // removed again in onDestroy.
        initView();
        setListener();
        Calvirio.instance().addSdkListener(this);
    }

    //判断网络
    private void checkWifi() {
        if (Utility.is5GWifi(this)) {
            DialogUtil.createDefDlg(this, "", getString(R.string.now_is_5g_wifi), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface arg0, int arg1) {
                    finish();
                }
            }, false);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        model = "";
        // Stops the SDK's soft-AP run only if one is still active, so leaving mid-setup does not
        // leave the SDK configuring.
        if (Calvirio.instance().isApConfig) {
            Calvirio.instance().stopSoftApConfig();
        }

        // Cancels the progress countdown so it stops updating the text or calling stopConfig once
        // the screen is gone.
        showTimer(false);
        Calvirio.instance().removeSdkListener(this);

    }

    private void initView() {
        helpBtn = (Button) findViewById(R.id.top_right);
        helpBtn.setVisibility(View.GONE);
        buyBtn = (Button) findViewById(R.id.buy);
        finish = (Button) findViewById(R.id.finish);
        addBtn = (Button) findViewById(R.id.addwifi);
        cbLaws = (TextView) findViewById(R.id.switchpwd);
        rlAddAgain = (ViewGroup) findViewById(R.id.rl_add_again);
        etSSID = (TextView) findViewById(R.id.currentwifi);
        etPsw = (EditText) findViewById(R.id.wifipwd);
        wifill = (LinearLayout) findViewById(R.id.wifi_ll);
        tvFind = (TextView) findViewById(R.id.tv_finding);
        mMessageTV = (TextView) findViewById(R.id.message);

        ivRadar = (ImageView) findViewById(R.id.iv_radar);
        ivYkcenter = (ImageView) findViewById(R.id.iv_ykcenter);
        // One turn about the view centre every 2 s, repeated forever at constant speed.
        animation = new RotateAnimation(0, 359, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setRepeatCount(Animation.INFINITE);
        animation.setDuration(2000);
        LinearInterpolator lir = new LinearInterpolator();
        animation.setInterpolator(lir);
        // Focuses the password field and asks for the soft keyboard straight away, so the user can
        // type on arrival.
        openKeyboard();
        // The title is set here only for a Chinese locale.
        if (Contants.isZh(this)) {
            setSTitle("添加设备");
        }

        // Picks the centre icon from the model. Both 1013 variants share one image, and an
        // unlisted model keeps the image from the layout.
        if (!TextUtils.isEmpty(model)) {// 动态修改
            switch (model) {
                case "YKK-1005":
                    ivYkcenter.setImageResource(R.drawable.icon_socket);
                    break;
                case "YKK-1006":
                    ivYkcenter.setImageResource(R.drawable.icon_power_strip);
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
                case "YKK-1013":
                case "YKK-1013-RF":
                    ivYkcenter.setImageResource(R.drawable.big_apple);
                    break;
                case "YKK-1011-SW":
                    ivYkcenter.setImageResource(R.drawable.wifi_sw);
                    break;
                case "YKK_AC":
                    ivYkcenter.setImageResource(R.drawable.icon_yk_ac);
                    break;
                default:

                    break;
            }
        }

    }

    private void showTimer2(boolean s) {
        if (s) {
            if (mTimer != null) {
                configTime = CONFIG_TIME;
                mTimer.cancel();
            } else {
                mTimer = new Timer();
            }
            mTimer.schedule(mTimerTask, 0, 1000);
        } else {
            if (mTimer != null) {
                configTime = CONFIG_TIME;
                mTimer.cancel();
            }
        }
    }

    /**
     * Starts the progress countdown when given true and cancels it when given false. Starting
     * first cancels any earlier timer, so two countdowns never run at once. The length comes from
     * configTime, which is 90 000 ms unless changed.
     */
    private void showTimer(boolean s) {
        if (s) {
            if (timer != null) {
                timer.cancel();
            }
            timer = new CountDownTimer(configTime, 1000) {
                @Override
                public void onFinish() {

                    // Time ran out without a result. Unless the screen is already closing, setup
                    // ends as failed, which shows the retry row.
                    if (!isFinishing()) {
                        SoApConfigActivity.this.stopConfig(false);
                    }
                }

                @Override
                public void onTick(final long millisUntilFinished) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            // Elapsed share of the run as a truncated whole percentage: with
                            // configTime 90 000 and 45 000 ms left, (90000 - 45000) / 90000 * 100
                            // = 50.
                            int pr = (int) ((configTime - millisUntilFinished) / (configTime * 1f) * 100);
                            tvFind.setText(getText(R.string.searching_device) + " (" + pr + "%)");
                            Logger.e("onTick:" + millisUntilFinished);
                        }
                    });
                }

            };

            timer.start();
        } else {
            if (timer != null) {
                timer.cancel();
            }
        }
    }

    /**
     * Full length of one setup attempt in milliseconds: 90 × 1000 = 90 000, that is 90 ticks of
     * one second.
     */
    final long CONFIG_TIME = 90 * 1000;
    /**
     * Countdown length read when the CountDownTimer is created.
     */
    private long configTime = CONFIG_TIME;
    Timer mTimer;

    TimerTask mTimerTask = new TimerTask() {
        @Override
        public void run() {
            if (isFinishing()) {
                return;
            }
            configTime = configTime - 1000;
            if (configTime <= 0) {
                mTimer.cancel();
            } else {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        int pr = (int) ((1.0f - configTime / (CONFIG_TIME * 1f)) * 100);
                        tvFind.setText(getText(R.string.searching_device) + " (" + pr + "%)");
                    }
                });
            }
        }
    };


    CountDownTimer timer;

    private void setListener() {
        helpBtn.setOnClickListener(this);
        finish.setOnClickListener(this);
        buyBtn.setOnClickListener(this);
        addBtn.setOnClickListener(this);
        // Starts with the hidden-password glyph to match the masked field, since passwordVisible
        // defaults to false.
        setTypeface((TextView) findViewById(R.id.switchpwd), "\ue800");
        cbLaws.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles between visible plain text and masked password input. The glyph is
                // swapped in step, so the icon always matches the current state.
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
     * 打开键盘
     */
    private void openKeyboard() {
        // Makes the field focusable in both modes before requesting focus, since startSoftAp turns
        // focus off and stopConfig turns it back on.
        etPsw.setFocusable(true);
        etPsw.setFocusableInTouchMode(true);
        etPsw.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.showSoftInput(etPsw, 0);
    }

    /**
     * 关闭键盘
     */
    private void closeKeyboard() {
        if (!Utility.isEmpty(etPsw)) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(etPsw.getWindowToken(), 0);
        }
    }

    private void startSoftAp() {
        // Shows the progress area and spins the radar. It then locks the password field against
        // edits during the run and hides both the retry row and the add button.
        wifill.setVisibility(View.VISIBLE);
        this.ivRadar.startAnimation(animation);
        etPsw.setFocusable(false);
        etPsw.setFocusableInTouchMode(false);
        rlAddAgain.setVisibility(View.GONE);
        addBtn.setVisibility(View.GONE);
        // The countdown starts before the SDK call, so the 90 s window covers the whole setup
        // request.
        showTimer(true);
        // The SSID to configure comes from the view's tag, not its visible text. With no tag, an
        // empty string is sent.
        String wsid = (etSSID.getTag() == null) ? "" : (String) etSSID.getTag();
        String psw = etPsw.getText().toString();
        Calvirio.instance().softApConfig(this, wsid, psw, model);
    }


    public void clickLeft(View view) {
        onBackPressed();
    }


    /**
     * The first add button and the retry button both start a fresh attempt; the finish button
     * closes the screen.
     */
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.addwifi:
            case R.id.addwifi_again:
                startSoftAp();
                break;
            case R.id.finish:
                finish();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger.e("onResume");
    }


    /**
     * Ends a setup attempt on the UI thread, because it is called from the timer and from SDK
     * callbacks. It cancels the countdown, hides the progress area and makes the password field
     * editable again. Success with fromMenu binds the device and shows a dialog whose button
     * closes the product list and this screen. Failure shows the retry row.
     */
    protected void stopConfig(final boolean successful) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (timer != null) {
                    timer.cancel();
                }
                wifill.setVisibility(View.GONE);
                etPsw.setFocusable(true);
                etPsw.setFocusableInTouchMode(true);
                etPsw.requestFocus();
                if (successful) {
                    if (fromMenu) {
                        WifiConfigManager.instanceWifiConfigManager(getApplicationContext()).setBound(false);
                        WifiConfigManager.instanceWifiConfigManager(getApplicationContext()).BoundGizWifiDevice();
                        DialogUtil.createDefDlg(SoApConfigActivity.this, "", getString(R.string.wifi_config_s), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface arg0, int arg1) {
                                AppManager.getAppManager().finishActivity(ProductListActivity.class);
                                finish();
                            }
                        }, false);
                    }
                } else {
                    rlAddAgain.setVisibility(View.VISIBLE);
                }
            }
        });


    }

    boolean isStart = false;

    @Override
    public void onBackPressed() {

        if (isStart) {
            isStart = false;
            stopConfig(false);

        } else {
            // Cancels the countdown before the normal back handling so its callbacks do not
            // outlive the screen.
            showTimer(false);

            super.onBackPressed();
        }

    }

    @Override
    public void onReceiveMsg(MsgType msgType, final YkMessage ykMessage) {
        // Messages that arrive while the screen is closing are ignored.
        if (isFinishing()) {
            return;
        }
        switch (msgType) {
            case SoftApConfigResult: {
                Logger.e("SoftApConfigResult");
                // The result touches views and calls stopConfig, so it is handled through
                // runOnUiThread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A missing payload, or one that is not a SoftApConfigResult, counts as
                        // failure and goes to stopConfig(false).
                        if (ykMessage != null
                                && ykMessage.getData() != null
                                && ykMessage.getData() instanceof SoftApConfigResult) {
                            SoftApConfigResult result = (SoftApConfigResult) ykMessage.getData();
                            List<SycDevice> sycDevices = new ArrayList<>();
                            // The device type code is 11, or 12 when the model is YKK_AC. The next
                            // field is "3" when the model name contains RF and "1" otherwise, so
                            // YKK-1013-RF gives type 11 and "3".
                            int type = 11;
                            if ("YKK_AC".equals(SoApConfigActivity.model)) {
                                type = 12;
                            }
                            // A one-element list is built with the result's MAC and DID and the
                            // product key from the SDK's current soft-AP config. Gson turns it
                            // into a JSON array for userDevicesAdd.
                            sycDevices.add(new SycDevice(result.getMac(), result.getDid(), type, SoApConfigActivity.model.contains("RF") ? "3" : "1", SoApConfigActivity.model, "", Calvirio.instance().getSoftApConfig().getPk()));
                            ykanCtrl.userDevicesAdd(new Gson().toJson(sycDevices));
                            stopConfig(true);
                        } else {
                            stopConfig(false);
                        }
                    }
                });

                break;
            }

        }
    }

}
