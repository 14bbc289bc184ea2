/*
 * Hosts a web page in the shared single-screen frame and reacts to messages the page sends through
 * the JavaScript bridge. The GuessingWebView helper is created in onAttach, wired to the inner
 * WebView in initContent, and reloaded on every resume and whenever a MenuView.USER_EXIT broadcast
 * arrives. callJsObject parses the page's payloads into share fields and the static return URL,
 * and posts to mHandler to show or hide the share button, which later packs those fields into a
 * ShareObject for ShareActivity.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvelor.live.R;
import com.norvelor.live.activity.ShareActivity;
import com.norvelor.live.entities.ShareObject;
import com.norvelor.live.fragment.MenuView;
import com.norvelor.live.utils.DataUtils;
import com.norvelor.live.utils.Log;
import com.norvelor.live.utils.ProgressDialogUtils;
import com.norvelor.live.utils.Utility;
import com.norvelor.live.utils.impl.HttpRequestImageUrl;
import com.norvelor.live.utils.impl.SdcWithReadWrite;
import com.norvelor.live.webview.GuessingWebView;
import com.norvelor.live.webview.JSWebViewObject;
import com.zalsatec.ykds.ctrl.ui.widget.CustWebView;

/**
 * 竞猜
 */
public class SinGuessingFragment extends SingleFragment implements JSWebViewObject.CallBackJavaScript {
    /**
     * Return URL last reported by the page under the setReturnUrl key; it is public and static so
     * other classes can read it, and onPause resets it to empty.
     */
    public static String BACK_FIRST_URL = "";
    private String TAG = SinGuessingFragment.class.getSimpleName();
    private ImageView shareButton;
    private GuessingWebView guessingWebView;
    private WebView mWebView;
    private String shareSubject;
    private String shareContent;
    public WebView getmWebView() {
        return this.mWebView;
    }

    public Handler getmHandler() {
        return this.mHandler;
    }

    public GuessingWebView getGuessingWebView() {
        return this.guessingWebView;
    }

    private ProgressDialogUtils dialogUtils;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.dialogUtils = new ProgressDialogUtils(activity);
        // Created here, before onCreateView runs, because initContent hands it the WebView.
        this.guessingWebView = new GuessingWebView(activity.getApplicationContext());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initTop() {
        super.initTop();
        TextView content = (TextView) single_top.findViewById(R.id.top_center);
        content.setText(R.string.interact);
        shareButton = (ImageView) single_top.findViewById(R.id.top_right);
        shareButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The stored callback value is shortUrl with the text false appended.
                DataUtils.setCallBackUrl(mActivity, shortUrl + false);
                Intent i = new Intent(mActivity, ShareActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // These fields come from the last show callback and stay null until one arrives.
                ShareObject shareObject = new ShareObject();
                shareObject.setTitle(shareSubject);
                shareObject.setContent(shareContent);
                shareObject.setUrl(shortUrl);
                shareObject.setImgUrl(imageUrl);
                Log.i(TAG, "shareObject:" + shareObject);
                i.putExtra(ShareActivity.SHARE_OBJECT, shareObject);
                mActivity.startActivity(i);
            }
        });
    }

    @Override
    protected void initContent() {
        super.initContent();
        View view = inflater.inflate(R.layout.fragment_webview, (ViewGroup) null, true);
        single_content.addView(view);
        mWebView = ((CustWebView) view.findViewById(R.id.webview)).getWebView();
        guessingWebView.setWebView(mWebView);
        // The helper must hold the inner WebView of CustWebView before setWebViewPara applies its
        // settings.
        guessingWebView.setWebViewPara();
    }

    private UpdateBroadcastReceiver updateReceiver;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registered here and unregistered in onDestroy, so the page reloads on user exit for as
        // long as the fragment lives.
        updateReceiver = new UpdateBroadcastReceiver();
        mActivity.registerReceiver(updateReceiver, new IntentFilter(MenuView.USER_EXIT));
    }

    class UpdateBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            guessingWebView.setWebViewURL(null, null);
            guessingWebView.loadUrl();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Skips unregistering when onActivityCreated never ran and no receiver was registered.
        if (!Utility.isEmpty(updateReceiver)) {
            mActivity.unregisterReceiver(updateReceiver);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clears the URL choice, registers this fragment for bridge callbacks and then loads, so
        // callbacks from the new load reach callJsObject.
        guessingWebView.setWebViewURL(null, null);
        guessingWebView.getJsWebViewObject().setBackJavaScript(SinGuessingFragment.this);
        guessingWebView.loadUrl();
        // Sends 1 now and -1 one second later; callJsObject also sends -1 on every callback, so an
        // early callback sends it sooner.
        dialogUtils.sendMessage(1);
        dialogUtils.sendMessageDelayed(-1, 1000);

    }

    @Override
    public void onPause() {
        // The return URL is reset whenever the screen leaves the foreground and is set again only
        // by a later setReturnUrl callback.
        BACK_FIRST_URL = "";

        super.onPause();
    }

    private String shortUrl;
    private String imageUrl;

    @Override
    public void callJsObject(String key, final String value) {
        Log.i("wave", " key:" + key + " value:" + value);
        dialogUtils.sendMessage(-1);
        if (Utility.isEmpty(key)) {
            mHandler.sendEmptyMessage(2);
            return;
        } else if ("show".equals(key)) {
            mHandler.sendEmptyMessage(1);
            // An empty payload keeps the share fields from the previous show callback.
            if (Utility.isEmpty(value)) {
                return;
            }
            shareSubject = Utility.getStringFromJsonObj(value, "title");
            shareContent = Utility.getStringFromJsonObj(value, "content");
            shortUrl = Utility.getStringFromJsonObj(value, "url");
            imageUrl = Utility.getStringFromJsonObj(value, "img");
            if (!Utility.isEmpty(imageUrl)) {
                // The image download runs on its own thread, off the thread handling the callback.
                new Thread() {
                    @Override
                    public void run() {
                        new HttpRequestImageUrl(SdcWithReadWrite.EnumImageType.Face).downloadBitmap(imageUrl);
                    }
                }.start();
            }

        } else if ("setReturnUrl".equals(key)) {
            if (Utility.isEmpty(value)) {
                mHandler.sendEmptyMessage(3);
                return;
            }
            BACK_FIRST_URL = Utility.getStringFromJsonObj(value, "url");
            if (Utility.isEmpty(BACK_FIRST_URL)) {
                mHandler.sendEmptyMessage(3);
            } else {
                mHandler.sendEmptyMessage(4);
            }
        }
    }

    /**
     * Besides reporting, this performs the step back; false means the web history is at its start
     * and the caller must handle back itself.
     */
    public boolean canGoBack() {
        boolean back = false;
        if (mWebView.canGoBack()) {
            mWebView.goBack();
            back = true;
        } else {
            back = false;
        }
        return back;
    }

    /**
     * Handles 1 (show the share button) and 2 (hide it); INVISIBLE keeps the button's space in the
     * top bar.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 1:
                shareButton.setVisibility(View.VISIBLE);
                break;
            case 2:
                shareButton.setVisibility(View.INVISIBLE);
                break;
            }
        }
    };
}
