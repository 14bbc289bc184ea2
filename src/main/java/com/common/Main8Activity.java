/*
 * Runs the app's main tabbed screen: a view pager of remote-control, optional shop and "my"
 * fragments, driven by a bottom tab bar, a title bar and a settings popup that opens device setup,
 * QR scanning, product lists and scenes. The fragments and the pager are built only after a
 * background load of all remote controls, so ctrlFragment, shopFragment, myFragment and viewPager
 * stay null until that UI-thread callback runs. onCreate also sets up update prompts, permissions,
 * a delayed network callback that forwards to ctrlFragment, and a shake listener that captures the
 * screen. onResume handles launcher-shortcut intents and consumes the static isAddSp flag, which
 * other screens can set before returning here.
 */
package com.common;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkRequest;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.PelvilixApplication;
import com.gizwits.gizwifisdk.api.GizWifiDevice;
import com.gizwits.gizwifisdk.enumration.GizWifiErrorCode;
import com.gizwits.opensource.appkit.MessageCenter;
import com.jaeger.library.StatusBarUtil;
import com.orhanobut.hawk.Hawk;
import com.snail.easyble.core.Ble;
import com.norvelor.live.R;
import com.norvelor.live.activity.CaptureActivity;
import com.norvelor.live.entities.UserInfo;
import com.norvelor.live.services.CheckBgService;
import com.norvelor.live.update.UpdateDialogActivity;
import com.zalsatec.ykds.ctrl.model.UpdateInfo;
import com.norvelor.live.utils.BitmapTools;
import com.norvelor.live.utils.DataUtils;
import com.norvelor.live.utils.DialogUtil;
import com.norvelor.live.utils.YKanDataUtils;
import com.tarek360.instacapture.Instacapture;
import com.tarek360.instacapture.listener.SimpleScreenCapturingListener;
import com.dorlavex.yaokansdk.manager.Calvirio;
import com.zalsatec.ykds.ctrl.api.YkanSDKManager;
import com.zalsatec.ykds.ctrl.business.BusinessRemoteControl;
import com.zalsatec.ykds.ctrl.cache.CtrlDataUtils;
import com.zalsatec.ykds.ctrl.db.LitePalUtils;
import com.zalsatec.ykds.ctrl.driver.DriverAudio;
import com.zalsatec.ykds.ctrl.driver.DriverAudioTwo;
import com.zalsatec.ykds.ctrl.iclass.OnShakeListener;
import com.zalsatec.ykds.ctrl.ui.act.DeviceListActivity;
import com.zalsatec.ykds.ctrl.ui.act.ProductListActivity;
import com.zalsatec.ykds.ctrl.ui.act.SelectDeviceTypeActivity;
import com.zalsatec.ykds.ctrl.ui.act.ShareDeviceActivity;
import com.zalsatec.ykds.ctrl.ui.fragment.ShopFragment;
import com.zalsatec.ykds.ctrl.ui.widget.CustomPopWindow;
import com.zalsatec.ykds.ctrl.ui.widget.NoScrollDisPatchViewPager;
import com.zalsatec.ykds.ctrl.utils.UploadKeyUtils;
import com.zalsatec.ykds.ctrl.wifi.WifiConfigManager;
import com.zalsatec.ykds.ctrl.wifi.YKBleManager;
import com.zalsatec.ykds.sys.utils.Logger;
import com.zalsatec.ykds.sys.utils.ProgressDialogUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Main activity; it implements LoadDeviceCallBack only with an empty loadCallBack, so device-list
 * results delivered through that interface are not used here.
 */
public class Main8Activity extends RotationFragmentActivity implements View.OnClickListener, WifiConfigManager.LoadDeviceCallBack {

    LinearLayout llCtrl;
    LinearLayout llVideo;
    LinearLayout llShop;
    LinearLayout llMy;
    TextView tvCtrl;
    TextView tvShop;
    TextView tvVideo;
    TextView tvMy;
    TextView tvTitle;
    TextView tvEdit;
    ImageView ivCtrl;
    ImageView ivShop;
    ImageView ivVideo;
    ImageView ivMy;
    ImageView ivSetting;

    ImageView ivCapture;
    /**
     * Edit-mode flag, flipped by the edit button and passed to ctrlFragment.shake; setLeftText
     * uses it to pick the button label.
     */
    boolean isShake = false;

    /**
     * Most recent settings popup, kept so a menu item click can dismiss it before acting; each tap
     * on the settings icon builds a new one and replaces this reference.
     */
    private CustomPopWindow mCustomPopWindow;

