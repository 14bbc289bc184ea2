package com.norvelor.live.weiget.libs.app;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.norvelor.live.weiget.libs.SlidingMenu;

/**
 * A FragmentActivity whose content slides aside to show a menu set by setBehindContentView.
 */
public class SlidingFragmentActivity extends FragmentActivity implements SlidingActivityBase {
	private SlidingMenu mSlidingMenu;
	private boolean mSlideTitle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mSlidingMenu = new SlidingMenu(this);
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		if (mSlideTitle) {
			mSlidingMenu.attachToActivity(this, true);
		}
	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		mSlidingMenu.attachToActivity(this, false);
	}

	@Override
	public void setContentView(View view) {
		super.setContentView(view);
		mSlidingMenu.attachToActivity(this, false);
	}

	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		super.setContentView(view, params);
		mSlidingMenu.attachToActivity(this, false);
	}

	@Override
	public void setBehindContentView(int id) {
		setBehindContentView(getLayoutInflater().inflate(id, null));
	}

	@Override
	public void setBehindContentView(View v) {
		mSlidingMenu.setMenu(v);
	}

	@Override
	public void setBehindContentView(View v, ViewGroup.LayoutParams params) {
		v.setLayoutParams(params);
		mSlidingMenu.setMenu(v);
	}

	@Override
	public SlidingMenu getSlidingMenu() {
		return mSlidingMenu;
	}

	@Override
	public void toggle() {
		mSlidingMenu.toggle();
	}

	@Override
	public void showContent() {
		mSlidingMenu.showContent(true);
	}

	@Override
	public void showMenu() {
		mSlidingMenu.showMenu(true);
	}

	/** There is only one menu, on the left. */
	@Override
	public void showSecondaryMenu() {
		mSlidingMenu.showMenu(true);
	}

	/** True slides the title bar with the content; false slides only the content. */
	@Override
	public void setSlidingActionBarEnabled(boolean b) {
		mSlideTitle = b;
	}
}
