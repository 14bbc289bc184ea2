package com.norvelor.live.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.norvelor.live.weiget.LoadingLayout;

/**
 * A ListView that refreshes when pulled down at its top: a header row shows and the listener is
 * told, until onRefreshComplete().
 */
public class PullToRefreshListView extends ListView {

	public interface OnRefreshListener {
		void onRefresh();
	}

	private final LoadingLayout mHeader;
	private final int mTouchSlop;
	private OnRefreshListener mOnRefreshListener;
	private boolean mRefreshing;
	private float mDownY = -1;
	/** Rows loaded so far and rows per page, as told by the screen. */
	private int mDataRow;
	private int mPageSize;

	public PullToRefreshListView(Context context) {
		this(context, null);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		FrameLayout headerFrame = new FrameLayout(context);
		mHeader = new LoadingLayout(context);
		mHeader.setVisibility(View.GONE);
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
		if (mOnRefreshListener != null && !mRefreshing) {
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				mDownY = isAtTop() ? ev.getY() : -1;
				break;
			case MotionEvent.ACTION_MOVE:
				if (mDownY < 0 && isAtTop()) {
					mDownY = ev.getY();
				}
				if (mDownY >= 0 && ev.getY() - mDownY > mTouchSlop) {
					mHeader.setVisibility(View.VISIBLE);
					if (ev.getY() - mDownY > 2 * mHeader.getHeight()) {
						mHeader.releaseToRefresh();
					} else {
						mHeader.pullToRefresh();
					}
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (mDownY >= 0 && mHeader.getVisibility() == View.VISIBLE) {
					if (ev.getAction() == MotionEvent.ACTION_UP && ev.getY() - mDownY > 2 * mHeader.getHeight()) {
						mRefreshing = true;
						mHeader.refreshing();
						mOnRefreshListener.onRefresh();
					} else {
						mHeader.setVisibility(View.GONE);
					}
				}
				mDownY = -1;
				break;
			default:
				break;
			}
		}
		return super.onTouchEvent(ev);
	}
}
