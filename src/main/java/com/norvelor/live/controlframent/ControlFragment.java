/*
 * Base page for one remote control inside ControlActivity: it finds the shared widgets, shows a
 * connection indicator light, and offers renaming, key binding, shop links and statistics logging
 * that subclasses reuse through protected helpers. onAttach takes the activity's handler and
 * Bluetooth adapter and registers a receiver for UPDATE_INDICATORLIGHT broadcasts. onCreateView
 * installs connection callbacks on that handler, and each callback sets this page's light and then
 * broadcasts the new state to every registered page, this one included. The light animates while a
 * connection is in progress (processIng true) and is set back to green or dark by
 * setIndicatorLight, which asks ServeForRemoteControl whether a device is connected.
 */
package com.norvelor.live.controlframent;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvelor.live.R;
import com.norvelor.live.activity.ControlActivity;
import com.norvelor.live.activity.EditDeviceActivity;
import com.norvelor.live.activity.WebViewActivity;
import com.norvelor.live.controls.EditKeyDialog;
import com.norvelor.live.ctrl.view.ReNameDialog;
import com.norvelor.live.devices.DeviceCtrl;
import com.norvelor.live.entities.RemoteControl;
import com.norvelor.live.entities.RemoteControlData;
import com.zalsatec.ykds.sys.model.Shop;
import com.norvelor.live.http.BluetoothControlConnectManage;
import com.zalsatec.ykds.ctrl.driver.bluetooth.BluetoothControlService;
import com.norvelor.live.services.bluetooth.ControlUtil;
import com.norvelor.live.services.bluetooth.RemoteControlUtil;
import com.norvelor.live.services.bluetooth.SendCommand;
import com.norvelor.live.services.bluetooth.ServeForRemoteControl;
import com.norvelor.live.services.business.BusinessRemoteControl;
import com.norvelor.live.services.business.BusinessRemoteControlData;
import com.norvelor.live.statistics.StasContants;
import com.norvelor.live.statistics.StasManager;
import com.norvelor.live.utils.BluetoothControlHandler;
import com.norvelor.live.utils.DataUtils;
import com.norvelor.live.utils.Log;
import com.norvelor.live.utils.UiUtility;
import com.norvelor.live.utils.Utility;
import com.norvelor.live.utils.impl.RequestImageBitmap;
import com.norvelor.live.utils.impl.SdcWithReadWrite;
import com.zalsatec.ykds.ctrl.ui.widget.CustomButton;

public class ControlFragment extends Fragment implements  View.OnClickListener, ReNameDialog.CallBackDialog, EditKeyDialog.KeyDialog{

    private static final String TAG = "ControlFragment";

    protected LinearLayout mLinearLayout;

    public TextView tvConnType;
    protected TextView deviceName;
    protected CustomButton redBtn;
    protected CustomButton greenBtn;
    /**
     * Assigned in onAttach by casting the host, so this fragment can only be attached to a
     * ControlActivity.
     */
    protected ControlActivity mActivity;
    protected BluetoothControlHandler mBluetoothControlHandler;
    protected RemoteControl mRemoteControl;

    protected ImageView ivIndicatorLight; // 指示灯
    protected BusinessRemoteControl brc;
    protected BusinessRemoteControlData brcd;

    /**
     * True while the indicator shows the connecting animation; an UPDATED broadcast resets the
     * light only on pages where this is set, and setIndicatorLight clears it.
     */
    private boolean processIng = false;
    private RequestImageBitmap mRequestImageBitmap;
    private AnimationDrawable mAnimationDrawable;
    private BluetoothAdapter mBluetoothAdapter = null;

    protected Button ensureBtn;

