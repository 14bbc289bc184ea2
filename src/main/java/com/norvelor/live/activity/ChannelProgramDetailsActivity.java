/*
 * Shows one program's details as a set of embedded activities inside a TabHost, and picks which
 * tabs appear from the loaded program data. onCreate copies launch extras into fields and the
 * shared ContextData, starts a DataThread that fetches ProgramDetails, and then builds the views.
 * The thread posts message 2016 with the result, or 2015 on failure, to mHandler. The handler
 * marks entries in program_detail_showtabs through updateShowTag and builds the remaining tabs
 * through createtabSpec and createTabByTAG. Tab changes show or hide the share button through
 * messages 0 and 1, and the share and refresh buttons send broadcasts chosen by the current tab
 * tag.
 */
package com.norvelor.live.activity;

import android.app.ActivityGroup;
import android.app.Dialog;
import android.app.LocalActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TabHost;

import com.common.Contants;
import com.common.IrControlMainActivity;
import com.common.Utility;
import com.norvelor.live.R;
import com.norvelor.live.cache.ContextData;
import com.norvelor.live.controls.CommonTabSpec;
import com.norvelor.live.controls.menu.NavigationBar;
import com.norvelor.live.controls.sidebar.AnimationLayout;
import com.norvelor.live.entities.ChannelInfo;
import com.norvelor.live.entities.ProgramDetails;
import com.norvelor.live.fragment.GuessingFragment;
import com.norvelor.live.http.ProgramDetailsService;
import com.norvelor.live.http.impl.ProgramDetailsServiceImpl;
import com.norvelor.live.services.SinaWeiboAuth;
import com.norvelor.live.services.business.ChannelInfoBusiness;
import com.norvelor.live.utils.BarcodeTools;
import com.norvelor.live.utils.DataUtils;
import com.norvelor.live.utils.YKanDataUtils;
import com.norvelor.live.utils.impl.NavigationOnClickListener;
import com.zalsatec.ykds.ctrl.driver.service.ControlUtil;
import com.zalsatec.ykds.ctrl.driver.service.RemoteControlUtil;
import com.zalsatec.ykds.ctrl.driver.service.SendCommand;
import com.zalsatec.ykds.sys.utils.Logger;
import com.zalsatec.ykds.sys.utils.UiUtility;

import java.lang.reflect.Field;

/**
 * 点击相应节目，显示节目的详细信息包括评论，参与 图文直播，节目的详情
 */
