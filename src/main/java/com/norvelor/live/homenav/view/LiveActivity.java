/*
 * Shows the live page. It inflates act_live, wraps the single_top bar in a SinNavTop, hides the
 * bar's right view and titles its centre with nav_live. It also passes resume and pause on to
 * Utility.
 */
package com.norvelor.live.homenav.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.norvelor.live.R;
import com.norvelor.live.utils.Utility;

/**
 * 直播页
 */
public class LiveActivity extends Activity {
	
	private SinNavTop sinNavTop;
	private ViewGroup view_top;

	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_live);	
		view_top = (ViewGroup) findViewById(R.id.single_top);
		sinNavTop = new SinNavTop(this, view_top);
		sinNavTop.setViewVisiable(SinNavTop.TOP_VIEW.RIGHT, View.GONE);
		sinNavTop.setData(SinNavTop.TOP_VIEW.CENTER, R.string.nav_live);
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
}
