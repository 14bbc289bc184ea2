/*
 * Hosts a program's detail screen as a tab group whose tabs embed child activities. onCreate
 * resolves the program id and name from the launching intent, falling back to values kept in
 * ContextData, then starts a worker thread that fetches the program details while a loading dialog
 * is shown. The thread posts a success or failure message to mHandler, which dismisses the dialog
 * and builds the tabs; the interact tab is added only when the details allow guessing or the fetch
 * failed. curTab tracks the last tab other than interact so the login-gated interact tab can be
 * backed out of, and a broadcast can switch tabs from elsewhere.
 */
package com.norvelor.live.activity;

import android.app.ActivityGroup;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;

import com.common.ScmUtility;
import com.common.Utility;
import com.norvelor.live.R;
import com.norvelor.live.PelvilixActivityManager;
import com.norvelor.live.cache.ContextData;
import com.norvelor.live.controls.CommonTabSpec;
import com.norvelor.live.controls.menu.NavigationBar;
import com.norvelor.live.entities.ShowDetails;
import com.norvelor.live.http.ShowDetailsService;
import com.norvelor.live.http.impl.ShowDetailsServiceImpl;
import com.norvelor.live.utils.DataUtils;
import com.norvelor.live.utils.DialogUtil;
import com.norvelor.live.utils.impl.NavigationOnClickListener;
import com.zalsatec.ykds.sys.exception.YkanException;
import com.zalsatec.ykds.sys.utils.Logger;
import com.zalsatec.ykds.sys.utils.UiUtility;

public class TVOChannelProgramDetailsActivity extends ActivityGroup {
	public static final int tabWeibo = 0;
	public static final int tabInteract = 1;
	public static final int tabArticle = 3;
	public static final int tabMore = 3; // 更多
	/**
	 * Evaluates to 3 + 2 = 5.
	 */
	public static final int tabShare = tabArticle + 2; // 分享
	/**
	 * Replaced in initComponent by the intent's "tab" extra, and selected again by mHandler once
	 * the tabs exist.
	 */
	private int defaultTab = tabWeibo;
	private TabHost mTabHost;
	ShowDetails mProgramDetails;
	/**
	 * Starts at 0; the login prompt's cancel and onResume both return to this index.
	 */
	int curTab;
	private ContextData mContextData;
	private NavigationBar mNavigationBar;
	private CommonTabSpec mCommonTabSpec;
	private int mEPId;
	private String mEPGName;
	private Dialog mDialog;
	
	public int getEPId() {
		return mEPId;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Intent intent = getIntent();
		if (intent != null) {
			mEPId = intent.getIntExtra("tvoProgramepid", 0);
		}
		super.onCreate(savedInstanceState);
		DataUtils.storeTencentSearchCondition(TVOChannelProgramDetailsActivity.this, null);
		Utility.onError(TVOChannelProgramDetailsActivity.this);
		PelvilixActivityManager.getScreenManager().pushActivity(this);
		mContextData = ContextData.instanceContextData(TVOChannelProgramDetailsActivity.this);
		switchTabHostBroadcastReceiver = new  SwitchTabHostBroadcastReceiver();
		// The receiver uses mTabHost, which initComponent sets later in this method; onReceive
		// runs on the main thread, so it can't run before onCreate returns. It is unregistered in
		// onDestroy.
		registerReceiver(switchTabHostBroadcastReceiver, new IntentFilter("com.pelvilix.live.switchtabhost"));
		setContentView(R.layout.channel_program_details);
		// The name is needed by the navigation bar below and the id by the fetch thread, so this
		// must run before both.
		initVariable(getIntent());
		// The fetch starts after initVariable, so it uses initEPGId's stored fallback when the
		// intent has no id.
		DataThread dataThread = new DataThread(mEPId);
		dataThread.start();
		initComponent();
		mNavigationBar = new NavigationBar(this, null);
		mNavigationBar.setTextHomeCenter(mEPGName);
	}
	
	@Override
	protected void onDestroy() {
		unregisterReceiver(switchTabHostBroadcastReceiver);
		super.onDestroy();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		Utility.onResume(this);
		if (!mContextData.isLogin()) {
			// Covers returning from the login page still logged out: the tab host moves back off
			// interact to the last other tab.
			mTabHost.setCurrentTab(curTab);
		}
	}

