/*
 * Runs the app's main screen: a sliding side menu holding MenuFragment, a tab bar built from a
 * string-array resource, and a remote-control button whose background shows the Bluetooth
 * connection state. onCreate shows a loading dialog and hands mHandler to BeforeHomeStart. The
 * handler's codes 101 to 105 show loading, a location error, the provider picker, finish start-up,
 * or start watching connectivity. Receivers registered in onCreate, and the network receiver added
 * later by code 105, are unregistered in onDestroy. Each onResume rereads the saved set-top device
 * id and runs switchConnType to set up the controller again.
 */
package com.norvelor.live.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.drawable.AnimationDrawable;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.norvelor.live.HelpActivity;
import com.norvelor.live.R;
import com.norvelor.live.PelvilixActivityManager;
import com.norvelor.live.cache.ContextData;
import com.norvelor.live.controls.SpeechRecognitionPopWindow;
import com.norvelor.live.entities.ChannelInfo;
import com.zalsatec.ykds.ctrl.model.Operators;
import com.norvelor.live.entities.RemoteControl;
import com.norvelor.live.entities.UserInfo;
import com.zalsatec.ykds.sys.exception.YkanException;
import com.norvelor.live.fragment.GuessingFragment;
import com.norvelor.live.fragment.MenuFragment;
import com.norvelor.live.fragment.PhotoFragment;
import com.norvelor.live.http.ChannelInfoBusinessManage;
import com.norvelor.live.http.UserService;
import com.norvelor.live.http.impl.BluetoothControlConnectManageImp;
import com.norvelor.live.http.impl.ChannelInfoBusinessManageImpl;
import com.norvelor.live.http.impl.UserServiceImpl;
import com.norvelor.live.services.SinaWeiboAuth;
import com.zalsatec.ykds.ctrl.driver.bluetooth.BluetoothControlService;
import com.norvelor.live.services.bluetooth.RemoteControlUtil;
import com.norvelor.live.services.bluetooth.ServeForRemoteControl;
import com.norvelor.live.services.business.BusinessRemoteControl;
import com.norvelor.live.statistics.StasContants;
import com.norvelor.live.statistics.StasManager;
import com.norvelor.live.utils.BarcodeTools;
import com.norvelor.live.utils.BeforeHomeStart;
import com.norvelor.live.utils.BeforeProviderDialog;
import com.norvelor.live.utils.BluetoothControlHandler;
import com.norvelor.live.utils.DataUtils;
import com.norvelor.live.utils.YKanDataUtils;
import com.norvelor.live.utils.LocationErrorDialog;
import com.norvelor.live.utils.Log;
import com.norvelor.live.utils.ProviderDialog;
import com.norvelor.live.utils.UiUtility;
import com.norvelor.live.utils.Utility;
import com.norvelor.live.weiget.FragmentTabHostView;
import com.norvelor.live.weiget.libs.SlidingMenu;
import com.norvelor.live.weiget.libs.app.SlidingFragmentActivity;
import com.tencent.weibo.oauthv2.OAuthV2;

import java.lang.reflect.Field;
import java.util.List;

/**
 * Takes its shared menu and dialog callbacks (onLeftClick, getTabHost, progress dialogs,
 * getSinaWeibo) through ActivityInterface, and its sliding menu from SlidingFragmentActivity.
 */
public class HomeActivity extends SlidingFragmentActivity implements ActivityInterface {

	private static final String TAG = "HomeActivity";
	
	/**
	 * Broadcast action that makes SwitchConnDeviceBroadCast rerun switchConnType; it is static and
	 * not final, so any code can reassign it.
	 */
	public static String CONN_DEVICE = "com.norvelor.live.activity.conn_device";
	
	/**
	 * Set in init by getDefaultAdapter, which returns null on devices without Bluetooth;
	 * getmBluetoothAdapter retries that lookup when it is still empty.
	 */
	private BluetoothAdapter mBluetoothAdapter =  null;
	
	private ContextData contextData;

	// 顶部tab栏
	public FragmentTabHostView mTabHost;
	// 用于设置左边是否出现
	private boolean isMenuOpenClose = true;
	
	/**
	 * Holds the side-menu fragment; onActivityResult casts it to MenuFragment to refresh the QQ
	 * text after OAuth.
	 */
	protected Fragment mFragment;
	
	private SlidingMenu.CanvasTransformer mTransformer;

	/**
	 * The transformer is only stored here and applied in onCreate through
	 * setBehindCanvasTransformer.
	 */
	public HomeActivity(SlidingMenu.CanvasTransformer mTransformer) {
		
		this.mTransformer = mTransformer;
	}

