/*
 * Shows a video page in a WebView under a title bar that hides itself after touches end. onCreate
 * builds the views and a loading dialog; initData configures the WebView, reads the url, vid,
 * episodes, type and program name from the Intent, and loads the page; binderListener attaches the
 * page client and the button handlers. Touching the page shows the top bar. Lifting the finger
 * schedules a two-second Timer whose task posts message 1 to mHandler, and the handler hides the
 * bar again. The play button hands the same Intent data to a PlayThread, and onDestroy stops the
 * timer and tears down the WebView.
 */
package com.norvelor.live.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.RotationActivity;
import com.common.ScmUtility;
import com.common.Utility;
import com.norvelor.live.R;
import com.norvelor.live.services.android.PlayThread;
import com.zalsatec.ykds.sys.utils.Logger;
import com.zalsatec.ykds.sys.utils.UiUtility;

import java.util.Timer;
import java.util.TimerTask;

public class MediaPlayWebActivity extends RotationActivity {

    WebView mWebView;
    ImageView mImageViewBack;
    ImageView mImageViewRefresh, mImageViewPlay;
    TextView mTextViewTitle;
    RelativeLayout mRelativeLayout;
    RelativeLayout mUpLayout;
    RelativeLayout mWeblog;
    /**
     * The Intent's address. It is both the first page loaded and the value given to PlayThread;
     * refresh reloads this address, not the page the WebView is currently showing.
     */
    String url;
    String episodes;
    String programName;
    int vid;


    Dialog mDialog;

    private Timer mTimer;
    private TimerTask mTimerTask;
    /**
     * 0 when no hide timer is pending and 1 once a touch release has scheduled one. It keeps a
     * second timer from being scheduled while one is pending.
     */
    private int timing = 0;
    /**
     * Timer tasks run on the Timer's own thread, so they post message 1 here. The visibility
     * change then happens on the main thread, where this handler was created.
     */
    Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            int code = msg.what;

