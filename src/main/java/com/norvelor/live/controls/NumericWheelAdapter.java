package com.norvelor.live.controls;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Wheel items for the whole numbers from minValue to maxValue.
 */
public class NumericWheelAdapter implements WheelViewAdapter {
	private final Context mContext;
	private final int mMinValue;
	private final int mMaxValue;
	private final List<DataSetObserver> mObservers = new ArrayList<DataSetObserver>();

	public NumericWheelAdapter(Context context, int minValue, int maxValue) {
		mContext = context;
		mMinValue = minValue;
		mMaxValue = maxValue;
	}

	@Override
	public View getItem(int index, View view, ViewGroup parent) {
		if (index < 0 || index >= getItemsCount()) {
			return null;
		}
		TextView text = view instanceof TextView ? (TextView) view : newText();
		text.setText(String.valueOf(mMinValue + index));
		return text;
	}

	@Override
	public int getItemsCount() {
		return mMaxValue - mMinValue + 1;
	}

	@Override
	public View getEmptyItem(View view, ViewGroup parent) {
		TextView text = view instanceof TextView ? (TextView) view : newText();
		text.setText("");
		return text;
	}

	private TextView newText() {
		TextView text = new TextView(mContext);
		text.setGravity(Gravity.CENTER);
		text.setTextSize(24);
		int pad = (int) (8 * mContext.getResources().getDisplayMetrics().density);
		text.setPadding(0, pad, 0, pad);
		return text;
	}

	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
		mObservers.add(observer);
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		mObservers.remove(observer);
	}
}
