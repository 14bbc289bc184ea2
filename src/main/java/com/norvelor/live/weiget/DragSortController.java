package com.norvelor.live.weiget;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;

/**
 * Touch handling of a DragSortListView: a drag starts on a row's drag handle (on touch, on
 * drag or on long press, per the drag init mode); a row is removed by a tap on its remove view
 * or by a sideways fling, per the remove mode, when removing is enabled.
 */
public class DragSortController implements View.OnTouchListener {
	public static final int ON_DOWN = 0;
	public static final int ON_DRAG = 1;
	public static final int ON_LONG_PRESS = 2;
	public static final int CLICK_REMOVE = 0;
	public static final int FLING_REMOVE = 1;

	private final DragSortListView mDslv;
	private final GestureDetector mDetector;
	private final int mTouchSlop;
	private int mDragHandleId;
	private int mClickRemoveId;
	private int mDragInitMode = ON_DOWN;
	private int mRemoveMode = FLING_REMOVE;
	private boolean mRemoveEnabled;
	private boolean mSortEnabled = true;
	private int mHitPos = AdapterView.INVALID_POSITION;
	private int mDownX, mDownY;

	public DragSortController(DragSortListView dslv) {
		mDslv = dslv;
		mTouchSlop = ViewConfiguration.get(dslv.getContext()).getScaledTouchSlop();
		mDetector = new GestureDetector(dslv.getContext(), new GestureDetector.SimpleOnGestureListener() {
			@Override
			public void onLongPress(MotionEvent e) {
				if (mDragInitMode == ON_LONG_PRESS && mHitPos != AdapterView.INVALID_POSITION) {
					mDslv.startDrag(mHitPos, mDownY);
				}
			}

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				if (mRemoveEnabled && mRemoveMode == CLICK_REMOVE) {
					int pos = hitView((int) e.getX(), (int) e.getY(), mClickRemoveId);
					if (pos != AdapterView.INVALID_POSITION) {
						mDslv.removeItem(pos);
						return true;
					}
				}
				return false;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				if (mRemoveEnabled && mRemoveMode == FLING_REMOVE && e1 != null
						&& Math.abs(e2.getX() - e1.getX()) > mDslv.getWidth() / 2
						&& Math.abs(velocityX) > Math.abs(velocityY)) {
					mDslv.removeItem(mDslv.pointToPosition((int) e1.getX(), (int) e1.getY()));
					return true;
				}
				return false;
			}
		});
	}

	public void setDragHandleId(int id) {
		mDragHandleId = id;
	}

	public void setClickRemoveId(int id) {
		mClickRemoveId = id;
	}

	public void setDragInitMode(int mode) {
		mDragInitMode = mode;
	}

	public void setRemoveMode(int mode) {
		mRemoveMode = mode;
	}

	public void setRemoveEnabled(boolean enabled) {
		mRemoveEnabled = enabled;
	}

	public void setSortEnabled(boolean enabled) {
		mSortEnabled = enabled;
	}

	boolean isSortEnabled() {
		return mSortEnabled;
	}

	/** Position of the row whose child with the given id contains (x, y), or INVALID_POSITION. */
	private int hitView(int x, int y, int id) {
		int pos = mDslv.pointToPosition(x, y);
		if (pos == AdapterView.INVALID_POSITION) {
			return pos;
		}
		View row = mDslv.getChildAt(pos - mDslv.getFirstVisiblePosition());
		View target = id == 0 || row == null ? row : row.findViewById(id);
		if (target == null) {
			return AdapterView.INVALID_POSITION;
		}
		int[] listLoc = new int[2];
		int[] loc = new int[2];
		mDslv.getLocationInWindow(listLoc);
		target.getLocationInWindow(loc);
		int left = loc[0] - listLoc[0];
		int top = loc[1] - listLoc[1];
		boolean inside = x >= left && x < left + target.getWidth() && y >= top && y < top + target.getHeight();
		return inside ? pos : AdapterView.INVALID_POSITION;
	}

	@Override
	public boolean onTouch(View v, MotionEvent ev) {
		if (!mDslv.isDragEnabled()) {
			return false;
		}
		mDetector.onTouchEvent(ev);
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = (int) ev.getX();
			mDownY = (int) ev.getY();
			mHitPos = hitView(mDownX, mDownY, mDragHandleId);
			if (mDragInitMode == ON_DOWN && mHitPos != AdapterView.INVALID_POSITION) {
				mDslv.startDrag(mHitPos, mDownY);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (mDragInitMode == ON_DRAG && mHitPos != AdapterView.INVALID_POSITION
					&& Math.abs(ev.getY() - mDownY) > mTouchSlop) {
				mDslv.startDrag(mHitPos, (int) ev.getY());
				mHitPos = AdapterView.INVALID_POSITION;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mHitPos = AdapterView.INVALID_POSITION;
			break;
		default:
			break;
		}
		return false;
	}
}
