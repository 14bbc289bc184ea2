/*
 * Sets up the Android application process when it starts. onCreate stores the shared instance and
 * initializes the storage, push, BLE, analytics and crash-report libraries. It then configures the
 * image loader and starts a background thread that fills the static HttpParams request fields and
 * the base URL. The class also keeps an in-memory ChannelInfo list that callers toggle entries in
 * and out of. It registers a broadcast receiver for a connection-type action, which onTerminate
 * unregisters.
 */
package com;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Environment;

import com.common.Contants;
import com.common.RequestUrl;
import com.common.Utility;
import com.igexin.sdk.PushManager;
import com.nostra13.universalimageloader.cache.disc.impl.LimitedAgeDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.orhanobut.hawk.Hawk;
import com.snail.easyble.core.Ble;
import com.norvelor.live.R;
import com.norvelor.live.entities.ChannelInfo;
import com.norvelor.live.utils.HttpParams;
import com.norvelor.live.utils.YKanDataUtils;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.mmkv.MMKV;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.dorlavex.yaokansdk.crash.YKSenderfactory;
import com.dorlavex.yaokansdk.manager.Calvirio;
import com.zalsatec.ykds.ctrl.iclass.DevicesStatusCallBack;
import com.zalsatec.ykds.ctrl.receiver.ChangeConnBroadcastReceiver;
import com.zalsatec.ykds.ctrl.server.DemoIntentService;
import com.zalsatec.ykds.ctrl.server.GeTuiServer;

import io.netty.channel.EventLoopGroup;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.acra.ReportField;
import org.acra.annotation.ReportsCrashes;
import org.litepal.LitePalApplication;

/**
 * ACRA crash reports are sent through YKSenderfactory, carry only the listed fields, and show the
 * R.string.loading text as a toast.
 */
@ReportsCrashes(resToastText = R.string.loading, reportSenderFactoryClasses = {YKSenderfactory.class}, customReportContent = {ReportField.APP_VERSION_CODE, ReportField.APP_VERSION_NAME, ReportField.ANDROID_VERSION, ReportField.PHONE_MODEL, ReportField.CUSTOM_DATA, ReportField.STACK_TRACE, ReportField.LOGCAT})
public class PelvilixApplication extends LitePalApplication {

    private static final String TAG = "PelvilixApplication";
    public static PelvilixApplication instance;

    private List<ChannelInfo> mChannelInfos = new ArrayList<ChannelInfo>();

    private ChangeConnBroadcastReceiver audioPlugReceiver = null;

    public List<ChannelInfo> getmChannelInfos() {
        return mChannelInfos;
    }

    public void clearChannelInfos() {
        mChannelInfos.clear();
    }

    // Works as a toggle: contains (which relies on ChannelInfo equality) decides the branch, so
    // adding an already present channel removes it instead of storing a duplicate. Empty input is
    // ignored.
    public void addChannelInfo(ChannelInfo channelInfo) {

        if (Utility.isEmpty(channelInfo)) {
            return;
        }

        if (mChannelInfos.contains(channelInfo)) {
            mChannelInfos.remove(channelInfo);
        } else {
            mChannelInfos.add(channelInfo);
        }
    }

    /**
     * 区分进入来源，
     */
    public static int flag = -1;
    public static boolean isFirstIn = true;

    /**
     * 获取设备连接状态回调接口
     */
    public static DevicesStatusCallBack devicesStatusCallBack;

    EventLoopGroup group;

