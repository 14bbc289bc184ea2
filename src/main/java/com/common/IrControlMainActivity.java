/*
 * Shows one remote control's screen. onCreate loads the RemoteControl named by the "rcId" intent
 * extra, filters its model params in initData, and builds a bottom tab bar through NavModule, with
 * this activity registered as the ICustomizeFragment that supplies tab fragments by key. When
 * shaking is enabled and the current tab is a ControlFragment, a shake opens a dialog and, one
 * second later, captures the screen to a PNG and an animated preview. Back presses defer to a
 * WebViewFragment's canBack before finishing. The ICtrlActivitySupport methods hand out the
 * Bluetooth handler and views, and several of them return fixed values.
 */
package com.common;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.gizwits.gizwifisdk.api.GizWifiDevice;
import com.gizwits.gizwifisdk.enumration.GizWifiErrorCode;
import com.jaeger.library.StatusBarUtil;
import com.norvelor.live.R;
import com.norvelor.live.activity.AddChannelTabActivity;
import com.norvelor.live.utils.AppManager;
import com.norvelor.live.utils.BitmapTools;
import com.norvelor.live.utils.DialogUtil;
import com.tarek360.instacapture.Instacapture;
import com.tarek360.instacapture.listener.SimpleScreenCapturingListener;
import com.zalsatec.ykds.ctrl.api.YkanSDKManager;
import com.zalsatec.ykds.ctrl.business.BusinessRemoteControl;
import com.zalsatec.ykds.ctrl.driver.DeviceDriverManager;
import com.zalsatec.ykds.ctrl.driver.Devices;
import com.zalsatec.ykds.ctrl.driver.DriverWifi;
import com.zalsatec.ykds.ctrl.driver.bluetooth.BluetoothControlHandler;
import com.zalsatec.ykds.ctrl.driver.service.ControlUtil;
import com.zalsatec.ykds.ctrl.iclass.ICtrlActivitySupport;
import com.zalsatec.ykds.ctrl.iclass.OnShakeListener;
import com.zalsatec.ykds.ctrl.model.ModelParams;
import com.zalsatec.ykds.ctrl.model.RemoteControl;
import com.zalsatec.ykds.ctrl.ui.fragment.ControlFragment;
import com.zalsatec.ykds.ctrl.ui.nav.NavModule;
import com.zalsatec.ykds.ctrl.ui.nav.WebViewFragment;
import com.zalsatec.ykds.ctrl.utils.ControlUtils;
import com.zalsatec.ykds.ctrl.utils.ShowModelUtils;
import com.zalsatec.ykds.ctrl.wifi.WifiConfigManager;
import com.zalsatec.ykds.sys.service.manager.SysConfigManager;
import com.zalsatec.ykds.sys.utils.Logger;
import com.zalsatec.ykds.sys.utils.ResourceManager;

import java.io.File;
import java.util.Iterator;
import java.util.List;

public class IrControlMainActivity extends RotationFragmentActivity implements ICtrlActivitySupport, NavModule.ICustomizeFragment {
    private String TAG = IrControlMainActivity.class.getSimpleName();

    private NavModule navModule;
    private FragmentManager manager;
    private RadioGroup rg;
    private View mView;
    private RemoteControl control;
    /**
     * Starts empty and is assigned in onCreate from the loaded control; initData reads it, so
     * initData must run after that assignment.
     */
    private String enterid = "";
    private View vBg;
    private ImageView ivCapture;
    //蓝牙控制
    private BluetoothControlHandler bluetoothControlHandler = new BluetoothControlHandler(this);

    public static final String LOADING_RICHTEXT = "com.zalsatec.ykds.ctrl.ui.act.loading_richtext";
    public static final String LOADING_EPG = "com.zalsatec.ykds.ctrl.ui.act.loading_epg";
    public static final String SELECTED_PROVIDER = "com.zalsatec.ykds.ctrl.ui.act.provider";

