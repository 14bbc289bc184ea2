package com.norvelor.live.weiget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

/**
 * A ListView whose rows can be dragged to a new place (reported to the DropListener) or removed
 * (reported to the RemoveListener). Its DragSortController decides when a drag or removal starts.
 */
public class DragSortListView extends ListView {

	public interface DragListener {
		void drag(int from, int to);
	}

	public interface DropListener {
		void drop(int from, int to);
	}

	public interface RemoveListener {
		void remove(int which);
	}

	private final Paint mFloatPaint = new Paint();
	private DragSortController mFloatViewManager;
	private DropListener mDropListener;
	private RemoveListener mRemoveListener;
	private boolean mDragEnabled = true;
	private int mDragPos = INVALID_POSITION;
	private Bitmap mFloatBitmap;
	private int mFloatOffsetY;
	private int mTouchY;

	public DragSortListView(Context context) {
		super(context);
	}

	public DragSortListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mFloatPaint.setAlpha(180);
	}

	public void setFloatViewManager(DragSortController manager) {
		mFloatViewManager = manager;
	}

	public void setDragEnabled(boolean enabled) {
		mDragEnabled = enabled;
	}

	public boolean isDragEnabled() {
		return mDragEnabled;
	}

	public void setDropListener(DropListener l) {
		mDropListener = l;
	}

	public void setRemoveListener(RemoveListener l) {
		mRemoveListener = l;
	}

	/** Lifts the row at position so that it follows the finger, which is now at y. */
	boolean startDrag(int position, int y) {
		if (!mDragEnabled || mDragPos != INVALID_POSITION || position == INVALID_POSITION) {
			return false;
		}
		View row = getChildAt(position - getFirstVisiblePosition());
		if (row == null || row.getWidth() == 0 || row.getHeight() == 0) {
			return false;
		}
		mFloatBitmap = Bitmap.createBitmap(row.getWidth(), row.getHeight(), Bitmap.Config.ARGB_8888);
		row.draw(new Canvas(mFloatBitmap));
		mFloatOffsetY = y - row.getTop();
		mTouchY = y;
		mDragPos = position;
		row.setVisibility(View.INVISIBLE);
		invalidate();
		return true;
	}

	/** Removes the row at position through the RemoveListener. */
	void removeItem(int position) {
		if (mRemoveListener != null && position != INVALID_POSITION) {
			mRemoveListener.remove(position);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return mDragPos != INVALID_POSITION || super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mDragPos == INVALID_POSITION) {
			return super.onTouchEvent(ev);
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_MOVE:
			mTouchY = (int) ev.getY();
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
			drop((int) ev.getY());
			break;
		case MotionEvent.ACTION_CANCEL:
			stopDrag();
			break;
		default:
			break;
		}
		return true;
	}

	private void drop(int y) {
		int from = mDragPos;
		int to = pointToPosition(getWidth() / 2, y);
		if (to == AdapterView.INVALID_POSITION) {
			to = y < 0 || getChildCount() == 0 || y < getChildAt(0).getTop() ? getFirstVisiblePosition() : getLastVisiblePosition();
		}
		to = Math.max(getHeaderViewsCount(), Math.min(to, getCount() - getFooterViewsCount() - 1));
		stopDrag();
		if (mDropListener != null && mFloatViewManager != null && mFloatViewManager.isSortEnabled()) {
			mDropListener.drop(from - getHeaderViewsCount(), to - getHeaderViewsCount());
		}
	}

	private void stopDrag() {
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).setVisibility(View.VISIBLE);
		}
		mDragPos = INVALID_POSITION;
		if (mFloatBitmap != null) {
			mFloatBitmap.recycle();
			mFloatBitmap = null;
		}
		invalidate();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (mFloatBitmap != null) {
			canvas.drawBitmap(mFloatBitmap, 0, mTouchY - mFloatOffsetY, mFloatPaint);
		}
	}
}
