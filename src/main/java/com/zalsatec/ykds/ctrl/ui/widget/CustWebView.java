package com.zalsatec.ykds.ctrl.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import java.util.Map;

/**
 * A WebView under a thin progress bar that fills while a page loads and hides when it is done.
 * The page title is passed on to an optional listener.
 */
public class CustWebView extends LinearLayout {

    public interface onReceivedTitleListener {
        void onReceivedTitle(WebView view, String title);
    }

    private final ProgressBar progressBar;
    private final WebView webView;
    private onReceivedTitleListener titleListener;

    public CustWebView(Context context) {
        this(context, null);
    }

    public CustWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        addView(progressBar, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 5));
        webView = new WebView(context);
        addView(webView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
                progressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                if (titleListener != null) {
                    titleListener.onReceivedTitle(view, title);
                }
            }
        });
    }

    public WebView getWebView() {
        return webView;
    }

    /**
     * Height of the progress bar, in pixels.
     */
    public void setBarHeight(int height) {
        ViewGroup.LayoutParams lp = progressBar.getLayoutParams();
        lp.height = height;
        progressBar.setLayoutParams(lp);
    }

    public void setJavaScriptEnabled(boolean enabled) {
        webView.getSettings().setJavaScriptEnabled(enabled);
    }

    public void setDomStorageEnabled(boolean enabled) {
        webView.getSettings().setDomStorageEnabled(enabled);
    }

    /**
     * One of the WebSettings LOAD_* modes.
     */
    public void setCacheMode(int mode) {
        WebSettings settings = webView.getSettings();
        settings.setCacheMode(mode);
    }

    public void setWebViewClient(WebViewClient client) {
        webView.setWebViewClient(client);
    }

    public void setDownloadListener(DownloadListener listener) {
        webView.setDownloadListener(listener);
    }

    public void setOnReceivedTitleListener(onReceivedTitleListener listener) {
        this.titleListener = listener;
    }

    public void loadUrl(String url) {
        webView.loadUrl(url);
    }

    public void loadUrl(String url, Map<String, String> headers) {
        webView.loadUrl(url, headers);
    }

    /**
     * Stops loading and releases the WebView; call when the screen closes.
     */
    public void exit() {
        webView.stopLoading();
        removeView(webView);
        webView.removeAllViews();
        webView.destroy();
    }
}
