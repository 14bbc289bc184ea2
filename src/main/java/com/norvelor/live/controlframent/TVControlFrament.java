/*
 * Renders the TV remote-control panel and turns its button presses into remote-control commands.
 * Once the activity exists, onActivityCreated inflates the layout into the inherited container,
 * then finds the views, builds the helpers and attaches the listeners, in that order. A short
 * press maps a button id to a TVRemoteControlDataKey and sends it through SendCommand. A long
 * press either sends a learning command or opens a dialog to rename the key. Long-press handlers
 * store their choice in the shared fields key, resid, resText and tempBtn, which sendStbCmd and
 * the dialog callbacks later read, so the last long press decides what a callback acts on.
 */
package com.norvelor.live.controlframent;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.norvelor.live.Contants;
import com.norvelor.live.R;
import com.norvelor.live.controls.EditKeyDialog;
import com.norvelor.live.controls.UpdateKeyDialog;
import com.norvelor.live.entities.RemoteControl;
import com.zalsatec.ykds.ctrl.model.emuns.key.TVRemoteControlDataKey;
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
import com.norvelor.live.utils.PhoneUtil;
import com.norvelor.live.utils.UiUtility;
import com.norvelor.live.utils.Utility;
import com.zalsatec.ykds.ctrl.ui.widget.CustomButton;
import com.zalsatec.ykds.ctrl.ui.widget.NoScrollGridView;

/**
 * [电视机远程控制]
 */
public class TVControlFrament extends ControlFragment implements UpdateKeyDialog.UpDateKeyNameDialog {
    /**
     * Log tag, also used as the prefix of KEY_CONTENT.
     */
    private static final String TAG = "TVControlFrament";
    /**
     * Evaluates to "TVControlFrament:Content". onSaveInstanceState stores mRemoteControl under
     * this bundle key and onCreate reads it back, so both must use the same constant.
     */
    private static final String KEY_CONTENT = TAG + ":Content";

    // 我的自定义示图
    private CustomButton oneBtn, twoBtn, threeBtn, fourBtn, fiveBtn, sixBtn,
            sevenBtn, eightBtn, nineBtn, zeroBtn, digitBtn, backtrackBtn, signalBtn,
            volumeAddBtn, volumeReduceBtn, channelAddBtn, channelReduceBtn, tvMuteBtn;
    // 换一个遥控器
    private ImageView changeBtn;
    /**
     * These three plain Buttons are read only by mOnClickListener's switch. controlHome also has a
     * long-press branch that clears key and stops learning.
     */
    private Button controlHome, editControl, uploading;