public class ChannelProgramDetailsActivity extends ActivityGroup implements
		AnimationLayout.Listener, IDetail,View.OnClickListener {

	public static final int tabWeibo = 0;
	public static final int tabInteract = 1;
	/**
	 * 选项卡：更多
	 */
	public static final int tabMore = 3;
	public static final int tabArticle = 3;
	public static final int tabShare = 5;

	private String mChannelIcon;
	private String mChannelName;
	private int mChannelId;
	private ContextData mContextData;
	private ImageView mImageHomeRight;
	public static String CHANNEL_PROGRAM_SHARE = "share";
	private Button share;
	private String mPlayTime;
	private TabHost mTabHost;
	private SinaWeiboAuth weiβoauth;
	private CommonTabSpec mCommonTabSpec;
	private ChannelInfoBusiness mChannelInfoBusiness;
	/**
	 * Remote-control channel number as text, filled by initChannelNum from
	 * ChannelInfo.getControl(); it stays "" when no channel is found or initChannelNum is not run.
	 */
	private String mChannelRCNum = "";
	private SendCommand mSendCommand;
	/**
	 * Entries are matched by tag in createtabSpec, and the text after the first comma of a
	 * matching entry is the class-name suffix used by createTabByTAG.
	 */
	private String[] program_detail_tabs;
	/**
	 * Tab list with visibility marks, loaded once in onCreate; updateShowTag edits this same array
	 * in place, so its marks persist for this activity instance.
	 */
	private String[] program_detail_showtabs;
	/**
	 * Written by DataThread on its own thread and returned by getProgramDetails.
	 */
	ProgramDetails mProgramDetails;
	private ChannelInfo channelInfo;
	protected AnimationLayout mLayout;
	/**
	 * Mirrors the sidebar state for menuPage; onContentTouchedWhenOpening resets it to false when
	 * it closes the sidebar.
	 */
	private boolean sideIsOpening = false;
	private int programId;
	private Dialog mDialog;
	private boolean hotfragment = false;
	private boolean channelprogramlistactivity = false;
	private NavigationBar mNavigationBar;
	private static final String TAG = ChannelProgramDetailsActivity.class
			.getSimpleName();
	private String stbDeviceId;
	/**
	 * Index of the last selected tab, recorded by the tab-change listener and reapplied in
	 * onResume when the user is not logged in.
	 */
	int curTab;

	/**
	 * Created in a field initializer on the main thread, so every message, including the
	 * DataThread results, runs on the main thread after onCreate has already built the dialog,
	 * TabHost and navigation bar.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			// Tab styling is refreshed on every message, whatever its code.
			UiUtility.updateTabStyle(getApplicationContext(), mTabHost);

			switch (msg.what) {
			case 0:
				share.setVisibility(View.GONE);
				break;
			case 1:
				// In the isUEICtrlVersion build the share button is never made visible here.
				if (!Utility.isUEICtrlVersion(getApplicationContext())) {
					share.setVisibility(View.VISIBLE);
				}
				break;
			// Load failure: close the loading dialog, mark five tabs with updateShowTag, then
			// build only the entries that still start with "1".
			case 2015:
				// 加载节目详情失败
				if (!ChannelProgramDetailsActivity.this.isFinishing()) {
					if (mDialog != null && mDialog.isShowing()) {
						mDialog.dismiss();
					}
					updateShowTag(program_detail_showtabs, "program_interact");
					updateShowTag(program_detail_showtabs, "program_news");
					updateShowTag(program_detail_showtabs, "program_list");
					updateShowTag(program_detail_showtabs, "program_detail");
					updateShowTag(program_detail_showtabs, "program_weibo");
					createtabSpec(program_detail_showtabs);
				}
				break;
			case 2016:
				// Alias of the field array, so the marks made below remain in
				// program_detail_showtabs.
				String[] tabs = program_detail_showtabs;
				boolean isVirtual = false;
				if (mDialog != null && mDialog.isShowing()) {
					mDialog.dismiss();
				}
				ProgramDetails obj = (ProgramDetails) msg.obj;

				// The title becomes the column name in the lanmu build, or whenever
				// initChannelName resolved no name.
				if (obj != null && Contants.APP_VERSION == Contants.APP_LANMU_VERSION) {
					mNavigationBar.setTextHomeCenter(obj.getColumnName());
				}
				if (obj != null && Utility.isEmpty(mChannelName)) {
					mNavigationBar.setTextHomeCenter(obj.getColumnName());
				}
				if (obj != null) {
					// Replaces the id read from the intent with the id returned by the service and
					// republishes it to shared data, where the tab activities can read it.
					ChannelProgramDetailsActivity.this.programId = obj.getPId();
					// 添加公用数据 pid
					mContextData.addBusinessData("channelProgramId",
							programId);
					// Programs without the guess flag get the interact tab marked.
					boolean isguess = obj.isIsguess();
					isVirtual = obj.isVirtual() > 0;
					if (!isguess)
						updateShowTag(tabs, "program_interact");
				}
				// 如果是热门进入更多
				if (hotfragment || channelprogramlistactivity)
					updateShowTag(tabs, "program_list");

				// 如果是伪直播
				if (isVirtual)
					updateShowTag(tabs, "program_list");
				// UEI 版本
				if (Utility.isUEICtrlVersion(getApplicationContext())) {
					updateShowTag(tabs, "program_interact");
					updateShowTag(tabs, "program_weibo");
				}

				// A null result or an empty news type marks the news tab.
				if (obj == null || Utility.isEmpty(obj.getNewsType())) {
					updateShowTag(tabs, "program_news");
				}

				updateShowTag(tabs, "program_detail");
				updateShowTag(tabs, "program_weibo");
				createtabSpec(tabs);
				// After building, the tab tagged program_list is selected.
				mTabHost.setCurrentTabByTag("program_list");
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Builds tabs in the order of the given array: each entry starting with "1" loses its first
	 * four characters to give the tag, and the first program_detail_tabs entry containing that tag
	 * supplies the class suffix after its first comma. Entries starting with anything else are
	 * skipped, and a tag with no match creates no tab.
	 */
	protected void createtabSpec(String[] tabs) {
		for (String tab : tabs) {
			Logger.i(TAG, "tab " + tab);
			if (tab.startsWith("1")) {
				tab = tab.substring(4);
				for (String name : program_detail_tabs) {
					// Substring match, so the first entry containing the tag wins.
					if (name.contains(tab)) {
						String[] split = name.split(",");
						createTabByTAG(tab, split[1]);
						break;
					}
				}
			}
		}
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.channel_program_details);
		mNavigationBar = new NavigationBar(this, null);
		program_detail_tabs = this.getResources().getStringArray(
				R.array.program_detail_tabs);
		program_detail_showtabs = this.getResources().getStringArray(
				R.array.program_detail_showtabs);
		weiβoauth = new SinaWeiboAuth(this, mHandler, 2);

		DataUtils.storeTencentSearchCondition(this, null);
		stbDeviceId = YKanDataUtils.getdeviceId(this);
		ControlUtil controlUtil = new ControlUtil(this, stbDeviceId);
		mSendCommand = new SendCommand(controlUtil);
		Utility.onError(this);
		Intent intent = getIntent();

		mContextData = ContextData.instanceContextData(this);
		mChannelInfoBusiness = new ChannelInfoBusiness(this);
		if (intent != null) {
			hotfragment = intent
					.getBooleanExtra("hotfragment", false);
			channelprogramlistactivity = intent.getBooleanExtra(
					"channelprogramlistactivity", false);
			// Home-page entry: the program id extra is stored as a string under programLanmuId,
			// and navigation control is enabled.
			if (hotfragment) {
				String hotire_programID = intent
						.getStringExtra("channelProgramId");
				ContextData.instanceContextData(this).addBusinessData(
						"programLanmuId", hotire_programID);
				mNavigationBar.setControl(true);
			}
			// Must run before initVariable, because initChannelNum looks up the channel by
			// mChannelId.
			getchannelidAndEPGID(intent);
			initVariable(intent);
		}

		// Loads details for the id from the launch intent, which is 0 when the extra is missing.
		new DataThread(programId).start();

		View navigationView = findViewById(R.id.layout_home_menu);
		weiβoauth = new SinaWeiboAuth(this, mHandler, 2);
		// Runs after initVariable because it reads mChannelName and channelInfo.
		initComponent(navigationView);
		setListener();

	}

	protected void onResume() {
		super.onResume();
        Utility.onResume(this);
		// Restores the tab recorded by the listener, only when not logged in.
		if (!mContextData.isLogin()) {
			mTabHost.setCurrentTab(curTab);
		}
	}

	protected void onPause() {
		super.onPause();
        Utility.onPause(this);
	}

	private void getchannelidAndEPGID(Intent intent) {
		initChannelId(intent);
		initEPGId(intent);
	}

	private void initProgramName(Intent intent) {
		if (!Utility.isEmpty(intent)) {
			String programName = intent.getStringExtra("channelProgramName");
			mContextData.addBusinessData("channelProgramName", programName);
		} else {
			mContextData.addBusinessData("channelProgramName", "");
		}

	}

	public void initEPGId(Intent intent) {
		// Defaults to 0 when the extra is missing; the value is published to shared data either
		// way.
		programId = getIntent().getIntExtra("channelProgramId", 0);
		mContextData.addBusinessData("channelProgramId", programId);
	}

	public void initChannelId(Intent intent) {
		// mChannelId is replaced only by a positive extra, so a missing or 0 extra keeps its
		// current value, which is 0 on a fresh create.
		if (intent.getIntExtra("channelId", 0) > 0) {
			mChannelId = getIntent().getIntExtra("channelId", 0);
		}
		// Published even when no positive extra was found.
		mContextData.addBusinessData("channelId", mChannelId);
		Logger.i(TAG, "initChannelId:" + mChannelId);
	}

	private void initProgramPlayTime(Intent intent) {
		// Play time is stored only when the extra is non-empty; otherwise the previous shared
		// value is left as it is.
		if (!Utility.isEmpty(intent.getStringExtra("channelProgramTime"))) {
			mPlayTime = intent.getStringExtra("channelProgramTime");
			mContextData.addBusinessData("channelProgramTime", mPlayTime);
		}
	}

	private void initVariable(Intent intent) {
		initChannelIcon(intent);
		initChannelName(intent);
		initProgramName(intent);
		initProgramPlayTime(intent);
		// In the lanmu build, channelInfo stays null and mChannelRCNum stays "".
		if (Contants.APP_VERSION != Contants.APP_LANMU_VERSION) {
			initChannelNum(intent);
		}
	}

	/**
	 * Name fallback order: the channelName extra (which is also stored), then the
	 * channelProgramName extra, then the shared channelName, then "". For example, with no
	 * channelName extra but a program name "News", the title becomes "News".
	 */
	public void initChannelName(Intent intent) {
		if (!Utility.isEmpty(intent.getStringExtra("channelName"))) {
			mChannelName = intent.getStringExtra("channelName");
			mContextData.addBusinessData("channelName", mChannelName);
		}
		if (Utility.isEmpty(mChannelName)) {
			mChannelName = intent.getStringExtra("channelProgramName");
		}
		if (Utility.isEmpty(mChannelName)) {
			mChannelName = !Utility.isEmpty(mContextData
					.getBusinessData("channelName")) ? (String) mContextData
					.getBusinessData("channelName") : "";
		}
	}

	private void initChannelNum(Intent intent) {
		channelInfo = mChannelInfoBusiness.getChannelByChannelInfo(mChannelId);
		// A found channel with control 12 gives mChannelRCNum "12".
		if (!Utility.isEmpty(channelInfo)) {
			int control = channelInfo.getControl();
			mChannelRCNum = control + "";
		}
		Logger.i(TAG, "number:" + mChannelRCNum);
	}

	private void initChannelIcon(Intent intent) {
		if (!Utility.isEmpty(intent.getStringExtra("channelIcon"))) {
			mChannelIcon = intent.getStringExtra("channelIcon");
			Logger.e(mChannelIcon, mChannelIcon + "");
		}
		// The icon extra is stored even when it is missing, which overwrites any earlier shared
		// value.
		mContextData.addBusinessData("channelIcon",
				intent.getStringExtra("channelIcon"));
	}

	private void initComponent(View view) {

		mImageHomeRight = (ImageView) findViewById(R.id.home_right);
		mImageHomeRight.setVisibility(View.GONE);
		share = (Button) findViewById(R.id.share);
		mLayout = (AnimationLayout) findViewById(R.id.animation_layout);
		mLayout.setListener(this);
		// The sidebar starts closed, which matches sideIsOpening starting false.
		mLayout.closeSidebar();
		mDialog = UiUtility.createLoadingDialog(this,
				this.getString(R.string.loading));
		// The dialog stays up until the handler dismisses it on message 2015 or 2016.
		mDialog.show();
		mTabHost = (TabHost) findViewById(android.R.id.tabhost);
		mCommonTabSpec = new CommonTabSpec(ChannelProgramDetailsActivity.this,
				mTabHost, getLocalActivityManager(), true);

		// Outside the lanmu build, the title is the channel name, the channel is handed to the
		// navigation bar, and the passed navigation view is hidden.
		if (Contants.APP_VERSION != Contants.APP_LANMU_VERSION) {
			mNavigationBar.setTextHomeCenter(mChannelName);
			mNavigationBar.setControlId(channelInfo);
			view.setVisibility(View.GONE);
		}
		if (Utility.isUEICtrlVersion(getApplicationContext())) {
			share.setVisibility(View.GONE);
			mImageHomeRight.setVisibility(View.GONE);
		}

		mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
			public void onTabChanged(String tabId) {

				UiUtility.updateTabStyle(getApplicationContext(), mTabHost);
				curTab = mTabHost.getCurrentTab();

				// True for the program_weibo and program_detail tags, so share is requested for
				// those tabs and hidden for the others.
				if ("program_weibo,program_detail".contains(mTabHost
						.getCurrentTabTag())) {
					mHandler.sendEmptyMessage(1);
				} else {
					mHandler.sendEmptyMessage(0);
				}
			}
		});
		Logger.i(TAG, "tag: mChannelName " + mChannelName);

	}

	private void setListener() {
		share.setOnClickListener(this);
	}

	@Override
	public void setNavigationRightImage(int mImageResourceId,
			final NavigationOnClickListener mNavigationOnClickListener) {
		// Only the click handler is attached; the right image keeps the visibility set in
		// initComponent.
		mImageHomeRight.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				mNavigationOnClickListener.onClick(v);
			}
		});
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 处理二维码扫描结果
		if (requestCode == 8) {
			if (!Utility.isEmpty(data)) {
				Bundle bundle = data.getExtras();
				String result = bundle.getString("result");
				BarcodeTools barcodeTools = new BarcodeTools(
						ChannelProgramDetailsActivity.this, result);
				barcodeTools.skip();
			}
		}
		// Every result, including code 8, is also passed to the auth helper so it can finish its
		// own authorization flow.
		if (weiβoauth != null)
			weiβoauth.authorizeCallBack(requestCode, resultCode, data);
	}

	@Override
	public void onBackPressed() {
		// While GuessingFragment.BACK_FIRST_URL is set, back is forwarded to the current embedded
		// tab activity and this activity stays open.
		if (!Utility.isEmpty(GuessingFragment.BACK_FIRST_URL)) {
			LocalActivityManager manager = getLocalActivityManager();
			manager.getCurrentActivity().onBackPressed();
		} else {
			// A launch from a push notification reopens the main activity with CLEAR_TOP before
			// this one closes.
			if (getIntent().getBooleanExtra("push", false)) {
				Intent intent = new Intent(this, IrControlMainActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);

			}
			System.gc();
			super.onBackPressed();
		}
	}

	protected void onStart() {
		super.onStart();
	}

	private void sendRemoteControlNumber() {
		Logger.i("wave", "mChannelRCNum：" + mChannelRCNum);
		// An empty number gives 0, and Utility.CInt falls back to 0 when the text does not parse.
		int num = !Utility.isEmpty(mChannelRCNum) ? Utility.CInt(mChannelRCNum,
				0) : 0;
		RemoteControlUtil.isSendNumber(ChannelProgramDetailsActivity.this, num,
				null);
	}

	@Override
	public void onSidebarOpened() {
	}

	@Override
	public void onSidebarClosed() {
	}

	@Override
	public void sendCmd(String cmd) {

	}

	@Override
	public ProgramDetails getProgramDetails() {
		return mProgramDetails;
	}

	@Override
	public boolean onContentTouchedWhenOpening() {
		// Closes the sidebar and resets the flag so the next menuPage call opens it again; it
		// returns false.
		mLayout.closeSidebar();
		sideIsOpening = false;
		return false;
	}

	/**
	 * 打开或关闭侧边栏
	 */
	public void menuPage() {
		if (!sideIsOpening) {
			mLayout.openSidebar();
		} else {
			mLayout.closeSidebar();
		}
		// The flag flips after each open or close, so calls alternate between the two.
		sideIsOpening = !sideIsOpening;
	}

	public void callBack(Object object) {
		Logger.i("wave", "callBack");
		// Asks the handler to show share, which message 1 still suppresses in the isUEICtrlVersion
		// build.
		mHandler.sendEmptyMessage(1);
	}

	/**
	 * Fetches the program details off the main thread and reports the result to mHandler as
	 * message 2016, or message 2015 on failure.
	 */
	private class DataThread extends Thread {
		int pId;
		ProgramDetailsService mDetailsService;

		public DataThread(int pId) {
			this.pId = pId;
			mDetailsService = new ProgramDetailsServiceImpl(
					ChannelProgramDetailsActivity.this);
		}

		@Override
		public void run() {
			try {
				// The same id is passed as both arguments; a null result is still sent as 2016,
				// and the handler checks for a null object.
				mProgramDetails = mDetailsService.getProgramDetailsById(pId,
						pId);
				mHandler.sendMessage(mHandler.obtainMessage(
						2016, mProgramDetails));
			} catch (Exception e) {
				// Any exception from the service becomes message 2015.
				mHandler.sendEmptyMessage(2015);
			}
			super.run();
		}

	}

	class SwitchTabHostBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Switches to the tab index carried in the broadcast, which defaults to 0.
			int currentTab = intent.getIntExtra("currentTab", 0);
			updateTab(currentTab);
		}

		private void updateTab(int currentTab) {
			mTabHost.setCurrentTab(currentTab);
		}
	}

	/**
	 * Uses reflection on the tag: R.string.<tag> gives the label, R.drawable.selector_<tag> gives
	 * the icon, and the package name plus targetClassName gives the activity class. For example,
	 * tag program_detail uses R.string.program_detail and R.drawable.selector_program_detail.
	 */
	private void createTabByTAG(String tag, String targetClassName) {
		String packageName = getPackageName();
		String newClassName = packageName + targetClassName;
		try {
			Field declaredField = R.string.class.getField(tag);
			Field declaredField2 = R.drawable.class.getField("selector_" + tag);
			// 选择图标
			int iconId = declaredField2.getInt(null);
			// 创建一个Class对象
			Class<?> cls = Class.forName(newClassName);
			Intent intent = new Intent(this, cls);
			// 标签显示的文本内容
			String tabText = this.getString(declaredField.getInt(null));
			// When entered from the home page, the detail tab is labeled with column_detail.
			if (hotfragment && "program_detail".equals(tag)) {
				tabText = getString(R.string.column_detail);
			}
			mCommonTabSpec.createTabHostProgramDetails(tabText, iconId, intent,
					tag);
		} catch (Exception e) {
			// A missing resource or class only logs the error, and that tab is not created.
			Logger.e(TAG, " createTabByTAG: tag: Exception " + e.getMessage());
		}
	}

	/**
	 * Changes only the first entry that contains the name, replacing every "1_" in it with "0_".
	 * An entry that started with "1_" then starts with "0_", so createtabSpec skips it. If no
	 * entry matches, the array is unchanged.
	 */
	private void updateShowTag(String[] tabs, String visiable) {
		String tempTab = "";
		for (int i = 0; i < tabs.length; i++) {
			tempTab = tabs[i];
			if (tempTab.contains(visiable)) {
				Logger.e(TAG, "String[]:" + tabs[i]);
				tabs[i] = tempTab.replace("1_", "0_");
				break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.channel_toplayout:
			sendRemoteControlNumber();
			break;
		case R.id.share:
			// 分享
			Utility.onEvent(this, "live_detail_share");
			// The action is chosen from the tab tag, and the share extra set to true lets
			// receivers tell a share request from a plain refresh.
			String currentTabTag = mTabHost.getCurrentTabTag();
			Intent sharecprogram = new Intent();
			if (currentTabTag.equals("program_weibo")) {
				sharecprogram
						.setAction("pelvilix.update.weibo");
			} else if (currentTabTag.equals("program_detail")) {
				sharecprogram
						.setAction("pelvilix.update.details");
			} else if (currentTabTag.equals("program_interact")) {
				sharecprogram
						.setAction("pelvilix.update.interact");
			}
			sharecprogram.putExtra(CHANNEL_PROGRAM_SHARE, true);
			sendBroadcast(sharecprogram);
			break;
		case R.id.program_details_refresh:
			// 刷新当前选项卡
			String action = mTabHost.getCurrentTabTag();
			if (action.equals("program_weibo")) {
				sendBroadcast(new Intent("pelvilix.update.weibo"));
			} else if (action.equals("program_detail")) {
				sendBroadcast(new Intent("pelvilix.update.details"));
			} else if (action.equals("program_interact")) {
				sendBroadcast(new Intent("pelvilix.update.interact"));
			}
			break;
		case R.id.program_details_epg:
			// Opens the program list for the channel id from the launch intent, then finishes this
			// screen.
			Intent intent = new Intent(this, ChannelProgramListActivity.class);
			intent.putExtra("channelId",
					getIntent().getIntExtra("channelId", 0));
			startActivity(intent);
			finish();

			break;

		}
	}
}
