/*
 * Shows a list of guessing items fetched through ChannelInfoBusinessManage, and opens
 * ShowBarcodeContentActivity with the link of the tapped item. onCreate starts a Download thread
 * right away. Each broadcast with action pelvilix.update.interact switches to the loading view and
 * starts another Download. Each Download stores its result in mGuessings and posts message 1 to
 * mHandler, which replaces the loading layout with the content and either binds a new GuessAdapter
 * or shows the no-data text.
 */
package com.norvelor.live.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.common.RotationActivity;
import com.common.Utility;
import com.norvelor.live.R;
import com.norvelor.live.adapter.GuessAdapter;
import com.norvelor.live.cache.ContextData;
import com.norvelor.live.entities.Guessing;
import com.norvelor.live.http.ChannelInfoBusinessManage;
import com.norvelor.live.http.impl.ChannelInfoBusinessManageImpl;
import com.zalsatec.ykds.sys.utils.Logger;

import java.util.List;

public class ProgramInteractActivity extends RotationActivity{
	private ChannelInfoBusinessManage channelInfoBusinessManage;
	/**
	 * Created with the activity so that the same instance registered in onCreate can be
	 * unregistered in onDestroy.
	 */
	private BroadcastReceiver mBroadcastReceiver = new UpdateBroadCast(); 
	/**
	 * Written by Download threads and read by mHandler only after message 1 arrives.
	 */
	private List<Guessing> mGuessings;
	private LinearLayout mMainLayout;
	private GuessAdapter mGuessAdapter;
	private ListView mListView;
	private TextView mListDataLogo;
	private LinearLayout mLoadingLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.program_interact);
		
		channelInfoBusinessManage = new ChannelInfoBusinessManageImpl(this);
		
		mMainLayout = (LinearLayout) findViewById(R.id.program_details_interact_content);
		mListView = (ListView) findViewById(R.id.guess_listView);
		mListDataLogo = (TextView) findViewById(R.id.program_list_no_data); 
		mLoadingLayout = (LinearLayout) findViewById(R.id.loading_layout);
		mListView.setOnItemClickListener(new GuessItemClickListener());
		// First load; later loads come only from the update broadcast.
		new Download("").start();
		registerReceiver(mBroadcastReceiver, new IntentFilter("pelvilix.update.interact"));
	}
	
	class GuessItemClickListener implements OnItemClickListener{

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			Guessing item = (Guessing) parent.getItemAtPosition(position);
			if(item != null){
				String url = item.getLinks();
				// The link travels two ways: in ContextData under barcodeContent and as the
				// GUESS_URL extra.
				ContextData.instanceContextData(ProgramInteractActivity.this).addBusinessData("barcodeContent", url);
				Logger.e("ProgramInteractActivity：url", url);
				Intent intent = new Intent(ProgramInteractActivity.this, ShowBarcodeContentActivity.class);
				// If ShowBarcodeContentActivity is already in the task, the activities above it
				// are cleared instead of another copy being stacked on top.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("GUESS_URL", url);
				startActivity(intent);
			}
		}
		
	}
	
	// Reloads the guessing list when an interact update is broadcast
	class UpdateBroadCast extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			updateData();
		}
	}
	
	private void updateData(){
		// Shows the loading view first so it stays visible while the request runs.
		showLoadingLayout();
		new Download("").start();
	}
	
	class Download extends Thread{
		private String programEPGId;

		public Download(String programEPGId) {
			this.programEPGId = programEPGId;
		}

		@Override
		public void run() {
			// Runs on the worker thread, so views are not touched here and the update is handed to
			// mHandler.
			mGuessings = channelInfoBusinessManage.requestGuessing();
			mHandler.sendEmptyMessage(1);
		}
	}
	
	/**
	 * Built without a Looper, so it binds to the thread that creates the activity (the main
	 * thread), where handleMessage may change views.
	 */
	private Handler mHandler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				Utility.goneView(mLoadingLayout);
				Utility.showView(mMainLayout);
				if (!Utility.isEmpty(mGuessings)) {
					mGuessAdapter = new GuessAdapter(ProgramInteractActivity.this,
							mGuessings);
					mListView.setAdapter(mGuessAdapter);
					Utility.goneView(mListDataLogo);
				}else {
					// When the list is empty, the previous adapter, if any, stays set and only the
					// no-data text is added.
					Utility.showView(mListDataLogo);
				}
				break;
			default:
				break;
			}
		};
	};
	
	public void showLoadingLayout() {
		Utility.hideView(mMainLayout);
		Utility.showView(mLoadingLayout);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		Utility.onResume(this);
	};
	
	@Override
	protected void onPause() {
		super.onPause();
		Utility.onPause(this);
	}
	
	@Override
	protected void onDestroy() {
		// Unregisters the receiver so it does not outlive the activity.
		unregisterReceiver(mBroadcastReceiver);
		super.onDestroy();
	}
}
