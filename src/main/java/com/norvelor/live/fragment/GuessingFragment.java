/*
 * Hosts the guessing web page inside the tab layout inherited from TabFragment and links page
 * JavaScript to native actions. onAttach creates the GuessingWebView wrapper. onActivityCreated
 * inflates the web view into the tab's page container, configures and loads it, registers a
 * receiver that reloads the page on the USER_EXIT broadcast, and wires up the share button.
 * JavaScript calls reach callJsObject, which shows or hides the share button through mHandler,
 * stores the share fields, or opens a URL in GuessingActivity. onResume reloads when a callback
 * URL is set and the user is logged in, and onDestroy unregisters the receiver.
 */
package com.norvelor.live.fragment;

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

import com.common.ScmUtility;
import com.common.Utility;
import com.norvelor.live.R;
import com.norvelor.live.activity.GuessingActivity;
import com.norvelor.live.activity.ShareActivity;
import com.norvelor.live.entities.ShareObject;
import com.norvelor.live.utils.DataUtils;
import com.norvelor.live.utils.impl.HttpRequestImageUrl;
import com.norvelor.live.utils.impl.SdcWithReadWrite;
import com.norvelor.live.webview.GuessingWebView;
import com.norvelor.live.webview.JSWebViewObject;
import com.zalsatec.ykds.ctrl.ui.widget.CustWebView;
import com.zalsatec.ykds.sys.utils.Logger;

/**
 *@explain 我要竞猜
 *
 */
public class GuessingFragment extends TabFragment implements JSWebViewObject.CallBackJavaScript{
	private WebView mWebView;
	/**
	 * Static, so it is shared by all instances; every pause resets it to empty.
	 */
	public static String BACK_FIRST_URL = "";// 第一次回发关闭url
	//供其他类获取WebView
	public WebView getmWebView() {
		return mWebView;
	}
	
