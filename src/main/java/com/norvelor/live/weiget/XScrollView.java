package com.norvelor.live.weiget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

/**
 * A ScrollView around one content view that refreshes when pulled down at its top and, when
 * enabled, loads more once scrolled to its bottom. The listener is told; stopRefresh() and
 * stopLoadMore() end the two states.
 */
public class XScrollView extends ScrollView {

	public interface IXScrollViewListener {
		void onRefresh();

		void onLoadMore();
	}

	private final LoadingLayout mHeader;
	private final LoadingLayout mFooter;
	private final FrameLayout mContent;
	private final PullDownTracker mPull;
	private IXScrollViewListener mListener;
	private boolean mPullRefreshEnable = true;
	private boolean mPullLoadEnable;
	private boolean mRefreshing;
	private boolean mLoading;

	public XScrollView(Context context) {
		this(context, null);
	}

	public XScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		mHeader = new LoadingLayout(context);
		mHeader.setVisibility(View.GONE);
		mPull = new PullDownTracker(context, mHeader);
		mContent = new FrameLayout(context);
		mFooter = new LoadingLayout(context);
		mFooter.setVisibility(View.GONE);
		layout.addView(mHeader);
		layout.addView(mContent);
		layout.addView(mFooter);
		addView(layout);
	}

	public void setView(View content) {
		mContent.removeAllViews();
		mContent.addView(content);
	}

	public void setIXScrollViewListener(IXScrollViewListener listener) {
		mListener = listener;
	}

	public void setPullRefreshEnable(boolean enable) {
		mPullRefreshEnable = enable;
		if (!enable) {
			mHeader.setVisibility(View.GONE);
		}
	}

	public void setPullLoadEnable(boolean enable) {
		mPullLoadEnable = enable;
		mFooter.setVisibility(enable ? View.VISIBLE : View.GONE);
		if (enable) {
			mFooter.pullToRefresh();
		}
	}

	public void setRefreshTime(String time) {
		mHeader.setLastUpdatedLabel(time);
	}

	public void stopRefresh() {
		mRefreshing = false;
		mHeader.setVisibility(View.GONE);
	}

	public void stopLoadMore() {
		mLoading = false;
		if (mPullLoadEnable) {
			mFooter.pullToRefresh();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mPullRefreshEnable && !mRefreshing && mListener != null && mPull.onTouchEvent(ev, getScrollY() == 0)) {
			mRefreshing = true;
			mListener.onRefresh();
		}
		return super.onTouchEvent(ev);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		View child = getChildAt(0);
		if (mPullLoadEnable && !mLoading && mListener != null && child != null
				&& t + getHeight() >= child.getHeight()) {
			mLoading = true;
			mFooter.refreshing();
			mListener.onLoadMore();
		}
	}
}