    @Override
    public void onCreate() {

        super.onCreate();
        // Assigned first, so code run by the initializers below can already reach the instance.
        instance = this;

        Hawk.init(this).build();
        PushManager.getInstance().initialize(this.getApplicationContext(), GeTuiServer.class);
        PushManager.getInstance().registerPushIntentService(this.getApplicationContext(), DemoIntentService.class);
        MMKV.initialize(this);
        Calvirio.initialize(this);
        Ble.Companion.getInstance().initialize(this);
        Contants.isNeedRefresh = true;

        UMConfigure.init(this, 1, "YOUR_UMENG_APP_KEY");

        initImageLoader(getApplicationContext());// 初始化异步图片加载工具

        initData();

        Contants.isZh(this); // 判断语言
        // 设置统计
        MobclickAgent.setCatchUncaughtExceptions(false);

        registerHeadsetPlugReceiver();

        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);

    }

    public static void setDevicesStatusCallBack(DevicesStatusCallBack callBack) {
        devicesStatusCallBack = callBack;
    }

    // Runs off the main thread, so the HttpParams values and base URL are unset until it finishes,
    // and readers right after onCreate may still see the old values. A Thread can be started only
    // once, so initData must not be called a second time.
    private Thread initThread = new Thread() {
        public void run() {
            HttpParams.imei = Utility.getIMEI(getApplicationContext());
            HttpParams.version = Utility.getAppVersion(getApplicationContext());
            HttpParams.app = getResources().getString(org.litepal.R.string.app_name);
            String city = (String) YKanDataUtils.getLocationCity(getApplicationContext()).get("city");
            HttpParams.city = city;
            HttpParams.bApp = Utility.getAPPId(getApplicationContext());
            HttpParams.channel = getResources().getString(R.string.app_channel);
            RequestUrl.initBaseUrl(getApplicationContext());
        }
    };

    public void initData() {
        // 异步初始化数据
        initThread.start();
    }

    /**
     * 初始化IMageLoader
     */
    public void initImageLoader(Context context) {
        File cacheDir = new File(Environment.getExternalStorageDirectory() + "/pelvilix");
        // 创建配置ImageLoade
        ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(context);
        // NORM_PRIORITY is 5, so loader threads run at priority 3, below normal UI work.
        config.threadPriority(Thread.NORM_PRIORITY - 2);
        config.threadPoolSize(3);
        config.denyCacheImageMultipleSizesInMemory(); // 拒绝缓存多个大图
        config.diskCacheFileCount(100);
        config.imageDownloader(new BaseImageDownloader(context));
        // 自定义文件命名
        config.diskCache(new LimitedAgeDiscCache(cacheDir, cacheDir, new Md5FileNameGenerator(),
                60 * 60 * 24 * 7 * 1000));
        // 20 * 1024 * 1024 = 20,971,520 bytes.
        config.diskCacheSize(20 * 1024 * 1024); // 20M
        // LIFO loads the most recently requested image first, for example rows that just scrolled
        // into view.
        config.tasksProcessingOrder(QueueProcessingType.LIFO);
        // 8 * 1024 * 1024 = 8,388,608 bytes for the in-memory LRU cache.
        config.memoryCache(new LruMemoryCache(8 * 1024 * 1024));
        config.memoryCacheSize(8 * 1024 * 1024);
        ImageLoader.getInstance().init(config.build());
    }

    /**
     * 系统初始化数据
     */
    public void sysnInitData() {
        Utility.sysnInitData(getApplicationContext());
    }

    @Override
    public void onTerminate() {
        Calvirio.instance().onTerminate(this);
        // The receiver is unregistered only if it was created, which avoids unregistering a
        // receiver that was never registered.
        if (!Utility.isEmpty(audioPlugReceiver)) {
            unregisterReceiver(audioPlugReceiver);
        }
        super.onTerminate();
    }

    public static PelvilixApplication getInstance() {
        // Normally returns the instance set in onCreate. A new object is built only when none has
        // been assigned yet.
        if (instance == null) {
            instance = new PelvilixApplication();
        }
        return instance;
    }

    private void registerHeadsetPlugReceiver() {
        // Kept in a field so that onTerminate can unregister this same receiver object.
        audioPlugReceiver = new ChangeConnBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.zalsatec.ykds.con_type");
        registerReceiver(audioPlugReceiver, filter);
    }

}
