/*
 * Shows an "about" popup over an activity. The popup is built from the update_shop layout on the
 * first ShowAboutPopWindow call and reused on every later call. The constructor records the screen
 * width and density, and the width sets the window size. ShowAboutPopWindow fills in the version,
 * release date and about text. It also sets up an update button behind a storage permission
 * request, and two image views that open WebViewActivity. Tapping the content or anywhere outside
 * the window closes it.
 */
package com.norvelor.live.controls;

import android.annotation.SuppressLint;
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
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.common.Contants;
import com.common.RequestUrl;
import com.common.Utility;
import com.norvelor.live.R;
import com.norvelor.live.update.UpdateAPK;
import com.norvelor.live.utils.DataUtils;
import com.zalsatec.ykds.ctrl.ui.act.WebViewActivity;
import com.zalsatec.ykds.sys.utils.Logger;

public class ShopAboutPopWindow {

	private PopupWindow abortWindow;
	private Activity mActivity ;

	/**
	 * Reads the screen size and density at construction, so a later rotation or display change
	 * does not resize a popup that is already built.
	 */
	public ShopAboutPopWindow(Activity context){
		mActivity = context;
		getScreenWidthAndHeight(mActivity);
		density = mActivity.getResources().getDisplayMetrics().density;
		
		Logger.e("wave", "screen Width:"+width+"  density:"+density);
	}
	
	private int width;
	private int height;
	float density;

	public void ShowAboutPopWindow(View parent){
		// The views are filled only on the first call, so the version and about text are read once
		// for the life of this object.
		if(abortWindow ==null){
			@SuppressLint("InflateParams") View view = View.inflate(mActivity,R.layout.update_shop,null);
			TextView calvirio_version = (TextView) view.findViewById(R.id.calvirio_version);
			TextView tv_date = (TextView) view.findViewById(R.id.tv_date);
			ImageView standand = (ImageView) view.findViewById(R.id.standand_abort);
			ImageView customize = (ImageView) view.findViewById(R.id.customize_abort);
			ImageView icon =(ImageView) view.findViewById(R.id.icon);
			RequestOptions mRequestOptions = RequestOptions.bitmapTransform(new RoundedCorners(16)).override(300, 300);
			Glide.with(mActivity).load(R.drawable.kukan_icon).apply(mRequestOptions).into(icon);
			TextView checkForUpdates = (TextView)view.findViewById(R.id.check_for_updates_tv);
			// When either Utility check returns true, the update entry is hidden; its click
			// handler is still attached below.
			if(Utility.isGoogle(mActivity) || Utility.isSp(mActivity)){
				checkForUpdates.setVisibility(View.GONE);
			}
			if(Contants.isBusiness){
				checkForUpdates.setBackgroundResource(R.drawable.yk_ctrl_selected_search_bluetooth);
			}
			String dateStr = mActivity.getString(R.string.app_release_time);
			String mLocalVersionCode = "" + Utility.getVersionCode(mActivity);
			String mLocalVersionName =  Utility.getContantsName(mActivity);
			String testVersion = "";
			// The label is added only when RequestUrl.DOMAIN equals this fixed domain; any other
			// domain leaves testVersion empty.
			if("test-server.example".equals(RequestUrl.DOMAIN)){//测试版
				testVersion = "测试版"+"    ";
			}
			calvirio_version.setText("V "+mLocalVersionName);
			tv_date.setText(dateStr+ " " + testVersion + " " + mLocalVersionCode);
			TextView about = (TextView) view.findViewById(R.id.app_abort);
			String system_abort = DataUtils.getSystemAbort(mActivity);
			// The layout's own about text is replaced only when stored text is present.
			if (!Utility.isEmpty(system_abort)) {
				about.setText(system_abort);
			}
			// The size comes from the screen width alone. For example, a width of 1080 gives 960
			// by 1296 minus 30, which is 1266 pixels.
			abortWindow = new PopupWindow(view,width*8/9,width*12/10-30);
			abortWindow.setFocusable(true);
			// A background drawable together with setOutsideTouchable lets a touch outside the
			// window close it.
			abortWindow.setBackgroundDrawable(mActivity.getResources().getDrawable(
					R.drawable.bg_popup_window));
			
			checkForUpdates.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The update starts only after the write permission is granted; a denial does
					// nothing.
					PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(mActivity, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, new PermissionsResultAction() {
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
			if (!Utility.isEmpty(standand)) {
				standand.setOnTouchListener(onTouchListener);
			}
			if (!Utility.isEmpty(customize)) {
				customize.setOnTouchListener(onTouchListener);
			}
			
			// A tap anywhere on the content that no child handles closes the popup.
			view.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					abortWindow.dismiss();
				}
			});
		}
		
		// The logged offset is computed only for the log; the window is placed by the next call.
		Logger.i("wave","move x"+(parent.getWidth()/2  - width/6)+"parent width:"+ parent.getWidth() +"screen Width:"+width+"  density:"+density);
		// Centered on the parent's window, shifted 5 pixels down.
		abortWindow.showAtLocation(parent, Gravity.CENTER, 0, 5);
	
	}
	

	/**
	 * Returns true for every event, so the image views never see a normal click. The page opens on
	 * action 1, which is MotionEvent.ACTION_UP.
	 */
	private View.OnTouchListener onTouchListener = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {

			if (1 == event.getAction()) {
				String url = "";
				int id = v.getId();
				// Each view id maps to a fixed site. A view with any other id still starts the
				// activity, with an empty URL.
				switch (id) {
				case R.id.standand_abort:
					url = "https://www.standard-site.example";
					break;
				case R.id.customize_abort:
					url = "https://www.custom-site.example";
					break;
				default:
					break;
				}

				Intent intent = new Intent(mActivity, WebViewActivity.class);
				intent.putExtra(WebViewActivity.URL_PARAM, url);
				mActivity.startActivity(intent);
			}
			return true;
		}

	};
	
	/**
	 * Uses the default display's raw size; height is stored but only width is used.
	 */
	private void getScreenWidthAndHeight(Activity context){
		width = context.getWindowManager().getDefaultDisplay().getWidth();
		height = context.getWindowManager().getDefaultDisplay().getHeight();
	}

}
