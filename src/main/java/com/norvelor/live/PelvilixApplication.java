/*
 * Bootstraps the app process as its LitePal-based Application. onCreate loads config and
 * statistics, starts a background init thread, sets up push messaging, registers the
 * connection-type receiver, starts the headset service, rebroadcasts the saved connection type and
 * installs the crash handler. The init thread fills the static HttpParams, records whether this is
 * the first run, and asks a main-thread handler to start UploadService. When DataUtils allows it,
 * two more threads sync system settings and the about text. The sync in sysnInitData stores the
 * server clock offset, shop keys and push tags, and spawns threads that refresh the driver config
 * and connection-type table.
 */
package com.norvelor.live;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import androidx.core.app.NotificationCompat;
import android.widget.RemoteViews;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.reflect.TypeToken;
import com.iflytek.cloud.SpeechUtility;
import com.nostra13.universalimageloader.cache.disc.impl.LimitedAgeDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.norvelor.live.entities.ChannelInfo;
import com.norvelor.live.entities.SystemInit;
import com.norvelor.live.http.ChannelInfoBusinessManage;
import com.norvelor.live.http.RemoteControlService;
import com.norvelor.live.http.impl.ChannelInfoBusinessManageImpl;
import com.norvelor.live.services.HeadsetPlugService;
import com.norvelor.live.services.UploadService;
import com.norvelor.live.statistics.StasManager;
import com.norvelor.live.utils.DataUtils;
import com.norvelor.live.utils.DownloadInitImage;
import com.norvelor.live.utils.HttpParams;
import com.norvelor.live.utils.HttpUtil;
import com.norvelor.live.utils.YKanDataUtils;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;
import com.zalsatec.ykds.ctrl.api.IYkanCtrl;
import com.zalsatec.ykds.ctrl.api.YkanCtrlImpl;
import com.zalsatec.ykds.ctrl.cache.CtrlDataUtils;
import com.zalsatec.ykds.ctrl.driver.bluetooth.BluetoothControlService;
import com.zalsatec.ykds.ctrl.model.AllConType;
import com.zalsatec.ykds.ctrl.receiver.ChangeConnBroadcastReceiver;
import com.norvelor.live.receiver.HomeWatcher;
import com.zalsatec.ykds.ctrl.utils.AllConTypeUtil;
import com.zalsatec.ykds.ctrl.utils.DriverParamsUtil;
import com.zalsatec.ykds.sys.exception.YkanException;
import com.zalsatec.ykds.sys.model.Shop;
import com.zalsatec.ykds.sys.utils.DateTools;
import com.zalsatec.ykds.sys.utils.JsonUtil;
import com.zalsatec.ykds.sys.utils.Logger;
import com.common.Utility;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.litepal.LitePalApplication;

public class PelvilixApplication extends LitePalApplication {
	public RemoteControlService remoteControlService;
	private ChangeConnBroadcastReceiver audioPlugReceiver = null;
	/**
	 * Set in onCreate, so any code running after the Application is created can reach it through
	 * getInstance.
	 */
	public static PelvilixApplication instance;
	private static final String TAG = "PelvilixApplication";
	 /**用户是否是首次应用该程序需要进行初始化 */
	public boolean isFisrtApplication = false;
	
	public HomeWatcher watcher;

