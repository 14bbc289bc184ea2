/*
 * A tab page that hosts the photo web view and lets the loaded page call back into Java. onAttach
 * builds the PhotoWebView helper. onActivityCreated inflates the web view into the inherited page
 * container, gives it to the helper, registers the user-exit receiver and wires the share button.
 * onResume makes this fragment the JavaScript callback target and reloads the page, and the same
 * reload runs when the user-exit broadcast arrives. callJsObject keeps the return URL and the
 * share fields that the share button later passes to ShareActivity.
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

import com.norvelor.live.R;
import com.norvelor.live.activity.ShareActivity;
import com.norvelor.live.entities.ShareObject;
import com.norvelor.live.utils.DataUtils;
import com.norvelor.live.webview.JSWebViewObject;
import com.norvelor.live.webview.PhotoWebView;
import com.zalsatec.ykds.ctrl.ui.widget.CustWebView;
import com.zalsatec.ykds.sys.utils.Logger;
import com.zalsatec.ykds.sys.utils.Utility;

/**
 *  
 *<p><b>Photo Page Functions</b></p>
 */
@SuppressWarnings("deprecation")
public class PhotoFragment extends TabFragment implements JSWebViewObject.CallBackJavaScript {

	/**
	 * log tag
	 */
	private String TAG = PhotoFragment.class.getName();
	private WebView mWebView;
	private PhotoWebView photoWebView;
	/**
	 * Return URL last set by the page through "setReturnUrl". It is static, so every instance
	 * shares it, and it is cleared on each pause.
	 */
	public static String BACK_PHOTO_URL = "";
	/**
	 * Broadcast action that triggers a reload of the page; the receiver for it is registered in
	 * onActivityCreated.
	 */
	public static String USER_EXIT = "com.norvelor.live.user_exit";
	private UpdateBroadcastReceiver updateReceiver;

	/**
	 * Filled by the page's "show" callback and read when the share button is clicked; until such a
	 * callback arrives they keep their initial values.
	 */
	private String shortUrl;
	private String shareSubject;
	private String shareContent;
	private String imageUrl;
	
	/**
	 * get Webview
	 * @return
	 */
	public WebView getmWebView() {
		return mWebView;
	}
	
	/**
	 * get PhotoWebView
	 * @return
	 */
	public PhotoWebView getGuessingWebView() {
		return photoWebView;
	}
	
	/**
	 * get the Handler
	 * @return
	 */
	public Handler getmHandler() {
		return mHandler;
	}

