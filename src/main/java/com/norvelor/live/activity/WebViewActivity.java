/*
 * Common page that loads the URL from the "adLink" extra into a CustWebView. A header bar with a
 * back arrow appears only when the "hideHeader" extra is non-empty, and that text becomes its
 * title. Links starting with "http" or "taobao" stay in the view, and any other link is handed to
 * the system. Back walks the page history first, and the header button closes the page, first
 * forwarding to the splash target when "splashAct" is true.
 */
package com.norvelor.live.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvelor.live.R;
import com.norvelor.live.entities.SplashInfo;
import com.norvelor.live.utils.UiUtility;
import com.norvelor.live.utils.Utility;
import com.zalsatec.ykds.ctrl.ui.widget.CustWebView;

/**
 * 公共webview页面
 */
public class WebViewActivity extends Activity implements View.OnClickListener {
	private CustWebView mWebView;
	private String url;
	public static String URL_PARAM = "adLink";
	/**
	 * Despite the name, a non-empty value shows the header and is used as its title, while an
	 * empty value hides it.
	 */
	public static String HIDE_HEADER = "hideHeader";

	private ImageView topLeft;
	private String headContent;
	/**
	 * Read from the "splashAct" extra, defaulting to false.
	 */
	private boolean splashAct;// 是否需要启动首页

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webview);
		mWebView = (CustWebView) findViewById(R.id.webview);
		url = getIntent().getStringExtra(URL_PARAM);
		headContent = getIntent().getStringExtra(HIDE_HEADER);
		RelativeLayout singleTop = (RelativeLayout) findViewById(R.id.single_top);
		topLeft = (ImageView) singleTop.findViewById(R.id.top_left);
		splashAct = getIntent().getBooleanExtra("splashAct", false);
		if (Utility.isEmpty(headContent)) {
			singleTop.setVisibility(View.GONE);
		} else {
			singleTop.setVisibility(View.VISIBLE);
			((TextView) singleTop.findViewById(R.id.top_center)).setText(headContent);
			topLeft.setImageResource(R.drawable.back_arrow);
		}
		// The listener is attached even when the header is hidden.
		topLeft.setOnClickListener(this);
		mWebView.setBarHeight(10);
		mWebView.setClickable(true);
		mWebView.setHorizontalScrollBarEnabled(false);
		mWebView.setVerticalScrollBarEnabled(false);
		mWebView.setJavaScriptEnabled(true);
		mWebView.getWebView().getSettings().setAllowFileAccess(false);
		mWebView.setCacheMode(2);
		mWebView.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				Log.i("xyl", "url地址为：" + url);
				// The "http" prefix also matches "https"; returning false lets the WebView load
				// the link itself. A link such as "tel:123" goes to the else branch instead.
				if (url.startsWith("http") || url.startsWith("taobao")) {
					return false;
				} else { // 其他协议的链接交给系统处理
					// If no app can handle the link, the exception is caught and true is still
					// returned, so the WebView never tries to load it.
					try {
						Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
						intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
						startActivity(intent);
					} catch (Exception e) {
						e.printStackTrace();
					}

					return true;
				}
			}
		});

		mWebView.loadUrl(url);
	}

	@Override
	public void onBackPressed() {
		// Back steps through the page history first and leaves the screen only when no history is
		// left.
		if (mWebView.getWebView().canGoBack()) {
			mWebView.getWebView().goBack();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public void onClick(View v) {
		// Forwards to the splash target before finishing this page.
		if (splashAct) {
			SplashInfo sInfo = new SplashInfo();
			sInfo.setAct(this);
			UiUtility.forwardAct(sInfo);
		}
		finish();
	}

	@Override
	protected void onResume() {
		super.onResume();
		Utility.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		Utility.onPause(this);
	}

	@Override
	protected void onDestroy() {
		// exit runs before super.onDestroy, while the web view still exists.
		mWebView.exit();
		super.onDestroy();
	}
}