	public HomeActivity() {

		// The default transformer scales only the x axis, pivoting at the left edge: at
		// percentOpen 0.5 the menu is drawn at half width, and at 1.0 at full width.
		this(new SlidingMenu.CanvasTransformer() {

			@Override
			public void transformCanvas(Canvas canvas, float percentOpen) {

				canvas.scale(percentOpen, 1, 0, 0);
			}
		});
	}

	// 提供内部框架资源
	protected Resources mResources;

	/**
	 * Shared by switchConnType, the long-click connect and ServeForRemoteControl; its connection
	 * callbacks are attached in onCreate.
	 */
	public BluetoothControlHandler mBluetoothControlHandler = new BluetoothControlHandler(
			this);

	private ChannelInfoBusinessManage mChannelInfoBusinessManage;
	private PopupWindow window;
	private View loveAction, hideAction, viewChannelAction;
	// 新浪微博认证
	private SinaWeiboAuth attentionAuth;
	
	private BeforeHomeStart mBeforeHomeStart;

	public Dialog mDialog;

	private LocationErrorDialog locationErrorDialog;

	private ProviderDialog mpProviderDialog;

	private NetMonitorBroadReceiver netMonitorBroadReceiver;

	private SwitchConnDeviceBroadCast switchConnDevice = new SwitchConnDeviceBroadCast();
	
	/**
	 * Screen density from onCreate; openLiveDialog clamps it in place to 1 or 2 the first time it
	 * builds the popup.
	 */
	private float screnndp = 0;

	private Button mImageViewControl;
	
	/**
	 * True while a Bluetooth connect is running (set by processConnect) and cleared by the other
	 * three callbacks; while it is true, a long-click does not start a second connect.
	 */
	private boolean processIng = false;
	
	private AnimationDrawable mAnimationDrawable;
	private BeforeProviderDialog netWorkDialog;

	private Button speech;
	
	private SpeechRecognitionPopWindow mSpeechRecognitionPopWindow = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		Log.i("xyl","HomeActivity的onCreate执行了...");
		// Stores this activity's name under START_ACTIVITY in preferences.
		DataUtils.setKeyValue(this, DataUtils.START_ACTIVITY,
				"activity.HomeActivity");

		contextData = ContextData.instanceContextData(this);
		
		mChannelInfoBusinessManage = new ChannelInfoBusinessManageImpl(this);

		// onActivityResult forwards every result to this object, whatever the request code.
		attentionAuth = new SinaWeiboAuth(this, mHandler, 2);
		
		// Runs before any layout is built; for the matching app id it may start a background login
		// from the launching intent's extras.
		isNCTVLogin(getIntent());
		
		Utility.updtateVersion(this);
		
		PelvilixActivityManager.getScreenManager().pushActivity(this);
		
		// 添加等待对话框
		mDialog =  UiUtility.createLoadingDialog(this, getString(R.string.loading));
		mDialog.setCanceledOnTouchOutside(false);
		// Shown at once and closed by mHandler or hideProgressDialog; hideProgressDialog also
		// nulls the field, so TV_BEFOR_START has to create a new one.
		mDialog.show();
		
		// Gets mHandler, whose switch handles codes 101 to 105.
		mBeforeHomeStart = new BeforeHomeStart(this, mHandler);
		
		// 初始化左边控制面板
		setBehindContentView(R.layout.menu_frame);

		// Only a fresh start adds a new MenuFragment; after recreation the fragment manager has
		// already restored it, so it is looked up by container id and not added twice.
		if (savedInstanceState == null) {
			FragmentTransaction t = this.getSupportFragmentManager()
					.beginTransaction();
			mFragment = new MenuFragment();
			t.replace(R.id.menu_frame, mFragment);
			t.commit();
		} else {
			mFragment = this.getSupportFragmentManager()
					.findFragmentById(R.id.menu_frame);
		}

		// 当展开侧边栏时，主界面后面的屏幕覆盖阴影
		SlidingMenu sm = getSlidingMenu();
		sm.setShadowWidthRes(R.dimen.shadow_width);
		sm.setShadowDrawable(R.drawable.shadow);

		DisplayMetrics displayMetrics = new DisplayMetrics();  
		// 得到显示屏
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		screnndp = displayMetrics.density;
		// Screens up to 600 px wide keep a quarter of the width visible, wider ones half, capped
		// at 600: 480 gives 120, 1080 gives 540, 1440 gives 720 which is cut to 600. Note the jump
		// from 150 at 600 px to 300 at 601 px.
		int show_width_offset = displayMetrics.widthPixels;
		if (show_width_offset <= 600) {
			show_width_offset = show_width_offset / 4;
		} else {
			show_width_offset = show_width_offset / 2;
		}
		show_width_offset = show_width_offset > 600 ? 600 : show_width_offset;
		// 设置右侧被覆盖距离
		sm.setBehindOffset(show_width_offset);
		sm.setFadeDegree(0.35f);
		sm.setTouchModeAbove(1);
		// 初始化主界面
		setContentView(R.layout.content_frame);
		// Must follow setContentView, because init finds the tab host inside content_frame.
		init();
		
