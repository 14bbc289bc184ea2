/*
 * Callback reporting that an item moved from oldIndex to newIndex.
 */
package com.norvelor.live.controls.gridview;

/**
 * 
 * 排序接口
 * 
 */
public interface OnRearrangeListener {
	public abstract void onRearrange(int oldIndex, int newIndex);
}
