/*
 * Binds WifiDetailsContent items to grid cells, each showing a title and a thumbnail loaded with
 * Glide. The list given to the constructor is kept both here and by ArrayAdapter, so items added
 * through add() also appear in this field and in getCount. Cells are reused through a holder
 * stored in each view's tag.
 */
package com.zalsatec.ykds.ctrl.wifi.smarttv;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.common.Utility;
import com.norvelor.live.R;
import com.zalsatec.ykds.sys.utils.Logger;

import java.util.List;

public class WifiContentsAdapter extends ArrayAdapter<WifiDetailsContent> {

	private LayoutInflater inflater;
	private List<WifiDetailsContent> wifiDetailsContents;
	private Context context;

	private String TAG = WifiContentsAdapter.class.getName();

	public WifiContentsAdapter(Context context, List<WifiDetailsContent> wifiDetailsContents) {
		super(context, R.layout.yk_ctrl_adapter_wifi_content, wifiDetailsContents);
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.wifiDetailsContents = wifiDetailsContents;
		Logger.e(TAG, "wifiDetailsContents:" + wifiDetailsContents);
	}

	public List<WifiDetailsContent> getWifiDetailsContents() {
		return wifiDetailsContents;
	}

	/**
	 * Index of the last item, used to scroll to the end; an empty list gives -1.
	 */
	public int getMaxPosition() {
		return wifiDetailsContents.size() - 1;
	}

	@Override
	public int getCount() {
		return wifiDetailsContents.size();
	}

	@Override
	public WifiDetailsContent getItem(int position) {
		return wifiDetailsContents.get(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new holder is made for every call but is replaced by the tagged one when a recycled
		// view is passed in.
		HodlerView holder = new HodlerView();
		final WifiDetailsContent wifiDetailsContent = wifiDetailsContents.get(position);

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.yk_ctrl_adapter_wifi_content, null);
			holder.title = ((TextView) convertView.findViewById(org.litepal.R.id.title));
			holder.ivSrc = ((ImageView) convertView.findViewById(R.id.iv_src));

			// Storing the holder in the tag lets later binds skip the findViewById lookups.
			convertView.setTag(holder);
		} else {
			holder = (HodlerView) convertView.getTag();
		}
		// The image is requested on every bind, so a recycled cell gets the picture for its new
		// position.
		download(wifiDetailsContent, holder.ivSrc);

		holder.title.setText(wifiDetailsContent.getTitle());

		return convertView;
	}

	/**
	 * Returns without loading when the item, its thumbnail or the URL is empty; in that case a
	 * recycled ImageView keeps whatever it showed before.
	 */
	private void download(WifiDetailsContent wifiDetailsContent, ImageView ivSrc) {
		if (Utility.isEmpty(wifiDetailsContent)) {
			return;
		}
		WifiThumbImg wifiThumbImg = wifiDetailsContent.getThumbImg();
		if (Utility.isEmpty(wifiThumbImg)) {
			return;
		}
		String url = wifiThumbImg.getThumb_url();
		if (Utility.isEmpty(url)) {
			return;
		}
		Glide.with(context).load(url).into(ivSrc);

	}

	/**
	 * Replaces only this field's list reference and then redraws the grid.
	 */
	public void updateData(List<WifiDetailsContent> wifiDetailsContents) {
		this.wifiDetailsContents = wifiDetailsContents;
		this.notifyDataSetChanged();
	}

	/**
	 * Caches a cell's title and image views between binds.
	 */
	class HodlerView {
		public TextView title;
		public ImageView ivSrc;
	}
}