		setSlidingActionBarEnabled(true);
		// 设置本身滚动比例
		sm.setBehindScrollScale(0.0f);
		// 设置动画屏幕
		sm.setBehindCanvasTransformer(mTransformer);
	
		
		// 注册 广播
		registerReceiver(switchConnDevice, new IntentFilter(CONN_DEVICE));
		
		// This device id is read here and read again before each long-click connect, while
		// switchConnType reads it again on every call.
		stbDeviceID = DataUtils.getKeyStrValue(getApplicationContext(),
				DataUtils.STB_USED_DEVICEID);
		
		mImageViewControl = (Button) findViewById(R.id.home_control);
		
		speech  = (Button) findViewById(R.id.speech);
		
		tabFragmentBroadcastReceiver = new TabFragmentBroadcastReceiver();
		IntentFilter intentFilter = new IntentFilter();
		// Tab fragments send this action with an int "flag"; TabFragmentBroadcastReceiver picks
		// the button background from it.
		intentFilter.addAction("com.norvelor.live.fragment.Tab.Updateimage");
		registerReceiver(tabFragmentBroadcastReceiver, intentFilter);
		
		// Attaches the connection callbacks before onResume first passes this handler to the
		// controller in switchConnType.
		mBluetoothControlHandler.setBluetoothControlConnectManage(new BluetoothControlManageImpl());
		mImageViewControl.setOnLongClickListener(longClickListener);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {

		super.onSaveInstanceState(outState);
	}

	public void setMenuOpenClose(boolean isMenuOpenClose) {
		this.isMenuOpenClose = isMenuOpenClose;
	}
	
