/*
 * Shows an air-conditioner remote panel whose status comes from a UEI control service and whose
 * buttons send key codes. onCreate restores the RemoteControl and looks up the AirConDevice by its
 * numeric server id. onActivityCreated then inflates the layout, maps function ids to status
 * TextViews and widget ids to Buttons, and wires listeners; the framework runs onCreate first,
 * which matters because the function-id mapping reads airConDevice. onResume registers a state
 * callback, and each callback batch is posted to a Handler that rewrites the status texts, with
 * English labels shown in Chinese, and enables or disables buttons. Button clicks turn into key
 * strings that go through onClickEvent and, when not connected, through SendCommand.
 */
package com.norvelor.live.controlframent;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvelor.live.Contants;
import com.norvelor.live.R;
import com.norvelor.live.controls.EditKeyDialog;
import com.norvelor.live.controls.UpdateKeyDialog;
import com.norvelor.live.controls.service.UEIDeviceData;
import com.norvelor.live.entities.RemoteControl;
import com.zalsatec.ykds.ctrl.model.emuns.key.AirConditionRemoteControlDataKey;
import com.norvelor.live.quickset.UEIQuicksetAppManager;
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
import com.uei.control.AirConDefines;
import com.uei.control.AirConDevice;
import com.uei.control.AirConFunction;
import com.uei.control.AirConState;
import com.uei.control.AirConWidgetStatus;
import com.uei.control.IACStateChangedCallback;
import com.uei.control.IDevice;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

/**
 * Implements UpDateKeyNameDialog so that the rename dialog opened in customKeyBtnOnClick can call
 * back into oKOnClick.
 */
