/*
 * Runs the app's launch screen. It starts SDK setup, background services and data loading, then
 * chooses one of three paths before forwarding through ScmUtility.forwardAct: a first-run guide, a
 * countdown with a skip button, or a plain delay. Both handlers belong to the main thread.
 * mHandler drives navigation and the progress dialog by message code, while timeHandler only
 * rewrites the skip button's countdown text. Background threads load remote-control data and sync
 * initial data while the splash is shown. onDestroy removes pending forward, button and guide
 * messages and countdown updates.
 */
package com.common;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.core.app.ActivityCompat;

import com.PelvilixApplication;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.jaeger.library.StatusBarUtil;
import com.norvelor.live.R;
import com.norvelor.live.controls.viewPage.GuideViewPager;
import com.norvelor.live.entities.SplashInfo;
import com.norvelor.live.services.CheckBgService;
import com.norvelor.live.services.HeadsetPlugService;
import com.norvelor.live.utils.DataUtils;
import com.umeng.message.PushAgent;
import com.dorlavex.yaokansdk.manager.LanService;
import com.zalsatec.ykds.ctrl.api.YkanCtrlImpl;
import com.zalsatec.ykds.ctrl.api.YkanSDKManager;
import com.zalsatec.ykds.ctrl.business.BusinessRemoteControl;
import com.zalsatec.ykds.ctrl.cache.CtrlDataUtils;
import com.zalsatec.ykds.ctrl.db.LitePalUtils;
import com.zalsatec.ykds.ctrl.model.RemoteControl;
import com.zalsatec.ykds.ctrl.server.CheckConnectService;
import com.zalsatec.ykds.ctrl.server.SycAllDeviceService;
import com.zalsatec.ykds.ctrl.utils.SoundPlayUtils;
import com.zalsatec.ykds.sys.exception.YkanException;
import com.zalsatec.ykds.sys.utils.Logger;
import com.zalsatec.ykds.sys.utils.ProgressDialogUtils;
import com.zalsatec.ykds.sys.utils.UiUtility;

import java.util.List;

@SuppressWarnings("deprecation")
public class SplashActivity extends Activity {
    /**
     * Delay in milliseconds before the guide or the main page is shown; the countdown divides it
     * by 1000, so 3000 gives 3 seconds.
     */
    private int SPLASH_DISPLAY_LENGHT = 3000; // 延迟三秒

    /**
     * Carries this activity to ScmUtility.forwardAct; it is created in onCreate, so any message
     * that forwards must arrive after that.
     */
    private SplashInfo splashInfo;
    protected void setStatusBar() {
        StatusBarUtil.setTransparent(this);
    }