    /**
     * Supplies the extra keys in expandGridView. Both item handlers look up a key by grid position
     * in its getExpandKeys() list, so positions must match the adapter's order.
     */
    private ExpandAdapter mExpandAdapter;
    /**
     * Built from mRemoteControl in initClass and shared by the dialog, the command sender and the
     * adapter. oKOnClick reloads its data after a rename so later lookups see the new name.
     */
    private ControlUtil mControlUtil;
    private SendCommand mSendCommand;
    private NoScrollGridView expandGridView;
    private EditKeyDialog mEditKeyDialog;
    private UpdateKeyDialog mUpdateKeyDialog;
    private BluetoothControlDialog mBluetoothControlDialog;
    /**
     * Stays "" until initClass copies the remote control's id. saveDeviceId, the home branch, the
     * upload branch and key renaming all use this value.
     */
    private String deviceId = "";
    /**
     * Shared selected key. The long-press and grid handlers write it, and sendStbCmd, studyOnClick
     * and oKOnClick read it. mOnClickListener declares its own field with the same name, so short
     * clicks never change this one.
     */
    String key = "";
    /**
     * "flag" is set for keys with fixed icons. Renamable keys instead carry their current label,
     * which sendStudyCommand receives and the rename dialog shows pre-filled.
     */
    String resText = "flag";
    /**
     * Drawable id passed to sendStudyCommand with the key. Stays 0 until a long press sets it.
     */
    int resid = 0;
    /**
     * View whose text oKOnClick rewrites. It is set only for the renamable digit and back keys and
     * for long-pressed grid items.
     */
    private View tempBtn;
    private View.OnLongClickListener onLongClickListener = new View.OnLongClickListener() {

        @Override
        public boolean onLongClick(View v) {
            // Two groups. Power, volume, channel, digit, signal and mute set a fixed icon with
            // resText "flag" and go straight to sendStbCmd. Digits 0–9 and back remember their
            // label and view, then open showEditKeyDialog. For example, a long press on five_btn
            // labeled "5" leaves key=FIVE, resText="5" and tempBtn=fiveBtn.
            switch (v.getId()) {
                case R.id.red_btn:
                    key = TVRemoteControlDataKey.POWER.getKey();
                    resid = R.drawable.redstyle;
                    resText = "flag";
                    sendStbCmd();
                    break;
                case R.id.one_btn:
                    key = TVRemoteControlDataKey.ONE.getKey();
                    resid = R.drawable.tv_figure;
                    resText = oneBtn.getText().toString();
                    tempBtn = oneBtn;
                    showEditKeyDialog(v);
                    break;
                case R.id.two_btn:
                    key = TVRemoteControlDataKey.TWO.getKey();
                    resid = R.drawable.tv_figure;
                    resText = twoBtn.getText().toString();
                    tempBtn = twoBtn;
                    showEditKeyDialog(v);
                    break;
                case R.id.three_btn:
                    key = TVRemoteControlDataKey.THREE.getKey();
                    resid = R.drawable.tv_figure;
                    resText = threeBtn.getText().toString();
                    tempBtn = threeBtn;
                    showEditKeyDialog(v);
                    break;
                case R.id.four_btn:
                    key = TVRemoteControlDataKey.FOUR.getKey();
                    resid = R.drawable.tv_figure;
                    resText = fourBtn.getText().toString();
                    tempBtn = fourBtn;
                    showEditKeyDialog(v);
                    break;
                case R.id.five_btn:
                    key = TVRemoteControlDataKey.FIVE.getKey();
                    resid = R.drawable.tv_figure;
                    resText = fiveBtn.getText().toString();
                    tempBtn = fiveBtn;
                    showEditKeyDialog(v);
                    break;
                case R.id.six_btn:
                    key = TVRemoteControlDataKey.SIX.getKey();
                    resid = R.drawable.tv_figure;
                    resText = sixBtn.getText().toString();
                    tempBtn = sixBtn;
                    showEditKeyDialog(v);
                    break;
                case R.id.seven_btn:
                    key = TVRemoteControlDataKey.SEVEN.getKey();
                    resid = R.drawable.tv_figure;
                    resText = sevenBtn.getText().toString();
                    tempBtn = sevenBtn;
                    showEditKeyDialog(v);
                    break;
                case R.id.eight_btn:
                    key = TVRemoteControlDataKey.EIGHT.getKey();
                    resid = R.drawable.tv_figure;
                    resText = eightBtn.getText().toString();
                    tempBtn = eightBtn;
                    showEditKeyDialog(v);
                    break;
                case R.id.nine_btn:
                    key = TVRemoteControlDataKey.NINE.getKey();
                    resid = R.drawable.tv_figure;
                    resText = nineBtn.getText().toString();
                    tempBtn = nineBtn;
                    showEditKeyDialog(v);
                    break;
                case R.id.zero_btn:
                    key = TVRemoteControlDataKey.ZERO.getKey();
                    resid = R.drawable.tv_figure;
                    resText = zeroBtn.getText().toString();
                    tempBtn = zeroBtn;
                    showEditKeyDialog(v);
                    break;
                case R.id.backtrack_btn:
                    key = TVRemoteControlDataKey.BACK.getKey();
                    resid = R.drawable.tv_figure;
                    resText = backtrackBtn.getText().toString();
                    tempBtn = backtrackBtn;
                    showEditKeyDialog(v);
                    break;
                case R.id.control_home:
                    key = "";
                    // Hands the indicator light to the activity; key was already cleared above.
                    mActivity.longClickStopConnect(ivIndicatorLight);// 长按返回按钮，
                    // 通知学习状态退出学习状态
                    break;
                case R.id.volume_add_btn:
                    key = TVRemoteControlDataKey.VOLUME_ADD.getKey();
                    resid = R.drawable.ship_type_up;
                    resText = "flag";
                    sendStbCmd();
                    break;
                case R.id.volume_reduce_btn:
                    key = TVRemoteControlDataKey.VOLUME_SUB.getKey();
                    resid = R.drawable.ship_type_down;
                    resText = "flag";
                    sendStbCmd();
                    break;
                case R.id.channel_add_btn:
                    key = TVRemoteControlDataKey.CHANNEL_ADD.getKey();
                    resid = R.drawable.ship_type_up;
                    resText = "flag";
                    sendStbCmd();
                    break;
                case R.id.channel_reduce_btn:
                    key = TVRemoteControlDataKey.CHANNEL_SUB.getKey();
                    resid = R.drawable.ship_type_down;
                    resText = "flag";
                    sendStbCmd();
                    break;
                case R.id.digit_btn:
                    key = TVRemoteControlDataKey.DIGIT.getKey();
                    resid = R.drawable.digit;
                    resText = "flag";
                    sendStbCmd();
                    break;
                case R.id.signal_btn:
                    key = TVRemoteControlDataKey.SIGNAL.getKey();
                    resid = R.drawable.signal_source;
                    resText = "flag";
                    sendStbCmd();
                    break;
                case R.id.tv_mute_btn:
                    key = TVRemoteControlDataKey.MUTE.getKey();
                    resid = R.drawable.mutestyle;
                    resText = "flag";
                    sendStbCmd();
                    break;
                default:
                    break;
            }
            // Because control_home cleared key, a long press on the home button does not reach
            // onLongClickEvent.
            if (!Utility.isEmpty(key)) {
                onLongClickEvent(key);
            }
            // Returning true consumes the long press, so Android does not also deliver onClick,
            // and no normal command is sent for the same touch.
            return true;
        }
    };

