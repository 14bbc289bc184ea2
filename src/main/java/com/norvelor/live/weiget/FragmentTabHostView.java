package com.norvelor.live.weiget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.fragment.app.FragmentTabHost;

/**
 * The tab host of the home screens: each tab shows a fragment in the tab content frame.
 */
public class FragmentTabHostView extends FragmentTabHost {

	public FragmentTabHostView(Context context) {
		super(context);
	}

	public FragmentTabHostView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
