/*
 * Shows an on-screen projector remote and turns taps, long presses and hardware volume keys into
 * commands sent through the shared ControlUtil. Once the host activity exists, onActivityCreated
 * inflates the layout, finds the buttons, builds ControlUtil, SendCommand and the learning dialog
 * from the current RemoteControl, and then attaches listeners, in that order. A tap sends a normal
 * command for the button's key. A long press either starts learning the key or, for the five
 * renameable keys, opens a dialog to learn or rename it. The long-press path keeps key, icon and
 * label in fields that sendStbCmd, studyOnClick and oKOnClick read later.
 */
package com.norvelor.live.controlframent;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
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
import com.zalsatec.ykds.ctrl.model.emuns.key.ProjectorRemoteControlDataKey;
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
 * 投影仪遥控界面的fragment
 */
public class ProjectorControlFrament extends ControlFragment implements UpdateKeyDialog.UpDateKeyNameDialog {

    /**
     * Log tag used by the lifecycle callbacks; onResume logs under a different literal tag.
     */
    private static final String TAG = "ProjectorControlFrament";
    /**
     * Built in initClass from mControlUtil, passed to every study command and handed to the
     * activity after each one is sent.
     */
    private BluetoothControlDialog mBluetoothControlDialog;

    /**
     * Built from the activity and mRemoteControl in initClass; it is the source of saved key names
     * and is refreshed after a rename in oKOnClick.
     */
    private ControlUtil mControlUtil;
    /**
     * Sends both normal and study commands through mControlUtil; it is null until initClass has
     * run.
     */
    private SendCommand mSendCommand;//所有的命令

    /**
     * Empty until initClass copies the remote's id into it; it is used when saving key names,
     * uploading, going home and storing the device.
     */
    private String deviceId = "";  //遥控器ID
    private Button controlHome;
    private Button editControl;
    /**
     * The button whose label a rename changes; set by the long-press handler for the five
     * renameable keys and read in oKOnClick.
     */
    private Button tempBtn;
    /**
     * These five buttons (ok, computer, signal source, video, auto) are the only ones that get
     * saved names in setKeyName and open the edit dialog on a long press.
     */
    private CustomButton okBtn;
    private CustomButton computerBtn;
    private CustomButton signalSourceBtn;
    private CustomButton videoScreenBtn;
    private CustomButton automaticBtn;
    private CustomButton upBtn;
    private CustomButton leftBtn;
    private CustomButton downBtn;
    private CustomButton rightBtn;
    private CustomButton pictuteAddBtn;
    private CustomButton pictuteReduceBtn;
    private CustomButton volumeAddBtn;
    private CustomButton volumeReduceBtn;
    private CustomButton luminanceBtn;
    private CustomButton backBtn;
    private CustomButton menuBtn;
    private CustomButton muteBtn;
    private CustomButton zoomAddBtn;
    private CustomButton zoomReduceBtn;

    /**
     * Created anew each time it is needed; oKOnClick reads the typed name from whichever instance
     * was opened last.
     */
    private UpdateKeyDialog mUpdateKeyDialog;
    /**
     * Only created when the device supports learning, so customKeyBtnOnClick, which anchors on its
     * parent view, relies on it being set.
     */
    private EditKeyDialog mEditKeyDialog;

    /**
     * Tapping it calls gotoShop; its visibility is left to setShopVisibility.
     */
    private ImageView changeBtn;

    /**
     * Shown only when UiUtility.isCalvirioLogin is true for the activity; tapping it uploads this
     * remote.
     */
    private Button uploading;


    /**
     * Used when the caller already has the RemoteControl to show.
     */
    public ProjectorControlFrament(RemoteControl remoteControl) {
        super(remoteControl);
    }

    /**
     * Public no-argument constructor that Android needs to recreate the fragment; the remote then
     * comes back from the saved state in onCreate.
     */
    public ProjectorControlFrament() {
        super();
    }

