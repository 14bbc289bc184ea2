/*
 * Shows a web page whose address comes from the launching intent inside a CustWebView, under an
 * optional title bar. onCreate reads the address and header-text extras, wires the bar's back and
 * reload buttons, turns on JavaScript, DOM storage, database and app cache, and installs a client
 * that keeps http-style links in the view and hands other schemes to the system. The page is then
 * loaded with an Accept-Language header picked from the locale. Back navigation walks the page
 * history before finishing, and onDestroy calls exit on the view before the superclass teardown.
 */
package com.zalsatec.ykds.ctrl.ui.act;

import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.Contants;
import com.common.RotationActivity;
import com.common.ScmUtility;
import com.common.Utility;
import com.norvelor.live.R;
import com.zalsatec.ykds.ctrl.ui.widget.CustWebView;
import com.zalsatec.ykds.sys.utils.Logger;
import com.zalsatec.ykds.sys.utils.ResourceManager;

import java.util.HashMap;
import java.util.Map;

/**
 * <p>
 * Description: 带web视图的activity
 * </p>
 * 
 */
public class WebViewActivity extends RotationActivity implements View.OnClickListener {

    /**
     * Intent extra key under which the caller passes the address that onCreate loads.
     */
    public static String URL_PARAM = "adLink";

    /**
     * Despite the name, this extra carries the title text: if it is empty or absent the whole bar
     * is hidden, otherwise the bar shows with that text.
     */
    public static String HIDE_HEADER = "hideHeader";

    private String url;

    private CustWebView mWebView;

    private TextView topCenter;

    private String headContent;

    private ImageView topLeft;

    private boolean splashAct;

    private ImageView topRight;

    // /
    // / 网页缓存的目录名
    // /
    private static final String APP_CACHE_DIRNAME = "/webcache";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.yk_ctrl_webview);
        if (Contants.IS_MR) {
            hideNavigationBar(this,findViewById(R.id.yk_content));
        }
        mWebView = (CustWebView) findViewById(ResourceManager.getIdByName(
                this.getApplicationContext(), ResourceManager.id, "webview"));

        url = getIntent().getStringExtra(URL_PARAM);

        headContent = getIntent().getStringExtra(HIDE_HEADER);

        RelativeLayout title = (RelativeLayout) findViewById(ResourceManager.getIdByName(
                this.getApplicationContext(), ResourceManager.id, "single_top"));
        topLeft = (ImageView) title.findViewById(ResourceManager.getIdByName(
                this.getApplicationContext(), ResourceManager.id, "top_left"));
        topRight = (ImageView) title.findViewById(R.id.top_right);
        topRight.setVisibility(View.VISIBLE);
        topRight.setImageResource(R.drawable.yk_ctrl_non_emergency_switch);
        // The right-hand icon reloads the current page in place instead of reloading the address
        // from the intent.
        topRight.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // 刷新页面
                mWebView.getWebView().reload();
            }
        });
        topCenter = (TextView) title.findViewById(ResourceManager.getIdByName(
                this.getApplicationContext(), ResourceManager.id, "top_center"));

        splashAct = getIntent().getBooleanExtra("splashAct", false);

        // The choice rests on Utility.isEmpty, so whatever it treats as empty hides the bar, back
        // arrow included.
        if (Utility.isEmpty(headContent)) {
            title.setVisibility(View.GONE);
        } else {
            title.setVisibility(View.VISIBLE);
            topCenter.setText(headContent);
            topCenter.setTextColor(getResources().getColor(android.R.color.black));

            topLeft.setImageResource(ResourceManager.getIdByName(this.getApplicationContext(),
                    ResourceManager.drawable, "yk_ctrl_back_arrow"));
        }

        // The listener is set even when the bar is hidden; a tap runs the same history-first logic
        // as the hardware back key.
        topLeft.setOnClickListener(this);

        mWebView.setBarHeight(10);
        mWebView.setClickable(true);
        mWebView.setDomStorageEnabled(true);
        mWebView.getWebView().getSettings().setDatabaseEnabled(true);
        mWebView.setHorizontalScrollBarEnabled(false); // 不显示水平滚动条
        mWebView.setVerticalScrollBarEnabled(false); // 不显示垂直滚动条
        // 启用支持javascript
        mWebView.setJavaScriptEnabled(true);
        // 默认缓存模式
        mWebView.setCacheMode(WebSettings.LOAD_DEFAULT);

        // 设置缓存文件存放路径
        String appCachePath = this.getFilesDir().getAbsolutePath() + APP_CACHE_DIRNAME;
        // 设置应用缓存的路径
        mWebView.getWebView().getSettings().setAppCachePath(appCachePath);
        // 打开当前WebView的应用缓存功能
        mWebView.getWebView().getSettings().setAppCacheEnabled(true);
        // This client decides, for each link the page follows, whether the WebView loads it or the
        // system opens it.
        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Logger.i("xyl", "url地址为：" + url);
                // startsWith("http") also matches https; returning false lets the WebView load the
                // link itself.
                if (url.startsWith("http")
                        || url.startsWith("taobao")) {
                    return false;
                }
                // Other schemes are sent as a VIEW intent; if no app can take it, startActivity
                // throws and the error is only logged. True is returned in both cases, so the
                // WebView never tries to load such a link.
                try {
                    // 其他协议的链接交给系统处理
                    Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent);
                } catch (Exception e) {
                    Logger.e(TAG, "shouldOverrideUrlLoading  e" + e.getMessage());
                }

                return true;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // The SSL error handler is passed to the dialog, so proceeding or cancelling the
                // load is left to that dialog.
                ScmUtility.createSSLDialog(getApplicationContext(), handler, error);
            }
        });

        // Example: on a Chinese locale the header is "zh-cn", otherwise "en-UK"; it is passed only
        // with the initial loadUrl call below.
        Map<String, String> headMap = new HashMap<String, String>();
        if (Contants.isZh(this)) {
            headMap.put("Accept-Language", "zh-cn");
        } else {
            headMap.put("Accept-Language", "en-UK");
        }
        // A non-empty page title overwrites the bar text, so the intent's text stays only while
        // the page supplies no title.
        mWebView.setOnReceivedTitleListener(new CustWebView.onReceivedTitleListener() {

            @Override
            public void onReceivedTitle(WebView view, String title) {
                if (!TextUtils.isEmpty(title)) {
                    topCenter.setText(title);
                }
            }
        });
        mWebView.loadUrl(url,headMap);

    }

    @Override
    public void onBackPressed() {
        // Steps back through the WebView history first and closes the activity only when no
        // earlier page is left.
        if (mWebView.getWebView().canGoBack()) {
            mWebView.getWebView().goBack();
        } else {
            this.finish();
        }
    }

    @Override
    public void onClick(View v) {
        onBackPressed();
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
        // exit is called before super.onDestroy so the view is shut down while the activity is
        // still alive.
        mWebView.exit();
        super.onDestroy();
    }
}
