package com.norvelor.live.weiget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.norvelor.live.homenav.adapter.HomeTagAdapter;

/**
 * The grid of home tags: a long press lifts a tag, which follows the finger and, when dropped
 * on another tag, is moved there through HomeTagAdapter.exchange. The first two tags stay put.
 */
public class DragGridView extends GridView {
	private static final int FIXED_ITEMS = 2;
	private final Paint mPaint = new Paint();
	private int mDragPosition = INVALID_POSITION;
	private Bitmap mDragBitmap;
	private int mOffsetX, mOffsetY;
	private int mTouchX, mTouchY;

	public DragGridView(Context context) {
		this(context, null);
	}

	public DragGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint.setAlpha(200);
		setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				return startDrag(view, position);
			}
		});
	}

	private boolean startDrag(View item, int position) {
		if (position < FIXED_ITEMS || !(getAdapter() instanceof HomeTagAdapter) || item.getWidth() == 0) {
			return false;
		}
		mDragBitmap = Bitmap.createBitmap(item.getWidth(), item.getHeight(), Bitmap.Config.ARGB_8888);
		item.draw(new Canvas(mDragBitmap));
		mOffsetX = mTouchX - item.getLeft();
		mOffsetY = mTouchY - item.getTop();
		mDragPosition = position;
		item.setVisibility(View.INVISIBLE);
		invalidate();
		return true;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			mTouchX = (int) ev.getX();
			mTouchY = (int) ev.getY();
		}
		return mDragPosition != INVALID_POSITION || super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		mTouchX = (int) ev.getX();
		mTouchY = (int) ev.getY();
		if (mDragPosition == INVALID_POSITION) {
			return super.onTouchEvent(ev);
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_MOVE:
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			int from = mDragPosition;
			int to = pointToPosition(mTouchX, mTouchY);
			stopDrag();
			if (ev.getAction() == MotionEvent.ACTION_UP && to != INVALID_POSITION && to >= FIXED_ITEMS && to != from) {
				HomeTagAdapter adapter = (HomeTagAdapter) getAdapter();
				adapter.setShowDropItem(true);
				adapter.exchange(from, to);
			}
			break;
		default:
			break;
		}
		return true;
	}

	private void stopDrag() {
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).setVisibility(View.VISIBLE);
		}
		mDragPosition = INVALID_POSITION;
		if (mDragBitmap != null) {
			mDragBitmap.recycle();
			mDragBitmap = null;
		}
		invalidate();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (mDragBitmap != null) {
			canvas.drawBitmap(mDragBitmap, mTouchX - mOffsetX, mTouchY - mOffsetY, mPaint);
		}
	}
}