	/**
	 * the inner handler
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
		}
	};
	
	/* (non-Javadoc)
	 * @see android.support.v4.app.Fragment#onAttach(android.app.Activity)
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Built at attach time so the helper exists before onActivityCreated hands it the web view
		// and before onResume asks it to load.
		photoWebView = new PhotoWebView(activity.getApplicationContext());
	}

	/* (non-Javadoc)
	 * @see android.support.v4.app.Fragment#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/* (non-Javadoc)
	 * @see android.support.v4.app.Fragment#onCreateView(android.view.LayoutInflater, android.view.ViewGroup, android.os.Bundle)
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(com.norvelor.live.R.layout.fragment_tab,
				container, false);
		initWidget(view);
		return view;
	}

	/* (non-Javadoc)
	 * @see android.support.v4.app.Fragment#onActivityCreated(android.os.Bundle)
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		updateReceiver = new UpdateBroadcastReceiver();
		// The receiver field is assigned just before registration, and onDestroy uses it to
		// unregister.
		mActivity.registerReceiver(updateReceiver, new IntentFilter(PhotoFragment.USER_EXIT));
		mTextViewNavigationCenter.setVisibility(View.VISIBLE);
		mTextViewNavigationCenter.setText(com.norvelor.live.R.string.photo);
		
		
		LayoutInflater inflater = mActivity.getLayoutInflater();
		// Inflating with attachToRoot true adds the layout into the inherited page container and
		// returns that container, so the web view is found inside it by id.
		mWebView = ((CustWebView)inflater.inflate(R.layout.yk_ctrl_fragment_webview, mViewpage_linear,true).findViewById(R.id.webview)).getWebView();
		// The helper needs the web view before setWebViewPara and before any load from onResume or
		// the receiver.
		photoWebView.setWebView(mWebView);
		photoWebView.setWebViewPara();
		shareButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The callback URL is stored as the short URL with "false" appended, before
				// ShareActivity starts.
				DataUtils.setCallBackUrl(mActivity, shortUrl + "false");
				Intent i = new Intent(mActivity, ShareActivity.class);
				// CLEAR_TOP brings an existing ShareActivity in the task forward and clears the
				// activities above it, instead of stacking a second copy.
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				ShareObject shareObject = new ShareObject();
				shareObject.setTitle(shareSubject);
				shareObject.setContent(shareContent);
				shareObject.setUrl(shortUrl);
				shareObject.setImgUrl(imageUrl);
				Logger.i(TAG, "shareObject:" + shareObject);
				i.putExtra(ShareActivity.SHARE_OBJECT, shareObject);
				mActivity.startActivity(i);
			}
		});
	}
	
	/**
	 * broadcastReceiver of update
	 *
	 */
	class UpdateBroadcastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Same two calls as in onResume: null arguments to setWebViewURL, then loadUrl.
			photoWebView.setWebViewURL(null, null);
			photoWebView.loadUrl();
		}
	}

	/* (non-Javadoc)
	 * @see android.support.v4.app.Fragment#onDestroy()
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Guards the case where onActivityCreated never ran, so no receiver was registered.
		if (!Utility.isEmpty(updateReceiver)) {
			mActivity.unregisterReceiver(updateReceiver);
		}
	}

	/* (non-Javadoc)
	 * @see android.support.v4.app.Fragment#onResume()
	 */
	@Override
	public void onResume() {
		super.onResume();
		Logger.i(TAG, "onResume()");
		// Registered again on every resume, so callJsObject receives the page's messages while the
		// page is visible.
		photoWebView.getJsWebViewObject().setBackJavaScript(this);
		photoWebView.setWebViewURL(null, null);
		photoWebView.loadUrl();
	}

	/* (non-Javadoc)
	 * @see android.support.v4.app.Fragment#onPause()
	 */
	@Override
	public void onPause() {
		// Clearing the shared return URL on each pause keeps a stale value from carrying into the
		// next visit.
		BACK_PHOTO_URL = "";
		super.onPause();
	}

	@Override
	public void callJsObject(String key, String value) {
		com.zalsatec.ykds.sys.utils.Logger.e("wave"," key:"+key+" value:"+value);
		// "setReturnUrl": an empty value or empty "url" sends message 3, otherwise 4. mHandler's
		// handleMessage has no cases. "show" gives the share button the page's title, content,
		// url and img.
		if ("setReturnUrl".equals(key)) {// 设置返回页面
			if (!Utility.isEmpty(value)) {
				BACK_PHOTO_URL = Utility.getStringFromJsonObj(value, "url");
				if (Utility.isEmpty(BACK_PHOTO_URL))
					mHandler.sendEmptyMessage(3);
				else
					mHandler.sendEmptyMessage(4);
			} else {
				mHandler.sendEmptyMessage(3);
			}
		} else if ("show".equals(key) && !Utility.isEmpty(value)) {// 保存分享内容
			// All four share fields are replaced together, so the share button always sends the
			// set from the latest "show" call.
			shareSubject = Utility.getStringFromJsonObj(value, "title");
			shareContent = Utility.getStringFromJsonObj(value, "content");
			shortUrl = Utility.getStringFromJsonObj(value, "url");
			imageUrl = Utility.getStringFromJsonObj(value, "img");
		}
	}
}
