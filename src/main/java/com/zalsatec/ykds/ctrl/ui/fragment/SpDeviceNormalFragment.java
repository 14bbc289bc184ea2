/*
 * Shows and drives the on/off state of one smart device on a control panel. init picks the image
 * pair for the device type, finds the local Gizwits device and the WAN did by the control's device
 * address, and takes over the local device's listener. Status arrives as raw bytes from that
 * listener or as MQTT payloads from the Calvirio SDK; both are hex-encoded, checked against the
 * last payload in lastS, and parsed on a worker thread. The parser reports back through
 * onChangeStatus, which redraws the image on the UI thread. Button taps send commands through the
 * did when there is one, otherwise through the local device.
 */
package com.zalsatec.ykds.ctrl.ui.fragment;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.common.Utility;
import com.gizwits.gizwifisdk.api.GizWifiDevice;
import com.gizwits.gizwifisdk.enumration.GizWifiDeviceNetStatus;
import com.gizwits.gizwifisdk.enumration.GizWifiErrorCode;
import com.gizwits.gizwifisdk.listener.GizWifiDeviceListener;
import com.norvelor.live.R;
import com.dorlavex.yaokansdk.callback.CalvirioSDKListener;
import com.dorlavex.yaokansdk.manager.WANManager;
import com.dorlavex.yaokansdk.model.YkMessage;
import com.dorlavex.yaokansdk.model.e.MsgType;
import com.zalsatec.ykds.ctrl.iclass.OnParseTrunkDataListener;
import com.zalsatec.ykds.ctrl.model.RemoteControl;
import com.zalsatec.ykds.ctrl.model.SpDevice;
import com.zalsatec.ykds.ctrl.utils.SpDeviceParseUtils;
import com.zalsatec.ykds.ctrl.utils.WifiDeviceUtils;
import com.zalsatec.ykds.ctrl.wifi.WifiConfigManager;
import com.zalsatec.ykds.sys.utils.Logger;
import com.zalsatec.ykds.sys.utils.UiUtility;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.eclipse.paho.client.mqttv3.MqttMessage;

/**
 * Shows one device's on/off state as an image. It takes status reports from the local Gizwits
 * device listener and from Calvirio SDK messages, and sends commands through the WAN did when one
 * exists, otherwise through the local device.
 */
public class SpDeviceNormalFragment extends ControlFragment implements CalvirioSDKListener {
    /**
     * Parses hex status strings and reports results through the OnParseTrunkDataListener set in
     * init.
     */
    SpDeviceParseUtils spDeviceParseUtils;
    ImageView imageView;
    /**
     * Image pair for the status view: index 0 is shown when off and index 1 when on. initImg may
     * overwrite both entries.
     */
    int[] imgs = {R.drawable.yk_ctrl_d_light_sp, R.drawable.yk_ctrl_d_light_sp_on};

    GizWifiDevice gizWifiDevice;
    /** The device's listener before this panel took it, handed back when the panel is left. */
    GizWifiDeviceListener lastListener;
    /**
     * WAN id for the device address. When it is non-empty, clicks send commands through it instead
     * of the local device.
     */
    String did;

    public SpDeviceNormalFragment() {
    }

    public SpDeviceNormalFragment(RemoteControl remoteControl) {
        super(remoteControl);
    }

