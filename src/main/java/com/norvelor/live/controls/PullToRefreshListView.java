package com.norvelor.live.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.norvelor.live.weiget.LoadingLayout;
import com.norvelor.live.weiget.PullDownTracker;

/**
 * A ListView that refreshes when pulled down at its top: a header row shows and the listener is
 * told, until onRefreshComplete().
 */
public class PullToRefreshListView extends ListView {

	public interface OnRefreshListener {
		void onRefresh();
	}

	private final LoadingLayout mHeader;
	private final PullDownTracker mPull;
	private OnRefreshListener mOnRefreshListener;
	private boolean mRefreshing;
	/** Rows loaded so far and rows per page, as told by the screen. */
	private int mDataRow;
	private int mPageSize;

	public PullToRefreshListView(Context context) {
		this(context, null);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		FrameLayout headerFrame = new FrameLayout(context);
		mHeader = new LoadingLayout(context);
		mHeader.setVisibility(View.GONE);
		mPull = new PullDownTracker(context, mHeader);
		headerFrame.addView(mHeader);
		addHeaderView(headerFrame, null, false);
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		mOnRefreshListener = listener;
	}

	public void setDataRow(int dataRow) {
		mDataRow = dataRow;
	}

	public void setPageSize(int pageSize) {
		mPageSize = pageSize;
	}

	public void onRefreshComplete() {
		mRefreshing = false;
		mHeader.setVisibility(View.GONE);
	}

	private boolean isAtTop() {
		return getFirstVisiblePosition() == 0 && (getChildCount() == 0 || getChildAt(0).getTop() >= getPaddingTop());
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mOnRefreshListener != null && !mRefreshing && mPull.onTouchEvent(ev, isAtTop())) {
			mRefreshing = true;
			mOnRefreshListener.onRefresh();
		}
		return super.onTouchEvent(ev);
	}
}
