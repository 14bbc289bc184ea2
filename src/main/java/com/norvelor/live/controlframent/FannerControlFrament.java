/*
 * Drives a fan remote screen that sends commands over the connection managed by the inherited
 * fragment and ControlActivity. onActivityCreated inflates the layout, then initView finds the
 * buttons, initClass builds the ControlUtil, dialog and SendCommand that share one remote, and
 * binderEvent wires the listeners. A tap sends the key's normal command. A long press stores the
 * key, drawable, label and target button in the shared fields key, resid, resText and tempBtn,
 * then opens a learn or rename dialog or starts learning directly. The dialog callbacks
 * studyOnClick, customKeyBtnOnClick and oKOnClick read those fields, so each must follow the long
 * press that set them.
 */
package com.norvelor.live.controlframent;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.norvelor.live.Contants;
import com.norvelor.live.R;
import com.norvelor.live.activity.ControlActivity;
import com.norvelor.live.controls.EditKeyDialog;
import com.norvelor.live.controls.UpdateKeyDialog;
import com.norvelor.live.entities.RemoteControl;
import com.zalsatec.ykds.ctrl.model.emuns.key.FannerRemoteControlDataKey;
import com.norvelor.live.services.bluetooth.BluetoothControlDialog;
import com.norvelor.live.services.bluetooth.ControlUtil;
import com.norvelor.live.services.bluetooth.RemoteControlUtil;
import com.norvelor.live.services.bluetooth.SendCommand;
import com.norvelor.live.services.bluetooth.ServeForRemoteControl;
import com.norvelor.live.statistics.StasContants;
import com.norvelor.live.statistics.StasManager;
import com.norvelor.live.utils.DataUtils;
import com.norvelor.live.utils.YKanDataUtils;
import com.norvelor.live.utils.Log;
import com.norvelor.live.utils.UiUtility;
import com.norvelor.live.utils.Utility;
import com.zalsatec.ykds.ctrl.ui.widget.CustomButton;

/**
 * 风扇蓝牙遥控
 */