    /**
     * Must run after the layout is inflated, because it looks up the status image and the buttons
     * in view.
     */
    protected void init(View view) {
        spDeviceParseUtils = new SpDeviceParseUtils(getActivity());
        spDeviceParseUtils.setOnParseTrunkDataListener(new OnParseTrunkDataListener() {
            @Override
            public void onAddRemote(RemoteControl remoteControl) {

            }

            // Applies a parsed status only when the reported id equals this panel's rcId; a status
            // of "01" shows the on image and any other value shows the off image. It is posted to
            // the UI thread because parsing runs on a worker thread.
            @Override
            public void onChangeStatus(final String rdId, final String status, String kd_one) {
                final Activity activity = getActivity();
                if (activity != null && mRemoteControl != null && !TextUtils.isEmpty(mRemoteControl.getRcId()) && !TextUtils.isEmpty(rdId) && mRemoteControl.getRcId().equals(rdId)) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            setImgStatus(status.equals("01"));
                        }
                    });
                }
            }

            @Override
            public void onDelete(final List<SpDevice> listId) {

            }
        });

        // Runs before any setImgStatus call, so the first image drawn already uses the pair chosen
        // for this device type.
        initImg();
        gizWifiDevice = WifiConfigManager.instanceWifiConfigManager().getGizWifiDevice(mRemoteControl.getDeviceAddr());
        if (WANManager.instanceWANManager() != null) {
            did = WANManager.instanceWANManager().getDid(mRemoteControl.getDeviceAddr());
        }
        // Keeps the previous listener so onDestroyView can hand it back; until then this panel's
        // listener gets the device's data.
        if (gizWifiDevice != null) {
            lastListener = gizWifiDevice.getListener();
            gizWifiDevice.setListener(gizWifiDeviceListener);
        }

        imageView = (ImageView) view.findViewById(R.id.iv_status);
        // Shows the state already known for spDevice; when spDevice is null the image keeps its
        // layout default until a status report arrives.
        if (spDevice != null) {
            setImgStatus(spDevice.isOpen());
        }

        // Any id missing from the inflated layout is skipped by setOnClick, so each subclass
        // layout can hold only some of these buttons.
        setOnClick(view, R.id.rl_open);
        setOnClick(view, R.id.rl_close);
        setOnClick(view, R.id.rl_power);
        setOnClick(view, R.id.scene1);
    }

    /**
     * Ignores failed or empty reports and any binary frame shorter than three bytes or without the
     * header.
     */
    GizWifiDeviceListener gizWifiDeviceListener = new GizWifiDeviceListener() {
        @Override
        public void didReceiveData(GizWifiErrorCode result, GizWifiDevice device, final ConcurrentHashMap<String, Object> dataMap, int sn) {
            if (result != GizWifiErrorCode.GIZ_SDK_SUCCESS) {
                return;
            }
            if (dataMap.isEmpty()) {
                return;
            }
            if (dataMap.get("binary") != null) {
                byte[] buffer = (byte[]) dataMap.get("binary");
                if (buffer != null && buffer.length >= 3) {
                    // frames start with the 0x59 0x4B 0x1F header
                    if (buffer[0] == 0x59 && buffer[1] == 0x4b && buffer[2] == 0x1f) {
                        // Removes the three header bytes before hex encoding. For example, a
                        // 5-byte frame leaves 2 bytes, which become 4 hex characters.
                        byte[] t = new byte[buffer.length - 3];
                        System.arraycopy(buffer, 3, t, 0, buffer.length - 3);
                        final String s = Utility.bytesToHexString(t);
                        // lastS is shared with onReceiveMsg, so a payload identical to the
                        // previous one from either source is not parsed again.
                        if (!lastS.equals(s)) {
                            // Parsing runs off the callback thread. Its result comes back through
                            // onChangeStatus, tagged with the device MAC and the source "wifi".
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    spDeviceParseUtils.parseData(getActivity(), s, device.getMacAddress(), "wifi");
                                }
                            }).start();
                            lastS = s;
                        }
                    }
                }
            }
        }
    };

    /**
     * Hex text of the last payload passed to the parser. It starts empty, so the first non-empty
     * payload is always parsed.
     */
    String lastS = "";

    /**
     * Handles only ReceiveSpData messages whose data is an MqttMessage. It returns early once the
     * activity is gone or finishing.
     */
    @Override
    public void onReceiveMsg(MsgType what, final YkMessage msg) {
        super.onReceiveMsg(what, msg);
        if (what == MsgType.ReceiveSpData && msg != null && msg.getData() != null && msg.getData() instanceof MqttMessage) {
            if (getActivity() == null || getActivity().isFinishing()) {
                return;
            }
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    MqttMessage mqttMessage = (MqttMessage) msg.getData();
                    if (TextUtils.isEmpty(msg.getMsg()) || mqttMessage == null) {
                        return;
                    }
                    final String s = Utility.bytesToHexString(mqttMessage.getPayload());
                    Logger.e("kkkk1", s);

                    // Same duplicate check as the local path, on the hex text of the whole MQTT
                    // payload.
                    if (!lastS.equals(s)) {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                if (!TextUtils.isEmpty(s)) {
                                    // Splits on the same three header bytes in hex form and parses
                                    // each piece with msg.getMsg() as the address and "ykwifi" as
                                    // the source. A payload that starts with the header gives an
                                    // empty first piece, for example "594B1FAA594B1FBB" gives "",
                                    // "AA" and "BB".
                                    String[] ss = s.split("594B1F");
                                    if (ss != null && ss.length > 0) {
                                        for (String t : ss) {
                                            spDeviceParseUtils.parseData(getActivity(), t, msg.getMsg(), "ykwifi");
                                        }
                                    }
                                }
                            }
                        }).start();
                        lastS = s;
                    }
                }
            });
        }
    }

    /**
     * Shared by every button that setOnClick registers. It needs spDevice and at least one route,
     * either the local device or a did.
     */
    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if ((gizWifiDevice == null && TextUtils.isEmpty(did)) || spDevice == null) {
                return;
            }
            if (gizWifiDevice != null && ((gizWifiDevice.getNetStatus() == GizWifiDeviceNetStatus.GizDeviceOffline || gizWifiDevice.getNetStatus() == GizWifiDeviceNetStatus.GizDeviceUnavailable)) && TextUtils.isEmpty(did)) {
                //设备不可用
                return;
            }
            // Vibrates only after the checks pass, so taps that send nothing give no feedback.
            UiUtility.playVibrate(getActivity());
            // The did route comes first even when a local device is present. The image changes
            // right away, before any reply; a later status report can overwrite it.
            if (!TextUtils.isEmpty(did)) {
                switch (v.getId()) {
                    case R.id.rl_open:
                        WifiDeviceUtils.changeStatus(did, spDevice, true);
                        setImgStatus(true);
                        break;
                    case R.id.rl_close:
                        WifiDeviceUtils.changeStatus(did, spDevice, false);
                        setImgStatus(false);
                        break;
                    // The toggle call returns the new state, and that value decides which image is
                    // shown.
                    case R.id.rl_power:
                        boolean b = WifiDeviceUtils.changeStatus(did, spDevice);
                        setImgStatus(b);
                        break;
                    case R.id.scene1:
                        WifiDeviceUtils.scene(did, spDevice);
                        break;
                }
            } else {
                // Local route: reached only with a non-null gizWifiDevice, because the checks
                // above return when both routes are missing.
                switch (v.getId()) {
                    case R.id.rl_open:
                        WifiDeviceUtils.changeStatus(spHandler, gizWifiDevice, spDevice, true);
                        setImgStatus(true);
                        break;
                    case R.id.rl_close:
                        WifiDeviceUtils.changeStatus(spHandler, gizWifiDevice, spDevice, false);
                        setImgStatus(false);
                        break;
                    case R.id.rl_power:
                        boolean b = WifiDeviceUtils.changeStatus(spHandler, gizWifiDevice, spDevice);
                        setImgStatus(b);
                        break;
                    case R.id.scene1:
                        WifiDeviceUtils.scene(spHandler, gizWifiDevice, spDevice);
                        break;
                }
            }
        }
    };


    /**
     * Passed to every local-device command. It adds nothing to the default message handling.
     */
    Handler spHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };


    /**
     * Looks the id up once to test for null and again to attach the listener.
     */
    protected void setOnClick(View view, int id) {
        if (view.findViewById(id) != null) {
            view.findViewById(id).setOnClickListener(listener);
        }
    }

    /**
     * Chooses the image pair from the device type string, and for types "21" and "8" also from
     * getUi(). For example, type "21" with ui 14 gets the inductor images. A type or ui value that
     * matches no case keeps the light images set at declaration.
     */
    private void initImg() {
        switch (mRemoteControl.getRcSBType()) {
            case "21":
                if (mRemoteControl.getUi() == 13) {
                    imgs[0] = R.drawable.yk_ctrl_d_light_sp;
                    imgs[1] = R.drawable.yk_ctrl_d_light_sp_on;
                } else if (mRemoteControl.getUi() == 14) {
                    imgs[0] = R.drawable.yk_ctrl_d_inductor_sp;
                    imgs[1] = R.drawable.yk_ctrl_d_inductor_sp_on;
                } else if (mRemoteControl.getUi() == 15) {
                    imgs[0] = R.drawable.yk_ctrl_d_camera_h_sp;
                    imgs[1] = R.drawable.yk_ctrl_d_camera_h_sp_on;
                } else if (mRemoteControl.getUi() == 5) {
                    imgs[0] = R.drawable.yk_ctrl_d_night_light_sp;
                    imgs[1] = R.drawable.yk_ctrl_d_night_light_sp_on;
                } else if (mRemoteControl.getUi() == 6) {
                    imgs[0] = R.drawable.yk_ctrl_d_adjuster_sp;
                    imgs[1] = R.drawable.yk_ctrl_d_adjuster_sp_on;
                }
                break;
            case "23":
                imgs[0] = R.drawable.yk_ctrl_d_curtain_sp;
                imgs[1] = R.drawable.yk_ctrl_d_curtain_sp_on;
                break;
            case "8":
                if (mRemoteControl.getUi() == 5) {
                    imgs[0] = R.drawable.yk_ctrl_d_night_light_sp;
                    imgs[1] = R.drawable.yk_ctrl_d_night_light_sp_on;
                } else if (mRemoteControl.getUi() == 6) {
                    imgs[0] = R.drawable.yk_ctrl_d_adjuster_sp;
                    imgs[1] = R.drawable.yk_ctrl_d_adjuster_sp_on;
                }
                break;
            case "30":
                imgs[0] = R.drawable.yk_ctrl_d_night_light_sp;
                imgs[1] = R.drawable.yk_ctrl_d_night_light_sp_on;
                break;
            // Both entries use the same drawable, so the scene image looks the same in either
            // state.
            case "34":
                imgs[0] = R.drawable.yk_ctrl_d_scene_sp;
                imgs[1] = R.drawable.yk_ctrl_d_scene_sp;
                break;
            case "29":
                imgs[0] = R.drawable.yk_ctrl_d_inductor_sp;
                imgs[1] = R.drawable.yk_ctrl_d_inductor_sp_on;
                break;
            case "25":
                imgs[0] = R.drawable.yk_ctrl_d_light_sp;
                imgs[1] = R.drawable.yk_ctrl_d_light_sp_on;
                break;
            case "33":
                imgs[0] = R.drawable.yk_ctrl_d_camera_h_sp;
                imgs[1] = R.drawable.yk_ctrl_d_camera_h_sp_on;
                break;
            case "27":
                imgs[0] = R.drawable.yk_ctrl_d_temp_sp;
                imgs[1] = R.drawable.yk_ctrl_d_temp_sp_on;
                break;
            case "28":
                imgs[0] = R.drawable.yk_ctrl_d_radio_sp;
                imgs[1] = R.drawable.yk_ctrl_d_radio_sp_on;
                break;
            case "26":
                imgs[0] = R.drawable.yk_ctrl_d_curtain_sp;
                imgs[1] = R.drawable.yk_ctrl_d_curtain_sp_on;
                break;
            case "31":
                imgs[0] = R.drawable.yk_ctrl_d_adjuster_sp;
                imgs[1] = R.drawable.yk_ctrl_d_adjuster_sp_on;
                break;
            case "22":
                imgs[0] = R.drawable.yk_ctrl_d_jack_sp;
                imgs[1] = R.drawable.yk_ctrl_d_jack_sp_on;
                break;
        }
    }

    /**
     * Gives the device back its earlier listener, so this panel stops receiving its data once the
     * view is destroyed.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (gizWifiDevice != null) {
            gizWifiDevice.setListener(lastListener);
        }
    }

    @Override
    public void onStudyKey(String key) {

    }

    /**
     * Does nothing until init has found the image view.
     */
    protected void setImgStatus(boolean isOn) {
        if (imageView != null) {
            imageView.setImageResource(isOn ? imgs[1] : imgs[0]);
        }
    }

    @Override
    public void initOSMViews() {
    }

    @Override
    public void setEnable(boolean enable) {

    }

}