	protected void onPause() {
		super.onPause();
		Utility.onPause(this);
	}
	
	private void initVariable(Intent intent) {
		initTVOEPGName(intent);
		initEPGId(intent);
	}
	
	private void initComponent() {
		mDialog = UiUtility.createLoadingDialog(this, getString(R.string.loading));
		mDialog.setCanceledOnTouchOutside(false);
		mDialog.show();
		mTabHost = (TabHost) findViewById(android.R.id.tabhost);
		// mHandler creates the detail, weibo and interact tabs once the fetch reports, which is
		// why the default tab is selected again there.
		mCommonTabSpec = new CommonTabSpec(this, mTabHost, getLocalActivityManager(), true);
		defaultTab = getIntent().getIntExtra("tab", 0);
		mTabHost.setCurrentTab(defaultTab);
		mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
			public void onTabChanged(String tabId) {
				Logger.i("tabId", "tabId:" + tabId);
				// curTab is not updated for interact, so cancelling the login prompt can restore
				// the previous tab.
				if ("interact".equals(tabId)) {
					if (!mContextData.isLogin()) {
						DialogUtil dialogUtil = new DialogUtil(TVOChannelProgramDetailsActivity.this);
						dialogUtil.dialog(getResources().getString(R.string.app_no_login), new DialogUtil.BinderDialog() {
							
							@Override
							public void binderOK() {
								// Records in ContextData that the login page was opened from the
								// interact tab.
								ContextData.instanceContextData(TVOChannelProgramDetailsActivity.this).addBusinessData("loginPageFrom", "loginPageFromInteract");
								ScmUtility.forwardLoginPage(TVOChannelProgramDetailsActivity.this);
							}
							
							@Override
							public void binderCannel() {
								mTabHost.setCurrentTab(curTab);
							}
						});						
					}
				} else {
					curTab = mTabHost.getCurrentTab();
				}
			}
		});
	}

	/**
	 * Built during construction on the main thread, so messages are handled on the main looper
	 * only after onCreate returns, when mDialog and mCommonTabSpec already exist.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			Intent tvoProgramWeiBoIntent = new Intent(TVOChannelProgramDetailsActivity.this,
					TVOProgramWeiboActivity.class);
			Intent interactIntent = new Intent(TVOChannelProgramDetailsActivity.this,
					GuessingActivity.class);
			Intent articleIntent = new Intent(TVOChannelProgramDetailsActivity.this,
					TVOProgramMoreActivity.class);

			switch (msg.what) {
			case 2015: // 获取节目详情失败
				mDialog.dismiss();
				// With no details to read isguess from, all three tabs are built, interact
				// included.
				createtabSpec(mCommonTabSpec);
				mTabHost.setCurrentTab(defaultTab);
				break;
			case 2016: // 获取节目详情成功
				mDialog.dismiss();
				mCommonTabSpec.createTabHostDetails(getResources().getString(R.string.program_detail),
						R.drawable.selector_program_detail, articleIntent, "tvomore");
				mCommonTabSpec.createTabHostDetails(getResources().getString(R.string.program_weibo),
						R.drawable.selector_program_weibo, tvoProgramWeiBoIntent.putExtra("tvoProgramepid", mEPId),
						"tvocomment");
				ShowDetails mShowDetails = (ShowDetails) msg.obj;
				// Null details still give the detail and weibo tabs, just no interact tab and no
				// stored vid.
				if (mShowDetails != null) {
					boolean isGuess = mShowDetails.isIsguess();
					mContextData.addBusinessData("VID_PLAY", mShowDetails.getVid());
					if (isGuess) {
						mCommonTabSpec.createTabHostDetails(getResources().getString(R.string.program_interact),
								R.drawable.selector_program_interact, interactIntent, "interact");
					}
				}
				mTabHost.setCurrentTab(defaultTab);
				break;

			default:
				break;
			}
		}
	};

	/**
	 * Adds the same three tabs, in the same order and with the same tags, that the success path
	 * adds when isguess is true.
	 */
	protected void createtabSpec(CommonTabSpec mCommonTabSpec2) {
		Intent tvoProgramWeiBoIntent = new Intent(TVOChannelProgramDetailsActivity.this,
				TVOProgramWeiboActivity.class);
		Intent interactIntent = new Intent(TVOChannelProgramDetailsActivity.this,
				GuessingActivity.class);
		Intent articleIntent = new Intent(TVOChannelProgramDetailsActivity.this,
				TVOProgramMoreActivity.class);
		
        mCommonTabSpec2.createTabHostDetails(getResources().getString(R.string.program_detail),
				R.drawable.selector_program_detail, articleIntent, "tvomore");
        mCommonTabSpec2.createTabHostDetails(getResources().getString(R.string.program_weibo),
				R.drawable.selector_program_weibo, tvoProgramWeiBoIntent.putExtra("tvoProgramepid", mEPId),
				"tvocomment");
		
		mCommonTabSpec2.createTabHostDetails(getResources().getString(R.string.program_interact),
				R.drawable.selector_program_interact, interactIntent, "interact");
	}

	public void setNavigationRightImage(int rightImageResId,
			final NavigationOnClickListener mNavigationOnClickListener) {
		// Looks the view up in this activity's content view, set in onCreate.
		ImageView homeRight = (ImageView) findViewById(R.id.home_right);
		homeRight.setImageResource(rightImageResId);
		homeRight.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				mNavigationOnClickListener.onClick(v);
			}
		});
	}

	/**
	 * Example: intent id 7 sets mEPId to 7 and stores it; intent without an id and a stored "42"
	 * gives 42 via CInt; nothing stored gives 0. A positive id is read from getIntent(), not the
	 * parameter.
	 */
	public void initEPGId(Intent intent) {
		if (intent.getIntExtra("tvoProgramepid", 0) > 0) {
			mEPId = getIntent().getIntExtra("tvoProgramepid", 0);
			mContextData.addBusinessData("tvoProgramepid", mEPId);
		} else if (mEPId <= 0) {
			mEPId = Utility.isEmpty(mContextData.getBusinessData("tvoProgramepid")) ? 0 : Utility.CInt(
					mContextData.getBusinessData("tvoProgramepid").toString(), 0);
		}
		
		if (intent.getIntExtra("tvoProgramepid", 0) > 0) {
			mContextData.addBusinessData("tvoProgramepid", intent.getIntExtra("tvoProgramepid", 0));
		}
		
		Logger.e("tvochannelepgid",mEPId + "");
	}

	/**
	 * Same rule as initEPGId: a non-empty intent name wins and is stored, otherwise the stored
	 * name is used, or "" when none is stored.
	 */
	public void initTVOEPGName(Intent intent) {
		if (!Utility.isEmpty(intent.getStringExtra("tvo_epg_name"))) {
			mEPGName = intent.getStringExtra("tvo_epg_name");
			mContextData.addBusinessData("tvo_epg_name", mEPGName);
		} else if (Utility.isEmpty(mEPGName)) {
			mEPGName = Utility.isEmpty(mContextData.getBusinessData("tvo_epg_name")) ? "" : (String) mContextData
					.getBusinessData("tvo_epg_name");
		}
	}

	public void onBackPressed() {
		super.onBackPressed();
	}

	public ShowDetails getProgramDetails() {
		return mProgramDetails;
	}
	
	private SwitchTabHostBroadcastReceiver switchTabHostBroadcastReceiver;
	
	class SwitchTabHostBroadcastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// A broadcast without "currentTab" selects tab 0.
			updateTab(intent.getIntExtra("currentTab", 0));
		}
		private void updateTab(int currentTabIndex){
			mTabHost.setCurrentTab(currentTabIndex);
		}
	}

	private class DataThread extends Thread {
		/**
		 * Copied at construction, so a later change to mEPId does not affect this fetch.
		 */
		int epgId;
		ShowDetailsService mShowDetailsService;

		public DataThread(int epgId) {
			this.epgId = epgId;
			mShowDetailsService = new ShowDetailsServiceImpl(TVOChannelProgramDetailsActivity.this);
		}

		@Override
		public void run() {
			try {
				// Set from the worker thread; getProgramDetails returns null until this assignment
				// runs.
				mProgramDetails = mShowDetailsService.getShowDetailsByEpgId(String.valueOf(epgId));
				Message message = mHandler.obtainMessage(2016, mProgramDetails);
				mHandler.sendMessage(message);
			} catch (YkanException e) {
				// Only YkanException leads to the failure message; the message carries no details.
				mHandler.sendEmptyMessage(2015);
			}
			// Thread.run does nothing when no Runnable was given, so this call has no effect.
			super.run();
		}

	}
}
