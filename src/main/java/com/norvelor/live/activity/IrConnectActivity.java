/*
 * Shows the prompt screen for connecting a remote-control module and lets the user go on to
 * device-type selection, pick another driver or open help. The connection type read from
 * preferences chooses the background image, prompt text and help page. For the audio type the
 * green or black indicator is driven by a broadcast receiver registered in initView and removed in
 * onDestroy, and is also rechecked from the static Audio.CONN_STATUS flag in onResume. Next step
 * stores the matching driver's code and type before moving on.
 */
package com.norvelor.live.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.norvelor.live.R;
import com.norvelor.live.RequestUrl;
import com.norvelor.live.PelvilixActivityManager;
import com.norvelor.live.devices.Audio;
import com.norvelor.live.statistics.StasContants;
import com.norvelor.live.statistics.StasManager;
import com.norvelor.live.utils.DataUtils;
import com.norvelor.live.utils.UiUtility;
import com.norvelor.live.utils.Utility;

/**
 * @TODO 遥看控建连接提示界面<br>
 */
public class IrConnectActivity extends Activity implements View.OnClickListener {
    /**
     * Action a broadcast must carry to reach updateAudio; its int extra "flag" picks the indicator
     * state.
     */
    public static String UPDATE_AUDIO = "com.norvelor.live.activity.IrConnectActivity.update_audio";

    private ImageView ivIndicatorLight;
    private ImageView imgview;
    private TextView tvPrompt;
    private Button nextStep;
    private Button moreChoice;
    private Button helpBtn;
    private String connectType;
    private String promptText;

    private BroadcastReceiver updateAudio = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            int flag = intent.getIntExtra("flag", 0);
            // Any positive flag means connected; a missing extra defaults to 0 and shows the
            // not-detected state.
            if (flag > 0) {
                ivIndicatorLight.setImageResource(R.drawable.green_indicator);
                promptText = "“遥看控键”已经连接正常，请点击“下一步”";
                tvPrompt.setText(promptText);
            } else {
                ivIndicatorLight.setImageResource(R.drawable.blackindicator);
                promptText = "未检测到“遥看控键”，请先将“遥看控建”插入手机耳机插孔。";
                tvPrompt.setText(promptText);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PelvilixActivityManager.getScreenManager().pushCtrActivity(this);
        setContentView(R.layout.act_ir_connect);
        initView();
        setData();
        setListener();
    }

    /**
     * TODO 初始化View<br>
     */
    private void initView() {
        ((TextView) findViewById(R.id.top_center)).setText("遥控连接设置");
        ivIndicatorLight = (ImageView) findViewById(R.id.iv_indicatorLight);
        imgview = (ImageView) findViewById(R.id.imgview);
        tvPrompt = (TextView) findViewById(R.id.tv_prompt);
        nextStep = (Button) findViewById(R.id.next_step);
        moreChoice = (Button) findViewById(R.id.more_choice);
        helpBtn = (Button) findViewById(R.id.top_right);
        // The more-choice button appears only when the caller passes isfirst=true, as LeadActivity
        // does when creating a device.
        if (getIntent().getBooleanExtra("isfirst", false)) {
            moreChoice.setVisibility(View.VISIBLE);
        } else {
            moreChoice.setVisibility(View.GONE);
        }
        // 监听音频插入广播
        registerReceiver(updateAudio, new IntentFilter(UPDATE_AUDIO));
    }

    /**
     * TODO 获取数据<br>
     */
    private void setData() {
        // connectType is dereferenced without a null check here, in onClick and in onResume, so a
        // type must already be saved, as LeadActivity does before starting this screen.
        connectType = DataUtils.getKeyStrValue(this, DataUtils.DEVICE_CONNECT_TYPE);
        int bgImage = R.drawable.bg_audio_connect;
        promptText = "您的手机自带遥控功能，请直接点击“下一步”";
        if (connectType.equals("ykanzj") || connectType.equals("audio")) {
            bgImage = R.drawable.bg_audio_connect;
            promptText = "“遥看控建”已经连接正常，请点击“下一步”";
        }
        String irPhoneType = "uei,samsung,htc,mifour,oppo,hsix,lg";
        // A substring test on the comma-joined list, so a stored type such as "htc" or "oppo"
        // selects the phone-model background.
        if (irPhoneType.contains(connectType)) {
            bgImage = R.drawable.bg_phone_model;
        }
        imgview.setImageResource(bgImage);
        tvPrompt.setText(promptText);
    }

