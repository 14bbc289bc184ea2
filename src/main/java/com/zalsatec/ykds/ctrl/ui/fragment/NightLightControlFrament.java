/*
 * Runs the control screen for a night light. Once the activity exists, it inflates the control
 * layout into the parent's container. It then binds the power, on and off buttons to one shared
 * listener and shows an on or off image. Each press first checks the driver's connection. When
 * connected, the press sends its command through either the Wi-Fi driver or the DriverYK driver
 * and records the light state per device address through DataUtils. The two driver kinds give that
 * stored flag opposite meanings, so every read and write must follow the current driver's
 * convention.
 */
package com.zalsatec.ykds.ctrl.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.common.Contants;
import com.common.Utility;
import com.gizwits.gizwifisdk.api.GizWifiDevice;
import com.gizwits.gizwifisdk.enumration.GizWifiDeviceNetStatus;
import com.norvelor.live.R;
import com.norvelor.live.utils.DataUtils;
import com.zalsatec.ykds.ctrl.driver.DriverWifi;
import com.zalsatec.ykds.ctrl.driver.DriverYK;
import com.zalsatec.ykds.ctrl.model.RemoteControl;
import com.zalsatec.ykds.ctrl.wifi.WifiConfigManager;
import com.zalsatec.ykds.sys.utils.Logger;
import com.zalsatec.ykds.sys.utils.UiUtility;

/**
 * 夜光灯
 */
public class NightLightControlFrament extends ControlFragment {
    private static final String TAG = NightLightControlFrament.class.getSimpleName();

    public NightLightControlFrament() {
    }

    public NightLightControlFrament(RemoteControl mRemoteControl) {
        super(mRemoteControl);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Logger.e(TAG, "onAttach");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Because a root is given, inflate attaches the layout to mLinearLayout and returns that
        // container, so the view lookups in initView and binderEvent search inside it.
        View view = mActivity.getLayoutInflater().inflate(R.layout.yk_ctrl_night_light_bluetooth_control_view, mLinearLayout);
        initView(view);
        binderEvent();
        setBg(view);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Closes the event named here through Utility.onEventEnd each time the fragment pauses.
        Utility.onEventEnd(mActivity, "rc_learing_fanpanelout");
    }

    protected void initView(View view) {
        // The id comes from the photo picker library's R class, so the inflated layout must
        // contain a view with that id; otherwise findViewById yields null and this call throws.
        view.findViewById(me.iwf.photopicker.R.id.ll_temp).setBackgroundResource(R.color.ctrl_top_bg);
        powerBtn = view.findViewById(R.id.rl_power);
        btnOpen = view.findViewById(R.id.rl_open);
        btnClose = view.findViewById(R.id.rl_close);
        llSwitch = view.findViewById(R.id.ll_switch);
        imageView = view.findViewById(R.id.iv);
        // Wifi devices store the shown state; other drivers store its inverse.
        boolean ykLight = DataUtils.isYkLight(getActivity(), mRemoteControl.getDeviceAddr());
        setImg(devices instanceof DriverWifi ? ykLight : !ykLight);
    }

    private void binderEvent() {
        powerBtn.setOnClickListener(mOnClickListener);
        btnOpen.setOnClickListener(mOnClickListener);
        btnClose.setOnClickListener(mOnClickListener);
        // Only Wi-Fi drivers can hide the open and close row. It is hidden when there is no
        // Gizwits device or when its product key differs from Contants.VERSION_2_PK, and any other
        // driver keeps the row visible.
        if (devices instanceof DriverWifi) {
            GizWifiDevice mDevice = ((DriverWifi) devices).getmDevice();
            if (mDevice == null) {
                llSwitch.setVisibility(View.GONE);
            } else {
                if (!Contants.VERSION_2_PK.equals(mDevice.getProductKey())) {
                    llSwitch.setVisibility(View.GONE);
                }
            }
        }
    }



    /**
     * Switches a DriverYK light to value, shows it, and saves it as is_switch "1" or "0" through
     * brc. It then stores the inverse of value, because this driver's flag holds the target for
     * the next power press.
     */
    private void ykLight(boolean value) {
        ((DriverYK) devices).light(value);
        setImg(value);
        mRemoteControl.setIs_switch(value ? "1" : "0");
        brc.updateRemoteControlByID(mRemoteControl);
        DataUtils.setYkLight(getActivity(), mRemoteControl.getDeviceAddr(), !value);
        UiUtility.playVibrate(mActivity);
    }

    @Override
    public void onStudyKey(String value) {

    }

    /**
     * Row holding the separate on and off buttons; it is hidden for Wi-Fi devices that are not the
     * version 2 product.
     */
    private LinearLayout llSwitch;
    RelativeLayout powerBtn, btnOpen, btnClose;
    ImageView imageView;

