/*
 * Shows the details and settings of one remote-control hub. The hub arrives either as a Gizwits
 * GizWifiDevice under the extra "p" or as a YkDevice under the extra "s", and the screen finishes
 * when neither is present. onCreate fills the rows from the device object, wires click and toggle
 * handlers, and fires requests for hardware, firmware and voice-version info. Replies come back
 * later through onReceiveMsg and, for Gizwits devices, through the device and application
 * callbacks; they are matched to this screen by comparing their mac with sMac. Firmware and voice
 * updates share one progress dialog, and the isVoiceUpdate flag set when an update starts decides
 * which button is hidden on success.
 */
package com.zalsatec.ykds.ctrl.ui.act;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.PelvilixApplication;
import com.came.viewbguilib.ButtonBgUi;
import com.common.Contants;
import com.common.RotationActivity;
import com.common.Utility;
import com.gizwits.gizwifisdk.api.GizWifiDevice;
import com.gizwits.gizwifisdk.api.GizWifiSDK;
import com.gizwits.gizwifisdk.enumration.GizWifiDeviceNetStatus;
import com.gizwits.gizwifisdk.enumration.GizWifiErrorCode;
import com.gizwits.gizwifisdk.listener.GizWifiDeviceListener;
import com.google.gson.Gson;
import com.orhanobut.hawk.Hawk;
import com.norvelor.live.R;
import com.norvelor.live.utils.DataUtils;
import com.norvelor.live.utils.DialogUtil;
import com.dorlavex.yaokansdk.callback.CalvirioSDKListener;
import com.dorlavex.yaokansdk.manager.LANManager;
import com.dorlavex.yaokansdk.manager.WANManager;
import com.dorlavex.yaokansdk.manager.Calvirio;
import com.dorlavex.yaokansdk.model.HardInfo;
import com.dorlavex.yaokansdk.model.ProgressResult;
import com.dorlavex.yaokansdk.model.VoiceVersionResult;
import com.dorlavex.yaokansdk.model.YkDevice;
import com.dorlavex.yaokansdk.model.YkMessage;
import com.dorlavex.yaokansdk.model.e.MsgType;
import com.zalsatec.ykds.ctrl.driver.DriverWifi;
import com.zalsatec.ykds.ctrl.driver.DriverYK;
import com.zalsatec.ykds.ctrl.iclass.DevicesStatusCallBack;
import com.zalsatec.ykds.ctrl.model.BaseTResult;
import com.zalsatec.ykds.ctrl.model.BigAppleTreaty;
import com.zalsatec.ykds.ctrl.model.CheckVersionResult;
import com.zalsatec.ykds.ctrl.model.DeviceResult;
import com.zalsatec.ykds.ctrl.model.GizDeviceInfo;
import com.zalsatec.ykds.ctrl.ui.AppleCtrlListActivity;
import com.zalsatec.ykds.ctrl.ui.view.ReWifiDeviceNameDialog;
import com.zalsatec.ykds.ctrl.utils.WifiDeviceUtils;
import com.zalsatec.ykds.ctrl.wifi.WifiConfigManager;
import com.zalsatec.ykds.sys.utils.Logger;
import com.zalsatec.ykds.sys.utils.ResourceManager;
import com.zalsatec.ykds.sys.utils.UiUtility;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Acts as its own CalvirioSDKListener, so every message the SDK broadcasts reaches onReceiveMsg
 * while this screen is registered.
 */
public class DeviceInfoActivity extends RotationActivity implements CalvirioSDKListener {
    TextView alias, name, str, ip, mac, status, version, show, did;
    TextView vol, keepAlive;
    TextView model;
    ButtonBgUi update;
    ButtonBgUi voiceUpdate;
    /**
     * Mac of the device shown here. Every incoming reply is compared with it, so it must be set
     * before replies are handled. When both extras are present, the YkDevice value overwrites the
     * Gizwits one.
     */
    String sMac = "";
    RelativeLayout rlNight, rlDelAllCtrl, rlCtrlList;
    RelativeLayout rlReceiveMode;
    RelativeLayout rlVol, rlMic, rlKeepAlive;
    TextView receiveMode;
    /**
     * Current receive-mode name. It is sent to ReceiveModeActivity and replaced by hardware-info
     * replies or by that activity's result.
     */
    String sReceiveMode;
    /**
     * Created only on the YkDevice path. showProDlg and dismissPro do nothing while it is null, so
     * a Gizwits-only screen never shows update progress.
     */
    ProgressDialog progressDialog;
    TextView voiceVersion;
    YkDevice ykDevice;
    GizWifiDevice device;
    ToggleButton tbNight, tbMic;
    /**
     * Loading dialog for renaming. It is built once in setName and reused on later renames.
     */
    Dialog dialog;
    /**
     * Target versions remembered when an update button is offered. On success they are written
     * into the version row.
     */
    String otaVersion, voiceOtaVersion;