    /**
     * Bundle key under which mRemoteControl is saved and restored across recreation.
     */
    private static final String KEY_CONTENT = "ProjectorControlFrament:Content";

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast fails with a ClassCastException if the fragment is attached to any activity
        // other than ControlActivity.
        mActivity = (ControlActivity) activity;
        Log.e(TAG, "onAttach");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //留住fragment的数据
        Log.e(TAG, "onCreate");
        // Only restores when the saved bundle holds the remote, so a fresh start keeps the remote
        // given to the constructor.
        if (savedInstanceState != null && savedInstanceState.containsKey(KEY_CONTENT)) {
            mRemoteControl = (RemoteControl) savedInstanceState.getSerializable(KEY_CONTENT);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Stores the remote as a Serializable so onCreate can restore it after the fragment is
        // recreated.
        super.onSaveInstanceState(outState);
        //保存fragment的临时数据
        outState.putSerializable(KEY_CONTENT, mRemoteControl);

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        final LayoutInflater inflater = mActivity.getLayoutInflater();
        // Inflates the projector layout straight into the inherited mLinearLayout, so the returned
        // view is that container and lookups in initView search it.
        final View mView = inflater.inflate(R.layout.projector_bluetooth_control_view, mLinearLayout);

        // Order matters: initClass uses the buttons found by initView, and binderEvent wires
        // listeners that need mSendCommand from initClass.
        initView(mView);
        initClass();
        binderEvent();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs after initClass, so a non-empty name replaces the plain name with the "投影仪-"
        // prefixed one; an empty name keeps what initClass set.
        if (!Utility.isEmpty(mRemoteControl.getRcName())) {
            deviceName.setText("投影仪-" + mRemoteControl.getRcName());
        }

        Log.i("waveProjectorControlFrament", "deviceId:" + deviceId);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Closes the statistics event for this panel each time the fragment leaves the foreground.
        Utility.onEventEnd(mActivity, "rc_learing_projectorpanelout");
    }


    protected void initClass() {
        // The upload button is shown or hidden on each activity creation according to the login
        // check.
        if (UiUtility.isCalvirioLogin(mActivity)) {
            uploading.setVisibility(View.VISIBLE);
        } else {
            uploading.setVisibility(View.GONE);
        }

        deviceName.setText(mRemoteControl.getRcName());
        deviceId = mRemoteControl.getRcId();

        // ControlUtil is built before the dialog and SendCommand, which both take it, and before
        // setKeyName, which reads its control data.
        mControlUtil = new ControlUtil(mActivity, mRemoteControl);
        mBluetoothControlDialog = new BluetoothControlDialog(mControlUtil);
        mSendCommand = new SendCommand(mControlUtil);
        setKeyName();

    }

    private void setKeyName() {
        // Saved names are only applied when the control data holds a non-empty key-name string;
        // otherwise the layout's default labels stay.
        if (!Utility.isEmpty(mControlUtil.getControlData().getKeyName())) {
            initKeyName(okBtn, ProjectorRemoteControlDataKey.OK.getKey(), mControlUtil);
            initKeyName(computerBtn, ProjectorRemoteControlDataKey.COMPUTER.getKey(), mControlUtil);
            initKeyName(signalSourceBtn, ProjectorRemoteControlDataKey.SIGNAL.getKey(), mControlUtil);
            initKeyName(videoScreenBtn, ProjectorRemoteControlDataKey.VIDEO.getKey(), mControlUtil);
            initKeyName(automaticBtn, ProjectorRemoteControlDataKey.AUTO.getKey(), mControlUtil);
        }
    }


