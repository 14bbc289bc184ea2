/*
 * Shows a remote-control panel for a DVD or audio device and turns button presses into commands.
 * In onActivityCreated the layout is inflated into mLinearLayout, views are found, the
 * ControlUtil, SendCommand and BluetoothControlDialog helpers are built around the same remote,
 * and every button is wired to one short-click and one long-click listener. A short click maps the
 * button id to a DVDRemoteControlDataKey key and sends a normal command. A long click stores the
 * key, drawable and label in shared fragment fields, then either sends a study command or opens an
 * edit or rename dialog. The dialog callbacks read those same fields, so a long click must come
 * before them.
 */
package com.norvelor.live.controlframent;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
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
import com.zalsatec.ykds.ctrl.model.emuns.key.DVDRemoteControlDataKey;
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

public class DVDControlFrament extends ControlFragment implements UpdateKeyDialog.UpDateKeyNameDialog {


    /**
     * Bundle key under which onSaveInstanceState writes mRemoteControl and onCreate reads it back.
     */
    private static final String KEY_CONTENT="DVDControlFrament:Content";
    private static final String TAG ="DVDControlFrament" ;
    private Button uploading;
    private ImageView changeBtn;
    private Button controlHome;
    private Button editControl;

    private CustomButton openingContractBtn;
    private CustomButton okBtn;
    private CustomButton leftBtn;
    private CustomButton rightBtn;
    private CustomButton upBtn;
    private CustomButton downBtn;
    private CustomButton backBtn;
    private CustomButton menuBtn;
    private CustomButton muteBtn;// 静噪
    private CustomButton stopBtn;// 停止
    private CustomButton pauseBtn;// 暂停
    private CustomButton playBtn;// 播放
    private CustomButton previousBtn;
    private CustomButton nextBtn;
    private CustomButton fastReverseBtn;// 快退
    private CustomButton fastForwardBtn;// 快进
    /**
     * These three helpers share one ControlUtil and stay null until initClass runs inside
     * onActivityCreated.
     */
    private BluetoothControlDialog mBluetoothControlDialog;
    private ControlUtil mControlUtil;
    private SendCommand mSendCommand;
    /**
     * Built last in onActivityCreated, because it needs the mControlUtil that initClass creates.
     */
    private BindPopupWindow popupWindow;
    /**
     * Anchor view for the bind popup. Only a long click on the red button sets it, and bindClick
     * opens the popup on it.
     */
    private View parentBindView;
    /**
     * Starts empty and is copied from the remote in initClass. saveDeviceId, oKOnClick, the home
     * button and the upload button all use it.
     */
    private String deviceId = "";
    BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
    private UpdateKeyDialog mUpdateKeyDialog;
    private EditKeyDialog mEditKeyDialog;
    /**
     * Button whose label oKOnClick rewrites. Only the red and OK long-click cases assign it.
     */
    private Button tempBtn;

    /**
     * Public no-argument constructor that Android needs to re-create the fragment. In that case
     * mRemoteControl comes back from the saved bundle in onCreate.
     */
    public DVDControlFrament(){

    }

