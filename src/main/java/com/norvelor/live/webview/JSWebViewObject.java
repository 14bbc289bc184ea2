/*
 * Exposes Java methods to the guessing page's JavaScript through the WebView interface registered
 * by GuessingWebView. login saves the page URL with a "true" marker and opens LoginActivity, so
 * that after login GuessingWebView.setWebViewURL reopens that URL with the uid added back.
 * getJsObject, invoke and the two-argument setShare pass a function name and data to one
 * CallBackJavaScript listener, and the call is dropped when none is set. The one-argument setShare
 * does nothing.
 */
package com.norvelor.live.webview;

import android.content.Context;
import android.content.Intent;
import android.webkit.JavascriptInterface;

import com.norvelor.live.activity.LoginActivity;
import com.norvelor.live.utils.DataUtils;
import com.zalsatec.ykds.sys.utils.Logger;

public class JSWebViewObject {
    private Context mContext;
    /**
     * Set only through setBackJavaScript; a new listener replaces the previous one.
     */
    private CallBackJavaScript backJavaScript;

    public JSWebViewObject(Context context){
        mContext = context;
    }

    @JavascriptInterface
    public void login(String url) {
        Logger.i("wave", "login, url:"+url);
        // Removes the literal "&uid=" token before storing, because a uid is appended again after
        // login.
        url = url.replace("&uid=", "");
        DataUtils.setCallBackUrl(mContext, url + "true");
        Intent loginIntent = new Intent(mContext, LoginActivity.class);
        // The context passed in by GuessingWebView is the application context, and starting an
        // activity from a non-activity context needs this flag.
        loginIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(loginIntent);
    }

    /**
     * 回调使用
     * @param javaFunctionName
     * @param javaFunctionData
     */
    @JavascriptInterface
    public void getJsObject(String javaFunctionName, String javaFunctionData) {
        // Calls arrive on the WebView's JavaScript bridge thread, so the listener must move any UI
        // work to the main thread itself.
        if(backJavaScript!=null)
            backJavaScript.callJsObject(javaFunctionName, javaFunctionData);
    }

    /**
     * SHARE
     * @param javaFunctionName
     * @param javaFunctionData
     */
    @JavascriptInterface()
    public void setShare(String javaFunctionName, String javaFunctionData) {
        // Same forwarding as getJsObject, with a log line added.
        if(backJavaScript!=null){
            Logger.i("wave", "setReturnUrl key:"+javaFunctionName+" value:"+javaFunctionData);
            backJavaScript.callJsObject(javaFunctionName, javaFunctionData);
        }
    }

    /**
     * SHARE
     * @param javaFunctionData
     */
    @JavascriptInterface()
    public void setShare(String javaFunctionData) {}

    /**
     * Forwards a call from the page to the registered callback.
     * @param javaFunctionName
     * @param javaFunctionData
     */
    @JavascriptInterface()
    public void invoke(String javaFunctionName, String javaFunctionData) {
        // Logs before the listener check, so calls are logged even when no listener is set.
        Logger.i("wave", "setReturnUrl key:"+javaFunctionName+" url:"+javaFunctionData);
        if(backJavaScript!=null)
            backJavaScript.callJsObject(javaFunctionName, javaFunctionData);
    }

    public void setBackJavaScript(CallBackJavaScript javaScript){
        this.backJavaScript = javaScript;
    }

    /**
     * Implemented by the screen that hosts the page, which receives every forwarded name and data
     * pair.
     */
    public interface CallBackJavaScript{
        void callJsObject(String javaFunctionName, String javaFunctionData);
    }
}
