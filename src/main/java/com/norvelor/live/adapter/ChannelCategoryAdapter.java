/*
 * Shows the category name of each ChannelCategory in a row inflated from class_listview_item.
 * Recycled rows carry a holder object in their tag, and getView rebinds the title text on every
 * call.
 */
package com.norvelor.live.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.norvelor.live.R;
import com.norvelor.live.entities.ChannelCategory;

import java.util.List;

public class ChannelCategoryAdapter extends ArrayAdapter<ChannelCategory> {
	private Context mContext;
	private LayoutInflater mInflater;

	/**
	 * This constructor starts with no items, so categories must be added through the inherited
	 * ArrayAdapter methods before anything is shown.
	 */
	public ChannelCategoryAdapter(Context context) {
		super(context, R.layout.class_listview_item);
		init(context);
	}

	public ChannelCategoryAdapter(Context context, List<ChannelCategory> channels) {
		super(context, R.layout.class_listview_item, channels);
		init(context);
	}

	private void init(Context context) {
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HodlerView mHodlerView = null;
		if (convertView == null) {
			mHodlerView = new HodlerView();
			convertView = mInflater.inflate(R.layout.class_listview_item, null);
			convertView.setTag(mHodlerView);
		} else {
			mHodlerView = (HodlerView) convertView.getTag();
		}
		// The title view is looked up on every bind, including for recycled rows, before its text
		// is replaced with the category name of this position.
		mHodlerView.mTitle = (TextView) convertView.findViewById(R.id.class_item_title);
		ChannelCategory mChannelCategory = getItem(position);
		mHodlerView.mTitle.setText(mChannelCategory.getCategoryName());
		return convertView;
	}

	private class HodlerView {
		TextView mTitle;
	}

}
