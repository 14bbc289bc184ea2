package com.norvelor.live.webview;

import android.content.Context;
import android.net.Uri;
import android.net.http.SslError;
import android.webkit.HttpAuthHandler;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.common.Contants;
import com.common.RequestUrl;
import com.common.ScmUtility;
import com.common.Utility;
import com.norvelor.live.entities.UserInfo;
import com.norvelor.live.utils.DataUtils;
import com.norvelor.live.utils.HttpUtil;

/**
 * The web page of the photo interaction: the photo list of this app, or a page the site asked
 * to come back to, opened with the user's id.
 */
public class PhotoWebView extends AbstractWebView {
    private JSWebViewObject jsWebViewObject;

    public PhotoWebView(Context context) {
        super(context);
    }

    @Override
    public void setWebViewPara() {
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setLoadWithOverviewMode(true);
        jsWebViewObject = new JSWebViewObject(mContext.getApplicationContext());
        mWebView.addJavascriptInterface(jsWebViewObject, "calvirio");
        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public void onReceivedHttpAuthRequest(WebView view, final HttpAuthHandler handler, String host, String realm) {
                String appHost = Uri.parse(RequestUrl.PHOTO).getHost();
                if (appHost != null && appHost.equalsIgnoreCase(host)) {
                    handler.proceed(HttpUtil.username, HttpUtil.password);
                } else {
                    handler.cancel();
                }
            }

            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                ScmUtility.createSSLDialog(mContext, sslErrorHandler, sslError);
            }
        });
    }

    public JSWebViewObject getJsWebViewObject() {
        return jsWebViewObject;
    }

    @Override
    public void setWebViewURL(String requestId, String returnUrl) {
        String cookie = (String) DataUtils.getPelvilixOauth(mContext.getApplicationContext()).get(UserInfo.COOKIE_AUTH);
        if (!Utility.isEmpty(returnUrl)) {
            url = getURLAddParamter(returnUrl, "uid=" + cookie);
            return;
        }
        String callbackUrl = DataUtils.getCallBackUrl(mContext);
        if (!Utility.isEmpty(callbackUrl) && !Utility.isEmpty(cookie)) {
            if (callbackUrl.contains("true")) {
                url = getURLAddParamter(callbackUrl.replace("true", ""), "uid=" + cookie);
            } else {
                url = callbackUrl.replace("false", "");
            }
            DataUtils.setCallBackUrl(mContext, "");
            return;
        }
        Utility.LoadConfigPars(mContext);
        url = getURLAddParamter(RequestUrl.PHOTO.replace("{app_id}", "" + Contants.APP_UID), "uid=" + cookie);
    }
}
