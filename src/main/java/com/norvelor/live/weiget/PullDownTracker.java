package com.norvelor.live.weiget;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Follows a pull down that starts at the top of a scrolling view, showing it in the header.
 */
public class PullDownTracker {
	private final LoadingLayout mHeader;
	private final int mTouchSlop;
	private float mDownY = -1;

	public PullDownTracker(Context context, LoadingLayout header) {
		mHeader = header;
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	/** True when the pull is released far enough; the header then shows that it is refreshing. */
	public boolean onTouchEvent(MotionEvent ev, boolean atTop) {
		boolean refresh = false;
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownY = atTop ? ev.getY() : -1;
			break;
		case MotionEvent.ACTION_MOVE:
			if (mDownY < 0 && atTop) {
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
					mHeader.refreshing();
					refresh = true;
				} else {
					mHeader.setVisibility(View.GONE);
				}
			}
			mDownY = -1;
			break;
		default:
			break;
		}
		return refresh;
	}
}
