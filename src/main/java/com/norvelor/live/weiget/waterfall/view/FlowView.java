/*
 * Contract for one cell view in the waterfall grid, typed by the data T it shows. A cell holds its
 * column and row position, item width, height and id, and exposes a Handler, a start call for its
 * view thread, and recycle and reload calls.
 */
package com.norvelor.live.weiget.waterfall.view;

import android.os.Handler;
import android.view.View;

public interface FlowView<T> {
	public Handler getViewHandler();
	public FlowView<T> setViewHandler(Handler handler);
	public void startViewThread();
	public int getColumnIndex();
	public void setColumnIndex(int columnIndex);
	public int getRowIndex();
	public void setRowIndex(int rowIndex);
	public int getItemWidth();
	public void setItemWidth(int itemWidth);
	public int getViewHeight();
	public int getId();
	public void setId(int id);
	public void recycle();
	public void setPadding(int left, int top, int right, int bottom);
	public View getCurrView();
	public void setAdverType(T data);
	public AdverInterface getObjectType();
	public void Reload();
}
