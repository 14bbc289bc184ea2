/*
 * Shows the Wi-Fi control devices the user can pick from and saves the chosen one in one of three
 * places: an existing remote control record, a set of "temp" connection keys, or the start of a
 * device-type setup flow. onCreate reads the control ID and the MAC to preselect, then calls
 * initView, initData and initListener. initData either fills wifiDevices at once from the
 * manager's usable devices, or registers loadCallBack and shows a progress dialog until the device
 * list arrives. listCallBack replaces the GizWifiDevice entries with a sorted list of online
 * devices. selected keeps at most one entry checked, and the confirm click acts on currWifiDevice
 * according to its device type.
 */
package com.zalsatec.ykds.ctrl.ui.act;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.common.Contants;
import com.common.Utility;
import com.gizwits.gizwifisdk.api.GizWifiDevice;
import com.gizwits.gizwifisdk.enumration.GizWifiDeviceNetStatus;
import com.gizwits.gizwifisdk.enumration.GizWifiErrorCode;
import com.gizwits.opensource.appkit.CommonModule.GosBaseActivity;
import com.norvelor.live.R;
import com.norvelor.live.entities.LocalScheduler;
import com.norvelor.live.utils.DialogUtil;
import com.norvelor.live.utils.YKanDataUtils;
import com.dorlavex.yaokansdk.model.YkDevice;
import com.zalsatec.ykds.ctrl.CtrlContants;
import com.zalsatec.ykds.ctrl.business.BusinessRemoteControl;
import com.zalsatec.ykds.ctrl.cache.CtrlDataUtils;
import com.zalsatec.ykds.ctrl.driver.DeviceDriverManager;
import com.zalsatec.ykds.ctrl.driver.DriverWifi;
import com.zalsatec.ykds.ctrl.driver.transfer.CalvirioDeviceData;
import com.zalsatec.ykds.ctrl.model.RemoteControl;
import com.zalsatec.ykds.ctrl.utils.TaskSchedulerUtils;
import com.zalsatec.ykds.ctrl.utils.WifiDeviceUtils;
import com.zalsatec.ykds.ctrl.wifi.WifiConfigManager;
import com.zalsatec.ykds.ctrl.wifi.adapter.WifiDeviceListAdapter;
import com.zalsatec.ykds.ctrl.wifi.model.CustGizWifiDevice;
import com.zalsatec.ykds.sys.SysActivityManager;
import com.zalsatec.ykds.sys.utils.Logger;
import com.zalsatec.ykds.sys.utils.UiUtility;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * 描述   WIFI设备列表界面
 */
