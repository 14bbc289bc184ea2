/*
 * Shows a web page in a fragment with an optional header bar, whose left button either steps back
 * through web history or toggles a sidebar. The URL and header title come from the constructor, or
 * else from the hosting activity's intent extras in onCreate. navCount rises on each intercepted
 * link and falls on each back step, and a Handler message swaps the header icon to match. A
 * receiver registered in onCreateView and unregistered in onDestroy listens for headset-plug
 * broadcasts, restores a stored volume and shows or hides a wake-up prompt in InterMenuView. The
 * same Handler runs FINISH and then GONE one second later.
 */
package com.zalsatec.ykds.ctrl.ui.nav;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.common.ScmUtility;
import com.common.Utility;
import com.norvelor.live.R;
import com.norvelor.live.fragment.InterMenuView;
import com.zalsatec.ykds.ctrl.cache.CtrlDataUtils;
import com.zalsatec.ykds.ctrl.driver.DriverAudioTwo;
import com.zalsatec.ykds.ctrl.ui.widget.CustWebView;
import com.zalsatec.ykds.ctrl.ui.widget.sidebar.AnimationLayout;
import com.zalsatec.ykds.ctrl.utils.AudioUtil;
import com.zalsatec.ykds.sys.utils.Logger;

@SuppressLint("ValidFragment")
public class AdsWebViewFragment extends Fragment implements View.OnClickListener, AnimationLayout.Listener {

	public static final String PARAMS_URL = "webview_url";
	public static final String HIDE_HEADER = "hideHeader";
	protected AnimationLayout mLayout;
	private Button top_left;
	private String url;
	private Activity mActivity;
	private CheckBroadcastReceiver mCheckBroadcastReceiver;
	private boolean sideIsOpening = false;
	private String TAG = AdsWebViewFragment.class.getName();
	private RelativeLayout rl_act_top;
	private String headContent;
	public static final int CHANGEIMG = 1;
	public static final int FINISH = 3;
	public static final int GONE = 4;
	/**
	 * Zero means the starting page, so the header shows the settings icon; any positive value
	 * shows the arrow icon.
	 */
	private int navCount = 0;// 导航计数