    /**
     * Hands the remote to ControlFragment. onCreate may later replace the same mRemoteControl
     * field from saved state.
     */
    public DVDControlFrament(RemoteControl mRemoteControl){

        super(mRemoteControl);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast fails with ClassCastException unless the host activity is a ControlActivity.
        // Later code relies on its own methods, such as forwardHomeOrDetailActivity and
        // longClickStopConnect.
        mActivity=(ControlActivity)activity;
        Log.e(TAG,"onAttach");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e(TAG,"onCreate");
        // The remote is restored only when the bundle exists and holds KEY_CONTENT. Otherwise the
        // value from the constructor stays in place.
        if(savedInstanceState!=null&&savedInstanceState.containsKey(KEY_CONTENT)){

            mRemoteControl=(RemoteControl)savedInstanceState.getSerializable(KEY_CONTENT);
        }
    }
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Written here so the check in onCreate can restore the remote when the fragment is
        // re-created.
        outState.putSerializable(KEY_CONTENT,mRemoteControl);
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Order matters here. initView must find the buttons before initClass sets their
        // visibility and labels, binderEvent needs those views, and the popup needs mControlUtil
        // from initClass.
        LayoutInflater inflater = mActivity.getLayoutInflater();
        View view=inflater.inflate(R.layout.dvd_bluetooth_control_view, mLinearLayout);
        initView(view);
        initClass();
        binderEvent();
        popupWindow = new BindPopupWindow(mActivity, mRemoteControl, mControlUtil);
    }

    @Override
    public void onResume() {
        super.onResume();
        // An empty name leaves the plain name set in initClass. Otherwise a type string equal to
        // "3" gives a "DVD-" prefix and any other type gives "音响-". For example, name "Hall" with
        // type "3" shows "DVD-Hall".
        if (!Utility.isEmpty(mRemoteControl.getRcName())) {
            if(mRemoteControl.getRcSBType().equals("3")){
                deviceName.setText("DVD-" + mRemoteControl.getRcName());
            }else {
                deviceName.setText("音响-" + mRemoteControl.getRcName());
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Closes the panel-view event for this screen each time the fragment pauses.
        Utility.onEventEnd(mActivity, "rc_learing_dvdpanelout");
    }

    /**
     * Shows the upload button only when UiUtility reports a login, then builds the command helpers
     * and applies any saved key name.
     */
    protected void initClass() {
        if (UiUtility.isCalvirioLogin(mActivity)) {
            uploading.setVisibility(View.VISIBLE);
        } else {
            uploading.setVisibility(View.GONE);
        }
       // Plain name only; onResume may replace it with a prefixed version.
       deviceName.setText(mRemoteControl.getRcName());
       deviceId = mRemoteControl.getRcId();
       mControlUtil = new ControlUtil(mActivity, mRemoteControl);
       mBluetoothControlDialog = new BluetoothControlDialog(mControlUtil);
       mSendCommand = new SendCommand(mControlUtil);
       // Must run after mControlUtil is assigned, because setKeyName reads its control data.
       setKeyName();

    }
    /**
     * Finds every panel button in the inflated view. Each cast assumes the layout gives that id
     * the matching widget type. deviceName and the shop button handling come from ControlFragment.
     */
    protected void initView(View view) {
        this.deviceName.setText(mRemoteControl.getRcName());
        this.openingContractBtn = (CustomButton) view.findViewById(R.id.opening_contract_btn);
        this.backBtn = (CustomButton) view.findViewById(R.id.back_btn);
        this.okBtn = (CustomButton) view.findViewById(R.id.ok_btn);
        this.leftBtn = (CustomButton) view.findViewById(R.id.left_btn);
        this.rightBtn = (CustomButton) view.findViewById(R.id.right_btn);
        this.upBtn = (CustomButton) view.findViewById(R.id.up_btn);
        this.downBtn = (CustomButton) view.findViewById(R.id.down_btn);
        this.menuBtn = (CustomButton) view.findViewById(R.id.menu_btn);
        this.muteBtn = (CustomButton) view.findViewById(R.id.mute_btn);// 静噪
        this.stopBtn = (CustomButton) view.findViewById(R.id.stop_btn);// 停止
        this.playBtn = (CustomButton) view.findViewById(R.id.play_btn);// 播放
        this.pauseBtn = (CustomButton) view.findViewById(R.id.pause_btn);// 暂停
        this.previousBtn = (CustomButton) view.findViewById(R.id.previous_btn);
        this.nextBtn = (CustomButton) view.findViewById(R.id.next_btn);
        this.fastReverseBtn = (CustomButton) view.findViewById(R.id.fast_reverse_btn);// 快退
        this.fastForwardBtn = (CustomButton) view.findViewById(R.id.fast_forward_btn);// 快进
        this.uploading = (Button) view.findViewById(R.id.uploading);
        this.controlHome = (Button) view.findViewById(R.id.control_home);
        this.editControl = (Button) view.findViewById(R.id.edit_control);
        controlHome.setVisibility(View.VISIBLE);
        editControl.setVisibility(View.VISIBLE);
        this.changeBtn=(ImageView) view.findViewById(R.id.change);
        // ControlFragment decides whether the shop image is shown and whether the guide is
        // attached to the home button.
        setShopVisibility(changeBtn);
        showGuide(controlHome);
    }
    /**
     * Only the OK button gets a custom label, and only when the control data holds a non-empty key
     * name.
     */
    private void setKeyName() {
        if (!Utility.isEmpty(mControlUtil.getControlData().getKeyName())) {
            initKeyName(okBtn, DVDRemoteControlDataKey.OK.getKey(), mControlUtil);
        }
    }

    // 保存绑定设备
    @Override
    public void saveDeviceId() {
        // Stores the device id before connDevice, so the stored id is in place when the connection
        // for this remote starts.
        YKanDataUtils.stroedeviceId(deviceId, mActivity);
        super.connDevice(mRemoteControl);
    }

    /**
     * greenBtn and redBtn come from ControlFragment. The edit, change and upload buttons get only
     * a short-click listener; the other listed buttons get both.
     */
    private void binderEvent(){
        changeBtn.setOnClickListener(mOnClickListener);
        controlHome.setOnClickListener(mOnClickListener);
        editControl.setOnClickListener(mOnClickListener);
        openingContractBtn.setOnClickListener(mOnClickListener);
        this.backBtn.setOnClickListener(mOnClickListener);
        this.okBtn.setOnClickListener(mOnClickListener);
        this.leftBtn.setOnClickListener(mOnClickListener);
        this.rightBtn.setOnClickListener(mOnClickListener);
        this.upBtn.setOnClickListener(mOnClickListener);
        this.downBtn.setOnClickListener(mOnClickListener);
        this.menuBtn.setOnClickListener(mOnClickListener);
        this.muteBtn.setOnClickListener(mOnClickListener);// 静噪
        this.stopBtn.setOnClickListener(mOnClickListener);// 停止
        this.playBtn.setOnClickListener(mOnClickListener);// 播放
        this.pauseBtn.setOnClickListener(mOnClickListener);// 暂停
        this.previousBtn.setOnClickListener(mOnClickListener);// 上一首
        this.nextBtn.setOnClickListener(mOnClickListener);// 下一首
        this.fastReverseBtn.setOnClickListener(mOnClickListener);// 快退
        this.fastForwardBtn.setOnClickListener(mOnClickListener);// 快进
        greenBtn.setOnClickListener(mOnClickListener);
        redBtn.setOnClickListener(mOnClickListener);
        this.uploading.setOnClickListener(mOnClickListener);
        this.controlHome.setOnLongClickListener(onLongClickListener);
        this.openingContractBtn.setOnLongClickListener(onLongClickListener);
        this.backBtn.setOnLongClickListener(onLongClickListener);
        this.okBtn.setOnLongClickListener(onLongClickListener);
        this.leftBtn.setOnLongClickListener(onLongClickListener);
        this.rightBtn.setOnLongClickListener(onLongClickListener);
        this.upBtn.setOnLongClickListener(onLongClickListener);
        this.downBtn.setOnLongClickListener(onLongClickListener);
        this.pauseBtn.setOnLongClickListener(onLongClickListener);
        this.menuBtn.setOnLongClickListener(onLongClickListener);
        this.muteBtn.setOnLongClickListener(onLongClickListener);// 静噪
        this.stopBtn.setOnLongClickListener(onLongClickListener);// 停止
        this.playBtn.setOnLongClickListener(onLongClickListener);// 播放
        this.fastReverseBtn.setOnLongClickListener(onLongClickListener);// 快退
        this.previousBtn.setOnLongClickListener(onLongClickListener);// 上一首
        this.nextBtn.setOnLongClickListener(onLongClickListener);// 下一首
        this.pauseBtn.setOnLongClickListener(onLongClickListener);// 暂停
        this.fastForwardBtn.setOnLongClickListener(onLongClickListener);// 快进
        greenBtn.setOnLongClickListener(onLongClickListener);
        redBtn.setOnLongClickListener(onLongClickListener);
        upBtn.setOnLongClickListener(onLongClickListener);
        leftBtn.setOnLongClickListener(onLongClickListener);
        downBtn.setOnLongClickListener(onLongClickListener);
        rightBtn.setOnLongClickListener(onLongClickListener);
    }
    /**
     * The red button hands the current mEditKeyDialog field to ControlFragment.openEditDialog. Any
     * other button gets a new dialog each time: a study-capable device opens an EditKeyDialog with
     * this fragment as callback, and any other device opens a rename dialog filled with resText.
     */
    private void showEditKeyDialog(View v) {
        boolean isStudy = ServeForRemoteControl.isStudyByDevice(mActivity);
        if(v.getId() == R.id.red_btn){
            openEditDialog(v,mEditKeyDialog,isStudy);
        } else{
            if(isStudy){   //执行长按，弹出对话框
                mEditKeyDialog = new EditKeyDialog(mActivity);
                mEditKeyDialog.setKeyDialog(this);
                mEditKeyDialog.setShowBinding(false,true);
                mEditKeyDialog.show(v);
            }else {
                mUpdateKeyDialog = new UpdateKeyDialog(mActivity);
                mUpdateKeyDialog.setUpDateKeyNameDialog(this);
                mUpdateKeyDialog.show(v);
                mUpdateKeyDialog.setEditTextValue(resText);
            }
        }
    }
    /**
     * Sends a learning command built from the key, resid and resText fields the last long click
     * stored. The action is logged first, so it is recorded even when nothing is sent. A true
     * result from checkConnectStatus stops the send, the same way the short-click path treats it.
     * An empty key also sends nothing.
     */
    private void sendStbCmd() {
        if (ServeForRemoteControl.isStudyByDevice(mActivity)) {
            StasManager.addActionLog(StasContants.MODULE_CTRL, "ctrl_device_long", mRemoteControl.getRcName() + " " + key);
            if(checkConnectStatus()){
                return;
            }


            if(!Utility.isEmpty(key)){
                mSendCommand.sendStudyCommand(key, resid, resText, mBluetoothControlDialog);
                // Hands the dialog that sendStudyCommand used to the activity after the command is
                // issued.
                mActivity.setmBluetoothControlDialog(mBluetoothControlDialog);
            }

        } else {
            UiUtility.showToast(mActivity, R.string.the_device_does_not_support_the_learning_function);
        }
    }


    // 学习
    String key = "";
    /**
     * key, resText and resid form shared state: the long-click listener writes them and sendStbCmd
     * and the dialog callbacks read them. "flag" is the default label most long clicks pass.
     */
    String resText = "flag";
    int resid = 0;
    @Override
    public void studyOnClick() {
        StasManager.addActionLog(StasContants.MODULE_CTRL, "ctrl_device_study", mRemoteControl.getRcName() + " " + key);
        sendStbCmd();
    }

    @Override
    public void customKeyBtnOnClick() {
        StasManager.addActionLog(StasContants.MODULE_CTRL, "ctrl_device_study", mRemoteControl.getRcName() + " " + key);
        mUpdateKeyDialog = new UpdateKeyDialog(mActivity);
        mUpdateKeyDialog.setUpDateKeyNameDialog(this);
        mUpdateKeyDialog.show(mEditKeyDialog.getMparent());
        mUpdateKeyDialog.setEditTextValue(resText);
    }

    @Override
    public void oKOnClick() {
        String nameKey = mUpdateKeyDialog.getmEditText().getText().toString();
        tempBtn.setText(nameKey);
        RemoteControlUtil.saveKeyName(mActivity, Utility.getDeviceType(mActivity), key, nameKey, deviceId);// 键名字
        mControlUtil.setControlData(mRemoteControl);
    }
    @Override
    public void bindClick() {
        popupWindow.openBindWindow(parentBindView);
    }

    /**
     * This listener keeps its own key field, which hides the fragment's key, so short clicks never
     * change the key the long-click dialogs use. Navigation cases set it to "" so the send step
     * below skips them.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        String key = "";

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.green_btn:
                    key = DVDRemoteControlDataKey.POWER.getKey();
                    break;
                case R.id.red_btn:
                    key = DVDRemoteControlDataKey.TVPOWER.getKey();
                    break;
                case R.id.menu_btn:
                    key = DVDRemoteControlDataKey.MENU.getKey();
                    break;
                case R.id.mute_btn:
                    key = DVDRemoteControlDataKey.MUTE.getKey();
                    break;
                case R.id.ok_btn:
                    key = DVDRemoteControlDataKey.OK.getKey();
                    break;
                case R.id.up_btn:
                    key = DVDRemoteControlDataKey.UP.getKey();
                    break;
                case R.id.left_btn:
                    key = DVDRemoteControlDataKey.LEFT.getKey();
                    break;
                case R.id.down_btn:
                    key = DVDRemoteControlDataKey.DOWN.getKey();
                    break;
                case R.id.right_btn:
                    key = DVDRemoteControlDataKey.RIGHT.getKey();
                    break;
                case R.id.next_btn:
                    key = DVDRemoteControlDataKey.NEXT.getKey();
                    break;
                case R.id.control_home:
                    key = "";
                    // On this app channel the home button only closes the activity, and the return
                    // skips the send step.
                    if(getResources().getString(R.string.app_channel).equals(Contants.ZHONG_YAN)){
                        mActivity.finish();
                        return;
                    }
                    // One app-version setting logs the guide action and opens the home or detail
                    // screen for this device. Any other setting behaves like the back button.
                    if (Contants.APP_VERSION == Contants.APP_CTR_VERSION) {
                        StasManager.addActionLog(StasContants.MODULE_CTRL, "ctrl_device_guide", mRemoteControl.getRcName());
                        mActivity.forwardHomeOrDetailActivity(deviceId);
                    } else {
                        mActivity.onBackPressed();
                    }
                    break;
                case R.id.edit_control:
                    key = "";
                    // The device id is stored and the connection started before the device screen
                    // opens.
                    saveDeviceId();
                    forwardDeviceActivity();
                    break;
                case R.id.back_btn:
                    key = DVDRemoteControlDataKey.BACK.getKey();
                    break;
                case R.id.change:
                    key="";
                    gotoShop();
                    break;
                case R.id.uploading:
                    key = "";
                    RemoteControlUtil.uploading(mActivity,deviceId,mRemoteControl);
                    break;
                case R.id.opening_contract_btn:
                    key = DVDRemoteControlDataKey.SWICTH.getKey();
                    break;
                case R.id.stop_btn:
                    key = DVDRemoteControlDataKey.STOP.getKey();
                    break;
                case R.id.play_btn:
                    key = DVDRemoteControlDataKey.PLAY.getKey();
                    break;
                case R.id.pause_btn:
                    key = DVDRemoteControlDataKey.PAUSE.getKey();
                    break;
                case R.id.previous_btn:
                    key = DVDRemoteControlDataKey.PRE.getKey();
                    break;
                case R.id.fast_reverse_btn:
                    key = DVDRemoteControlDataKey.REW.getKey();
                    break;
                case R.id.fast_forward_btn:
                    key = DVDRemoteControlDataKey.FF.getKey();
                    break;
            }

            // onClickEvent runs before the connection check, so it fires even when no command goes
            // out. For example, tapping mute sets key to MUTE, calls onClickEvent, then sends MUTE
            // only if checkConnectStatus returns false. POWER is routed through checkIsBind with
            // the popup instead of a plain send.
            if(!Utility.isEmpty(key)){
                onClickEvent(key);
                if(!checkConnectStatus()){
                    if(key.equals(DVDRemoteControlDataKey.POWER.getKey())){
                        checkIsBind(popupWindow, v, mSendCommand, mControlUtil,key);
                    }else {
                        mSendCommand.sendNormalCommand(key);
                    }
                }
            }
        }
    };


    /**
     * Writes the fragment-level key, resid and resText before acting, because sendStbCmd and the
     * dialog callbacks read them later. Returning true marks the long press as consumed, so
     * Android does not also deliver a click for it.
     */
    private View.OnLongClickListener onLongClickListener = new View.OnLongClickListener() {// 长按
        @Override
        public boolean onLongClick(View v) {
            switch (v.getId()) {
                case R.id.green_btn:
                    key = DVDRemoteControlDataKey.POWER.getKey();
                    // The drawable id and label are passed with the key into sendStudyCommand.
                    resid = R.drawable.greenstyle;
                    resText = "flag";
                    sendStbCmd();
                    break;
                case R.id.red_btn:
                    key = DVDRemoteControlDataKey.TVPOWER.getKey();
                    resid = R.drawable.redstyle;
                    resText = "flag";
                    // The red button opens the edit dialog path instead of studying at once. It
                    // records the anchor for bindClick and the button that oKOnClick will relabel.
                    parentBindView = v;
                    tempBtn = redBtn;
                    showEditKeyDialog(v);
                    break;
                case R.id.menu_btn:
                    key = DVDRemoteControlDataKey.MENU.getKey();
                    resid = R.drawable.menustyle;
                    resText = "flag";
                    sendStbCmd();
                    break;
                case R.id.mute_btn:
                    key = DVDRemoteControlDataKey.MUTE.getKey();
                    resid = R.drawable.mutestyle;
                    resText = "flag";
                    sendStbCmd();
                    break;
                case R.id.ok_btn:
                    key = DVDRemoteControlDataKey.OK.getKey();
                    resid = R.drawable.okstyle;
                    // OK passes its current label, so the rename dialog opens filled with the text
                    // now shown.
                    resText = okBtn.getText().toString();
                    tempBtn = okBtn;
                    showEditKeyDialog(v);
                    break;
                case R.id.up_btn:
                    key = DVDRemoteControlDataKey.UP.getKey();
                    resid = R.drawable.standstyle;
                    // The four direction buttons pass fixed labels in place of "flag", each with
                    // the same standstyle drawable.
                    resText = "上";
                    sendStbCmd();
                    break;
                case R.id.left_btn:
                    key = DVDRemoteControlDataKey.LEFT.getKey();
                    resid = R.drawable.standstyle;
                    resText = "左";
                    sendStbCmd();
                    break;
                case R.id.down_btn:
                    key = DVDRemoteControlDataKey.DOWN.getKey();
                    resid = R.drawable.standstyle;
                    resText = "下";
                    sendStbCmd();
                    break;
                case R.id.right_btn:
                    key = DVDRemoteControlDataKey.RIGHT.getKey();
                    resid = R.drawable.standstyle;
                    resText = "右";
                    sendStbCmd();
                    break;
                case R.id.next_btn:
                    key = DVDRemoteControlDataKey.NEXT.getKey();
                    resid = R.drawable.next;
                    resText = "flag";
                    sendStbCmd();
                    break;
                case R.id.control_home:
                    // This case leaves key unchanged, so the check below sees whatever key the
                    // last long click stored.
                    mActivity.longClickStopConnect(ivIndicatorLight);
                    break;
                case R.id.back_btn:
                    key = DVDRemoteControlDataKey.BACK.getKey();
                    resid = R.drawable.backbtnstyle;
                    resText = "flag";
                    sendStbCmd();
                    break;
                case R.id.opening_contract_btn:
                    key = DVDRemoteControlDataKey.SWICTH.getKey();
                    resid = R.drawable.opening_contract;
                    resText = "flag";
                    sendStbCmd();
                    break;
                case R.id.stop_btn:
                    key = DVDRemoteControlDataKey.STOP.getKey();
                    resid = R.drawable.stop;
                    resText = "flag";
                    sendStbCmd();
                    break;
                case R.id.play_btn:
                    key = DVDRemoteControlDataKey.PLAY.getKey();
                    resid = R.drawable.playstyle;
                    resText = "flag";
                    sendStbCmd();
                    break;
                case R.id.pause_btn:
                    key = DVDRemoteControlDataKey.PAUSE.getKey();
                    resid = R.drawable.pausestyle;
                    resText = "flag";
                    sendStbCmd();
                    break;
                case R.id.previous_btn:
                    key = DVDRemoteControlDataKey.PRE.getKey();
                    resid = R.drawable.previous;
                    resText = "flag";
                    sendStbCmd();
                    break;
                case R.id.fast_reverse_btn:
                    key = DVDRemoteControlDataKey.REW.getKey();
                    resid = R.drawable.fast_reverse;
                    resText = "flag";
                    sendStbCmd();
                    break;
                case R.id.fast_forward_btn:
                    key = DVDRemoteControlDataKey.FF.getKey();
                    resid = R.drawable.fast_forward;
                    resText = "flag";
                    sendStbCmd();
                    break;
            }
            // onLongClickEvent runs after the case handling, and only when key is non-empty.
            if(!Utility.isEmpty(key)){
            onLongClickEvent(key);
            }
            return true;
        }
    };
}
