package com.norvelor.live.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * A ScrollView that reports each scroll to its OnScrollListener: how far it moved down since the
 * last report and where it is now.
 */
public class CustScrollView extends ScrollView {

	public interface OnScrollListener {
		void onScroll(int scrollDownY, int scrollY);
	}

	private OnScrollListener mOnScrollListener;

	public CustScrollView(Context context) {
		super(context);
	}

	public CustScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnScrollListener(OnScrollListener listener) {
		mOnScrollListener = listener;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (mOnScrollListener != null) {
			mOnScrollListener.onScroll(t - oldt, t);
		}
	}
}
