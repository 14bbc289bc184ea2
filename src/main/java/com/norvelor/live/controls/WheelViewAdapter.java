/*
 * Supplies a wheel with item views built from recycled views, an empty-item view, and registration
 * for data-change observers.
 */
package com.norvelor.live.controls;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

public interface WheelViewAdapter {
	View getItem(int index, View view, ViewGroup parent);

	int getItemsCount();

	View getEmptyItem(View view, ViewGroup parent);

	void registerDataSetObserver(DataSetObserver observer);

	void unregisterDataSetObserver(DataSetObserver observer);
}