    /**
     * Looks up every button in the inflated layout and applies the power button styles; greenBtn,
     * redBtn and deviceName come from the parent class and are styled here.
     */
    protected void initView(View view) {
        automaticBtn = (CustomButton) view.findViewById(R.id.automatic_btn);
        computerBtn = (CustomButton) view.findViewById(R.id.computer_btn);
        videoScreenBtn = (CustomButton) view.findViewById(R.id.video_screen_btn);
        signalSourceBtn = (CustomButton) view.findViewById(R.id.signal_source_btn);
        zoomAddBtn = (CustomButton) view.findViewById(R.id.zoom_add_btn);
        zoomReduceBtn = (CustomButton) view.findViewById(R.id.zoom_reduce_btn);
        pictuteAddBtn = (CustomButton) view.findViewById(R.id.pictute_add_btn);
        pictuteReduceBtn = (CustomButton) view.findViewById(R.id.pictute_reduce_btn);
        volumeAddBtn = (CustomButton) view.findViewById(R.id.volume_add_btn);
        volumeReduceBtn = (CustomButton) view.findViewById(R.id.volume_reduce_btn);
        luminanceBtn = (CustomButton) view.findViewById(R.id.luminance_btn);
        backBtn = (CustomButton) view.findViewById(R.id.back_btn);
        menuBtn = (CustomButton) view.findViewById(R.id.menu_btn);
        muteBtn = (CustomButton) view.findViewById(R.id.mute_btn);
        upBtn = (CustomButton) view.findViewById(R.id.up_btn);
        leftBtn = (CustomButton) view.findViewById(R.id.left_btn);
        downBtn = (CustomButton) view.findViewById(R.id.down_btn);
        rightBtn = (CustomButton) view.findViewById(R.id.right_btn);
        okBtn = (CustomButton) view.findViewById(R.id.ok_btn);
        controlHome = (Button) view.findViewById(R.id.control_home);
        editControl = (Button) view.findViewById(R.id.edit_control);
        uploading = (Button) view.findViewById(R.id.uploading);
        // Home and edit are always made visible on this panel, whatever the layout's default is.
        controlHome.setVisibility(View.VISIBLE);
        editControl.setVisibility(View.VISIBLE);

        greenBtn.setBackgroundResource(R.drawable.openstyle);
        redBtn.setBackgroundResource(R.drawable.closestyle);
        changeBtn = (ImageView) view.findViewById(R.id.change);


        setShopVisibility(changeBtn);
        showGuide(controlHome);
    }

    @Override
    public void saveDeviceId() {
        YKanDataUtils.stroedeviceId(deviceId, mActivity);
        super.connDevice(mRemoteControl);
    }

    /**
     * One shared click listener and one shared long-press listener serve all buttons and tell them
     * apart by view id.
     */
    private void binderEvent() {
        changeBtn.setOnClickListener(mOnClickListener);
        controlHome.setOnClickListener(mOnClickListener);
        editControl.setOnClickListener(mOnClickListener);
        greenBtn.setOnClickListener(mOnClickListener);
        redBtn.setOnClickListener(mOnClickListener);
        upBtn.setOnClickListener(mOnClickListener);
        leftBtn.setOnClickListener(mOnClickListener);
        downBtn.setOnClickListener(mOnClickListener);
        rightBtn.setOnClickListener(mOnClickListener);
        okBtn.setOnClickListener(mOnClickListener);
        pictuteAddBtn.setOnClickListener(mOnClickListener);
        pictuteReduceBtn.setOnClickListener(mOnClickListener);
        volumeAddBtn.setOnClickListener(mOnClickListener);
        volumeReduceBtn.setOnClickListener(mOnClickListener);

        luminanceBtn.setOnClickListener(mOnClickListener);
        backBtn.setOnClickListener(mOnClickListener);
        menuBtn.setOnClickListener(mOnClickListener);
        muteBtn.setOnClickListener(mOnClickListener);
        automaticBtn.setOnClickListener(mOnClickListener);
        computerBtn.setOnClickListener(mOnClickListener);
        videoScreenBtn.setOnClickListener(mOnClickListener);
        signalSourceBtn.setOnClickListener(mOnClickListener);
        zoomAddBtn.setOnClickListener(mOnClickListener);
        zoomReduceBtn.setOnClickListener(mOnClickListener);
        // Upload, edit and the shop image only get a tap listener, so long-pressing them does
        // nothing here.
        uploading.setOnClickListener(mOnClickListener);

        //长按事件
        controlHome.setOnLongClickListener(onLongClickListener);
        computerBtn.setOnLongClickListener(onLongClickListener);
        videoScreenBtn.setOnLongClickListener(onLongClickListener);
        signalSourceBtn.setOnLongClickListener(onLongClickListener);
        luminanceBtn.setOnLongClickListener(onLongClickListener);
        backBtn.setOnLongClickListener(onLongClickListener);
        menuBtn.setOnLongClickListener(onLongClickListener);
        muteBtn.setOnLongClickListener(onLongClickListener);
        automaticBtn.setOnLongClickListener(onLongClickListener);
        greenBtn.setOnLongClickListener(onLongClickListener);
        redBtn.setOnLongClickListener(onLongClickListener);
        okBtn.setOnLongClickListener(onLongClickListener);
        upBtn.setOnLongClickListener(onLongClickListener);
        leftBtn.setOnLongClickListener(onLongClickListener);
        downBtn.setOnLongClickListener(onLongClickListener);
        rightBtn.setOnLongClickListener(onLongClickListener);
        pictuteAddBtn.setOnLongClickListener(onLongClickListener);
        pictuteReduceBtn.setOnLongClickListener(onLongClickListener);
        volumeAddBtn.setOnLongClickListener(onLongClickListener);
        volumeReduceBtn.setOnLongClickListener(onLongClickListener);
        zoomAddBtn.setOnLongClickListener(onLongClickListener);
        zoomReduceBtn.setOnLongClickListener(onLongClickListener);
    }