            if (code == 1) {
                Logger.e("CameraActivity", " timer task");
                ShowOrHide(0);
            }
            super.handleMessage(msg);
        }

    };
    //视频的类型
    private int type = -1;


    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.activity_mediaplay_web);
        initWeiget();
        initData();
        binderListener();
    }

    private void initWeiget() {
        mWeblog = findViewById(R.id.weblog);
        mRelativeLayout = findViewById(R.id.media_play_relative_bot);
        mUpLayout = findViewById(R.id.media_play_relative);
        mWebView = findViewById(R.id.webView);
        mImageViewBack = findViewById(R.id.media_play_left);
        mImageViewRefresh = findViewById(R.id.media_play_right);
        mImageViewPlay = findViewById(R.id.media_play);
        mTextViewTitle =  findViewById(R.id.media_play_title);
        // The loading dialog is shown at startup and dismissed only in onPageFinished; touching
        // outside it does not close it.
        mDialog = UiUtility.createLoadingDialog(MediaPlayWebActivity.this,
                "正在加载...");
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.show();
    }

    View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View arg0) {
            switch (arg0.getId()) {
                case R.id.media_play_left:
                    onBackPressed();
                    break;
                case R.id.media_play_right:
                    mWebView.loadUrl(url);
                    break;
                case R.id.media_play:

                    // Each tap starts a new PlayThread with the Intent's url, vid, program name,
                    // episodes and type.
                    PlayThread mPlay = new PlayThread(MediaPlayWebActivity.this, url,vid,false,programName,episodes,type);
                    mPlay.start();
                    break;
            }
        }
    };

    /**
     * A value of 0 hides the top bar and any other value shows it. Visibility changes only when it
     * differs from the current state; otherwise the call just logs. The parameter shadows the
     * video type field.
     */
    private void ShowOrHide(int type) {
        if (type == 0) {
            if (mUpLayout.getVisibility() != View.GONE) {
                Logger.e("CameraActivity", " 设置隐藏");
                mUpLayout.setVisibility(View.GONE);
            } else
                Logger.e("CameraActivity", " 已隐藏");

        } else {
            if (mUpLayout.getVisibility() != View.VISIBLE) {
                Logger.e("CameraActivity", " 设置显示");
                mUpLayout.setVisibility(View.VISIBLE);
            } else
                Logger.e("CameraActivity", " 已显示");
        }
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

    private void startTimer() {
        // The Timer and the task are created lazily and scheduled once with a 2000 ms delay, so
        // the bar hides two seconds after a touch release.
        if (mTimer == null) {
            mTimer = new Timer();
        }

        if (mTimerTask == null) {
            mTimerTask = new TimerTask() {

                @Override
                public void run() {
                    Message message = new Message();
                    message.what = 1;
                    mHandler.sendMessage(message);

                }

            };
        }

        if (mTimer != null && mTimerTask != null) {

            mTimer.schedule(mTimerTask, 2000);
        }
    }

    /**
     * A cancelled Timer, or a TimerTask that was already scheduled, cannot be scheduled again.
     * Both are therefore cancelled and set to null, so the next startTimer builds fresh ones.
     */
    private void stopTimer() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;

        }

        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The bottom layout is hidden every time the activity becomes visible again.
        mRelativeLayout.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any pending hide timer, then detaches the WebView from weblog before destroying
        // it.
        stopTimer();
        mWeblog.removeView(mWebView);
        mWebView.removeAllViews();
        mWebView.destroy();
    }

    private void initData() {
        // JavaScript, automatic image loading and plugins are switched on, and a default
        // WebChromeClient is set.
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setLoadsImagesAutomatically(true);
        mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        mWebView.getSettings().setPluginState(WebSettings.PluginState.ON);

        mWebView.setWebChromeClient(new WebChromeClient());
        mWebView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The action is masked so that secondary-pointer events match POINTER_DOWN and
                // POINTER_UP. Down and move show the bar and cancel a pending hide; up starts a
                // hide timer when none is pending. Returning false lets the WebView still receive
                // the touch.
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_POINTER_DOWN:
                    case MotionEvent.ACTION_MOVE:
                    case MotionEvent.ACTION_DOWN:
                        Logger.e("CameraActivity", "显示");

                        if (timing == 1) {
                            stopTimer();
                            timing = 0;
                        }
                        ShowOrHide(1);
                        break;
                    case MotionEvent.ACTION_POINTER_UP:
                    case MotionEvent.ACTION_UP:
                        if (timing == 0) {
                            Logger.e("CameraActivity", "准备隐藏");
                            startTimer();
                            timing = 1;
                        }
                        break;
                }
                return false;
            }
        });

        // The title is the program name plus an episode suffix when episodes is non-empty: program
        // "News" with episodes "3" gives "News  第 3 集".
        Intent data = getIntent();
        if (data != null) {
            url = data.getStringExtra("url");
            vid = Utility.CInt(data.getStringExtra("vid"),0);
            episodes = data.getStringExtra("EPISODES");
            type = data.getIntExtra("TYPE",-1);
            programName = data.getStringExtra("PROGRAM_NAME");
            String subset=Utility.isEmpty(episodes)?"":"  第 "+episodes+" 集";

            mTextViewTitle.setText(programName+subset);
            mWebView.loadUrl(url);

        }
    }

    private void binderListener() {
        mWebView.setWebViewClient(new HelloWebViewClient());
        mImageViewBack.setOnClickListener(mOnClickListener);
        mImageViewRefresh.setOnClickListener(mOnClickListener);
        mImageViewPlay.setOnClickListener(mOnClickListener);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first steps through the WebView's history; only when there is no earlier page does
        // the activity handle the key.
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private class HelloWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // 在这里实现网页跳转, 返回true表示需要程序代码控制跳转逻辑，返回false则与普通连接一样处理。
            view.loadUrl(url);
            // Every link is loaded inside this WebView, and returning true tells the WebView the
            // app has handled the navigation itself.
            return true;
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler,
                                       SslError error) {
            // The SslErrorHandler is passed to ScmUtility.createSSLDialog, which receives the
            // choice to proceed or cancel.
            ScmUtility.createSSLDialog(
                    getApplicationContext(), handler, error);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
        }

        @Override
        public void onPageFinished(WebView view, String url) {

            // Every finished page load dismisses the loading dialog and hides the top bar.
            mDialog.dismiss();
            ShowOrHide(0);

        }

    }
}
