/*
 * Lists the stored custom channels and keeps that list current by listening for the update
 * broadcast that CreateCustomChannelActivity sends after a save. The receiver is registered during
 * onCreate and unregistered in onDestroy, so updates arrive even while this screen sits behind the
 * create screen. onClick opens the create screen in add mode.
 */
package com.norvelor.live.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.common.RotationActivity;
import com.common.Utility;
import com.norvelor.live.R;
import com.norvelor.live.adapter.AllCustomChannelAdapter;
import com.norvelor.live.entities.ChannelInfo;
import com.norvelor.live.services.business.ChannelInfoBusiness;

import java.util.ArrayList;
import java.util.List;

public class CustomChannelActivity extends RotationActivity {

    /**
     * Must match the action string the create screen broadcasts.
     */
    public static final String UPDATE_CUSTOMCHANNEL = "com.pelvilix.live.activity.updatecustomchannel";
	private ListView channelCustomLv;
	private List<ChannelInfo> mChannelInfos;
	private ChannelInfoBusiness mChannelInfoBusiness;
	private AllCustomChannelAdapter mAllCustomChannelAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_custom_channel);
		initwidget();
	}

	private void initwidget() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(UPDATE_CUSTOMCHANNEL);
		registerReceiver(updateBroadcastReceiver, intentFilter);
		channelCustomLv = (ListView) findViewById(R.id.channel_custom__lv);
		mChannelInfoBusiness = new ChannelInfoBusiness(this);
		mChannelInfos = mChannelInfoBusiness.findAllCustomChannel();
		// When there are no stored channels no adapter is set; the receiver covers that case by
		// building the list on the first update.
		if (!Utility.isEmpty(mChannelInfos)) {
			mAllCustomChannelAdapter = new AllCustomChannelAdapter(this,
				mChannelInfos);
			channelCustomLv.setAdapter(mAllCustomChannelAdapter);
		}
	}

	/**
	 * The new entry comes back through the broadcast rather than an activity result.
	 */
	public void onClick(View v) {
        Intent intent = new Intent(CustomChannelActivity.this, CreateCustomChannelActivity.class);
        intent.putExtra("isadd", true);
        CustomChannelActivity.this.startActivity(intent);
	}
	
    /**
     * 接收自定义频道更新广播
     */
    public BroadcastReceiver updateBroadcastReceiver = new BroadcastReceiver(){

        @Override
        public void onReceive(Context context, Intent intent) {
        	// Rebuilds a ChannelInfo from the extras the create screen sent; the type arrives as a
        	// string and is used directly as the tag.
        	boolean isadd = intent.getBooleanExtra("isadd", true);
        	String customChannelName = intent.getStringExtra("customChannelName");
        	int channelId = intent.getIntExtra("channelId", 0);
        	String channelType = intent.getStringExtra("channelType");
        	ChannelInfo channelInfo = new ChannelInfo();
        	channelInfo.setId(channelId);
        	channelInfo.setName(customChannelName);
        	channelInfo.setTagId(channelType);
        	// An empty list means no adapter may exist yet, so the first received entry creates
        	// both the list and the adapter, whether it was an add or an edit.
        	if (Utility.isEmpty(mChannelInfos)) {
        		mChannelInfos = new ArrayList<ChannelInfo>();
				mChannelInfos.add(channelInfo);
				mAllCustomChannelAdapter = new AllCustomChannelAdapter(CustomChannelActivity.this,
						mChannelInfos);
				channelCustomLv.setAdapter(mAllCustomChannelAdapter);
			} else {
				if (isadd) {
	        		mAllCustomChannelAdapter.add(channelInfo);
		        	mAllCustomChannelAdapter.notifyDataSetChanged();
				} else {
					// Edits are handed to the adapter's setChannelInfo, and notifyDataSetChanged
					// redraws the rows.
					mAllCustomChannelAdapter.setChannelInfo(channelInfo);
					mAllCustomChannelAdapter.notifyDataSetChanged();
				}
			}
        }
    };

	@Override
	protected void onResume() {
		super.onResume();
		Utility.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		Utility.onPause(this);
	}

	@Override
	protected void onDestroy() {
		// Unregistered before super.onDestroy, pairing with the registration made in onCreate.
		unregisterReceiver(updateBroadcastReceiver);
		super.onDestroy();
	}

}