    /**
     * Each case sets the shared fields key, resid and resText before acting, because sendStbCmd,
     * studyOnClick and oKOnClick read them later; for example a long press on volume+ sets the
     * VOL_ADD key, the ship_type_up icon and "flag", then asks sendStbCmd to learn it.
     */
    private View.OnLongClickListener onLongClickListener = new View.OnLongClickListener() {

        @Override
        public boolean onLongClick(View view) {
            switch (view.getId()) {
                case R.id.green_btn://开机电源键
                    key = ProjectorRemoteControlDataKey.POWER.getKey();
                    resid = R.drawable.greenstyle;
                    resText = "flag";
                    sendStbCmd();
                    break;
                case R.id.red_btn://关机电源键
                    key = ProjectorRemoteControlDataKey.POWEROFF.getKey();
                    resid = R.drawable.redstyle;
                    resText = "flag";
                    sendStbCmd();
                    break;
                case R.id.menu_btn://菜单
                    key = ProjectorRemoteControlDataKey.MENU.getKey();
                    resid = R.drawable.menustyle;
                    resText = "flag";
                    sendStbCmd();
                    break;
                case R.id.mute_btn://静音
                    key = ProjectorRemoteControlDataKey.MUTE.getKey();
                    resid = R.drawable.mutestyle;
                    resText = "flag";
                    sendStbCmd();
                    break;
                // Renameable keys open the edit dialog instead of learning straight away; their
                // current label becomes resText so the rename dialog starts from it, and tempBtn
                // records which button to relabel.
                case R.id.ok_btn://确定
                    key = ProjectorRemoteControlDataKey.OK.getKey();
                    resid = R.drawable.okstyle;
                    resText = okBtn.getText().toString();
                    tempBtn = okBtn;
                    showEditKeyDialog(view);
                    break;
                // Direction keys share one icon, so their label text is what tells them apart in
                // the study command.
                case R.id.up_btn://上
                    key = ProjectorRemoteControlDataKey.UP.getKey();
                    resid = R.drawable.standstyle;
                    resText = "上";
                    sendStbCmd();
                    break;
                case R.id.left_btn://左
                    key = ProjectorRemoteControlDataKey.LEFT.getKey();
                    resid = R.drawable.standstyle;
                    resText = "左";
                    sendStbCmd();
                    break;
                case R.id.down_btn://下
                    key = ProjectorRemoteControlDataKey.DOWN.getKey();
                    resid = R.drawable.standstyle;
                    resText = "下";
                    sendStbCmd();
                    break;
                case R.id.right_btn://右
                    key = ProjectorRemoteControlDataKey.RIGHT.getKey();
                    resid = R.drawable.standstyle;
                    resText = "右";
                    sendStbCmd();
                    break;
                // An empty key keeps onLongClickEvent from running; the activity uses the
                // indicator light view while it stops the connection.
                case R.id.control_home:
                    key = "";
                    mActivity.longClickStopConnect(ivIndicatorLight);
                    break;
                case R.id.back_btn://退出
                    key = ProjectorRemoteControlDataKey.EXIT.getKey();
                    resid = R.drawable.backbtnstyle;
                    resText = "flag";
                    sendStbCmd();
                    break;
                case R.id.volume_add_btn://音量+
                    key = ProjectorRemoteControlDataKey.VOL_ADD.getKey();
                    resid = R.drawable.ship_type_up;
                    resText = "flag";
                    sendStbCmd();
                    break;
                case R.id.volume_reduce_btn://音量-
                    key = ProjectorRemoteControlDataKey.VOL_SUB.getKey();
                    resid = R.drawable.ship_type_down;
                    resText = "flag";
                    sendStbCmd();
                    break;
                case R.id.automatic_btn://自动
                    key = ProjectorRemoteControlDataKey.AUTO.getKey();
                    resid = R.drawable.small_square;
                    resText = automaticBtn.getText().toString();
                    tempBtn = automaticBtn;
                    showEditKeyDialog(view);
                    break;
                case R.id.computer_btn://电脑
                    key = ProjectorRemoteControlDataKey.COMPUTER.getKey();
                    resid = R.drawable.small_square;
                    resText = computerBtn.getText().toString();
                    tempBtn = computerBtn;
                    showEditKeyDialog(view);
                    break;
                case R.id.video_screen_btn://视频
                    key = ProjectorRemoteControlDataKey.VIDEO.getKey();
                    resid = R.drawable.small_square;
                    resText = videoScreenBtn.getText().toString();
                    tempBtn = videoScreenBtn;
                    showEditKeyDialog(view);
                    break;
                case R.id.signal_source_btn://信号源
                    key = ProjectorRemoteControlDataKey.SIGNAL.getKey();
                    resid = R.drawable.small_square;
                    resText = signalSourceBtn.getText().toString();
                    tempBtn = signalSourceBtn;
                    showEditKeyDialog(view);
                    break;
                case R.id.zoom_add_btn://焦距+
                    key = ProjectorRemoteControlDataKey.FOCUS_ADD.getKey();
                    resid = R.drawable.ship_type_up;
                    resText = "flag";
                    sendStbCmd();
                    break;
                case R.id.zoom_reduce_btn://焦距-
                    key = ProjectorRemoteControlDataKey.FOCUS_SUB.getKey();
                    resid = R.drawable.ship_type_down;
                    resText = "flag";
                    sendStbCmd();
                    break;
                case R.id.pictute_add_btn://图形+
                    key = ProjectorRemoteControlDataKey.PIC_ADD.getKey();
                    resid = R.drawable.ship_type_up;
                    resText = "flag";
                    sendStbCmd();
                    break;
                case R.id.pictute_reduce_btn://图形-
                    key = ProjectorRemoteControlDataKey.PIC_SUB.getKey();
                    resid = R.drawable.ship_type_down;
                    resText = "flag";
                    sendStbCmd();
                    break;
                case R.id.luminance_btn://亮度
                    key = ProjectorRemoteControlDataKey.LIGHTNESS.getKey();
                    resid = R.drawable.luminance;
                    resText = "flag";
                    sendStbCmd();
                    break;
                default:
                    break;
            }
            // Runs after the switch, so for renameable keys the parent is told about the key even
            // while the dialog is still open.
            if (!Utility.isEmpty(key)) {
                onLongClickEvent(key);
            }
            // Returning true consumes the long press, so the same touch does not also fire the tap
            // listener.
            return true;
        }
    };