    /**
     * Android needs this no-argument constructor to re-create the fragment. In that path
     * mRemoteControl comes from the bundle read in onCreate.
     */
    public TVControlFrament() {
    }

    /**
     * Used when the fragment is first created for a specific remote control.
     */
    public TVControlFrament(RemoteControl remoteControl) {
        super(remoteControl);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Log.e(TAG, "onAttach");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e(TAG, "onCreate");
        // Without the saved entry, mRemoteControl keeps whatever the superclass constructor left
        // in it.
        if (savedInstanceState != null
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

    // 生命周期：此时Activity已经启动起来了，所以子Fragment的生命周期比父级的要迟一些。所以子Fragment的View基本都是在这里初始化的。
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        LayoutInflater layoutInflater = mActivity.getLayoutInflater();
        // Passing mLinearLayout as the root attaches the layout to it, and inflate then returns
        // that root. The later findViewById calls therefore search the whole container.
        View view = layoutInflater.inflate(R.layout.tv_bluetooth_control_view,
                mLinearLayout);// 将此View放入
        // initView must run first, because initClass touches uploading, expandGridView and
        // deviceName, and binderEvent attaches listeners to the views it found.
        initView(view);
        setCustomizeView(view);
        initClass();
        binderEvent();
        // 设置ScrollerView初始滚动条
        ScrollView scrollView = (ScrollView) view.findViewById(R.id.scrollview);
        // Starts the panel scrolled 20 pixels down.
        scrollView.smoothScrollTo(0, 20);
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.e(TAG, "onStart");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Replaces the plain name set in initView and initClass with a "电视机-" prefixed label, but
        // only when the name is non-empty.
        if (!Utility.isEmpty(mRemoteControl.getRcName())) {
            deviceName.setText("电视机-" + mRemoteControl.getRcName());
        }
        Log.i("waveTVControlFrament", "deviceId:" + deviceId);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Ends the "rc_learing_tvpanelout" event each time the fragment pauses.
        Utility.onEventEnd(mActivity, "rc_learing_tvpanelout");
    }

    /**
     * Builds the helpers that depend on mRemoteControl. It needs the views from initView, and
     * setKeyName runs last because it reads mControlUtil.
     */
    protected void initClass() {
        // The upload button is visible only while UiUtility.isCalvirioLogin is true.
        if (UiUtility.isCalvirioLogin(mActivity)) uploading.setVisibility(View.VISIBLE);
        else uploading.setVisibility(View.GONE);
        deviceName.setText(mRemoteControl.getRcName());
        // From here on, every deviceId use refers to this remote control's id.
        deviceId = mRemoteControl.getRcId();
        // 控制界面
        mControlUtil = new ControlUtil(mActivity, mRemoteControl);
        mBluetoothControlDialog = new BluetoothControlDialog(mControlUtil);
        mSendCommand = new SendCommand(mControlUtil);
        mExpandAdapter = new ExpandAdapter(mActivity, mControlUtil);
        expandGridView.setAdapter(mExpandAdapter);

        setKeyName();
    }

    /**
     * Applies saved custom labels to the eleven renamable keys (0–9 and back). When the control
     * data has an empty key-name string, the buttons keep their layout labels.
     */
    private void setKeyName() {
        if (!Utility.isEmpty(mControlUtil.getControlData().getKeyName())) {
            initKeyName(oneBtn, TVRemoteControlDataKey.ONE.getKey(), mControlUtil);
            initKeyName(twoBtn, TVRemoteControlDataKey.TWO.getKey(), mControlUtil);
            initKeyName(threeBtn, TVRemoteControlDataKey.THREE.getKey(), mControlUtil);
            initKeyName(fourBtn, TVRemoteControlDataKey.FOUR.getKey(), mControlUtil);
            initKeyName(fiveBtn, TVRemoteControlDataKey.FIVE.getKey(), mControlUtil);
            initKeyName(sixBtn, TVRemoteControlDataKey.SIX.getKey(), mControlUtil);
            initKeyName(sevenBtn, TVRemoteControlDataKey.SEVEN.getKey(), mControlUtil);
            initKeyName(eightBtn, TVRemoteControlDataKey.EIGHT.getKey(), mControlUtil);
            initKeyName(nineBtn, TVRemoteControlDataKey.NINE.getKey(), mControlUtil);
            initKeyName(zeroBtn, TVRemoteControlDataKey.ZERO.getKey(), mControlUtil);
            initKeyName(backtrackBtn, TVRemoteControlDataKey.BACK.getKey(), mControlUtil);
        }
    }

    @Override
    public void saveDeviceId() {
        // 保存deviceId
        YKanDataUtils.stroedeviceId(deviceId, mActivity);
        super.connDevice(mRemoteControl);
    }

    private void initView(View view) {
        changeBtn = (ImageView) view.findViewById(R.id.change);
        // This panel shows the red power button and hides the green one. Both are inherited views.
        greenBtn.setVisibility(View.GONE);
        redBtn.setVisibility(View.VISIBLE);
        deviceName.setText(mRemoteControl.getRcName());
        // 我的自定义控件
        oneBtn = (CustomButton) view.findViewById(R.id.one_btn);
        twoBtn = (CustomButton) view.findViewById(R.id.two_btn);
        threeBtn = (CustomButton) view.findViewById(R.id.three_btn);
        fourBtn = (CustomButton) view.findViewById(R.id.four_btn);
        fiveBtn = (CustomButton) view.findViewById(R.id.five_btn);
        sixBtn = (CustomButton) view.findViewById(R.id.six_btn);
        sevenBtn = (CustomButton) view.findViewById(R.id.seven_btn);
        eightBtn = (CustomButton) view.findViewById(R.id.eight_btn);
        nineBtn = (CustomButton) view.findViewById(R.id.nine_btn);
        zeroBtn = (CustomButton) view.findViewById(R.id.zero_btn);
        digitBtn = (CustomButton) view.findViewById(R.id.digit_btn);
        backtrackBtn = (CustomButton) view.findViewById(R.id.backtrack_btn);
        signalBtn = (CustomButton) view.findViewById(R.id.signal_btn);
        volumeAddBtn = (CustomButton) view.findViewById(R.id.volume_add_btn);
        volumeReduceBtn = (CustomButton) view
                .findViewById(R.id.volume_reduce_btn);
        channelAddBtn = (CustomButton) view.findViewById(R.id.channel_add_btn);
        channelReduceBtn = (CustomButton) view
                .findViewById(R.id.channel_reduce_btn);
        tvMuteBtn = (CustomButton) view.findViewById(R.id.tv_mute_btn);

        controlHome = (Button) view.findViewById(R.id.control_home);
        editControl = (Button) view.findViewById(R.id.edit_control);
        uploading = (Button) view.findViewById(R.id.uploading);
        expandGridView = (NoScrollGridView) view.findViewById(R.id.tv_gv);
        setShopVisibility(changeBtn);
        showGuide(controlHome);
    }

    /**
     * Every panel button shares mOnClickListener. change, uploading and edit_control get no
     * long-click listener, so long-pressing them falls through to their normal click. The grid
     * uses its own item listeners.
     */
    private void binderEvent() {
        controlHome.setOnClickListener(mOnClickListener);
        editControl.setOnClickListener(mOnClickListener);
        // 我的自定义控件
        redBtn.setOnClickListener(mOnClickListener);
        oneBtn.setOnClickListener(mOnClickListener);
        twoBtn.setOnClickListener(mOnClickListener);
        threeBtn.setOnClickListener(mOnClickListener);
        fourBtn.setOnClickListener(mOnClickListener);
        fiveBtn.setOnClickListener(mOnClickListener);
        sixBtn.setOnClickListener(mOnClickListener);
        sevenBtn.setOnClickListener(mOnClickListener);
        eightBtn.setOnClickListener(mOnClickListener);
        nineBtn.setOnClickListener(mOnClickListener);
        zeroBtn.setOnClickListener(mOnClickListener);
        digitBtn.setOnClickListener(mOnClickListener);
        backtrackBtn.setOnClickListener(mOnClickListener);
        tvMuteBtn.setOnClickListener(mOnClickListener);

        volumeAddBtn.setOnClickListener(mOnClickListener);
        volumeReduceBtn.setOnClickListener(mOnClickListener);
        channelAddBtn.setOnClickListener(mOnClickListener);
        channelReduceBtn.setOnClickListener(mOnClickListener);
        signalBtn.setOnClickListener(mOnClickListener);

        uploading.setOnClickListener(mOnClickListener);
        changeBtn.setOnClickListener(mOnClickListener);

        // 设置长按事件：我的自定义控件
        controlHome.setOnLongClickListener(onLongClickListener);
        redBtn.setOnLongClickListener(onLongClickListener);
        oneBtn.setOnLongClickListener(onLongClickListener);
        twoBtn.setOnLongClickListener(onLongClickListener);
        threeBtn.setOnLongClickListener(onLongClickListener);
        fourBtn.setOnLongClickListener(onLongClickListener);
        fiveBtn.setOnLongClickListener(onLongClickListener);
        sixBtn.setOnLongClickListener(onLongClickListener);
        sevenBtn.setOnLongClickListener(onLongClickListener);
        eightBtn.setOnLongClickListener(onLongClickListener);
        nineBtn.setOnLongClickListener(onLongClickListener);
        zeroBtn.setOnLongClickListener(onLongClickListener);
        digitBtn.setOnLongClickListener(onLongClickListener);
        backtrackBtn.setOnLongClickListener(onLongClickListener);
        tvMuteBtn.setOnLongClickListener(onLongClickListener);
        signalBtn.setOnLongClickListener(onLongClickListener);
        volumeAddBtn.setOnLongClickListener(onLongClickListener);
        volumeReduceBtn.setOnLongClickListener(onLongClickListener);
        channelAddBtn.setOnLongClickListener(onLongClickListener);
        channelReduceBtn.setOnLongClickListener(onLongClickListener);

        // Grid items are handled separately from the panel buttons because their keys come from
        // the adapter rather than fixed ids.
        expandGridView.setOnItemClickListener(mExpandClickListener);
        expandGridView.setOnItemLongClickListener(mExpandLongClickListener);
    }

    // 长按中我的自定义控件的发送数据
    private void sendStbCmd() {
        // Learning requires the device to support it; otherwise the user only gets a toast. A true
        // result from checkConnectStatus stops here, the same result that blocks sending in
        // mOnClickListener.
        if (ServeForRemoteControl.isStudyByDevice(mActivity)) {
            if (checkConnectStatus()) {
                return;
            }
            // An empty key sends nothing, even on a connected device that supports learning.
            if (!Utility.isEmpty(key)) {
                mSendCommand.sendStudyCommand(key, resid, resText,
                        mBluetoothControlDialog);
                // The activity receives the dialog after the study command is issued, so the
                // dialog it holds matches the pending learn request.
                mActivity.setmBluetoothControlDialog(mBluetoothControlDialog);
            }
        } else {
            UiUtility.showToast(mActivity, R.string.the_device_does_not_support_the_learning_function);
        }
    }

    // 展开GridView的单击事件
    private AdapterView.OnItemClickListener mExpandClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            // Overwrites the shared key field with the tapped item's key. A later dialog callback
            // will therefore act on this key rather than on the last long-pressed button.
            key = mExpandAdapter.getExpandKeys().get(position).getRcdKey();
            Log.e(TAG, "key:" + key);
            // 震动
            PhoneUtil.playVibrate(mActivity);
            // 发送控制命令
            mSendCommand.sendNormalCommand(key);
        }
    };

    // 展开GridView的长按事件
    private AdapterView.OnItemLongClickListener mExpandLongClickListener = new AdapterView.OnItemLongClickListener() {

        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view,
                                       int position, long id) {
            // A grid long press always goes to learning, never to a rename dialog. It still
            // records the item's label and view in the shared fields.
            key = mExpandAdapter.getExpandKeys().get(position).getRcdKey();
            TextView textView = (TextView) view.findViewById(R.id.key_btn);
            // Grid items use the small_square icon in the learning request, with the item's
            // current text as resText.
            resid = R.drawable.small_square;
            resText = textView.getText().toString();
            tempBtn = textView;
            // 发送学习控制命令
            sendStbCmd();
            // Returning true consumes the long press, like the button handler, so the item click
            // does not also fire.
            return true;
        }
    };

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {

        // Own key field, which shadows the fragment's key so short clicks leave long-press state
        // untouched. It is reset in every branch that sends nothing.
        String key = "";

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.red_btn:
                    key = TVRemoteControlDataKey.POWER.getKey();
                    break;
                case R.id.one_btn:
                    key = TVRemoteControlDataKey.ONE.getKey();
                    break;
                case R.id.two_btn:
                    key = TVRemoteControlDataKey.TWO.getKey();
                    break;
                case R.id.three_btn:
                    key = TVRemoteControlDataKey.THREE.getKey();
                    break;
                case R.id.four_btn:
                    key = TVRemoteControlDataKey.FOUR.getKey();
                    break;
                case R.id.five_btn:
                    key = TVRemoteControlDataKey.FIVE.getKey();
                    break;
                case R.id.six_btn:
                    key = TVRemoteControlDataKey.SIX.getKey();
                    break;
                case R.id.seven_btn:
                    key = TVRemoteControlDataKey.SEVEN.getKey();
                    break;
                case R.id.eight_btn:
                    key = TVRemoteControlDataKey.EIGHT.getKey();
                    break;
                case R.id.nine_btn:
                    key = TVRemoteControlDataKey.NINE.getKey();
                    break;
                case R.id.zero_btn:
                    key = TVRemoteControlDataKey.ZERO.getKey();
                    break;
                case R.id.backtrack_btn:
                    key = TVRemoteControlDataKey.BACK.getKey();
                    break;
                // The home button first checks the channel string from resources. For ZHONG_YAN it
                // just finishes the activity. Otherwise, when APP_VERSION equals APP_CTR_VERSION
                // it forwards with deviceId, and in any other case it behaves like Back.
                case R.id.control_home:
                    key = "";
                    String appChannel = getResources().getString(
                            R.string.app_channel);
                    if (appChannel.equals(Contants.ZHONG_YAN)) {
                        mActivity.finish();
                        // Returns early, so the key check below is skipped after finish().
                        return;
                    }
                    if (Contants.APP_VERSION == Contants.APP_CTR_VERSION) {
                        mActivity.forwardHomeOrDetailActivity(deviceId);
                    } else {
                        mActivity.onBackPressed();
                    }
                    break;
                case R.id.edit_control:
                    key = "";
                    // 保存DeviceId
                    saveDeviceId();
                    // 编辑
                    forwardDeviceActivity();
                    break;
                case R.id.change:// 更多的遥控器
                    key = "";
                    gotoShop();
                    break;
                case R.id.uploading:// 上传遥控器
                    key = "";
                    // The upload button is only visible when initClass saw a logged-in user, so
                    // this branch is reachable only in that state.
                    RemoteControlUtil.uploading(mActivity, deviceId, mRemoteControl);
                    break;
                case R.id.volume_add_btn:
                    key = TVRemoteControlDataKey.VOLUME_ADD.getKey();
                    break;
                case R.id.volume_reduce_btn:
                    key = TVRemoteControlDataKey.VOLUME_SUB.getKey();
                    break;
                case R.id.channel_add_btn:
                    key = TVRemoteControlDataKey.CHANNEL_ADD.getKey();
                    break;
                case R.id.channel_reduce_btn:
                    key = TVRemoteControlDataKey.CHANNEL_SUB.getKey();
                    break;
                case R.id.digit_btn:
                    key = TVRemoteControlDataKey.DIGIT.getKey();
                    break;
                case R.id.signal_btn:
                    key = TVRemoteControlDataKey.SIGNAL.getKey();
                    break;
                case R.id.tv_mute_btn:
                    key = TVRemoteControlDataKey.MUTE.getKey();
                    break;
                default:
                    break;
            }
            // Only key-bearing buttons reach here. onClickEvent fires for each of them, but the
            // command is sent only when checkConnectStatus returns false.
            if (!Utility.isEmpty(key)) {
                onClickEvent(key);
                if (!checkConnectStatus()) {
                    mSendCommand.sendNormalCommand(key);
                }
            }
        }
    };

    /**
     * On devices that support learning, EditKeyDialog offers a choice that comes back through
     * studyOnClick or customKeyBtnOnClick. Otherwise the rename dialog opens directly, pre-filled
     * with resText.
     */
    private void showEditKeyDialog(View v) {
        if (ServeForRemoteControl.isStudyByDevice(mActivity)) {
            mEditKeyDialog = new EditKeyDialog(mActivity);
            mEditKeyDialog.setKeyDialog(this);
            mEditKeyDialog.show(v);
        } else {
            mUpdateKeyDialog = new UpdateKeyDialog(mActivity);
            mUpdateKeyDialog.setUpDateKeyNameDialog(this);
            mUpdateKeyDialog.show(v);
            // The text is set after show, so the dialog's field already exists when it is filled.
            mUpdateKeyDialog.setEditTextValue(resText);
        }
    }

    /**
     * Callback from EditKeyDialog. It logs the remote name and the long-pressed key, then starts
     * learning with the shared fields as they stand.
     */
    @Override
    public void studyOnClick() {
        // Example log text: a remote named "Living" with key ONE gives "Living " followed by ONE's
        // key string.
        StasManager.addActionLog(StasContants.MODULE_CTRL, "ctrl_device_study", mRemoteControl.getRcName() + " " + key);
        sendStbCmd();
    }

    @Override
    public void customKeyBtnOnClick() {
        // Anchors the rename dialog to the EditKeyDialog's parent view. It therefore depends on
        // showEditKeyDialog having taken the learning branch first.
        mUpdateKeyDialog = new UpdateKeyDialog(mActivity);
        mUpdateKeyDialog.setUpDateKeyNameDialog(this);
        mUpdateKeyDialog.show(mEditKeyDialog.getMparent());
        mUpdateKeyDialog.setEditTextValue(resText);
    }

    @Override
    public void oKOnClick() {
        // Reads the name typed in the rename dialog, so it can only run after an UpdateKeyDialog
        // has been created.
        String nameKey = mUpdateKeyDialog.getmEditText().getText().toString();
        // Button is a subclass of TextView, so both branches set the label in the same way,
        // whether tempBtn is a panel button or a grid item.
        if (tempBtn instanceof Button) {
            ((Button) tempBtn).setText(nameKey);
        } else {
            ((TextView) tempBtn).setText(nameKey);
        }
        // Persists the new name under the shared key and deviceId. Reloading mControlUtil
        // afterwards lets setKeyName and the adapter see it.
        RemoteControlUtil.saveKeyName(mActivity, Utility.getDeviceType(mActivity),
                key, nameKey, deviceId);
        mControlUtil.setControlData(mRemoteControl);
    }

    /**
     * Maps the hardware volume keys to the TV volume keys and ignores other codes. It sends
     * directly, without checkConnectStatus or onClickEvent.
     */
    @Override
    public void sendVolume(int keyCode) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
                mSendCommand.sendNormalCommand(TVRemoteControlDataKey.VOLUME_ADD
                        .getKey());
                break;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                mSendCommand.sendNormalCommand(TVRemoteControlDataKey.VOLUME_SUB
                        .getKey());
                break;
            default:
                break;
        }
    }

}
