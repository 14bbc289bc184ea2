package com.norvelor.live.weiget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListView;

/**
 * A ListView that refreshes when pulled down at its top (a header row shows until
 * finishRefreshing()) and, when load-more is enabled, asks for more rows once its last row is
 * reached (the footer view shows until finishLoadingMore()).
 */
public class OverScrollListView extends ListView implements AbsListView.OnScrollListener {

	public interface OnRefreshListener {
		void onRefresh();

		void onRefreshAnimationEnd();
	}

	public interface OnLoadMoreListener {
		void onLoadMore();
	}

	private final LoadingLayout mHeader;
	private final FrameLayout mFooterFrame;
	private final PullDownTracker mPull;
	private View mFooterView;
	private OnRefreshListener mOnRefreshListener;
	private OnLoadMoreListener mOnLoadMoreListener;
	private boolean mLoadMoreEnabled;
	private boolean mLoadingMore;
	private boolean mRefreshing;

	public OverScrollListView(Context context) {
		this(context, null);
	}

	public OverScrollListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		FrameLayout headerFrame = new FrameLayout(context);
		mHeader = new LoadingLayout(context);
		mHeader.setVisibility(View.GONE);
		mPull = new PullDownTracker(context, mHeader);
		headerFrame.addView(mHeader);
		addHeaderView(headerFrame, null, false);
		mFooterFrame = new FrameLayout(context);
		addFooterView(mFooterFrame, null, false);
		super.setOnScrollListener(this);
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		mOnRefreshListener = listener;
	}

	public void setOnLoadMoreListener(OnLoadMoreListener listener) {
		mOnLoadMoreListener = listener;
	}

	public void setPullToLoadMoreFooterView(View view) {
		mFooterFrame.removeAllViews();
		mFooterView = view;
		mFooterFrame.addView(view);
		view.setVisibility(mLoadMoreEnabled ? View.VISIBLE : View.GONE);
	}

	public void enableLoadMore(boolean enable) {
		mLoadMoreEnabled = enable;
		if (mFooterView != null) {
			mFooterView.setVisibility(enable ? View.VISIBLE : View.GONE);
		}
	}

	public boolean isLoadingMoreEnabled() {
		return mLoadMoreEnabled;
	}

	public void finishLoadingMore() {
		mLoadingMore = false;
	}

	public void resetLoadMoreFooterView() {
		mLoadingMore = false;
		if (mFooterView != null) {
			mFooterView.setVisibility(mLoadMoreEnabled ? View.VISIBLE : View.GONE);
		}
	}

	public void finishRefreshing() {
		mRefreshing = false;
		mHeader.setVisibility(View.GONE);
		if (mOnRefreshListener != null) {
			mOnRefreshListener.onRefreshAnimationEnd();
		}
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

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (mLoadMoreEnabled && !mLoadingMore && mOnLoadMoreListener != null && totalItemCount > 0
				&& firstVisibleItem + visibleItemCount >= totalItemCount) {
			mLoadingMore = true;
			mOnLoadMoreListener.onLoadMore();
		}
	}
}