    /**
     * Returning true consumes the long press, so releasing it does not also fire onClick and start
     * checkConnectStatus.
     */
    protected View.OnLongClickListener longClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            switch (v.getId()) {
                case R.id.iv_indicatorLight:
                    mActivity.longClickStopConnect(ivIndicatorLight);
                    break;
            }
            return true;
        }
    };

    /**
     * Broadcast action and extra key; the receiver reacts to the UPDATE values UPDATING, UPDATED
     * and "audio".
     */
    public static final String UPDATE_INDICATORLIGHT = "com.norvelor.live.controlframent.updateIndicatorLight";
    public static final String UPDATE="update";
    public static final String UPDATING="updating";// 更新
    public static final String UPDATED="updateed"; // 已更新


    /**
     * Keeps this page's light in step with connection changes reported by any page. A page with no
     * remote control ignores every broadcast, and "audio" only refreshes pages whose own conn type
     * is "audio".
     */
    private BroadcastReceiver updateBroadcastReceiver=new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String update = intent.getStringExtra(ControlFragment.UPDATE);
            if(!Utility.isEmpty(mRemoteControl)) {
                if ("audio".equals(update) && "audio".equals(mRemoteControl.getConnType())) {
                    setIndicatorLight();
                } else if (ControlFragment.UPDATED.equals(update)) {
                    if (mAnimationDrawable != null && mAnimationDrawable.isRunning()) {
                        mAnimationDrawable.stop();
                    }
                    if (processIng) {
                        setIndicatorLight();
                    }
                } else if (ControlFragment.UPDATING.equals(update)) {
                    Log.e(TAG, "update:" + update);
                    processIng = true;
                    // Swapping in the frame animation resource makes the ImageView's drawable an
                    // AnimationDrawable, which is why the cast on the next line holds.
                    ivIndicatorLight.setImageResource(R.anim.control_indicatorframe);
                    mAnimationDrawable = (AnimationDrawable) ivIndicatorLight.getDrawable();
                    if (!mAnimationDrawable.isRunning()) {
                        mAnimationDrawable.start();
                    }
                }
            }
        }
    };

    /**
     * Used when the framework recreates the fragment; mRemoteControl then stays null, which is why
     * most methods test it with Utility.isEmpty first.
     */
    public ControlFragment(){

    }

    /**
     * An empty remoteControl leaves mRemoteControl null, so the page acts as one with no device.
     */
    public ControlFragment(RemoteControl remoteControl) {
        this();
        if(Utility.isEmpty(remoteControl)) {
            return;
        }
        mRemoteControl = remoteControl;

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Must be set first, because the business objects, handler and adapter below are all taken
        // from the activity.
        mActivity = (ControlActivity)activity;
        brc = new BusinessRemoteControl(mActivity);
        brcd = new BusinessRemoteControlData(mActivity);
        mBluetoothControlHandler = (BluetoothControlHandler) ((ControlActivity)activity).getHandler();
        mBluetoothAdapter = mActivity.getmBluetoothAdapter();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(UPDATE_INDICATORLIGHT);
        // Registered on every attach and unregistered in onDetach, so each attached page holds
        // exactly one registration.
        mActivity.registerReceiver(updateBroadcastReceiver, intentFilter);
        Log.e(TAG, "onAttach");
    }

    @Override
    public void onDetach() {

        Log.e(TAG, "onDetach");
        mActivity.unregisterReceiver(updateBroadcastReceiver);
        super.onDetach();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        Log.e(TAG, "onCreateView");

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        final View view = inflater.inflate(
                R.layout.fragment_control, container, false);

        // Must run before the callbacks and bindListener, since both use ivIndicatorLight, which
        // initWidget finds.
        initWidget(view);

        // Callbacks for connection state changes; each updates this page directly and then
        // broadcasts, so the other pages' receivers update their lights too.
        mBluetoothControlHandler.setBluetoothControlConnectManage(new BluetoothControlConnectManage() {
            @Override
            public void alreadyConnect() {
                if (mAnimationDrawable != null) {
                    mAnimationDrawable.stop();
                }
                setIndicatorLight();
                updateImageIndicatorLight(UPDATED);
                Log.e(TAG, "连接");
            }
            @Override
            public void processConnect() {
                // Set so that the UPDATED broadcast sent when the connection settles resets this
                // page's light.
                processIng = true;
                ivIndicatorLight.setImageResource(R.anim.control_indicatorframe);
                mAnimationDrawable = (AnimationDrawable) ivIndicatorLight
                        .getDrawable();
                mAnimationDrawable.start();
                Log.e(TAG, "正在连接");
                updateImageIndicatorLight(UPDATING);
            }
            @Override
            public void waitOrSeekConnect() {
                setIndicatorLight();
                if (mAnimationDrawable != null) {
                    mAnimationDrawable.stop();
                }
                Log.e(TAG, "等待连接");
                updateImageIndicatorLight(UPDATED);
            }
            @Override
            public void disconnect() {
                setIndicatorLight();
                Log.e(TAG, "断开连接");
                updateImageIndicatorLight(UPDATED);
                // Besides resetting the light, a disconnect also shows a toast.
                UiUtility.showCustToast(mActivity, getResources().getString(R.string.bluetooth_disconnect));
            }
        });
        bindListener();
        return view;
    }

    /**
     * Sends the state as the UPDATE extra on the shared action, and the sender's own receiver
     * hears it as well.
     */
    private void updateImageIndicatorLight(String update) {
        Intent intent = new Intent(UPDATE_INDICATORLIGHT);
        intent.putExtra(ControlFragment.UPDATE, update);
        mActivity.sendBroadcast(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e(TAG, "onDetach");
    }

    private void bindListener(){
        ivIndicatorLight.setOnClickListener(this);
        deviceName.setOnClickListener(this);
        ivIndicatorLight.setOnLongClickListener(longClickListener);
    }

    /**
     * Replaces the button's default label with the custom name stored under keyname in the control
     * data; if the button or the name is empty, the label is left unchanged.
     */
    protected void initKeyName(Button button,String keyname,ControlUtil mControlUtil){
        String name = mControlUtil.getControlData().getKeyName().get(keyname);
        if(!Utility.isEmpty(button)&&!Utility.isEmpty(name)){
            button.setText(name);
        }

    }

    /**
     * Finds the widgets shared by all control layouts. The conn type label is only set when the
     * device has a conn type.
     */
    protected void initWidget(View view) {
        mLinearLayout = (LinearLayout) view.findViewById(R.id.page_ll);
        greenBtn = (CustomButton) view.findViewById(R.id.green_btn);
        redBtn = (CustomButton) view.findViewById(R.id.red_btn);
        deviceName = (TextView) view.findViewById(R.id.device_name);
        ivIndicatorLight = (ImageView) view.findViewById(R.id.iv_indicatorLight);
        tvConnType = (TextView)view.findViewById(R.id.conntype);
        if(!Utility.isEmpty(mRemoteControl) && !Utility.isEmpty(mRemoteControl.getConnType())){
            tvConnType.setText(RemoteControlUtil.getStrByConnType(mRemoteControl.getConnType()));
        }

        initIndicatorLight();

        // Image loader for the shop logo; its default bitmap is null, so no placeholder is
        // supplied.
        mRequestImageBitmap=new RequestImageBitmap(SdcWithReadWrite.EnumImageType.Channel, new RequestImageBitmap.ImageViweDefaultBitmap() {
            @Override
            public Bitmap getDefaultBitmap() {
                return null;
            }
        });
    }

    /**
     * Hides the logo view when no logo URL is stored; otherwise it shows the view and downloads
     * the image into it.
     */
    protected void setShopVisibility(ImageView iv){
        String imgUrl=DataUtils.getKeyStrValue(mActivity, Shop.BAPP_LOGO);
        if(Utility.isEmpty(imgUrl)){
            iv.setVisibility(View.GONE);
        }
        else{
            iv.setVisibility(View.VISIBLE);
            mRequestImageBitmap.download(imgUrl, iv);
        }
    }

    /**
     * Does nothing if no shop URL is stored. When no app name is stored, the fixed Chinese label
     * is used as the page title extra instead.
     */
    protected void gotoShop(){
        String shopurl=DataUtils.getKeyStrValue(mActivity,Shop.BAPP_URL);
        if(!Utility.isEmpty(shopurl)) {
            String bAppName = DataUtils.getKeyStrValue(mActivity, Shop.BAPP_NAME);
            if (Utility.isEmpty(bAppName)) {
                bAppName = "商业信息";
            }
            Intent intent = new Intent(mActivity, WebViewActivity.class);
            intent.putExtra(WebViewActivity.URL_PARAM, shopurl);
            intent.putExtra(WebViewActivity.HIDE_HEADER, bAppName);
            startActivity(intent);
        }
    }

    /**
     * Sets the light once when widgets are built. When no device is connected but the conn type is
     * Bluetooth, it requests a connection and checks again right away; if that has not connected
     * yet, the light stays dark and the handler callbacks update it later.
     */
    private void initIndicatorLight(){

        if(Utility.isEmpty(ivIndicatorLight)) {
            return;
        }
        if(ServeForRemoteControl.isConnedDevice(mActivity)) {
            ivIndicatorLight.setImageResource(R.drawable.green_indicator);
        }else{
            if(ServeForRemoteControl.isBlueTooth(mActivity)) {
                ServeForRemoteControl.requestConnDevice(mActivity, mBluetoothControlHandler);
                if(ServeForRemoteControl.isConnedDevice(mActivity)) {
                    ivIndicatorLight.setImageResource(R.drawable.green_indicator);
                }else{
                    ivIndicatorLight.setImageResource(R.drawable.indicatordark);
                }
            }else{
                ivIndicatorLight.setImageResource(R.drawable.indicatordark);
            }
        }
    }

    public void saveDeviceId(){

    }

    /**
     * 根据设备连接状态，设置指示灯状态
     */
    protected void setIndicatorLight() {

        // Cleared so that a later UPDATED broadcast does not reset this light again.
        processIng = false;
        if (ServeForRemoteControl.isConnedDevice(mActivity)) {
            ivIndicatorLight.setImageResource(R.drawable.green_indicator);
        } else {
            ivIndicatorLight.setImageResource(R.drawable.indicatordark);
        }

    }





    /**
     * Returns true when no device is connected, after starting a connection or showing a message,
     * and false when a device is connected. For "bttwo" with the adapter enabled, it requests the
     * connection and connects to this device. With the adapter disabled, it asks the user to
     * enable Bluetooth using request code 3. It also returns true when the adapter is null.
     */
    protected boolean checkConnectStatus() {
        if (Utility.isEmpty(mRemoteControl)) {
            return !ServeForRemoteControl.isConnedDevice(mActivity);
        }
        if("bttwo".equals(mRemoteControl.getConnType())){
            if (!ServeForRemoteControl.isConnedDevice(mActivity)) {
                if (mBluetoothAdapter != null) {
                    if (mBluetoothAdapter.isEnabled()) {
                        ServeForRemoteControl.requestConnDevice(mActivity, mBluetoothControlHandler);
                        Utility.connectDevice(mActivity,mRemoteControl,mBluetoothAdapter);
                        return true;
                    } else {
                        Intent enableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                        mActivity.startActivityForResult(enableIntent, 3);
                    }
                }
                return true;
            }
        }
        else{
            if (!ServeForRemoteControl.isConnedDevice(mActivity)) {
                RemoteControlUtil.showConnMessage(mActivity,mRemoteControl);
                return true;
            }
        }
        return false;
    }

    /**
     * 自定义显示界面
     * @param view
     */
    protected void setCustomizeView(View view){

    }

    /**
     * Switches the connection to rc's conn type. The statistics log uses mRemoteControl's name,
     * while the reset and connect use rc. An empty conn type only updates the label.
     */
    protected void connDevice(RemoteControl rc){
        StasManager.addActionLog(StasContants.MODULE_CTRL, "ctrl_device_setting", mRemoteControl.getRcName());
        String connType=rc.getConnType();
        if(!Utility.isEmpty(tvConnType)){
            tvConnType.setText(RemoteControlUtil.getStrByConnType(connType));
        }
        if(!Utility.isEmpty(connType)) {
            DeviceCtrl.getInstance(mActivity.getApplicationContext(), mBluetoothControlHandler).resetDevice(mActivity.getApplicationContext(), mBluetoothControlHandler, connType);
            Log.i(TAG,"connType:" + connType + " deviceAddr:" + rc.getDeviceAddr());
            // Uses contains, so any conn type that includes "bttwo" connects to rc's address
            // through BluetoothControlService.
            if(connType.contains("bttwo")){
                BluetoothDevice device = mBluetoothAdapter.getRemoteDevice(rc.getDeviceAddr());
                // No connect call is made when rc's address equals
                // BluetoothControlService.deviceName.
                if(!rc.getDeviceAddr().equals(BluetoothControlService.deviceName)){
                    BluetoothControlService.getInstance().connect(device);
                }
            }
            // Refreshes the light after the reset; the handler callbacks update it again once the
            // connection outcome is known.
            initIndicatorLight();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_indicatorLight:
                // The returned status is not used here; the call only triggers the connect or
                // message behaviour.
                checkConnectStatus();
                break;
            case R.id.device_name:
                // Sub type "-1" is the add-device page (the pager adapter gives it
                // AddControlFrament), so it cannot be renamed.
                if(!Utility.isEmpty(mRemoteControl) && !mRemoteControl.getRcSBType().equals("-1")) {
                    ReNameDialog nameDialog = new ReNameDialog(mActivity, mRemoteControl.getRcName());
                    nameDialog.setBackDialog(this);
                    nameDialog.show();
                }
                break;
        }
    }
    /**
     * dialog回调
     */
    @Override
    public void callBack(String backName) {
        // Acts only when the name changed. Each occurrence of the old name inside the label text
        // is replaced, so surrounding text is kept; for example, "Living TV" renamed from "TV" to
        // "Box" becomes "Living Box". The new name is then saved with brc.
        if(!backName.equals(mRemoteControl.getRcName())){
            String name = deviceName.getText().toString();
            name = name.replace(mRemoteControl.getRcName(),backName);
            deviceName.setText(name);
            mRemoteControl.setRcName(backName);
            brc.updateRemoteControlByID(mRemoteControl);
        }
    }

    /**
     * The EditKeyDialog callbacks are left empty in this class.
     */
    @Override
    public void studyOnClick() {

    }

    @Override
    public void customKeyBtnOnClick() {

    }

    @Override
    public void bindClick() {

    }

    /**
     * Sends the command for cmdKey, or opens the bind window when there is nothing to send. A
     * "bind;..." value is split on ';'; for example, "bind;12;power" gives deviceId "12" and key
     * "power", and the stored value of that device's key is sent. If that key has no stored data,
     * the bind window opens instead.
     */
    protected void checkIsBind(final BindPopupWindow popupWindow, final View v, SendCommand mSendCommand, final ControlUtil mControlUtil, String cmdKey){
        String value = mControlUtil.getControlData().getData().get(cmdKey);
        if(!Utility.isEmpty(value)) {

            // bound keys are stored as "bind;<deviceId>;<key>"
            if (value.startsWith("bind;")) {
                String[] param = value.split(";");
                String deviceId = param[1];
                String key = param[2];
                RemoteControl rc = brc.getRemoteControl(deviceId);
                RemoteControlData bcd = brcd.getRemoteControlDataByDeviceIdAndKey(rc,key);
                if (Utility.isEmpty(bcd)) {
                    popupWindow.openBindWindow(v);
                } else {
                    // rcdType is a String, so the UEI type constant is compared as text. For UEI
                    // data, the device is given the bound device id before the value is sent.
                    if((""+DeviceCtrl.TYPE_UEI).equals(bcd.getRcdType())){
                        DeviceCtrl.getInstance(mActivity,mBluetoothControlHandler).getDevice().setCustObj(deviceId);
                    }
                    String rcValue = bcd.getRcdValue();
                    mSendCommand.sendKeyValue(rcValue);
                }
            } else {
                mSendCommand.sendNormalCommand(cmdKey);
            }

        }
        else{
            popupWindow.openBindWindow(v);
        }
    }

    /**
     * 打开编辑框
     * @param v
     * @param mEditKeyDialog
     * @param isStudy   是否可以学习
     */
    protected void openEditDialog(View v,EditKeyDialog mEditKeyDialog,boolean isStudy){
        // The passed dialog is replaced by a new local instance, so the caller's reference is not
        // updated.
        mEditKeyDialog = new EditKeyDialog(mActivity);
        mEditKeyDialog.setKeyDialog(this);
        // Both calls show binding; isStudy sets only the second flag.
        if(isStudy){
            mEditKeyDialog.setShowBinding(true,true);
        }
        else{
            mEditKeyDialog.setShowBinding(true,false);
        }
        mEditKeyDialog.show(v);
    }

    /**
     * 跳转setting界面
     */
    protected void forwardDeviceActivity(){
        // Logs the action and then opens the edit screen with no extras.
        StasManager.addActionLog(StasContants.MODULE_CTRL, "ctrl_device_setting", mRemoteControl.getRcName());
        Intent editIntent = new Intent(mActivity, EditDeviceActivity.class);
        startActivity(editIntent);
    }

    /**
     * 设备点击事件
     */
    protected void onClickEvent(String key){
        StasManager.addActionLog(StasContants.MODULE_CTRL, "ctrl_device_click", mRemoteControl.getRcName()+" "+key);
    }

    /**
     * 设备长按事件
     */
    protected void onLongClickEvent(String key){
        StasManager.addActionLog(StasContants.MODULE_CTRL, "ctrl_device_long", mRemoteControl.getRcName()+" "+key);
    }

    public void sendVolume(int volume){

    }

    /**
     * Hides the guide button when Utility.hideGuide reports true; otherwise its visibility is left
     * unchanged.
     */
    protected void showGuide(Button button){
        if(Utility.hideGuide(mActivity)){
            button.setVisibility(View.GONE);
        }
    }

}
