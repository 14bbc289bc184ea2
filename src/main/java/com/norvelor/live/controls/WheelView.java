package com.norvelor.live.controls;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical wheel of items: the current item sits in the middle with its neighbours above and
 * below; dragging up or down moves one item per item height, wrapping around when cyclic. Each
 * change of the current item is reported to the changing listeners.
 */
public class WheelView extends LinearLayout {
	private static final int VISIBLE_ITEMS = 5;
	private final List<OnWheelChangedListener> mChangingListeners = new ArrayList<OnWheelChangedListener>();
	private WheelViewAdapter mAdapter;
	private int mCurrentItem;
	private boolean mCyclic;
	private float mLastY;
	private float mDragged;
	private final DataSetObserver mObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			rebuild();
		}

		@Override
		public void onInvalidated() {
			rebuild();
		}
	};

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	public void setViewAdapter(WheelViewAdapter adapter) {
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mObserver);
		}
		mAdapter = adapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(mObserver);
		}
		rebuild();
	}

	public void setCyclic(boolean cyclic) {
		mCyclic = cyclic;
		rebuild();
	}

	public void setCurrentItem(int index) {
		if (mAdapter == null || mAdapter.getItemsCount() == 0) {
			return;
		}
		int count = mAdapter.getItemsCount();
		if (index < 0 || index >= count) {
			if (!mCyclic) {
				return;
			}
			index = ((index % count) + count) % count;
		}
		if (index != mCurrentItem) {
			int old = mCurrentItem;
			mCurrentItem = index;
			for (OnWheelChangedListener listener : mChangingListeners) {
				listener.onChanged(this, old, index);
			}
			rebuild();
		}
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		mChangingListeners.add(listener);
	}

	private void rebuild() {
		List<View> old = new ArrayList<View>();
		for (int i = 0; i < getChildCount(); i++) {
			old.add(getChildAt(i));
		}
		removeAllViews();
		if (mAdapter == null) {
			return;
		}
		int count = mAdapter.getItemsCount();
		int half = VISIBLE_ITEMS / 2;
		for (int i = -half; i <= half; i++) {
			int index = mCurrentItem + i;
			View recycled = old.isEmpty() ? null : old.remove(0);
			View item;
			if (count > 0 && mCyclic) {
				item = mAdapter.getItem(((index % count) + count) % count, recycled, this);
			} else if (index >= 0 && index < count) {
				item = mAdapter.getItem(index, recycled, this);
			} else {
				item = mAdapter.getEmptyItem(recycled, this);
			}
			if (item != null) {
				item.setAlpha(i == 0 ? 1f : 0.4f);
				addView(item, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			}
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = event.getY();
			mDragged = 0;
			getParent().requestDisallowInterceptTouchEvent(true);
			return true;
		case MotionEvent.ACTION_MOVE:
			mDragged += event.getY() - mLastY;
			mLastY = event.getY();
			int itemHeight = getChildCount() > 0 ? getChildAt(0).getHeight() : 0;
			if (itemHeight > 0) {
				while (Math.abs(mDragged) >= itemHeight) {
					int step = mDragged > 0 ? -1 : 1;
					mDragged += step * itemHeight;
					setCurrentItem(mCurrentItem + step);
				}
			}
			return true;
		default:
			return true;
		}
	}
}
