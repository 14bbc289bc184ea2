/*
 * Builds the settings menu view, choosing one of two view classes by the string resource
 * home_page. When that value equals "homenav.view.ZYHomeActivity", a ZYMenuView is created and
 * resumed; otherwise a MenuView is created and started on both start and resume. onAttach must run
 * before the other callbacks because it stores the activity they read resources from.
 */
package com.norvelor.live.fragment;

import android.app.Activity;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norvelor.live.R;
import com.norvelor.live.activity.ActivityInterface;
import com.norvelor.live.services.SinaWeiboAuth;
import com.norvelor.live.utils.Utility;

import io.vov.vitamio.utils.Log;

public class MenuFragment extends Fragment {
	private Activity mActivity;
	private MenuView menuView;// 旧样式
	private ZYMenuView zyMenuView;
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mActivity = activity;
		if (mActivity instanceof ActivityInterface) {
			SinaWeiboAuth sinaWeibo = ((ActivityInterface) mActivity)
					.getSinaWeibo();
			// MenuView gets the Weibo auth object only when the activity implements
			// ActivityInterface; otherwise onCreateView builds it with null.
			menuView = new MenuView(mActivity, sinaWeibo);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = null;
		if (judgeVersion().equals("homenav.view.ZYHomeActivity")) {
			zyMenuView = new ZYMenuView(mActivity);
			view = zyMenuView.onCreateView();
		} else {
			if (menuView == null) {
				menuView = new MenuView(mActivity, null);
			}
			view = menuView.onCreateView(inflater, container,
					savedInstanceState);
		}
		return view;
	}

	@Override
	public void onStart() {
		super.onStart();
		if (!judgeVersion().equals("homenav.view.ZYHomeActivity")) {
			menuView.onStart();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		Utility.onEvent(mActivity, "setup");
		if (judgeVersion().equals("homenav.view.ZYHomeActivity")) {
			zyMenuView.onResume();
		} else {
			// MenuView has no separate resume step, so onStart is called again, meaning it runs
			// twice when the fragment starts.
			menuView.onStart();
		}
	}
	
	public void setQQText() {
		// Assumes menuView exists, which in the ZY layout holds only if onAttach created it.
		menuView.setQQText();
	}
	
	public MenuView getMenuView(){
		return menuView;
	}
	
	/**
	 * 判断版本
	 */
	public String judgeVersion() {
		// The resource is read twice, once for the log line and once for the returned value.
		Log.i("xyl", "当前版本为："
				+ mActivity.getResources().getString(R.string.home_page));
		return mActivity.getResources().getString(R.string.home_page);
	}
}
