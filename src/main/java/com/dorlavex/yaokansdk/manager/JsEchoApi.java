/*
 * Echoes bridge data back unchanged: asyn hands it to the completion handler and syn returns it
 * directly, covering both call styles from JavaScript.
 */
package com.dorlavex.yaokansdk.manager;

import android.webkit.JavascriptInterface;

import com.dorlavex.yaokansdk.callback.CompletionHandler;

import org.json.JSONException;

public class JsEchoApi {
    /**
     * 异步调用方法，将 data 原样回传给 handler
     */
    @JavascriptInterface
    public void asyn(Object data, CompletionHandler handler) {
        handler.complete(data);
    }

    /**
     * public 同步调用方法
     * data Js调用Java 时 传递的数据
     **/
    @JavascriptInterface
    public Object syn(Object data) throws JSONException {
        return data;
    }
}
