/*
 * Shows the collect tab: once the activity exists it pads the layout, shows the centre title and,
 * through mHandler, builds a pager adapter in COLLECT_SWITCH mode and links it to the tab
 * indicator.
 */
package com.norvelor.live.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.norvelor.live.adapter.TabFragmentStatePagerViewAdapter;

public class TabCollectFragment extends TabFragment {

	public static final int COLLECT_SWITCH = 4;
	/**
	 * 回调Handler
	 */
	Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Any message rebuilds the adapter; in this class the single message from
			// onActivityCreated is the only one sent.
			TabFragmentStatePagerViewAdapter homeFragmentPagerAdapter = new TabFragmentStatePagerViewAdapter(mActivity, getChildFragmentManager(), COLLECT_SWITCH);
			mViewPager.setAdapter(homeFragmentPagerAdapter);
			mTabPageIndicator.setViewPager(mViewPager);
		}
	};

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		mRelativeLayout.setPadding(5, 5, 5, 5);
		mTextViewNavigationCenter.setVisibility(View.VISIBLE); 
		mHandler.sendEmptyMessage(0);
	}

}