    /**
     * Shared long-press state: set in onLongClick, then read by sendStbCmd, studyOnClick,
     * customKeyBtnOnClick and oKOnClick; 0 and "flag" are the values before any long press.
     */
    String key = "flag";
    String resText = "flag";
    int resid = 0;
    /**
     * Buttons that navigate or open screens set key to empty so no command goes out; every other
     * button maps to a projector key that is then sent.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        // 单击使用自己的key，不影响长按学习用的key
        String key = "flag";

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                // Opens the shop and clears the key so no command is sent for this tap.
                case R.id.change:
                    key = "";
                    gotoShop();
                    break;
                case R.id.green_btn:
                    key = ProjectorRemoteControlDataKey.POWER.getKey();//开机电源键
                    break;
                case R.id.red_btn:
                    key = ProjectorRemoteControlDataKey.POWEROFF.getKey();//关机电源键
                    break;
                case R.id.menu_btn:
                    key = ProjectorRemoteControlDataKey.MENU.getKey();//菜单
                    break;
                case R.id.mute_btn:
                    key = ProjectorRemoteControlDataKey.MUTE.getKey();//静音
                    break;
                case R.id.ok_btn:
                    key = ProjectorRemoteControlDataKey.OK.getKey();//确定
                    break;
                case R.id.up_btn:
                    key = ProjectorRemoteControlDataKey.UP.getKey();//上
                    break;
                case R.id.left_btn:
                    key = ProjectorRemoteControlDataKey.LEFT.getKey();//左
                    break;
                case R.id.down_btn:
                    key = ProjectorRemoteControlDataKey.DOWN.getKey();//下
                    break;
                case R.id.right_btn:
                    key = ProjectorRemoteControlDataKey.RIGHT.getKey();//右
                    break;
                case R.id.control_home:
                    key = "";

                    // The channel check comes first: for that channel home just closes the
                    // activity, otherwise a matching app version goes to the home or detail
                    // screen, and only in other cases does it act like back.
                    if (getResources().getString(R.string.app_channel).equals(Contants.ZHONG_YAN)) {
                        mActivity.finish();
                        return;
                    }
                    if (Contants.APP_VERSION == Contants.APP_CTR_VERSION) {
                        mActivity.forwardHomeOrDetailActivity(deviceId);
                        return;
                    }
                    mActivity.onBackPressed();
                    break;
                // Saves and connects the device before opening the device screen, so that screen
                // sees the stored id.
                case R.id.edit_control:
                    key = "";
                    saveDeviceId();
                    forwardDeviceActivity();
                    break;
                case R.id.back_btn:
                    key = ProjectorRemoteControlDataKey.EXIT.getKey();//退出
                    break;
                // Uploads this remote using the id set in initClass.
                case R.id.uploading:
                    key = "";
                    RemoteControlUtil.uploading(mActivity, deviceId, mRemoteControl);
                    break;
                case R.id.volume_add_btn:
                    key = ProjectorRemoteControlDataKey.VOL_ADD.getKey();//音量+
                    break;
                case R.id.volume_reduce_btn:
                    key = ProjectorRemoteControlDataKey.VOL_SUB.getKey();//音量-
                    break;
                case R.id.automatic_btn:
                    key = ProjectorRemoteControlDataKey.AUTO.getKey();//自动
                    break;
                case R.id.computer_btn:
                    key = ProjectorRemoteControlDataKey.COMPUTER.getKey();//电脑
                    break;
                case R.id.video_screen_btn:
                    key = ProjectorRemoteControlDataKey.VIDEO.getKey();//视频
                    break;
                case R.id.signal_source_btn:
                    key = ProjectorRemoteControlDataKey.SIGNAL.getKey();//信号源
                    break;
                case R.id.zoom_add_btn:
                    key = ProjectorRemoteControlDataKey.FOCUS_ADD.getKey();//焦距+
                    break;
                case R.id.zoom_reduce_btn:
                    key = ProjectorRemoteControlDataKey.FOCUS_SUB.getKey();//焦距-
                    break;
                case R.id.pictute_add_btn:
                    key = ProjectorRemoteControlDataKey.PIC_ADD.getKey();//图形+
                    break;
                case R.id.pictute_reduce_btn:
                    key = ProjectorRemoteControlDataKey.PIC_SUB.getKey();//图形-
                    break;
                case R.id.luminance_btn:
                    key = ProjectorRemoteControlDataKey.LIGHTNESS.getKey();//亮度
                    break;
                default:
                    break;
            }
            // For example a tap on up sets the UP key, reports it through onClickEvent, and sends
            // it as a normal command only when checkConnectStatus returns false.
            if (!Utility.isEmpty(key)) {
                onClickEvent(key);
                if (!checkConnectStatus()) {
                    mSendCommand.sendNormalCommand(key);
                }
            }

        }
    };

    /**
     * Learning is allowed only when the device supports it; otherwise the user just gets a toast.
     * Nothing is sent while checkConnectStatus reports no connection. The dialog is handed to the
     * activity after the study command is sent, so the activity can reach the same dialog instance.
     */
    private void sendStbCmd() {
        // The learning support check comes before the connection check, so an unsupported device
        // always gets the toast even when not connected.
        if (ServeForRemoteControl.isStudyByDevice(mActivity)) {
            if (checkConnectStatus()) {
                return;
            }
            // Skips sending when key is empty, which is the value left by a long press on home.
            if (!Utility.isEmpty(key)) {
                mSendCommand.sendStudyCommand(key, resid, resText, mBluetoothControlDialog);
                mActivity.setmBluetoothControlDialog(mBluetoothControlDialog);
            }
        } else {
            UiUtility.showToast(mActivity, R.string.the_device_does_not_support_the_learning_function);
        }
    }

