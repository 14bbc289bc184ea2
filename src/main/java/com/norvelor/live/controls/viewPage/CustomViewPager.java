package com.norvelor.live.controls.viewPage;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * The pager of the channel edit pages, switched by swipes or by its tab indicator. The grids on
 * its pages keep a drag to themselves once it has started (they stop the pager intercepting).
 */
public class CustomViewPager extends ViewPager {

	public CustomViewPager(Context context) {
		super(context);
	}

	public CustomViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
