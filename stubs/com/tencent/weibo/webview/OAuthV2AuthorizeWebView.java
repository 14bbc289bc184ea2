package com.tencent.weibo.webview;

import android.app.Activity;
import android.os.Bundle;

/**
 * Stand-in for the Tencent Weibo sign-in screen: there is no Weibo sign-in here, so it closes at
 * once with RESULT_CANCELED (callers store credentials only on result code 2).
 */
public class OAuthV2AuthorizeWebView extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
