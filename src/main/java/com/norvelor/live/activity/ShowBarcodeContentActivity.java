/*
 * Displays a web page in a WebView: the URL comes from the "barcodeContent" Intent extra, then
 * from ContextData, then a default page on RequestUrl.DOMAIN. Each load goes through
 * progressWebView, which may be called directly or through mHandler messages. The page is shown
 * only while ScmUtility.isLogin is true, checked both in onStart and when a page finishes. Network
 * images stay blocked until a page finishes, and script alert and confirm calls become native
 * dialogs.
 */
package com.norvelor.live.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.Contants;
import com.common.RequestUrl;
import com.common.RotationActivity;
import com.common.ScmUtility;
import com.common.Utility;
import com.norvelor.live.R;
import com.norvelor.live.cache.ContextData;
import com.norvelor.live.utils.impl.NavigationOnClickListener;
import com.zalsatec.ykds.sys.utils.Logger;
import com.zalsatec.ykds.sys.utils.UiUtility;

import java.util.HashMap;
import java.util.Map;

public class ShowBarcodeContentActivity extends RotationActivity {
	private ContextData contextData;
	private LinearLayout mainLayout;
	private WebView webView;
	private final String TAG = ShowBarcodeContentActivity.class.getName();
	boolean blockLoadingNetworkImage = false;
	String contentUrl = "";
	private String fromDetails;
	private final static int ERROR = 0x000;
	private final static int SHOW_CONTENT = 0x001;
	private final static int SHOW_WEBVIEW = 0x003;
	private final static int HIDE_WEBVIEW = 0x004;
	/**
	 * The no-argument Handler binds to the looper of the thread that builds the activity, so these
	 * cases run on the UI thread in the order the messages were sent.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SHOW_CONTENT:
				progressWebView(contentUrl);
				break;
			case ERROR:
				UiUtility.showToast(getApplicationContext(), getResources().getString(R.string.column_does_not_belong_to_the_channel));
				finish();
				break;
			case SHOW_WEBVIEW:
				Utility.showView(webView);
				break;
			case HIDE_WEBVIEW:
				Utility.goneView(webView);
				break;
			default:
				break;
			}
		}
	};

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.show_barcode_content);
		contextData = ContextData.instanceContextData(this);
		// Empty when the caller used no extra; the value from ContextData below is the fallback.
		contentUrl = getIntent().getStringExtra("barcodeContent");
		fromDetails = getIntent().getStringExtra("channelDetails");

		if (Utility.isEmpty(contentUrl)) {
			contentUrl = (String) contextData
					.getBusinessData("barcodeContent");

		}
		Logger.i(TAG, "contentUrl:" + contentUrl);
		initWeiget();
		setWebView();
		// 处理频道内新版二维码
		Intent intent = getIntent();
		boolean isChannelHome = false;
		if (!Utility.isEmpty(intent)) {
			isChannelHome = intent.getBooleanExtra("isChannelHome", false);
		}
		// Only for that app version opened from a channel home page is the load deferred through
		// mHandler; every other case loads right away.
		if (Contants.APP_VERSION == Contants.APP_SZTV_VERSION && isChannelHome) {
			getChannelIDByLanmuId(contentUrl);
		} else {
			progressWebView(contentUrl);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();

		// onStart also runs each time the activity returns to the foreground, so a logged-in user
		// gets contentUrl reloaded and shown, while a logged-out user gets the WebView hidden.
		if (ScmUtility.isLogin(this)) {
			progressWebView(contentUrl);
			Utility.showView(webView);
		} else {
			Utility.goneView(webView);
		}
		webView.invalidate();
	}

	/**
	 * Time of the last back press that only showed the prompt; 0 until then.
	 */
	private long exitTime = 0;

	/**
	 * 重写返回键事件
	 * 
	 */
	@Override
	public void onBackPressed() {
		// In other app versions back behaves normally. In this one two presses within 2000 ms
		// exit: with exitTime 0 a press at 10000 ms shows the prompt and stores 10000, and a
		// second press at 11500 ms is 1500 ms later, so the app exits.
		if (Contants.APP_VERSION != Contants.APP_LANMU_VERSION) {
			super.onBackPressed();
		} else {
			if ((System.currentTimeMillis() - exitTime) > 2000L) {
				UiUtility.showToast(this, R.string.prompt_click_again);
				exitTime = System.currentTimeMillis();
			} else {
				super.onBackPressed();
				UiUtility.exitApplication(getApplicationContext());
			}
		}

	}

