/*
 * Shows an article or advert page in a WebView with JavaScript on and file access off. The "type"
 * extra picks the URL: "A" fills the article id into the PROGRAM_ARTICLE template, and any other
 * value, including a missing one, loads the "advertUrl" extra as given.
 */
package com.norvelor.live.activity;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import com.norvelor.live.R;
import com.norvelor.live.RequestUrl;
import com.norvelor.live.PelvilixActivityManager;
import com.norvelor.live.utils.Log;
import com.norvelor.live.utils.Utility;

/**
 * 处理文章和广告
 */
public class ShowArticleDetailsActivity extends Activity{
	private WebView mWebView;
	private String articleId;
	private String pathUrl; //文章路径
	private final String TAG="ShowArticleDetailsActivity";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Utility.onError(this);
		setContentView(R.layout.show_article_details);
		PelvilixActivityManager.getScreenManager().pushActivity(this);
		mWebView = (WebView) findViewById(R.id.article_webview);
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.getSettings().setAllowFileAccess(false);
		String type =getIntent().getStringExtra("type");
		if("A".equals(type)) {
			articleId=this.getIntent().getStringExtra("articleId");
			// Replaces the {article_id} placeholder in the template with the id from the intent.
			pathUrl=RequestUrl.PROGRAM_ARTICLE.replace("{article_id}", articleId);
		} else {
			pathUrl = getIntent().getStringExtra("advertUrl");
		}
		Log.i(TAG, "path:"+pathUrl);
		mWebView.loadUrl(pathUrl);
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
}
