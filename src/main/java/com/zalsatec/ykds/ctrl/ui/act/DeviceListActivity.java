/*
 * Shows the user's remote-control hardware in a grid and sends a tap to the next step: setup,
 * rebinding a stored remote, device details or unbinding. The list wifiDevices is filled from
 * three sources: fixed local entries, GizWifi devices from WifiConfigManager, and YK devices from
 * WANManager. Each entry is a Produce whose integer type picks its icon, its tap action and its
 * place in the sort. Refreshes, SDK messages and worker threads all change wifiDevices, and
 * sortList or notifyList then redraws it. A QR-code flow and a check of the remotes stored on a
 * device send messages to the hardware and continue in the two Handlers when replies arrive.
 */
package com.zalsatec.ykds.ctrl.ui.act;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.common.Contants;
import com.common.Main8Activity;
import com.common.PermissionUtils;
import com.common.Utility;
import com.gizwits.gizwifisdk.api.GizWifiDevice;
import com.gizwits.gizwifisdk.api.GizWifiSDK;
import com.gizwits.gizwifisdk.enumration.GizWifiDeviceNetStatus;
import com.gizwits.gizwifisdk.enumration.GizWifiErrorCode;
import com.gizwits.opensource.appkit.CommonModule.GosBaseActivity;
import com.jaeger.library.StatusBarUtil;
import com.orhanobut.hawk.Hawk;
import com.snail.easyble.core.Device;
import com.norvelor.live.R;
import com.norvelor.live.adapter.CommonAdapter;
import com.norvelor.live.adapter.ViewHolder;
import com.norvelor.live.utils.DialogUtil;
import com.norvelor.live.utils.YKanDataUtils;
import com.dorlavex.yaokansdk.callback.CalvirioSDKListener;
import com.dorlavex.yaokansdk.manager.WANManager;
import com.dorlavex.yaokansdk.manager.Calvirio;
import com.dorlavex.yaokansdk.model.MpeBindResult;
import com.dorlavex.yaokansdk.model.YkDevice;
import com.dorlavex.yaokansdk.model.YkMessage;
import com.dorlavex.yaokansdk.model.e.MsgType;
import com.zalsatec.ykds.ctrl.CtrlContants;
import com.zalsatec.ykds.ctrl.business.BusinessRemoteControl;
import com.zalsatec.ykds.ctrl.cache.CtrlDataUtils;
import com.zalsatec.ykds.ctrl.driver.DriverWifi;
import com.zalsatec.ykds.ctrl.driver.DriverYK;
import com.zalsatec.ykds.ctrl.driver.embed.StandardSource;
import com.zalsatec.ykds.ctrl.driver.service.RemoteControlUtil;
import com.zalsatec.ykds.ctrl.driver.transfer.CalvirioDeviceData;
import com.zalsatec.ykds.ctrl.iclass.ScanBleCallBack;
import com.zalsatec.ykds.ctrl.model.BaseTResult;
import com.zalsatec.ykds.ctrl.model.BigAppleCtrlList;
import com.zalsatec.ykds.ctrl.model.BigAppleTreaty;
import com.zalsatec.ykds.ctrl.model.BleInfo;
import com.zalsatec.ykds.ctrl.model.CmdResultData;
import com.zalsatec.ykds.ctrl.model.DeviceResult;
import com.zalsatec.ykds.ctrl.model.Produce;
import com.zalsatec.ykds.ctrl.model.QrRcCode;
import com.zalsatec.ykds.ctrl.model.QrRcResult;
import com.zalsatec.ykds.ctrl.model.RemoteControl;
import com.zalsatec.ykds.ctrl.model.UserDeviceList;
import com.zalsatec.ykds.ctrl.model.UserDeviceListResult;
import com.zalsatec.ykds.ctrl.receiver.ReceiverContants;
import com.zalsatec.ykds.ctrl.ui.view.ReWifiDeviceNameDialog;
import com.zalsatec.ykds.ctrl.utils.WifiDeviceUtils;
import com.zalsatec.ykds.ctrl.wifi.WifiConfigManager;
import com.zalsatec.ykds.ctrl.wifi.YKBleManager;
import com.zalsatec.ykds.sys.SysActivityManager;
import com.zalsatec.ykds.sys.utils.Logger;
import com.zalsatec.ykds.sys.utils.ProgressDialogUtils;
import com.zalsatec.ykds.sys.utils.ResourceManager;
import com.zalsatec.ykds.sys.utils.UiUtility;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.litepal.crud.DataSupport;

/**
 * Serves as its own GizWifi load callback, as the click listener for the overlay view and as a
 * Calvirio SDK listener. The SDK listener is added in onResume and removed in onPause, so device
 * messages reach onReceiveMsg only while the screen is in front.
 */