public class UEIAirConditionControlFrament extends ControlFragment implements
        UpdateKeyDialog.UpDateKeyNameDialog {

    /**
     * The framework re-creates fragments through the public no-argument constructor; in that case
     * mRemoteControl is restored from the bundle in onCreate.
     */
    public UEIAirConditionControlFrament() { super(); }

    public UEIAirConditionControlFrament(RemoteControl remoteControl) {
        super(remoteControl);
    }

    private static final String TAG = UEIAirConditionControlFrament.class
            .getSimpleName();

    /**
     * Bundle key under which onSaveInstanceState stores the RemoteControl and onCreate reads it
     * back.
     */
    private static final String KEY_CONTENT = "UEIAirConditionControlFrament:Content";

    /**
     * Set only when the UEI device found for the server id is an AirConDevice; otherwise it stays
     * null, and initStatus and the state handler then do nothing.
     */
    private AirConDevice airConDevice;

    private Button modeBtn;
    private Button airQuantityBtn;
    private Button windDirectionBtn;
    private CustomButton powerBtn;
    private Button roughWindsBtn;
    private Button temperatureAddBtn;
    private Button temperatureReduceBtn;
    private Button tempBtn;

    private Button controlHome;

    private Button editControl;

    private Button uploading;

    private ControlUtil mControlUtil;
    private SendCommand mSendCommand;

    private TextView modeTv;
    private TextView airQuantityTv;
    private TextView windDirectionTv;
    private TextView temperatureTv;

    private UpdateKeyDialog mUpdateKeyDialog;

    private EditKeyDialog mEditKeyDialog;

    private UEIDeviceData deviceData;

    /**
     * The remote control's rc id, used for saving key names and for navigation; UEI calls use
     * getServerId instead.
     */
    private String deviceId = "";

    private ImageView changeBtn;

    /**
     * Maps a UEI function id to the TextView that shows its state; filled by initStatus and read
     * by handleAirConDeviceStates.
     */
    private Hashtable<Integer, TextView> _statesList = new Hashtable<Integer, TextView>();

    /**
     * Maps a UEI widget id to the Button whose enabled flag follows AirConWidgetStatus; ids with
     * no entry are ignored.
     */
    private Hashtable<Integer, Button> _buttonsList = new Hashtable<Integer, Button>();

    /**
     * Translates the English display strings returned by AirConDefines.getStateDisplay into the
     * labels shown on screen; a string with no entry is shown unchanged.
     */
    private Map<String, String> _enToCh = new HashMap<String, String>();

    /**
     * Created when the fragment is constructed, so it posts to that thread's looper; the state
     * callback uses it to leave the binder thread before touching views.
     */
    private Handler handler = new Handler();

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Log.e(TAG, "onAttach");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Log.e(TAG, "onActivityCreated");

        // Inflates into mLinearLayout from the base class; initView must run before initClass
        // because initClass changes the visibility of the uploading button that initView looks up.
        LayoutInflater inflater = mActivity.getLayoutInflater();
        View view = inflater.inflate(
                R.layout.air_condition_bluetooth_control_view, mLinearLayout);
        initView(view);
        initClass();
        binderEvent();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e(TAG, "onCreate");
        initCH();
        // A saved bundle takes priority over the RemoteControl passed to the constructor, so
        // mRemoteControl must be non-null by the time getServerId is read below.
        if (savedInstanceState != null
                && savedInstanceState.containsKey(KEY_CONTENT)) {
            mRemoteControl = (RemoteControl) savedInstanceState
                    .getSerializable(KEY_CONTENT);
        }

        //get the service object of UEI

        deviceData = new UEIDeviceData(mActivity);
        //get a airDevice
        IDevice idevice = deviceData.getListAirConDevice(Integer
                .parseInt(mRemoteControl.getServerId()));
        // getServerId must parse as an int, or parseInt throws here; a result that is not an
        // AirConDevice leaves airConDevice null and the panel with no live status.
        if (idevice instanceof AirConDevice) {
            airConDevice = (AirConDevice) idevice;
            List<AirConFunction> conFunction = airConDevice.AirConFunctions;
            for (AirConFunction conFunc : conFunction) {
                Log.i(TAG, "wave: function: id:" + conFunc.Id + " name:"
                        + conFunc.Name);
            }
        }
    }

    /**
     * Display strings are matched exactly, with spacing and spelling kept, so a key that differs
     * by a single character falls through and the raw English text is shown instead.
     */
    private void initCH() {
        _enToCh.put("Auto", "自动");
        _enToCh.put("Cool", "制冷");
        _enToCh.put("Dry", "除湿");
        _enToCh.put("Fan", "送风");
        _enToCh.put("Heat", "制热");

        _enToCh.put("Very Low", "低");
        _enToCh.put("Low", "低");
        _enToCh.put("Medium", "中");
        _enToCh.put("Low High", "中高");
        _enToCh.put("High", "高");
        _enToCh.put("Very High", "超高");
        _enToCh.put("Quiet", "安静");
        _enToCh.put("SuperQuiet", "超安静");
        _enToCh.put("Breeze", "微风");
        _enToCh.put("Long", "远距离送风");
        _enToCh.put("Static", "缓慢");
        _enToCh.put("On", "开");
        _enToCh.put("Off", "关");
        _enToCh.put("Down 5", "向下 5");
        _enToCh.put("Down 4", "向下 4");
        _enToCh.put("Down 3", "向下 3");
        _enToCh.put("Down 2", "向下 2");
        _enToCh.put("Down 1", "向下  1");
        _enToCh.put("Down Center 2", "向下  中 2");
        _enToCh.put("Down Center 1", "向下  中 1");
        _enToCh.put("Cneter", "中");
        _enToCh.put("Up Center 1", "向上  中 1");
        _enToCh.put("Up Center 2", "向上  中 2");
        _enToCh.put("Up 1", "向上  1");
        _enToCh.put("Up 2", "向上  2");
        _enToCh.put("Up 3", "向上  3");
        _enToCh.put("Up 4", "向上  4");
        _enToCh.put("Up 5", "向上  5");
        _enToCh.put("Full Up", "全向上");
        _enToCh.put("Full Down", "全向下");
        _enToCh.put("Full Swing", "全扫");
        _enToCh.put("Left 5", "向左 5");
        _enToCh.put("Left 4", "向左 4");
        _enToCh.put("Left 3", "向左 3");
        _enToCh.put("Left 2", "向左 2");
        _enToCh.put("Left 1", "向左  1");
        _enToCh.put("Left Center 2", "向左  中 2");
        _enToCh.put("Left Center 1", "向左  中 1");
        _enToCh.put("Cneter", "中");
        _enToCh.put("Right Center 1", "向右  中 1");
        _enToCh.put("Right Center 2", "向右  中 2");
        _enToCh.put("Right 1", "向右  1");
        _enToCh.put("Right 2", "向右  2");
        _enToCh.put("Right 3", "向右  3");
        _enToCh.put("Right 4", "向右  4");
        _enToCh.put("Right 5", "向右  5");
        _enToCh.put("Chaos", "混乱");
        _enToCh.put("Full Swing", "全扫");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the RemoteControl so that onCreate can recover it after the fragment is
        // re-created.
        outState.putSerializable(KEY_CONTENT, mRemoteControl);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Overrides the plain name set in initClass with a prefixed title, but only when the name
        // is non-empty.
        if (!Utility.isEmpty(mRemoteControl.getRcName())) {
            deviceName.setText("空调-" + mRemoteControl.getRcName());
        }

        // 绑定 UEI 空调状态回调
        bindIControl();

    }

    @Override
    public void onPause() {
        super.onPause();
        // Closes the statistics event named here each time the panel leaves the foreground.
        Utility.onEventEnd(mActivity, "rc_learing_airpanelout");
    }

    protected void initClass() {
        // The upload button appears only when UiUtility.isCalvirioLogin is true.
        if (UiUtility.isCalvirioLogin(mActivity)) {
            uploading.setVisibility(View.VISIBLE);
        } else {
            uploading.setVisibility(View.GONE);
        }
        deviceName.setText(mRemoteControl.getRcName());
        deviceId = mRemoteControl.getRcId();
        // One ControlUtil per fragment, which SendCommand wraps; clicks, study commands and key
        // renames all go through this pair.
        mControlUtil = new ControlUtil(mActivity, mRemoteControl);
        mSendCommand = new SendCommand(mControlUtil);
    }

    protected void initView(View view) {
        deviceName.setText(mRemoteControl.getRcName());
        deviceId = mRemoteControl.getRcId();

        // greenBtn and redBtn come from the base layout and are not used by this panel.
        greenBtn.setVisibility(View.GONE);
        redBtn.setVisibility(View.GONE);

        modeBtn = (Button) view.findViewById(R.id.mode_btn);
        airQuantityBtn = (Button) view.findViewById(R.id.air_quantity_btn);
        windDirectionBtn = (Button) view.findViewById(R.id.wind_direction_btn);

        powerBtn = (CustomButton) view.findViewById(R.id.power_btn);
        roughWindsBtn = (Button) view.findViewById(R.id.rough_winds_btn);
        temperatureAddBtn = (Button) view
                .findViewById(R.id.temperature_add_btn);
        temperatureReduceBtn = (Button) view
                .findViewById(R.id.temperature_reduce_btn);

        controlHome = (Button) view.findViewById(R.id.control_home);
        editControl = (Button) view.findViewById(R.id.edit_control);

        modeTv = (TextView) view.findViewById(R.id.mode_tv);
        airQuantityTv = (TextView) view.findViewById(R.id.air_quantity_tv);
        windDirectionTv = (TextView) view.findViewById(R.id.wind_direction_tv);
        temperatureTv = (TextView) view.findViewById(R.id.temperature_tv);

        uploading = (Button) view.findViewById(R.id.uploading);

        controlHome.setVisibility(View.VISIBLE);
        editControl.setVisibility(View.VISIBLE);

        changeBtn = (ImageView) view.findViewById(R.id.change);
        initButton();
        initStatus();
        setShopVisibility(changeBtn);

        showGuide(controlHome);
    }

    /**
     * The integer keys must equal the AirConWidgetStatus.Id values the UEI service reports; for
     * example, a status with Id 5 and Enabled false greys out the air-quantity button.
     */
    private void initButton() {
        _buttonsList.put(1, modeBtn);//modebtn
        _buttonsList.put(2, temperatureAddBtn);//升温温度
        _buttonsList.put(3, temperatureReduceBtn);//降低温度
        _buttonsList.put(4, powerBtn);//电源
        _buttonsList.put(5, airQuantityBtn);//风量
        _buttonsList.put(6, windDirectionBtn);//风向
        _buttonsList.put(30, roughWindsBtn);//扫风开关  不是全扫
    }

    /**
     * Only functions with WidgetType 2 are considered, and they are bound by name prefix; for
     * example, a function named "Temp..." with Id 7 routes later states with Id 7 to
     * temperatureTv. If airConDevice is null, the map stays empty.
     */
    private void initStatus() {
        if (!Utility.isEmpty(airConDevice)) {
            List<AirConFunction> listTemp = airConDevice.AirConFunctions;
            if (!Utility.isEmpty(listTemp)) {
                for (AirConFunction airConFunction : listTemp) {
                    if (airConFunction.WidgetType == 2) {
                        String name = airConFunction.Name;
                        if (!Utility.isEmpty(name)) {
                            if (name.startsWith("Mode")) {
                                _statesList.put(airConFunction.Id, modeTv);
                            } else if (name.startsWith("Temp")) {
                                _statesList.put(airConFunction.Id,
                                        temperatureTv);
                            } else if (name.startsWith("Speed")) {
                                _statesList.put(airConFunction.Id,
                                        airQuantityTv);
                            } else if (name.startsWith("Swing")) {
                                _statesList.put(airConFunction.Id,
                                        windDirectionTv);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Every short click goes to one listener that switches on the view id; only controlHome and
     * powerBtn get the long-click listener.
     */
    private void binderEvent() {
        controlHome.setOnClickListener(mOnClickListener);

        editControl.setOnClickListener(mOnClickListener);

        modeBtn.setOnClickListener(mOnClickListener);
        airQuantityBtn.setOnClickListener(mOnClickListener);
        windDirectionBtn.setOnClickListener(mOnClickListener);
        powerBtn.setOnClickListener(mOnClickListener);
        roughWindsBtn.setOnClickListener(mOnClickListener);

        uploading.setOnClickListener(mOnClickListener);

        temperatureAddBtn.setOnClickListener(mOnClickListener);
        temperatureReduceBtn.setOnClickListener(mOnClickListener);

        controlHome.setOnLongClickListener(longClickListener);
        powerBtn.setOnLongClickListener(longClickListener);

        changeBtn.setOnClickListener(mOnClickListener);
    }

    /**
     * Both handled ids only act directly, and neither sets a key.
     */
    private View.OnLongClickListener longClickListener = new View.OnLongClickListener() {

        @Override
        public boolean onLongClick(View v) {
            switch (v.getId()) {
                case R.id.control_home:
                    mActivity.longClickStopConnect(ivIndicatorLight);
                    break;
                case R.id.power_btn:
                    UiUtility.showToast(mActivity,
                            R.string.the_device_does_not_support_the_learning_function);
                    break;
            }
            // Reads the fragment field key, not the local variable of the same name in the click
            // listener, so onLongClickEvent runs only when that field is non-empty.
            if (!Utility.isEmpty(key)) {
                onLongClickEvent(key);
            }
            return true;
        }
    };

    /**
     * Shared with the study, statistics and rename paths: studyOnClick logs it and oKOnClick saves
     * the custom name under it.
     */
    String key = "";
    int changekeyNum = 0;
    String htcKey = "off";

    /**
     * Stores the key, the image resource and the new label on mControlUtil before showing the
     * prompt and sending the pick command, so both act on the key being learned.
     */
    public void sendStudyCommand(String key, int resid, String resText,
                                 BluetoothControlDialog mBluetoothControlDialog) {
        // 获取按键
        mControlUtil.getKeysData().setKey(key);

        // 设置按键效果的图片
        mControlUtil.setResid(resid);

        // 保存按键新的名字
        mControlUtil.setResText(resText);

        mBluetoothControlDialog.createPromptDialog();

        ServeForRemoteControl.sendPickCommand(mControlUtil.getContext());
    }

    /**
     * resText is the text first placed in the rename dialog's edit field.
     */
    String resText = "flag";
    int resid = 0;

    @Override
    public void saveDeviceId() {
        // Stores the rc id through YKanDataUtils before connDevice runs; the edit button calls
        // this just before forwardDeviceActivity.
        YKanDataUtils.stroedeviceId(deviceId, mActivity);
        super.connDevice(mRemoteControl);
    }

    // 学习按键时记录统计日志
    @Override
    public void studyOnClick() {
        // Records the remote's name plus the current key field as a study action in the control
        // module.
        StasManager.addActionLog(StasContants.MODULE_CTRL, "ctrl_device_study", mRemoteControl.getRcName() + " " + key);
    }

    // 自定义键名称界面 点击事件
    @Override
    public void customKeyBtnOnClick() {

        // A new dialog is made on every call, with this fragment as its listener, and is shown
        // against the parent of mEditKeyDialog, which must already exist.
        mUpdateKeyDialog = new UpdateKeyDialog(mActivity);
        mUpdateKeyDialog.setUpDateKeyNameDialog(this);
        mUpdateKeyDialog.show(mEditKeyDialog.getMparent());
        // Pre-fills the dialog with resText.
        mUpdateKeyDialog.setEditTextValue(resText);

    }

    // 自定义键名称界面 确定事件
    @Override
    public void oKOnClick() {
        // 获取自定义的 名字
        String nameKey = mUpdateKeyDialog.getmEditText().getText().toString();
        // 更新到界面
        tempBtn.setText(nameKey);

        // 持久化保存到本地
        RemoteControlUtil.saveKeyName(mActivity,
                Utility.getDeviceType(mActivity), key, nameKey, deviceId);
        // 用于全局保存
        mControlUtil.setControlData(mRemoteControl);
    }

    /**
     * UEI 用到的东西
     */
    private void bindIControl() {
        // Any failure, including a server id that is not numeric, is only logged, so the panel
        // then gets no state callbacks.
        try {
            Log.i("wave" + TAG, "deviceId:" + deviceId + " ueideviceid"
                    + mRemoteControl.getServerId());
            // Registers _ACStateChanges for this server id; it runs on every onResume, and from
            // the click path once per airDeviceChange flag.
            UEIQuicksetAppManager.getControl().activeAirConDevice(
                    Integer.parseInt(mRemoteControl.getServerId()),
                    _ACStateChanges);
        } catch (Exception e) {
            Log.e(TAG, "error:" + e.getMessage());
        }

    }

    /**
     * A Stub, so the service calls statesChanged on a binder thread, not on the UI thread.
     */
    private IACStateChangedCallback _ACStateChanges = new IACStateChangedCallback.Stub() {
        @Override
        public void statesChanged(int deviceId, final AirConState[] states,
                                  final AirConWidgetStatus[] widgetsStatus) throws RemoteException {
            // Drops updates meant for other devices by comparing the reported id with this
            // remote's parsed server id.
            if (Integer.parseInt(mRemoteControl.getServerId()) == deviceId) {
                handleAirConDeviceStates(states, widgetsStatus);
            }
        }
    };

    /**
     * Posts the work to the handler so that TextView and Button changes run on the handler's
     * thread.
     */
    private void handleAirConDeviceStates(final AirConState[] states,
                                          final AirConWidgetStatus[] widgetsStatus) {
        handler.post(new Runnable() {

            @Override
            public void run() {
                try {
                    // A state changes the screen only if its id has a TextView in _statesList and
                    // airConDevice knows the function.
                    if (states != null) {
                        for (AirConState state : states) {
                            if (state != null && airConDevice != null) {
                                AirConFunction function = airConDevice
                                        .getFunctionById(state.Id);
                                if (_statesList.get(state.Id) != null) {
                                    if (function != null) {
                                        // 0 and 4 are View.VISIBLE and View.INVISIBLE, so a
                                        // disabled state hides its text but keeps its space in the
                                        // layout.
                                        _statesList.get(state.Id).setVisibility(
                                                state.Enabled ? 0 : 4);
                                        if (state.Enabled) {
                                            String showName = AirConDefines
                                                    .getStateDisplay(
                                                            function.FunctionType,
                                                            state);
                                            //结果就是  显示的值

                                            TextView textView = _statesList
                                                    .get(state.Id);


                                            // For example, a display of "Cool" has an entry and
                                            // shows its mapped label, while a string with no entry
                                            // is set as it is.
                                            if (_enToCh.get(showName) != null) {
                                                textView.setText(_enToCh.get(showName));
                                            } else {
                                                textView.setText(showName);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }

                    // Widget statuses are applied after all the states; each one only enables or
                    // disables the mapped button.
                    if (widgetsStatus != null) {
                        for (AirConWidgetStatus widget : widgetsStatus) {
                            if (widget != null) {
                                if (_buttonsList.get(widget.Id) != null) {
                                    _buttonsList.get(widget.Id).setEnabled(
                                            widget.Enabled);
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    // An exception anywhere in the batch is logged and the rest of that batch is
                    // skipped.
                    Log.i(TAG, "error:" + e.getMessage());
                }
            }
        });
    }

    /**
     * The local key starts empty, so the home, edit, change and uploading cases send nothing.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            String key = "";
            switch (v.getId()) {
                // The home action depends on build settings: for the ZHONG_YAN channel it finishes
                // the activity, otherwise it either forwards home or detail or goes back,
                // depending on the version constants.
                case R.id.control_home:
                    if (getResources().getString(R.string.app_channel).equals(
                            Contants.ZHONG_YAN)) {
                        mActivity.finish();
                    } else {
                        if (Contants.APP_VERSION == Contants.APP_CTR_VERSION) {
                            mActivity.forwardHomeOrDetailActivity(deviceId);
                        } else {
                            mActivity.onBackPressed();
                        }
                    }

                    return;
                // The device id is saved and the connection started before moving on to the device
                // screen.
                case R.id.edit_control:
                    saveDeviceId();
                    forwardDeviceActivity();
                    return;
                case R.id.mode_btn:
                    key = AirConditionRemoteControlDataKey.MODE.getKey();
                    break;
                case R.id.air_quantity_btn:
                    key = AirConditionRemoteControlDataKey.SPEED.getKey();
                    break;
                case R.id.wind_direction_btn:
                    key = AirConditionRemoteControlDataKey.SWING_DIRECTION
                            .getKey();
                    break;
                case R.id.rough_winds_btn:
                    key = AirConditionRemoteControlDataKey.SWING_SWTICH
                            .getKey();
                    break;

                case R.id.temperature_add_btn:
                    key = AirConditionRemoteControlDataKey.T_UP.getKey();
                    break;
                case R.id.temperature_reduce_btn:
                    key = AirConditionRemoteControlDataKey.T_DOWN.getKey();
                    break;
                case R.id.power_btn:
                    key = AirConditionRemoteControlDataKey.AIRCON.getKey();
                    break;
                // Opens the shop and leaves key empty, so no command follows.
                case R.id.change:
                    key = "";
                    gotoShop();
                    break;
                // Uploads the remote control for this rc id; no key is sent.
                case R.id.uploading:
                    RemoteControlUtil.uploading(mActivity, deviceId,
                            mRemoteControl);
                    break;
            }

            // Every non-empty key goes to onClickEvent; the SendCommand path below runs only when
            // checkConnectStatus returns false.
            if (!Utility.isEmpty(key)) {
                onClickEvent(key);
                // 未连接时发码
                if (!checkConnectStatus()) {
                    // airDeviceChange is a flag on the activity, so the UEI device is re-bound
                    // only on the first such send until something clears the flag.
                    if (!mActivity.airDeviceChange) {
                        // 发码前先绑定空调设备
                        bindIControl();
                        mActivity.airDeviceChange = true;
                    }
                    // Sends the key string through SendCommand, which wraps this fragment's
                    // ControlUtil.
                    mSendCommand.sendNormalCommand(key);
                }
            }

        }
    };

}