	/**
	 * Built with no Looper argument, so it binds to the looper of the thread that constructs the
	 * fragment; WebViewClient callbacks post CHANGEIMG here.
	 */
	private Handler mHandler = new Handler() {
	    @Override
	    public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case CHANGEIMG:// 改变菜单图样
		    Logger.e(TAG, "i:" + navCount);
		    // the header button only exists when a header is shown
		    if (top_left == null) {
			break;
		    }
		    // For example, one followed link gives 1 and the arrow icon, and one back step returns
		    // to 0 and the settings icon.
		    if (navCount == 0) {
			top_left.setBackgroundResource(R.drawable.main_setting_icon);
		    } else {

			top_left.setBackgroundResource(R.drawable.yk_ctrl_arrows);
		    }
		    break;
		case FINISH:
		    interMenuView.WakeUpFinish();
		    // The prompt first shows its finished state, and after 1000 ms the GONE message hides
		    // it.
		    mHandler.sendEmptyMessageDelayed(GONE, 1000);
		    break;
		case GONE:
		    interMenuView.goneWakeUpPrompt();
		    break;

		}
	    }
	};

	private CustWebView mWebView;

	private InterMenuView interMenuView;

	public AdsWebViewFragment() {
		super();
	}

	/**
	 * MainNavModule calls this reflectively with an ad's link and title; values set here win over
	 * the intent extras read in onCreate.
	 */
	public AdsWebViewFragment(String url, String headContent) {
		this();
		this.url = url;
		this.headContent = headContent;
		Logger.i(TAG, "url:" + url);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivity = getActivity();
		// Only values still empty are filled from the activity intent. A non-empty headContent
		// from either source makes the header visible.
		if (Utility.isEmpty(url))
			url = getActivity().getIntent().getStringExtra(PARAMS_URL);
		if (Utility.isEmpty(headContent))
			headContent = getActivity().getIntent().getStringExtra(HIDE_HEADER);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.yk_ctrl_fragment_ads_webview, container,
				false);
		initTop(root);
		initView(root);

		// This is created after initTop because the receiver's constructor uses interMenuView.
		mCheckBroadcastReceiver = new CheckBroadcastReceiver();
		mActivity.registerReceiver(mCheckBroadcastReceiver, new IntentFilter(
				"com.zalsatec.ykds.headset_plug"));

		return root;
	}

	private void initTop(View root) {
		mLayout = (AnimationLayout) root.findViewById(R.id.animation_layout);

		interMenuView = new InterMenuView(mActivity, root);
		interMenuView.sethomeTitleText(R.string.setting);
		interMenuView.setHandler(mHandler);

		rl_act_top = (RelativeLayout) root.findViewById(R.id.rl_act_top);
		rl_act_top.setVisibility(View.VISIBLE);
		// With no header text, top_left stays null and mLayout gets no listeners, so the CHANGEIMG
		// case does nothing.
		if (Utility.isEmpty(headContent)) {
			rl_act_top.setVisibility(View.GONE);
		} else {
			rl_act_top.setVisibility(View.VISIBLE);
			TextView top_center = (TextView) rl_act_top.findViewById(R.id.top_center);
			top_center.setText(headContent);
			top_left = (Button) rl_act_top.findViewById(R.id.top_left);
			top_left.setBackgroundResource(R.drawable.yk_ctrl_item_menu);
			// The background set last is the settings icon, which matches navCount being zero at
			// start.
			top_left = (Button) rl_act_top.findViewById(R.id.top_left);
			top_left.setBackgroundResource(R.drawable.main_setting_icon);
			top_left.setVisibility(View.VISIBLE);
			top_left.setOnClickListener(this);

			mLayout.setListener(this);
			mLayout.setOnClickListener(this);
		}
	}

	private void initView(View root) {
		mWebView = (CustWebView) root.findViewById(R.id.webview);
		mWebView.setBarHeight(10);
		mWebView.setClickable(true);
		mWebView.setHorizontalScrollBarEnabled(false);
		mWebView.setVerticalScrollBarEnabled(false);
		mWebView.setJavaScriptEnabled(true);
		mWebView.setCacheMode(WebSettings.LOAD_NO_CACHE);
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(final WebView view,
													String urlStr) {
				Logger.i("xyl", "urlStr地址为：" + urlStr);
				// Every intercepted navigation counts, including ones handed to other apps below.
				navCount++;
				mHandler.sendEmptyMessage(CHANGEIMG);
				// A non-http URL such as "mailto:..." is sent to an external VIEW activity unless
				// the fragment's own start url has the given prefix. Returning true keeps the
				// WebView from loading it, and false lets the WebView load it itself.
				if (!urlStr.startsWith("http")
						&& !AdsWebViewFragment.this.url.startsWith("taobao")) {
					try {
						Intent intent = new Intent("android.intent.action.VIEW",
								Uri.parse(urlStr));
						intent.addCategory(Intent.CATEGORY_BROWSABLE);
						// With component and selector cleared, the intent resolves only by its
						// action, data and category.
						intent.setComponent(null);
						intent.setSelector(null);
						intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
						startActivity(intent);
					} catch (Exception e) {
						Logger.e(TAG, "error:" + e.getMessage());
					}
					return true;
				}
				return false;
			}

			@Override
			public void onReceivedSslError(WebView view,
										   SslErrorHandler handler, SslError error) {
				// The SslErrorHandler goes to the dialog helper, which decides whether to proceed.
				ScmUtility.createSSLDialog(mActivity, handler, error);
			}
		});
		// With an empty url, nothing is loaded.
		if (!Utility.isEmpty(url))
			mWebView.loadUrl(url);
	}

	/**
	 * Returns true when the back press was used up by web history. onClick reaches the sidebar
	 * only when this returns false.
	 */
	public boolean webViewcanBack() {
		if (mWebView.getWebView().canGoBack()) {
			navCount--;
			mHandler.sendEmptyMessage(CHANGEIMG);
			mWebView.getWebView().goBack(); // goBack()表示返回WebView的上一页面
			return true;
		}
		return false;
	}

	@Override
	public void onDestroy() {
		mActivity.unregisterReceiver(mCheckBroadcastReceiver);
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		Logger.d(TAG, "id:" + v.getId());
		switch (v.getId()) {
		case R.id.top_left:
			// The first presses walk back through web history. At the first page, the sidebar
			// toggles, and opening it also broadcasts a hide request with extra "hide" set to
			// true.
			if (!webViewcanBack()) {
				if (!sideIsOpening) {
					mLayout.toggleSidebar();
					Intent intent = new Intent("com.pelvilix.live.hidemediaplay");
					intent.putExtra("hide", true);
					mActivity.sendBroadcast(intent);
				} else {
					mLayout.closeSidebar();
				}
				sideIsOpening = !sideIsOpening;
			}

			break;
		case R.id.animation_layout:
			if (sideIsOpening) {
				mLayout.closeSidebar();
			}

			// The flag flips whether or not the sidebar was open.
			sideIsOpening = !sideIsOpening;
			break;
		}
	}

	@Override
	public void onSidebarOpened() {
		mLayout.openSidebar();
		sideIsOpening = true;
	}

	@Override
	public void onSidebarClosed() {
		mLayout.closeSidebar();
		sideIsOpening = false;
	}

	@Override
	public boolean onContentTouchedWhenOpening() {
		mLayout.closeSidebar();
		sideIsOpening = false;
		return true;
	}

	/**
	 * When created while DriverAudioTwo.CONN_STATUS is set, it shows the wake-up prompt at once.
	 */
	public class CheckBroadcastReceiver extends BroadcastReceiver {

		public CheckBroadcastReceiver() {
			if (DriverAudioTwo.CONN_STATUS) {
				interMenuView.setWakeUpVisibility(true);
			}
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			CtrlDataUtils sharedREF = new CtrlDataUtils(mActivity.getApplicationContext(),
					"ykan_ctrl");
			// A missing extra reads as 0, which counts as unplugged. A value above 0 restores the
			// volume from the "ykan_ctrl" store and shows the prompt when connected.
			int flag = intent.getIntExtra("headset_plug_status", 0);
			Logger.e(TAG, "flag: " + flag);
			if (flag > 0) {
				AudioUtil.setSystemVolume(context, sharedREF.getStrength());
				if (DriverAudioTwo.CONN_STATUS) {
					interMenuView.setWakeUpVisibility(true);
				}
			} else {
				interMenuView.setWakeUpVisibility(false);
			}
		}
	}

}