    /**
     * When the device can learn, the edit dialog offers learning or a custom name through
     * studyOnClick and customKeyBtnOnClick; otherwise only renaming is possible, and the rename
     * dialog opens at once filled with the button's current label.
     */
    private void showEditKeyDialog(View view) {
        if (ServeForRemoteControl.isStudyByDevice(mActivity)) {
            mEditKeyDialog = new EditKeyDialog(mActivity);
            mEditKeyDialog.setKeyDialog(this);
            mEditKeyDialog.show(view);
        } else {
            mUpdateKeyDialog = new UpdateKeyDialog(mActivity);
            mUpdateKeyDialog.setUpDateKeyNameDialog(this);
            mUpdateKeyDialog.show(view);
            // The text is set after show, once the dialog's edit field is up.
            mUpdateKeyDialog.setEditTextValue(resText);
        }
    }

    /**
     * Called from the edit dialog; logs the remote name with the key chosen by the last long
     * press, then learns that key through sendStbCmd.
     */
    @Override
    public void studyOnClick() {
        StasManager.addActionLog(StasContants.MODULE_CTRL, "ctrl_device_study", mRemoteControl.getRcName() + " " + key);
        sendStbCmd();
    }

    /**
     * Swaps from the edit dialog to the rename dialog, anchored on the same parent view and filled
     * with the pressed button's label.
     */
    @Override
    public void customKeyBtnOnClick() {
        mUpdateKeyDialog = new UpdateKeyDialog(mActivity);
        mUpdateKeyDialog.setUpDateKeyNameDialog(this);
        mUpdateKeyDialog.show(mEditKeyDialog.getMparent());
        mUpdateKeyDialog.setEditTextValue(resText);
    }


    /**
     * Relabels the button from the last long press and saves the name under the long-press key,
     * which taps cannot change because the tap listener has its own key; mControlUtil is then
     * reset from the remote so setKeyName sees the new name.
     */
    @Override
    public void oKOnClick() {
        String nameKey = mUpdateKeyDialog.getmEditText().getText().toString();
        tempBtn.setText(nameKey);
        RemoteControlUtil.saveKeyName(mActivity, Utility.getDeviceType(mActivity), key, nameKey, deviceId);
        mControlUtil.setControlData(mRemoteControl);
    }

    /**
     * Maps the hardware volume up and down keys to the projector's volume commands; any other key
     * code is ignored, and unlike a tap no connection check is done here.
     */
    @Override
    public void sendVolume(int keyCode) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
                mSendCommand.sendNormalCommand(ProjectorRemoteControlDataKey.VOL_ADD.getKey());
                break;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                mSendCommand.sendNormalCommand(ProjectorRemoteControlDataKey.VOL_SUB.getKey());
                break;
        }
    }


}
