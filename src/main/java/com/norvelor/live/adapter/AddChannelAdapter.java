/*
 * Shows channels as rows, each with a name and a toggle that marks whether the channel is kept
 * locally. Each getView call inflates a fresh row and sets the toggle from the channel. Toggle
 * changes and row taps both reach the same handler. That handler records an edit through DataUtils
 * and passes the updated channel to the application object.
 */
package com.norvelor.live.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.PelvilixApplication;
import com.norvelor.live.Contants;
import com.norvelor.live.R;
import com.norvelor.live.entities.ChannelInfo;
import com.norvelor.live.utils.DataUtils;

import java.util.List;

public class AddChannelAdapter extends ArrayAdapter<ChannelInfo> {
	private PelvilixApplication mContext;
	private LayoutInflater mInflater;
	
	public AddChannelAdapter(Context context) {
		super(context, R.layout.add_channel_listview_item);
		
		init(context);
	}

	public AddChannelAdapter(Context context, List<ChannelInfo> sourceList) {
		super(context, R.layout.add_channel_listview_item, sourceList);
		init(context);
	}

	private void init(Context context) {
		// The cast needs the application object to be a PelvilixApplication; any other application
		// class throws ClassCastException here.
		mContext = (PelvilixApplication) context.getApplicationContext();
		mInflater = LayoutInflater.from(mContext);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ChannelInfo channelInfo = getItem(position);
		HodlerView hodlerView = new HodlerView();
		// A new row is inflated on every call, so convertView is never reused and each row gets
		// its own listeners bound to its own channel.
		convertView = mInflater.inflate(R.layout.add_channel_listview_item, null);
		hodlerView.mTitle  = (TextView) convertView.findViewById(R.id.add_item_title);
		hodlerView.mToggleButton = (ToggleButton) convertView.findViewById(R.id.add_item_toggleButton);
		
		hodlerView.mTitle.setText(channelInfo.getName());
		hodlerView.mToggleButton.setChecked(channelInfo.isExistLocal());
		// A user-delete flag of 1 overrides the local flag: a channel with isExistLocal true and
		// this flag at 1 still shows unchecked.
		if (channelInfo.getChannelUserDelete() == 1) {
			hodlerView.mToggleButton.setChecked(false);
		}
		// The listener is attached after both setChecked calls, so setting the starting state does
		// not trigger an edit.
		hodlerView.mToggleButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Runs on every real state change, whether it comes from the toggle or from a row
				// tap; the item is changed in place and then passed to addChannelInfo.
				DataUtils.editToHome(Contants.EDIT_TO_ADD_RUN, mContext);
				channelInfo.setExistLocal(isChecked);
				mContext.addChannelInfo(channelInfo);
			}
		});
		
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				DataUtils.editToHome(Contants.EDIT_TO_ADD_RUN, mContext);
				ToggleButton toggleButton = (ToggleButton) v.findViewById(R.id.add_item_toggleButton);
				// Flipping the toggle fires its checked-change listener, so a row tap runs
				// editToHome twice: once here and once in the listener.
				toggleButton.setChecked(!toggleButton.isChecked());
			}
		});
		
		return convertView;
	}
	
	private class HodlerView {
		TextView mTitle;
		ToggleButton mToggleButton;
	}
	
}
