/*
 * Shows custom channels, each row with a name, a toggle, a delete button and an update button,
 * backed by a ChannelInfoBusiness built from the same context. The toggle state comes from a
 * lookup in that business object, and toggling passes the channel and its new state back to it.
 * Delete asks for confirmation before removing the channel through the business object and from
 * the list. Update opens CreateCustomChannelActivity in edit mode. A channel set through
 * setChannelInfo overrides the shown name of the row with the same id.
 */
package com.norvelor.live.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.common.Utility;
import com.norvelor.live.R;
import com.norvelor.live.activity.CreateCustomChannelActivity;
import com.norvelor.live.entities.ChannelInfo;
import com.norvelor.live.services.business.ChannelInfoBusiness;

import java.util.List;

public class AllCustomChannelAdapter extends ArrayAdapter<ChannelInfo> {
	
	private Context mContext ;
	
	private LayoutInflater mInflater;
	
	private ChannelInfoBusiness mChannelInfoBusiness;
	
	/**
	 * Optional override, read on each getView call; while it is null no row is renamed.
	 */
	ChannelInfo mChannelInfo;
	
	public AllCustomChannelAdapter(Context context) {
		super(context, R.layout.adapter_all_custom_channel_item);
		init(context);
	}

	public AllCustomChannelAdapter(Context context,List<ChannelInfo> sourceList) {
		super(context, R.layout.adapter_all_custom_channel_item,sourceList);
		init(context);
	}
	
	private void init(Context context){
		this.mContext = context;
		mInflater = LayoutInflater.from(mContext);
		mChannelInfoBusiness = new ChannelInfoBusiness(mContext);
	}
	
	public void setChannelInfo(ChannelInfo channelInfo) {
		this.mChannelInfo = channelInfo;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ChannelInfo channelInfo = getItem(position);
		HodlerView hodlerView = new HodlerView();
		convertView = mInflater.inflate(R.layout.adapter_all_custom_channel_item,null);
		hodlerView.mChanenelName = (TextView) convertView.findViewById(R.id.channel_name);
		hodlerView.mToggleButton = (ToggleButton) convertView.findViewById(R.id.add_channel_list);
		hodlerView.deleteBtn = (ImageView) convertView.findViewById(R.id.delete_btn);
		hodlerView.updateBtn = (ImageView) convertView.findViewById(R.id.update_btn);
		
		hodlerView.mChanenelName.setText(channelInfo.getName()+"");
		
		// When the override's id matches this row, the list item itself is renamed, so the new
		// name stays in the adapter data even after the override is replaced.
		if (!Utility.isEmpty(mChannelInfo)
				&&mChannelInfo.getId() == channelInfo.getId()) {
			channelInfo.setName(mChannelInfo.getName());
			hodlerView.mChanenelName.setText(channelInfo.getName()+"");
		}
		
		// The toggle is checked only when the lookup by this channel's id finds something; this
		// query runs on every getView call for each row drawn.
		if (Utility.isEmpty(mChannelInfoBusiness.findByChannelIdOrAreaId(channelInfo.getId()))) {
			hodlerView.mToggleButton.setChecked(false);
		}else {
			hodlerView.mToggleButton.setChecked(true);
		}
		// Listeners are attached after setChecked, so setting the starting state does not call
		// updateOrDeleteCustomChannel.
		hodlerView.mToggleButton.setOnCheckedChangeListener(new CheckedChangeListener(channelInfo));
		hodlerView.deleteBtn.setOnClickListener(new ButtonOnClickListener(channelInfo));
		hodlerView.updateBtn.setOnClickListener(new ButtonOnClickListener(channelInfo));
		return convertView;
	}
	
	private void confirmDeleteCustomChannel(final ChannelInfo mChannelInfo){
		new AlertDialog.Builder(mContext)
		.setMessage(R.string.is_delete_customs_channel)
		.setPositiveButton(R.string.app_yes, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Deletes through the business object first, then drops the item from the adapter,
				// which by ArrayAdapter default notifies the list so it redraws.
				mChannelInfoBusiness.thoroughDeleteCustomChannel(mChannelInfo);
				AllCustomChannelAdapter.this.remove(mChannelInfo);
			}
		})
		.setNegativeButton(R.string.app_no, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		}).create().show();
	}
	
	class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener{
		
		ChannelInfo cInfo;
		
		public CheckedChangeListener(ChannelInfo channelInfo) {
			this.cInfo = channelInfo;
		}

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			mChannelInfoBusiness.updateOrDeleteCustomChannel(cInfo, isChecked);
		}
	}
	
	class ButtonOnClickListener implements View.OnClickListener{
		
		ChannelInfo cInfo;
		
		public ButtonOnClickListener(ChannelInfo channelInfo) {
			this.cInfo = channelInfo;
		}

		@Override
		public void onClick(View v) {
			Intent intent;
			// One listener class serves both buttons and tells them apart by view id; any other id
			// does nothing.
			switch (v.getId()) {
			case R.id.delete_btn:
				confirmDeleteCustomChannel(cInfo);
				break;
			case R.id.update_btn:
				intent = new Intent(mContext, CreateCustomChannelActivity.class);
				// isadd set to false marks edit mode; the channel's tag id, name and id follow
				// under their own keys.
				intent.putExtra("isadd", false);
				intent.putExtra("channelType", cInfo.getTagId());
				intent.putExtra("customChannelName", cInfo.getName());
				intent.putExtra("channelId", cInfo.getId());
				mContext.startActivity(intent);
				break;

			default:
				break;
			}
		}
	}
	
	@Override
	public void remove(ChannelInfo channelInfo) {
		// Only delegates to ArrayAdapter.remove, which drops the first item equal to the argument.
		super.remove(channelInfo);
	}

	private class HodlerView {
		TextView  mChanenelName;
		ToggleButton mToggleButton;
		
		ImageView updateBtn;
		ImageView deleteBtn;
	}
	
}
