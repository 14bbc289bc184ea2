/*
 * Configures a JavaScript-enabled WebView for the guessing page and picks the URL it opens.
 * setWebViewPara registers a JSWebViewObject under the name "calvirio" and installs a client that
 * handles auth, SSL errors and deferred image loading. setWebViewURL sets the inherited url from
 * one of three sources: an explicit return URL, a callback URL stored by JSWebViewObject.login, or
 * the INTERACT_GUESSING template filled from stored business and area data. Both methods must run
 * before loadUrl.
 */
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
import com.norvelor.live.cache.ContextData;
import com.norvelor.live.entities.Area;
import com.norvelor.live.entities.UserInfo;
import com.norvelor.live.utils.DataUtils;
import com.norvelor.live.utils.HttpUtil;
import com.norvelor.live.utils.YKanDataUtils;
import com.zalsatec.ykds.sys.utils.Logger;

public class GuessingWebView extends AbstractWebView {
    /**
     * Null until setWebViewPara runs, so getJsWebViewObject returns null before that.
     */
    private JSWebViewObject jsWebViewObject;
    private ContextData ctxData;
    public GuessingWebView(Context context){
        super(context);
        ctxData = ContextData.instanceContextData(mContext);
    }

    @Override
    public void setWebViewPara() {
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setLoadWithOverviewMode(true);
        jsWebViewObject = new JSWebViewObject(mContext.getApplicationContext());
        mWebView.addJavascriptInterface(jsWebViewObject, "calvirio");
        // Network images stay blocked until onPageFinished clears the flag, so text renders before
        // images.
        mWebView.getSettings().setBlockNetworkImage(true);
        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public void onReceivedHttpAuthRequest(WebView view,
                                                  final HttpAuthHandler handler, String host, String realm) {
                // Saved credentials go only to the host of the guessing template URL; other hosts
                // get the default auth handling.
                String trustedHost = Uri.parse(RequestUrl.INTERACT_GUESSING).getHost();
                if (host != null && host.equalsIgnoreCase(trustedHost)) {
                    handler.proceed(HttpUtil.username, HttpUtil.password);
                } else {
                    super.onReceivedHttpAuthRequest(view, handler, host, realm);
                }
            }

            @Override
            public void onReceivedSslError(WebView webView,
                                           SslErrorHandler sslErrorHandler, SslError sslError) {
                // SSL errors are passed with their handler to a dialog rather than handled here.
                ScmUtility.createSSLDialog(mContext, sslErrorHandler, sslError);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                Logger.i(TAG, "onPageFinished");
                super.onPageFinished(view, url);
                //将图片的下载阻塞打开，从而实现先文后图的加载效果
                mWebView.getSettings().setBlockNetworkImage(false);
            }
        });
    }

    public JSWebViewObject getJsWebViewObject(){
        return jsWebViewObject;
    }

    @Override
    public void setWebViewURL(String requestId, String returnUrl) {
        // The stored auth cookie becomes the uid parameter in each of the three paths below.
        String cookie = (String) DataUtils.getPelvilixOauth(mContext.getApplicationContext()).get(UserInfo.COOKIE_AUTH);
        // An explicit return URL wins and skips the stored callback and the template.
        if(!Utility.isEmpty(returnUrl)){
            url = getURLAddParamter(returnUrl, "uid="+cookie);
            return;
        }
        String callbackUrl = getCallBackUrl();
        Area area = DataUtils.findArea(mContext);
        Utility.LoadConfigPars(mContext);
        // The stored callback is used only when a cookie is present too; otherwise the template
        // path runs.
        if(!Utility.isEmpty(callbackUrl) && !Utility.isEmpty(cookie)){
            // JSWebViewObject.login stores the page URL with "true" appended, so this marks a
            // return from login and the uid is added back; replace removes every "true" in the
            // string.
            if(callbackUrl.contains("true")){
                callbackUrl = callbackUrl.replace("true", "");
                url = getURLAddParamter(callbackUrl, "uid=" + cookie);
            }else{
                url = callbackUrl.replace("false", "");
            }
            // Clearing the stored callback makes the next call fall back to the template unless
            // login stores a new one.
            DataUtils.setCallBackUrl(mContext, "");
            return;
        }else{
            String vid = "";
            // Without a requestId, vid stays "" in the template.
            if(!Utility.isEmpty(requestId)){
                int program = 0;
                if(!Utility.isEmpty(ctxData.getBusinessData("programLanmuId")))
                    program = (int)ctxData.getBusinessData("programLanmuId");
                int _show = 0;
                if(!Utility.isEmpty(ctxData.getBusinessData("channelProgramId")))
                    _show = (int)ctxData.getBusinessData("channelProgramId");
                // The column id wins over the channel program id when positive; e.g. program 0 and
                // _show 12 give nid 12 and vid "12".
                int nid = program > 0 ? program : _show;
                vid = Utility.isEmpty(nid)?"0":""+nid;
            }
            String provider_id = "";
            int area_id = 0;
            // One app version uses fixed provider and area ids; other versions read the provider
            // and the found area, using 0 when no area is found.
            if(Contants.APP_VERSION==Contants.APP_SZTV_VERSION){
                provider_id = Contants.SUB_PROVIDE;
                area_id = Contants.SUB_AREAID;
            }else{
                provider_id = YKanDataUtils.getProviderID(mContext);
                area_id = area==null?0:area.getId();
            }
            url = RequestUrl.INTERACT_GUESSING.replace("{appid}", ""+Contants.APP_UID).replace("{vid}", vid).replace("{aid}", ""+area_id).replace("{prov_id}", provider_id).replace("{uid}", cookie);
			Logger.e(TAG, url);

        }
    }

    public String getCallBackUrl(){
        return DataUtils.getCallBackUrl(mContext);
    }
}