	private UpdateBroadcastReceiver updateReceiver;
	/**
	 * Action of the broadcast that makes UpdateBroadcastReceiver reload the page.
	 */
	public static String USER_EXIT = "com.pelvilix.live.user_exit";
	public Handler getmHandler() {
		return mHandler;
	}
	//处理显示问题
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			// callJsObject sends 1 to show the share button and 2 to hide it; the change is made
			// when the handler processes the message on its own thread.
			case 1:
				shareButton.setVisibility(View.VISIBLE);
				break;
			case 2:
				shareButton.setVisibility(View.INVISIBLE);
				break;
			}
		};
	};

	private String TAG = "GuessingFragment";
	private String imageUrl;// 微博、朋友圈图片地址
	private String shortUrl;// 短链接
	private String shareSubject;
	private String shareContent;
	private GuessingWebView guessingWebView;

	//获取webview的全局变量（问题框所用）
	public GuessingWebView getGuessingWebView() {
		return guessingWebView;
	}

	public void onAttach(Activity activity){
		super.onAttach(activity);
		// The wrapper gets the application context, not the activity.
		guessingWebView=new GuessingWebView(activity.getApplicationContext());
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
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		//注册广播
		updateReceiver = new UpdateBroadcastReceiver();
		IntentFilter intentFilter = new IntentFilter(USER_EXIT);
		// Registered here and unregistered in onDestroy, guarded by updateReceiver being set.
		mActivity.registerReceiver(updateReceiver, intentFilter);

		mTextViewNavigationCenter.setVisibility(View.VISIBLE);
		mTextViewNavigationCenter.setText(R.string.interact);
		// Inflating with attachToRoot true adds the layout to mViewpage_linear and returns that
		// container, and findViewById then finds the webview inside it.
		CustWebView webViewContainer = (CustWebView)mActivity.getLayoutInflater().inflate(R.layout.yk_ctrl_fragment_webview, mViewpage_linear,true).findViewById(R.id.webview);
		mWebView = webViewContainer.getWebView();
		//获取WebView对象，通过WebViewContainer
		guessingWebView.setWebView(mWebView);
		guessingWebView.setWebViewPara();
		// The same setWebViewURL(null, null) and loadUrl pair reloads the page in onResume and in
		// the receiver.
		guessingWebView.setWebViewURL(null,null);
		// Registers this fragment so that the page's JavaScript reaches callJsObject.
		guessingWebView.getJsWebViewObject().setBackJavaScript(this);
		guessingWebView.loadUrl();
		//点击分享按钮跳转到分享界面
		shareButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The callback address is the short link with the text false appended; before any
				// show call, shortUrl is null and the result is nullfalse.
				DataUtils.setCallBackUrl(mActivity, shortUrl+"false");// 设置回发地址为分享回发地址
				Intent intent = new Intent(mActivity,ShareActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				ShareObject mShareObject = new ShareObject();
				mShareObject.setTitle(shareSubject);
				mShareObject.setContent(shareContent);
				mShareObject.setUrl(shortUrl);
				mShareObject.setImgUrl(imageUrl);
				Logger.i(TAG, "shareObject:"+mShareObject);
				intent.putExtra(ShareActivity.SHARE_OBJECT, mShareObject);
				mActivity.startActivity(intent);
			}
		});

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		//解注册广播
		if(!Utility.isEmpty(updateReceiver)){
			mActivity.unregisterReceiver(updateReceiver);
		}
	}

	//Activity跳转至此时调用
	@Override
	public void onResume() {
		super.onResume();
		Logger.i(TAG, "onResume()");
		// The page reloads only when a callback URL is pending and the user is logged in;
		// otherwise the current page stays.
		if (!Utility.isEmpty(guessingWebView.getCallBackUrl()) && ScmUtility.isLogin(mActivity)) {// 如果回发url不为空退回此界面为客户端登陆的情况
			Logger.i("wave", "guessingWebview: url" + guessingWebView.getCallBackUrl());
			guessingWebView.setWebViewURL(null, null);
			guessingWebView.loadUrl();
		}
	}

	@Override
	public void onPause() {
		BACK_FIRST_URL = "";
		super.onPause();
	}

	/**
	 @Explain JS回调方法
	 @Param
	 key:要执行的动作
	 value:自定义内容
	 **/
	@Override
	public void callJsObject(String key, String value) {
		Logger.i("wave", " key:" + key + " value:" + value);
		// An empty key hides the share button and ends the call.
		if (Utility.isEmpty(key)) {// 去掉默认分享按钮
			mHandler.sendEmptyMessage(2);
			return;
		}
		if ("show".equals(key)) {// 问题分享功能
			mHandler.sendEmptyMessage(1);
			// value is read as a JSON object, and its title, content, url and img fields fill the
			// share data used by the share button.
			if (!Utility.isEmpty(value)) {
				// 保存分享内容
				shareSubject = Utility.getStringFromJsonObj(value, "title");
				shareContent = Utility.getStringFromJsonObj(value, "content");
				shortUrl = Utility.getStringFromJsonObj(value, "url");
				imageUrl = Utility.getStringFromJsonObj(value, "img");
				// 异步加载分享图片至sd卡
				if (!Utility.isEmpty(imageUrl)) {
					// Each show call with an image starts a new download thread. The thread reads
					// the imageUrl field when it runs, so a later call can change which image it
					// fetches.
					new Thread(){
						public void run() {
							HttpRequestImageUrl mHttpRequestImageUrl = new HttpRequestImageUrl(SdcWithReadWrite.EnumImageType.Face);
							mHttpRequestImageUrl.downloadBitmap(imageUrl);
						}
					}.start();
				}
			}
		} else if ("open".equals(key)) {// 在新界面中打开指定url
			if(!Utility.isEmpty(value)){
				// open needs a non-empty value; its url field is passed, together with topShow set
				// to true, to a new GuessingActivity.
				Intent intent = new Intent(mActivity, GuessingActivity.class);
				String Url = Utility.getStringFromJsonObj(value,"url");
				intent.putExtra("topShow", true);
				intent.putExtra("url",Url);
				startActivity(intent);
			}
		}
	}

	class UpdateBroadcastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Every broadcast that matches USER_EXIT reloads the page.
			guessingWebView.setWebViewURL(null, null);
			guessingWebView.loadUrl();
		}

	}
}
