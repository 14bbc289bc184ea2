package com.norvelor.live.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import com.norvelor.live.weiget.LoadingLayout;

/**
 * A vertical layout around a scrolling child: pulled down while the child is at its top, a
 * header shows and the header listener is told; pulled up while the child is at its bottom, a
 * footer shows and the footer listener is told. on*RefreshComplete() hides them again.
 */
public class PullToRefreshView extends LinearLayout {

	public interface OnHeaderRefreshListener {
		void onHeaderRefresh(PullToRefreshView view);
	}

	public interface OnFooterRefreshListener {
		void onFooterRefresh(PullToRefreshView view);
	}

	private final LoadingLayout mHeader;
	private final LoadingLayout mFooter;
	private final int mTouchSlop;
	private OnHeaderRefreshListener mOnHeaderRefreshListener;
	private OnFooterRefreshListener mOnFooterRefreshListener;
	private boolean mTopLoadEnabled = true;
	private boolean mRefreshing;
	private float mDownY;
	/** 1 while pulling the header, -1 while pulling the footer, 0 otherwise. */
	private int mPulling;

	public PullToRefreshView(Context context) {
		this(context, null);
	}

	public PullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mHeader = new LoadingLayout(context);
		mHeader.setVisibility(View.GONE);
		mFooter = new LoadingLayout(context);
		mFooter.setVisibility(View.GONE);
		addView(mHeader, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		addView(mFooter, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
		mOnHeaderRefreshListener = listener;
	}

	public void setOnFooterRefreshListener(OnFooterRefreshListener listener) {
		mOnFooterRefreshListener = listener;
	}

	void setTopLoadEnabled(boolean enabled) {
		mTopLoadEnabled = enabled;
	}

	public void onHeaderRefreshComplete() {
		mRefreshing = false;
		mHeader.setVisibility(View.GONE);
	}

	public void onFooterRefreshComplete() {
		mRefreshing = false;
		mFooter.setVisibility(View.GONE);
	}

	/** The child between header and footer. */
	private View getContent() {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child != mHeader && child != mFooter) {
				return child;
			}
		}
		return null;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (mRefreshing) {
			return false;
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownY = ev.getY();
			mPulling = 0;
			break;
		case MotionEvent.ACTION_MOVE:
			View content = getContent();
			float dy = ev.getY() - mDownY;
			if (dy > mTouchSlop && mTopLoadEnabled && mOnHeaderRefreshListener != null
					&& (content == null || !content.canScrollVertically(-1))) {
				mPulling = 1;
				mHeader.pullToRefresh();
				mHeader.setVisibility(View.VISIBLE);
			} else if (dy < -mTouchSlop && hasFooterListener()
					&& (content == null || !content.canScrollVertically(1))) {
				mPulling = -1;
				mFooter.pullToRefresh();
				mFooter.setVisibility(View.VISIBLE);
			}
			break;
		default:
			break;
		}
		return mPulling != 0;
	}

	boolean hasFooterListener() {
		return mOnFooterRefreshListener != null;
	}

	void notifyFooterRefresh() {
		mOnFooterRefreshListener.onFooterRefresh(this);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mPulling == 0) {
			return super.onTouchEvent(event);
		}
		LoadingLayout bar = mPulling > 0 ? mHeader : mFooter;
		float pulled = (event.getY() - mDownY) * mPulling;
		switch (event.getAction()) {
		case MotionEvent.ACTION_MOVE:
			if (pulled > 2 * bar.getHeight()) {
				bar.releaseToRefresh();
			} else {
				bar.pullToRefresh();
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (event.getAction() == MotionEvent.ACTION_UP && pulled > 2 * bar.getHeight()) {
				mRefreshing = true;
				bar.refreshing();
				if (mPulling > 0) {
					mOnHeaderRefreshListener.onHeaderRefresh(this);
				} else {
					notifyFooterRefresh();
				}
			} else {
				bar.setVisibility(View.GONE);
			}
			mPulling = 0;
			return true;
		default:
			return true;
		}
	}
}