	/**
	 * 按配置数组加载各个tab对应的fragment
	 */
	private void init() {
		mResources = getResources();
		mTabHost = (FragmentTabHostView) findViewById(android.R.id.tabhost);
		mTabHost.setup(this, this.getSupportFragmentManager(),
				android.R.id.tabcontent);
		// Each entry reads "tag,ClassName": the lowercased tag names the R.string and R.drawable
		// fields and the tab tag, and the class is looked up under the package's fragment
		// subpackage. An entry with no comma throws at subStr[1], outside createTabByTAG's catch.
		String [] tabArray = getResources().getStringArray(R.array.home_tab_navigation);
		int currIndex = 0;
		if(!Utility.isEmpty(tabArray)){
			for (int i = 0; i < tabArray.length; i++) {
				String string = tabArray[i];
				// The match is case-sensitive and checks the whole raw entry, class name included;
				// the last matching entry wins, and with no match the index stays 0.
				if(string.contains("hot")){
					currIndex = i;
				}
				String [] subStr = string.split(",");
				createTabByTAG(subStr[0].toLowerCase(),subStr[1]);
			}
		}
		
		// 合作版本默认进入热门页面
		int isCooperate = DataUtils.getKeyIntValue(getApplicationContext(),
				DataUtils.TV_COOPERATE);
		
		String type = getResources().getString(R.string.app_version);
		// The tab is only preselected when the cooperate flag is positive and app_version is
		// "provider"; otherwise the tab host keeps its default tab.
		if(isCooperate > 0 && "provider".equals(type)){
			mTabHost.setCurrentTab(currIndex);
		}
		
		UiUtility.updateTabStyle(getApplicationContext(), mTabHost);
		mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
			@Override
			public void onTabChanged(String tabId) {
				StasManager.addActionLog(StasContants.MODULE_MAIN, "main_module", tabId);
				// The "empty" tab opens ShakeActivity with CLEAR_TOP, and the tab styles are not
				// refreshed for that tab.
				if ("empty".equals(tabId)) {
					Intent shakeIntent = new Intent(HomeActivity.this.getApplicationContext(), ShakeActivity.class);
					shakeIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(shakeIntent);
				} else {
					UiUtility.updateTabStyle(HomeActivity.this.getApplicationContext(),mTabHost);
				}
			}
		});
		mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
	}
	
	public BluetoothAdapter getmBluetoothAdapter(){
		if(Utility.isEmpty(mBluetoothAdapter)){
			mBluetoothAdapter =  BluetoothAdapter.getDefaultAdapter();
		}
		return mBluetoothAdapter;
	}
	

	/**
	 * Inflating against the tab widget with attachToRoot false gives the view the widget's layout
	 * params but leaves attaching it to addTab.
	 */
	private View createIndicatorView(String title, int id) {
		LayoutInflater inflater = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		RelativeLayout tabIndicator = (RelativeLayout) inflater.inflate(
				R.layout.tab_indicator_horizontal, mTabHost.getTabWidget(),
				false);
		tabIndicator.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		ImageView mImageView = (ImageView) tabIndicator
				.findViewById(R.id.icon);
		mImageView.setImageResource(id);
		TextView mTextView = (TextView) tabIndicator.findViewById(R.id.title);
		mTextView.setText(title);
		return tabIndicator;
	}

	@Override
	protected void onResume() {

		super.onResume();
		Utility.onResume(this);
		Log.e(TAG, BluetoothControlService.getInstance().getState()+"");
		// Runs on every resume, so the controller is reset and asked to connect each time the
		// screen comes back, before the button image is refreshed.
		switchConnType();
		initImageViewControl();
	}

	@Override
	protected void onPause() {
		Utility.onPause(this);
		super.onPause();
	}

	/**
	 * 切换遥控器
	 */
	public void switchConnType() {
		// Reads the id fresh on each call; an empty id or an unknown remote control leaves the
		// connection untouched.
		String stbDeviceId = DataUtils.getKeyStrValue(getApplication(),
				DataUtils.STB_USED_DEVICEID);
		if (!Utility.isEmpty(stbDeviceId)) {
			BusinessRemoteControl brc = new BusinessRemoteControl(
					getApplicationContext());
			RemoteControl rc = brc.getRemoteControl(stbDeviceId);
			if (!Utility.isEmpty(rc)) {
				// Resets the controller for the stored connection type and asks the new device to
				// connect, reporting through mBluetoothControlHandler.
				ServeForRemoteControl.getDeviceCtrl(this).resetDevice(this, mBluetoothControlHandler, rc.getConnType()); 
				ServeForRemoteControl.getDeviceCtrl(this).getDevice().reqConnDevice(mBluetoothControlHandler); 
				// For "bttwo", an unconnected device is connected at once if the adapter is on;
				// otherwise enabling is requested with code 3. A null adapter does nothing, and
				// other types only show a connect message.
				if ("bttwo".equals(rc.getConnType())) {
					if (!ServeForRemoteControl.isConnedDevice(this)) {
						if (null != mBluetoothAdapter) {
							if (mBluetoothAdapter.isEnabled()) {
								Utility.connectDevice(this, rc,
										mBluetoothAdapter);
							} else {
								Intent enableIntent = new Intent(             
										BluetoothAdapter.ACTION_REQUEST_ENABLE);
								startActivityForResult(enableIntent, 3);
							}
						}
					}
				} else {
					if (!ServeForRemoteControl.isConnedDevice(this)) {
						RemoteControlUtil.showConnMessage(this, rc);
					}
				}
			}
		}
	}

	private String stbDeviceID;

	private TabFragmentBroadcastReceiver tabFragmentBroadcastReceiver;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Code 8 passes the scanner's "result" extra to BarcodeTools. Code 1001 with result 2
		// stores the returned OAuthV2 and refreshes the menu's QQ label. Code 3 from the Bluetooth
		// enable request reaches only the Weibo callback below.
		switch (requestCode) {
		case 8: {
			if (!Utility.isEmpty(data)) {

				Bundle bundle = data.getExtras();
				String scanResult = bundle.getString("result");

				new BarcodeTools(this, scanResult).skip();

			}
			break;
		}

		case 1001: {
			if (resultCode == 2) {
				// oauth过程处理完成
				OAuthV2 oAuth = (OAuthV2) data.getExtras().getSerializable(
						"oauth");
				DataUtils.storeQQauth(oAuth, this);
				if (mFragment instanceof MenuFragment) {
					MenuFragment mMenuFragment = (MenuFragment) mFragment;
					mMenuFragment.setQQText();
				}
			}
			break;
		}
		}
		if (attentionAuth != null) {
			attentionAuth.authorizeCallBack(requestCode, resultCode, data);
		}
	}

	@Override
	protected void onDestroy() {

		android.util.Log.i("xyl","HomeActivity的onDestory方法执行了...");
		// The network receiver exists only if handler code 105 created it, so it is checked before
		// unregistering.
		if (netMonitorBroadReceiver != null) {
			unregisterReceiver(netMonitorBroadReceiver);
		}
		if (switchConnDevice != null) {
			unregisterReceiver(switchConnDevice);
		}
		
		if(tabFragmentBroadcastReceiver != null){
			unregisterReceiver(tabFragmentBroadcastReceiver);
		}
		
		// Also nulls mDialog.
		hideProgressDialog();
		super.onDestroy();
	}

	/**
	 * Time of the last "press again" toast; it starts at 0, so the first back press always shows
	 * the toast.
	 */
	private long exitTime;

	@Override
	public void onBackPressed() {
		
		// A pending Guessing back URL comes first, then a Photo back URL, then the exit rule.
		// Press at 10000 ms and the toast shows; press again at 11500 and the 1500 ms gap exits;
		// at 12500 the 2500 ms gap shows the toast again.
		if(!Utility.isEmpty(GuessingFragment.BACK_FIRST_URL)){
			Fragment fragment = getSupportFragmentManager().findFragmentByTag("interact");
			 if(!Utility.isEmpty(fragment) &&  fragment instanceof GuessingFragment){
				 
				 GuessingFragment guessingFragment = (GuessingFragment) fragment;
				 guessingFragment.getGuessingWebView().setWebViewURL(null, GuessingFragment.BACK_FIRST_URL);
				 guessingFragment.getGuessingWebView().loadUrl();
				 guessingFragment.getmHandler().sendEmptyMessage(3);
			 }
			 // Cleared even when no "interact" fragment is found, so the next back press moves on
			 // to the next rule.
			 GuessingFragment.BACK_FIRST_URL = "";
		}else if(!Utility.isEmpty(PhotoFragment.BACK_PHOTO_URL)){
			Fragment fragment = getSupportFragmentManager().findFragmentByTag("photo");
			if(fragment instanceof PhotoFragment){
				 PhotoFragment photoFragment = (PhotoFragment) fragment;
				 photoFragment.getGuessingWebView().setWebViewURL(null, PhotoFragment.BACK_PHOTO_URL);
				 photoFragment.getGuessingWebView().loadUrl();
				 photoFragment.getmHandler().sendEmptyMessage(3);
			}
			PhotoFragment.BACK_PHOTO_URL = "";
		}else if ((System.currentTimeMillis() - exitTime) > 2000) {
			UiUtility.showToast(this, R.string.prompt_click_again);
			exitTime = System.currentTimeMillis();
		} else {
			super.onBackPressed();
			StasManager.addActionLog(StasContants.MODULE_APP, "app_end", "主界面返回退出");
			UiUtility.exitApplication(getApplicationContext());
		}
	}

	/**
	 * Acts only while no area id is stored and the stored show flag is false. The dialog is built
	 * once and reused. OK shows the loading dialog and starts the GPS city lookup. Cancel stores
	 * the flag as true, so later network changes no longer show it.
	 */
	private void showNetConnected() {
		if(!YKanDataUtils.isExistAreaId(this)){
			if(!YKanDataUtils.getNetWorkShow(this)){
				if(netWorkDialog == null){
					netWorkDialog = new BeforeProviderDialog(this, new BeforeProviderDialog.ProviderBinderDialog() {
						
					
						@Override
						public void binderOK(BeforeProviderDialog beforeProviderDialog) {
							mHandler.sendEmptyMessage(TV_BEFOR_START);
						
							if (mBeforeHomeStart == null) {
								mBeforeHomeStart = new BeforeHomeStart(HomeActivity.this, mHandler);
							}
							mBeforeHomeStart.startGpsCity();
							netWorkDialog.dismiss();
						}
						
						@Override
						public void binderCannel() {
							netWorkDialog.dismiss();
							YKanDataUtils.setNetWorkShow(true, HomeActivity.this);
						}
					});
				}
				netWorkDialog.setCanceledOnTouchOutside(false);
				netWorkDialog.show();
			}
		}
		
		
	}

	/**
	 * 判断 是否是南昌卫视进入
	 * 
	 * @param intent
	 */
	public void isNCTVLogin(final Intent intent) {

		final String appId = Utility.getAPPId(this);
		String menuLimit = getResources().getString(R.string.menu_limit);

		// Needs app id "nctv" (any case) and menu_limit "1"; any other build only logs.
		if ("nctv".equalsIgnoreCase(appId) && "1".equals(menuLimit)) {
			if (Utility.isEmpty(intent)) {
				Log.i(TAG, " Intent 为空！ ");
			} else {
				// The login runs on a new thread so the network call stays off the UI thread; both
				// username and password must be non-empty.
				new Thread() {
					public void run() {
						String command = intent.getStringExtra("command");
						String username = intent.getStringExtra("username");
						String password = intent.getStringExtra("password");
						Log.i(TAG, "command:" + command + "username:"
								+ username);
						if (!Utility.isEmpty(username)
								&& !Utility.isEmpty(password)) {
							UserService userService = new UserServiceImpl(
									getApplicationContext());
							UserInfo userInfo;
							try {
								userInfo = userService.login(username, password);
								if (!Utility.isEmpty(userInfo)) {
									// The plain password is set on the returned user before it is
									// stored through pelvilixOauth.
									userInfo.setPassword(password);
									DataUtils.pelvilixOauth(userInfo,
											getApplicationContext());
									// Leaves "loginSuccess" and the cookie id in ContextData for
									// other screens to read.
									contextData.addBusinessData("loginSuccess", true);
									contextData.addBusinessData("userCookId", userInfo.getCookId());
								}
							} catch (YkanException cpe) {
								if (!Utility.isEmpty(cpe)
										&& !Utility.isEmpty(cpe
												.getHttpbaseData())) {
									UiUtility.showToast(HomeActivity.this,cpe.getHttpbaseData().getError());
								}
							}
						}
					}
				}.start();
			}

		} else {
			Log.i(TAG, "不是南昌卫视");
		}

	}

	/**
	 * 点击结果 显示 popupWindow
	 */
	public void openLiveDialog(final ChannelInfo channelInfo) {

		// The popup is built once, but the listeners are set again on each call, so they act on
		// the channel given to the latest call.
		if (window == null) {
			viewChannelAction = View.inflate(getApplicationContext(),
					R.layout.channel_action, null);
			if (screnndp >= 2) {
				screnndp = 2;
			} else {
				screnndp = 1;
			}
			// Density 3 is clamped to 2, so width is 840; on a 720 px screen it falls to 648 and
			// height to 648*230/420 = 354. Density 1.5 becomes 1, giving 420 by 230.
			int width = (int) (420 * screnndp);
			int sreenW = getResources().getDisplayMetrics().widthPixels;
			if(width > sreenW){
				width = sreenW * 9 / 10;
			}
			int height = width * 230 / 420;
			window = new PopupWindow(viewChannelAction, width,
					height);
			window.setFocusable(true);
			window.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.bg_popup_window));
			// 设置点击外部位之外取消PopupWindow
			window.setOutsideTouchable(true);
			loveAction = viewChannelAction.findViewById(R.id.love_channel);
			hideAction = viewChannelAction.findViewById(R.id.hide_channel);
		}
		// 添加菜单栏监听事件 收藏
		loveAction.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Marks the channel loved, then broadcasts update_love so listeners can refresh.
				mChannelInfoBusinessManage.changeLove(channelInfo, true);
				Intent intent = new Intent();
				intent.setAction("com.pelvilix.live.channel.update_love");
				sendBroadcast(intent);
				window.dismiss();
			}
		});
		// 屏蔽、隐藏
		hideAction.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				StasManager.addActionLog( StasContants.MODULE_M_CHANNEL,"m_channel_hide", channelInfo.getName());
				int mAreaId = DataUtils.findArea(getApplicationContext()).getId();
				// Hiding needs a chosen area (id above 0); otherwise only a toast shows. The popup
				// closes either way.
				if (mAreaId <= 0) {
					Toast.makeText(getApplicationContext(),getResources().getString(R.string.no_selection_region), Toast.LENGTH_SHORT).show();
				} else {
					mChannelInfoBusinessManage.hideChannel(channelInfo);
					Intent contentIntent = new Intent("com.pelvilix.live.channel.init");
					sendBroadcast(contentIntent);
				}
				window.dismiss();
			}
		});
		window.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);

	}

	/**
	 * 从我的收藏中移除频道
	 */
	public void openDeleteLiveDialog(final ChannelInfo channelInfo) {
		// Yes clears the loved flag and sends the same update_love broadcast as adding a channel;
		// No only closes the dialog.
		new AlertDialog.Builder(this)
				.setMessage(R.string.is_delete_loved)
				.setPositiveButton(R.string.app_yes,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								StasManager.addActionLog(StasContants.MODULE_M_PROGRAM,"m_program_love" ,"移除 "+ channelInfo.getName());
								mChannelInfoBusinessManage.changeLove(
										channelInfo, false);
								Intent intent = new Intent();
								intent.setAction("com.pelvilix.live.channel.update_love");
								sendBroadcast(intent);
							}
						})
				.setNegativeButton(R.string.app_no,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						}).create().show();
	}

	@SuppressWarnings("unchecked")
	private void createTabByTAG(String tag,String tagClass) {
		Class R_string = R.string.class;
		Class R_drawable = R.drawable.class;
		
		String className = getPackageName()+".fragment."+tagClass;
		Log.i(TAG, "className:" + className);
		
		try {
			// 通过反射取得标题、图标资源及fragment类
			Field sFiled = R_string.getField(tag);
			Field dFiled = R_drawable.getField(tag);
			Class  drImpl = Class.forName(className);
			mTabHost.addTab(
					mTabHost.newTabSpec(tag).setIndicator(
							createIndicatorView(getString(sFiled.getInt(null)),dFiled.getInt(null))), drImpl,
							null);
		} catch (Exception e) {
			Log.e(TAG, " createTabByTAG: tag: Exception " + e.getMessage());
		}
	}

	@Override
	public void showProgressDialog() {
		if (mDialog != null && !mDialog.isShowing()) {
			mDialog.show();
		}
	}

	@Override
	public void hideProgressDialog() {
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
		}
		// Nulling the field makes later show calls no-ops until TV_BEFOR_START builds a new
		// dialog.
		mDialog = null;
	}

	@Override
	public void onLeftClick() {

		// Toggles the side menu, animated, and logs which way it went.
		boolean isShow = getSlidingMenu().isMenuShowing();
		StasManager.addActionLog(StasContants.MODULE_MAIN, "main_module",  isShow ? "关闭" : "打开设置界面");
		if (isShow) {
			getSlidingMenu().showContent(true);
		} else {
			getSlidingMenu().showMenu(true);
		}

	}

	@Override
	public SinaWeiboAuth getSinaWeibo() {
		return attentionAuth;
	}

	/**
	 * Message codes handled by mHandler; 105 is used as a literal in the switch.
	 */
	private  final int TV_BEFOR_START = 101;	// 对话框，加载等其他需要的数据
	private  final int BEFOR_LOCATION_ERROR = 102;// 位置失败
	private  final int BEFOR_SHOW_PROVIDER = 103; // 展示提供商对话框
	private  final int BEFOR_OK_PROVIDER = 104;	// 提供商选择完毕，或者加载完毕
	
	/**
	 * Built as a field while the activity is constructed, so it uses that thread's looper and
	 * handles messages there.
	 */
	private Handler mHandler = new Handler(){
	
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case TV_BEFOR_START:
				// Creates the dialog again if hideProgressDialog has nulled it.
				if (mDialog == null) {
					mDialog = UiUtility.createLoadingDialog(HomeActivity.this, getString(R.string.loading));
					mDialog.setCanceledOnTouchOutside(false);
				}
				if(!mDialog.isShowing()){
					mDialog.show();
				}
				break;
			case BEFOR_LOCATION_ERROR:
				try {
					mDialog.dismiss();
					if(locationErrorDialog == null){
						locationErrorDialog = new LocationErrorDialog(HomeActivity.this);
					}
					locationErrorDialog.show();
				} catch (Exception e) {
					Log.e(TAG, " exption mDialog.dismiss()");
				}
				break;
			case BEFOR_SHOW_PROVIDER:
				try {
					mDialog.dismiss();
				} catch (Exception e) {
					Log.e(TAG, " exption mDialog.dismiss()");
				}
			
				// msg.obj must be a List of Operators; a new ProviderDialog is made per message
				// and given this handler.
				List<Operators> mOperators = (List<Operators>) msg.obj;
				mpProviderDialog = new ProviderDialog(HomeActivity.this, mOperators, this);
				mpProviderDialog.show();
				
				break;
			case BEFOR_OK_PROVIDER:
				if (mDialog != null && mDialog.isShowing()) {
					try {
						mDialog.dismiss();
					} catch (Exception e) {
					}
				}

				// Closes the provider dialog only when both it and its inner dialog exist, then
				// broadcasts the same channel init action used after hiding a channel.
				if (!(Utility.isEmpty(mpProviderDialog) || Utility
						.isEmpty(mpProviderDialog.getDialog()))) {
					mpProviderDialog.getDialog().dismiss();
				}

				Intent contentIntent = new Intent("com.pelvilix.live.channel.init");
				sendBroadcast(contentIntent);
			break;
			case 105:

				// 添加联网获取地址
				if ( !YKanDataUtils.isExistAreaId(HomeActivity.this) && netMonitorBroadReceiver == null) {
					netMonitorBroadReceiver = new NetMonitorBroadReceiver();
					IntentFilter intentFilter = new IntentFilter(
							ConnectivityManager.CONNECTIVITY_ACTION);
					registerReceiver(netMonitorBroadReceiver, intentFilter);
				}
				
				break;
			default:
				break;
			}
		};

	};
	
	/**
	 * Acts only on home_control in Bluetooth mode. A connected device is stopped. An unconnected
	 * one connects with a freshly read device id, but only when the adapter is on and no connect
	 * is in progress. A disabled adapter triggers the enable request with code 3.
	 */
	private View.OnLongClickListener longClickListener = new View.OnLongClickListener() {


		@Override
		public boolean onLongClick(View v) {

			switch (v.getId()) {
			case R.id.home_control:
				if (ServeForRemoteControl.isBlueTooth(getApplicationContext())) {
					if (ServeForRemoteControl
							.isConnedDevice(getApplicationContext())) {
						RemoteControlUtil.stopBluetooth(getApplicationContext(),
								(Button) v, R.drawable.control_connect_process);
					} else {
						if (getmBluetoothAdapter() != null) {
							if (getmBluetoothAdapter().isEnabled()) {
								if(!processIng){
									stbDeviceID = DataUtils.getKeyStrValue(getApplicationContext(),
											DataUtils.STB_USED_DEVICEID);
									Utility.connectDevice(HomeActivity.this,
											stbDeviceID, getmBluetoothAdapter());
								}
								
							} else {
								Intent enableIntent = new Intent(
										BluetoothAdapter.ACTION_REQUEST_ENABLE);
								startActivityForResult(enableIntent, 3);
							}
						}
					}
				}
				break;
			}
			
			// Returning true consumes the long press, so no click follows it.
			return true;
		}
	};
	
	@Override
	public String getTabHost() {

		// Returns the current tab's tag, not the tab host itself.
		return mTabHost.getCurrentTabTag();
	}

	public void onClick(View view) {

		switch (view.getId()) {
		case R.id.button: {
			Intent intent = new Intent(HomeActivity.this, HelpActivity.class);
			startActivity(intent);
			break;
		}
		case R.id.home_control:{
			// Fast double clicks are ignored. The loading dialog is closed (and nulled) before
			// LeadActivity opens with isFromHome set to 1.
			if(!Utility.isFastDoubleClick()){
				StasManager.addActionLog(StasContants.MODULE_MAIN, "main_module",  "进入遥控");
				hideProgressDialog();
				DataUtils.editToHome(0, HomeActivity.this);
				Intent intent = new Intent();
				intent.setClass(HomeActivity.this,LeadActivity.class);
				intent.putExtra("isFromHome", 1);
				startActivity(intent);
			}
			break;
		}
	
		}

	}
	
	/**
	 * Reruns switchConnType when a CONN_DEVICE broadcast arrives, e.g. after the saved device
	 * changes.
	 */
	class SwitchConnDeviceBroadCast extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (CONN_DEVICE.equals(action)) {
				switchConnType();
			}
		}
	}
	
	
	public class NetMonitorBroadReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context arg0, Intent arg1) {

			// Called on each connectivity change; showNetConnected runs only while a network is
			// available.
			if (Utility.isNetworkAvailable(arg0)) {
				showNetConnected();
			}
		}
	}

	/**
	 * Drives the button image through connection states. Only processConnect starts the frame
	 * animation, so waitOrSeekConnect stops it only if one was started.
	 */
	class BluetoothControlManageImpl extends BluetoothControlConnectManageImp{

		@Override
		public void alreadyConnect() {
			initImageViewControl();
			processIng = false;
			
		}
		@Override
		public void processConnect() {
			super.processConnect();
			processIng = true;
			mImageViewControl.setBackgroundResource(R.anim.indicatorframe);
			// The cast needs R.anim.indicatorframe to be an animation list set as the background
			// just above.
			mAnimationDrawable = (AnimationDrawable) mImageViewControl
					.getBackground();
			mAnimationDrawable.start();
		}
		@Override
		public void disconnect() {
			processIng = false;
			UiUtility.showCustToast(HomeActivity.this, getResources().getString(
					R.string.bluetooth_disconnect));
			mImageViewControl.setBackgroundResource(R.drawable.control_connect_error);
		}
		
		@Override
		public void waitOrSeekConnect() {
			
			super.waitOrSeekConnect();
			processIng = false;
			if(mAnimationDrawable != null){
				mAnimationDrawable.stop();
				mImageViewControl.setBackgroundResource(R.drawable.control_connect_error);
			}
		}
		
	}

	private void initImageViewControl() {
		// ServeForRemoteControl chooses the button image and uses the shared handler.
		ServeForRemoteControl.initImageViewControl(this, mImageViewControl, mBluetoothControlHandler);
	}
	
	private class TabFragmentBroadcastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {

			String action = intent.getAction();
			Log.i(TAG, "action:" + action);
			// 判断是否有连接 初始化图片
			if ("com.norvelor.live.fragment.Tab.Updateimage".equals(action)) {
				Log.i(TAG, "play : PLAY_BROADCAST_UPDATE_IMAGE ");
				int flag = intent.getIntExtra("flag", 0);
				// A flag above 0 shows the connected image; a missing extra defaults to 0 and
				// shows the error image.
				if (flag > 0) {
					mImageViewControl.setBackgroundResource(R.drawable.control_connect_succes);
				} else {
					mImageViewControl.setBackgroundResource(R.drawable.control_connect_error);
				}
			}
		}
	}
	

}