public class WifiDeviceListActivity extends GosBaseActivity implements WifiDeviceListAdapter.SelectedCallBack,
        WifiConfigManager.LoadDeviceCallBack {

    protected String TAG = WifiDeviceListActivity.class.getSimpleName();
    private Dialog progressDialog;
    /**
     * This one list is passed to the adapter, and entries are only added and removed in place, so
     * the adapter always sees the current contents.
     */
    private List<CustGizWifiDevice> wifiDevices = new ArrayList<CustGizWifiDevice>();
    private ListView listWifi;
    private WifiDeviceListAdapter devicesAdapter;
    /**
     * This is the MAC of the entry to preselect. It starts as an empty string, comes from the
     * intent or stored preferences, and selected overwrites it, so a later reload keeps the user's
     * pick checked.
     */
    private String wifiDeviceMAC = "";
    /**
     * When non-empty, confirm updates that remote control (or the "temp" keys) and finishes. When
     * empty, confirm opens SelectDeviceTypeActivity instead. initData also always waits for the
     * callback when this is set.
     */
    private String controlID;
    private WifiConfigManager wifiManger;
    /**
     * Holds the last tapped or preselected entry. Confirm proceeds only when this is non-null and
     * still checked.
     */
    private CustGizWifiDevice currWifiDevice;
    /**
     * Set by initView when the intent carries FROM. It limits the list to SP_PK devices, and it
     * makes confirm return the MAC to the caller as a result.
     */
    boolean isSp = false;
    /**
     * This product key is compared during isSp filtering and in both setAppleType overloads.
     */
    static final String SP_PK = "YOUR_SP_PRODUCT_KEY";
    public static final String FROM = "from";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_wifi_bindlist);
        // Registers this activity with the app's screen manager.
        SysActivityManager.getScreenManager().pushCtrActivity(this);
        controlID = getIntent().getStringExtra("remoteControlID");
        wifiDeviceMAC = getIntent().getStringExtra("deviceAddr");
        // Falls back to the MAC stored under "macAddress", which confirm writes. This way the
        // device confirmed last time starts preselected.
        if (TextUtils.isEmpty(wifiDeviceMAC)) {
            String macAddress = YKanDataUtils.getKeyStrValue(this, "macAddress");
            if (!TextUtils.isEmpty(macAddress)) {
                wifiDeviceMAC = macAddress;
            }
        }
        // initView must run before initData, because initData reads isSp when it filters devices.
        initView();
        initData();
        initListener();
        // Runs after initData, so the list callbacks are already registered with the manager when
        // this starts.
        wifiManger.BoundGizWifiDevice();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    private void initView() {
        listWifi = (ListView) findViewById(R.id.listwifi);
        // A non-empty FROM extra hides the tip view and switches the screen into isSp mode.
        if (getIntent() != null && !TextUtils.isEmpty(getIntent().getStringExtra(FROM))) {
            findViewById(R.id.tv_tips).setVisibility(View.GONE);
            isSp = true;
        }
    }

    private void initData() {
        // First tries the existing manager instance. Only if none exists does it set
        // Contants.IS_GIZ and create one with this context.
        wifiManger = WifiConfigManager.instanceWifiConfigManager();
        if (wifiManger == null) {
            Contants.IS_GIZ = true;
            wifiManger = WifiConfigManager.instanceWifiConfigManager(this);
        }

        // If no manager can be obtained, the list stays empty and no callbacks are registered.
        if (wifiManger == null) {
            return;
        }
        // The list callback is moved onto the UI thread, because listCallBack touches the views
        // and the adapter. Any exception thrown there is caught and dropped.
        wifiManger.setLoadDeviceListCallBack(new WifiConfigManager.LoadDeviceCallBack() {
            @Override
            public void loadCallBack(GizWifiErrorCode result, final List<GizWifiDevice> devices) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            listCallBack(devices);
                        } catch (Exception e) {
                        }
                    }
                });
            }

        });
        List<GizWifiDevice> gizWifiDevices = wifiManger.getCanUseGizWifiDevice();
        // A controlID, or an empty list of usable devices, means the list is built only when
        // loadCallBack fires. For example, with controlID "temp" the code waits even if devices
        // are already cached.
        if (!Utility.isEmpty(controlID) || Utility.isEmpty(gizWifiDevices)) {
            wifiManger.setLoadDeviceCallBack(this);
            // The progress dialog appears only while the manager reports it is not bound.
            // listCallBack dismisses it.
            if (!wifiManger.isBound()) {// 如果已经绑过了，就设置一下回调，否则就等绑定结束后才过来拿
                progressDialog = UiUtility.createWhiteBackGroundLoadingDialog(this,
                        getString(R.string.searching_remote_master));
                progressDialog.show();
            }
            return;
        }
        for (int i = 0; i < gizWifiDevices.size(); i++) {
            // An entry is created as selected when its MAC equals wifiDeviceMAC. In isSp mode,
            // entries with another product key are skipped even if their MAC matches.
            boolean selected = gizWifiDevices.get(i).getMacAddress().equals(wifiDeviceMAC);
            CustGizWifiDevice custGizWifiDevice = new CustGizWifiDevice(gizWifiDevices.get(i), selected);
            // In isSp mode only devices whose product key equals SP_PK are listed. The matching
            // device is remembered as currWifiDevice only when it is listed.
            if (!isSp || SP_PK.equals(gizWifiDevices.get(i).getProductKey())) {
                wifiDevices.add(custGizWifiDevice);
                if (selected) {
                    currWifiDevice = custGizWifiDevice;
                }
            }
        }
        // This path adds no online filter or sorting. Those are applied only in listCallBack.
        notifyDevicesAdapter();
    }

    /**
     * 同步适配器数据
     */
    public void notifyDevicesAdapter() {
        // Work is posted to the UI thread, so callers on other threads can call this method.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The adapter is created once, lazily, on the first call that finds devices. After
                // that, only notifyDataSetChanged is needed, because the adapter holds wifiDevices
                // itself.
                if (Utility.isEmpty(devicesAdapter)) {
                    if (!Utility.isEmpty(wifiDevices)) {
                        devicesAdapter = new WifiDeviceListAdapter(WifiDeviceListActivity.this, wifiDevices);
                        listWifi.setAdapter(devicesAdapter);
                        devicesAdapter.setSelectedCallBack(WifiDeviceListActivity.this);
                    }
                } else {
                    devicesAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * 重新绑定设置，需要先删除本地定时
     * @param controlID
     * @param did
     */
    private void removeScheduler(final String controlID, final String did){
        // Deletes on a background thread, first the "on" schedule and then the "off" schedule
        // stored for this control.
        new Thread(new Runnable() {
            @Override
            public void run() {
                deleteScheduler(controlID, did, "on");
                deleteScheduler(controlID, did, "off");
            }
        }).start();
    }

    /**
     * 重新绑定设置，需要先删除本地定时
     * @param controlID
     * @param did
     * @param type
     */
    private void deleteScheduler(String controlID, String did, String type) {
        LocalScheduler localScheduler = TaskSchedulerUtils.getScheduler(this, controlID, type);
        // Only a schedule stored under a different did is deleted. A schedule that already belongs
        // to the chosen device is kept.
        if (localScheduler != null && !did.equals(localScheduler.getDid())) {
            int ret = TaskSchedulerUtils.doDeleteScheduler(this, localScheduler.getDid(), localScheduler.getTaskId());
            // The local record is cleared only for results 1 or 2. Any other result leaves it
            // stored.
            if (ret == 1 || ret == 2) {
                TaskSchedulerUtils.clearScheduler(this, controlID, type);
            }
        }
    }

    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.back) {
            finish();
        } else if (id == R.id.confirm) {
            // Nothing has been listed yet, so confirm does nothing.
            if (devicesAdapter == null) {
                return;
            }
            // Tapping the current entry again in selected unchecks it, so currWifiDevice can be
            // non-null but unchecked. That case also gets the prompt.
            if (currWifiDevice == null || (currWifiDevice != null && !currWifiDevice.isChecked())) {
                Toast.makeText(getApplicationContext(), R.string.please_choose_a_remote_center, Toast.LENGTH_SHORT).show();
                return;
            }

            if (currWifiDevice.getGizWifiDevice() instanceof YkDevice) {
                YkDevice device = (YkDevice) currWifiDevice.getGizWifiDevice();
                // Saves the MAC as the preselection for the next time this screen opens.
                YKanDataUtils.setKeyValue(this, "macAddress", device.getMac());
                if (!Utility.isEmpty(controlID)){
                    BusinessRemoteControl businessRemoteControl = new BusinessRemoteControl(getApplicationContext());
                    // A "temp" control has no RemoteControl record, so its connection type,
                    // address and code go into the key-value store instead.
                    if ("temp".equals(controlID)) {
                        //临时的控制对象
                        YKanDataUtils.setKeyValue(this, "device_connect_type", "ykwifi");
                        YKanDataUtils.setKeyValue(this, "conn_device_addr", device.getMac());
                        YKanDataUtils.setKeyValue(this, "device_code", "3");
                    } else {
                        RemoteControl remoteControl = businessRemoteControl.getRemoteControl(controlID);
                        remoteControl.setConnType("ykwifi");
                        if (!TextUtils.isEmpty(device.getMac())) {
                            remoteControl.setDeviceAddr(device.getMac());
                        }
                        remoteControl.setWifi_version(Contants.DEVICE_TYPE_YK_APPLE_V1);
                        businessRemoteControl.updateRemoteControlByID(remoteControl);
                        CalvirioDeviceData.sycDevice(this,remoteControl);
                    }
                    // Marks the Wi-Fi driver as connected. It then broadcasts connStatus 1 with
                    // checked true before closing the screen.
                    DriverWifi.CONN_STATUS = true;
                    Intent intent = new Intent("com.pelvilix.live.wifi_connect_state");
                    intent.putExtra("connStatus", 1);
                    intent.putExtra("checked", true);
                    sendBroadcast(intent);
                    finish();
                }else {
                    // With no control to update, this sets the global Contants.VE and continues to
                    // type selection with driverType 6.
                    setAppleType(device);
                    Intent intent = new Intent();
                    intent.setClass(this, SelectDeviceTypeActivity.class);
                    intent.putExtra("driverType", 6);
                    YKanDataUtils.setKeyValue(this, "device_connect_type", "ykwifi");
                    YKanDataUtils.setKeyValue(this, "device_code", "3");
                    YKanDataUtils.setKeyValue(this, "conn_device_addr", device.getMac());
                    startActivity(intent);
                }
            }else if (currWifiDevice.getGizWifiDevice() instanceof GizWifiDevice) {

                GizWifiDevice device = (GizWifiDevice) currWifiDevice.getGizWifiDevice();
                // Contants.VE is set before the offline and isV2 checks, so it changes even when
                // confirm stops below.
                setAppleType(device);
                // An offline or unavailable device only shows a dialog, and the user stays on this
                // screen.
                if (device.getNetStatus() == GizWifiDeviceNetStatus.GizDeviceOffline
                        || device.getNetStatus() == GizWifiDeviceNetStatus.GizDeviceUnavailable) {
                    DialogUtil.createDefDlg(this, "", getString(R.string.device_has_offline),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {

                                }
                            }, null
                    );
                    return;
                }
                if (!device.isSubscribed()) {// 如果未订阅，就订阅
                    WifiDeviceUtils.setSubscribe(this, device, true);
                }

                // The MAC is stored before the isV2 check, so a device rejected there still
                // becomes the next preselection.
                YKanDataUtils.setKeyValue(this, "macAddress", device.getMacAddress());
                
                // When the caller passes isV2 true, only a device with VERSION_2_PK can be
                // confirmed.
                if (getIntent() != null && getIntent().getBooleanExtra("isV2", false) &&
                		!device.getProductKey().equals(Contants.VERSION_2_PK)) {
                	Toast.makeText(this, R.string.can_not_change_device, Toast.LENGTH_LONG).show();
                	return;
                }

                DriverWifi driverWifi = ((DriverWifi) DeviceDriverManager.
                        instanceDriverManager(getApplicationContext()).getDevices("wifi"));
                // The wifi driver's custom object is set to the chosen MAC before either branch
                // below runs.
                driverWifi.setCustObj(device.getMacAddress());
                if (!Utility.isEmpty(controlID)) {
                    BusinessRemoteControl businessRemoteControl = new BusinessRemoteControl(getApplicationContext());
                    if ("temp".equals(controlID)) {
                        //临时的控制对象
                        YKanDataUtils.setKeyValue(this, "device_connect_type", "wifi");
                        YKanDataUtils.setKeyValue(this, "conn_device_addr", device.getMacAddress());
                        YKanDataUtils.setKeyValue(this, "device_code", "3");
                    } else {
                        RemoteControl remoteControl = businessRemoteControl.getRemoteControl(controlID);
                        remoteControl.setConnType("wifi");
                        if (!TextUtils.isEmpty(device.getMacAddress())) {
                            remoteControl.setDeviceAddr(device.getMacAddress());
                        }

                        // Sets wifi_version from the product key, before the record is saved and
                        // synced.
                        setAppleType(device, remoteControl);
                        businessRemoteControl.updateRemoteControlByID(remoteControl);
                        CalvirioDeviceData.sycDevice(this, remoteControl);
                        //重新绑定设备需要删除本地的开关定时
                        removeScheduler(controlID, device.getDid());
                    }
                    DriverWifi.CONN_STATUS = true;
                    Intent intent = new Intent("com.pelvilix.live.wifi_connect_state");
                    intent.putExtra("connStatus", 1);
                    intent.putExtra("checked", true);
                    sendBroadcast(intent);
                    finish();

                }else {
                	// In FROM mode, the MAC goes back to the calling activity with result code
                	// 100, and no settings are written.
                	if (getIntent() != null && !TextUtils.isEmpty(getIntent().getStringExtra(FROM))) {
                		Intent intent = new Intent(this, SceneActivity.class);
						intent.putExtra("mac", device.getMacAddress());
						setResult(100, intent);
						finish();
					} else {
						Intent intent = new Intent();
						intent.setClass(this, SelectDeviceTypeActivity.class);
						intent.putExtra("driverType", 3);
						YKanDataUtils.setKeyValue(this, "device_connect_type", "wifi");
						YKanDataUtils.setKeyValue(this, "device_code", "3");
						YKanDataUtils.setKeyValue(this, "conn_device_addr", device.getMacAddress());
						
						// A VERSION_2_PK device adds the isV2 extra and sets WIFI_VERSION_VALUE to
						// 5. Any other product key sets it to 3.
						if (device.getProductKey().equals(Contants.VERSION_2_PK)) {
							intent.putExtra("isV2", true);
							CtrlDataUtils.WIFI_VERSION_VALUE = 5;						
						}else {
							CtrlDataUtils.WIFI_VERSION_VALUE = 3;						
						}
						startActivity(intent);
					}

                }
            }
        }

    }

    /**
     * Maps the product key to the record's wifi_version. Keys are checked in order: SP_PK,
     * ZHE_JIANG_PK, ZHE_JIANG_PRO_PK, VERSION_2_PK, and any other key falls back to
     * DEVICE_TYPE_APPLE_V1. A null argument leaves the record unchanged.
     */
    private void setAppleType(GizWifiDevice device, RemoteControl remoteControl) {
        if (remoteControl == null || device == null) {
            return;
        }
        if (SP_PK.equals(device.getProductKey())) {
            remoteControl.setWifi_version(Contants.DEVICE_TYPE_SUPER_SWITCH);
        } else if (Contants.ZHE_JIANG_PK.equals(device.getProductKey())) {
            remoteControl.setWifi_version(Contants.DEVICE_TYPE_ZHEJIANG_V1);
        } else if (Contants.ZHE_JIANG_PRO_PK.equals(device.getProductKey())) {
            remoteControl.setWifi_version(Contants.DEVICE_TYPE_ZHEJIANG_V2);
        }else if (Contants.VERSION_2_PK.equals(device.getProductKey())) {
        	remoteControl.setWifi_version(Contants.DEVICE_TYPE_APPLE_V2);
        } else {
            remoteControl.setWifi_version(Contants.DEVICE_TYPE_APPLE_V1);
        }
    }

    /**
     * Uses the same product-key mapping as the two-argument overload, but writes the global
     * Contants.VE. A YkDevice always gives DEVICE_TYPE_YK_APPLE_V1, and any other type or null
     * leaves VE unchanged.
     */
    private void setAppleType(Object device){
        if (device == null) {
            return;
        }
        if (device instanceof YkDevice){
            Contants.VE = Contants.DEVICE_TYPE_YK_APPLE_V1;
        }else if (device instanceof GizWifiDevice){
            GizWifiDevice d = (GizWifiDevice) device;
            if (SP_PK.equals(d.getProductKey())) {
                Contants.VE = Contants.DEVICE_TYPE_SUPER_SWITCH;
            } else if (Contants.ZHE_JIANG_PK.equals(d.getProductKey())) {
                Contants.VE = Contants.DEVICE_TYPE_ZHEJIANG_V1;
            } else if (Contants.ZHE_JIANG_PRO_PK.equals(d.getProductKey())) {
                Contants.VE = Contants.DEVICE_TYPE_ZHEJIANG_V2;
            } else if (Contants.VERSION_2_PK.equals(d.getProductKey())) {
				Contants.VE = Contants.DEVICE_TYPE_APPLE_V2;
			} else {
                Contants.VE = Contants.DEVICE_TYPE_APPLE_V1;
            }
        }
    }

    @Override
    public void selected(int position) {
        CustGizWifiDevice currentDevices = wifiDevices.get(position);
        // Tapping the current entry toggles its check. Tapping another entry checks only that one.
        // Example with A checked: tapping A unchecks A, and tapping B sets A false and B true.
        if (currentDevices.equals(currWifiDevice)) {
            currentDevices.setChecked(!currentDevices.isChecked());
        } else {
            for (int i = 0; i < wifiDevices.size(); i++) {
                if (i == position) {
                    wifiDevices.get(i).setChecked(true);
                } else {
                    wifiDevices.get(i).setChecked(false);
                }
            }
        }
        // This is assigned even when the tap just unchecked the entry. That is why confirm also
        // tests isChecked.
        currWifiDevice = currentDevices;
        if (currWifiDevice.getGizWifiDevice() instanceof GizWifiDevice) {
            GizWifiDevice device = (GizWifiDevice) currWifiDevice.getGizWifiDevice();
            // A GizWifiDevice is subscribed and bound as soon as it is tapped, not only on
            // confirm.
            if (!device.isSubscribed()) {
                WifiDeviceUtils.setSubscribe(this, device, true);
            }
            if (!device.isBind()) {
                WifiConfigManager.instanceWifiConfigManager().bindDevice(device);
            }
            if (currWifiDevice != null &&
                    currWifiDevice.getGizWifiDevice() != null && !TextUtils.isEmpty(device.getMacAddress())) {
                    // The MAC goes into both the field and CtrlContants.C_MAC. The field keeps the
                    // entry preselected when the list is rebuilt.
                    CtrlContants.C_MAC = wifiDeviceMAC = device.getMacAddress();
            }
        }else if (currWifiDevice.getGizWifiDevice() instanceof YkDevice){
            CtrlContants.C_MAC = wifiDeviceMAC = ((YkDevice) currWifiDevice.getGizWifiDevice()).getMac();
        }
        devicesAdapter.notifyDataSetChanged();
    }

    @Override
    public void loadCallBack(GizWifiErrorCode result, final List<GizWifiDevice> devices) {
        // Posted to the UI thread, because the manager may call this from another thread while
        // wifiDevices and the adapter are touched on the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                listCallBack(devices);
            }
        });
    }

    /**
     * 列表数据处理回调
     *
     * @param devices
     */
    private void listCallBack(List<GizWifiDevice> devices) {

        // Results that arrive after the screen starts finishing are ignored.
        if (WifiDeviceListActivity.this.isFinishing()) {
            return;
        }
        // The dialog is dismissed on every callback, including an empty one, so the spinner never
        // stays up after a reply.
        if (!Utility.isEmpty(progressDialog)) {
            progressDialog.dismiss();
        }

        Logger.e(TAG, "loadCallBack！！！");
        // An empty result keeps the current list unchanged.
        if (Utility.isEmpty(devices)) {
            return;
        }
        // Only GizWifiDevice entries are removed. Entries of other types, such as YkDevice, stay,
        // so the Gizwits devices are replaced rather than appended twice.
        if (!Utility.isEmpty(wifiDevices)) {
            Iterator<CustGizWifiDevice> iterator = wifiDevices.iterator();
            while (iterator.hasNext()) {
                CustGizWifiDevice device = iterator.next();
                if (device.getGizWifiDevice() instanceof GizWifiDevice) {
                    iterator.remove();
                }
            }
        }

        CustGizWifiDevice[] devicesArray = new CustGizWifiDevice[devices.size()];
        for (int i = 0; i < devices.size(); i++) {
            boolean selected = devices.get(i).getMacAddress().equals(wifiDeviceMAC);
            CustGizWifiDevice custGizWifiDevice = new CustGizWifiDevice(devices.get(i), selected);
            devicesArray[i] = custGizWifiDevice;
            // The entry matching wifiDeviceMAC becomes currWifiDevice, with the same SP_PK
            // restriction as the list in isSp mode. The match is checked before the online filter
            // below.
            if (selected && (!isSp || SP_PK.equals(devices.get(i).getProductKey()))) {
                currWifiDevice = custGizWifiDevice;
            }
        }
        // Sorting happens before filtering, so the listed order follows WifiDeviceCompare.
        Arrays.sort(devicesArray, new CustGizWifiDevice.WifiDeviceCompare());

        for (int i = 0; i < devicesArray.length; i++) {
            CustGizWifiDevice custDevice = devicesArray[i];
            // Only online devices are listed. In isSp mode they must also carry SP_PK.
            if (WifiConfigManager.isOnlineWifiDevice((GizWifiDevice) custDevice.getGizWifiDevice())) {
                if (isSp) {
                    if (SP_PK.equals(((GizWifiDevice)custDevice.getGizWifiDevice()).getProductKey())) {
                        wifiDevices.add(custDevice);
                    }
                }else{
                    wifiDevices.add(custDevice);
                }
            }
        }
        notifyDevicesAdapter();
    }

    private void initListener() {

    }
}