    /**
     * Assigned only inside findView's UI-thread callback, after the remote controls finish
     * loading.
     */
    NoScrollDisPatchViewPager viewPager;


    /**
     * Created lazily by showDlg on first use and reused for every later show or dismiss.
     */
    private ProgressDialogUtils dialogUtils;
    /**
     * Pager position last selected, written by setView and read by onBackPressed; it is a page
     * index, so with the shop tab hidden, 1 means the "my" page.
     */
    private int fragPos = 0;

    /**
     * Returns null if called before onCreate has built the listener.
     */
    public UploadKeyUtils.UploadResultListener getListener() {
        return listener;
    }

    /**
     * Upload callback that ignores the result flag and toasts msg on the UI thread, dropping it if
     * the activity is finishing.
     */
    UploadKeyUtils.UploadResultListener listener;


    /**
     * The three fragments are created together in findView's UI callback; all are null before
     * that.
     */
    MyFragment myFragment;
    ShopFragment shopFragment;
    CtrlFragment ctrlFragment;

    @Override
    protected void onDestroy() {
        // Teardown after super: ends the Calvirio session, releases the Ble singleton, then
        // unregisters the network callback; any exception from the release or unregister is caught
        // so destruction continues.
        super.onDestroy();
        Calvirio.instance().onDestroy(getApplication());
        try {
            Ble.Companion.getInstance().release();
            // Both must be checked because the callback is registered only by the runnable posted
            // from onCreate, which runs after 1000 ms and returns early when the implementation
            // class is absent.
            if (connectivityManager != null && networkCallback != null) {
                connectivityManager.unregisterNetworkCallback(networkCallback);
            }
        } catch (Exception e) {
        }
    }

    @Override
    protected void setStatusBar() {
        super.setStatusBar();
        // Applied after the base class's own status bar setup, so transparency is the final state.
        StatusBarUtil.setTransparent(this);
    }