	/**服务器时间与客户端时间差值*/
	public long clientServerTimeDiff = 0;
	/**可接受客户端服务器端时间最大误差，单位毫秒*/
	public int timeDiffError = 60000;
	/***********  科大讯飞语音识别 ***********/
	public static final String APPID = "YOUR_IFLYTEK_APPID";
	/**
	 * In-memory channel selection held for the life of the process, kept by the toggle in
	 * addChannelInfo.
	 */
	private List<ChannelInfo> mChannelInfos = new ArrayList<ChannelInfo>();
	private PushAgent mPushAgent;
	/**
	 * Returns the live list, not a copy, so callers that change it change the application's state.
	 */
	public List<ChannelInfo> getmChannelInfos() {
		return mChannelInfos;
	}
	public void clearChannelInfos() {
		this.mChannelInfos.clear();
	}
	/**
	 * Toggles membership instead of only adding: for example, passing the same channel twice
	 * leaves the list as it was. An empty channel, as Utility.isEmpty judges it, is ignored.
	 */
	public void addChannelInfo(ChannelInfo channelInfo){
		if(!Utility.isEmpty(channelInfo)){
			if(mChannelInfos.contains(channelInfo)){
				mChannelInfos.remove(channelInfo);
			}else{
				mChannelInfos.add(channelInfo);
			}
		}
	}
	/**
	 * Config parameters are loaded before initData so the init thread can read them. The receiver
	 * is registered before sendConStatus, so the first status broadcast already has a listener.
	 */
	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;

