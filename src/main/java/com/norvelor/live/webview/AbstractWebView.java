/*
 * Wraps an Android WebView created from the given context and builds the address it loads.
 * Subclasses configure the view in setWebViewPara and assign the protected url field in
 * setWebViewURL, and loadUrl must run after that. Any URL sent to loadUrl can first be rebuilt by
 * getURLAddParamter, which appends a parameter only for hosts in two fixed domains.
 */
package com.norvelor.live.webview;

import android.content.Context;
import android.webkit.WebView;

import com.common.Utility;
import com.zalsatec.ykds.sys.utils.Logger;

import java.net.URL;
import java.util.HashMap;

public abstract class AbstractWebView {
    protected String TAG = "AbstractWebView";
    protected Context mContext;
    protected WebView mWebView;
    /**
     * Stays null until a subclass assigns it in setWebViewURL.
     */
    protected String url;
    public AbstractWebView(Context context){
        mContext = context;
        mWebView = new WebView(context);
    }

    public abstract void setWebViewPara();
    public abstract void setWebViewURL(String requestId, String returnURl);

    /**
     * Sends the current url with one extra "client" request header.
     */
    public void loadUrl(){
        HashMap<String, String> headerMap = new HashMap<>();
        headerMap.put("client", "dorlavex_2");
        Logger.i(TAG, "url:" + url);
        mWebView.loadUrl(url, headerMap);
    }

    /**
     * Replaces the view built in the constructor, so later settings and loads apply to the new
     * view.
     */
    public void setWebView(WebView webView){
        this.mWebView = webView;
    }

    public WebView getWebView(){
        return this.mWebView;
    }



    public String getURLAddParamter(String reqURL, String param){
        String newUrl = "";
        try {
            URL url =new URL(reqURL);
            newUrl = url.getProtocol() + "://" + url.getAuthority();
            if(url.getPath()!=null&&!url.getPath().isEmpty())
                newUrl += url.getPath();
            else newUrl += "/";
            newUrl += "?";
            if(url.getQuery()!=null)
                newUrl += url.getQuery();
            // The parameter is only passed on to the own hosts
            newUrl += Utility.isEmpty(param)||(!isOwnHost(url.getHost(), "dorlavex.com") && !isOwnHost(url.getHost(), "city.sun-cam.com.cn"))?"":"&" + param;
        }catch (Exception e){
            Logger.e(TAG, "error:"+e.getMessage());
        }
        return newUrl;
    }

    /**
     * Matches the domain itself or any subdomain; the leading "." keeps a host that merely ends in
     * the same letters from matching, and a null host is compared as "".
     */
    private static boolean isOwnHost(String host, String domain){
        String h = host == null ? "" : host.toLowerCase();
        return h.equals(domain) || h.endsWith("." + domain);
    }
}