public class FannerControlFrament extends ControlFragment implements
        UpdateKeyDialog.UpDateKeyNameDialog {
    private static final String TAG = "FannerControlFrament";
    /**
     * Bundle key under which onSaveInstanceState stores mRemoteControl and onCreate reads it back.
     */
    private static final String KEY_CONTENT = TAG + ":Content";
    private SendCommand mSendCommand;
    private BluetoothControlDialog mBluetoothControlDialog;
    private EditKeyDialog mEditKeyDialog;
    private UpdateKeyDialog mUpdateKeyDialog;
    private ControlUtil mControlUtil;
    private String deviceId = "";
    /**
     * The long-press handler sets key, resText and resid, and sendCmd and the dialog callbacks
     * read them. For the power buttons, resText is the literal "flag" instead of a button label.
     */
    String key = "";
    String resText = "flag";
    int resid = 0;
    private Button tempBtn;
    private ImageView changeBtn;

    private CustomButton modeBtn, muteBtn, fanSpeedBtn, oscillationBtn,
            powerBtn, poweroffBtn, timerBtn, lampBtn, anionBtn, coolBtn;
    private Button uploading, controlHome, editControl;

    /**
     * Android recreates fragments through the public no-argument constructor. In that case
     * mRemoteControl comes back from the saved state in onCreate.
     */
    public FannerControlFrament() {
    }

    public FannerControlFrament(RemoteControl mRemoteControl) {
        super(mRemoteControl);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException if the fragment is attached to any activity other
        // than ControlActivity.
        mActivity = (ControlActivity) activity;
        Log.e(TAG, "onAttach");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e(TAG, "onCreate");
        if (null != savedInstanceState
                && savedInstanceState.containsKey(KEY_CONTENT)) {
            mRemoteControl = (RemoteControl) savedInstanceState
                    .getSerializable(KEY_CONTENT);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable(KEY_CONTENT, mRemoteControl);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        LayoutInflater inflater = mActivity
                .getLayoutInflater();
        // Inflating with a non-null root attaches the layout to mLinearLayout and returns that
        // root, so initView looks up buttons inside the container.
        View view = inflater.inflate(R.layout.fanner_bluetooth_control_view,
                mLinearLayout);
        // initView must run first, because initClass sets the upload button's visibility and
        // setKeyName renames the buttons it finds. The listeners need mSendCommand from initClass
        // before a tap can send anything.
        initView(view);
        initClass();
        binderEvent();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Replaces the plain name set during initClass with a "风扇-" prefixed title, but only when
        // the name is non-empty.
        if (!Utility.isEmpty(mRemoteControl.getRcName())) {
            deviceName.setText("风扇-" + mRemoteControl.getRcName());
        }

        Log.i("waveFannerControlFrament", "deviceId:" + deviceId);
    }

    @Override
    public void onPause() {
        super.onPause();
        Utility.onEventEnd(mActivity, "rc_learing_fanpanelout");
    }

    /**
     * 初始化界面类
     */
    protected void initClass() {
        // 是否是遥看登录的用户，上传遥控器才可见
        if (UiUtility.isCalvirioLogin(mActivity)) {
            uploading.setVisibility(View.VISIBLE);
        } else {
            uploading.setVisibility(View.GONE);
        }
        deviceName.setText(mRemoteControl.getRcName());
        deviceId = mRemoteControl.getRcId();

        // One ControlUtil backs both the learning dialog and SendCommand, so both act on the same
        // remote and control data.
        mControlUtil = new ControlUtil(mActivity, mRemoteControl);
        mBluetoothControlDialog = new BluetoothControlDialog(mControlUtil);
        mSendCommand = new SendCommand(mControlUtil);

        setKeyName();
    }

    @Override
    public void saveDeviceId() {
        // Stores the device id before asking the parent to connect to this remote.
        YKanDataUtils.stroedeviceId(deviceId, mActivity);
        super.connDevice(mRemoteControl);
    }

    /**
     * 初始化vew控键
     */
    protected void initView(View view) {

        greenBtn.setVisibility(View.GONE);
        redBtn.setVisibility(View.GONE);
        deviceName.setText(mRemoteControl.getRcName());

        modeBtn = (CustomButton) view.findViewById(R.id.mode_btn);
        timerBtn = (CustomButton) view.findViewById(R.id.timer_btn);
        powerBtn = (CustomButton) view.findViewById(R.id.power_btn);
        fanSpeedBtn = (CustomButton) view.findViewById(R.id.fan_speed_btn);
        oscillationBtn = (CustomButton) view.findViewById(R.id.oscillation_btn);
        muteBtn = (CustomButton) view.findViewById(R.id.mute_btn);
        poweroffBtn = (CustomButton) view.findViewById(R.id.poweroff_btn);
        lampBtn = (CustomButton) view.findViewById(R.id.lamp_btn);
        anionBtn = (CustomButton) view.findViewById(R.id.anion_btn);
        coolBtn = (CustomButton) view.findViewById(R.id.cool_btn);

        uploading = (Button) view.findViewById(R.id.uploading);
        controlHome = (Button) view.findViewById(R.id.control_home);
        editControl = (Button) view.findViewById(R.id.edit_control);
        controlHome.setVisibility(View.VISIBLE);
        editControl.setVisibility(View.VISIBLE);

        changeBtn = (ImageView) view.findViewById(R.id.change);

        setShopVisibility(changeBtn);

        showGuide(controlHome);
    }

    private void binderEvent() {
        // Every button gets the shared tap handler. change, uploading and editControl get no
        // long-press handler.
        changeBtn.setOnClickListener(mOnClickListener);
        controlHome.setOnClickListener(mOnClickListener);
        editControl.setOnClickListener(mOnClickListener);
        modeBtn.setOnClickListener(mOnClickListener);
        timerBtn.setOnClickListener(mOnClickListener);
        powerBtn.setOnClickListener(mOnClickListener);
        poweroffBtn.setOnClickListener(mOnClickListener);
        oscillationBtn.setOnClickListener(mOnClickListener);
        fanSpeedBtn.setOnClickListener(mOnClickListener);
        uploading.setOnClickListener(mOnClickListener);
        muteBtn.setOnClickListener(mOnClickListener);
        lampBtn.setOnClickListener(mOnClickListener);
        anionBtn.setOnClickListener(mOnClickListener);
        coolBtn.setOnClickListener(mOnClickListener);

        // 长按事件
        controlHome.setOnLongClickListener(longClickListener);
        coolBtn.setOnLongClickListener(longClickListener);
        anionBtn.setOnLongClickListener(longClickListener);
        muteBtn.setOnLongClickListener(longClickListener);
        lampBtn.setOnLongClickListener(longClickListener);
        oscillationBtn.setOnLongClickListener(longClickListener);
        fanSpeedBtn.setOnLongClickListener(longClickListener);
        powerBtn.setOnLongClickListener(longClickListener);
        poweroffBtn.setOnLongClickListener(longClickListener);
        timerBtn.setOnLongClickListener(longClickListener);
        modeBtn.setOnLongClickListener(longClickListener);
    }

    /**
     * 长按事件
     */
    private View.OnLongClickListener longClickListener = new View.OnLongClickListener() {

        @Override
        public boolean onLongClick(View v) {

            // Each long-press case sets the shared key, drawable, label and target button before
            // opening a dialog, because the dialog callbacks read them later.
            switch (v.getId()) {
            case R.id.mute_btn:
                // 静音
                key = FannerRemoteControlDataKey.MUTE.getKey();
                resid = R.drawable.small_square;
                resText = muteBtn.getText().toString();
                tempBtn = muteBtn;
                showEditKeyDialog(v);
                break;

            case R.id.mode_btn:
                // 模式
                key = FannerRemoteControlDataKey.MODE.getKey();
                resid = R.drawable.small_square;
                resText = modeBtn.getText().toString();
                tempBtn = modeBtn;
                showEditKeyDialog(v);
                break;
            // Power lets longClick decide between the rename dialog and direct learning.
            case R.id.power_btn:
                // 开
                key = FannerRemoteControlDataKey.POWER.getKey();
                resid = R.drawable.powerstyle;
                resText = "flag";
                tempBtn = powerBtn;
                longClick(v);
                break;

            case R.id.fan_speed_btn:
                // 风速
                key = FannerRemoteControlDataKey.FANSPEED.getKey();
                resid = R.drawable.medium_square;
                resText = fanSpeedBtn.getText().toString();
                tempBtn = fanSpeedBtn;
                showEditKeyDialog(v);
                break;
            case R.id.oscillation_btn:
                // 摇头
                key = FannerRemoteControlDataKey.OSCILLATION.getKey();
                resid = R.drawable.medium_square;
                resText = oscillationBtn.getText().toString();
                tempBtn = oscillationBtn;
                showEditKeyDialog(v);
                break;
            // Power-off skips the dialog and goes straight to sendCmd, so it never sets tempBtn.
            case R.id.poweroff_btn:
                // 关
                key = FannerRemoteControlDataKey.POWEROFF.getKey();
                resid = R.drawable.poweroffstyle;
                resText = "flag";
                sendCmd();
                break;
            case R.id.timer_btn:
                // 定时
                key = FannerRemoteControlDataKey.TIMER.getKey();
                resid = R.drawable.small_square;
                resText = timerBtn.getText().toString();
                tempBtn = timerBtn;
                showEditKeyDialog(v);
                break;
            case R.id.lamp_btn:
                // 灯光
                key = FannerRemoteControlDataKey.LAMP.getKey();
                resid = R.drawable.small_square;
                resText = lampBtn.getText().toString();
                tempBtn = lampBtn;
                showEditKeyDialog(v);
                break;
            case R.id.anion_btn:
                // 负离子
                key = FannerRemoteControlDataKey.ANION.getKey();
                resid = R.drawable.small_square;
                resText = anionBtn.getText().toString();
                tempBtn = anionBtn;
                showEditKeyDialog(v);
                break;

            case R.id.cool_btn:
                // 制冷
                key = FannerRemoteControlDataKey.COOL.getKey();
                resid = R.drawable.small_square;
                resText = coolBtn.getText().toString();
                tempBtn = coolBtn;
                showEditKeyDialog(v);
                break;
            case R.id.control_home:
                // An empty key keeps onLongClickEvent from running for the home button.
                key = "";
                mActivity.longClickStopConnect(ivIndicatorLight);
                break;
            }

            if (!Utility.isEmpty(key)) {
                onLongClickEvent(key);
            }
            // Returning true consumes the long press, so Android does not also deliver a click for
            // it.
            return true;
        }
    };

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        // This field shadows the fragment's key, so taps never disturb the long-press state. It
        // keeps its value between taps until a case assigns it.
        String key = "";

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
            case R.id.mute_btn:
                // 静音
                key = FannerRemoteControlDataKey.MUTE.getKey();
                break;
            case R.id.control_home:
                // 主键
                key = "";
                // The home button has three outcomes. When the app_channel string equals ZHONG_YAN
                // the activity finishes. Otherwise, when APP_VERSION equals APP_CTR_VERSION it
                // forwards by device id, and in every other case it behaves like Back. The return
                // skips the send step below.
                if (getResources()
                        .getString(R.string.app_channel)
                        .equals(Contants.ZHONG_YAN)) {
                    mActivity.finish();
                } else if (Contants.APP_VERSION == Contants.APP_CTR_VERSION) {
                    mActivity.forwardHomeOrDetailActivity(deviceId);
                } else {
                    mActivity.onBackPressed();
                }
                return;
            case R.id.edit_control:
                // 编辑
                key = "";
                saveDeviceId();
                forwardDeviceActivity();
                return;
            case R.id.mode_btn:
                // 模式
                key = FannerRemoteControlDataKey.MODE.getKey();
                break;
            case R.id.power_btn:
                // 开
                key = FannerRemoteControlDataKey.POWER.getKey();
                break;
            case R.id.change:
                // 商城
                key = "";
                gotoShop();
                return;
            case R.id.uploading:
                // 上传
                key = "";
                RemoteControlUtil.uploading(mActivity, deviceId, mRemoteControl);
                // Upload sets key to empty and breaks instead of returning, so the send step below
                // is reached but skipped.
                break;

            case R.id.fan_speed_btn:
                // 风速
                key = FannerRemoteControlDataKey.FANSPEED.getKey();
                break;
            case R.id.oscillation_btn:
                // 摇头
                key = FannerRemoteControlDataKey.OSCILLATION.getKey();
                break;
            case R.id.poweroff_btn:
                // 关
                key = FannerRemoteControlDataKey.POWEROFF.getKey();
                break;
            case R.id.timer_btn:
                // 定时
                key = FannerRemoteControlDataKey.TIMER.getKey();
                break;
            case R.id.lamp_btn:
                // 灯光
                key = FannerRemoteControlDataKey.LAMP.getKey();
                break;
            case R.id.anion_btn:
                // 负离子
                key = FannerRemoteControlDataKey.ANION.getKey();
                break;

            case R.id.cool_btn:
                // 制冷
                key = FannerRemoteControlDataKey.COOL.getKey();
                break;
            }

            // 统一集中处理
            if (!Utility.isEmpty(key)) {
                onClickEvent(key);
                if (!checkConnectStatus()) {
                    mSendCommand.sendNormalCommand(key);
                }
            }
        }
    };

    private void setKeyName() {
        // Custom labels apply only when the control data has a non-empty key name. The two power
        // buttons are never relabelled.
        if (!Utility.isEmpty(mControlUtil.getControlData().getKeyName())) {
            // 初始化键值
            initKeyName(coolBtn, FannerRemoteControlDataKey.COOL.getKey(),
                    mControlUtil);
            initKeyName(anionBtn, FannerRemoteControlDataKey.ANION.getKey(),
                    mControlUtil);
            initKeyName(lampBtn, FannerRemoteControlDataKey.LAMP.getKey(),
                    mControlUtil);
            initKeyName(muteBtn, FannerRemoteControlDataKey.MUTE.getKey(),
                    mControlUtil);
            initKeyName(oscillationBtn,
                    FannerRemoteControlDataKey.OSCILLATION.getKey(),
                    mControlUtil);
            initKeyName(fanSpeedBtn,
                    FannerRemoteControlDataKey.FANSPEED.getKey(), mControlUtil);
            initKeyName(timerBtn, FannerRemoteControlDataKey.TIMER.getKey(),
                    mControlUtil);
            initKeyName(modeBtn, FannerRemoteControlDataKey.MODE.getKey(),
                    mControlUtil);
        }
    }

    private void sendCmd() {
        // Learning needs a learning-capable device, or a toast is shown instead. Nothing is sent
        // while checkConnectStatus reports no connection.
        if (ServeForRemoteControl.isStudyByDevice(mActivity)) {
            if (checkConnectStatus()) {
                return;
            }

            // Learning starts only for a non-empty key, and the dialog is passed to the activity.
            if (!Utility.isEmpty(key)) {
                mSendCommand.sendStudyCommand(key, resid, resText,
                        mBluetoothControlDialog);
                mActivity
                        .setmBluetoothControlDialog(mBluetoothControlDialog);
            }
        } else {
            UiUtility.showToast(mActivity,
                    R.string.the_device_does_not_support_the_learning_function);
        }
    }

    private void showEditKeyDialog(View v) {
        // A learning-capable device gets EditKeyDialog, which offers learning or renaming. Any
        // other device goes straight to the rename dialog, prefilled with the current label after
        // show.
        if (ServeForRemoteControl.isStudyByDevice(mActivity)) {
            mEditKeyDialog = new EditKeyDialog(mActivity);
            mEditKeyDialog.setKeyDialog(this);
            mEditKeyDialog.show(v);
        } else {
            mUpdateKeyDialog = new UpdateKeyDialog(mActivity);
            mUpdateKeyDialog.setUpDateKeyNameDialog(this);
            mUpdateKeyDialog.show(v);
            mUpdateKeyDialog.setEditTextValue(resText);
        }
    }

    @Override
    public void studyOnClick() {
        // Logs the remote's name and the long-pressed key before learning starts.
        StasManager.addActionLog(StasContants.MODULE_CTRL,
                "ctrl_device_study",
                mRemoteControl.getRcName() + " " + key);
        sendCmd();
    }

    @Override
    public void customKeyBtnOnClick() {
        // Anchors the rename dialog to the EditKeyDialog's parent view, so mEditKeyDialog must
        // already exist from showEditKeyDialog.
        mUpdateKeyDialog = new UpdateKeyDialog(mActivity);
        mUpdateKeyDialog.setUpDateKeyNameDialog(this);
        mUpdateKeyDialog.show(mEditKeyDialog.getMparent());
        mUpdateKeyDialog.setEditTextValue(resText);
    }

    @Override
    public void oKOnClick() {
        // The new name goes on the button from the last long press and is saved under the shared
        // key. setControlData then reloads the control data from mRemoteControl.
        String nameKey = mUpdateKeyDialog.getmEditText().getText().toString();
        tempBtn.setText(nameKey);

        RemoteControlUtil.saveKeyName(mActivity,
                Utility.getDeviceType(mActivity), key, nameKey, deviceId);
        mControlUtil.setControlData(mRemoteControl);
    }

    public void longClick(View v) {
        // When hTCIrDevice is true the dialog opens, and otherwise sendCmd starts learning for the
        // stored key.
        if (ServeForRemoteControl.hTCIrDevice(mActivity)) {
            showEditKeyDialog(v);
        } else {
            sendCmd();
        }
    }

}
