/*
 * Decides on start either to forward straight to ControlActivity or to show a guide for creating
 * the first device. It records itself as the start activity, then, when
 * RemoteControlUtil.deviceNumber is false and the caller is not "NavlayoutPrompt", opens
 * ControlActivity and finishes without inflating any layout. Otherwise it sets the prompts and
 * buttons according to ServeForRemoteControl.isByoIR and the app channel. Clicks route to
 * IrConnectActivity, SelectDriverActivity, HomeActivity or back.
 */
package com.norvelor.live.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvelor.live.Contants;
import com.norvelor.live.R;
import com.norvelor.live.PelvilixActivityManager;
import com.norvelor.live.services.bluetooth.RemoteControlUtil;
import com.norvelor.live.services.bluetooth.ServeForRemoteControl;
import com.norvelor.live.statistics.StasContants;
import com.norvelor.live.statistics.StasManager;
import com.norvelor.live.utils.DataUtils;
import com.norvelor.live.utils.Utility;

public class LeadActivity extends Activity {
    private Button createDevice;
    private Button inGuide;
    private TextView prompt;
    private TextView promptFirst;
    private TextView promptSecond;
    private ImageView backBtn;
    private RelativeLayout backGround;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PelvilixActivityManager.getScreenManager().pushCtrActivity(this);
        Intent it = getIntent();
        String comefrom = it.getStringExtra(DataUtils.COME_FROM);
        // Saved before either branch, so this screen is recorded even when it forwards at once.
        DataUtils.setKeyValue(this, DataUtils.START_ACTIVITY, "activity.LeadActivity");
        // 如果没有连接上设备直接进入名控模式
        if (!RemoteControlUtil.deviceNumber(this)
                && (Utility.isEmpty(comefrom) || !comefrom.equals("NavlayoutPrompt"))) {
            Intent intent = new Intent(this, ControlActivity.class);
            startActivity(intent);
            // No layout was set in this branch, so initView and setListener must not run here;
            // finish drops this screen from the back stack.
            finish();
        } else {
            // 判断是否刷新数据
            Utility.updtateVersion(this);
            setContentView(R.layout.act_lead);
            initView();
            setListener();
            // 记录引导页面的进入次数
            StasManager.addActionLog(StasContants.MODULE_CTRL, "ctrl_enter", "LeadActivity");
        }
    }

    /**
     * TODO 初始化控件<br>
     */
    private void initView() {
        createDevice = (Button) findViewById(R.id.create_device);
        inGuide = (Button) findViewById(R.id.in_guide);
        backBtn = (ImageView) findViewById(R.id.top_left);
        if (getIntent().getBooleanExtra("isFromZYHome", false)) {
            inGuide.setText("返回主页");
        }
        prompt = (TextView) findViewById(R.id.prompt);
        promptSecond = (TextView) findViewById(R.id.prompt_second);
        promptFirst = (TextView) findViewById(R.id.prompt_first);
        backGround = (RelativeLayout) findViewById(R.id.backGround);
        // Either the channel check or hideGuide can hide the guide button; only the channel check
        // also reveals the back arrow.
        if (getResources().getString(R.string.app_channel).equals(Contants.ZHONG_YAN)) {
            inGuide.setVisibility(View.GONE);
            backBtn.setVisibility(View.VISIBLE);
        }
        if (Utility.hideGuide(getApplicationContext())) {
            inGuide.setVisibility(View.GONE);
        }
        // isByoIR chooses between one prompt with the create style and the two-part prompt with
        // the peripheral style.
        if (ServeForRemoteControl.isByoIR(this)) {
            prompt.setText(R.string.prompt_create_device);
            createDevice.setBackgroundResource(R.drawable.createbgstyle);
            promptFirst.setVisibility(View.GONE);
            promptSecond.setVisibility(View.GONE);
            prompt.setVisibility(View.VISIBLE);
        } else {
            promptSecond.setVisibility(View.VISIBLE);
            promptFirst.setVisibility(View.VISIBLE);
            prompt.setVisibility(View.GONE);
            createDevice.setBackgroundResource(R.drawable.peripheralstyle);
        }
    }

    /**
     * TODO 设置监听<br>
     */
    private void setListener() {
        createDevice.setOnClickListener(new ButtonOnClickListener());
        inGuide.setOnClickListener(new ButtonOnClickListener());
        backBtn.setOnClickListener(new ButtonOnClickListener());
    }

    class ButtonOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent();
            switch (v.getId()) {
                case R.id.create_device:
                    // The connection type is saved before IrConnectActivity starts because its
                    // setData reads and dereferences that value, and isfirst=true makes its
                    // more-choice button visible.
                    if (ServeForRemoteControl.isByoIR(LeadActivity.this)) {
                        // 自建设备进入设置连接类型界面
                        intent.setClass(LeadActivity.this, IrConnectActivity.class);
                        intent.putExtra("isfirst", true);
                        // 保存连接方式
                        DataUtils.setKeyValue(LeadActivity.this, DataUtils.DEVICE_CONNECT_TYPE,
                                ServeForRemoteControl.getDeviceModel(LeadActivity.this));
                        startActivity(intent);
                    } else {
                        // 外设用户进入选择操控设备界面
                        intent.setClass(LeadActivity.this, SelectDriverActivity.class);
                        startActivity(intent);
                    }
                    break;
                case R.id.top_left:
                    onBackPressed();
                    break;
                case R.id.in_guide:
                    // With isFromZYHome set, the button, relabelled in initView, just closes this
                    // screen; otherwise it opens HomeActivity and then finishes.
                    if (getIntent().getBooleanExtra("isFromZYHome", false)) {
                        finish();
                    } else {
                        intent.setClass(LeadActivity.this, HomeActivity.class);
                        startActivity(intent);
                        finish();
                    }
                    break;
                default:
                    break;
            }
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
}
