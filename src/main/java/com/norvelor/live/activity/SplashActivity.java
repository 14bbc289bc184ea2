/*
 * Runs the launch screen: it picks what to show, forwards to the next screen, and starts
 * background set-up work. onCreate decides between the first-run guide and a normal splash. A
 * normal splash shows either a cached start image or a bundled one, and may show a skip countdown.
 * Background threads load column info, cache ads and, on first launch, seed a default remote
 * control into the local database. They report back only through mHandler messages, which the main
 * thread turns into a forward via ScmUtility.forwardAct(splashInfo). The start-image tap, the skip
 * button and the Sina authorisation replies through authHandler all end in that same forward, or
 * in a direct switch to GuessingActivity.
 */
package com.norvelor.live.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.core.app.ActivityCompat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;

import cn.jpush.android.api.JPushInterface;

import com.gizwits.opensource.appkit.MessageCenter;
import com.google.gson.reflect.TypeToken;
import com.norvelor.live.Contants;
import com.norvelor.live.R;
import com.norvelor.live.PelvilixApplication;
import com.norvelor.live.controls.viewPage.GuideViewPager;
import com.norvelor.live.entities.Image;
import com.norvelor.live.entities.LanmuInfo;
import com.norvelor.live.entities.LoginObject;
import com.norvelor.live.entities.SplashInfo;
import com.norvelor.live.http.impl.ProgramDetailsServiceImpl;
import com.norvelor.live.services.SinaWeiboAuth;
import com.norvelor.live.services.WeixinAuth;
import com.norvelor.live.statistics.StasContants;
import com.norvelor.live.statistics.StasManager;
import com.norvelor.live.utils.DataUtils;
import com.norvelor.live.utils.ImageUtils;
import com.norvelor.live.utils.ScmUtility;
import com.norvelor.live.utils.YKanDataUtils;
import com.zalsatec.ykds.ctrl.api.IYkanCtrl;
import com.zalsatec.ykds.ctrl.api.YkanCtrlImpl;
import com.zalsatec.ykds.ctrl.api.YkanSDKManager;
import com.zalsatec.ykds.ctrl.business.BusinessRemoteControl;
import com.zalsatec.ykds.ctrl.driver.DeviceDriverManager;
import com.zalsatec.ykds.ctrl.driver.service.RemoteControlUtil;
import com.zalsatec.ykds.ctrl.model.Ads;
import com.zalsatec.ykds.ctrl.model.AppParams;
import com.zalsatec.ykds.ctrl.model.ModelParams;
import com.zalsatec.ykds.ctrl.model.RemoteControl;
import com.zalsatec.ykds.ctrl.utils.AdsUtil;
import com.zalsatec.ykds.ctrl.utils.ShowModelUtils;
import com.zalsatec.ykds.sys.utils.JsonUtil;
import com.zalsatec.ykds.sys.utils.Logger;
import com.zalsatec.ykds.sys.utils.ProgressDialogUtils;
import com.zalsatec.ykds.sys.utils.UiUtility;
import com.zalsatec.ykds.sys.utils.Utility;

import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

public class SplashActivity extends Activity {
    private ImageView bgSplash;

