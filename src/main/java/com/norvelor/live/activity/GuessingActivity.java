/*
 * Hosts a web page in a WebView wrapped by GuessingWebView and reacts to commands the page sends
 * through callJsObject. Page commands that change views are posted to the handler, whose message
 * codes show the share button (1), open a URL in a new instance of this activity (2) or hide the
 * button (3). Share data parsed from a "show" command is kept in shareObject, and clickRight or
 * the interact broadcast later uses it to start ShareActivity. A receiver registered in onCreate
 * and unregistered in onDestroy reloads the default page on user exit, and onResume reloads it
 * when a callback URL is pending and the user is logged in.
 */
package com.norvelor.live.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.Main8Activity;
import com.common.ScmUtility;
import com.common.Utility;
import com.norvelor.live.R;
import com.norvelor.live.entities.ShareObject;
import com.norvelor.live.fragment.GuessingFragment;
import com.norvelor.live.receiver.ProgramDetailBroadcastReceiver;
import com.norvelor.live.utils.DataUtils;
import com.norvelor.live.utils.impl.HttpRequestImageUrl;
import com.norvelor.live.utils.impl.NavigationOnClickListener;
import com.norvelor.live.utils.impl.SdcWithReadWrite;
import com.norvelor.live.webview.GuessingWebView;
import com.norvelor.live.webview.JSWebViewObject;
import com.zalsatec.ykds.ctrl.ui.act.WebViewActivity;
import com.zalsatec.ykds.ctrl.ui.widget.CustWebView;
import com.zalsatec.ykds.sys.utils.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class GuessingActivity extends Activity implements JSWebViewObject.CallBackJavaScript,
        ProgramDetailBroadcastReceiver.UpdateCallInterface {

    private GuessingWebView guessingWebView;
    private WebView mWebView;
    private String url;
    private Activity mActivity = null;
    private boolean splashAct;
    /**
     * Created with the activity, so onDestroy unregisters the same instance that onCreate
     * registered.
     */
    private ProgramDetailBroadcastReceiver updateReceiver = new ProgramDetailBroadcastReceiver();
    /**
     * Broadcast action that makes onReceive reload the default page.
     */
    public static String USER_EXIT = "com.pelvilix.live.user_exit";
    private Button share;
    private RelativeLayout rl_act_top;
    /**
     * Null until a "show" command carries share JSON that parses; while it is empty, clickRight
     * and onReceive do not start sharing.
     */
    private ShareObject shareObject;
    private String TAG = GuessingActivity.class.getName();
    /**
     * Created on the thread that builds the activity, so the view changes and startActivity calls
     * in handleMessage run there whichever thread callJsObject runs on.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    share.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    // Message 2 carries the raw JSON of an "open" command; its "url" field becomes
                    // the page of a new GuessingActivity with the top bar shown, so {"url":"x"}
                    // opens x.
                    String data = (String) msg.obj;
                    Intent intent = new Intent(GuessingActivity.this.getApplicationContext(),GuessingActivity.class);
                    String stringFromJsonObj = Utility.getStringFromJsonObj(data, "url");
                    intent.putExtra("topShow",true);
                    intent.putExtra("url", stringFromJsonObj);
                    startActivity(intent);
                    break;
                case 3:
                    share.setVisibility(View.GONE);
                    break;

                default:
                    break;
            }
        };
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yk_ctrl_fragment_webview);
        splashAct = getIntent().getBooleanExtra("splashAct", false);
        updateReceiver.setUpdateCallInterface(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(USER_EXIT);
        intentFilter.addAction("pelvilix.update.interact");
        registerReceiver(updateReceiver, intentFilter);
        // The WebView comes from the CustWebView in the layout; GuessingWebView is bound to it and
        // configured before any URL is set.
        mWebView = ((CustWebView) findViewById(R.id.webview)).getWebView();
        rl_act_top = (RelativeLayout) findViewById(R.id.rl_act_top);
        rl_act_top.setBackgroundResource(R.drawable.yk_ctrl_fentai_nav_top);
        share = (Button) rl_act_top.findViewById(R.id.top_right);
        // The top bar appears only when the "topShow" extra asks for it, as the "open" command
        // does; the title is the HIDE_HEADER extra, or the btdevice string when that extra is
        // empty.
        if(getIntent().getBooleanExtra("topShow", false)){
            rl_act_top.setVisibility(View.VISIBLE);
            TextView title_tv = (TextView) rl_act_top.findViewById(R.id.top_center);
            String hide_header = getIntent().getStringExtra(WebViewActivity.HIDE_HEADER);
            if (!Utility.isEmpty(hide_header)) {
                title_tv.setText(hide_header);
            } else {
                title_tv.setText(R.string.btdevice);
            }
            title_tv.setTextColor(getResources().getColor(android.R.color.black));
            ((RelativeLayout)rl_act_top.getParent()).setBackgroundResource(R.color.white);
        }
        guessingWebView = new GuessingWebView(this);
        guessingWebView.setWebView(mWebView);
        guessingWebView.setWebViewPara();
        guessingWebView.getJsWebViewObject().setBackJavaScript(this);
        // getParent() is non-null only when this activity is embedded in another activity; that
        // parent affects the default URL and receives the barcode button.
        mActivity = getParent();
        url = getIntent().getStringExtra("url");
        Logger.i("xyl","互动竞猜地址："+url);
        // Three cases: no URL inside ChannelProgramDetailsActivity passes "tag" with no URL, no
        // URL anywhere else passes nothing, and a given URL is passed with "tag".
        if (Utility.isEmpty(url))
            if (getParent() instanceof ChannelProgramDetailsActivity) {
                guessingWebView.setWebViewURL("tag", null);
            } else {
                guessingWebView.setWebViewURL(null, null);
            }
        else {
            guessingWebView.setWebViewURL("tag", url);
        }
        guessingWebView.loadUrl();
        // With no parent, the cast yields null and the barcode button is skipped.
        IDetail detail = (IDetail) mActivity;
        if (!Utility.isEmpty(detail)) {
            detail.setNavigationRightImage(R.drawable.barcode, new NavigationOnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(GuessingActivity.this, CaptureActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    // Started through the parent with request code 8, so the scan result goes back
                    // to the parent and not to this activity.
                    mActivity.startActivityForResult(intent, 8);
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in onCreate.
        if (!Utility.isEmpty(updateReceiver))
            unregisterReceiver(updateReceiver);
    }

    @Override
    public void callJsObject(String jsonparamName, String jsonparam) {
        // "show" shows the share button and may store share data, "setReturnUrl" stores a return
        // URL for GuessingFragment, and "open" opens a URL in a new activity; any other name is
        // ignored.
        if (Utility.isEmpty(jsonparamName)) {
            return;
        } else {
            if ("show".equals(jsonparamName)) {//显示分享按钮
                // Queued before parsing, so on a JSON error message 3 follows it and the button
                // ends up hidden.
                handler.sendEmptyMessage(1);
                if(Utility.isEmpty(jsonparam)){
                	
                }else{
                	 try {
                    	 // getString throws when title, content, url or img is missing, which
                    	 // leads to the catch below.
                    	 JSONObject js = new JSONObject(jsonparam);
                         shareObject = new ShareObject();
                         shareObject.setTitle(js.getString("title"));
                         shareObject.setContent(js.getString("content"));
                         shareObject.setUrl(js.getString("url"));
                          shareObject.setImgUrl(js.getString("img"));
                          // Lets a parent ChannelProgramDetailsActivity react to the new share
                          // data.
                          if (mActivity instanceof ChannelProgramDetailsActivity) {
                              ((ChannelProgramDetailsActivity) mActivity).callBack(null);
                          }
                          final String imageUrl = js.getString("img");
                          if (!Utility.isEmpty(imageUrl)) {
                              // The image is fetched on a separate thread so the download does not
                              // block the caller.
                              new Thread() {
                                  public void run() {
                                      HttpRequestImageUrl requestImageUrl = new HttpRequestImageUrl(
                                              SdcWithReadWrite.EnumImageType.Face);
                                      requestImageUrl.downloadBitmap(imageUrl);
                                  };
                              }.start();
                          }
                     } catch (JSONException e) {
                     	handler.sendEmptyMessage(3);
                         Logger.i(TAG, "error:" + e.getMessage());
                     }
                }
               
            } else if ("setReturnUrl".equals(jsonparamName)) {
                if (!Utility.isEmpty(jsonparam)) {
                    // Static field shared with GuessingFragment; onPause clears it again.
                    GuessingFragment.BACK_FIRST_URL = Utility.getStringFromJsonObj(jsonparam, "url");
                }

            }else if ("open".equals(jsonparamName)) {//打开二级链接
				if (!Utility.isEmpty(jsonparam)) {
					// Only non-empty parameters are forwarded; the handler reads "url" from them.
					Message msg = handler.obtainMessage(2);
					msg.obj = jsonparam;
					handler.sendMessage(msg);
				}
			}
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Utility.onResume(this);
        // A reload of the default page happens only when a callback URL is pending and the user is
        // logged in; otherwise the current page stays.
        if (!Utility.isEmpty(guessingWebView.getCallBackUrl())) {
            if (ScmUtility.isLogin(this)) {
                Logger.i("wave", "guessingWebview: url" + guessingWebView.getCallBackUrl());
                guessingWebView.setWebViewURL(null, null);
                guessingWebView.loadUrl();
            }
        }
    }

    @Override
    protected void onPause() {
        //活动WebView用来存储返回地址
        GuessingFragment.BACK_FIRST_URL = "";
        // Cleared on every pause, so a return URL set through setReturnUrl lasts only while this
        // screen is in front.
        super.onPause();
        Utility.onPause(this);
    }

    @Override
    public void onBackPressed() {
        // The page's web history is walked back first; only when it cannot go back does the
        // activity return to Main8Activity and finish.
        if (guessingWebView.getWebView().canGoBack()) {
            guessingWebView.getWebView().goBack();
        } else {
            clickLeft(null);
            super.onBackPressed();
        }
    }

    protected void forHomeAct() {
        Intent intent = new Intent(this, Main8Activity.class);
        // CLEAR_TOP removes activities above an existing Main8Activity in the task instead of
        // stacking a new one.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    @Override
    public void onReceive(Context context, Intent receivedIntent) {
        String action = receivedIntent.getAction();
        // USER_EXIT reloads the default page. The interact broadcast opens sharing only when its
        // share flag is true and an earlier "show" call has set shareObject.
        if (action.equals(USER_EXIT)) {
            guessingWebView.setWebViewURL(null, null);
            guessingWebView.loadUrl();
        } else if (action.equals("pelvilix.update.interact")) {
            if (receivedIntent.getBooleanExtra(ChannelProgramDetailsActivity.CHANNEL_PROGRAM_SHARE, false)
                    && !Utility.isEmpty(shareObject)) {
                // The share URL with "false" appended is stored as the callback URL before
                // ShareActivity starts, the same steps as clickRight.
                DataUtils.setCallBackUrl(GuessingActivity.this, shareObject.getUrl() + "false");
                Intent shareIntent = new Intent(GuessingActivity.this, ShareActivity.class);
                shareIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                shareIntent.putExtra(ShareActivity.SHARE_OBJECT, shareObject);
                startActivity(shareIntent);
            }
        }
    }

    /**
     * Returns to Main8Activity and closes this screen; onBackPressed also calls it once web
     * history is exhausted.
     */
    public void clickLeft(View view) {
        forHomeAct();
        finish();
    }
    public void clickRight(View view) {
        // Does nothing until a "show" command has filled shareObject.
        if (Utility.isEmpty(shareObject))
            return;
        DataUtils.setCallBackUrl(GuessingActivity.this, shareObject.getUrl() + "false");
        Intent shareIntent = new Intent(GuessingActivity.this, ShareActivity.class);
        shareIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        shareIntent.putExtra(ShareActivity.SHARE_OBJECT, shareObject);
        startActivity(shareIntent);
    }
}
