/*
 * Builds an about popup once, on the first show, sized from the shorter screen side. It lists the
 * app version, the build code, an optional test-build marker and the stored about text. Its update
 * link checks the network, asks for external-storage write permission and starts UpdateAPK only
 * once that is granted. Releasing a touch on either of two logo images opens WebViewActivity at a
 * fixed URL, and a click anywhere on the popup content dismisses it.
 */
package com.norvelor.live.controls;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.anthonycr.grant.PermissionsManager;
import com.anthonycr.grant.PermissionsResultAction;
import com.common.Contants;
import com.common.RequestUrl;
import com.common.Utility;
import com.norvelor.live.R;
import com.norvelor.live.http.UserService;
import com.norvelor.live.http.impl.UserServiceImpl;
import com.norvelor.live.update.UpdateAPK;
import com.norvelor.live.utils.DataUtils;
import com.norvelor.live.utils.DialogUtil;
import com.zalsatec.ykds.ctrl.ui.act.WebViewActivity;
import com.zalsatec.ykds.sys.utils.Logger;
import com.zalsatec.ykds.sys.utils.ProgressDialogUtils;

public class AboutPopWindow {
	private PopupWindow abortWindow;
	private Activity mActivity;
	float density;
	
	private UserService userService;

	private ProgressDialogUtils dialogUtils;

	public AboutPopWindow(Activity activity){
		this.mActivity = activity;
		// width is the shorter screen side in pixels, so the popup gets the same size in portrait
		// and landscape.
		width = getScreenWidth(activity);
		density = activity.getResources().getDisplayMetrics().density;
		Logger.e("wave", "screen Width:" + width+"  density:"+density);
		userService = new UserServiceImpl(mActivity);
		dialogUtils = new ProgressDialogUtils(mActivity,
				activity.getResources().getString(R.string.checking_for_updated));
	}
	
	private int width;
	/** 
	* 实例化 
	*  显示对话框 
	*/ 
	public void ShowAboutPopWindow(View view){
		// The window and its texts are built only on the first call; later calls reuse them, so
		// the version and about text are not refreshed.
		if (abortWindow == null) {
			View popView = View.inflate(mActivity, R.layout.update_calvirio, null);
			if (Contants.IS_MR) {
				popView.setRotation(180);
			}
			
			TextView calvirio_version_tv=(TextView) popView.findViewById(R.id.calvirio_version);
			
			ImageView standand_abort=(ImageView) popView.findViewById(R.id.standand_abort);
			ImageView customize_abort=(ImageView) popView.findViewById(R.id.customize_abort);
			TextView check_for_updates_tv=(TextView) popView.findViewById(R.id.check_for_updates_tv);
			//如果是Google,则不显示
			if(Utility.isGoogle(mActivity)){
				check_for_updates_tv.setVisibility(View.GONE);
			}
			String itst="";
			if("test.server.example".equals(RequestUrl.DOMAIN)){
				itst="测试版    ";
			}
			String tempVersionName="";
			tempVersionName+= Utility.getContantsName(mActivity);
			String tempVersionCode=""+Utility.getVersionCode(mActivity);
			
			tempVersionName="V "+tempVersionName;
			// For name 2.1, code 35 and the test domain, the text is "V 2.1     35 " followed by
			// the test marker.
			tempVersionName=tempVersionName+"     "+tempVersionCode+" "+itst;
			calvirio_version_tv.setText(tempVersionName);
			TextView appAbortTv = (TextView) popView.findViewById(R.id.app_abort);
			String about = DataUtils.getSystemAbort(mActivity);
			// An empty about string keeps whatever text the layout defines.
			if(!Utility.isEmpty(about)){
				appAbortTv.setText(about);
			}
			
			ImageView iconIm=(ImageView)popView.findViewById(R.id.icon);
			
			//宽度大于599dp时缩小，适配高分机
			if(width/density >=599){
				width=5*width/6;
			}
			// Width is 8/9 of width and height is 14/10 of it, in integer math: width 1000 gives
			// 888 by 1400.
			abortWindow = new PopupWindow(popView, 8*width/9, 7*(width*2)/10);
			abortWindow.setFocusable(true);
			abortWindow.setBackgroundDrawable(mActivity.getResources().getDrawable(R.drawable.bg_popup_window));
			check_for_updates_tv.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(!Utility.isNetworkAvailable(mActivity) ) {
						DialogUtil.showNoNetDlg(mActivity);
						return;
					}
					// The update starts only from onGranted; a denial does nothing.
					PermissionsManager.getInstance()
							.requestPermissionsIfNecessaryForResult(mActivity,
									new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new PermissionsResultAction() {
										@Override
										public void onGranted() {
											UpdateAPK.getInstance(mActivity).start();
										}

										@Override
										public void onDenied(String permission) {

										}
									});
				}
			});
			abortWindow.setOutsideTouchable(true);
			if (!Utility.isEmpty(standand_abort)) {
				standand_abort.setOnTouchListener(onTouchListener);
			}

			if (!Utility.isEmpty(customize_abort)) {
				customize_abort.setOnTouchListener(onTouchListener);
			}
			popView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					abortWindow.dismiss();

				}
			});
		}
		Logger.i("wave", "move x"+ (view.getWidth()/2-width/6) +"parent width:" + view.getWidth() + "screen Width:" + width+"  density:"+density);
		// Shown centered in the window that holds the given view, 5 px below center.
		abortWindow.showAtLocation(view, Gravity.CENTER, 0, 5);
	}
	
	/** 
     *  获取屏幕宽高中较小的一边 
     */ 
    @SuppressWarnings("deprecation") 
    private int getScreenWidth(Activity activity) { 
        int width =activity.getWindowManager().getDefaultDisplay().getWidth();
        int height = activity.getWindowManager().getDefaultDisplay().getHeight();
        return width > height ? height : width;
    } 
    
    private View.OnTouchListener onTouchListener = new View.OnTouchListener() {
		
		@Override
		public boolean onTouch(View view, MotionEvent motionEvent) {
			// Only ACTION_UP opens the page, but true is returned for every event so the view
			// keeps receiving the rest of the gesture.
			if (MotionEvent.ACTION_UP == motionEvent.getAction()) {
				String url = "";
				final int id = view.getId();
				if (id == R.id.standand_abort) {
					url = "http://www.vendor.example";
				} else if (id == R.id.customize_abort) {
					url = "http://www.partner.example";
				}
				final Intent intent = new Intent(mActivity, WebViewActivity.class);
				intent.putExtra(WebViewActivity.URL_PARAM, url);
				mActivity.startActivity(intent);
			}
			return true;
		}
	};
}