    /**
     * true applies the mirrored layout through reverseView(); false undoes it by showing the
     * system UI, setting the cc view's rotation to 0 and dropping the rl view's top margin from 40
     * dp to 0.
     */
    public void reverseView(boolean reverse) {
        if (reverse) {
            reverseView();
        } else {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            findViewById(R.id.cc).setRotation(0);
            View viewById = findViewById(R.id.rl);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) viewById.getLayoutParams();
            layoutParams.topMargin = Utility.dip2px(this, 0f);
            viewById.setLayoutParams(layoutParams);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main8);
        // rfProtocolBrand runs off the main thread; the reply is cached in Hawk under "rf_pro"
        // only when it is non-empty and contains "show_name", so an empty or other reply leaves
        // any earlier cached value in place.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String rfProtocolSet = ykanCtrl.rfProtocolBrand();
                if (!TextUtils.isEmpty(rfProtocolSet) && rfProtocolSet.contains("show_name")) {
                    Hawk.put("rf_pro", rfProtocolSet);
                }
            }
        }).start();

        // Contants.IS_MR switches on the mirrored layout before any views are bound.
        if (Contants.IS_MR) {
            reverseView();
        }
        // Initialises the SDK only once, and only when a Calvirio device is present.
        if (!Calvirio.instance().isInit() && Calvirio.instance().hasYkDevice(Main8Activity.this)) {
            Calvirio.instance().init(getApplication(), Contants.appId, Contants.appSecret);
        }
        // The update check is skipped when Utility.isGoogle is true; online, updtateVersion runs,
        // and offline a stored "is_need_update" flag in the "ykan_ctrl" store replays the last
        // saved update info instead.
        if (!Utility.isGoogle(this)) {
            if (Utility.isNetworkAvailable(this)) {
                Utility.updtateVersion(this);
            } else {
                CtrlDataUtils ykan_ctrl = new CtrlDataUtils(this, "ykan_ctrl");
                boolean IS_NEED_UPDATE = ykan_ctrl.getKeyBoolValue("is_need_update");
                if (IS_NEED_UPDATE) {
                    UpdateInfo updateInfo = new UpdateInfo();
                    // Copies the stored model into a new UpdateInfo, the one passed to
                    // UpdateDialogActivity.
                    com.zalsatec.ykds.ctrl.model.UpdateInfo updateInfo1 = LitePalUtils.getUpdateInfo();
                    updateInfo.setCode(updateInfo1.getCode());
                    updateInfo.setForce_update(updateInfo1.getForce_update());
                    // The stored model's getUrl value becomes the apkUrl field of the copy handed
                    // to the dialog.
                    updateInfo.setApkUrl(updateInfo1.getUrl());
                    updateInfo.setDesc(updateInfo1.getDesc());
                    updateInfo.setVersion(updateInfo1.getVersion());
                    Intent intent = new Intent(this, UpdateDialogActivity.class);
                    Logger.d("UpdateInfo", "UpdateInfo" + '1' + ":" + updateInfo);
                    intent.putExtra("updateInfo", updateInfo);
                    startActivity(intent);
                }
            }
        }

        listener = new UploadKeyUtils.UploadResultListener() {
            @Override
            public void onUpload(boolean result, final String msg) {
                // Drops the message when the activity is finishing, so no toast is posted for a
                // screen that is going away.
                if (isFinishing()) {
                    return;
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        toast(msg);
                    }
                });
            }
        };
        // handler is used by the delayed network registration, the shake capture and the shortcut
        // path in onResume, so it must exist before any of them run.
        handler = new MyHandler(this);

        // Registration happens 1000 ms after onCreate; until then network changes are not
        // forwarded to ctrlFragment.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    // The network callback is only registered when the implementation class is bundled
                    try {
                        Class.forName("com.zalsatec.ykds.ctrl.imp.NetworkCallbackImpl");
                    } catch (ClassNotFoundException e) {
                        Logger.e(TAG, e.toString());
                        // Returning here leaves networkCallback null, which is why onDestroy
                        // checks it before unregistering.
                        return;
                    }
                    // Callbacks pass straight to ctrlFragment with no switch to the UI thread; the
                    // null checks cover the case where the fragments have not been created yet.
                    networkCallback = new ConnectivityManager.NetworkCallback() {

                        @Override
                        public void onAvailable(Network network) {
                            super.onAvailable(network);
                            if (ctrlFragment != null) {
                                ctrlFragment.onAvailable(network);
                            }
                        }

                        @Override
                        public void onLost(Network network) {
                            super.onLost(network);

                            if (ctrlFragment != null) {
                                ctrlFragment.onLost(network);
                            }

                        }
                    };
                    // A builder with no added capabilities or transports yields the default
                    // request, so every network that becomes available or is lost is reported.
                    NetworkRequest build = new NetworkRequest.Builder().build();
                    connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                    connectivityManager.registerNetworkCallback(build, networkCallback);
                } catch (Exception e) {
                }
            }
        }, 1000);

        findView();
        initShake();

        // If any of the three permissions is missing, all three are requested together under
        // request code 99; permissionGrant acts only on code 4, so no follow-up runs here for this
        // request.
        if (ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE}, 99);
        } else {
            if (ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                // MessageCenter is set up here only when storage access is already granted at
                // startup, not after a grant from the request above.
                MessageCenter.getInstance(getApplicationContext());
            }
        }
        // Sets up the BLE manager with the application context on every onCreate.
        YKBleManager.instanceBleManager(getApplication());

        AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);

        if (audioManager != null) {
            boolean wiredHeadsetOn = audioManager.isWiredHeadsetOn();

            // PelvilixApplication.isFirstIn is cleared before opening the connection-type screen,
            // so a plugged-in headset triggers it at most once per process from onCreate; onResume
            // has its own check keyed on CheckBgService.isNeedShow.
            if (wiredHeadsetOn && PelvilixApplication.isFirstIn) {
                PelvilixApplication.isFirstIn = false;
                Utility.startToConnTypeActivity(this);
            }
        }


    }

    /**
     * Mirrored layout: hides the navigation bar around the cc view and pushes the rl view down by
     * 40 dp, converted to pixels by Utility.dip2px.
     */
    private void reverseView() {
        hideNavigationBar(this, findViewById(R.id.cc));
        View viewById = findViewById(R.id.rl);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) viewById.getLayoutParams();
        layoutParams.topMargin = Utility.dip2px(this, 40f);
        viewById.setLayoutParams(layoutParams);
    }

    /**
     * Height in pixels of the rl view; View.getHeight returns 0 until that view has been laid out.
     */
    public int getH() {
        return findViewById(R.id.rl).getHeight();
    }

    /**
     * Height in pixels of the hh view, also 0 before layout.
     */
    public int getHH() {
        return findViewById(R.id.hh).getHeight();
    }

    public View getCC() {
        return findViewById(R.id.cc);
    }

    /**
     * filesPath is computed once here and captured by the shake callback, so each capture is
     * written into the same folder.
     */
    private void initShake() {
        String filesPath = BitmapTools.initImgSavePath();
        setNeedShake(true);
        setOnShakeListener(new OnShakeListener() {
            @Override
            public void onShake() {
                // Shakes are ignored while YkanSDKManager reports shake as disabled.
                if (!YkanSDKManager.isShakeEnable()) {
                    return;
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DialogUtil.showShakeDlg(Main8Activity.this, null, "");
                    }
                });
                // The capture starts 1000 ms after the shake dialog is posted, on the handler
                // created in onCreate.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Instacapture.INSTANCE.capture(Main8Activity.this, new SimpleScreenCapturingListener() {
                            @Override
                            public void onCaptureComplete(Bitmap bitmap) {
                                // Each file is named by the current time in milliseconds, e.g.
                                // filesPath + "/<millis>.png", so captures taken in different
                                // milliseconds do not overwrite each other.
                                File photoFile = new File(filesPath + "/" + System.currentTimeMillis() + ".png");
                                BitmapTools.saveImg(Main8Activity.this, bitmap, photoFile);
                                // The preview is shown only for a non-null bitmap: ivCapture is
                                // made visible at full opacity and then handed to
                                // displayCaptureAnimation.
                                if (bitmap != null) {
                                    ivCapture.setImageBitmap(bitmap);
                                    ivCapture.setVisibility(View.VISIBLE);
                                    ivCapture.setAlpha(1f);
                                    displayCaptureAnimation(ivCapture);
                                }
                            }
                        });
                    }
                }, 1000);

            }
        });
    }

    /**
     * Set only by the delayed runnable in onCreate and read in onDestroy.
     */
    private ConnectivityManager connectivityManager;

    private ConnectivityManager.NetworkCallback networkCallback;

    @Override
    protected void onResume() {
        super.onResume();
        Contants.isHome = true;
        if (getIntent() != null) {
            Intent intent = getIntent();
            if (intent != null) {

                Logger.e("abcd", "intent:" + intent.toString() + " action:" + intent.getAction() + "是：" + getIntent().getStringExtra("channelProgramId"));
                // A shortcut launch is recognised either by the CREATE_SHORTCUT action or by the
                // "channelProgramId" extra holding the install-shortcut action string.
                if ("android.intent.action.CREATE_SHORTCUT".equals(intent.getAction()) || "com.android.launcher.action.INSTALL_SHORTCUT".equals(getIntent().getStringExtra("channelProgramId"))) {
                    final String rid = getIntent().getStringExtra("rcId");

                    Logger.e("abcd", "intent:" + "STRING_SHORTCUT" + "  rid:" + rid);
                    handler.sendEmptyMessageDelayed(100, 500);
                    // Removing the extra from the activity's own intent stops the next onResume
                    // from matching on that extra again.
                    intent.removeExtra("channelProgramId");
                    if (!TextUtils.isEmpty(rid)) {
                        // After 2000 ms, the controller rid is opened only if
                        // BusinessRemoteControl can find it; its id is stored through
                        // YKanDataUtils first, then IrControlMainActivity starts with "rcId".
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (new BusinessRemoteControl(Main8Activity.this).getRemoteControl(rid) != null) {
                                    YKanDataUtils.stroedeviceId(rid, Main8Activity.this);
                                    Intent intent1 = new Intent(Main8Activity.this, IrControlMainActivity.class);
                                    intent1.putExtra("rcId", rid);
                                    startActivity(intent1);
                                }
                            }
                        }, 2000);

                    }
                }
            }

        }
        // isAddSp is a one-shot flag: it is cleared before addSp runs, so each set triggers one
        // check. addSp uses ctrlFragment, so the background load in findView must have finished.
        if (isAddSp) {
            isAddSp = false;
            addSp();
        }

        // The uid is pushed only when non-empty; an empty uid leaves LitePalUtils unchanged here.
        String uIdStr = (String) DataUtils.getPelvilixOauth(this).get(UserInfo.UID);
        if (!TextUtils.isEmpty(uIdStr)) {
            LitePalUtils.setUid(uIdStr);
        }

        YkanSDKManager.init(getApplicationContext());
        AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);

        if (audioManager != null) {
            boolean wiredHeadsetOn = audioManager.isWiredHeadsetOn();

            // Unlike onCreate, this check runs on every resume, gated by CheckBgService.isNeedShow
            // instead of the one-time isFirstIn flag.
            if (wiredHeadsetOn && CheckBgService.isNeedShow) {
                Utility.startToConnTypeActivity(this);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Together with onResume, Contants.isHome is true only while this screen is in the
        // foreground.
        Contants.isHome = false;
    }

    /**
     * Static so other screens can request an addSp pass before this activity resumes.
     */
    static public boolean isAddSp = false;

    /**
     * Binds the tab bar, title bar and their click listeners, then shows the progress dialog while
     * remote controls load on a worker thread; the fragments and pager are built back on the UI
     * thread.
     */
    private void findView() {
        llCtrl = (LinearLayout) findViewById(R.id.main8_ll_ctrl);
        llShop = (LinearLayout) findViewById(R.id.main8_ll_shop);
        llVideo = (LinearLayout) findViewById(R.id.main8_ll_video);
        llMy = (LinearLayout) findViewById(R.id.main8_ll_my);
        tvCtrl = (TextView) findViewById(R.id.main8_tv_ctrl);
        tvShop = (TextView) findViewById(R.id.main8_tv_shop);
        tvVideo = (TextView) findViewById(R.id.main8_tv_video);
        tvMy = (TextView) findViewById(R.id.main8_tv_my);
        tvTitle = (TextView) findViewById(R.id.main8_tv_title);
        tvTitle.setOnClickListener(this);
        tvTitle.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning false leaves the long press unconsumed.
                return false;
            }
        });

        tvEdit = (TextView) findViewById(R.id.main8_tv_edit);
        ivCtrl = (ImageView) findViewById(R.id.main8_iv_ctrl);
        ivShop = (ImageView) findViewById(R.id.main8_iv_shop);
        ivVideo = (ImageView) findViewById(R.id.main8_iv_video);
        ivMy = (ImageView) findViewById(R.id.main8_iv_my);
        ivSetting = (ImageView) findViewById(R.id.main8_iv_setting);
        ivCapture = findViewById(R.id.iv_capture);
        findViewById(R.id.main8_iv_setting).setOnClickListener(this);
        llCtrl.setOnClickListener(this);
        llShop.setOnClickListener(this);
        llVideo.setOnClickListener(this);
        llMy.setOnClickListener(this);
        findViewById(R.id.main8_tv_edit).setOnClickListener(this);
        // An id of 0 keeps the dialog's current message.
        showDlg(true, 0);
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List remoteControlCtrls = Utility.getAllRemoteControl(Main8Activity.this);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showDlg(false, 0);
                        ctrlFragment = CtrlFragment.newInstance(remoteControlCtrls);
                        shopFragment = ShopFragment.newInstance();
                        myFragment = MyFragment.newInstance();
                        ArrayList<Fragment> list = new ArrayList<>();
                        list.add(ctrlFragment);
                        // The shop page exists only for Chinese locale outside business mode;
                        // otherwise the list holds two pages (remote, my) and the shop tab is
                        // hidden, shifting "my" to position 1.
                        if (Contants.isZh(Main8Activity.this) && !Contants.isBusiness) {
                            list.add(shopFragment);
                        } else {
                            llShop.setVisibility(View.GONE);
                        }
                        list.add(myFragment);
                        viewPager = findViewById(R.id.view_pager);
                        viewPager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(), list));
                        // Keeps every page alive: 3 pages gives a limit of 2, 2 pages gives 1.
                        viewPager.setOffscreenPageLimit(Contants.isZh(Main8Activity.this) && !Contants.isBusiness ? 2 : 1);
                        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                            @Override
                            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                            }

                            @Override
                            public void onPageSelected(int position) {
                                resetView();
                                setView(position);
                            }

                            @Override
                            public void onPageScrollStateChanged(int state) {

                            }
                        });
                        // The initial tab state is set by hand because selecting the
                        // already-current page 0 does not call onPageSelected.
                        resetView();
                        viewPager.setCurrentItem(0);
                        tvCtrl.setTextColor(getResources().getColor(R.color.main_tab_text_color));
                        ivCtrl.setImageResource(R.drawable.tab_remote_select);

                        tvEdit.setVisibility(View.VISIBLE);
                        ivSetting.setVisibility(View.VISIBLE);
                    }
                });
            }
        }).start();

    }

    /**
     * Recolors only the tab for postion, whose meaning depends on the shop tab: e.g. with the shop
     * hidden, 1 lights "my". It does not change tvEdit or ivSetting, which only findView's setup
     * and the remote tab click make visible.
     */
    private void setView(int postion) {
        fragPos = postion;
        switch (postion) {

            case 0:
                tvCtrl.setTextColor(getResources().getColor(R.color.main_tab_text_color));
                ivCtrl.setImageResource(R.drawable.tab_remote_select);
                break;
            case 1:
                if (Contants.isZh(this) && !Contants.isBusiness) {
                    tvShop.setTextColor(getResources().getColor(R.color.main_tab_text_color));
                    ivShop.setImageResource(R.drawable.tab_shop_select);
                } else {
                    tvMy.setTextColor(getResources().getColor(R.color.main_tab_text_color));
                    ivMy.setImageResource(R.drawable.tab_my_select);
                }
                break;
            case 2:
                tvMy.setTextColor(getResources().getColor(R.color.main_tab_text_color));
                ivMy.setImageResource(R.drawable.tab_my_select);
                break;

        }
    }

    /**
     * Puts every tab icon and label into its unselected look and hides the edit button and
     * settings icon; setView then highlights one tab.
     */
    private void resetView() {
        tvCtrl.setTextColor(getResources().getColor(R.color.main_tab_text_color_un));
        tvShop.setTextColor(getResources().getColor(R.color.main_tab_text_color_un));
        tvVideo.setTextColor(getResources().getColor(R.color.main_tab_text_color_un));
        tvMy.setTextColor(getResources().getColor(R.color.main_tab_text_color_un));
        ivCtrl.setImageResource(R.drawable.tab_remote_unselect);
        ivShop.setImageResource(R.drawable.tab_shop_unselect);
        ivVideo.setImageResource(R.drawable.tab_video_unselect);
        ivMy.setImageResource(R.drawable.tab_my_unselect);
        tvEdit.setVisibility(View.GONE);
        ivSetting.setVisibility(View.GONE);
    }

    /**
     * Shows the finishing label while in edit mode and the edit label otherwise.
     */
    public void setLeftText(boolean isFinish) {
        ((TextView) findViewById(R.id.main8_tv_edit)).setText(isFinish ? R.string.finishing : R.string.app_edit);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.main8_ll_ctrl:
                viewPager.setCurrentItem(0);
                tvTitle.setText(R.string.remote_ctrl);
                tvEdit.setVisibility(View.VISIBLE);
                ivSetting.setVisibility(View.VISIBLE);

                break;
            case R.id.main8_ll_shop:
                viewPager.setCurrentItem(1);
                tvTitle.setText(R.string.app_remote_shop);
                // shopFragment.load runs on every click of the shop tab, not on swipes to that
                // page.
                shopFragment.load();
                break;
            case R.id.main8_ll_my:
                // Same index rule as in findView: 2 when the shop page is present, else 1.
                viewPager.setCurrentItem(Contants.isZh(this) && !Contants.isBusiness ? 2 : 1);
                tvTitle.setText(R.string.app_my_remote);
                break;
            case R.id.main8_tv_edit:
                // ctrlFragment.shake receives the new mode; if it returns false, this activity
                // finishes and RecreateActivity is started.
                isShake = !isShake;
                boolean shake = ctrlFragment.shake(isShake);
                setLeftText(isShake);
                if (!shake) {
                    Intent intent = new Intent(this, RecreateActivity.class);
                    finish();
                    startActivity(intent);
                }
                break;
            case R.id.main8_iv_setting:
                View view = LayoutInflater.from(this).inflate(R.layout.pop_main_menu, null);
                if (Contants.IS_MR) {
                    // The popup is turned 180 degrees under IS_MR.
                    view.setRotation(180);
                }
                View.OnClickListener onClickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The popup is dismissed before any menu action runs, including those that
                        // return early.
                        if (mCustomPopWindow != null) {
                            mCustomPopWindow.dissmiss();
                        }
                        switch (v.getId()) {
                            case R.id.menu1:
                                Intent intent = new Intent();
                                // Same lazy SDK init as in onCreate, repeated here in case it did
                                // not happen at startup.
                                if (!Calvirio.instance().isInit()) {
                                    if (Calvirio.instance().hasYkDevice(Main8Activity.this)) {
                                        Calvirio.instance().init(getApplication(), Contants.appId, Contants.appSecret);
                                    }
                                }
                                // Device setup picks the first match: an audio connection, then
                                // the second audio driver, then Wi-Fi; each audio branch stores
                                // its connection type and device_code "3" before opening
                                // SelectDeviceTypeActivity.
                                if (DriverAudio.CONN_STATUS) {
                                    intent.setClass(Main8Activity.this, SelectDeviceTypeActivity.class);
                                    YKanDataUtils.setKeyValue(Main8Activity.this, "device_connect_type", "audio");
                                    YKanDataUtils.setKeyValue(Main8Activity.this, "device_code", "3");
                                    startActivity(intent);
                                } else if (DriverAudioTwo.CONN_STATUS) {
                                    intent.setClass(Main8Activity.this, SelectDeviceTypeActivity.class);
                                    YKanDataUtils.setKeyValue(Main8Activity.this, "device_connect_type", "audiotwo");
                                    YKanDataUtils.setKeyValue(Main8Activity.this, "device_code", "3");
                                    startActivity(intent);
                                } else if (WifiConfigManager.instanceWifiConfigManager() == null) {
                                    // When no Wi-Fi manager exists yet, initGiz runs on a new
                                    // thread; Looper.prepare gives that thread a message queue,
                                    // which creating a Handler there needs.
                                    showDlg(true, 0);
                                    Runnable r = new Runnable() {
                                        public void run() {
                                            Looper.prepare();
                                            Utility.initGiz(Main8Activity.this, new WifiConfigManager.OnGizStartListener() {
                                                @Override
                                                public void onGizStartSuccess() {
                                                    Logger.e("onGizStartSuccess", "!!!!!");
                                                    runOnUiThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            // The spinner shown above is dismissed only in this
                                                            // success callback, which also opens
                                                            // DeviceListActivity with "normal" set.
                                                            showDlg(false, 0);
                                                            Intent intent = new Intent(Main8Activity.this, DeviceListActivity.class);
                                                            intent.putExtra("normal", true);
                                                            startActivity(intent);
                                                        }
                                                    });

                                                }
                                            });
                                        }
                                    };
                                    new Thread(r).start();

                                } else {
                                    startActivity(new Intent(Main8Activity.this, DeviceListActivity.class).putExtra("normal", true));
                                }
                                break;
                            case R.id.menu3:
                                // Scanning needs a network first; without camera permission,
                                // request code 4 is used and permissionGrant opens the camera once
                                // it is granted.
                                if (!Utility.isNetworkAvailable(Main8Activity.this)) {
                                    DialogUtil.showNoNetDlg(Main8Activity.this);
                                    return;
                                }
                                if (ActivityCompat.checkSelfPermission(Main8Activity.this, android.Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {

                                    toCamera();
                                } else {
                                    PermissionUtils.requestPermission(Main8Activity.this, 4, permissionGrant);
                                }
                                break;
                            case R.id.menu2:
                                // Not logged in sends the user to PswLoginActivity instead of the
                                // product list.
                                if (Utility.isLogin(Main8Activity.this)) {
                                    startActivity(new Intent(Main8Activity.this, ProductListActivity.class));
                                } else {
                                    startActivity(new Intent(Main8Activity.this, PswLoginActivity.class));
                                }
                                break;
                            case R.id.menu4:
                                if (Utility.isLogin(Main8Activity.this)) {
                                    // A logged-in user goes to ctrlFragment's scene view with -1
                                    // as the argument.
                                    ctrlFragment.toScene(-1);
                                } else {
                                    startActivity(new Intent(Main8Activity.this, PswLoginActivity.class));
                                }
                                break;
                            case R.id.menu5:
                                // With no uid a toast is shown and nothing else happens; otherwise
                                // the steps match addSp.
                                if (TextUtils.isEmpty(Utility.getUid(Main8Activity.this))) {
                                    toast("您尚未登陆");
                                    return;
                                }
                                Contants.CHECK_SP_TIME = System.currentTimeMillis();
                                DataUtils.setSpDevice(Main8Activity.this);
                                ctrlFragment.setSpDeviceListener();
                                ctrlFragment.checkSpDevice();
                                break;
                            case R.id.menu6:
                                if (TextUtils.isEmpty(Utility.getUid(Main8Activity.this))) {
                                    toast("您尚未登陆");
                                    return;
                                }
                                // Both a uid and a Wi-Fi manager token are required; the device
                                // binding call is made before ShareDeviceActivity opens.
                                if (TextUtils.isEmpty(WifiConfigManager.instanceWifiConfigManager(Main8Activity.this).getToken())) {
                                    toast("登陆失效，请重新登陆");
                                    return;
                                }
                                WifiConfigManager.instanceWifiConfigManager(getApplicationContext()).BoundGizWifiDevice();
                                startActivity(new Intent(Main8Activity.this, ShareDeviceActivity.class));
                                break;
                        }
                    }
                };
                view.findViewById(R.id.menu1).setOnClickListener(onClickListener);
                view.findViewById(R.id.menu3).setOnClickListener(onClickListener);
                view.findViewById(R.id.menu2).setOnClickListener(onClickListener);
                view.findViewById(R.id.menu4).setOnClickListener(onClickListener);
                view.findViewById(R.id.menu5).setOnClickListener(onClickListener);
                view.findViewById(R.id.menu6).setOnClickListener(onClickListener);
                // menu5 and menu6 are hidden, so their handlers cannot be reached from this popup.
                view.findViewById(R.id.menu6).setVisibility(View.GONE);
                view.findViewById(R.id.menu5).setVisibility(View.GONE);
                // The popup wraps its content, is anchored to the settings icon, and the built
                // window is kept for dismissal.
                mCustomPopWindow = new CustomPopWindow.PopupWindowBuilder(this)
                        .setView(view)
                        .size(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT)
                        .create().showAtLocation(findViewById(R.id.main8_iv_setting), view);

                break;
        }

    }

    /**
     * Stamps Contants.CHECK_SP_TIME, marks the device through DataUtils, then installs
     * ctrlFragment's listener before running its check; ctrlFragment must already exist.
     */
    private void addSp() {
        Contants.CHECK_SP_TIME = System.currentTimeMillis();
        DataUtils.setSpDevice(Main8Activity.this);
        ctrlFragment.setSpDeviceListener();
        ctrlFragment.checkSpDevice();
    }

    /**
     * Only request code 4, the camera request, leads to an action.
     */
    PermissionUtils.PermissionGrant permissionGrant = new PermissionUtils.PermissionGrant() {
        @Override
        public void onPermissionGranted(int requestCode) {
            switch (requestCode) {
                case 4:
                    toCamera();
                    break;
            }
        }
    };

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // All permission results go through PermissionUtils, which calls permissionGrant on a
        // grant.
        PermissionUtils.requestPermissionsResult(this, requestCode, permissions, grantResults, permissionGrant);
    }

    /**
     * The "fromMain" extra marks where the scan started; request code 8 is not handled in
     * onActivityResult, which only calls super.
     */
    private void toCamera() {
        Intent intent = new Intent(Main8Activity.this, CaptureActivity.class);
        intent.putExtra("fromMain", true);
        startActivityForResult(intent, 8);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Can be called from any thread: creation and message setting happen on the caller's thread,
     * while show or dismiss is posted to the UI thread; a show request while finishing falls
     * through to dismiss.
     */
    public void showDlg(final boolean is, int id) {
        if (dialogUtils == null) dialogUtils = new ProgressDialogUtils(this);
        if (id > 0) dialogUtils.setMessage(id);
        runOnUiThread(new Runnable() {
            public void run() {
                if (is && !Main8Activity.this.isFinishing()) {
                    dialogUtils.showDlg();
                } else {
                    dialogUtils.dismissDlg();
                }
            }
        });
    }


    /**
     * Serves a fixed list, so pager positions are simply list indices and the page count is the
     * list size.
     */
    public class MyFragmentPagerAdapter extends FragmentPagerAdapter {
        private ArrayList<Fragment> list;
        FragmentManager fm;

        public MyFragmentPagerAdapter(FragmentManager fm, ArrayList<Fragment> list) {
            super(fm);
            this.fm = fm;
            this.list = list;
        }

        @Override
        public Fragment getItem(int index) {

            return list.get(index);
        }

        @Override
        public int getCount() {
            return list.size();
        }

    }

    /**
     * Position 1 goes to shopFragment.canBack() when the shop tab is shown. Any other case brings
     * the launcher home screen to front instead of finishing this activity.
     */
    @Override
    public void onBackPressed() {
        // E.g. with the shop hidden, fragPos 1 is the "my" page, so the else branch runs and sends
        // the user home.
        if (fragPos == 1 && Contants.isZh(this) && !Contants.isBusiness) {
            if (shopFragment != null) {
                shopFragment.canBack();
            }
        } else {
            Intent home = new Intent(Intent.ACTION_MAIN);
            // FLAG_ACTIVITY_NEW_TASK is required because the home screen runs in a different task
            // from this activity.
            home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            home.addCategory(Intent.CATEGORY_HOME);
            startActivity(home);
        }
    }

    @Override
    public void loadCallBack(GizWifiErrorCode gizWifiErrorCode, List<GizWifiDevice> list) {
    }
}
