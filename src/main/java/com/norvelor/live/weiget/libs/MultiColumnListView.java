package com.norvelor.live.weiget.libs;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ScrollView;

/**
 * Shows the views of its adapter in two columns, each next item going to the shorter column
 * (a waterfall), and scrolls them vertically.
 */
public class MultiColumnListView extends ScrollView {
	private static final int COLUMNS = 2;
	private final LinearLayout[] mColumns = new LinearLayout[COLUMNS];
	private ListAdapter mAdapter;
	private final DataSetObserver mObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			fill();
		}

		@Override
		public void onInvalidated() {
			fill();
		}
	};

	public MultiColumnListView(Context context) {
		this(context, null);
	}

	public MultiColumnListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LinearLayout row = new LinearLayout(context);
		row.setOrientation(LinearLayout.HORIZONTAL);
		for (int i = 0; i < COLUMNS; i++) {
			mColumns[i] = new LinearLayout(context);
			mColumns[i].setOrientation(LinearLayout.VERTICAL);
			row.addView(mColumns[i], new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
		}
		addView(row);
	}

	public void setAdapter(ListAdapter adapter) {
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mObserver);
		}
		mAdapter = adapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(mObserver);
		}
		fill();
	}

	private void fill() {
		int[] heights = new int[COLUMNS];
		for (LinearLayout column : mColumns) {
			column.removeAllViews();
		}
		if (mAdapter == null) {
			return;
		}
		int width = getWidth() > 0 ? getWidth() / COLUMNS : 0;
		for (int i = 0; i < mAdapter.getCount(); i++) {
			int shortest = 0;
			for (int c = 1; c < COLUMNS; c++) {
				if (heights[c] < heights[shortest]) {
					shortest = c;
				}
			}
			View view = mAdapter.getView(i, null, mColumns[shortest]);
			mColumns[shortest].addView(view);
			if (width > 0) {
				view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
				heights[shortest] += view.getMeasuredHeight();
			} else {
				heights[shortest]++;
			}
		}
	}
}