    /**
     * Set by the update and voice-update buttons before the update starts, so the UpdateSuc branch
     * knows which version and which button to handle.
     */
    boolean isVoiceUpdate = false;
    /**
     * Passed unchanged to WxAuthActivity under the extra "msg".
     */
    String msg = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_info);
        if (Contants.IS_MR) {
            hideNavigationBar(this, findViewById(R.id.yk_content));
        }

        // Registers before any request is sent, so replies to deviceInfo and checkVoiceVersion
        // further down can reach onReceiveMsg. onDestroy removes it again.
        Calvirio.instance().addSdkListener(this);
        initView();

        // The returned instance is discarded; the call only obtains the singleton.
        Calvirio.instance();
        // The two extras are read independently. Both blocks run if both are present, and the
        // later one overwrites mac, did, model and status.
        if (getIntent().getExtras() != null) {
            device = (GizWifiDevice) getIntent().getExtras().getParcelable("p");
            if (device != null) {
                // The night-light row is hidden for a Gizwits device that is offline or
                // unavailable, and below for a YkDevice that is not online.
                if (device.getNetStatus() == GizWifiDeviceNetStatus.GizDeviceOffline
                        || device.getNetStatus() == GizWifiDeviceNetStatus.GizDeviceUnavailable)
                    rlNight.setVisibility(View.GONE);

                // The answer to device.getHardwareInfo() further down arrives here. Only the MCU
                // software version is shown, and a null map leaves the version row unchanged.
                device.setListener(new GizWifiDeviceListener() {
                    @Override
                    public void didGetHardwareInfo(GizWifiErrorCode result, GizWifiDevice device,
                                                   ConcurrentHashMap<String, String> hardwareInfo) {
                        super.didGetHardwareInfo(result, device, hardwareInfo);
                        if (hardwareInfo != null) {
                            version.setText(hardwareInfo.get("mcuSoftVersion"));
                        }
                    }
                });
                // Raw data from the Gizwits device arrives here. Failed or empty reports are
                // dropped before the "binary" entry is examined.
                PelvilixApplication.setDevicesStatusCallBack(new DevicesStatusCallBack() {
                    @Override
                    public void didReceiveData(GizWifiErrorCode result, GizWifiDevice device, ConcurrentHashMap<String, Object> dataMap, int sn) {
                        if (result != GizWifiErrorCode.GIZ_SDK_SUCCESS)
                            return;
                        if (dataMap.isEmpty())
                            return;
                        if (dataMap.get("binary") != null) {
                            byte[] bytes = (byte[]) dataMap.get("binary");
                            Logger.e("GGGG1", Utility.bytesToHexString(bytes));
                            if (bytes != null && bytes.length > 0) {
                                // Payloads starting with "YK6" carry the hardware info as JSON
                                if (bytes[0] == 89 && bytes[1] == 75 && bytes[2] == 54) {
                                    // Drops the three marker bytes and keeps the rest as JSON. For
                                    // example, a 20-byte payload yields a 17-byte string.
                                    byte[] bytes1 = new byte[bytes.length - 3];
                                    System.arraycopy(bytes, 3, bytes1, 0, bytes.length - 3);
                                    String s = new String(bytes1);
                                    // The parsed info is re-sent through the SDK as a GizHardInfo
                                    // message. GizDeviceInfo is none of the three data types
                                    // onReceiveMsg checks first, so it lands in that method's
                                    // GizHardInfo case, which parses the message text again.
                                    Calvirio.instance().onBBC(MsgType.GizHardInfo, new YkMessage(0, s, new Gson().fromJson(s, GizDeviceInfo.class)), null);
                                }
                            }
                        }

                    }

                    @Override
                    public void didUpdateNetStatus(GizWifiDevice device, GizWifiDeviceNetStatus netStatus) {

                    }
                });
                // Asks for hardware info once after a 1 second delay; the idd row below repeats
                // the request on demand.
                getGizInfo();
                findViewById(R.id.idd).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DriverWifi driverWifi = DriverWifi.instanceDriverWifi(DeviceInfoActivity.this);
                        driverWifi.setCustObj(device.getMacAddress());
                        driverWifi.hardInfo();
                    }
                });
                // The IP row is shown here and hidden again below if the device is offline.
                findViewById(R.id.rl_ip_add).setVisibility(View.VISIBLE);
                ip.setText(device.getIPAddress());
                did.setText(device.getDid());
                sMac = device.getMacAddress();
                mac.setText(device.getMacAddress());
                if (!TextUtils.isEmpty(device.getAlias())) {
                    findViewById(R.id.rl_alias).setVisibility(View.VISIBLE);
                    alias.setText(device.getAlias());
                } else {
                    findViewById(R.id.rl_alias).setVisibility(View.GONE);
                }
                // An offline device has no live network data, so the Wi-Fi strength, version,
                // voice version, IP and Wi-Fi name rows are hidden. Other statuses leave them
                // unchanged.
                if (device.getNetStatus() == GizWifiDeviceNetStatus.GizDeviceOffline) {
                    status.setText(R.string.offline);
                    findViewById(R.id.rl_wifi_str).setVisibility(View.GONE);
                    findViewById(R.id.rl_version).setVisibility(View.GONE);
                    findViewById(R.id.rl_voice_version).setVisibility(View.GONE);
                    findViewById(R.id.rl_ip_add).setVisibility(View.GONE);
                    findViewById(R.id.rl_wifi_name).setVisibility(View.GONE);
                } else if (device.getNetStatus() == GizWifiDeviceNetStatus.GizDeviceOnline
                        || device.getNetStatus() == GizWifiDeviceNetStatus.GizDeviceControlled) {
                    // Online and controlled devices are both labelled by whether they were found
                    // on the local network.
                    status.setText(device.isLAN() ? R.string.lan : R.string.no_lan);
                }

                // Triggers the didGetHardwareInfo callback registered above.
                device.getHardwareInfo();

                // Maps the three known product keys to a model string and a display name. Any
                // other key leaves both fields at their layout values.
                String key = device.getProductKey();
                switch (key) {
                    case "YOUR_GIZWITS_PRODUCT_KEY_1":
                        model.setText("YKK-1011-G");
                        show.setText(R.string.little_apple3);
                        break;
                    case "YOUR_GIZWITS_PRODUCT_KEY_2":
                        model.setText("YKK-1011-RF-G");
                        show.setText(R.string.little_apple5);
                        break;
                    case "YOUR_GIZWITS_PRODUCT_KEY_3":
                        model.setText("YKK-1011-SW");
                        show.setText(R.string.cjyk);
                        break;
                }
            }

            // YkDevice path. Besides filling rows, it wires rename, update, delete-all and
            // receive-mode actions, which all use this device.
            if (getIntent().getExtras().getSerializable("s") != null) {
                ykDevice = (YkDevice) getIntent().getExtras().getSerializable("s");
                if (ykDevice != null && !ykDevice.isOnline())
                    rlNight.setVisibility(View.GONE);


                // Receive-mode selection is offered only for these three model names, and only
                // while the device is online.
                if ("YKK-1014".equals(ykDevice.getName()) || "YKK-1013".equals(ykDevice.getName()) || "YKK-1013-RF".equals(ykDevice.getName())) {
                    if (ykDevice.isOnline()) {
                        rlReceiveMode.setVisibility(View.VISIBLE);
                        rlReceiveMode.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(DeviceInfoActivity.this, ReceiveModeActivity.class);
                                intent.putExtra("did", ykDevice.getDid());
                                intent.putExtra("name", sReceiveMode);
                                // Request code 88 is matched in onActivityResult, which reads the
                                // chosen mode from the "name" extra.
                                startActivityForResult(intent, 88);
                            }
                        });
                    }
                }
                rlCtrlList.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(DeviceInfoActivity.this, AppleCtrlListActivity.class);
                        intent.putExtra("s", ykDevice);
                        startActivity(intent);
                    }
                });

                // After confirmation, a delete code built by BigAppleTreaty is published to the
                // topic "down/" plus the device id. The outcome arrives later as a DelAppleCtrl
                // message with code "a3" or "a4".
                rlDelAllCtrl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DialogUtil.createDefDlg(DeviceInfoActivity.this, "",
                                getString(R.string.delete_all_apple_ctrl), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        BigAppleTreaty bigAppleTreaty = new BigAppleTreaty();
                                        bigAppleTreaty.setRid("");
                                        bigAppleTreaty.setCode("aa");
                                        WANManager.instanceWANManager().publishMessage("down/" + ykDevice.getDid(),
                                                bigAppleTreaty.getDelCode());
                                    }
                                }, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                    }
                                });
                    }
                });

                // Requests device info and the voice version. The replies are handled in
                // onReceiveMsg, which accepts them only when their mac equals sMac.
                Calvirio.instance().deviceInfo(ykDevice.getMac(), ykDevice.getDid());
                Calvirio.instance().checkVoiceVersion(ykDevice.getDid());
                mac.setText(ykDevice.getMac());
                did.setText(ykDevice.getDid());
                // The display name is also used as the alias text when the device has no alias.
                String name = Contants.getDeviceName(this, ykDevice, true);
                show.setText(name);


                if (!TextUtils.isEmpty(ykDevice.getAlias())) {
                    findViewById(R.id.rl_alias).setVisibility(View.VISIBLE);
                    alias.setText(ykDevice.getAlias());
                } else {
                    // Without an alias, the alias field shows the display name, and the alias row
                    // keeps its layout visibility.
                    alias.setText(name);
                }

                // Both the alias text and its row open the same rename dialog, prefilled with the
                // current text. The new name is applied through setName.
                findViewById(R.id.tv_alias).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ReWifiDeviceNameDialog reWifiDeviceName = new ReWifiDeviceNameDialog(DeviceInfoActivity.this, alias.getText().toString());
                        reWifiDeviceName.setBackDialog(new ReWifiDeviceNameDialog.CallBackDialog() {
                            @Override
                            public void callBack(String text) {
                                setName(alias, text, ykDevice);
                            }
                        });
                        reWifiDeviceName.show();
                    }
                });

                findViewById(R.id.rl_alias).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ReWifiDeviceNameDialog reWifiDeviceName = new ReWifiDeviceNameDialog(DeviceInfoActivity.this, alias.getText().toString());
                        reWifiDeviceName.setBackDialog(new ReWifiDeviceNameDialog.CallBackDialog() {
                            @Override
                            public void callBack(String text) {
                                setName(alias, text, ykDevice);
                            }
                        });
                        reWifiDeviceName.show();
                    }
                });

                // isVoiceUpdate is cleared before a firmware update and set before a voice update,
                // so UpdateSuc hides the right button and shows the right version.
                update.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        isVoiceUpdate = false;
                        Calvirio.instance().updateDevice(ykDevice.getMac(), ykDevice.getDid());
                    }
                });

                voiceUpdate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        isVoiceUpdate = true;
                        Calvirio.instance().updateVoice(ykDevice.getDid());
                    }
                });

                // sMac is assigned after the info requests above are sent.
                sMac = ykDevice.getMac();
                progressDialog = new ProgressDialog(this);
                model.setText(ykDevice.getName());

                // An online device counts as local only when LANManager exists and knows its mac;
                // otherwise it is shown as remote.
                if (ykDevice.isOnline()) {
                    if (LANManager.instanceLANManager() != null) {
                        if (LANManager.instanceLANManager().LanDevice(ykDevice.getMac()) == null)
                            status.setText(R.string.no_lan);
                        else
                            status.setText(R.string.lan);
                    } else {
                        status.setText(R.string.no_lan);
                    }
                } else {
                    status.setText(R.string.offline);
                    findViewById(R.id.rl_wifi_str).setVisibility(View.GONE);
                    findViewById(R.id.rl_version).setVisibility(View.GONE);
                    findViewById(R.id.rl_voice_version).setVisibility(View.GONE);
                    findViewById(R.id.rl_ip_add).setVisibility(View.GONE);
                    findViewById(R.id.rl_wifi_name).setVisibility(View.GONE);
                }

                // The rows for the control list and for deleting all controls appear only for
                // model names containing "1013".
                if (ykDevice.getName().contains("1013")) {
                    rlDelAllCtrl.setVisibility(View.VISIBLE);
                    rlCtrlList.setVisibility(View.VISIBLE);
                }
            }
        }
        // The night-light state is stored per mac through DataUtils and read back using whatever
        // the mac row now shows, from whichever device path ran last.
        boolean isYkLight = DataUtils.isYkLight(this, mac.getText().toString());
        tbNight.setChecked(isYkLight);
        // The listener is attached after setChecked, so restoring the saved state does not send a
        // light command. Only user toggles, and later setChecked calls from onReceiveMsg, reach
        // the device.
        tbNight.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // A YkDevice takes priority over the Gizwits device. The new state is saved
                // locally before the command is sent, whatever the command's outcome.
                if (ykDevice != null) {
                    DataUtils.setYkLight(DeviceInfoActivity.this, mac.getText().toString(), isChecked);
                    final DriverYK driverYK = new DriverYK(DeviceInfoActivity.this);
                    driverYK.setMacAndDid(ykDevice.getMac(), ykDevice.getDid());
                    driverYK.light(isChecked);
                } else if (device != null) {
                    DataUtils.setYkLight(DeviceInfoActivity.this, mac.getText().toString(), isChecked);
                    DriverWifi driverWifi = DriverWifi.instanceDriverWifi(DeviceInfoActivity.this);
                    driverWifi.setCustObj(device.getMacAddress());
                    if (isChecked) {
                        driverWifi.lightOn();
                    } else {
                        driverWifi.lightOff();
                    }
                }
            }
        });

        // With no device of either kind there is nothing to show. The listeners above are still
        // set, but the screen closes.
        if (ykDevice == null && device == null) {
            finish();
        } else {
            if (ykDevice != null) {
                // Mic state is kept in Hawk under "mic" plus the mac, defaulting to false. As with
                // the night light, the listener is attached after the restore, so only later
                // changes send commands.
                boolean mic = Hawk.get("mic" + ykDevice.getMac(), false);
                tbMic.setChecked(mic);
                tbMic.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (ykDevice != null) {
                            Hawk.put("mic" + ykDevice.getMac(), isChecked);
                            final DriverYK driverYK = new DriverYK(DeviceInfoActivity.this);
                            driverYK.setMacAndDid(ykDevice.getMac(), ykDevice.getDid());
                            driverYK.mic(isChecked);
                        }
                    }
                });
            }
        }
    }

    /**
     * Waits one second before asking the Gizwits driver for hardware info. The Handler is created
     * on the main thread in onCreate, so run() already executes on the UI thread and runOnUiThread
     * runs its body at once. The target mac is first set to "" and then to sMac as it stands when
     * the delay ends. The reply comes back as binary data through the callback registered in
     * onCreate.
     */
    private void getGizInfo() {
        Handler h = new Handler();
        h.postDelayed(new Runnable() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DriverWifi instanceDriverWifi = DriverWifi.instanceDriverWifi(DeviceInfoActivity.this);
                        instanceDriverWifi.setCustObj("");
                        instanceDriverWifi.setCustObj(sMac);
                        instanceDriverWifi.hardInfo();
                    }
                });

            }
        }, 1000);
    }

    /**
     * Can be called from the worker thread in setName; it hops to the UI thread before touching
     * the dialog.
     */
    private void dismiss() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
    }

    /**
     * Renames the YkDevice. It shows a loading dialog, or restarts the spinner animation when the
     * dialog is reused, and then calls ykanCtrl.userDevicesEdit on a new thread so the network
     * call stays off the UI thread. A ret_code of 1 counts as success: the WAN device cache, the
     * text view and the stored device record all take the new name. A null result or any other
     * code closes the dialog and shows a failure toast.
     */
    private void setName(final TextView tv, final String name, final YkDevice ykDevice) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (dialog == null) {
                    dialog = UiUtility.createWhiteBackGroundLoadingDialog(DeviceInfoActivity.this,
                            getString(R.string.updating));
                } else {
                    ImageView ivAnim = (ImageView) dialog.findViewById(R.id.img);
                    if (null != ivAnim) {
                        Animation anim = AnimationUtils.loadAnimation(
                                DeviceInfoActivity.this,
                                ResourceManager.getIdByName(DeviceInfoActivity.this, ResourceManager.anim,
                                        "yk_ctrl_loading_animation"));
                        ivAnim.startAnimation(anim);
                    }
                }
                dialog.show();
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        BaseTResult b = ykanCtrl.userDevicesEdit(ykDevice.getMac(), name);
                        if (b != null && b.getRet_code() == 1) {
                            if (WANManager.instanceWANManager() != null) {
                                WANManager.instanceWANManager().getWanDevices(ykDevice.getDid()).setAlias(name);
                            }
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    tv.setText(name);
                                }
                            });
                            ykDevice.setAlias(name);
                            // Saves the changed alias under the record's existing id.
                            ykDevice.update(ykDevice.getId());
                            dismiss();
                        } else {
                            dismiss();
                            toast(R.string.app_update_name_failed);
                        }
                    }
                }).start();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 88 && data != null) {
            String name = data.getStringExtra("name");
            if (!TextUtils.isEmpty(name)) {
                sReceiveMode = name;
                receiveMode.setText(Utility.getRfModeName(sReceiveMode));
            }
        } else if (resultCode == 201 && data != null) {
            int v = data.getIntExtra("vol", 0);
            vol.setText(v + "");
        } else if (resultCode == 203 && data != null) {
            int v = data.getIntExtra("vol", 0);
            keepAlive.setText(v + "");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with addSdkListener in onCreate, so no more messages arrive after this screen is
        // destroyed.
        Calvirio.instance().removeSdkListener(this);
    }


    /**
     * Binds every view field. onCreate calls it before any field is used.
     */
    private void initView() {
        tbNight = (ToggleButton) findViewById(R.id.night_light);
        tbMic = (ToggleButton) findViewById(R.id.tb_mic);
        rlNight = (RelativeLayout) findViewById(R.id.rl_night_light);
        rlDelAllCtrl = (RelativeLayout) findViewById(R.id.delete_all_ctrl);
        rlCtrlList = (RelativeLayout) findViewById(R.id.device_list);
        rlReceiveMode = (RelativeLayout) findViewById(R.id.rl_receive_mode);
        rlVol = (RelativeLayout) findViewById(R.id.rl_vol);
        rlMic = (RelativeLayout) findViewById(R.id.rl_close_mic);
        rlKeepAlive = (RelativeLayout) findViewById(R.id.rl_keep_alive);
        receiveMode = (TextView) findViewById(R.id.tv_receive_mode);
        alias = (TextView) findViewById(R.id.tv_alias);
        show = (TextView) findViewById(R.id.tv_name);
        model = (TextView) findViewById(R.id.tv_model);
        name = (TextView) findViewById(R.id.tv_wifi_name);
        str = (TextView) findViewById(R.id.tv_wifi_str);
        ip = (TextView) findViewById(R.id.tv_ip_add);
        mac = (TextView) findViewById(R.id.tv_mac_add);
        did = (TextView) findViewById(R.id.tv_did);
        status = (TextView) findViewById(R.id.tv_status);
        version = (TextView) findViewById(R.id.tv_version);
        voiceVersion = (TextView) findViewById(R.id.tv_voice_version);
        vol = (TextView) findViewById(R.id.tv_vol);
        keepAlive = (TextView) findViewById(R.id.tv_keep_alive);
        update = (ButtonBgUi) findViewById(R.id.btn_update);
        voiceUpdate = (ButtonBgUi) findViewById(R.id.btn_voice_update);

        // Opens WeChat authorisation with request code 79, passing msg and the YkDevice mac.
        findViewById(R.id.rl_wx_auth).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DeviceInfoActivity.this, WxAuthActivity.class);
                intent.putExtra("msg", msg);
                intent.putExtra("mac", ykDevice.getMac());
                startActivityForResult(intent, 79);
            }
        });

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Deletion is confirmed through a dialog and handled per device kind; the screen closes
        // afterwards in every branch.
        findViewById(R.id.delete_device).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtil.createDefDlg(DeviceInfoActivity.this, "",
                        getString(R.string.delete_remote_control), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (ykDevice != null) {
                                    // Clears the cached voice version stored under the upper-cased
                                    // mac, resets and deletes the device, and broadcasts
                                    // DeviceDeleted. Result code 3 carries the deleted device back
                                    // to the caller.
                                    Hawk.put("VoiceVersion" + ykDevice.getMac().toUpperCase(), "");
                                    Calvirio.instance().resetApple(ykDevice.getMac(), ykDevice.getDid());
                                    Calvirio.instance().deleteDevice(ykDevice.getMac());
                                    Calvirio.instance().onBBC(MsgType.DeviceDeleted, new YkMessage(0, "", ykDevice.getMac()), null);
                                    Intent intent = new Intent(DeviceInfoActivity.this, DeviceListActivity.class);
                                    intent.putExtra("device", ykDevice);
                                    setResult(3, intent);
                                } else if (device != null) {
                                    // For a Gizwits device, it sends the driver's appleInit
                                    // command, drops the subscription, and unbinds with the Uid
                                    // and Token stored in the "set" preferences, defaulting to ""
                                    // when absent. Finally it removes the device from
                                    // WifiConfigManager.
                                    DriverWifi driverWifi = DriverWifi.instanceDriverWifi(DeviceInfoActivity.this);
                                    driverWifi.setCustObj(device.getMacAddress());
                                    driverWifi.appleInit();
                                    SharedPreferences shared = DeviceInfoActivity.this.getSharedPreferences("set", 0);
                                    WifiDeviceUtils.setSubscribe(DeviceInfoActivity.this, device, false);
                                    GizWifiSDK.sharedInstance().unbindDevice(shared.getString("Uid", ""),
                                            shared.getString("Token", ""), device.getDid());
                                    WifiConfigManager.instanceWifiConfigManager().removeItem(device);
                                } else {
                                    // Without a device object, deletion falls back to the "mac"
                                    // intent extra.
                                    Calvirio.instance().deleteDevice(getIntent().getStringExtra("mac"));
                                }
                                finish();
                            }
                        }, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        });
            }
        });

    }


    /**
     * Checks on the calling thread whether the dialog is showing, then posts the dismiss to the UI
     * thread.
     */
    protected void dismissPro() {
        if (progressDialog != null && progressDialog.isShowing()) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    progressDialog.dismiss();
                }
            });
        }
    }

    /**
     * Shows a non-cancelable horizontal bar from 0 to 100 at progress p. The dialog is shown once;
     * repeated calls only update the progress and message.
     */
    protected void showProDlg(final String text, final int p) {
        if (progressDialog != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    progressDialog.setCancelable(false);
                    progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                    progressDialog.setMax(100);
                    progressDialog.setProgress(p);
                    progressDialog.setMessage(text);
                    if (!progressDialog.isShowing())
                        progressDialog.show();
                }
            });

        }
    }

    /**
     * Called by the SDK for every broadcast message. A finishing screen ignores it, and all view
     * work moves to the UI thread. The data type is checked first (HardInfo, CheckVersionResult,
     * VoiceVersionResult); any other data falls through to a switch on the message type.
     */
    @Override
    public void onReceiveMsg(MsgType type, final YkMessage ykMessage) {
        if (isFinishing())
            return;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (ykMessage != null && ykMessage.getData() != null) {
                    if (ykMessage.getData() instanceof HardInfo) {
                        HardInfo r = (HardInfo) ykMessage.getData();
                        // Replies for other devices are ignored; the same mac filter guards every
                        // data-type branch below.
                        if (!sMac.equals(r.getMac()))
                            return;
                        sReceiveMode = r.getName();
                        receiveMode.setText(Utility.getRfModeName(sReceiveMode));
                        ip.setText(r.getIp());
                        mac.setText(r.getMac());
                        did.setText(r.getDid());
                        version.setText(r.getVersion());
                        voiceVersion.setText(r.getVoice_version());
                        // A non-empty voice_num marks a device with voice features. It shows the
                        // voice version, volume, mic and keep-alive rows and makes the volume and
                        // keep-alive rows clickable.
                        if (!TextUtils.isEmpty(r.getVoice_num())) {
                            findViewById(R.id.rl_voice_version).setVisibility(View.VISIBLE);
                            rlVol.setVisibility(View.VISIBLE);
                            rlMic.setVisibility(View.VISIBLE);
                            rlKeepAlive.setVisibility(View.VISIBLE);
                            keepAlive.setText(r.getVoice_time());
                            vol.setText(r.getVoice_num());
                            rlVol.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(DeviceInfoActivity.this, SettingVolActivity.class);
                                    intent.putExtra("did", ykDevice.getDid());
                                    intent.putExtra("vol", vol.getText().toString());
                                    // Both settings screens use request code 87. onActivityResult
                                    // tells them apart by result code 201 for volume and 203 for
                                    // keep-alive.
                                    startActivityForResult(intent, 87);
                                }
                            });
                            rlKeepAlive.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(DeviceInfoActivity.this, SettingKeepAliveActivity.class);
                                    intent.putExtra("did", ykDevice.getDid());
                                    intent.putExtra("vol", keepAlive.getText().toString());
                                    startActivityForResult(intent, 87);
                                }
                            });
                        }

                        if (!TextUtils.isEmpty(r.getLed())) {
                            // "01" means the LED is on and any other non-empty value means off.
                            // The state is saved before the toggle is updated, and setChecked also
                            // fires the toggle listener.
                            DataUtils.setYkLight(DeviceInfoActivity.this, mac.getText().toString(), "01".equals(r.getLed()));
                            tbNight.setChecked("01".equals(r.getLed()));
                        }

                        if (!TextUtils.isEmpty(r.getMic())) {
                            // "1" means the mic is on. Hawk is updated, and the toggle is changed,
                            // which runs its listener.
                            Hawk.put("mic" + ykDevice.getMac(), "1".equals(r.getMic()));
                            tbMic.setChecked("1".equals(r.getMic()));
                        }

                        if (!TextUtils.isEmpty(r.getSsid())) {
                            findViewById(R.id.rl_wifi_name).setVisibility(View.VISIBLE);
                            name.setText(r.getSsid());
                        } else {
                            findViewById(R.id.rl_wifi_name).setVisibility(View.GONE);
                        }
                        // Signal is shown as a percentage, e.g. 72 becomes "72%". The strength,
                        // version and IP rows become visible again even if they were hidden for an
                        // offline device.
                        str.setText(r.getSignal() + "%");
                        findViewById(R.id.rl_wifi_str).setVisibility(View.VISIBLE);
                        findViewById(R.id.rl_version).setVisibility(View.VISIBLE);
                        findViewById(R.id.rl_ip_add).setVisibility(View.VISIBLE);
                    } else if (ykMessage.getData() instanceof CheckVersionResult) {
                        CheckVersionResult r = (CheckVersionResult) ykMessage.getData();
                        if (!sMac.equals(r.getMac()))
                            return;
                        version.setText(r.getVersion());
                        findViewById(R.id.rl_version).setVisibility(View.VISIBLE);
                        // Offers an update only when the versions differ, the OTA version does not
                        // contain "fail", and the OTA version is numerically greater once each '.'
                        // becomes '0'. For example, "1.10" becomes 1010 and "1.9" becomes 109, so
                        // an update to 1.10 is offered. Non-numeric results offer nothing.
                        if (!r.getVersion().equals(r.getOtaversion()) && !r.getOtaversion().contains("fail")) {
                            String s = r.getOtaversion().replace('.', '0');
                            String s1 = r.getVersion().replace('.', '0');
                            if (Utility.isNumeric(s) && Utility.isNumeric(s1)) {
                                if (Integer.valueOf(s) > Integer.valueOf(s1)) {
                                    otaVersion = r.getOtaversion();
                                    update.setVisibility(View.VISIBLE);
                                    update.setText(getString(R.string.update_to) + r.getOtaversion());
                                }
                            }
                        }
                    } else if (ykMessage.getData() instanceof VoiceVersionResult) {
                        VoiceVersionResult r = (VoiceVersionResult) ykMessage.getData();
                        if (!sMac.equals(r.getMac()))
                            return;

                        voiceVersion.setText(r.getVoice_version());
                        findViewById(R.id.rl_version).setVisibility(View.VISIBLE);

                        // Without both a current and an OTA voice version there is nothing to
                        // compare, so only the version text is updated.
                        if (TextUtils.isEmpty(r.getVoice_version()) || TextUtils.isEmpty(r.getVoice_otaversion()))
                            return;

                        // Uses the same comparison as firmware: e.g. "2.1" becomes 201 against
                        // "2.0" becoming 200, so the voice-update button appears.
                        if (!r.getVoice_version().equals(r.getVoice_otaversion()) && !r.getVoice_otaversion().contains("fail")) {
                            String s = r.getVoice_otaversion().replace('.', '0');
                            String s1 = r.getVoice_version().replace('.', '0');
                            if (Utility.isNumeric(s) && Utility.isNumeric(s1)) {
                                if (Integer.valueOf(s) > Integer.valueOf(s1)) {
                                    voiceOtaVersion = r.getVoice_otaversion();
                                    voiceUpdate.setVisibility(View.VISIBLE);
                                    voiceUpdate.setText(getString(R.string.update_to) + r.getVoice_otaversion());
                                }
                            }
                        }
                    } else {

                        switch (type) {
                            case GizHardInfo:
                                // Gizwits hardware info is carried as JSON text in the message,
                                // the form produced by the binary handler in onCreate.
                                if (ykMessage != null && !TextUtils.isEmpty(ykMessage.getMsg())) {
                                    GizDeviceInfo info = new Gson().fromJson(ykMessage.getMsg(), GizDeviceInfo.class);
                                    findViewById(R.id.rl_wifi_str).setVisibility(View.VISIBLE);
                                    findViewById(R.id.rl_version).setVisibility(View.VISIBLE);
                                    str.setText(info.getIntensity() + "%");
                                    name.setText(info.getSsid());
                                    version.setText(info.getVer());
                                    ip.setText(info.getIp());
                                }
                                break;
                            case DelAppleCtrl:
                                if (ykMessage != null && ykMessage.getData() != null &&
                                        ykMessage.getData() instanceof DeviceResult) {
                                    // "a3" means the delete succeeded and "a4" that it failed;
                                    // other codes show no toast.
                                    switch (((DeviceResult) ykMessage.getData()).getCode()) {
                                        case "a3":
                                            toast(R.string.app_delete_success);
                                            break;
                                        case "a4":
                                            toast(R.string.app_delete_failed);
                                            break;
                                    }
                                }
                                break;
                            case UpdateStart:
                                if (ykMessage != null && ykMessage.getData() != null &&
                                        ykMessage.getData() instanceof ProgressResult) {
                                    if (sMac.equals(((ProgressResult)ykMessage.getData()).getMac())) {
                                        showProDlg(getString(R.string.device_updating), 0);
                                    }
                                }
                                break;
                            case UpdateProgress:
                                if (ykMessage != null && ykMessage.getData() != null &&
                                        ykMessage.getData() instanceof ProgressResult) {
                                    if (sMac.equals(((ProgressResult)ykMessage.getData()).getMac())) {
                                        // The progress arrives as text with a percent sign, e.g.
                                        // "45%", which becomes 45 for the bar.
                                        showProDlg(getString(R.string.device_updating), Integer.valueOf(
                                                ((ProgressResult) ykMessage.getData()).getProgress().replaceAll("%", "")));
                                    }
                                }
                                break;
                            case UpdateSuc:
                                // The progress dialog is closed on every UpdateSuc, before the mac
                                // is checked.
                                dismissPro();
                                if (ykMessage != null && ykMessage.getData() != null &&
                                        ykMessage.getData() instanceof ProgressResult) {
                                    if (sMac.equals(((ProgressResult)ykMessage.getData()).getMac())) {
                                        DialogUtil.createDefDlg(DeviceInfoActivity.this, getString(R.string.update_s));
                                        // The version row shows the voice OTA version or the
                                        // firmware OTA version, depending on which update was last
                                        // started, and that button is hidden.
                                        version.setText(isVoiceUpdate ? voiceOtaVersion : otaVersion);
                                        if (isVoiceUpdate) {
                                            voiceUpdate.setVisibility(View.GONE);
                                        } else {
                                            update.setVisibility(View.GONE);
                                        }
                                    }
                                }
                                break;
                            case UpdateFail:
                                if (ykMessage != null && ykMessage.getData() != null &&
                                        ykMessage.getData() instanceof ProgressResult) {
                                    if (sMac.equals(((ProgressResult)ykMessage.getData()).getMac())) {
                                        // A failure closes the progress dialog and shows a failure
                                        // dialog only when it belongs to this device.
                                        dismissPro();
                                        DialogUtil.createDefDlg(DeviceInfoActivity.this, getString(R.string.update_f));
                                    }
                                }
                                break;
                        }

                    }
                }
            }
        });
    }
}