    /**
     * TODO 设置监听<br>
     */
    private void setListener() {
        nextStep.setOnClickListener(this);
        moreChoice.setOnClickListener(this);
        helpBtn.setOnClickListener(this);
    }

    /**
     * @attention 后退按钮<br>
     * @param view View
     */
    public void clickLeft(View view) {
        onBackPressed();
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.next_step:
                String[] ctrlDrivers = getResources().getStringArray(R.array.ctrl_driver);
                // An audio module must be detected before continuing; otherwise a toast is shown
                // and the user stays on this screen.
                if (connectType.equals("audio")) {
                    if (!Audio.CONN_STATUS) {
                        Toast.makeText(this, R.string.device_audio_noconn, Toast.LENGTH_LONG)
                                .show();
                        return;
                    }
                }

                // Each ctrl_driver entry is a comma-separated record; matching ",type," with
                // commas on both sides matches a whole field, and field index 3 is stored as the
                // device code. Only the first match is saved; with no match nothing is written,
                // but navigation below still happens.
                for (String ctrlDriver : ctrlDrivers) {
                    if (ctrlDriver.contains("," + connectType + ",")) {
                        // 保存设备码
                        DataUtils.setKeyValue(getApplicationContext(), DataUtils.DEVICE_CODE,
                                ctrlDriver.split(",")[3]);
                        // 保存连接方式
                        DataUtils.setKeyValue(getApplicationContext(),
                                DataUtils.DEVICE_CONNECT_TYPE, connectType);
                        // 设备地址空字符串
                        DataUtils.setKeyValue(getApplicationContext(), DataUtils.CONN_DEVICEADDR,
                                "");
                        break;
                    }
                }
                intent.setClass(this, SelectDeviceTypeActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);// 不保留以前的activity
                startActivity(intent);
                break;
            case R.id.more_choice:
                intent.setClass(this, SelectDriverActivity.class);
                intent.putExtra("comefrom", "IrConnectActivity");
                startActivity(intent);
                break;
            case R.id.top_right:
                // Phone IR types take precedence over audio; any other type opens help with an
                // empty URL.
                String help_url = "";
                String irPhoneType = "uei,samsung,htc,mifour,oppo,hsix,lg";
                if (irPhoneType.contains(connectType)) {
                    help_url = RequestUrl.HELP_ONE_IR;
                } else if (connectType.equals("audio")) {
                    help_url = RequestUrl.HELP_ONE_AUDIO;
                }

                UiUtility.forwardWebViewAct(this, "帮助", help_url);
                StasManager.addActionLog(StasContants.MODULE_CTRL, "app_help", help_url);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Utility.onResume(this);
        // Resyncs the indicator with Audio.CONN_STATUS on every resume; only the audio type is
        // checked, so other types keep the state set by setData or the receiver.
        if (connectType.equals("audio")) {
            if (!Audio.CONN_STATUS) {
                ivIndicatorLight.setImageResource(R.drawable.blackindicator);
                promptText = "未检测到“遥看控键”，请先将“遥看控键”插入手机耳机插孔。";
                tvPrompt.setText(promptText);
            } else {
                promptText = "“遥看控键”已经连接正常，请点击“下一步”";
                tvPrompt.setText(promptText);
                ivIndicatorLight.setImageResource(R.drawable.green_indicator);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        Utility.onPause(this);
    }

    @Override
    protected void onDestroy() {
        // Balances the registerReceiver call in initView.
        unregisterReceiver(updateAudio);
        super.onDestroy();
    }
}