    /**
     * Overridden so every layout set on this activity also gets the transparent status bar,
     * applied after the content exists.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        setStatusBar();
    }

    /**
     * Turned on in onCreate only when the installed version is newer than the version stored by
     * DataUtils. It is then turned off for business builds, the international version, non-Chinese
     * builds, or when storage write permission is missing.
     */
    private boolean homeGuide = false;// 版本有更新时则显示新手引导页
    public static final int FORWARD_MAINPAGE = 0x07;
    public static final int HIDE_PROGRESS = 0x09;
    public static final int SHOW_PROGRESS = 0x08;
    /**
     * Created on the main thread, so its cases may touch views; it routes splash navigation and
     * the progress dialog by message code.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case DOWNLOAD_LANMU_INFO:
                    // While the guide is showing, the downloaded column info does not forward,
                    // which leaves the guide in control.
                    if (!homeGuide) {
                        ScmUtility.forwardAct(splashInfo);
                    }

                    break;
                case DATA_EMPTY:// 异常
                    UiUtility.showToast(SplashActivity.this, R.string.fail_to_get_lanmu_info);
                    break;
                case NETNOTWORK:// 网络异常
                    UiUtility.showToast(SplashActivity.this, R.string.newwork_is_ok);
                    break;
                case GUIDE_VERSION:
                    // isGuideEntered lets only the first GUIDE_VERSION act. After 500 ms the
                    // current version is stored as guided, so the guide stays hidden until the
                    // version rises, and then the app forwards.
                    if (!isGuideEntered) {
                        isGuideEntered = true;
                        mHandler.postDelayed(new Runnable() {
                            public void run() {
                                DataUtils.guideUser(SplashActivity.this, UiUtility.getVersion(SplashActivity.this));
                                ScmUtility.forwardAct(splashInfo);
                            }
                        }, 500);
                    }
                    break;
                case START_GUIDE:// 显示新手引导
                    // Hides the branding views before the guide pager is built; the pager gets
                    // this handler as its second argument.
                    findViewById(R.id.oem_iv).setVisibility(View.GONE);
                    findViewById(R.id.oem_text).setVisibility(View.GONE);
                    findViewById(R.id.oem_tv).setVisibility(View.GONE);
                    findViewById(R.id.tv_occupy).setVisibility(View.GONE);
                    new GuideViewPager(SplashActivity.this, this);
                // START_GUIDE has no break, so it falls through here and also shows the timer
                // button.
                case SET_BACK:
                    timerBtn.setVisibility(View.VISIBLE);
                    break;
                case FORWARD_MAINPAGE:// 跳转到起始页
                    // Dismisses the progress dialog with -1 before leaving the splash;
                    // SHOW_PROGRESS passes 1 to show it.
                    dialogUtils.sendMessage(-1);
                    ScmUtility.forwardAct(splashInfo);
                    break;
                case SHOW_PROGRESS:
                    dialogUtils.sendMessage(1);
                    break;
                case HIDE_PROGRESS:
                    dialogUtils.sendMessage(-1);
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Private codes for the column download results; the guide, button and page codes are public.
     */
    private final int DOWNLOAD_LANMU_INFO = 0x01;
    private final int DATA_EMPTY = 0x02;
    private final int NETNOTWORK = 0x03;
    public static final int GUIDE_VERSION = 0x04;
    public static final int START_GUIDE = 0x05;
    public static final int SET_BACK = 0x06;
    public String TAG = SplashActivity.class.getSimpleName();
    private ProgressDialogUtils dialogUtils;
    private YkanCtrlImpl mYkanCtrlImpl;
    private PushAgent mPushAgent;
    private boolean isGuideEntered = false;// 判断主页是否已显示
    private Button timerBtn;
    private int timer = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A launch that is not the root of its task finishes at once and skips all setup, so the
        // running task comes back instead of a second splash.
        if (!isTaskRoot()) {
            finish();
            return;
        }
        YkanSDKManager.init(getApplicationContext());
        Contants.IS_REVERSE = YkanSDKManager.isScreenReverse();
        Contants.IS_MR = Utility.hasNotchScreen(this) && Contants.IS_REVERSE;
        PelvilixApplication.flag = 0;
        // Created before DownLoadThread starts, because initRemoteControlData on that thread may
        // call its init.
        mYkanCtrlImpl = new YkanCtrlImpl(this);
        // LanService is started only when it is not already running.
        if (!com.dorlavex.yaokansdk.utils.Utility.isServiceRunning(this,LanService.class.getName())){
            this.startService(new Intent(this,LanService.class));
        }
        if(isIn){
            Utility.loadDeviceList(this,false);
        }
        new DownLoadThread().start();
        setContentView(R.layout.splash);
        Utility.getDomainInfo(this);
        initD();
        this.startService(new Intent(this,CheckConnectService.class));
        if(Contants.isZh(this)){
            this.startService(new Intent(this, SycAllDeviceService.class));
        }
        if(Contants.isBusiness){
            ImageView imageView = (ImageView)findViewById(R.id.oem_iv);
            if(imageView != null){
                RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(16)).override(300,300);
                Glide.with(this).load(R.drawable.kukan_icon).apply(options).into(imageView);
            }
        }
        splashInfo = new SplashInfo();
        splashInfo.setAct(this);
        timerBtn = findViewById(R.id.timer_btn);
        dialogUtils = new ProgressDialogUtils(this, getString(R.string.loading));
        interCtrl = Utility.isInterVersion(getApplicationContext());
        if (Contants.COLUMN_TEMPLATE.contains(Utility.getAPPId(this)))
            SPLASH_DISPLAY_LENGHT = 3000;
        // Example: a stored guide version of 5 with installed version 6 turns homeGuide on for
        // non-business builds, while equal values keep it off.
        int lastV = DataUtils.getGuideUser(this);
        int tempV = UiUtility.getVersion(this);
        if (tempV > lastV && !Contants.isBusiness) {
            homeGuide = true;
        }
        findViewById(R.id.oem_iv).setVisibility(View.VISIBLE);
        findViewById(R.id.oem_tv).setVisibility(View.VISIBLE);

        if (interCtrl || !Contants.isZh(this))
            homeGuide = false;
        if(Utility.isBusinessVersion(this)){
            homeGuide = false;
        }else if(!Contants.isZh(this)){
            findViewById(R.id.tittle).setVisibility(View.VISIBLE);
            findViewById(R.id.tv_occupy).setVisibility(View.VISIBLE);
            findViewById(R.id.oem_text).setVisibility(View.GONE);
            findViewById(R.id.oem_tv).setVisibility(View.GONE);
        }else if(Utility.isMaster(this)){
            findViewById(R.id.oem_text).setVisibility(View.VISIBLE);
        }
        if (ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            homeGuide = false;
        }
        // The guide path hides the skip button and posts START_GUIDE after the display length;
        // otherwise one of the timed paths below is chosen.
        if (homeGuide) {
            timerBtn.setVisibility(View.GONE);
            mHandler.sendEmptyMessageDelayed(START_GUIDE, SPLASH_DISPLAY_LENGHT);
        } else {
            // A timed display with a skip button applies only to Chinese builds not set to skip
            // ads, and the button appears after 500 ms.
            if (!YkanSDKManager.isSkipAds(this) && Contants.isZh(this)) {
                mHandler.sendEmptyMessageDelayed(SET_BACK, 500);
                // The column-template version schedules no forward here, so leaving depends on
                // DOWNLOAD_LANMU_INFO, the button or onActivityResult.
                if(Contants.APP_VERSION == Contants.APP_LANMU_VERSION){

                }else if(Contants.APP_VERSION == Contants.APP_SZTV_VERSION){
                    mHandler.sendEmptyMessageDelayed(FORWARD_MAINPAGE, SPLASH_DISPLAY_LENGHT);
                }else{
                    // With 3000 ms, timer is 3 and the button starts as 3 plus the jump text. It
                    // counts down alongside the forward message posted for the same delay.
                    timer = SPLASH_DISPLAY_LENGHT / 1000;
                    timerBtn.setText(timer + getString(R.string.second_jump));
                    TimerThread mTimerThread = new TimerThread();
                    mTimerThread.start();
                    mHandler.sendEmptyMessageDelayed(FORWARD_MAINPAGE, SPLASH_DISPLAY_LENGHT);
                }

            } else {
                timerBtn.setVisibility(View.GONE);
                // Without the skip button, the page forwards after a fixed 3000 ms.
                mHandler.sendEmptyMessageDelayed(FORWARD_MAINPAGE, 3000);
            }
            Logger.i(TAG, "version:" + Contants.APP_VERSION);
        }
        timerBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Removing the pending forward first keeps a click from causing a second forward
                // when the timed message would have fired.
                mHandler.removeMessages(FORWARD_MAINPAGE);
                mHandler.sendEmptyMessageDelayed(FORWARD_MAINPAGE, 0);
            }
        });
        // Non-Chinese builds hide the skip button and give it a transparent background.
        if (!Contants.isZh(this)) {
            timerBtn.setVisibility(View.GONE);
            timerBtn.setBackgroundResource(R.drawable.trans);
        }
        Logger.e(TAG, "onCreate 2:" + System.currentTimeMillis());
    }


    /**
     * mThread can be started only once, so initD must run once per activity instance. Failures in
     * the wifi lookup and in push setup are swallowed, so the splash carries on.
     */
    private void initD(){
        mThread.start();
        SoundPlayUtils.init(getApplicationContext());
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Any stored wifi remote control sets IS_GIZ, and Giz setup then runs back on
                    // the UI thread.
                    List<RemoteControl> data = new BusinessRemoteControl(SplashActivity.this).getListByDeviceType("wifi");
                    if(data != null && data.size() > 0){
                        Contants.IS_GIZ = true;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Utility.initGiz(getApplicationContext());
                            }
                        });
                    }
                } catch (Exception e) {
                }
            }
        }).start();
        sendConStatus(getApplicationContext());
        Utility.LoadConfigPars(getApplicationContext());
        // Push setup and the paired onResume and onPause hooks are skipped for Google builds.
        if(!Utility.isGoogle(this)){
            try{
                ymengInit();
            }catch (Exception e){}

        }
        this.startService(new Intent(getApplicationContext(), HeadsetPlugService.class));
        this.startService(new Intent(getApplicationContext(), CheckBgService.class));
    }
    /**
     * Broadcasts the stored connection type. Receivers read it from the
     * "com.zalsatec.ykds.con_type_status" extra.
     */
    public void sendConStatus(Context context){
        // initD passes the application context, so the broadcast is sent from that context rather
        // than from the activity.
        int type = CtrlDataUtils.getConTypeStatus(context);
        Intent intent = new Intent("com.zalsatec.ykds.con_type");
        intent.putExtra("com.zalsatec.ykds.con_type_status", type);
        context.sendBroadcast(intent);
    }
    private void ymengInit(){
        Logger.d(TAG, "ymengInit start  "+System.currentTimeMillis());
        mPushAgent = PushAgent.getInstance(this);
        // The push agent runs in debug mode, and onAppStart is called on each splash launch.
        mPushAgent.setDebugMode(true);
        mPushAgent.onAppStart();
    }
    class TimerThread extends Thread {
        @Override
        public void run() {
            super.run();
            // Posts every countdown step at once: step i is delayed by i seconds and carries arg1
            // = time - i. For time 3 the button shows 3 at 0 s, 2 at 1 s, 1 at 2 s and 0 at 3 s.
            int time = timer;
            int i = time;
            for (; i >= 0; i--) {
                Message msg = timeHandler.obtainMessage();
                msg.what = TIMER;
                msg.arg1 = time - i;
                timeHandler.sendMessageDelayed(msg, i * 1000);
            }

        }
    }

    public static final int TIMER = 0x0a;

    private void initRemoteControlData() {
        // Reads the first-run flag before setup; when it is set, DataUtils.fisrt is called after
        // the table creation has been scheduled.
        boolean isZh = DataUtils.isFirst(getApplicationContext());
        // The SDK controller is initialised only while LitePalUtils reports that no app id has
        // been set.
        if(!LitePalUtils.isInitAppId())
            mYkanCtrlImpl.init();
        // This runs on a worker thread, but mHandler belongs to the main thread, so table creation
        // happens there 500 ms later.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Utility.createDBTableSQLite(SplashActivity.this);
                    }
                });

            }
        }, 500);
        if (isZh) {
            DataUtils.fisrt(this);
        }
    }

    /**
     * Synchronises initial data off the main thread; a YkanException is only logged.
     */
    private Thread mThread = new Thread() {
        @Override
        public void run() {
            try {
                Utility.sysnInitData(SplashActivity.this);
            } catch (YkanException e) {
                Logger.e(TAG,e.getMessage());

            }
        }
    };
    @Override
    protected void onDestroy() {
        // Drops pending forward, button and guide messages and all countdown updates, so none of
        // them reach a finished activity.
        mHandler.removeMessages(FORWARD_MAINPAGE);
        mHandler.removeMessages(SET_BACK);
        mHandler.removeMessages(START_GUIDE);
        timeHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * True for the international version, which forces homeGuide off.
     */
    private boolean interCtrl = false;

    class DownLoadThread extends Thread {
        @Override
        public void run() {
            super.run();
            initRemoteControlData();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(!Utility.isGoogle(this))
            Utility.onResume(this);
    }

    @Override
    protected void onPause() {
        if(!Utility.isGoogle(this))
            Utility.onPause(this);
        
        super.onPause();
    }

    /**
     * Only updates the skip button text with the seconds left in arg1; its messages come from
     * TimerThread.
     */
    private Handler timeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int time = msg.arg1;
            Logger.e(TAG, "--------555:::" + time);
            timerBtn.setText(time  + getString(R.string.second_jump));
        }

    };
    /**
     * Checked in onCreate to decide whether the device list is loaded.
     */
    boolean isIn = true;
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result for request code 7 forwards to the main page at once, whatever the result code.
        if(requestCode == 7){
            mHandler.sendEmptyMessageDelayed(FORWARD_MAINPAGE, 0);
        }
    }
}