	/**
	 * 显示网页并加载内容
	 */
	private void getChannelIDByLanmuId(String channelIDUrl) {
		// The argument is not read. SHOW_WEBVIEW is sent before SHOW_CONTENT, so the WebView is
		// visible before the load starts, and both run only after the current UI-thread work, here
		// onCreate, returns.
		mHandler.sendEmptyMessage(SHOW_WEBVIEW);
		mHandler.sendEmptyMessage(SHOW_CONTENT);
	}

	protected void onResume() {
		super.onResume();
		Utility.onResume(this);
		// Callers that put "VIEW" under the "VIEW" extra get the WebView hidden on each resume.
		String view = getIntent().getStringExtra("VIEW");
		if ("VIEW".equals(view)) {
			Utility.goneView(webView);
		}
		final Activity mActivity = getParent();
		// When hosted inside one of the two channel detail screens, their navigation bar gets a
		// barcode button that opens CaptureActivity. The parent calls startActivityForResult with
		// request code 8, so the result goes to the parent, not to this activity.
		if (mActivity instanceof ChannelProgramDetailsActivity) {
			((ChannelProgramDetailsActivity) mActivity).setNavigationRightImage(
					R.drawable.barcode, new NavigationOnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(
									ShowBarcodeContentActivity.this,
									CaptureActivity.class);
							intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							mActivity.startActivityForResult(intent, 8);
						}
					});
		} else if (mActivity instanceof TVOChannelProgramDetailsActivity) {
			((TVOChannelProgramDetailsActivity) mActivity).setNavigationRightImage(
					R.drawable.barcode, new NavigationOnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(
									ShowBarcodeContentActivity.this,
									CaptureActivity.class);
							intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							mActivity.startActivityForResult(intent, 8);
						}
					});
		}
	}

	protected void onPause() {
		super.onPause();
		Utility.onPause(this);
	}

	private void initWeiget() {
		webView = (WebView) findViewById(R.id.show_barcode);

		mainLayout = (LinearLayout) findViewById(R.id.loading_layout);

	}

	private void setWebView() {
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.getSettings().setTextSize(WebSettings.TextSize.NORMAL);
		// Images are blocked so text renders first; onPageFinished lifts the block.
		webView.getSettings().setBlockNetworkImage(true);
		webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
		// A scale of 0 leaves the initial zoom to the WebView default.
		webView.setInitialScale(0);
		int width = getResources().getDisplayMetrics().densityDpi;
		WebSettings.ZoomDensity zoomDensity = WebSettings.ZoomDensity.MEDIUM;
		// Picks zoom from screen density: high gets FAR, low gets CLOSE, and medium or any other
		// density such as xhdpi keeps MEDIUM.
		switch (width) {
		case DisplayMetrics.DENSITY_HIGH:
			zoomDensity = WebSettings.ZoomDensity.FAR;// 较远处变小
			break;
		case DisplayMetrics.DENSITY_MEDIUM:
			zoomDensity = WebSettings.ZoomDensity.MEDIUM;
			break;
		case DisplayMetrics.DENSITY_LOW:
			zoomDensity = WebSettings.ZoomDensity.CLOSE;// 较近处变近
			break;
		default:
			break;
		}
		webView.getSettings().setDefaultZoom(zoomDensity);
		webView.setWebViewClient(new WebViewClient() {
			public void onReceivedSslError(WebView view,
					SslErrorHandler handler, SslError error) {
				ScmUtility.createSSLDialog(getApplicationContext(), handler,
						error);
			}

			@Override
			public void onPageStarted(WebView arg0, String arg1, Bitmap arg2) {
				// Shows the loading layout for the whole time a page is loading.
				Utility.showView(mainLayout);
			}

			@Override
			public void onPageFinished(WebView arg0, String arg1) {
				webView.getSettings().setBlockNetworkImage(false);
				Utility.goneView(mainLayout);
				// The login check is repeated here because a page can finish after the user's
				// login state changed.
				if (ScmUtility.isLogin(ShowBarcodeContentActivity.this)) {
					Utility.showView(webView);
				} else {
					Utility.goneView(webView);
				}
			}

		});
		webView.setWebChromeClient(new BarcodeWebChromeClient());
		final GestureDetector gestureScanner = new GestureDetector(
				new GestureDetector.SimpleOnGestureListener() {

					@Override
					public boolean onDoubleTap(MotionEvent e) {

						return true;
					}

					@Override
					public boolean onDoubleTapEvent(MotionEvent e) {

						return true;
					}

					@Override
					public boolean onSingleTapConfirmed(MotionEvent e) {

						return true;
					}

				});
		// GestureDetector returns true for the double-tap sequence, so those touch events are
		// consumed and never reach the WebView; other events pass through to it.
		webView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return gestureScanner.onTouchEvent(event);
			}
		});

		// Returning true consumes every long press, so the WebView's own long-press handling never
		// runs.
		webView.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View arg0) {
				return true;
			}
		});
	}

	private void progressWebView(String contentUrl) {
		if (Utility.isEmpty(contentUrl)) {
			// Every load carries the header client: dorlavex.
			contentUrl = "https://" + RequestUrl.DOMAIN + "/index.php";
		}
		Logger.i(TAG, "contentUrl:" + contentUrl);
		Map<String, String> extraHeaders = new HashMap<String, String>();
		extraHeaders.put("client", "dorlavex");
		// The header map goes only with this loadUrl call; a page loaded from a link inside the
		// page does not pass through here.
		webView.loadUrl(contentUrl, extraHeaders);
	}

	@Override
	protected void onDestroy() {
		// Loading is stopped and child views removed before destroy, and the WebView is torn down
		// before super.onDestroy.
		webView.stopLoading();
		webView.removeAllViews();
		webView.destroy();
		super.onDestroy();
	}

	final class BarcodeWebChromeClient extends WebChromeClient {

		@Override
		public boolean onJsAlert(WebView view, String url, String message,
				final JsResult result) {
			// Returning true means the WebView shows no dialog of its own. The script is released
			// when result.confirm() runs or the dialog is cancelled.
			AlertDialog.Builder b = new AlertDialog.Builder(
					ShowBarcodeContentActivity.this)
					.setPositiveButton(R.string.ensure,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									result.confirm();
								}
							})
					.setOnCancelListener(
							new DialogInterface.OnCancelListener() {
								public void onCancel(DialogInterface dialog) {
									result.cancel();
								}
							});

			TextView tv = new TextView(ShowBarcodeContentActivity.this);
			tv.setText(message);
			tv.setGravity(Gravity.CENTER);
			tv.setBackgroundColor(Color.GRAY);
			tv.setTextColor(Color.BLACK);
			tv.setPadding(20, 0, 20, 0);
			b.setView(tv);
			Dialog dialog = b.create();
			dialog.show();
			return true;
		}

		/**
		 * Each way the dialog closes resolves the JsResult once: the positive button confirms, and
		 * the negative button or a cancel cancels, so the script's confirm() returns true or false
		 * and never stays blocked.
		 */
		@Override
		public boolean onJsConfirm(WebView view, String url, String message,
				final JsResult result) {
			AlertDialog.Builder b = new AlertDialog.Builder(
					ShowBarcodeContentActivity.this)
					.setPositiveButton(R.string.ensure,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									result.confirm();
								}
							})
					.setNegativeButton(R.string.cancel,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									result.cancel();
								}
							})
					.setOnCancelListener(
							new DialogInterface.OnCancelListener() {
								public void onCancel(DialogInterface dialog) {
									result.cancel();
								}
							});
			TextView tv = new TextView(ShowBarcodeContentActivity.this);
			tv.setText(message);
			tv.setGravity(Gravity.CENTER);
			b.setView(tv);
			Dialog dialog = b.create();
			dialog.show();
			return true;
		}

		public void onReceivedSslError(WebView view, SslErrorHandler handler,
				SslError error) {

			ScmUtility.createSSLDialog(getApplicationContext(), handler, error);
		}
	}

}
