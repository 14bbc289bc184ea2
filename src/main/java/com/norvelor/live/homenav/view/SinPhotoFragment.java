/*
 * Shows a web page in the shared single-screen frame and keeps the return URL the page reports
 * through the JavaScript bridge. The PhotoWebView helper is made in onAttach, wired to the inner
 * WebView in initContent, and reloaded on every resume and on each MenuView.USER_EXIT broadcast.
 * callJsObject writes the static BACK_PHOTO_URL, which onPause clears.
 */
package com.norvelor.live.homenav.view;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.norvelor.live.R;
import com.norvelor.live.fragment.MenuView;
import com.norvelor.live.utils.Log;
import com.norvelor.live.utils.ProgressDialogUtils;
import com.norvelor.live.utils.Utility;
import com.norvelor.live.webview.JSWebViewObject;
import com.norvelor.live.webview.PhotoWebView;
import com.zalsatec.ykds.ctrl.ui.widget.CustWebView;

/**
 * 图集
 */
public class SinPhotoFragment extends SingleFragment implements JSWebViewObject.CallBackJavaScript {
    /**
     * Set only by a setReturnUrl callback and cleared in onPause; public and static so other
     * classes can read it.
     */
    public static String BACK_PHOTO_URL = "";
    private WebView mWebView;
    private ProgressDialogUtils dialogUtils;
    private PhotoWebView photoWebView;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.dialogUtils = new ProgressDialogUtils(activity);
        this.photoWebView = new PhotoWebView(activity.getApplicationContext());
    }

    private UpdateBroadcastReceiver updateReceiver;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Paired with the unregister in onDestroy, which is guarded for the case where this never
        // ran.
        updateReceiver = new UpdateBroadcastReceiver();
        mActivity.registerReceiver(updateReceiver, new IntentFilter(MenuView.USER_EXIT));
    }

    class UpdateBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            photoWebView.setWebViewURL(null, null);
            photoWebView.loadUrl();
        }
    }

    @Override
    protected void initTop() {
        super.initTop();
        TextView content = (TextView) single_top.findViewById(R.id.top_center);
        content.setText(R.string.photo);
    }

    @Override
    protected void initContent() {
        View view = inflater.inflate(R.layout.fragment_webview, null, false);
        single_content.addView(view);
        mWebView = ((CustWebView) view.findViewById(R.id.webview)).getWebView();
        // The helper needs the inner WebView of CustWebView before setWebViewPara applies its
        // settings.
        photoWebView.setWebView(mWebView);
        photoWebView.setWebViewPara();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (!Utility.isEmpty(updateReceiver)) {
            mActivity.unregisterReceiver(updateReceiver);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The callback is registered before loadUrl so bridge calls from this load reach
        // callJsObject.
        photoWebView.getJsWebViewObject().setBackJavaScript(SinPhotoFragment.this);
        photoWebView.setWebViewURL(null, null);
        photoWebView.loadUrl();
        // No timed -1 follows here, so the -1 that matches this 1 comes only from callJsObject.
        dialogUtils.sendMessage(1);
    }

    @Override
    public void onPause() {
        BACK_PHOTO_URL = "";

        super.onPause();
    }

    @Override
    public void callJsObject(String key, String value) {
        Log.e("wave", " key:" + key + " value:" + value);
        dialogUtils.sendMessage(-1);
        // Every callback sends -1; only setReturnUrl changes state, storing the payload's url
        // field, while an empty payload leaves BACK_PHOTO_URL unchanged.
        if ("setReturnUrl".equals(key)) {
            if (Utility.isEmpty(value)) {
                mHandler.sendEmptyMessage(3);
                return;
            }
            BACK_PHOTO_URL = Utility.getStringFromJsonObj(value, "url");
            if (Utility.isEmpty(BACK_PHOTO_URL)) {
                mHandler.sendEmptyMessage(3);
            } else {
                mHandler.sendEmptyMessage(4);
            }
        }
    }

    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
        }
    };

    /**
     * Returns the PhotoWebView helper set up in onAttach.
     */
    public PhotoWebView getGuessingWebView() {
        return this.photoWebView;
    }

    public Handler getmHandler() {
        return this.mHandler;
    }
}
