package com.norvelor.live.weiget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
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
	private final int mTouchSlop;
	private IXScrollViewListener mListener;
	private boolean mPullRefreshEnable = true;
	private boolean mPullLoadEnable;
	private boolean mRefreshing;
	private boolean mLoading;
	private float mDownY = -1;

	public XScrollView(Context context) {
		this(context, null);
	}

	public XScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		mHeader = new LoadingLayout(context);
		mHeader.setVisibility(View.GONE);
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
		if (mPullRefreshEnable && !mRefreshing && mListener != null) {
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				mDownY = getScrollY() == 0 ? ev.getY() : -1;
				break;
			case MotionEvent.ACTION_MOVE:
				if (mDownY < 0 && getScrollY() == 0) {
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
						mListener.onRefresh();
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
