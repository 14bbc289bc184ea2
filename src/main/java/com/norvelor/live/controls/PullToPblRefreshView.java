package com.norvelor.live.controls;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The pull layout of the waterfall screen, whose footer listener takes this type.
 */
public class PullToPblRefreshView extends PullToRefreshView {

	public interface OnFooterRefreshListener {
		void onFooterRefresh(PullToPblRefreshView view);
	}

	private OnFooterRefreshListener mOnFooterRefreshListener;

	public PullToPblRefreshView(Context context) {
		super(context);
	}

	public PullToPblRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** False turns the pull at the top off. */
	public void setIsTopLoadView(boolean isTopLoadView) {
		setTopLoadEnabled(isTopLoadView);
	}

	public void setOnFooterRefreshListener(OnFooterRefreshListener listener) {
		mOnFooterRefreshListener = listener;
	}

	@Override
	boolean hasFooterListener() {
		return mOnFooterRefreshListener != null || super.hasFooterListener();
	}

	@Override
	void notifyFooterRefresh() {
		if (mOnFooterRefreshListener != null) {
			mOnFooterRefreshListener.onFooterRefresh(this);
		} else {
			super.notifyFooterRefresh();
		}
	}
}