		Logger.e(TAG,"onCreate 1:"+System.currentTimeMillis());
		Utility.LoadConfigPars(getApplicationContext());
		StasManager.instance(getApplicationContext());
		// Returns at once; network and disk setup continue on initThread.
		initData();
		ymengInit();
		registerHeadsetPlugReceiver();
		Intent intent = new Intent(this.getApplicationContext(),HeadsetPlugService.class);
		startService(intent);
		sendConStatus(PelvilixApplication.this);
		CrashHandler catchHandler = CrashHandler.getInstance();
		catchHandler.init(getApplicationContext());//获取全局catch异常类
		Logger.e(TAG, "onCreate 2:"+System.currentTimeMillis());

	}

	private void registerHeadsetPlugReceiver() {
		audioPlugReceiver = new ChangeConnBroadcastReceiver();
		IntentFilter filter = new IntentFilter();  
		//监听手机耳机插入使用的广播
	    filter.addAction("com.zalsatec.ykds.con_type");  
	    this.registerReceiver(audioPlugReceiver, filter);
	}
	
	 /**
	  * Broadcasts the last saved connection type under the same action the application receiver
	  * filters on, carried in the extra "com.zalsatec.ykds.con_type_status".
	  */
	 public void sendConStatus(Context ctx) {
	        //首先获取之前的连接状态，没有连接子广播中要进行显示
	        int type = CtrlDataUtils.getConTypeStatus(ctx);
	        Intent intent = new Intent("com.zalsatec.ykds.con_type");
	        intent.putExtra("com.zalsatec.ykds.con_type_status", type);
	        ctx.sendBroadcast(intent);
	    }
	public void initData() {
		Logger.i(TAG,"initThread 1:"+System.currentTimeMillis());
		initThread.start();
		Logger.i(TAG,"initThread 2:"+System.currentTimeMillis());
	}

	/**
	 * A Thread object can be started only once, so initData must run at most once per instance or
	 * start throws.
	 */
	private Thread initThread = new Thread() {

		@SuppressLint("InlinedApi") public void run() {

			/* 极光推送 */
			JPushInterface.init(getApplicationContext());
			/* 图片加载器 */
			initImageLoader(getApplicationContext());
		
			/** 初始化参数信息 */
			HttpParams.imei = Utility.getIMEI(getApplicationContext());
			// 获取当前版本号
			HttpParams.version = Utility
					.getAppVersion(getApplicationContext());

			HttpParams.app = getResources().getString(R.string.app_name);

			// The city is read from the map returned by the location helper and may be null if
			// that map holds no "city" entry.
			HttpParams.city = (String) YKanDataUtils.getLocationCity(
					getApplicationContext()).get("city");

			HttpParams.bApp = Utility.getAPPId(getApplicationContext());
			
			HttpParams.channel = getResources().getString(R.string.app_channel);
			
			// The first call after install sees isFirst true and then marks the flag through
			// fisrt, so later launches read false.
			if (DataUtils.isFirst(getApplicationContext())) {
				isFisrtApplication = true;
				DataUtils.fisrt(getApplicationContext());
			} else {
				isFisrtApplication = false;
			}
			
		    
			// Dropping any pending message 1 before sending keeps UploadService from being started
			// twice by queued messages. The start itself happens on the handler's thread, not
			// here.
			mHandler.removeMessages(1);
			mHandler.sendEmptyMessage(1);

			
			/* 初始化常用域名url */
			RequestUrl.initBaseUrl(getApplicationContext());

			Contants.APP_LANGUAGE = getResources().getConfiguration().locale
					.getLanguage();
			
			
			// Both sync threads run only when this check passes, so isFisrtApplication and
			// HttpParams are set even when they are skipped.
			if(DataUtils.canUpdateinit(getApplicationContext())){
				/* 从服务端同步系统初始化信息 */
				mThread.start();
				/* 获取服务器中的应用简介信息 */
				mAbortThread.start();
			}
			
			/* 检测用户按Home键 */
			watcher = new HomeWatcher(getApplicationContext());
			// The watcher is created on this background thread, and onTerminate later calls
			// stopWatch on it.
			watcher.startWatch();
			
			//创建语音配置对象,初始化
	   		SpeechUtility.createUtility(getApplicationContext(), "appid=" + APPID);  
	   		
		};
	};

	/**
	 * Created as a field during Application construction, so it binds to the main looper and
	 * handleMessage runs on the main thread. Only what 1 has an action.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				Intent intent = new Intent(getApplicationContext(),
						UploadService.class);
				startService(intent);
				break;
			default:
				break;
			}
		};
	};
	
	/**
	 * Images go to a "pelvilix" folder on external storage. Newest requests load first, because
	 * the queue is LIFO.
	 */
	public void initImageLoader(Context context) {
		Logger.i(TAG,"initImageLoader 1:"+System.currentTimeMillis());
		File cacheDir = new File(Environment.getExternalStorageDirectory()
				+ "/pelvilix");
		@SuppressWarnings("deprecation")
		ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(
				context);
		config.threadPriority(Thread.NORM_PRIORITY - 2);
		config.denyCacheImageMultipleSizesInMemory();
		config.diskCacheFileCount(100); // 缓存的File数量
		// 604800000 ms is 7 × 24 × 3600 × 1000, so cached files expire after 7 days.
		config.diskCache(new LimitedAgeDiscCache(cacheDir, cacheDir,
				new Md5FileNameGenerator(), 604800000L));
		// 20 × 1024 × 1024 = 20 MB of disk. The memory cache below is 8 MB.
		config.diskCacheSize(20 * 1024 * 1024);
		config.tasksProcessingOrder(QueueProcessingType.LIFO);
		config.memoryCache(new LruMemoryCache(8 * 1024 * 1024));
		config.memoryCacheSize(8 * 1024 * 1024); // 缓存到内存的图片的上限
		// Bitmaps kept in memory are decoded to at most 320 × 480.
		config.memoryCacheExtraOptions(320, 480);
		config.diskCacheExtraOptions(320, 480, null);
		ImageLoader loader = ImageLoader.getInstance();
		loader.init(config.build());
		Logger.i(TAG,"initImageLoader 2:"+System.currentTimeMillis());
	}

	/**
	 * Runs sysnInitData. A YkanException is only logged, so a failed sync leaves the previous
	 * saved values in place.
	 */
	private Thread mThread = new Thread() {

		public void run() {
			try {
				sysnInitData();
			} catch (YkanException e) {
				Logger.e(TAG, e.getMessage());
			}
		};
	};

	/**
	 * Fetches the app's about text. An empty result is not saved, so the text stored earlier
	 * stays.
	 */
	private Thread mAbortThread = new Thread() {

		public void run() {
			ChannelInfoBusinessManage mChannelInfoBusinessManage = new ChannelInfoBusinessManageImpl(
					getApplicationContext());
			try {
				SystemInit mSystemInit = mChannelInfoBusinessManage.requestSystemAbort(Contants.APP_UID);
				if (mSystemInit != null) {
					String abort = mSystemInit.getAppAbout();
					if (!Utility.isEmpty(abort)) {
						DataUtils.setSystemAbort(abort, getApplicationContext());
					}
				}
			} catch (YkanException e) {
				Logger.e(TAG, e.getMessage());
			}
		};
	};

	
	/**
	 * Runs on mThread. When requestSystemInit returns null, every save is skipped and only the
	 * image download at the end runs.
	 */
	public void sysnInitData() {

		ChannelInfoBusinessManage mChannelInfoBusinessManage = new ChannelInfoBusinessManageImpl(
				getApplicationContext());
		/* 初始化系统信息 */
		SystemInit mSystemInit = mChannelInfoBusinessManage.requestSystemInit();
		if (mSystemInit != null) {
			Logger.i(TAG, "SystemInit:" + mSystemInit);
			/* 保存服务与客户端时间差值 */
			long serverTime = DateTools.getDayTimeByString(mSystemInit
					.getServiceTime());
			// Worked example: a server time of 10:00:05 against a client time of 10:00:00 gives an
			// offset of +5000 ms. DateTools.getCurrentTime then adds that offset to the client
			// clock.
			long clientTime = System.currentTimeMillis();
			// client_server_time_diff = server_time - client_time
			long client_server_time_diff = serverTime - clientTime;
			DateTools.initTimeDiff(client_server_time_diff);
			// clientTime + client_server_time_diff = server_time
			// 当前服务器实时时间
			long currentTime = DateTools.getCurrentTime();// 当前客户端时间加上时间差

			// The saved value is server time, derived from the offset just set, not the raw device
			// clock.
			DataUtils.saveSviceTime(currentTime, getApplicationContext());
			DataUtils.saveSystemLanmuId(mSystemInit.getLanmuId(),
					getApplicationContext());
			DataUtils.setFTPUser(mSystemInit.getFtpUser(),
					getApplicationContext());
			DataUtils.setKeyValue(getApplicationContext(),
					StasManager.KEY, mSystemInit.getKey());
			DataUtils.setKeyValue(getApplicationContext(), "app_status",
					mSystemInit.getStatus());
			
			String configUrl = DataUtils.getKeyStrValue(getApplicationContext(), DataUtils.DRIVER_CONFIGURL);
			Logger.e(TAG, "configUrl:"+configUrl+"   mSystemInit:"+ mSystemInit.getConfigUrl());
			// The driver config is downloaded only when the server URL differs from the saved one
			// and is not empty. The saved URL changes only after a successful write, so a failed
			// download is retried on a later sync.
			if(!configUrl.equals(mSystemInit.getConfigUrl())){
				if(!Utility.isEmpty(mSystemInit.getConfigUrl())){
					DriverConfigThread mDriverConfigThread = new DriverConfigThread(mSystemInit.getConfigUrl());
					mDriverConfigThread.start();
				}
			}
			
			// Runs on every successful sync, whether or not the driver config changed.
			AllConTypeThread mAllConTypeThread = new AllConTypeThread(this);                        
			mAllConTypeThread.start();
			
			// With no shop info, all four shop keys are blanked, so stale shop data from an
			// earlier sync does not survive.
			if(!Utility.isEmpty(mSystemInit.getShop())){
				DataUtils.setKeyValue(getApplicationContext(),
						Shop.BAPP_URL, mSystemInit.getShop().getShopUrl());
				DataUtils.setKeyValue(getApplicationContext(),
						Shop.BAPP, mSystemInit.getShop().getAppId());
				DataUtils.setKeyValue(getApplicationContext(),
						Shop.BAPP_LOGO, mSystemInit.getShop().getShopLogo());
				DataUtils.setKeyValue(getApplicationContext(),
						Shop.BAPP_NAME, mSystemInit.getShop().getAppName());
			}else{
				DataUtils.setKeyValue(getApplicationContext(),
						Shop.BAPP_URL, "");
				DataUtils.setKeyValue(getApplicationContext(),
						Shop.BAPP, "");
				DataUtils.setKeyValue(getApplicationContext(),
						Shop.BAPP_LOGO, "");
				DataUtils.setKeyValue(getApplicationContext(),
						Shop.BAPP_NAME, "");
			}
			
			
			// For the "business" or "provider" channel with a shop, the tag is the shop's app id,
			// prefixed with "jpush_test" when DOMAIN contains "city". Other channels get the bare
			// "jpush_test" tag only in that case. Otherwise no tags are set.
			Set<String> set = new HashSet<String>();
			if("business".equals(getResources().getString(R.string.app_channel)) || "provider".equals(getResources().getString(R.string.app_channel))){
			if(!Utility.isEmpty(mSystemInit.getShop())){
			//设置别名
			if(RequestUrl.DOMAIN.contains("city")){
				 set.add("jpush_test"+mSystemInit.getShop().getAppId());
			 }else{
				 set.add(mSystemInit.getShop().getAppId());
			 }
			JPushInterface.setAliasAndTags(getApplicationContext(), "", set);
			}
			}else{
				//设置别名
				if(RequestUrl.DOMAIN.contains("city")){
					 set.add("jpush_test");
					 JPushInterface.setAliasAndTags(getApplicationContext(), "", set);
				 } 
			}
		}
		// Runs whether or not the system init request returned data.
		new DownloadInitImage(getApplicationContext()).downloadImage();
	}
	
	
	/**
	 * Stops the Bluetooth service and the home watcher, then unregisters the receiver that
	 * registerHeadsetPlugReceiver created.
	 */
	@Override
	public void onTerminate() {
		// 程序终止的时候执行
		System.out.println("application stop !!!");
		BluetoothControlService.getInstance().stop();
		Logger.e(TAG, "application stop");
		watcher.stopWatch();
		if (!Utility.isEmpty(audioPlugReceiver)) {
			unregisterReceiver(audioPlugReceiver);
		}
		super.onTerminate();

	}

	/**
	 * Downloads the driver config JSON from the given URL, writes it through DriverParamsUtil, and
	 * only then records the URL as current. Any exception is logged and nothing is saved.
	 */
	class DriverConfigThread extends Thread {
		private String configUrl;
		public DriverConfigThread(String configUrl) {
			this.configUrl = configUrl;
		}
	
		@Override
		public void run() {
			try {
				String jsonDriverConfig = HttpUtil.getdriverconfigStr(configUrl);
				if(!Utility.isEmpty(jsonDriverConfig)){
					DriverParamsUtil mDriverParamsUtil = new DriverParamsUtil(getApplicationContext());
					mDriverParamsUtil.writeToDriverconfig(jsonDriverConfig);
					DataUtils.setKeyValue(getApplicationContext(), DataUtils.DRIVER_CONFIGURL, configUrl);
				}
			} catch (YkanException e) {
				Logger.e(TAG, e.getMessage());
			} catch (Exception e) {
				Logger.e(TAG, e.getMessage());
			}
		}
		
	}
	
	/**
	 * Returns the object recorded by onCreate. If none was recorded yet, one is constructed
	 * directly.
	 */
	public static PelvilixApplication getInstance() {
		if (instance == null) {
			instance = new PelvilixApplication();
		}
		return instance;
	}
	
	/**
	 * Rewrites the local connection-type table only when the server's copy has a higher version.
	 */
	class AllConTypeThread extends Thread {
		private Context ctx;
		public AllConTypeThread(Context ctx){
			this.ctx = ctx;
		}
		@Override
		public void run() {
			try {
				AllConTypeUtil mAllConTypeUtil = new AllConTypeUtil(ctx);
				IYkanCtrl mYkanCtrlImpl = new YkanCtrlImpl(this.ctx);
				AllConType mServerAllConType = mYkanCtrlImpl.getAllConnect();
				Logger.e(TAG, "mServerAllConType:"+mServerAllConType);
				AllConType mLocalAllConType = mAllConTypeUtil.initAllConType();
				Logger.e(TAG, "mLocalAllConType:"+mLocalAllConType);
				// For example, a local version of 3 and a server version of 5 make the server copy
				// be serialized to JSON and written. Equal versions leave the file untouched.
				if(mLocalAllConType.getVersion() < mServerAllConType.getVersion()){
					Logger.e(TAG, "从服务端更新");
					Type type = new TypeToken<AllConType>(){}.getType();
					String content = JsonUtil.parseToObjecta(mServerAllConType, type);
					mAllConTypeUtil.writeToAllConTypefig(content);
				}
			} catch (YkanException e) {
				Logger.e(TAG, "AllConTypeThread e:"+e.getMessage());
			} catch (Exception e) {
				Logger.e(TAG, "AllConTypeThread e:"+e.getMessage());
			}
		}
		
	}
	/**
	 * Registers with the push service and installs handlers for custom messages, notification
	 * building and notification clicks.
	 */
	private void ymengInit() {
		Logger.d(TAG, "ymengInit start  "
				+ System.currentTimeMillis());
		// 首先执行下面语句，然后再PushAgent.enable()
		mPushAgent = PushAgent.getInstance(this);

		// 打开调试模式
		mPushAgent.setDebugMode(true);
		//声音
		mPushAgent.setNotificationPlaySound(1);
		mPushAgent.onAppStart();

		mPushAgent.enable(new IUmengRegisterCallback() {
			@Override
			public void onRegistered(String registrationId) {
			}
		});

		UmengMessageHandler messageHandler = new UmengMessageHandler() {
			@Override
			public void dealWithCustomMessage(final Context context,
					final UMessage msg) {
				// The Handler is created on the thread that calls the callback, so the post runs
				// on that thread's looper. Each custom message is tracked as a click and shown in
				// a long toast.
				new Handler().post(new Runnable() {
					@Override
					public void run() {
						// 如果是需要去除行为则为false
						boolean isClickOrDismissed = true;
						if (isClickOrDismissed) {
							// 对自定义消息的点击统计
							UTrack.getInstance(getApplicationContext())
									.trackMsgClick(msg);
						} else {
							// 对自定义消息的忽略统计
							UTrack.getInstance(getApplicationContext())
									.trackMsgDismissed(msg);
						}
						Toast.makeText(context, msg.custom, Toast.LENGTH_LONG)
								.show();
					}
				});
			}

			@Override
			public Notification getNotification(Context context, UMessage msg) {
				// Only builder_id 1 gets the custom RemoteViews layout with title, text and both
				// icons, and it auto-cancels on tap. Every other id falls back to the library's
				// default style.
				switch (msg.builder_id) {
				case 1:
					NotificationCompat.Builder builder = new NotificationCompat.Builder(
							context);
					RemoteViews myNotificationView = new RemoteViews(
							context.getPackageName(),
							R.layout.notification_view);
					myNotificationView.setTextViewText(R.id.notification_title,
							msg.title);
					myNotificationView.setTextViewText(R.id.notification_text,
							msg.text);
					myNotificationView
							.setImageViewBitmap(R.id.notification_large_icon,
									getLargeIcon(context, msg));
					myNotificationView.setImageViewResource(
							R.id.notification_small_icon,
							getSmallIconId(context, msg));
					builder.setContent(myNotificationView)
							.setSmallIcon(getSmallIconId(context, msg))
							.setTicker(msg.ticker).setAutoCancel(true);

					return builder.build();
				default:
					// 其他builder_id使用默认通知样式
					return super.getNotification(context, msg);
				}
			}
		};
		mPushAgent.setMessageHandler(messageHandler);

		// A notification's custom action is shown in a long toast.
		UmengNotificationClickHandler notificationClickHandler = new UmengNotificationClickHandler() {
			@Override
			public void dealWithCustomAction(Context context, UMessage msg) {
				Toast.makeText(context, msg.custom, Toast.LENGTH_LONG).show();
			}
		};
		mPushAgent.setNotificationClickHandler(notificationClickHandler);
		Logger.d(TAG, "ymengInit end  "
				+ System.currentTimeMillis());
	}
}
