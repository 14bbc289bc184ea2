package com.norvelor.live.weiget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * Wraps a scrolling view; when it is scrolled to its end and the user drags further, a footer
 * row appears and, once the drag passes the footer's height, the refresh listener is called.
 * The footer stays until onRefreshComplete().
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	public enum Mode {
		DISABLED, PULL_FROM_END
	}

	public interface OnRefreshListener<V extends View> {
		void onRefresh(PullToRefreshBase<V> refreshView);
	}

	/** A listener told which end was pulled; with PULL_FROM_END that is always the end. */
	public interface OnRefreshListener2<V extends View> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	private final T mRefreshableView;
	private final LoadingLayout mFooter;
	private final int mTouchSlop;
	private Mode mMode = Mode.PULL_FROM_END;
	private OnRefreshListener<T> mOnRefreshListener;
	private OnRefreshListener2<T> mOnRefreshListener2;
	private float mDownY;
	private boolean mBeingDragged;
	private boolean mRefreshing;

	public PullToRefreshBase(Context context) {
		this(context, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mRefreshableView = createRefreshableView(context, attrs);
		mRefreshableView.setId(View.NO_ID);
		addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
		mFooter = new LoadingLayout(context);
		mFooter.setVisibility(View.GONE);
		addView(mFooter, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/** True when the wrapped view shows its last row completely. */
	protected abstract boolean isReadyForPullEnd();

	public final T getRefreshableView() {
		return mRefreshableView;
	}

	public void setOnRefreshListener(OnRefreshListener<T> listener) {
		mOnRefreshListener = listener;
	}

	public void setOnRefreshListener(OnRefreshListener2<T> listener) {
		mOnRefreshListener2 = listener;
	}

	public void setMode(Mode mode) {
		mMode = mode;
	}

	public ILoadingLayout getLoadingLayoutProxy() {
		return mFooter;
	}

	public void onRefreshComplete() {
		mRefreshing = false;
		mBeingDragged = false;
		mFooter.setVisibility(View.GONE);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (mMode == Mode.DISABLED || mRefreshing) {
			return false;
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownY = ev.getY();
			mBeingDragged = false;
			break;
		case MotionEvent.ACTION_MOVE:
			if (mDownY - ev.getY() > mTouchSlop && isReadyForPullEnd()) {
				mBeingDragged = true;
				mFooter.pullToRefresh();
				mFooter.setVisibility(View.VISIBLE);
			}
			break;
		default:
			break;
		}
		return mBeingDragged;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!mBeingDragged) {
			return false;
		}
		float pulled = mDownY - event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_MOVE:
			if (pulled > mFooter.getHeight()) {
				mFooter.releaseToRefresh();
			} else {
				mFooter.pullToRefresh();
			}
			return true;
		case MotionEvent.ACTION_UP:
			mBeingDragged = false;
			if (pulled > mFooter.getHeight() && (mOnRefreshListener != null || mOnRefreshListener2 != null)) {
				mRefreshing = true;
				mFooter.refreshing();
				if (mOnRefreshListener != null) {
					mOnRefreshListener.onRefresh(this);
				} else {
					mOnRefreshListener2.onPullUpToRefresh(this);
				}
			} else {
				mFooter.setVisibility(View.GONE);
			}
			return true;
		case MotionEvent.ACTION_CANCEL:
			mBeingDragged = false;
			mFooter.setVisibility(View.GONE);
			return true;
		default:
			return true;
		}
	}
}
