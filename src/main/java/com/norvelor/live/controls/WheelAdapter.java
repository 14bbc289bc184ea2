/*
 * Supplies a wheel with text items, their count and the maximum length.
 */
package com.norvelor.live.controls;

public interface WheelAdapter {
	String getItem(int index);

	int getMaximumLength();

	int getItemsCount();
}
