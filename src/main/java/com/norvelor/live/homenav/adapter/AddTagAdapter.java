/*
 * List adapter for choosing home tags: each row shows the tag icon, downloaded only when the tag
 * type is above zero, and a toggle bound to the item's selected flag. Toggling writes the item
 * straight to the home tag database through BusinessHomeService, and a newly selected tag gets an
 * order id one past the current highest selected one.
 */
package com.norvelor.live.homenav.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ToggleButton;

import com.norvelor.live.R;
import com.norvelor.live.homenav.entities.HomeTagItem;
import com.norvelor.live.homenav.services.BusinessHomeService;
import com.norvelor.live.utils.impl.RequestImageBitmap;
import com.norvelor.live.utils.impl.SdcWithReadWrite;

import java.util.List;

public class AddTagAdapter extends BaseAdapter{
	private Context context;
	private List<HomeTagItem> tagList;
	private BusinessHomeService homeService;
	private String TAG = AddTagAdapter.class.getName();

	public AddTagAdapter(Context context, List<HomeTagItem> channelList) {
		this.context = context;
		this.tagList = channelList;
		// The image loader is given a callback that supplies no default bitmap.
		this.mRequestImageBitmap = new RequestImageBitmap(
				SdcWithReadWrite.EnumImageType.Channel,
				new RequestImageBitmap.ImageViweDefaultBitmap() {
					@Override
					public Bitmap getDefaultBitmap() {
						return null;
					}
				});
		this.homeService = new BusinessHomeService(context);
	}

	private RequestImageBitmap mRequestImageBitmap;

	public int getCount() {
		return (tagList == null) ? 0 : tagList.size();
	}

	public HomeTagItem getItem(int position) {
		// Returns null for a null or empty list; an out-of-range position on a non-empty list
		// still throws from List.get.
		if (tagList != null && tagList.size() != 0) {
			return tagList.get(position);
		}
		return null;
	}

	public long getItemId(int position) {
		return tagList.get(position).getId();
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		
		Holder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.homenav_add_item, null);
			holder = new Holder();
			
			holder.iv = (ImageView) convertView.findViewById(R.id.icon_new);
			holder.tb = (ToggleButton) convertView.findViewById(R.id.control_option);
			convertView.setTag(holder);
		}else{
			holder = (Holder) convertView.getTag();
		}
		

		final HomeTagItem channel = getItem(position);
		
		if (channel.getTagType() > 0) {
			this.mRequestImageBitmap.download(channel.getTagImg(), holder.iv);
		}
		
		// The old listener is removed before setChecked, so restoring the state of a recycled row
		// does not fire the previous item's listener and write it to the database.
		holder.tb.setOnCheckedChangeListener(null);
		holder.tb.setChecked(channel.getSelected() > 0);
		this.bindListener(holder.tb, channel);
		return convertView;
	}


	private void bindListener(ToggleButton tb, final HomeTagItem channel) {
		tb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// The order id is reset to 1 on every change; when checked it becomes the highest
				// selected order plus one, e.g. highest 5 gives 6, and an unchecked tag keeps 1.
				channel.setOrderId(1);
				if (isChecked) {
					channel.setSelected(1);
					channel.setOrderId(homeService.getHomeDBService().getHomeTagItem().getMaxSelectedHomeTag() + 1);
				}else {
					channel.setSelected(0);
				}
				homeService.getHomeDBService().getHomeTagItem().updateHomeTag(channel);
			}
		});
	}

	class Holder{
		ImageView iv;
		ToggleButton tb;
	}
}
