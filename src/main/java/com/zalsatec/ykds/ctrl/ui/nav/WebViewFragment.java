/*
 * Hosts a web page inside a fragment, with an optional title bar whose right button opens
 * SettingActivity. The url and title come from fragment arguments set by newInstance, fields set
 * by the two-argument constructor, or the host activity's intent extras, resolved in that order in
 * onCreate. onCreateView builds the bar and configures the CustWebView, but nothing is fetched
 * until load is called. load sends a single request half a second later, with an Accept-Language
 * header chosen from the app language, and canBack lets the host send the back key through the
 * page history first.
 */
package com.zalsatec.ykds.ctrl.ui.nav;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.common.Contants;
import com.common.Utility;
import com.norvelor.live.R;
import com.zalsatec.ykds.ctrl.ui.act.SettingActivity;
import com.zalsatec.ykds.ctrl.ui.widget.CustWebView;
import com.zalsatec.ykds.sys.utils.Logger;

import java.util.HashMap;
import java.util.Map;

public class WebViewFragment extends Fragment {
    /**
     * 存放bundle的key
     */
    public static final String PARAMS_URL = "webview_url";
    /**
     * The string stored under this key is used as the title text; when it is missing or empty the
     * title bar is hidden.
     */
    public static final String HIDE_HEADER = "hideHeader";

    private String TAG = WebViewFragment.class.getName();
    private String url;
    private String headContent;

    private CustWebView mWebView;
    private Activity mActivity;
    Map<String, String> headers;

    private Button top_right;
    private RelativeLayout rl_act_top;

    /**
     * Set on the first call to load, before the url is checked, so load requests a page at most
     * once per instance even if the url is empty at that moment.
     */
    private boolean isLoad;

    public WebViewFragment() {
        super();
    }
    public static WebViewFragment newInstance(String url, String headerMsg) {
        WebViewFragment fragment = new WebViewFragment();
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putString("headContent", headerMsg);
        fragment.setArguments(bundle);
        return fragment;
    }
    /**
     * Values set here are not in the arguments bundle, so they are lost if the system re-creates
     * the fragment through the no-argument constructor; newInstance keeps them.
     */
    public WebViewFragment(String url, String headerMsg) {
        super();
        this.url = url;
        this.headContent = headerMsg;
        Logger.i(TAG, "url:" + url);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments override constructor values, and each field falls back to the activity intent
        // extra only if it is still empty.
        if (getArguments() != null) {
            url = getArguments().getString("url");
            headContent = getArguments().getString("headContent");
            Logger.i(TAG, "url:" + url);
        }

        mActivity = getActivity();
        if(Utility.isEmpty(url)) {
            url = getActivity().getIntent().getStringExtra(PARAMS_URL);
        }
        if(Utility.isEmpty(headContent)) {
            headContent = getActivity().getIntent().getStringExtra(HIDE_HEADER);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.yk_ctrl_fragment_webview, null);
        initTop(v);
        initView(v);
        return v;
    }

    /**
     * The bar is made visible and then hidden again when there is no title; with a title, both
     * side buttons get black-tinted icons, but only the right one gets a click action here.
     */
    private void initTop(View v) {
        rl_act_top = (RelativeLayout) v.findViewById(R.id.rl_act_top);
        rl_act_top.setVisibility(View.VISIBLE);
        if(Utility.isEmpty(headContent)) {
            rl_act_top.setVisibility(View.GONE);
        } else {
            rl_act_top.setVisibility(View.VISIBLE);
            TextView tiv = rl_act_top.findViewById(R.id.top_center);
            tiv.setText(headContent);
            rl_act_top.findViewById(R.id.top_left).setBackgroundResource(R.drawable.title_back);
            rl_act_top.findViewById(R.id.top_left).setBackgroundTintList(getResources().getColorStateList(R.color.black));
            top_right = rl_act_top.findViewById(R.id.top_right);
            top_right.setBackgroundResource(R.drawable.title_setting);
            top_right.setBackgroundTintList(getResources().getColorStateList(R.color.black));
            top_right.setVisibility(View.VISIBLE);
            top_right.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent settingIntent = new Intent(mActivity, SettingActivity.class);
                    mActivity.startActivity(settingIntent);
                }
            });
        }
    }

    private void initView(View v) {


        mWebView = v.findViewById(R.id.webview);
        mWebView.setClickable(true);
        mWebView.setDomStorageEnabled(true);
        mWebView.getWebView().getSettings().setDatabaseEnabled(true);

        mWebView.setHorizontalScrollBarEnabled(false);
        mWebView.setVerticalScrollBarEnabled(false);
        mWebView.setJavaScriptEnabled(true);

        mWebView.setCacheMode(WebSettings.LOAD_DEFAULT);
        String appCachePath = getActivity().getFilesDir().getAbsolutePath() + "/webcache";
        mWebView.getWebView().getSettings().setAppCachePath(appCachePath);
        mWebView.getWebView().getSettings().setAppCacheEnabled(true);
        // These headers go only with the loadUrl call in load: Chinese when Contants.isZh is true,
        // British English otherwise.
        headers = new HashMap<>();
        if (Contants.isZh(getActivity())) {
            headers.put("Accept-Language", "zh-cn");
        } else {
            headers.put("Accept-Language", "en-UK");
        }
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                Logger.e("FFFFFF", error.toString());
            }

            // Returning false lets the WebView itself load any url starting with http, which
            // covers https, or with the other listed prefix. Any other url, for example tel:123,
            // is handed to the system as an ACTION_VIEW intent. True is then returned so the
            // WebView does not try to load that url, even when startActivity throws.
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Logger.i("xyl", "url地址为：" + url);
                if (url.startsWith("http") || url.startsWith("taobao")) {
                    return false;
                }
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);;
                    startActivity(intent);
                } catch (Exception e) {
                }
                return true;
            }

            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            }

        });

    }

    /**
     * Must run after onCreateView, since the task uses mWebView. The Handler uses the calling
     * thread's looper; after 500 ms the task checks that an activity is attached and not
     * finishing, so a fragment detached during the delay loads nothing.
     */
    public void load() {
        if (!isLoad) {
            isLoad = true;
            if(!Utility.isEmpty(url)) {
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        if (getActivity() != null) {
                            if (!getActivity().isFinishing()) {
                                getActivity().runOnUiThread(new Runnable() {
                                    public void run() {
                                        mWebView.loadUrl(url, headers);
                                    }

                                });
                            }

                        }

                    }
                }, 500);
            }
        }
    }

    /**
     * Returns false when it has used the back press to move one step back in the page history, and
     * true when there is no history, so the caller handles back itself.
     */
    public boolean canBack() {
        if(mWebView.getWebView().canGoBack()) {
            mWebView.getWebView().goBack();
            return false;
        }
        return true;
    }
}
