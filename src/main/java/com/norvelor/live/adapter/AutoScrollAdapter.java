/*
 * Feeds a list that has a single row, and that row holds an AutoScrollListView. The topic text of
 * each ProgramWeibo is copied into a string list when the adapter is constructed and again on
 * every setData call. getView hands that string list to the scrolling view and starts it
 * scrolling. update swaps in new data and then asks the list to redraw, so the row is rebuilt with
 * the new text.
 */
package com.norvelor.live.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.norvelor.live.R;
import com.norvelor.live.entities.ProgramWeibo;
import com.norvelor.live.weiget.AutoScrollListView;
import com.zalsatec.ykds.sys.utils.Logger;
import com.zalsatec.ykds.sys.utils.Utility;

import java.util.ArrayList;
import java.util.List;

/**
 * 微博主题适配器
 */
public class AutoScrollAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater inflater;
	private List<ProgramWeibo> data;
	private AutoScrollListView autoScrollListView;

	List<String> content = new ArrayList<String>();

	public AutoScrollAdapter(Context mContext, List<ProgramWeibo> mProgramWeibo) {
		super();
		this.mContext = mContext;
		data = mProgramWeibo;
		inflater = LayoutInflater.from(mContext);
		// content is null, not an empty list, when the source list is null or empty.
		content = getContent(data);
		Logger.e("AutoScrollAdapter", "" + (content == null ? 0 : content.size()));
	}

	public void setData(List<ProgramWeibo> mProgramWeibo) {
		this.data = mProgramWeibo;
		content = getContent(data);
	}

	/**
	 * setData only rebuilds content, so nothing on screen changes until notifyDataSetChanged
	 * triggers a new getView.
	 */
	public void update(List<ProgramWeibo> mProgramWeibo) {
		setData(mProgramWeibo);
		notifyDataSetChanged();
	}

	/**
	 * A single row hosts the whole scrolling list.
	 */
	public int getCount() {
		return 1;
	}

	public Object getItem(int position) {
		return data.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.auto_scroll_adapter_item,
					null);
		}
		autoScrollListView = (AutoScrollListView) convertView
				.findViewById(R.id.autolistview);
		// With null or empty content the scroller is neither given text nor started, so a recycled
		// row keeps whatever it last showed.
		if (!Utility.isEmpty(content)) {
			autoScrollListView.setText(content);
			autoScrollListView.startScroll();
		}
		return convertView;
	}

	/**
	 * Returns one string per item in source order, for example three weibos give three topic
	 * strings, and returns null for null or empty input.
	 */
	public List<String> getContent(List<ProgramWeibo> mProgramWeibos) {
		List<String> list = null;
		if (mProgramWeibos != null && mProgramWeibos.size() != 0) {
			int size = mProgramWeibos.size();
			list = new ArrayList<String>();
			for (int i = 0; i < size; i++) {
				list.add(mProgramWeibos.get(i).getTopicContent());
			}
		}
		return list;
	}
}
