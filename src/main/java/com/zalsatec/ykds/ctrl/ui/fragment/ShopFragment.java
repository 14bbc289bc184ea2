/*
 * Shows a shop page in a custom web view. The address is the stored Shop.BAPP_SHOP value, with
 * HelpRequestUrl.LIVE_SHOP as the fallback. It is loaded once, on the first load() call after the
 * view exists, with an Accept-Language header chosen by locale. Links starting with either of the
 * two accepted prefixes stay in the view, other links go to an external activity, and canBack lets
 * the host use the page history for back presses.
 */
package com.zalsatec.ykds.ctrl.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;

import com.common.Contants;
import com.common.HelpRequestUrl;
import com.common.Utility;
import com.norvelor.live.R;
import com.norvelor.live.utils.DataUtils;
import com.zalsatec.ykds.ctrl.ui.widget.CustWebView;
import com.zalsatec.ykds.sys.model.Shop;
import com.zalsatec.ykds.sys.utils.Logger;

import java.util.HashMap;
import java.util.Map;

/**
 * 电商的Fragment
 * 
 */
public class ShopFragment extends Fragment {

	
	public static final String TAG = ShopFragment.class.getName();
	private Activity mActivity;
	private String url; // 当前加载的url
	Map<String, String> headers;
	private CustWebView mWebView;

	private static final String APP_CACHE_DIRNAME = "/webcache";

	/**
	 * Set on the first load() call even when url is empty, so every later call does nothing.
	 */
	private boolean isLoad; // 是否加载过数据

	public static final String PARAMS_URL = "webview_url";
	public static final String HIDE_HEADER = "hideHeader";
	/**
	 * Holds the latest non-empty url seen by shouldOverrideUrlLoading, readable through getTbUrl.
	 */
	private String tbUrl = ""; // 添加淘宝链接跳转

	/**
	 * fragment instance
	 *
	 * @return instance
	 */
	public static ShopFragment newInstance() {
		return new ShopFragment();

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivity = getActivity();
		if (Utility.isEmpty(url)) {
			url = DataUtils.getKeyStrValue(mActivity, Shop.BAPP_SHOP);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_shop, container, false);
		initView(view);
		return view;
	}

	public String getTbUrl() {
		return tbUrl;
	}

	public void setTbUrl(String tbUrl) {
		this.tbUrl = tbUrl;
	}

	public void reload() {
		mWebView.getWebView().reload();
	}

	private void initView(View view) {
		mWebView = (CustWebView) view.findViewById(R.id.webview);
		mWebView.setClickable(true);
		mWebView.setDomStorageEnabled(true);
		mWebView.getWebView().getSettings().setDatabaseEnabled(true);
		mWebView.setHorizontalScrollBarEnabled(false);
		mWebView.setVerticalScrollBarEnabled(false);
		mWebView.setJavaScriptEnabled(true);
		mWebView.setCacheMode(WebSettings.LOAD_DEFAULT);
		// The web app cache lives in a "webcache" folder under the app's internal files directory.
		String cacheDir = getActivity().getFilesDir().getAbsolutePath() + APP_CACHE_DIRNAME;
		mWebView.getWebView().getSettings().setAppCachePath(cacheDir);
		mWebView.getWebView().getSettings().setAppCacheEnabled(true);
		mWebView.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				Logger.i("shopweb", "url地址为："+url);
				if (!TextUtils.isEmpty(url)) {
					setTbUrl(url);
				}
				// Returning false lets the WebView load the link itself. Returning true means the
				// link went to an external activity; if none can take it, the exception is dropped
				// and the page stays where it is.
				if (url.startsWith("http") || url.startsWith("taobao")) {
					// 如果跳转网页是http或者淘宝开头则执行当前应用
					return false;
				} else {
					// 如果不是则尝试拉起外部应用
					try {
						Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
						intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
						startActivity(intent);
					} catch (Exception e) {

					}
					return true;
				}
			}


			@Override
			public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
				// 证书错误时不继续加载
			}
		});

		headers = new HashMap<String, String>();
		if (Contants.isZh(getActivity())) {
			headers.put("Accept-Language", "zh-cn");
		} else {
			headers.put("Accept-Language", "en-UK");
		}
		if (Utility.isEmpty(url)) {
			url = DataUtils.getKeyStrValue(mActivity, Shop.BAPP_SHOP);
		}
		// The fixed shop address is used only when no stored value exists.
		if (Utility.isEmpty(url)) {
			url = HelpRequestUrl.LIVE_SHOP;
		}
	}

	/**
	 * load the data from server
	 */
	public void load() {
		// Requires onCreateView to have run, because mWebView is assigned in initView.
		if (!isLoad) {
			isLoad = true;
			if (!Utility.isEmpty(url)) {
				mWebView.loadUrl(url, headers);
			}
		}
	}

	/**
	 * Returns false after stepping back in the page history, meaning the back press was used; true
	 * tells the caller that the page has no history left.
	 */
	public boolean canBack() {
		if (mWebView != null && mWebView.getWebView() != null && mWebView.getWebView().canGoBack()) {
			mWebView.getWebView().goBack();
			return false;
		}
		return true;
	}

}
