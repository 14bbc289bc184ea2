/*
 * Shows a web page passed in by the launching intent inside a custom web view, with an optional
 * title bar. onCreate reads the URL and title extras and configures the view: JavaScript and DOM
 * storage on, no cache, scroll bars hidden. It then installs a download listener and a client that
 * keeps http-prefixed links inside the view while handing other schemes to outside apps, and loads
 * the URL. Back presses walk the page history before the screen closes.
 */
package com.zalsatec.ykds.ctrl.ui.act;

import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.RotationActivity;
import com.common.ScmUtility;
import com.common.Utility;
import com.norvelor.live.R;
import com.zalsatec.ykds.ctrl.ui.widget.CustWebView;
import com.zalsatec.ykds.sys.utils.Logger;
import com.zalsatec.ykds.sys.utils.ResourceManager;

public class AdsWebViewActivity extends RotationActivity implements View.OnClickListener {
	/**
	 * Intent extra key for the page URL that onCreate loads.
	 */
	public static String URL_PARAM = "adLink";
	/**
	 * Intent extra key whose value, despite the name, becomes the header title; a non-empty value
	 * shows the header with that text.
	 */
	public static String HIDE_HEADER = "hideHeader";

	private CustWebView mWebView;
	private String url;
	// header
	private TextView topCenter;
	private ImageView topLeft;
	private Button topRight;
	private String headContent;

    private boolean splashAct;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
		setContentView(ResourceManager.getIdByName(getApplicationContext(),ResourceManager.layout, "yk_ctrl_ads_webview"));

		mWebView = (CustWebView) findViewById(ResourceManager.getIdByName(getApplicationContext(),ResourceManager.id, "webview"));
		
		url = getIntent().getStringExtra(URL_PARAM);
		headContent = getIntent().getStringExtra(HIDE_HEADER);

        RelativeLayout single_top = (RelativeLayout) findViewById(ResourceManager.getIdByName(getApplicationContext(),ResourceManager.id, "single_top"));
        topLeft = (ImageView) single_top.findViewById(ResourceManager.getIdByName(getApplicationContext(),ResourceManager.id, "top_left"));
        topCenter = (TextView) single_top.findViewById(ResourceManager.getIdByName(getApplicationContext(),ResourceManager.id, "top_center"));
        topRight = (Button) single_top.findViewById(ResourceManager.getIdByName(getApplicationContext(),ResourceManager.id, "top_right"));

        splashAct = getIntent().getBooleanExtra("splashAct",false);

        // When Utility.isEmpty reports the title extra empty, the whole header bar is removed from
        // the layout; otherwise the bar shows with that text as its title.
        if (Utility.isEmpty(headContent)) {
            single_top.setVisibility(View.GONE);
        } else {
            single_top.setVisibility(View.VISIBLE);
            topCenter.setText(headContent);
        }

        topLeft.setOnClickListener(this);
        topRight.setOnClickListener(this);

		mWebView.setBarHeight(10);
		mWebView.setClickable(true);
		mWebView.setDomStorageEnabled(true);
		mWebView.setHorizontalScrollBarEnabled(false);
		mWebView.setVerticalScrollBarEnabled(false);
		mWebView.setJavaScriptEnabled(true);
		mWebView.setCacheMode(WebSettings.LOAD_NO_CACHE);

        // Downloads are not handled in the view: the file URL goes to whichever app resolves a
        // browsable ACTION_VIEW intent, and clearing the component leaves that choice to the
        // system.
        mWebView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent,
                                        String contentDisposition, String mimetype,
                                        long contentLength) {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setComponent(null);
                AdsWebViewActivity.this.startActivity(intent);

            }
        });

		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				Logger.i("xyl", "url地址为："+url);
				if(url.startsWith("http") || url.startsWith("taobao")){
					return false;
				}
				// Any other scheme, e.g. "tel:123", is opened through an outside app; if none can
				// take it the exception is only printed, and true is still returned so the view
				// does not try to load it.
				try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    intent.setComponent(null);
                    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent);
				} catch (Exception e) {
					e.printStackTrace();
				}
				return true;
			}

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // SSL errors go with their handler to a shared dialog helper, so whether the page
                // proceeds depends on that helper.
                ScmUtility.createSSLDialog(AdsWebViewActivity.this.getApplicationContext(), handler, error);
            }
		});
		mWebView.loadUrl(url);
	}

	@Override
	public void onBackPressed() {
		// Back first steps through the inner web view's history and leaves the activity only once
		// no earlier page remains.
		if(mWebView.getWebView().canGoBack())
			mWebView.getWebView().goBack();
		else
			super.onBackPressed();
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		// The left header button acts like back, page history first, while the right one closes
		// the screen at once regardless of history.
		case R.id.top_left:
			onBackPressed();
			break;
		case R.id.top_right:
            this.finish();
			break;
		}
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
		mWebView.exit();
		super.onDestroy();
	}

}