    /**
     * Main-thread dispatcher for every splash event; the worker threads and delayed posts
     * communicate with the activity only by the message codes below.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case DOWNLOAD_LANMU_INFO:
                    // While the first-run guide is active, the column-info result is not allowed
                    // to leave the splash; the guide path forwards on its own.
                    if (!homeGuide) {
                        ScmUtility.forwardAct(splashInfo);
                    }
                    break;
                case DATA_EMPTY:
                    UiUtility.showToast(SplashActivity.this, R.string.fail_to_get_lanmu_info);
                    if (!homeGuide) {
                        ScmUtility.forwardAct(splashInfo);
                    }
                    break;
                case NETNOTWORK:
                    UiUtility.showToast(SplashActivity.this, R.string.newwork_is_ok);
                    if (!homeGuide) {
                        ScmUtility.forwardAct(splashInfo);
                    }
                    break;
                // The first GUIDE_VERSION does the full binding decision, and any later one only
                // forwards when the box is unchecked.
                case GUIDE_VERSION:
                    if (!isGuideEntered) {
                        isGuideEntered = true;
                        // Stores the current version so that the newer-version test in onCreate is
                        // false on the next launch and the guide is not shown again.
                        DataUtils.guideUser(SplashActivity.this, UiUtility.getVersion(SplashActivity.this));
                        if (attentionApp.isChecked()) {
                            StasManager.addActionLog(StasContants.MODULE_APP, "app_binding", "选择");
                            // Without an existing authorisation the forward is left to
                            // authHandler, which receives the Sina auth outcome; breaking here
                            // avoids forwarding twice.
                            if (!attentionAuth.getAuth()) {
                                attentionAuth.sinaAuth();
                                break;
                            }
                            ScmUtility.forwardAct(splashInfo);
                            break;
                        }
                        StasManager.addActionLog(StasContants.MODULE_APP, "app_binding", "取消");
                        ScmUtility.forwardAct(splashInfo);
                        break;
                    }
                    if (!attentionApp.isChecked()) {
                        StasManager.addActionLog(StasContants.MODULE_APP, "app_binding", "取消");
                        ScmUtility.forwardAct(splashInfo);
                    }
                    break;
                case START_GUIDE:
                    // The second argument is this Handler itself (this inside the anonymous
                    // class), not the activity.
                    new GuideViewPager(SplashActivity.this, this);
                    // falls through: the background is set as well
                case SET_BACK:
                    setBackGround();
                    break;
                case FORWARD_MAINPAGE:
                    // Code -1 dismisses the loading dialog before leaving, matching HIDE_PROGRESS;
                    // 1 shows it.
                    dialogUtils.sendMessage(-1);
                    ScmUtility.forwardAct(splashInfo);
                    break;
                case SHOW_PROGRESS:
                    dialogUtils.sendMessage(1);
                    break;
                case HIDE_PROGRESS:
                    dialogUtils.sendMessage(-1);
                    break;
                case TIMER:
                    // arg1 carries the seconds left, filled in by TimerThread.
                    int time = msg.arg1;
                    timerBtn.setText(time + "秒跳过");
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Public message codes 4 to 10 can be posted by other classes, such as the guide pager; the
     * private codes 1 to 3 below are used only by LanmuInfoThread, so every case label in mHandler
     * is distinct.
     */
    public static final int START_GUIDE = 5;
    public static final int FORWARD_MAINPAGE = 7;
    public static final int SHOW_PROGRESS = 8;
    public static final int HIDE_PROGRESS = 9;
    public static final int SET_BACK = 6;
    public static final int GUIDE_VERSION = 4;
    public static final int TIMER = 10;
    /**
     * Delay in milliseconds before the guide starts or the automatic forward fires; the countdown
     * starts at this value divided by 1000, so 3000 gives 3 seconds.
     */
    private int SPLASH_DISPLAY_LENGHT = 3000; // 延迟3秒
    private PelvilixApplication mPelvilixApplication = null;
    /**
     * True when the usage guide must be shown instead of the normal splash; it suppresses all
     * automatic forwards in mHandler and the start-image tap.
     */
    private boolean homeGuide = false;/*首页指引标志*/

    private final int DOWNLOAD_LANMU_INFO = 0x01;
    private final int DATA_EMPTY = 0x02;
    private final int NETNOTWORK = 0x03;

    public String TAG = SplashActivity.class.getSimpleName();
    /**
     * Guards the GUIDE_VERSION branch so the version is recorded and the binding choice logged
     * only once.
     */
    private boolean isGuideEntered = false;
    private IYkanCtrl mYkanCtrlImpl;
    private Button timerBtn;
    private int timer = 0;
    private CheckBox attentionApp;
    private ImageView splashImageView;
    /**
     * Set from Utility.isInterVersion in onCreate; when true the guide is never shown and
     * setBackGround ignores the cached start image.
     */
    private boolean interCtrl = false;
    private ProgressDialogUtils dialogUtils;