public class DeviceListActivity extends GosBaseActivity implements WifiConfigManager.LoadDeviceCallBack, View.OnClickListener, CalvirioSDKListener {
    /**
     * Boolean intent extra key. When true, isDeviceInfo is set: taps open DeviceInfoActivity and
     * long presses offer unbinding instead of starting setup.
     */
    public static final String MY_DEVICE = "MyDevice";
    /**
     * These product keys are compared with GizWifiDevice.getProductKey() in two places:
     * setAppleType uses them to pick an entry type, and listCallBack uses them to filter by
     * gizVersion. A device matching none of them gets the type 97/50 branch in setAppleType.
     */
    private static final String PRODUCT_KEY_V6 = Contants.SP_PK;
    private static final String PRODUCT_KEY_V3 = "YOUR_GIZWITS_PRODUCT_KEY_V3";
    private static final String PRODUCT_KEY_V5 = "YOUR_GIZWITS_PRODUCT_KEY_V5";
    View view;
    GridView gv;
    protected String TAG = DeviceListActivity.class.getSimpleName();
    CommonAdapter<Produce> adapter;
    private WifiConfigManager wifiManger;
    /**
     * Backing list of the grid adapter. Every change must be followed by notifyDataSetChanged.
     * sortList refills this same list object rather than replacing it, because the adapter keeps
     * the reference it was built with.
     */
    private List<Produce> wifiDevices = new ArrayList<>();
    /**
     * Set from the is_switch_device extra together with controlID. A tap then points the stored
     * RemoteControl with that id at the chosen device and finishes, instead of opening a setup
     * screen.
     */
    boolean isSwitchDevice = false;
    private String controlID;
    /**
     * Set from the MY_DEVICE extra. Most device cases of the tap switch then go to toDeviceInfo,
     * and the long-press unbind dialog is enabled.
     */
    boolean isDeviceInfo = false;
    /**
     * Set when the ACTION_SP key is passed as a boolean extra. With it, only online GizWifi and YK
     * devices are listed.
     */
    boolean isDownload = false;
    private Dialog progressDialog;
    /**
     * Driver for GizWifi devices. Used for the light test and for appleInit before an unbind. The
     * driver's target is set through setCustObj with the device MAC before each call.
     */
    DriverWifi devices;
    /**
     * True when the phone's built-in IR source is usable; only then does addNormalDevices add the
     * type-70 entry.
     */
    boolean isInnerIr;
    /**
     * Filters read from the version and yk_version extras. 0 means no filter: every device of that
     * family is listed. A non-zero value narrows the list by product key or device name.
     */
    private int gizVersion = 0;
    private int YkVersion = 0;
    /**
     * Intent actions for the launched screen. The tap handler starts its intent only when an
     * action was set, so a case that sets none opens nothing.
     */
    public static final String ACTION_YK = "yk";
    public static final String ACTION_BLE = "ble";
    public static final String ACTION_CTRL1 = "ctrl1";
    public static final String ACTION_CTRL2 = "ctrl2";
    public static final String ACTION_IR = "ir";
    public static final String ACTION_APPLE1 = "wifi1";
    public static final String ACTION_APPLE2 = "wifi2";
    ProgressDialogUtils dialogUtils;
    public static final String ACTION_SP = "sp";
    /**
     * Result of the QR remote request. It is shared by the worker threads that fill it, qrHandler,
     * which walks its rid list, and onReceiveMsg, which advances its position when the device
     * confirms a download.
     */
    QrRcResult qrRcResult;
    /**
     * Drives the QR download chain on the main thread. Message 1 downloads the next rid or ends
     * the chain, and message 0 opens the control screen for the device.
     */
    Handler qrHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // position indexes the rid list. Example with two rids: position 0 sends rid 0; a
                // DownloadCode reply of 03 moves it to 1 and sends rid 1; the next reply moves it
                // to 2, which equals the size, so the else branch dismisses the dialog and sends
                // message 0.
                case 1:
                    if (qrRcResult.getPosition() < qrRcResult.getData().getRids().size()) {
                        QrRcResult.DataBean.RidsBean bean = qrRcResult.getData().getRids().get(qrRcResult.getPosition());
                        bigAppleDownloadCode(bean.getRid(), qrRcResult.getData().getTid() + "");
                    } else {
                        dismiss();
                        qrHandler.sendEmptyMessage(0);
                    }
                    break;
                case 0:
                    // Flags the stored remote list as changed before opening Main8Activity. The
                    // refresh extra is passed too, and this screen finishes so that Back does not
                    // return to it.
                    YKanDataUtils.saveCtrlListUpdate(DeviceListActivity.this, true);
                    Intent intent = new Intent(DeviceListActivity.this, Main8Activity.class);
                    intent.putExtra("mac", qrRcResult.getMac());
                    intent.putExtra("did", qrRcResult.getDid());
                    intent.putExtra("online", true);
                    intent.putExtra("refresh", true);
                    startActivity(intent);
                    finish();
                    break;
            }
        }
    };

    boolean isNeedRefresh = false;
    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Device and prepared intent saved by checkBigCtrlList. They are read later by handler and by
     * the AppleCtrlList reply, which run after the tap handler has returned.
     */
    private YkDevice cmDevice;
    private Intent cmIntent;
    QrRcCode qrRcCode;
    /**
     * Empty grant callback. After location permission is granted nothing starts, so the BLE entry
     * has to be tapped again.
     */
    PermissionUtils.PermissionGrant permissionGrant = new PermissionUtils.PermissionGrant() {
        @Override
        public void onPermissionGranted(int requestCode) {
        }
    };
    /**
     * Distinct remote ids reported by the device in its last AppleCtrlList reply. It is rebuilt on
     * every reply.
     */
    List<String> ctrlStatusList = new ArrayList<>();
    /**
     * Carries out the follow-up of an AppleCtrlList reply on the main thread. Message 1 deletes
     * one remote from the device, and message 0 opens the saved cmIntent. Both are skipped once
     * the activity is finishing.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // delete a remote from the device that is not stored locally
                    if (cmDevice != null && !isFinishing()) {
                        // The rid comes in msg.obj. Code 01 together with getDelCode() builds the
                        // delete command, which is published on the device's own down/ topic,
                        // keyed by its did.
                        BigAppleTreaty bigAppleTreaty = new BigAppleTreaty();
                        bigAppleTreaty.setRid((String) msg.obj);
                        bigAppleTreaty.setCode("01");
                        WANManager.instanceWANManager().publishMessage("down/" + cmDevice.getDid(), bigAppleTreaty.getDelCode());
                    }
                    break;
                case 0:
                    if (cmIntent != null && !isFinishing()) {
                        dismiss();
                        startActivity(cmIntent);
                    }
                    break;
            }
        }
    };

    @Override
    protected void setStatusBar() {
        super.setStatusBar();
        StatusBarUtil.setTransparent(this);
    }

    /**
     * Static flag that is true between onResume and onDestroy, so other classes can check whether
     * this screen is alive.
     */
    public static boolean isRunning = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The extras are read before initListener, initView and initData, because those calls
        // branch on isSwitchDevice, isDeviceInfo, isDownload and the two version filters.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_device_list);
        SysActivityManager.getScreenManager().pushCtrActivity(this);
        if (getIntent() != null && getIntent().getBooleanExtra("is_switch_device", false)) {
            isSwitchDevice = true;
            controlID = getIntent().getStringExtra("remoteControlID");
        }
        gizVersion = getIntent().getIntExtra("version", 0);
        // The versions are read without the null check used around them. Left at 0, they list
        // every device of that family.
        YkVersion = getIntent().getIntExtra("yk_version", 0);
        if (getIntent() != null && getIntent().getBooleanExtra(MY_DEVICE, false)) {
            isDeviceInfo = true;
        }
        if (getIntent() != null && getIntent().getBooleanExtra(ACTION_SP, false)) {
            isDownload = true;
        }
        initListener();
        initView();
        initData();
    }

    private void initListener() {
        // In switch mode no GizWifi load is started here, so the grid holds only what initView
        // adds from the cached lists.
        devices = DriverWifi.instanceDriverWifi(this);
        isInnerIr = StandardSource.instanceStandardSource(this).bCanUse();
        if (!isSwitchDevice) {
            wifiManger = WifiConfigManager.instanceWifiConfigManager();
            if (wifiManger != null) {
                // List results go through listCallBack inside a try, so an exception thrown while
                // rebuilding the list is swallowed and the grid keeps its previous content.
                wifiManger.setLoadDeviceListCallBack(new WifiConfigManager.LoadDeviceCallBack() {
                    @Override
                    public void loadCallBack(GizWifiErrorCode result, List<GizWifiDevice> deviceList) {
                        try {
                            listCallBack(deviceList);
                        } catch (Exception e) {

                        }
                    }
                });
                wifiManger.setLoadDeviceCallBack(this);
                // Starts loading the bound GizWifi devices. The results come back later through
                // the callbacks registered just above, not from this call.
                wifiManger.BoundGizWifiDevice();
            }
        }
    }

    private void initView() {
        gv = (GridView) findViewById(R.id.device_list);
        view = findViewById(R.id.view);
        view.setOnClickListener(this);

        // The fixed local entries (BLE, two wired controllers, built-in IR) are added only on the
        // normal entry path with both version filters set, or when the normal extra asks for them.
        // Example: opening with version and yk_version non-zero and no switch or info flag adds
        // them.
        if ((!isSwitchDevice && !isDeviceInfo && YkVersion != 0 && gizVersion != 0)
                || getIntent().getBooleanExtra("normal", false)) {
            /**判断是否包含遥控设备**/
            if (!Contants.isBusiness || Utility.isGoogle(this)) {
                addNormalDevices();
            }
        }


        // GizWifi devices are listed when gizVersion is 0 or a version Utility accepts. In switch,
        // info or download mode only online devices are taken, and wifiManger is fetched first
        // because initListener skips it in switch mode.
        if (Utility.isGizVersion(gizVersion) || gizVersion == 0) {/**判断是否包含机智云设备**/
            if (isSwitchDevice || isDeviceInfo || isDownload) {
                wifiManger = WifiConfigManager.instanceWifiConfigManager();
                addGizDevice(true);
            } else {
                addGizDevice(false);
            }

        }

        // Same rule for YK devices. Info mode is not in this online-only test, so it also lists
        // offline YK devices.
        if (Utility.isYkVersion(YkVersion) || YkVersion == 0) {/**判断是否包含YK设备**/
            if (isSwitchDevice || isDownload) {
                addYkDevice(true);
            } else {
                addYkDevice(false);
            }
        }

        // setAdapter also sorts the list, so the initial order follows sortList.
        setAdapter();

        swipeRefreshLayout = findViewById(R.id.srl);
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.title_light_blue));
        boolean isNormal = !isSwitchDevice;
        // Pull-to-refresh is only enabled for a logged-in user outside switch mode and outside the
        // QR flow. In those other cases the list is refreshed only from onResume and DeviceChanged
        // messages.
        if (!Utility.isLogin(this) || !isNormal) {
            swipeRefreshLayout.setEnabled(false);
        } else {
            if (!TextUtils.isEmpty(getIntent().getStringExtra("QrRcCode"))) {
                swipeRefreshLayout.setEnabled(false);
            } else {
                swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        setRefreshing(true);
                    }
                });
            }

        }

    }

    /**
     * Shows the view overlay while refreshing. For true, it reloads the YK device list on a worker
     * thread and then redraws on the UI thread. For false, it only stops the spinner. Without a
     * WANManager it stops at once.
     */
    void setRefreshing(final boolean refreshing) {
        view.setVisibility(refreshing ? View.VISIBLE : View.GONE);
        if (WANManager.instanceWANManager() == null) {
            view.setVisibility(View.GONE);
            swipeRefreshLayout.setRefreshing(false);
            return;
        }
        if (refreshing) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // The user device list from ykanCtrl is fetched on this worker thread, so none
                    // of the list work below blocks the UI.
                    UserDeviceList userDeviceList = ykanCtrl.userDevices();
                    List<YkDevice> ykDevices = new ArrayList<>();
                    List<UserDeviceListResult> userDeviceListResultList = new ArrayList<>();
                    if (userDeviceList != null && userDeviceList.getTotal() > 0) {
                        // Only a non-empty reply replaces the local state: every stored YkDevice
                        // row and the WANManager did set are cleared first, then rebuilt from the
                        // reply.
                        DataSupport.deleteAll(YkDevice.class);
                        WANManager.instanceWANManager().clearDidSet();
                        for (UserDeviceListResult userDeviceListResult : userDeviceList.getResult()) {
                            // Entries without a did are deleted through userDevicesDel, and only
                            // entries that have both a did and a MAC are kept for the rebuild.
                            if (TextUtils.isEmpty(userDeviceListResult.getDid())) {
                                ykanCtrl.userDevicesDel(userDeviceListResult.getMac());
                            } else if (!TextUtils.isEmpty(userDeviceListResult.getMac())) {
                                userDeviceListResultList.add(userDeviceListResult);
                            }

                        }
                        for (UserDeviceListResult userDeviceListResult : userDeviceListResultList) {
                            YkDevice ykDevice = new YkDevice();
                            // func_type 3 or 2 marks an RF device. Example: 2 gives rf "1", while
                            // 1 gives "0". Without a model name, type 3 is named YKK-1011-RF and
                            // every other type YKK-1011.
                            ykDevice.setRf("3".equals(userDeviceListResult.getFunc_type()) || "2".equals(userDeviceListResult.getFunc_type()) ? "1" : "0");
                            if (!TextUtils.isEmpty(userDeviceListResult.getModel())) {
                                ykDevice.setName(userDeviceListResult.getModel());
                            } else {
                                ykDevice.setName("3".equals(userDeviceListResult.getFunc_type()) ? "YKK-1011-RF" : "YKK-1011");
                            }
                            ykDevice.setDid(userDeviceListResult.getDid());
                            ykDevice.setAlias(userDeviceListResult.getName());
                            ykDevice.setMac(userDeviceListResult.getMac());
                            ykDevices.add(ykDevice);
                            Calvirio.instance().inputYkDeviceToDB(ykDevice, false);
                        }
                        // After each device is stored, the whole set is handed to Calvirio, and
                        // the grid is merged with the WAN device list in removeYkDevice on the UI
                        // thread, which changes wifiDevices.
                        Calvirio.instance().loadDevices(ykDevices);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                removeYkDevice();
                            }
                        });

                    } else if (userDeviceList != null && userDeviceList.getTotal() == 0) {
                        if (WANManager.instanceWANManager() != null) {
                            for (YkDevice ykDevice : WANManager.instanceWANManager().getWanDevices()) {
                                if (!ykDevice.isOnline() && !TextUtils.isEmpty(ykDevice.getMac())) {
                                    final Produce produce = new Produce();
                                    produce.setAddress(ykDevice.getMac());
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            wifiDevices.remove(produce);
                                        }
                                    });
                                    WANManager.instanceWANManager().removeDid(ykDevice.getDid());
                                }
                            }
                        }

                    }
                    // A WANManager that went away during the request only stops the spinner;
                    // otherwise the grid is redrawn and the refresh ends.
                    if (WANManager.instanceWANManager() == null) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                setRefreshing(false);
                            }
                        });
                        return;
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            adapter.notifyDataSetChanged();
                            setRefreshing(false);
                        }
                    });
                }
            }).start();
        } else {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * Merges the current WAN devices into wifiDevices by MAC. Entries are keyed by address. When
     * the list entry's YkDevice equals the new one, the entry is kept. When it differs, the entry
     * is removed and replaced by the new Produce. MACs not yet in the grid are appended. List
     * entries whose MAC is absent from WANManager are left as they are.
     */
    private void removeYkDevice() {
        Map<String, Produce> ykDeviceMap = new HashMap<>();
        if (Calvirio.instance().isInit() && WANManager.instanceWANManager() != null) {
            for (YkDevice ykDevice : WANManager.instanceWANManager().getWanDevices()) {
                // The filter is the same as in addYkDevice: with YkVersion at the SW type only
                // devices named YKK-1011-SW count, with the apple V1 type every device counts, and
                // any other non-zero value takes none.
                if (YkVersion != 0) {
                    if (YkVersion == Contants.DEVICE_TYPE_YK_SW && "YKK-1011-SW".equals(ykDevice.getName())) {
                        ykDeviceMap.put(ykDevice.getMac(), ykDevice.transToProduce());
                    } else if (YkVersion == Contants.DEVICE_TYPE_YK_APPLE_V1) {
                        ykDeviceMap.put(ykDevice.getMac(), ykDevice.transToProduce());
                    }
                } else {
                    ykDeviceMap.put(ykDevice.getMac(), ykDevice.transToProduce());
                }


            }
        }
        if (ykDeviceMap.size() > 0) {
            Iterator<Produce> iterator = wifiDevices.iterator();
            while (iterator.hasNext()) {
                Produce produce = iterator.next();
                if (ykDeviceMap.containsKey(produce.getAddress()) && produce.getYkDevice() != null) {
                    Produce produce1 = ykDeviceMap.get(produce.getAddress());
                    // Equal means unchanged, so the MAC is taken out of the map and not added
                    // again. A different device under the same MAC drops the old row; the map
                    // still holds the new one, which is added by the loop below.
                    if (produce.getYkDevice().equals(produce1.getYkDevice())) {
                        ykDeviceMap.remove(produce.getAddress());
                    } else {
                        iterator.remove();
                    }
                }

            }
        }
        if (ykDeviceMap.size() > 0) {
            for (Iterator<String> iterator = ykDeviceMap.keySet().iterator(); iterator.hasNext(); ) {
                String mac = iterator.next();
                wifiDevices.add(ykDeviceMap.get(mac));
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes a running refresh spinner, and only a second press leaves the screen.
        if (swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Adds YK devices from WANManager when Calvirio is initialised. With isOnline, offline devices
     * are skipped. In the QR flow, devices whose non-empty name does not contain RF in any case
     * are skipped too; a device with an empty name stays.
     */
    private void addYkDevice(boolean isOnline) {
        if (Calvirio.instance().isInit() && WANManager.instanceWANManager() != null) {
            for (YkDevice ykDevice : WANManager.instanceWANManager().getWanDevices()) {
                if ((isOnline && !ykDevice.isOnline()) ||
                        (!TextUtils.isEmpty(getIntent().getStringExtra("QrRcCode")) &&
                                (!TextUtils.isEmpty(ykDevice.getName()) && !ykDevice.getName().toUpperCase().contains("RF")))
                )
                    continue;
                // With YkVersion non-zero, only SW-named devices under the SW filter, or any
                // device under the apple V1 filter, are added. Other non-zero values add nothing.
                if (YkVersion != 0) {
                    if (YkVersion == Contants.DEVICE_TYPE_YK_SW && "YKK-1011-SW".equals(ykDevice.getName())) {
                        wifiDevices.add(ykDevice.transToProduce());
                    } else if (YkVersion == Contants.DEVICE_TYPE_YK_APPLE_V1) {
                        wifiDevices.add(ykDevice.transToProduce());
                    }
                } else {
                    wifiDevices.add(ykDevice.transToProduce());
                }
            }
        }
    }

    /**
     * Builds GizWifi entries from wifiManger's cached list for gizVersion. Each device is bound
     * and subscribed first if needed, then wrapped in a Produce whose type setAppleType derives
     * from its state and product key.
     */
    private void addGizDevice(boolean isOnline) {
        if (wifiManger != null) {
            List<GizWifiDevice> mGizDevices = wifiManger.getDevice(gizVersion, isOnline);
            if (mGizDevices != null && mGizDevices.size() > 0) {
                for (GizWifiDevice gizWifiDevice : mGizDevices) {
                    bindDevice(gizWifiDevice);

                    Produce produce = new Produce();
                    produce.setAddress(gizWifiDevice.getMacAddress());
                    produce.setDid(gizWifiDevice.getDid());
                    setAppleType(gizWifiDevice, produce);
                    produce.setDevice(gizWifiDevice);
                    wifiDevices.add(produce);
                }
            }
        }
    }

    /**
     * Builds the grid adapter. Each cell gets a rename tap, a light-test tap, a status icon, a
     * type icon, an unbind long press and a main tap, all keyed on the entry's Produce type.
     */
    private void setAdapter() {
        adapter = new CommonAdapter<Produce>(this, wifiDevices, R.layout.item_gv_device) {
            @Override
            public void convert(final ViewHolder holder, final Produce item, int position) {

                holder.setOnclickListener(R.id.ll_name, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final TextView tv = (TextView) v.findViewById(R.id.tv_name);
                        // Types 95, 97 and 98 are the online GizWifi types set by setAppleType.
                        // Their name is stored on the device through setCustomInfo, with no login
                        // check, and the cell text changes at once.
                        switch (item.getType()) {
                            case 95:
                            case 97:
                            case 98:
                                final GizWifiDevice device = item.getWifiDevice();
                                if (device != null) {
                                    String alias = device.getAlias();
                                    if (Utility.isEmpty(alias)) {
                                        alias = device.getProductName();
                                    }
                                    ReWifiDeviceNameDialog dialog = new ReWifiDeviceNameDialog(mContext, alias);
                                    dialog.setBackDialog(new ReWifiDeviceNameDialog.CallBackDialog() {
                                        @Override
                                        public void callBack(String name) {
                                            device.setCustomInfo("alias", name);
                                            tv.setText(name);
                                        }
                                    });
                                    dialog.show();
                                }
                                break;
                            case 96:
                            case 100:
                            case 102:
                            case 103:
                            case 104:
                            case 105:
                                // YK types can only be renamed when logged in and online, because
                                // setName saves the alias through ykanCtrl before the text
                                // changes.
                                if (!Utility.isLogin(DeviceListActivity.this)) {
                                    toast(R.string.can_not_name_without_login);
                                } else {
                                    final YkDevice ykDevice = item.getYkDevice();
                                    if (!ykDevice.isOnline()) break;
                                    if (ykDevice != null) {
                                        String alias = !TextUtils.isEmpty(ykDevice.getAlias()) ? ykDevice.getAlias() : tv.getText().toString();
                                        ReWifiDeviceNameDialog dialog = new ReWifiDeviceNameDialog(mContext, alias);
                                        dialog.setBackDialog(new ReWifiDeviceNameDialog.CallBackDialog() {
                                            @Override
                                            public void callBack(String name) {
                                                // The version is picked from the type: 96 gives 13,
                                                // 104 or 105 give 14, and 101, 102, 100 and 103 give
                                                // 11.
                                                int version = item.getType() == 96 ? 13 :
                                                        item.getType() == 104 || item.getType() == 105 ?
                                                                14
                                                                : 11;
                                                setName(tv, name, ykDevice, version);
                                            }
                                        });
                                        dialog.show();
                                    }
                                }
                        }
                    }
                });
                holder.setOnclickListener(R.id.v_test, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Light test: the first branch covers the online GizWifi types, the second
                        // the YK types. Each points its driver at the device's MAC (and did for
                        // YK), runs lightTest and vibrates the phone as feedback.
                        switch (item.getType()) {
                            case 95:
                            case 97:
                            case 98:
                                GizWifiDevice device = item.getWifiDevice();
                                if (device != null) {
                                    // Subscription and binding are ensured first, for a GizWifi
                                    // device that is listed but not yet bound or subscribed.
                                    if (!device.isSubscribed()) {
                                        WifiDeviceUtils.setSubscribe(mContext, device, true);
                                    }
                                    if (!device.isBind()) {
                                        WifiConfigManager.instanceWifiConfigManager().bindDevice(device);
                                    }
                                    devices.setCustObj("");
                                    devices.setCustObj(device.getMacAddress());
                                    devices.lightTest();
                                    UiUtility.playVibrate(mContext);
                                }
                                break;
                            case 96:
                            case 100:
                            case 102:
                            case 103:
                            case 104:
                            case 105:
                                YkDevice device1 = (YkDevice) item.getDevice();
                                DriverYK devices = DriverYK.instanceDriverYK(DeviceListActivity.this);
                                devices.setCustObj(device1.getMac());
                                devices.setDid(device1.getDid());
                                devices.lightTest();
                                UiUtility.playVibrate(mContext);
                                break;
                        }
                    }
                });
                // The same cell view can be bound for another item, so the visibilities and icon
                // alpha that the type switches below may change are reset first.
                holder.setVisibility(R.id.tv_test, View.VISIBLE);
                holder.setVisibility(R.id.v_test, View.VISIBLE);
                holder.setVisibility(R.id.tv_address, View.VISIBLE);
                ImageView imageView = ((ImageView) holder.getView(R.id.iv_icon));
                TextView textView = (TextView) holder.getView(R.id.tv_icon);
                textView.setVisibility(View.VISIBLE);
                imageView.setAlpha(1f);
                // GizWifi name order: the alias, else a fixed name from the product key
                // (VERSION_2_PK, PRODUCT_KEY_V6, then any other). Online or controlled devices
                // keep full opacity and show a glyph chosen by isLAN; other states are dimmed to
                // 0.33 with a third glyph.
                if (item.getDevice() != null && item.getDevice() instanceof GizWifiDevice) {
                    GizWifiDevice device = (GizWifiDevice) item.getDevice();
                    if (device != null) {
                        holder.setText(R.id.tv_address, device.getMacAddress());
                        String alias = device.getAlias();
                        if (!TextUtils.isEmpty(alias)) {
                            holder.setText(R.id.tv_name, alias);
                        } else if (Contants.VERSION_2_PK.equals(device.getProductKey())) {
                            holder.setText(R.id.tv_name, R.string.little_apple5);
                        } else if (PRODUCT_KEY_V6.equals(device.getProductKey())) {
                            holder.setText(R.id.tv_name, R.string.cjyk);
                        } else {
                            holder.setText(R.id.tv_name, R.string.little_apple3);
                        }

                        if (device.getNetStatus() == GizWifiDeviceNetStatus.GizDeviceOnline || device.getNetStatus() == GizWifiDeviceNetStatus.GizDeviceControlled) {
                            imageView.setAlpha(1f);
                            if (device.isLAN()) {
                                setTypeface(textView, "\ue909");
                            } else {
                                setTypeface(textView, "\ue754");
                            }
                        } else {
                            imageView.setAlpha(0.33f);
                            setTypeface(textView, "\ue70a");
                        }
                    }
                } else if (item.getDevice() != null && item.getDevice() instanceof YkDevice) {
                    YkDevice device = (YkDevice) item.getDevice();
                    if (device != null) {
                        holder.setText(R.id.tv_address, device.getMac());
                        String name = Contants.getDeviceName(DeviceListActivity.this, device, false);
                        Logger.e("name:" + device.getMac() + " " + name + " ");
                        holder.setText(R.id.tv_name, name);
                        if (device.isOnline()) {
                            setTypeface(textView, "\ue754");
                            imageView.setAlpha(1f);
                        } else {
                            setTypeface(textView, "\ue70a");
                            imageView.setAlpha(0.33f);
                        }
                    }
                } else if (item.getDevice() != null && item.getDevice() instanceof CmdResultData) {
                    CmdResultData bleInfo = (CmdResultData) item.getDevice();
                    if (bleInfo != null) {
                        holder.setText(R.id.tv_address, bleInfo.getMac());
                        holder.setText(R.id.tv_name, R.string.little_apple);
                        setTypeface(textView, "\ue909");
                        if (bleInfo.getStatus() == 1) {
                            imageView.setAlpha(1f);
                            setTypeface(textView, "\ue754");
                        } else {
                            imageView.setAlpha(0.33f);
                            setTypeface(textView, "\ue70a");
                        }

                    }
                } else {
                    imageView.setAlpha(1f);
                }
                // The default icon is set first, so types with no case below keep it.
                holder.setImageResource(R.id.iv_icon, R.drawable.icon_apple);
                switch (item.getType()) {
                    // Types 48 to 56 have no light-test case, so their test controls are hidden.
                    // 48 to 51 are the offline GizWifi types from setAppleType.
                    case 48:
                    case 49:
                        holder.setImageResource(R.id.iv_icon, R.drawable.icon_super_switch);
                        holder.setVisibility(R.id.tv_test, View.GONE);
                        holder.setVisibility(R.id.v_test, View.GONE);
                        break;
                    case 50:
                    case 51:
                        holder.setVisibility(R.id.tv_test, View.GONE);
                        holder.setVisibility(R.id.v_test, View.GONE);
                        break;
                    case 52:
                        holder.setImageResource(R.id.iv_icon, R.drawable.icon_yk_ac);
                        holder.setVisibility(R.id.tv_test, View.GONE);
                        holder.setVisibility(R.id.v_test, View.GONE);
                        break;
                    case 53:
                        holder.setImageResource(R.id.iv_icon, R.drawable.big_apple);
                        holder.setVisibility(R.id.tv_test, View.GONE);
                        holder.setVisibility(R.id.v_test, View.GONE);
                        break;
                    case 54:
                        holder.setImageResource(R.id.iv_icon, R.drawable.icon_apple);
                        holder.setVisibility(R.id.tv_test, View.GONE);
                        holder.setVisibility(R.id.v_test, View.GONE);
                        break;
                    case 55:
                        holder.setImageResource(R.id.iv_icon, R.drawable.icon_socket);
                        holder.setVisibility(R.id.tv_test, View.GONE);
                        holder.setVisibility(R.id.v_test, View.GONE);
                        break;
                    case 56:
                        holder.setImageResource(R.id.iv_icon, R.drawable.icon_power_strip);
                        holder.setVisibility(R.id.tv_test, View.GONE);
                        holder.setVisibility(R.id.v_test, View.GONE);
                        break;
                    // The fixed local entries 67 to 70 have no address, so their name comes from a
                    // string resource and the address and status glyph are hidden.
                    case 67:
                        holder.setImageResource(R.id.iv_icon, R.drawable.icon_ctrl_3);
                        holder.setText(R.id.tv_name, R.string.ctrl3);
                        holder.setVisibility(R.id.tv_test, View.GONE);
                        holder.setVisibility(R.id.tv_address, View.GONE);
                        holder.setVisibility(R.id.v_test, View.GONE);
                        holder.setVisibility(R.id.tv_icon, View.INVISIBLE);
                        break;
                    case 68:
                        holder.setImageResource(R.id.iv_icon, R.drawable.icon_ctrl_2);
                        holder.setText(R.id.tv_name, R.string.ctrl2);
                        holder.setVisibility(R.id.tv_test, View.GONE);
                        holder.setVisibility(R.id.tv_address, View.GONE);
                        holder.setVisibility(R.id.v_test, View.GONE);
                        holder.setVisibility(R.id.tv_icon, View.INVISIBLE);
                        break;
                    case 69:
                        holder.setImageResource(R.id.iv_icon, R.drawable.icon_ctrl_1);
                        holder.setText(R.id.tv_name, R.string.ctrl1);
                        holder.setVisibility(R.id.tv_test, View.GONE);
                        holder.setVisibility(R.id.tv_address, View.GONE);
                        holder.setVisibility(R.id.v_test, View.GONE);
                        holder.setVisibility(R.id.tv_icon, View.INVISIBLE);
                        break;
                    case 70:
                        holder.setImageResource(R.id.iv_icon, R.drawable.icon_inner_ir);
                        holder.setText(R.id.tv_name, R.string.inner_ir);
                        holder.setVisibility(R.id.tv_test, View.GONE);
                        holder.setVisibility(R.id.tv_address, View.GONE);
                        holder.setVisibility(R.id.tv_icon, View.INVISIBLE);
                        break;
                    case 95:
                    case 96:
                        holder.setImageResource(R.id.iv_icon, R.drawable.icon_super_switch);
                        break;
                    case 97:
                        holder.setImageResource(R.id.iv_icon, R.drawable.icon_apple);
                        break;
                    case 99:
                        holder.setImageResource(R.id.iv_icon, R.drawable.icon_yk_ac);
                        break;
                    case 100:
                        holder.setImageResource(R.id.iv_icon, R.drawable.icon_yk_ac);
                        break;
                    // Types 101 and 103 share one case, and the icon depends on the sType string:
                    // YKK-1011-SW gets the switch icon, anything else the apple icon.
                    case 101:
                    case 103:
                        if ("YKK-1011-SW".equals(item.getsType())) {
                            holder.setImageResource(R.id.iv_icon, R.drawable.icon_super_switch);
                        } else {
                            holder.setImageResource(R.id.iv_icon, R.drawable.icon_apple);
                        }
                        break;
                    case 102:
                        holder.setImageResource(R.id.iv_icon, R.drawable.big_apple);
                        break;
                    case 104:
                        holder.setImageResource(R.id.iv_icon, R.drawable.icon_socket);
                        break;
                    case 105:
                        holder.setImageResource(R.id.iv_icon, R.drawable.icon_power_strip);
                        break;
                }
                holder.setOnLongClickListener(R.id.sl, new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        // Long press does something only in device-info mode and only for entries
                        // that isAppleDevice accepts; it always returns true, so no normal click
                        // follows.
                        if (isDeviceInfo && item.isAppleDevice()) {
                            DialogUtil.createDefDlg(mContext, "", getString(R.string.is_unbind_device), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    // A GizWifi device is reset through appleInit, unsubscribed
                                    // and unbound with the Uid and Token stored in the set
                                    // preferences, then removed from the grid.
                                    if (item.isGizDevice()) {
                                        DriverWifi devices = DriverWifi.instanceDriverWifi(DeviceListActivity.this);
                                        devices.setCustObj("");
                                        devices.setCustObj(item.getAddress());
                                        devices.appleInit();
                                        SharedPreferences sharedPreferences = mContext.getSharedPreferences("set", Context.MODE_PRIVATE);
                                        WifiDeviceUtils.setSubscribe(mContext, (GizWifiDevice) item.getDevice(), false);
                                        GizWifiSDK.sharedInstance().unbindDevice(sharedPreferences.getString("Uid", ""), sharedPreferences.getString("Token", ""), ((GizWifiDevice) item.getDevice()).getDid());
                                        if (wifiDevices.contains(item)) {
                                            wifiDevices.remove(item);
                                            adapter.notifyDataSetChanged();
                                        }
                                    } else {
                                        // A YK device is reset and deleted in Calvirio and in
                                        // WANManager. A fresh Produce from transToProduce is used
                                        // as the key to find its grid entry.
                                        YkDevice ykDevice = item.getYkDevice();
                                        if (ykDevice != null) {
                                            Calvirio.instance().resetApple(ykDevice.getMac(), ykDevice.getDid());
                                            Calvirio.instance().deleteDevice(ykDevice.getMac());
                                            if (WANManager.instanceWANManager() != null) {
                                                WANManager.instanceWANManager().delDevice(ykDevice.getMac());
                                            }
                                            Produce produce = ykDevice.transToProduce();
                                            if (wifiDevices.contains(produce)) {
                                                wifiDevices.remove(produce);
                                                adapter.notifyDataSetChanged();
                                            }
                                        }
                                    }
                                }
                            }, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            });
                        }
                        return true;
                    }
                });
                holder.setOnclickListener(R.id.sl, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Intent intent = new Intent();
                        // The switch either fills intent, to be started at the end only if it has
                        // an action, or acts directly: it shows a dialog, finishes, returns a
                        // result, or hands off to a worker thread.
                        switch (item.getType()) {
                            // Types 48, 50 and 51 are offline GizWifi entries: outside info mode a
                            // tap only offers unbinding. Unlike the long-press path, the entry
                            // stays in the grid.
                            case 48:
                            case 50:
                            case 51:
                                if (isDeviceInfo) {
                                    toDeviceInfo(item);
                                    break;
                                }
                                DialogUtil.createDefDlg(mContext, "", getString(R.string.is_unbind_device), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        SharedPreferences sharedPreferences = mContext.getSharedPreferences("set", Context.MODE_PRIVATE);
                                        WifiDeviceUtils.setSubscribe(mContext, (GizWifiDevice) item.getDevice(), false);
                                        GizWifiSDK.sharedInstance().unbindDevice(sharedPreferences.getString("Uid", ""), sharedPreferences.getString("Token", ""), ((GizWifiDevice) item.getDevice()).getDid());
                                    }
                                }, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                    }
                                });
                                break;
                            // The same unbind prompt for these YK types. On confirm it resets and
                            // deletes the device and drops its grid entry.
                            case 49:
                            case 52:
                            case 53:
                            case 54:
                            case 55:
                            case 56:
                                if (isDeviceInfo) {
                                    toDeviceInfo(item);
                                    break;
                                }
                                DialogUtil.createDefDlg(mContext, "", getString(R.string.is_unbind_device), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        YkDevice ykDevice = item.getYkDevice();
                                        if (ykDevice != null) {
                                            Calvirio.instance().resetApple(ykDevice.getMac(), ykDevice.getDid());
                                            Calvirio.instance().deleteDevice(ykDevice.getMac());
                                            if (WANManager.instanceWANManager() != null) {
                                                WANManager.instanceWANManager().delDevice(ykDevice.getMac());
                                            }
                                            Produce produce = ykDevice.transToProduce();
                                            if (wifiDevices.contains(produce)) {
                                                wifiDevices.remove(produce);
                                                adapter.notifyDataSetChanged();
                                            }
                                        }
                                    }
                                }, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                    }
                                });
                                break;
                            case 67:
                                // The BLE entry needs fine location permission before scanning.
                                // Without it a request is made with code 5, and the user must tap
                                // again after granting.
                                if (ActivityCompat.checkSelfPermission(DeviceListActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                                    PermissionUtils.requestPermission(DeviceListActivity.this, 5, permissionGrant);
                                } else {
                                    Contants.M_DRIVER_TYPE = 4;
                                    doBle(intent);
                                }
                                break;
                            case 68:
                            case 69:
                                // The wired-controller entries go to SelectDeviceTypeActivity only
                                // when IS_HEAD is false and the headset alert setting is true.
                                // Otherwise the please-insert dialog is shown and nothing starts.
                                // 69 maps to driver 1 and audio, 68 to driver 2 and audiotwo.
                                boolean alertHeadset = CtrlDataUtils.getAlertHeadsetDialog(mContext);
                                if (!ReceiverContants.IS_HEAD && alertHeadset) {
                                    intent.setAction(item.getType() == 69 ? ACTION_CTRL1 : ACTION_CTRL2);
                                    intent.putExtra("driverType", item.getType() == 69 ? 1 : 2);
                                    Contants.M_DRIVER_TYPE = item.getType() == 69 ? 1 : 2;
                                    intent.setClass(DeviceListActivity.this, SelectDeviceTypeActivity.class);
                                    YKanDataUtils.setKeyValue(DeviceListActivity.this, "device_connect_type", item.getType() == 69 ? "audio" : "audiotwo");
                                    YKanDataUtils.setKeyValue(DeviceListActivity.this, "device_code", "3");
                                    break;
                                }
                                DialogUtil.createDefDlg(mContext, getString(R.string.please_insert_ctrl));
                                break;
                            case 70:
                                // The built-in IR entry needs no device: it goes straight to type
                                // selection with driver 0 and the osstandard connect type.
                                intent.setClass(DeviceListActivity.this, SelectDeviceTypeActivity.class);
                                intent.putExtra("driverType", 0);
                                YKanDataUtils.setKeyValue(DeviceListActivity.this, "device_connect_type", "osstandard");
                                YKanDataUtils.setKeyValue(DeviceListActivity.this, "device_code", "3");
                                Contants.M_DRIVER_TYPE = 0;
                                intent.setAction(ACTION_IR);
                                break;
                            case 95:
                                if (isDeviceInfo) {
                                    toDeviceInfo(item);
                                    break;
                                }
                                // When opened from a scene (from extra set), the tap returns the
                                // MAC to the caller with result code 100 and ends here.
                                if (getIntent() != null && !TextUtils.isEmpty(getIntent().getStringExtra("from"))) {
                                    Intent intent1 = new Intent(DeviceListActivity.this, SceneActivity.class);
                                    intent1.putExtra("mac", item.getAddress());
                                    setResult(100, intent1);
                                    finish();
                                    return;
                                }
                                Contants.M_DRIVER_TYPE = 3;
                                // setWifiDevicesIntent sets the default action, so the ACTION_SP
                                // set after it wins; the reverse order would launch with
                                // ACTION_APPLE1.
                                setWifiDevicesIntent(item, intent);
                                Contants.VE = Contants.DEVICE_TYPE_SUPER_SWITCH;
                                intent.setAction(ACTION_SP);

                                break;
                            case 96: {
                                if (isDeviceInfo) {
                                    toDeviceInfo(item);
                                    break;
                                }
                                // Switch mode for YK type 96: the stored remote controlID is given
                                // the ykwifi connect type, this device's MAC and the SW wifi
                                // version. The change is saved, synced, broadcast, and the screen
                                // closes.
                                if (isSwitchDevice) {
                                    BusinessRemoteControl businessRemoteControl = new BusinessRemoteControl(getApplicationContext());
                                    RemoteControl usedRemoteControl = businessRemoteControl.getRemoteControl(controlID);
                                    if (usedRemoteControl != null) {
                                        usedRemoteControl.setConnType("ykwifi");
                                        YkDevice ykDevice1 = item.getYkDevice();
                                        if (ykDevice1 != null && !TextUtils.isEmpty(ykDevice1.getMac())) {
                                            usedRemoteControl.setDeviceAddr(ykDevice1.getMac());
                                        }
                                        usedRemoteControl.setWifi_version(Contants.DEVICE_TYPE_YK_SW);
                                        businessRemoteControl.updateRemoteControlByID(usedRemoteControl);
                                        CalvirioDeviceData.sycDevice(DeviceListActivity.this, usedRemoteControl);
                                    }
                                    notifyConStatus();
                                    finish();
                                    break;
                                }
                                if (getIntent() != null && !TextUtils.isEmpty(getIntent().getStringExtra("from"))) {
                                    Intent intent1 = new Intent(DeviceListActivity.this, SceneActivity.class);
                                    intent1.putExtra("did", item.getDid());
                                    setResult(100, intent1);
                                    finish();
                                    return;
                                }
                                // Contants.DID is set only when a did exists. The action is
                                // ACTION_YK, and it becomes ACTION_SP when the device name is
                                // exactly YKK-1011-SW.
                                YkDevice ykDevice1 = item.getYkDevice();
                                if (ykDevice1 != null && !TextUtils.isEmpty(ykDevice1.getDid())) {
                                    Contants.DID = ykDevice1.getDid();
                                }
                                setWifiDevicesIntent(item, intent);
                                Contants.M_DRIVER_TYPE = 6;
                                Contants.VE = Contants.DEVICE_TYPE_YK_SW;
                                intent.putExtra("isRf", "1".equals(ykDevice1.getRf()));
                                intent.putExtra("is433", true);
                                intent.setAction(ACTION_YK);
                                if ("YKK-1011-SW".equals(ykDevice1.getName())) {
                                    intent.setAction(ACTION_SP);
                                }
                                break;
                            }
                            case 97:
                                if (isDeviceInfo) {
                                    toDeviceInfo(item);
                                    break;
                                }
                                if (isSwitchDevice) {
                                    // A remote opened with the isRf extra cannot be moved to a
                                    // type-97 device: the tap shows a toast and returns. The
                                    // type-98 branch below has no such check.
                                    if (getIntent() != null && getIntent().getBooleanExtra("isRf", false)) {
                                        Toast.makeText(DeviceListActivity.this, R.string.can_not_change_device, Toast.LENGTH_LONG).show();
                                        return;
                                    }
                                    BusinessRemoteControl businessRemoteControl = new BusinessRemoteControl(getApplicationContext());
                                    RemoteControl usedRemoteControl = businessRemoteControl.getRemoteControl(controlID);
                                    if (usedRemoteControl != null) {
                                        usedRemoteControl.setConnType("wifi");
                                        GizWifiDevice gizWifiDevice = item.getWifiDevice();
                                        if (gizWifiDevice != null && !TextUtils.isEmpty(gizWifiDevice.getMacAddress())) {
                                            usedRemoteControl.setDeviceAddr(gizWifiDevice.getMacAddress());
                                        }
                                        usedRemoteControl.setWifi_version(Contants.DEVICE_TYPE_APPLE_V1);
                                        businessRemoteControl.updateRemoteControlByID(usedRemoteControl);
                                        CalvirioDeviceData.sycDevice(DeviceListActivity.this, usedRemoteControl);
                                    }
                                    notifyConStatus();
                                    finish();
                                    break;
                                }
                                setWifiDevicesIntent(item, intent);
                                Contants.VE = Contants.DEVICE_TYPE_APPLE_V1;
                                Contants.M_DRIVER_TYPE = 3;
                                break;
                            case 98:
                                if (isDeviceInfo) {
                                    toDeviceInfo(item);
                                    break;
                                }
                                if (isSwitchDevice) {
                                    BusinessRemoteControl businessRemoteControl = new BusinessRemoteControl(getApplicationContext());
                                    RemoteControl usedRemoteControl = businessRemoteControl.getRemoteControl(controlID);
                                    if (usedRemoteControl != null) {
                                        usedRemoteControl.setConnType("wifi");
                                        GizWifiDevice gizWifiDevice = item.getWifiDevice();
                                        if (gizWifiDevice != null && !TextUtils.isEmpty(gizWifiDevice.getMacAddress())) {
                                            usedRemoteControl.setDeviceAddr(gizWifiDevice.getMacAddress());
                                        }
                                        usedRemoteControl.setWifi_version(Contants.DEVICE_TYPE_APPLE_V2);
                                        businessRemoteControl.updateRemoteControlByID(usedRemoteControl);
                                        CalvirioDeviceData.sycDevice(DeviceListActivity.this, usedRemoteControl);
                                    }
                                    notifyConStatus();
                                    finish();
                                    break;
                                }
                                setWifiDevicesIntent(item, intent);
                                // Type 98 always opens setup with isRf true. Type 97 passes no
                                // isRf extra.
                                intent.putExtra("isRf", true);
                                Contants.VE = Contants.DEVICE_TYPE_APPLE_V2;
                                Contants.M_DRIVER_TYPE = 3;

                                break;
                            case 100:
                                // Info mode returns here instead of breaking. Either way no intent
                                // is started, since none has an action yet.
                                if (isDeviceInfo) {
                                    toDeviceInfo(item);
                                    return;
                                }
                                if (isSwitchDevice) {
                                    BusinessRemoteControl businessRemoteControl = new BusinessRemoteControl(getApplicationContext());
                                    RemoteControl usedRemoteControl = businessRemoteControl.getRemoteControl(controlID);
                                    if (usedRemoteControl != null) {
                                        usedRemoteControl.setConnType("ykwifi");
                                        YkDevice ykDevice1 = item.getYkDevice();
                                        if (ykDevice1 != null && !TextUtils.isEmpty(ykDevice1.getMac())) {
                                            usedRemoteControl.setDeviceAddr(ykDevice1.getMac());
                                        }
                                        // For this type the address can come from a CmdResultData
                                        // device as well as a YkDevice. When both are present, the
                                        // CmdResultData MAC is written last and wins.
                                        if (item.getDevice() != null && item.getDevice() instanceof CmdResultData) {
                                            CmdResultData cmdResultData = (CmdResultData) item.getDevice();
                                            if (cmdResultData != null && !TextUtils.isEmpty(cmdResultData.getMac())) {
                                                usedRemoteControl.setDeviceAddr(cmdResultData.getMac());
                                            }
                                        }
                                        usedRemoteControl.setWifi_version(Contants.DEVICE_TYPE_YK_AIR);
                                        businessRemoteControl.updateRemoteControlByID(usedRemoteControl);
                                        CalvirioDeviceData.sycDevice(DeviceListActivity.this, usedRemoteControl);
                                    }
                                    notifyConStatus();
                                    finish();
                                    return;
                                }
                                Contants.M_DRIVER_TYPE = 6;
                                // Air type: the MAC is stored in both global holders, and setup
                                // opens SelectFnameActivity directly with device type 7. The
                                // stored address is written only when it is longer than 5
                                // characters.
                                Contants.MAC = item.getAddress();
                                CtrlContants.C_MAC = item.getAddress();
                                intent.setClass(DeviceListActivity.this, SelectFnameActivity.class);
                                intent.putExtra("driverType", 6);
                                intent.putExtra("isBig", true);
                                YKanDataUtils.setKeyValue(DeviceListActivity.this, "device_connect_type", "ykwifi");
                                if (!TextUtils.isEmpty(item.getAddress()) && item.getAddress().length() > 5) {
                                    YKanDataUtils.setKeyValue(DeviceListActivity.this, "conn_device_addr",
                                            item.getAddress());
                                }
                                intent.putExtra("device_type", "7");
                                Contants.VE = Contants.DEVICE_TYPE_YK_AIR;
                                YKanDataUtils.setKeyValue(DeviceListActivity.this, "device_type", "7");
                                YKanDataUtils.setKeyValue(DeviceListActivity.this, "device_type_name", getString(R.string.air));
                                intent.setAction(ACTION_YK);

                                break;
                            case 101:
                            case 102:
                            case 103: {
                                // QR flow: the QrRcCode extra is split into fields and combined
                                // with this device's MAC and did. The request runs on a worker
                                // thread while a loading dialog shows, and the tap returns without
                                // starting an intent.
                                if (getIntent() != null && !TextUtils.isEmpty(getIntent().getStringExtra("QrRcCode"))) {
                                    final QrRcCode code = new QrRcCode();
                                    HashMap<String, String> map = UiUtility.splitRcCode(getIntent().getStringExtra("QrRcCode"));
                                    code.setDevice_id(map.get("deviceId"));
                                    code.setBid(map.get("bid"));
                                    code.setProtocol(map.get("protocol"));
                                    code.setNum(map.get("num"));
                                    code.setIr_device_id(item.getYkDevice().getMac());
                                    code.setMac(item.getYkDevice().getMac());
                                    code.setDid(item.getYkDevice().getDid());
                                    code.setProduceType(item.getType());
                                    code.setIr_device_type("11");
                                    if (!TextUtils.isEmpty(map.get("tid"))) {
                                        code.setTid(map.get("tid"));
                                    }
                                    if (dialogUtils == null) {
                                        dialogUtils = new ProgressDialogUtils(DeviceListActivity.this);
                                        dialogUtils.setMessage(getString(R.string.loading));
                                    }
                                    dialogUtils.showDlg();
                                    new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // On ret_code 1 with at least one rid, type 103 jumps
                                            // straight to opening the control screen (message 0),
                                            // while 101 and 102 start downloading rids through
                                            // message 1. A failed reply with a non-zero code shows
                                            // the error. A success with no rids does nothing
                                            // further.
                                            qrRcResult = ykanCtrl.qrRemoteDevice(code);
                                            dismiss();
                                            if (qrRcResult != null) {
                                                runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        if (qrRcResult.getRet_code() == 1) {
                                                            if (qrRcResult.getData().getRids().size() > 0) {
                                                                qrRcResult.setMac(item.getYkDevice().getMac());
                                                                qrRcResult.setDid(item.getYkDevice().getDid());
                                                                if (progressDialog == null) {
                                                                    progressDialog = UiUtility.createWhiteBackGroundLoadingDialog(DeviceListActivity.this, getString(R.string.download_to_big));
                                                                }
                                                                if (item.getType() == 103) {
                                                                    qrHandler.sendEmptyMessage(0);
                                                                } else {
                                                                    qrHandler.sendEmptyMessage(1);
                                                                }
                                                            }
                                                        } else if (qrRcResult.getCode() != 0) {
                                                            DialogUtil.createDefDlg(DeviceListActivity.this, "创建失败：" + qrRcResult.getError());
                                                        }
                                                    }
                                                });
                                            }
                                        }
                                    }).start();
                                    return;
                                }
                                // Outside the QR flow the order is: scene result first, then info
                                // mode, then switch mode, then normal setup. A scene caller
                                // therefore gets the did even in info mode.
                                if (getIntent() != null && !TextUtils.isEmpty(getIntent().getStringExtra("from"))) {
                                    Intent intent1 = new Intent(DeviceListActivity.this, SceneActivity.class);
                                    intent1.putExtra("did", item.getDid());
                                    setResult(100, intent1);
                                    finish();
                                    return;
                                }
                                if (isDeviceInfo) {
                                    toDeviceInfo(item);
                                    break;
                                }
                                if (isSwitchDevice) {
                                    BusinessRemoteControl businessRemoteControl = new BusinessRemoteControl(getApplicationContext());
                                    RemoteControl usedRemoteControl = businessRemoteControl.getRemoteControl(controlID);
                                    if (usedRemoteControl != null) {
                                        usedRemoteControl.setConnType("ykwifi");
                                        YkDevice ykDevice1 = item.getYkDevice();
                                        if (ykDevice1 != null && !TextUtils.isEmpty(ykDevice1.getMac())) {
                                            usedRemoteControl.setDeviceAddr(ykDevice1.getMac());
                                        }
                                        usedRemoteControl.setWifi_version(Contants.DEVICE_TYPE_YK_APPLE_V1);
                                        businessRemoteControl.updateRemoteControlByID(usedRemoteControl);
                                        CalvirioDeviceData.sycDevice(DeviceListActivity.this, usedRemoteControl);
                                    }
                                    notifyConStatus();
                                    finish();
                                    break;
                                }
                                YkDevice ykDevice1 = item.getYkDevice();
                                if (ykDevice1 != null && !TextUtils.isEmpty(ykDevice1.getDid())) {
                                    Contants.DID = ykDevice1.getDid();
                                    // For an RF device with no receiveMode stored in Hawk under
                                    // receiveMode plus the MAC, deviceInfo is requested, and the
                                    // device's reply fills that setting.
                                    String mode = (String) Hawk.get("receiveMode" + ykDevice1.getMac());
                                    if (TextUtils.isEmpty(mode) && "1".equals(ykDevice1.getRf())) {
                                        Calvirio.instance().deviceInfo(ykDevice1.getMac(), ykDevice1.getDid());
                                    }
                                }

                                setWifiDevicesIntent(item, intent);

                                Contants.M_DRIVER_TYPE = 6;
                                Contants.VE = Contants.DEVICE_TYPE_YK_APPLE_V1;
                                intent.putExtra("isRf", "1".equals(ykDevice1.getRf()));
                                intent.putExtra("is433", true);
                                intent.putExtra("isBig", item.getType() == 102);
                                intent.setAction(ACTION_YK);
                                if ("YKK-1011-SW".equals(ykDevice1.getName())) {
                                    intent.setAction(ACTION_SP);
                                }
                                // Type 102 does not start at once: checkBigCtrlList first compares
                                // the remotes stored on the device with local ones and starts the
                                // intent later, so the tap returns here.
                                if (item.getType() == 102) {
                                    checkBigCtrlList(ykDevice1, intent);
                                    return;
                                }


                                break;
                            }
                            case 104:
                                if (isDeviceInfo) {
                                    toDeviceInfo(item);
                                    break;
                                }
                                Contants.MAC = item.getAddress();
                                // If a remote already exists for this MAC, the screen just closes.
                                // Otherwise the socket remote is created on a worker thread, and
                                // the screen then closes.
                                if (RemoteControlUtil.findCtrlByMac(DeviceListActivity.this, Contants.MAC)) {
                                    finish();
                                    break;
                                }
                                if (progressDialog == null) {
                                    progressDialog = UiUtility.createWhiteBackGroundLoadingDialog(DeviceListActivity.this, getString(R.string.create_device));
                                }
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        RemoteControlUtil.createYkSocketRemoteControl(DeviceListActivity.this);
                                        dismiss();
                                        finish();
                                    }
                                }).start();
                                break;
                            case 105:
                                if (isDeviceInfo) {
                                    toDeviceInfo(item);
                                    break;
                                }
                                Contants.MAC = item.getAddress();
                                if (RemoteControlUtil.findCtrlByMac(DeviceListActivity.this, Contants.MAC)) {
                                    finish();
                                    break;
                                }
                                if (progressDialog == null) {
                                    progressDialog = UiUtility.createWhiteBackGroundLoadingDialog(DeviceListActivity.this, getString(R.string.create_device));
                                }
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        RemoteControlUtil.createYkPowerStripRemoteControl(DeviceListActivity.this);
                                        dismiss();
                                        finish();
                                    }
                                }).start();
                                break;
                        }
                        // Only cases that filled the intent and set an action reach startActivity.
                        // Cases that break after a dialog, info screen or finish leave the action
                        // empty.
                        if (!TextUtils.isEmpty(intent.getAction())) {
                            startActivity(intent);
                        }
                    }
                });
            }
        };
        gv.setAdapter(adapter);
        // Sorting right after attaching the adapter means the first draw already uses the sortList
        // order.
        sortList();
    }

    /**
     * 二维码创建遥控器
     */
    private void createQrRemote() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Same as the QR branch of the tap handler, but from the qrRcCode field after a
                // MpeBindResult message, with MAC, did and type taken from that code. Type 103
                // again skips the rid download.
                qrRcResult = ykanCtrl.qrRemoteDevice(qrRcCode);
                dismiss();
                if (qrRcResult != null) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (qrRcResult.getRet_code() == 1) {
                                if (qrRcResult.getData().getRids().size() > 0) {
                                    qrRcResult.setMac(qrRcCode.getMac());
                                    qrRcResult.setDid(qrRcCode.getDid());
                                    if (progressDialog == null) {
                                        progressDialog = UiUtility.createWhiteBackGroundLoadingDialog(DeviceListActivity.this, getString(R.string.download_to_big));
                                    }
                                    if (qrRcCode.getProduceType() == 103) {
                                        qrHandler.sendEmptyMessage(0);
                                    } else {
                                        qrHandler.sendEmptyMessage(1);
                                    }

                                }
                            } else if (qrRcResult.getCode() != 0) {
                                DialogUtil.createDefDlg(DeviceListActivity.this, "创建失败：" + qrRcResult.getError());
                            }
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * 下载遥控器编码
     *
     * @param rid
     * @param tid
     */
    protected void bigAppleDownloadCode(String rid, String tid) {
        // The target is looked up by the MAC saved in qrRcResult. If WANManager does not know it,
        // nothing is published and no DownloadCode reply arrives to move the chain on.
        YkDevice ykDevice = WANManager.instanceWANManager().getWanDevicesByMac(qrRcResult.getMac());
        if (ykDevice != null) {
            BigAppleTreaty bigAppleTreaty = new BigAppleTreaty();
            bigAppleTreaty.setRid(rid);
            bigAppleTreaty.setType(tid);
            WANManager.instanceWANManager().publishMessage("down/" + ykDevice.getDid(), bigAppleTreaty.getDownloadCode());
        }
    }

    /**
     * 查询设备上的遥控器列表
     *
     * @param ykDevice
     * @param intent
     */
    private void checkBigCtrlList(YkDevice ykDevice, Intent intent) {
        // Saved for handler and the AppleCtrlList reply, which finish this step after the method
        // returns.
        cmDevice = ykDevice;
        cmIntent = intent;
        // Asks the device for its stored remote list. The reply comes to onReceiveMsg as
        // AppleCtrlList.
        Calvirio.instance().ctrlList(ykDevice.getMac(), ykDevice.getDid(), "01", 15);
        if (dialogUtils == null) {
            dialogUtils = new ProgressDialogUtils(DeviceListActivity.this);
            dialogUtils.setMessage(getString(R.string.loading));
        }
        // If no reply arrives before the dialog timeout, message 0 opens the saved intent anyway,
        // so setup goes on without the cleanup.
        dialogUtils.showDlg(10, new ProgressDialogUtils.OnShowTimeoutListener() {
            @Override
            public void onTimeOut() {
                if (!isFinishing() && dialogUtils != null) {
                    dialogUtils.dismissDlg();
                    handler.sendEmptyMessage(0);
                }
            }
        });

    }

    /**
     * 设置设备名
     *
     * @param tv
     * @param name
     * @param ykDevice
     * @param version
     */
    private void setName(final TextView tv, final String name, final YkDevice ykDevice, final int version) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The loading dialog is created once and reused. On reuse its img view's animation
                // is restarted before showing. It is shown on the UI thread because callers may be
                // on other threads.
                if (progressDialog == null) {
                    progressDialog = UiUtility.createWhiteBackGroundLoadingDialog(DeviceListActivity.this, getString(R.string.updating));
                } else {
                    ImageView imageView = ((ImageView) progressDialog.findViewById(R.id.img));
                    if (imageView != null) {
                        imageView.startAnimation(AnimationUtils.loadAnimation(DeviceListActivity.this, ResourceManager.getIdByName(DeviceListActivity.this, ResourceManager.anim, "yk_ctrl_loading_animation")));
                    }
                }
                progressDialog.show();
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // The alias is saved through ykanCtrl on a worker thread. Only a ret_code
                        // of 1 updates the cell text, the in-memory alias and the stored row for
                        // the device id. Any other reply or null shows a failure toast.
                        BaseTResult baseTResult = ykanCtrl.userDevicesEdit(ykDevice.getMac(), name);
                        if (baseTResult != null && baseTResult.getRet_code() == 1) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    tv.setText(name);
                                }
                            });

                            ykDevice.setAlias(name);
                            ykDevice.update(ykDevice.getId());
                            dismiss();
                        } else {
                            dismiss();
                            DeviceListActivity.this.toast(R.string.app_update_name_failed);
                        }
                    }
                }).start();
            }
        });

    }

    /**
     * 页面dismiss
     */
    private void dismiss() {
        // Posts to the UI thread, so worker threads can call it. It does nothing when the dialog
        // was never created or is already hidden.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });
    }

    /**
     * GizWifi devices go in as a Parcelable under p and YK devices as a Serializable under s.
     * Request code 1 brings the result back to onActivityResult.
     */
    private void toDeviceInfo(Produce produce) {
        Intent intent = new Intent(DeviceListActivity.this, DeviceInfoActivity.class);
        Bundle bundle = new Bundle();
        if (produce.getDevice() instanceof GizWifiDevice) {
            bundle.putParcelable("p", (GizWifiDevice) produce.getDevice());
        } else if (produce.getDevice() instanceof YkDevice) {
            bundle.putSerializable("s", (YkDevice) produce.getDevice());
        }
        intent.putExtras(bundle);
        startActivityForResult(intent, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 3 with a device extra means that YK device should leave the grid. The
        // request code is not checked, so any screen returning this result has the same effect.
        if (resultCode == 3 && data != null && data.getSerializableExtra("device") != null) {
            Produce produce = ((YkDevice) data.getSerializableExtra("device")).transToProduce();
            if (wifiDevices.contains(produce)) {
                wifiDevices.remove(produce);
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 向其他页面发送连接成功广播
     */
    private void notifyConStatus() {
        // Tells listening screens that the connection changed, with connStatus 1 and checked true,
        // after switch mode has rebound a remote.
        Intent intent = new Intent("com.pelvilix.live.wifi_connect_state");
        intent.putExtra("connStatus", 1);
        intent.putExtra("checked", true);
        sendBroadcast(intent);
    }

    /**
     * Binds and subscribes only when needed, so calling it again for a device already set up does
     * nothing. Null is ignored.
     */
    private void bindDevice(GizWifiDevice gizWifiDevice) {
        if (gizWifiDevice != null) {
            if (!gizWifiDevice.isBind()) {
                WifiConfigManager.instanceWifiConfigManager().bindDevice(gizWifiDevice);
            }
            if (!gizWifiDevice.isSubscribed()) {
                WifiDeviceUtils.setSubscribe(this, gizWifiDevice, true);
            }
        }
    }

    /**
     * If Bluetooth is on and a BLE device is already connected, it only fills the intent and the
     * tap handler starts it. Otherwise it scans and connects, and the callback then starts the
     * intent itself, because the tap handler has long returned.
     */
    private void doBle(final Intent intent) {
        if (YKBleManager.isEnable()) {
            YKBleManager.instanceBleManager();
            if (YKBleManager.getCurBle() != null) {
                toBle(intent);
            } else {
                progressDialog = UiUtility.createWhiteBackGroundLoadingDialog(DeviceListActivity.this, getString(R.string.scanning_ble));
                progressDialog.show();
                // The callback dismisses the scanning dialog when the connection state changes.
                // Only an existing current BLE device leads to setup; otherwise an offline toast
                // is shown. A scan ending with no devices also closes the dialog.
                YKBleManager.instanceBleManager().setScanBleCallBack(new ScanBleCallBack() {
                    @Override
                    public void onConnectStatus(boolean status, int code) {
                        if (!isFinishing()) {
                            progressDialog.dismiss();
                            YKBleManager.instanceBleManager();
                            if (YKBleManager.getCurBle() != null) {
                                toBle(intent);
                                startActivity(intent);
                            } else {
                                Toast.makeText(getApplicationContext(), R.string.ble_off_line,
                                        Toast.LENGTH_SHORT).show();
                            }
                        }

                    }

                    @Override
                    public void onScanFinish(List<Device> deviceList) {
                        if (deviceList == null || deviceList.size() == 0) {
                            progressDialog.dismiss();
                            Toast.makeText(getApplicationContext(),
                                    R.string.GIZ_OPENAPI_DEVICE_NOT_FOUND, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                // Saved BLE MACs from the database are tried directly before the scan starts, so a
                // known device can connect without being found again.
                List<BleInfo> foundBles = DataSupport.findAll(BleInfo.class);
                for (BleInfo ble : foundBles) {
                    YKBleManager.instanceBleManager().connect(ble.getMac());
                }
                YKBleManager.instanceBleManager(getApplication());
                YKBleManager.startBleScan();
            }
        } else {
            // Bluetooth off: the dialog offers to open the system Bluetooth settings. Nothing is
            // retried afterwards; the user taps the entry again.
            DialogUtil.createDefDlg(this, "", getResources().getString(R.string.please_open_blue), new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    startActivity(new Intent(Settings.ACTION_BLUETOOTH_SETTINGS));
                }
            }, false);
        }
    }

    /**
     * Fills the intent for BLE setup: driver 4, ACTION_BLE, the btfour flag and the stored connect
     * keys that later screens read.
     */
    private void toBle(Intent intent) {
        YKanDataUtils.setKeyValue(this, "device_connect_type", "btfour");
        intent.setClass(this, SelectDeviceTypeActivity.class);
        intent.putExtra("btfour", true);
        intent.setAction(ACTION_BLE);
        intent.putExtra("driverType", 4);
        YKanDataUtils.setKeyValue(DeviceListActivity.this, "conn_device_addr_BLE",
                "ble");
        YKanDataUtils.setKeyValue(DeviceListActivity.this, "device_connect_type", "btfour");
        YKanDataUtils.setKeyValue(DeviceListActivity.this, "device_code", "3");
    }

    private void setWifiDevicesIntent(Produce item, Intent intent) {
        // Stores the MAC globally and gives the intent ACTION_APPLE1 by default. Callers that need
        // another action set it after this call.
        Contants.MAC = item.getAddress();
        CtrlContants.C_MAC = item.getAddress();
        intent.setAction(ACTION_APPLE1);
        intent.setClass(this, SelectDeviceTypeActivity.class);
        // Driver 3 and the wifi connect type are used for GizWifi devices; driver 6 and ykwifi for
        // YK or CmdResultData devices. Other device objects get no driver extra.
        if (item.getDevice() != null && item.getDevice() instanceof GizWifiDevice) {
            intent.putExtra("driverType", 3);
            YKanDataUtils.setKeyValue(DeviceListActivity.this, "device_connect_type", "wifi");
            YKanDataUtils.setKeyValue(DeviceListActivity.this, "device_code", "3");
        } else if (item.getDevice() != null && (item.getDevice() instanceof YkDevice || item.getDevice() instanceof CmdResultData)) {
            intent.putExtra("driverType", 6);
            YKanDataUtils.setKeyValue(DeviceListActivity.this, "device_connect_type", "ykwifi");
            YKanDataUtils.setKeyValue(DeviceListActivity.this, "device_code", "3");
        }
        // An address of 5 characters or fewer is not stored, so the conn_device_addr value from an
        // earlier device stays.
        if (!TextUtils.isEmpty(item.getAddress()) && item.getAddress().length() > 5) {
            YKanDataUtils.setKeyValue(DeviceListActivity.this, "conn_device_addr", item.getAddress());
        }
    }

    private void addNormalDevices() {
        // The fixed entries use their type number as name and carry no device, so the adapter's
        // type switch alone decides how they are drawn and what a tap does.
        wifiDevices.add(new Produce("67", 67));//蓝牙
        wifiDevices.add(new Produce("68", 68));//线控2
        wifiDevices.add(new Produce("69", 69));//线控1
        if (isInnerIr) {
            wifiDevices.add(new Produce("70", 70));//机型自带红外
        }
    }

    /**
     * Sorts a copy, then refills wifiDevices in place and redraws.
     */
    private void sortList() {
        List<Produce> list = new ArrayList<>();
        list.addAll(wifiDevices);
        Collections.sort(list, new Comparator<Produce>() {
            @Override
            public int compare(Produce ykDevice, Produce t1) {
                if (ykDevice != null && t1 != null) {
                    // The main key is the type, high first: comparing 67 with 97 returns 30, so
                    // the 97 entry comes first.
                    if (t1.getType() != ykDevice.getType()) {
                        return t1.getType() - ykDevice.getType();
                    } else {
                        // When isSortByName is set, equal types order by name: YK device names in
                        // reverse order, and GizWifi alias or product name in normal order.
                        if (Contants.isSortByName) {
                            if (ykDevice.getYkDevice() != null && t1.getYkDevice() != null) {
                                String name1 = ykDevice.getYkDevice().getName();
                                String name2 = t1.getYkDevice().getName();
                                if (!TextUtils.isEmpty(name1) && !TextUtils.isEmpty(name2)) {
                                    return -name1.compareTo(name2);
                                }
                            }
                            if (ykDevice.getWifiDevice() != null && t1.getWifiDevice() != null) {
                                String name1 = ykDevice.getWifiDevice().getAlias();
                                if (TextUtils.isEmpty(name1)) {
                                    name1 = ykDevice.getWifiDevice().getProductName();
                                }
                                String name2 = t1.getWifiDevice().getAlias();
                                if (TextUtils.isEmpty(name2)) {
                                    name2 = t1.getWifiDevice().getProductName();
                                }
                                if (!TextUtils.isEmpty(name1) && !TextUtils.isEmpty(name2)) {
                                    return name1.compareTo(name2);
                                }
                            }
                        }
                        // After that, sType decides in reverse order, then the address in reverse
                        // order. When any of these values is empty, the method falls through to
                        // the type difference, which is 0 here.
                        if (!TextUtils.isEmpty(t1.getsType()) && !TextUtils.isEmpty(ykDevice.getsType())) {
                            if (!t1.getsType().equals(ykDevice.getsType())) {
                                return t1.getsType().compareTo(ykDevice.getsType());
                            } else {
                                if (!TextUtils.isEmpty(t1.getAddress()) && !TextUtils.isEmpty(ykDevice.getAddress())) {
                                    return t1.getAddress().compareTo(ykDevice.getAddress());
                                }
                            }
                        } else if (!TextUtils.isEmpty(t1.getAddress()) && !TextUtils.isEmpty(ykDevice.getAddress())) {
                            return t1.getAddress().compareTo(ykDevice.getAddress());
                        }
                    }
                    return t1.getType() - ykDevice.getType();
                }
                return 0;
            }
        });
        wifiDevices.clear();
        wifiDevices.addAll(list);
        adapter.notifyDataSetChanged();
    }

    /**
     * Registers the GizWifi list callback in every mode, including switch mode, where initListener
     * skipped it. It does not start a load itself.
     */
    private void initData() {
        wifiManger = WifiConfigManager.instanceWifiConfigManager();
        if (wifiManger != null) {
            wifiManger.setLoadDeviceListCallBack(new WifiConfigManager.LoadDeviceCallBack() {
                @Override
                public void loadCallBack(GizWifiErrorCode result, List<GizWifiDevice> deviceList) {
                    try {
                        listCallBack(deviceList);
                    } catch (Exception e) {

                    }
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isRunning = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registering here and removing in onPause keeps SDK messages away from a screen that is
        // not in front.
        Calvirio.instance().addSdkListener(this);
        if (Contants.IS_MR) {
            hideNavigationBar(this, findViewById(R.id.rl_device_list));
        }
        isRunning = true;
        // Each return to the screen reloads the YK device list.
        setRefreshing(true);
    }

    @Override
    protected void onPause() {
        isNeedRefresh = true;
        Calvirio.instance().removeSdkListener(this);
        super.onPause();
    }

    /**
     * Online or controlled devices get 95, 98 or 97, and other states get 48, 51 or 50, in the
     * same product-key order: PRODUCT_KEY_V6, then VERSION_2_PK, then any other. sType is always
     * Giz.
     */
    private void setAppleType(GizWifiDevice gizWifiDevice, Produce produce) {
        if (produce != null && gizWifiDevice != null) {
            if (gizWifiDevice.getNetStatus() == GizWifiDeviceNetStatus.GizDeviceOnline || gizWifiDevice.getNetStatus() == GizWifiDeviceNetStatus.GizDeviceControlled) {
                if (PRODUCT_KEY_V6.equals(gizWifiDevice.getProductKey())) {
                    produce.setType(95);
                } else if (Contants.VERSION_2_PK.equals(gizWifiDevice.getProductKey())) {
                    produce.setType(98);
                } else {
                    produce.setType(97);
                }
            } else {
                if (PRODUCT_KEY_V6.equals(gizWifiDevice.getProductKey())) {
                    produce.setType(48);
                } else if (Contants.VERSION_2_PK.equals(gizWifiDevice.getProductKey())) {
                    produce.setType(51);
                } else {
                    produce.setType(50);
                }
            }
            produce.setsType("Giz");
        }
    }

    @Override
    public void loadCallBack(GizWifiErrorCode result, List<GizWifiDevice> deviceList) {
        listCallBack(deviceList);
    }

    /**
     * Rebuilds the GizWifi part of the grid from a fresh device list. It does nothing while
     * finishing, and changes the list only when both the new list and wifiDevices are non-empty.
     */
    private void listCallBack(List<GizWifiDevice> deviceList) {
        if (isFinishing()) {
            return;
        }
        if (!Utility.isEmpty(progressDialog)) {
            progressDialog.dismiss();
        }
        Logger.e(TAG, "loadCallBack！！！");
        // All old GizWifi entries are removed first, so a device no longer reported disappears and
        // others are not listed twice.
        if (!Utility.isEmpty(deviceList) && !Utility.isEmpty(wifiDevices)) {
            for (Iterator<Produce> iterator = wifiDevices.iterator(); iterator.hasNext(); ) {
                Produce item = iterator.next();
                if (item.getDevice() != null && item.getDevice() instanceof GizWifiDevice) {
                    iterator.remove();
                }
            }
            if (deviceList != null && deviceList.size() > 0) {
                for (int i = 0; i < deviceList.size(); i++) {
                    GizWifiDevice gizWifiDevice = deviceList.get(i);
                    bindDevice(gizWifiDevice);

                    Produce produce = new Produce();
                    produce.setAddress(gizWifiDevice.getMacAddress());
                    produce.setDid(gizWifiDevice.getDid());
                    setAppleType(gizWifiDevice, produce);
                    produce.setDevice(gizWifiDevice);
                    // With gizVersion set, a device is kept only when its product key matches that
                    // version. Example: DEVICE_TYPE_APPLE_V2 keeps PRODUCT_KEY_V5 devices only.
                    // With 0, every device is kept.
                    if (gizVersion != 0) {
                        if (gizVersion == Contants.DEVICE_TYPE_SUPER_SWITCH && PRODUCT_KEY_V6.equals(gizWifiDevice.getProductKey())) {

                            wifiDevices.add(produce);
                        }
                        if (gizVersion == Contants.DEVICE_TYPE_APPLE_V1 && PRODUCT_KEY_V3.equals(gizWifiDevice.getProductKey())) {

                            wifiDevices.add(produce);
                        }
                        if (gizVersion == Contants.DEVICE_TYPE_APPLE_V2 && PRODUCT_KEY_V5.equals(gizWifiDevice.getProductKey())) {
                            wifiDevices.add(produce);
                        }
                    } else {
                        wifiDevices.add(produce);
                    }

                }
            }
            sortList();
            // sortList has already redrawn. The extra notify is posted to the UI thread for when
            // the callback arrives on another thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    adapter.notifyDataSetChanged();
                }
            });

        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back) {
            onBackPressed();
        }
    }

    @Override
    public void onReceiveMsg(MsgType msgType, YkMessage message) {
        switch (msgType) {
            case DownloadCode:
                DeviceResult deviceResult = (DeviceResult) message.getData();
                // A download reply counts only for the device of the running QR chain. Code 03
                // moves to the next rid; any other code leaves the chain waiting.
                if (deviceResult != null && qrRcResult != null && !TextUtils.isEmpty(qrRcResult.getMac()) && qrRcResult.getMac().equals(deviceResult.getMac())) {
                    if ("03".equals(deviceResult.getCode())) {
                        qrRcResult.setPosition(qrRcResult.getPosition() + 1);
                        qrHandler.sendEmptyMessage(1);
                    }
                }
                break;
            case AppleCtrlList:
                if (isFinishing()) {
                    return;
                }
                // Collects distinct remote ids from the device's list, using the first field of
                // each row. Rows that are null or shorter than 4 fields are skipped.
                ctrlStatusList = new ArrayList<>();
                BigAppleCtrlList controlStatus = (BigAppleCtrlList) message.getData();
                if (controlStatus.getData() != null && controlStatus.getData().length > 0) {
                    for (int i = 0; i < controlStatus.getData().length; i++) {
                        Object[] entry = controlStatus.getData()[i];
                        if (null == entry || entry.length < 4) {
                            continue;
                        }
                        String serverIdStatus = (String) entry[0];
                        if (!ctrlStatusList.contains(serverIdStatus)) {
                            ctrlStatusList.add(serverIdStatus);
                        }
                    }
                }
                if (cmIntent != null) {
                    // An empty device list needs no cleanup, so the saved intent starts at once.
                    if (ctrlStatusList.size() == 0) {
                        dismiss();
                        startActivity(cmIntent);
                    } else {
                        // Ids stored on the device but unknown to every local RemoteControl are
                        // deleted one by one through handler message 1.
                        List<RemoteControl> remoteControlList = new BusinessRemoteControl(this).getRemoteControlList(null);
                        Set<String> temp = new HashSet<>();
                        for (RemoteControl control : remoteControlList) {
                            temp.add(control.getServerId());
                        }
                        int delay = 0;
                        for (String ids : ctrlStatusList) {
                            if (!temp.contains(ids)) {
                                Message message1 = handler.obtainMessage();
                                message1.what = 1;
                                message1.obj = ids;
                                // Deletes are spaced 300 ms apart, and the intent starts after the
                                // last one. Example: three unknown ids are sent at 0, 300 and 600
                                // ms, and message 0 at 900 ms.
                                handler.sendMessageDelayed(message1, delay * 300);
                                delay++;
                            }
                        }
                        Message message1 = handler.obtainMessage();
                        message1.what = 0;
                        handler.sendMessageDelayed(message1, delay * 300);
                    }
                }
                if (dialogUtils != null) {
                    dialogUtils.dismissDlg();
                }
                break;
            // Any device change from the SDK triggers the same reload as pull-to-refresh.
            case DeviceChanged:
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setRefreshing(true);
                    }
                });
                break;
            case MpeBindResult:
                MpeBindResult mpeBindResult = (MpeBindResult) message.getData();
                // The bound device's MAC becomes the device id of the pending QR code, and the
                // remote is then created through createQrRemote.
                qrRcCode.setDevice_id(mpeBindResult.getMac());
                createQrRemote();
                break;
            case DeviceOnline:
                // A device that comes online is stored and its grid entry is replaced. It is added
                // back only when it has a did.
                if (message != null && message.getData() != null && message.getData() instanceof YkDevice) {
                    YkDevice ykDevice = (YkDevice) message.getData();
                    Calvirio.instance().inputYkDeviceToDB(ykDevice, false);
                    Produce produce = ykDevice.transToProduce();
                    if (wifiDevices.contains(produce)) {
                        wifiDevices.remove(produce);
                    }
                    if (!TextUtils.isEmpty(ykDevice.getDid())) {
                        wifiDevices.add(produce);
                        notifyList();
                    }
                }
                break;
            case DeviceOffline:
                if (message != null && message.getData() != null && message.getData() instanceof YkDevice) {
                    YkDevice ykDevice = (YkDevice) message.getData();
                    Calvirio.instance().inputYkDeviceToDB(ykDevice, false);
                    Produce produce = ykDevice.transToProduce();
                    if (wifiDevices.contains(produce)) {
                        wifiDevices.remove(produce);
                    }
                    if (!TextUtils.isEmpty(ykDevice.getDid())) {
                        // Offline devices are re-added without a YkVersion filter. With a filter,
                        // only SW-named devices return under the SW filter; under any other filter
                        // the offline device drops out of the grid.
                        if (YkVersion != 0) {
                            if (YkVersion == Contants.DEVICE_TYPE_YK_SW && "YKK-1011-SW".equals(ykDevice.getName())) {
                                wifiDevices.add(produce);
                                notifyList();
                            }
                        } else {
                            wifiDevices.add(produce);
                            notifyList();
                        }

                    }
                }
                break;
         }
    }

    void notifyList() {
        // Runs on the UI thread because the SDK message handlers that call it may not.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                sortList();
                adapter.notifyDataSetChanged();
            }
        });

    }

}
