/*
 * Holds the settings for a waterfall layout. The constructor sets the container, item width and
 * column count; page size, total item count and UI refresh delay are public fields with defaults.
 */
package com.norvelor.live.weiget.waterfall;

import android.view.ViewGroup;

public class WaterFallOption {
	/**
	 * 分为几个列
	 */
	public int column_count = 3;
	/**
	 * 一个下拉刷新有多少条目
	 */
	public int pageCount = 10;
	/**
	 * 总共多少条目
	 */
	public int pictureTotalCount = 1000;
	/**
	 * 用于延迟刷新UI
	 */
	public int message_delay = 200;
	/**
	 * 瀑布流容器
	 */
	public ViewGroup waterFallContainer;
	/**
	 * 子元素的宽度
	 */
	public int itemWidth;

	/**
	 * The other fields keep their defaults of 10, 1000 and 200.
	 */
	public WaterFallOption(ViewGroup waterFallContainer, int itemWidth,
			int column_count) {
		this.waterFallContainer = waterFallContainer;
		this.itemWidth = itemWidth;
		this.column_count = column_count;
	}
}