    /**
     * One listener serves all three buttons, so the connection check below guards every command.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            int id = v.getId();
            // A status of 0 blocks every command. For Wi-Fi with a network available, a popup is
            // shown, and the device's Gizwits net status is read only when the popup is dismissed.
            // For other drivers the press is dropped without any message.
            if (devices.getConnStatus() == 0) {
                if (devices instanceof DriverWifi) {
                    if (!Utility.isNetworkAvailable(mActivity)) {
                        Toast.makeText(mActivity, R.string.net_connect_fail_remote_disconnect,
                                Toast.LENGTH_SHORT).show();
                    } else {
                        AppleOfflinePopWindow appleOfflinePopWindow = new AppleOfflinePopWindow(getActivity());
                        appleOfflinePopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                            @Override
                            public void onDismiss() {
                                if (mRemoteControl == null || TextUtils.isEmpty(mRemoteControl.getDeviceAddr())) {
                                    Toast.makeText(mActivity, R.string.relink_fail, Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                GizWifiDevice gizWifiDevice = WifiConfigManager.instanceWifiConfigManager()
                                        .getGizWifiDevice(mRemoteControl.getDeviceAddr());
                                if (gizWifiDevice == null) {
                                    Toast.makeText(mActivity, R.string.relink_fail, Toast.LENGTH_SHORT).show();
                                } else {
                                    GizWifiDeviceNetStatus gizWifiDeviceNetStatus = gizWifiDevice.getNetStatus();
                                    // Controlled or online counts as reconnected; any other status
                                    // reports failure, as does a device that cannot be found.
                                    if (gizWifiDeviceNetStatus == GizWifiDeviceNetStatus.GizDeviceControlled
                                            || gizWifiDeviceNetStatus == GizWifiDeviceNetStatus.GizDeviceOnline) {//连接成功
                                        Toast.makeText(mActivity, R.string.rc_connect, Toast.LENGTH_SHORT).show();
                                    } else {//连接失败
                                        Toast.makeText(mActivity, R.string.relink_fail, Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }
                        });
                        appleOfflinePopWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
                        WifiConfigManager.instanceWifiConfigManager().getCanUseGizWifiDevice();
                    }
                }
                return;
            }
            switch (id) {
                case R.id.rl_power://开关切换
                    if (devices instanceof DriverWifi) {
                        ((DriverWifi) devices).sendNinghtLight();
                        // For Wi-Fi the flag is the shown state. For example, if it reads true,
                        // the image switches to off and false is stored after sendNinghtLight
                        // toggles the device.
                        boolean yk_light = DataUtils.isYkLight(getActivity(), mRemoteControl.getDeviceAddr());
                        setImg(!yk_light);
                        DataUtils.setYkLight(getActivity(), mRemoteControl.getDeviceAddr(), !yk_light);
                        UiUtility.playVibrate(mActivity);
                    } else if (devices instanceof DriverYK) {
                        // The DriverYK flag holds the inverse of what is shown, so it is already
                        // the target. For example, shown on means stored false, so ykLight(false)
                        // turns the light off and stores true for the next press.
                        ykLight(DataUtils.isYkLight(getActivity(), mRemoteControl.getDeviceAddr()));
                    }

                    break;
                case R.id.rl_open://开
                    if (devices instanceof DriverWifi) {
                        ((DriverWifi) devices).lightOn();
                        UiUtility.playVibrate(mActivity);
                        // Wi-Fi open stores true directly, while DriverYK's ykLight(true) stores
                        // false; both mean the light is shown on.
                        DataUtils.setYkLight(getActivity(), mRemoteControl.getDeviceAddr(), true);
                        setImg(true);
                    } else if (devices instanceof DriverYK) {
                        ykLight(true);
                    }
                    break;
                case R.id.rl_close://关
                    if (devices instanceof DriverWifi) {
                        ((DriverWifi) devices).lightOff();
                        UiUtility.playVibrate(mActivity);
                        DataUtils.setYkLight(getActivity(), mRemoteControl.getDeviceAddr(), false);
                        setImg(false);
                    } else if (devices instanceof DriverYK) {
                        ykLight(false);
                    }
                    break;
            }
        }
    };


    @Override
    public void setEnable(boolean b) {
        // Only the power button follows enable; the open and close buttons stay clickable.
        powerBtn.setEnabled(b);
    }

    void setImg(boolean light) {
        // True picks the open image and false the closed one, so callers must pass the shown
        // state, not the driver's raw flag.
        imageView.setImageResource(light ? R.drawable.yk_ctrl_bg_apple_open : R.drawable.yk_ctrl_bg_apple_close);
    }

    @Override
    public void initOSMViews() {
        // Clearing first means repeated calls leave the power button as the single entry in
        // osmViews.
        osmViews.clear();
        powerBtn.setTag("camera_power");
        osmViews.add(powerBtn);
    }
}
