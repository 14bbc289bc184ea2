/*
 * Grid adapter for the selected home tags, with drag reordering and removal. The constructor works
 * out a square cell width of a quarter of the screen width after two 2dp gaps. getView inflates a
 * new cell on every call, disables the text of the first two cells, and highlights the drop target
 * after exchange or the last cell while isVisible is false. Icons are downloaded for tag types
 * above zero, or else looked up by name among the drawable resources. exchange and remove change
 * the list and notify, and the flags they set are read by the next getView.
 */
package com.norvelor.live.homenav.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvelor.live.R;
import com.norvelor.live.homenav.entities.HomeTagItem;
import com.norvelor.live.utils.Utility;
import com.norvelor.live.utils.impl.RequestImageBitmap;
import com.norvelor.live.utils.impl.SdcWithReadWrite;

import java.util.List;

public class HomeTagAdapter extends BaseAdapter{
	private static final String TAG = "DragAdapter";
	private Context context;
	public List<HomeTagItem> tagList;

	
	public HomeTagAdapter(Context context, List<HomeTagItem> channelList) {
		this.context = context;
		this.tagList = channelList;
		
		this.mRequestImageBitmap = new RequestImageBitmap(
				SdcWithReadWrite.EnumImageType.Channel,
				new RequestImageBitmap.ImageViweDefaultBitmap() {
					@Override
					public Bitmap getDefaultBitmap() {
						return null;
					}
				});
		
		this.width = context.getResources().getDisplayMetrics().widthPixels;
		int space = Utility.dip2px(context, 2f);
		// Example: a 1080px screen at density 3 has a 6px gap, so (1080 - 12) / 4 = 267px per
		// cell.
		this.width = (this.width - 2 * space) / 4;

	}

	private RequestImageBitmap mRequestImageBitmap;

	
	/**是否显示删除图层的标识**/
	boolean isVisible = true;
	/**
	 * -1 means no removal is pending; setRemove must set a valid index before remove, because
	 * List.remove(-1) throws.
	 */
	public int remove_position = -1;
	private int holdPosition;
	private boolean isChanged = false;
	private boolean isItemShow = false;
	private int width = 0;
	
	public int getCount() {
		return (tagList == null) ? 0 : tagList.size();
	}

	public HomeTagItem getItem(int position) {
		if (tagList != null && tagList.size() != 0) {
			return tagList.get(position);
		}
		return null;
	}

	public long getItemId(int position) {
		return tagList.get(position).getId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
			View view = LayoutInflater.from(context).inflate(R.layout.homenav_tag_item, null);
			AbsListView.LayoutParams lp = new AbsListView.LayoutParams(this.width, this.width);
			view.setLayoutParams(lp);
		
			TextView item_text = (TextView) view.findViewById(R.id.text_item);
			ImageView icon_new = (ImageView)view.findViewById(R.id.icon_new);
			icon_new.setLayoutParams(new RelativeLayout.LayoutParams(this.width, this.width));
			
			HomeTagItem channel = getItem(position);
			// Text in the first two positions is disabled, but the highlight branches below can
			// enable it again.
			if (position == 0 || position == 1) 
				item_text.setEnabled(false);
			
			// item 拖动置空
			if (isChanged && (position == holdPosition) && !isItemShow) {
				// Runs only when the drop item is not shown; isChanged is cleared at the first
				// match, so the highlight applies once per exchange.
				item_text.setSelected(true);
				item_text.setEnabled(true);
				isChanged = false;
			}
			if (!isVisible && (position == -1 + tagList.size())) {
				// With isVisible false the last cell, where addItem appends, is highlighted.
				item_text.setSelected(true);
				item_text.setEnabled(true);
			}
			if (channel.getTagType() > 0) {
				this.mRequestImageBitmap.download(channel.getTagImg(), icon_new);
			}else{
				// 本地图标按名称从drawable资源中查找
				try {
					// getField finds the static drawable id by tag name and getInt(null) reads it;
					// a name with no match throws, is logged, and leaves the layout's default
					// icon.
					icon_new.setImageResource(R.drawable.class.getField(channel.getTagImg()).getInt(null));
				} catch (Exception e) {
					Log.i(TAG, "exception :" + e.getMessage());
				}
			}
			return view;
	}

	/**添加tag*/
	public void addItem(HomeTagItem channel) {
		tagList.add(channel);
		notifyDataSetChanged();
	}

	/**拖动变更频道排序*/
	public void exchange(int dragPostion, int dropPostion) {
		// Example with [A,B,C,D,E], dragging 1 to 3: B is added at 4, then index 1 is removed,
		// giving [A,C,D,B,E]; dragging 3 to 1 adds D at 1 and removes index 4, giving [A,D,B,C,E].
		holdPosition = dropPostion;
		HomeTagItem dragItem = getItem(dragPostion);
		Log.d(TAG, "startPostion=" + dragPostion + ";endPosition=" + dropPostion);
		if (dragPostion < dropPostion) {
			tagList.add(dropPostion + 1, dragItem);
			tagList.remove(dragPostion);
		}else {
			tagList.add(dropPostion, dragItem);
			tagList.remove(dragPostion + 1);
		}
		isChanged = true;
		notifyDataSetChanged();
	}
	
	
	public List<HomeTagItem> getTagList() {
		// Returns the live list, not a copy, so callers see later changes and their changes affect
		// the grid.
		return tagList;
	}

	/**设置要删除的频道位置*/
	public void setRemove(int position) {
		remove_position = position;
		notifyDataSetChanged();
	}

	/**删除选中的频道*/
	public void remove() {
		tagList.remove(remove_position);
		remove_position = -1;
		notifyDataSetChanged();
	}
	
	/**设置频道列表*/
	public void setListDate(List<HomeTagItem> list) {
		// The adapter then holds the caller's list itself.
		tagList = list;
		notifyDataSetChanged();
	}
	
	class Holder{
		ImageView iv;
		TextView tv;
	}


	/** 获取是否可见 **/
	public boolean isVisible() {
		return isVisible;
	}

	/** 设置是否可见 **/
	public void setVisible(boolean visible) {
		isVisible = visible;
	}
	public void setShowDropItem(boolean show) {
		// True suppresses the drop-target highlight in getView after an exchange.
		isItemShow = show;
	}
}
