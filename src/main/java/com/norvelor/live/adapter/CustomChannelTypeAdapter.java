/*
 * Shows a list of comma-separated strings as rows of the rcdmodel_list_item layout, putting the
 * text before the first comma in one TextView and the text after it in another.
 */
package com.norvelor.live.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norvelor.live.R;

import java.util.List;

public class CustomChannelTypeAdapter extends BaseAdapter{
	private Context mContext;
	private LayoutInflater inflater;
	private List<String> mCustomChannelTypes;

	public CustomChannelTypeAdapter(Context context, List<String> customChannelTypes) {
		this.mContext = context;
		this.mCustomChannelTypes = customChannelTypes;
		this.inflater = LayoutInflater.from(context);
	}
	@Override
	public int getCount() {
		return this.mCustomChannelTypes.size();
	}

	@Override
	public Object getItem(int position) {
		return this.mCustomChannelTypes.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is simply the position, so ids change whenever the list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused as is and only its two texts are overwritten; a new row is
		// inflated only when none is passed in.
		if(convertView == null){
			convertView=inflater.inflate(R.layout.rcdmodel_list_item,null);
		}

		TextView rcdModelIDTextView = (TextView) convertView.findViewById(R.id.tv_rcdmodel_id);
		TextView rcdModelNameTextView = (TextView) convertView.findViewById(R.id.tv_rcdmodel);

		// Each entry needs a non-empty part after its first comma: "7,News" shows "7" and "News",
		// "7,News,HD" drops "HD", and "7" or "7," splits to one element, so index 1 throws
		// ArrayIndexOutOfBoundsException.
		rcdModelIDTextView.setText(mCustomChannelTypes.get(position).split(",")[0]);
		rcdModelNameTextView.setText(mCustomChannelTypes.get(position).split(",")[1]);

		return convertView;
	}

}
