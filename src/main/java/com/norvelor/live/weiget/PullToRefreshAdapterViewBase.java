package com.norvelor.live.weiget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;

/**
 * Pull-to-refresh wrapper for list-like views: ready to pull when the last item is fully shown.
 */
public abstract class PullToRefreshAdapterViewBase<T extends AbsListView> extends PullToRefreshBase<T> {

	public PullToRefreshAdapterViewBase(Context context) {
		super(context);
	}

	public PullToRefreshAdapterViewBase(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Shows emptyView in place of the list while the adapter is empty. */
	public void setEmptyView(View emptyView) {
		if (emptyView.getParent() == null) {
			addView(emptyView, indexOfChild(getRefreshableView()) + 1, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
		}
		getRefreshableView().setEmptyView(emptyView);
	}

	@Override
	protected boolean isReadyForPullEnd() {
		T view = getRefreshableView();
		int count = view.getCount();
		if (count == 0) {
			return true;
		}
		if (view.getLastVisiblePosition() < count - 1) {
			return false;
		}
		View last = view.getChildAt(view.getChildCount() - 1);
		return last == null || last.getBottom() <= view.getHeight() - view.getPaddingBottom();
	}
}