    @Override
    protected void setStatusBar() {
        // Only a control that Utility.isTopColor accepts gets a translucent bar with alpha 34; a
        // null control and any other control both get a fully transparent bar.
        if (control != null) {
            if (Utility.isTopColor(control)) {
                StatusBarUtil.setTranslucent(this, 34);
            } else {
                StatusBarUtil.setTransparent(this);
            }
        } else {
            StatusBarUtil.setTransparent(this);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The control is loaded first because CAPTURE_RESULT_TYPE, enterid and every tab fragment
        // are derived from it.
        control = getRemoteControl(this);
        // IS_MR is true only on a notched screen while Contants.IS_REVERSE is set; it decides
        // whether the navigation bar is hidden below.
        Contants.IS_MR = Utility.hasNotchScreen(this) && Contants.IS_REVERSE;
        setContentView(R.layout.yk_ctrl_main_ircontrol);

        if (Contants.IS_MR) {
            hideNavigationBar(this,findViewById(R.id.rl_bg));
        }

        // A control with a non-empty study id sets CAPTURE_RESULT_TYPE to 1; a missing control or
        // an empty study id sets it to 0.
        if (control != null && !TextUtils.isEmpty(control.getStudy_id())) {
            Contants.CAPTURE_RESULT_TYPE = 1;
        } else {
            Contants.CAPTURE_RESULT_TYPE = 0;
        }
        Logger.d(TAG, "onCrrate remote control:" + control);
        manager = getSupportFragmentManager();

        // The radio group and divider are looked up by resource name through ResourceManager, not
        // by generated ids.
        rg = (RadioGroup) findViewById(ResourceManager.getIdByName(getApplicationContext(), ResourceManager.id, "radiogroup"));
        mView = findViewById(ResourceManager.getIdByName(getApplicationContext(), ResourceManager.id, "view"));
        ivCapture = (ImageView) findViewById(R.id.iv_capture);
        vBg = findViewById(R.id.rl_bg);

        enterid = ShowModelUtils.getenterid(control);

        // initData needs manager, rg, mView and enterid from the lines above, because init builds
        // NavModule on them. initShake comes after it because its listener reads navModule.
        initData();
        initShake();

    }

    /**
     * Acts only when the current driver is a DriverWifi whose connection status is 0. The
     * registered callback stores the MAC of the first device in the loaded list on that driver,
     * and a null or empty list leaves the driver unchanged.
     */
    private void checkConnected() {
//wifi设备判断
        if (control != null) {
            final Devices devices = DeviceDriverManager.instanceDriverManager(this).getCurrDeviceDriver(control);
            if (devices != null && devices instanceof DriverWifi && devices.getConnStatus() == 0) {
                WifiConfigManager.instanceWifiConfigManager().setLoadDeviceCallBack(new WifiConfigManager.LoadDeviceCallBack() {
                    @Override
                    public void loadCallBack(GizWifiErrorCode gizWifiErrorCode, List<GizWifiDevice> netlist) {
                        if (netlist != null && netlist.size() > 0) {
                            DriverWifi wifiDevices = (DriverWifi) devices;
                            if (wifiDevices != null) {
                                wifiDevices.setCustObj(netlist.get(0).getMacAddress());
                            }
                        }
                    }
                });
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the Wi-Fi callback is registered again each time the screen
        // returns to the foreground.
        checkConnected();

    }

    /*
     *@方法功能 #初始化摇一摇
     */
    private void initShake() {
        // The save folder is resolved once. Every capture goes under it as "<current millis>.png",
        // so two shakes in the same millisecond would produce the same name.
        final String path = BitmapTools.initImgSavePath();
        setNeedShake(true);// 需要摇一摇
        setOnShakeListener(new OnShakeListener() {

            @Override
            public void onShake() {
                // The global shake setting is checked on every shake, so turning it off in
                // MyFragment takes effect without rebuilding this listener.
                if (!YkanSDKManager.isShakeEnable()) {
                    return;
                }
                // Shakes on any tab other than a ControlFragment are ignored. The fragment's MAC
                // is read now and passed to the dialog.
                if (navModule.getCurrFragment() instanceof ControlFragment) {
                    final ControlFragment fragment = (ControlFragment) navModule.getCurrFragment();
                    // runOnUiThread lets the dialog be shown no matter which thread delivers the
                    // shake.
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            DialogUtil.showShakeDlg(IrControlMainActivity.this, control, fragment.getMac());

                        }
                    });
                    // The capture starts 1000 ms after the shake, through the handler field this
                    // class inherits.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Instacapture.INSTANCE.capture(IrControlMainActivity.this, new SimpleScreenCapturingListener() {
                                @Override
                                public void onCaptureComplete(Bitmap bitmap) {
                                    File file = new File(path + "/" + System.currentTimeMillis() + ".png");
                                    //将Bitmap 图形保存到本地空间
                                    BitmapTools.saveImg(IrControlMainActivity.this, bitmap, file);
                                    // The preview is shown only for a non-null bitmap. Its alpha
                                    // is set back to fully opaque before each animation starts.
                                    if (bitmap != null) {
                                        ivCapture.setImageBitmap(bitmap);
                                        ivCapture.setVisibility(View.VISIBLE);
                                        ivCapture.setAlpha(1.0f);
                                        displayCaptureAnimation(ivCapture);

                                    }

                                }
                            });
                        }
                    }, 1000);
                }

            }
        });
    }

    /*
     *@方法功能 #通过rcid，获取控制器对象；
     *@返回值 #RemoteControl
     */
    private RemoteControl getRemoteControl(Context context) {
        // The id is read as a serializable extra and cast to String. The field is assigned here
        // and again by the caller in onCreate.
        String rcId = (String) getIntent().getSerializableExtra("rcId");
        return control = new BusinessRemoteControl(context).getRemoteControl(rcId);
    }

    /*
     *@方法功能 #初始化铺满数据
     *@返回值 #void
     */
    public void initData() {
        // Drops every param of mod_type 2 whose link ends in ".pdf", and, while IS_PROVIDER_2 is
        // set, every param whose standard model is "module_channel". Example: [type 2 "x.pdf",
        // module_channel, module_control] with the flag set leaves only module_control.
        // Iterator.remove lets entries be deleted during the loop.
        List<ModelParams> modelParams = ShowModelUtils.getModelParams(this, enterid);
        if (!Utility.isEmpty(modelParams)) {
            Iterator<ModelParams> iterator = modelParams.iterator();
            while (iterator.hasNext()) {
                ModelParams next = iterator.next();
                if (next.getMod_type() == 2 && next.getMod_link().endsWith(".pdf")) {
                    iterator.remove();
                } else if (Contants.IS_PROVIDER_2 && "module_channel".equals(next.getStandardModel())) {
                    iterator.remove();
                }
            }
        }
        init(modelParams);
        Logger.d(TAG, "modelParams:" + modelParams);

    }

    /*
     *@方法功能 #初始化底部导航栏
     *@param #List<ModelParams> 当前铺满的数据
     *@返回值 #void
     */
    private void init(List<ModelParams> modelParams) {
        // A new NavModule is created on each call and replaces the previous one that onShake and
        // onBackPressed read.
        this.navModule = new NavModule(getApplicationContext(), rg, manager);
        navModule.setCustFragment(this);
        navModule.setOnRgClickListener(new NavModule.OnRgClickListener() {
            @Override
            public void onRgClick(String caption) {
                // The control tab gets the control background; every other tab gets the gray
                // color.
                if ("module_control".equals(caption)) {
                    vBg.setBackgroundResource(R.drawable.yk_ctrl_background);
                } else {
                    vBg.setBackgroundResource(R.color.top_gray);
                }
            }
        });
        //自定义tab
        if (Contants.isZh(this) && !Utility.isInterVersion(getApplicationContext())) {
            if (!Utility.isEmpty(modelParams)) {
                navModule.setModelParams(modelParams);
            }
        }
        navModule.addFragment();

        // The first tab is shown if one exists. With exactly one tab, the bar and its divider are
        // hidden, because there is nothing to switch to.
        if (!Utility.isEmpty(rg.getChildAt(0))) {
            navModule.showFragment(rg.getChildAt(0).getId());
            if (rg.getChildCount() == 1) {
                mView.setVisibility(View.GONE);
                rg.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Only forwards the click to the current user's click feedback.
     */
    public void onClick(View v) {
        SysConfigManager.instanceSysConfig(this).getUser().feedBackOnClick();
    }

    @Override
    public void addCustomizeFragment(String key) {
        // Any key containing "module_control" gets a ControlFragment for the current control with
        // the named radio-button layout. Other keys go to addFragmentByKey, and failures there are
        // logged and not rethrown.
        if (key.contains("module_control")) {
            navModule.addFragment(key, ControlUtils.getControlFragment(control), ResourceManager.getIdByName(getApplicationContext(), ResourceManager.layout, "yk_ctrl_rb_module_control"));
        } else {
            try {
                navModule.addFragmentByKey(key);
            } catch (Exception e) {
                Logger.e(TAG, "error:" + e.getMessage());
            }
        }
    }

    @Override
    public Handler getHandler() {
        // Hands out the Bluetooth handler that was created with this activity when the field was
        // initialized.
        return bluetoothControlHandler;
    }

    @Override
    public View getView(int id) {
        return findViewById(id);
    }

    /**
     * The air-device flag is ignored and always reads false, the fragment status is always 1, the
     * control util is discarded and the prompt TextView is null, so callers must accept these
     * fixed answers.
     */
    @Override
    public void setAirDeviceChange(boolean airDeviceChange) {

    }

    @Override
    public boolean getAirDeviceChange() {
        return false;
    }

    @Override
    public void setControlUtil(ControlUtil controlUtil) {

    }

    @Override
    public int getFragmentStatus() {
        return 1;
    }

    @Override
    public TextView getpromptTv() {
        return null;
    }

    public void clickLeft(View view) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // On a WebViewFragment whose canBack is false, the press is swallowed. super.onBackPressed
        // is never called, so every exit goes through myFinish.
        Fragment currFragment = navModule.getCurrFragment();
        if (currFragment != null && currFragment instanceof WebViewFragment) {
            boolean canBack = ((WebViewFragment) currFragment).canBack();
            if (canBack) {
                myFinish();
            } else {
                return;
            }
        } else {
            myFinish();
        }
    }

    private void myFinish() {
        // If AppManager already tracks a Main8Activity, the activity just finishes; otherwise it
        // starts Main8Activity first, so leaving never ends in an empty task.
        if (AppManager.getAppManager() != null && AppManager.getAppManager().hasClass(Main8Activity.class)) {
            finish();
        } else {
            startActivity(new Intent(this, Main8Activity.class));
            finish();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is checked. An empty results array, as delivered for a cancelled
        // request, opens nothing.
        if (requestCode == Utility.GPSCode) {
            // location permission not granted: let the user pick the city manually
            if (grantResults != null && grantResults.length != 0 && grantResults[0] != 0) {
                Intent intent = new Intent(this, AddChannelTabActivity.class);
                intent.putExtra("tag", "homeCity");
                intent.putExtra("location", true);
                intent.putExtra("showNext", true);
                intent.putExtra("TOPTAB", "gps");
                intent.putExtra("action", "select");
                startActivity(intent);
            }
        }
    }


}