    private Bitmap bitmap;
    private SplashInfo splashInfo;
    private SinaWeiboAuth attentionAuth;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 99 is the request code passed to requestPermissions in onCreate, so this handles only
        // that storage request.
        if (requestCode == 99) {
            // MessageCenter.getInstance is reached only once storage write permission is held,
            // either here or directly in onCreate.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Logger.e(TAG, "授权成功");
                MessageCenter mMessageCenter = MessageCenter.getInstance(getApplicationContext());
            }
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash);
        Logger.e(TAG, "onCreate 1:" + System.currentTimeMillis());
        // The Ykan SDK is initialised before YkanCtrlImpl is built, because downLoadLight and the
        // ads thread use it from worker threads.
        YkanSDKManager.init(this.getApplicationContext());
        mYkanCtrlImpl = new YkanCtrlImpl(this);

        if (ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED){
            MessageCenter mMessageCenter = MessageCenter.getInstance(getApplicationContext());
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 99);
        }

        // splashInfo carries this activity and the auth result to ScmUtility.forwardAct; every
        // forward path passes this same object.
        splashInfo = new SplashInfo();
        splashInfo.setAct(this);

        splashImageView = (ImageView) findViewById(R.id.splash);
        bgSplash = (ImageView) findViewById(R.id.bg_splash);
        timerBtn = (Button) findViewById(R.id.timer_btn);
        Bitmap readBitMap = ImageUtils.readBitMap(getApplicationContext(), R.drawable.bg_splash);
        bgSplash.setImageBitmap(readBitMap);
        attentionApp = (CheckBox) findViewById(R.id.attention_app);
        mPelvilixApplication = (PelvilixApplication) getApplication();
        // Auth outcomes come back on authHandler; request code 1 is passed through with it.
        attentionAuth = new SinaWeiboAuth(this, authHandler, 1);
        dialogUtils = new ProgressDialogUtils(this, "正在加载...");
        interCtrl = Utility.isInterVersion(this.getApplicationContext());
        if(Contants.COLUMN_TEMPLATE.contains(Utility.getAPPId(this))){
            SPLASH_DISPLAY_LENGHT = 3000;
        }

        // Example: a stored guide version of 24 and an installed version of 25 turns homeGuide on;
        // equal values leave it off.
        int old_version = DataUtils.getGuideUser(this);
        int new_version = UiUtility.getVersion(this);
        if (new_version > old_version) {
            // 需要加载首页使用指引
            homeGuide = true;
        }
        // The inter version overrides the version test, so it always takes the normal splash path.
        if (interCtrl) {
            homeGuide = false;
        }

        // Version 30 loads the column info in the background. Its forward to the main page is sent
        // when the load ends, whatever the outcome, not by a timer.
        if(Contants.APP_VERSION == Contants.APP_LANMU_VERSION){
            LanmuInfoThread mLanmuInfoThread = new LanmuInfoThread();
            mLanmuInfoThread.start();
        }
        // Guide path: the skip countdown is hidden and START_GUIDE, which also sets the
        // background, is posted after the display delay.
        if (homeGuide) {
            timerBtn.setVisibility(View.GONE);
            mHandler.sendEmptyMessageDelayed(START_GUIDE, SPLASH_DISPLAY_LENGHT);
        } else {
            // When ads are skipped, SET_BACK is not posted and the background image in the layout
            // stays as loaded above.
            if (!YkanSDKManager.isSkipAds(SplashActivity.this)) {
                mHandler.sendEmptyMessage(SET_BACK);
            }
            Logger.i(TAG, "version:"+Contants.APP_VERSION);
            if (Contants.APP_VERSION == Contants.APP_LANMU_VERSION) {
            }else if(Contants.APP_VERSION == Contants.APP_SZTV_VERSION){
                // This version forwards on a plain timer with no visible countdown.
                mHandler.sendEmptyMessageDelayed(FORWARD_MAINPAGE, SPLASH_DISPLAY_LENGHT);
            }else{
                timerBtn.setVisibility(View.VISIBLE);
                // Every remaining version shows a skip countdown whose length matches the forward
                // delay, so the label reaches 0 just as FORWARD_MAINPAGE fires.
                timer = SPLASH_DISPLAY_LENGHT / 1000;
                timerBtn.setText(timer + "秒跳过");
                TimerThread mTimerThread = new TimerThread();
                mTimerThread.start();
                mHandler.sendEmptyMessageDelayed(FORWARD_MAINPAGE, SPLASH_DISPLAY_LENGHT);
            }
        }
        StasManager.addActionLog(StasContants.MODULE_APP, "app_start", "启动");

        timerBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removing the pending delayed forward first means the skip produces a single
                // forward instead of a second one when the timer expires.
                mHandler.removeMessages(FORWARD_MAINPAGE);
                mHandler.sendEmptyMessageDelayed(FORWARD_MAINPAGE, 0);
            }
        });
        bgSplash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!homeGuide) {
                    // The cached start-image list is JSON; only the link of its first entry is
                    // used as the click target.
                    String localJson = DataUtils.getKeyStrValue(
                            getApplicationContext(),
                            DataUtils.STARTING_IMAGE_JSON);
                    if (!Utility.isEmpty(localJson)) {
                        Type type = new TypeToken<List<Image>>() {
                        }.getType();
                        List<Image> tempListImage = (List<Image>) JsonUtil.parseObjecta(localJson, type);
                        if (!Utility.isEmpty(tempListImage)) {
                            String url = tempListImage.get(0).getLink();
                            if (!Utility.isEmpty(url)) {
                                LoginObject loginObject = new LoginObject();
                                loginObject.setSplashAct(true);
                                loginObject.setTopShow(true);
                                loginObject.setContentUrl(url);
                                // The login object is handed to the WeixinAuth singleton so the
                                // next screen can read the splash and top-bar flags and the
                                // content URL.
                                WeixinAuth.getInstance(SplashActivity.this).setLoginObj(loginObject);
                                Intent intent = new Intent();
                                // Cancelled before leaving so the timed forward cannot also open
                                // the main page behind the link.
                                mHandler.removeMessages(FORWARD_MAINPAGE);
                                if (UiUtility.istaobao(url)) {
                                    if (Utility.isAppInstalled(SplashActivity.this, "com.taobao.taobao")) {
                                        Logger.e("Taobao", "have taobao");
                                        String[] s = url.split("://");
                                        url = url.replace(s[0], "taobao");
                                        intent.setAction(Intent.ACTION_VIEW);
                                        intent.setData(Uri.parse(url));
                                        // Started for a result with request code FORWARD_MAINPAGE,
                                        // so onActivityResult forwards to the main page once the
                                        // user comes back.
                                        startActivityForResult(intent, FORWARD_MAINPAGE);
                                    } else {
                                        // Without the app installed, or for any other link, the
                                        // URL opens in GuessingActivity with the same flags as
                                        // extras and the splash is finished.
                                        intent.setClass(SplashActivity.this, GuessingActivity.class);
                                        intent.putExtra("splashAct", true);
                                        intent.putExtra("topShow", true);
                                        intent.putExtra("url", url);
                                        SplashActivity.this.startActivity(intent);
                                        SplashActivity.this.finish();
                                    }
                                } else {
                                    intent.setClass(SplashActivity.this, GuessingActivity.class);
                                    intent.putExtra("splashAct", true);
                                    intent.putExtra("topShow", true);
                                    intent.putExtra("url", url);
                                    SplashActivity.this.startActivity(intent);
                                    SplashActivity.this.finish();
                                }
                            }
                        }
                    }
                }
            }
        });

        Logger.e(TAG, "onCreate 2:" + System.currentTimeMillis());
    }


    /**
     * 自动下载预置的遥控器数据
     */
    private void initRemoteControlData() {
        Log.d(TAG, "isFisrtApplication 1 :" + mPelvilixApplication.isFisrtApplication);
        // 判断是否是首次启动
        if (mPelvilixApplication.isFisrtApplication) {
            // Called from DownLoadThread, so table creation and the network download happen off
            // the main thread.
            Logger.d(TAG, "isFisrtApplication 2 :" + mPelvilixApplication.isFisrtApplication);

            // 1.创建本地数据库表
            Utility.createDBTable(SplashActivity.this);
            // 2.下载本地默认的遥控器到本地数据库
            downLoadLight();
            // The flag is refreshed from DataUtils.isFirst after seeding, so later onStart calls
            // in the same process skip the work whenever that call reports false.
            mPelvilixApplication.isFisrtApplication = DataUtils.isFirst(this);
        }
    }

    public void setBackGround() {
        // The inter version always uses the bundled splash image and never reads the cached start
        // image.
        if (interCtrl) {
            splashImageView.setImageBitmap(ImageUtils.readBitMap(this.getApplicationContext(), R.drawable.splash));
            AlphaAnimation animation = new AlphaAnimation(0, 1);
            animation.setDuration(200);
            splashImageView.startAnimation(animation);
        } else {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            float screenRate = displayMetrics.heightPixels * 1.0f
                    / displayMetrics.widthPixels;

            try {
                // The cached start image is a fixed file in the app's internal files directory;
                // see getBitmapPath.
                String filePath = getBitmapPath();
                File file = new File(filePath);
                // A missing or zero-length file falls back to the bundled splash, so a partly
                // written download is not shown.
                if (!Utility.isEmpty(file) && file.exists() && file.length() > 0) {
                    // ImageView.setImageAlpha exists from API 16, hence the greater-than-15 check;
                    // hiding bgSplash lets the cached image show alone.
                    if (android.os.Build.VERSION.SDK_INT>15){
                        bgSplash.setImageAlpha(0);
                    }
                    BitmapDrawable bitDraw = new BitmapDrawable(new FileInputStream(file));
                    bitmap = bitDraw.getBitmap();
                    // The screen and image height-to-width ratios are only logged; the crop below
                    // is applied whatever they are.
                    float rate = bitmap.getHeight()*1.0f/bitmap.getWidth();

                    Logger.i("xyl", "屏幕高宽比为：" + screenRate);
                    Logger.i("xyl", "图片高宽比为：" + rate);
                    // CENTER_CROP scales the image to fill the view while keeping its proportions
                    // and trims what overflows.
                    splashImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    // 设置视图
                    splashImageView.setImageBitmap(bitmap);
                    // The logo overlay is shown only over a cached start image.
                    ImageView ctrlLogo = (ImageView)findViewById(R.id.ctrl_logo);
                    ctrlLogo.setVisibility(View.VISIBLE);
                } else {
                    if (android.os.Build.VERSION.SDK_INT>15){
                        bgSplash.setImageAlpha(255);
                    }
                    splashImageView.setImageBitmap(ImageUtils.readBitMap(this.getApplicationContext(), R.drawable.splash));
                }
            } catch (Exception e) {
                // Any failure reading or decoding the file falls back to the bundled splash with
                // the base background opaque.
                Logger.d(TAG, ""+e.getMessage());
                if (android.os.Build.VERSION.SDK_INT>15){
                    bgSplash.setImageAlpha(255);
                }
                splashImageView.setImageBitmap(ImageUtils.readBitMap(this.getApplicationContext(), R.drawable.splash));
            }
            // Both branches fade the image in over 200 ms.
            AlphaAnimation animation = new AlphaAnimation(0, 1);
            animation.setDuration(200);
            splashImageView.startAnimation(animation);
        }
    }

    private String getBitmapPath() {
        String filePath = getFilesDir().getAbsolutePath();
        File fileDir = new File(filePath);
        if (!fileDir.exists()) {
            fileDir.mkdirs();
        }
        // Creating the directory first means the returned path is always in an existing folder,
        // even if nothing has been saved yet.
        return filePath + File.separator + "pelvilix_starting.png";
    }

    @Override
    protected void onDestroy() {
        // Pending forwards and background posts are removed so they cannot run against a destroyed
        // activity.
        mHandler.removeMessages(FORWARD_MAINPAGE);
        mHandler.removeMessages(SET_BACK);
        mHandler.removeMessages(START_GUIDE);
        super.onDestroy();
        // The cached start bitmap is recycled here because setBackGround decoded it directly from
        // the file.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
            bitmap = null;
            System.gc();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every onStart, but initRemoteControlData only does work while the first-run flag
        // is set.
        DownLoadThread mDownLoadThread = new DownLoadThread();
        mDownLoadThread.start();
        // Business versions skip the ad download.
        if(!Utility.isBusinessVersion(this)){
            ADSThread mADSThread = new ADSThread(this);
            mADSThread.start();
        }

    }


    @Override
    protected void onResume() {
        super.onResume();
        Logger.e(TAG, "onResume 0");
        JPushInterface.onResume(this);
        Utility.onResume(this);
    }

    @Override
    protected void onPause() {
        JPushInterface.onPause(this);
        Utility.onPause(this);
        super.onPause();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is first offered to the Sina auth helper so its login flow can complete.
        if (attentionAuth != null) {
            attentionAuth.authorizeCallBack(requestCode, resultCode, data);
        }
        // FORWARD_MAINPAGE as a request code comes only from the Taobao launch in the start-image
        // click.
        switch (requestCode) {
            case FORWARD_MAINPAGE:
                mHandler.sendEmptyMessageDelayed(FORWARD_MAINPAGE, 0);

                break;

            default:
                break;
        }
    }

    /**
     * Downloads the ad list and stores it as JSON through AdsUtil; when offline it does nothing,
     * and errors are only logged.
     */
    class ADSThread extends Thread {

        private Context ctx;

        public ADSThread(Context ctx) {
            this.ctx = ctx;
        }

        @Override
        public void run() {
            super.run();
            if (Utility.isNetworkAvailable(ctx)) {
                try {
                    AdsUtil mAdsUtil = new AdsUtil(ctx);
                    // Requests the ads for positions "1,2,3,4,5" in one call, keyed by position in
                    // the returned map.
                    HashMap<String, List<Ads>> mAdsMap = new YkanCtrlImpl(ctx).getAds("1,2,3,4,5");
                    Logger.e(TAG, "mAdsMap:" + mAdsMap);
                    Type type = new TypeToken<HashMap<String, List<Ads>>>() {
                    }.getType();
                    String temp = JsonUtil.parseToObjecta(mAdsMap, type);
                    mAdsUtil.writeToAdsLink(temp);
                } catch (Exception e) {
                    Logger.e(TAG, "ADSThread error:" + e.getMessage());
                }
            }
        }
    }


    /**
     * Fetches column info once and always posts exactly one result code: DOWNLOAD_LANMU_INFO,
     * DATA_EMPTY or NETNOTWORK.
     */
    class LanmuInfoThread extends Thread {
        @Override
        public void run() {
            super.run();
            if (Utility.isNetworkAvailable(SplashActivity.this)) {
                try {
                    ProgramDetailsServiceImpl mProgramDetailsServiceImpl = new ProgramDetailsServiceImpl(SplashActivity.this);
                    LanmuInfo mLanmuInfo = mProgramDetailsServiceImpl.getLanmuInfo(Contants.LANMU_ID);
                    // An empty result and a thrown exception both post DATA_EMPTY, so mHandler
                    // still forwards in either case.
                    if (!Utility.isEmpty(mLanmuInfo)) {
                        Message msg = mHandler.obtainMessage();
                        msg.what = DOWNLOAD_LANMU_INFO;
                        msg.obj = mLanmuInfo;
                        mHandler.sendMessage(msg);
                    } else {
                        mHandler.sendEmptyMessage(DATA_EMPTY);
                    }
                } catch (Exception e) {
                    mHandler.sendEmptyMessage(DATA_EMPTY);
                }
            } else {
                mHandler.sendEmptyMessage(NETNOTWORK);
            }
        }
    }


    /**
     * Receives the Sina auth outcome: 1 marks it failed and 4 marks it passed, and both forward;
     * any other code leaves the splash in place.
     */
    private Handler authHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Logger.i("wave", "authHandler what:" + msg.what);
            switch (msg.what) {
                case 1:
                    splashInfo.setAuthPass(false);
                    ScmUtility.forwardAct(splashInfo);
                    break;
                case 4:
                    splashInfo.setAuthPass(true);
                    ScmUtility.forwardAct(splashInfo);
                    break;


                default:
                    break;
            }
        }

    };

    /**
     * Seeds one default remote control: fetch it by a fixed server id, adjust its fields, insert
     * it locally, then download its codes and model parameters. A failure at any step is logged
     * and stops the rest, but earlier steps stay done.
     */
    public void downLoadLight() {
        try {
            Logger.e(TAG, "downLoadLight start");
            String serverId = "20150528light1";
            BusinessRemoteControl mBusinessRemoteControl = new BusinessRemoteControl(SplashActivity.this);
            RemoteControl remoteControl = mYkanCtrlImpl.getRemoteControl(serverId, 1);
            // The original name is kept as the Chinese name before the model is appended to the
            // display name.
            remoteControl.setRcNameCH(remoteControl.getRcName());
            remoteControl.setRcName(remoteControl.getRcName() + RemoteControlUtil.getModel(remoteControl));
            remoteControl.setRcSBType("8");
            remoteControl.setSource("Y");
            String connectType = "audio";
            remoteControl.setConnType(connectType);
            // The interval time is taken from the driver manager for the same "audio" connection
            // type set just above.
            remoteControl.setIntervalTime(DeviceDriverManager.instanceDriverManager().getIntervalTimeByConnectType(connectType));
            remoteControl.setDeviceAddr(YKanDataUtils.getKeyStrValue(this, "conn_device_addr"));
            // The inserted record replaces the fetched one, so the local id read below comes from
            // the database insert.
            remoteControl = mBusinessRemoteControl.insertRemoteControl(SplashActivity.this, remoteControl, "", true);
            // 保存远程控制器deviceId
            YKanDataUtils.stroedeviceId(remoteControl.getRcId(), SplashActivity.this);

            // Codes are downloaded only when the insert produced a non-empty local id.
            String localRemoteControlId = remoteControl.getRcId();
            if (!Utility.isEmpty(localRemoteControlId)) {
                // 下载红外码
                RemoteControlUtil.downLoadRemoteControlData(remoteControl, localRemoteControlId, SplashActivity.this);
            }



            String enterid = ShowModelUtils.getenterid(remoteControl);
            AppParams mAppParams = YkanSDKManager.getInstance().getAppParams();
            // Model parameters are fetched for this app's id and the remote's entry id; an empty
            // map leaves the stored models unchanged.
            HashMap<String, List<ModelParams>> mModelParamsMap = mYkanCtrlImpl.getModelParams(mAppParams.getAppId(), enterid);
            if (!Utility.isEmpty(mModelParamsMap)){
                List<ModelParams> mModelParams = ShowModelUtils.getModelParams(enterid, mModelParamsMap);
                mModelParams = ShowModelUtils.getStandardModel(this,mModelParams);
                ShowModelUtils.setModelParams(this,enterid,mModelParams);
            }

            Logger.e(TAG, "downLoadLight end");
        } catch (Exception e) {
            Logger.e(TAG, "error:" + e.getMessage());
        }
    }


    /**
     * Posts all countdown updates at once as delayed TIMER messages instead of sleeping between
     * them.
     */
    class TimerThread extends Thread {
        @Override
        public void run() {
            super.run();
            int size = timer;
            for (int i = size; i >= 0; i--) {
                Message msg = mHandler.obtainMessage();
                msg.what = TIMER;
                // Seconds left is size - i shown at i*1000 ms; with timer 3 the label reads 3 at 0
                // ms, 2 at 1000, 1 at 2000 and 0 at 3000.
                msg.arg1 = size - i;
                mHandler.sendMessageDelayed(msg, i * 1000);
            }
        }
    }


    /**
     * Moves the first-run remote-control seeding off the main thread.
     */
    class DownLoadThread extends Thread {
        @Override
        public void run() {
            super.run();
            // 自动下载预置的遥控器数据
            initRemoteControlData();
        }
    }
}
