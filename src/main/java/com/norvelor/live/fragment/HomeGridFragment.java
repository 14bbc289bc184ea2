/*
 * Shows one tag's channels in a GridView page. A ThreadData thread calls getChannelData and posts
 * the result to mHandler as message 1, which builds a new ChannelGridAdapter, attaches it, sets
 * the empty-page hint through showLive, then sends message 2 to record the first cell's height. A
 * HomeBroadcastReceiver, registered in onAttach and unregistered in onDetach, reloads on the init,
 * love and recent actions and narrows the list by id on the ids action. mInfo must be set through
 * newInstance or restored state before onCreate starts the loader, since getChannelData reads its
 * id.
 */
package com.norvelor.live.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.common.Contants;
import com.common.Utility;
import com.norvelor.live.R;
import com.norvelor.live.adapter.ChannelGridAdapter;
import com.norvelor.live.adapter.ChannelUtils;
import com.norvelor.live.entities.ChannelInfo;
import com.norvelor.live.entities.TagInfo;
import com.norvelor.live.http.ChannelInfoBusinessManage;
import com.norvelor.live.http.impl.ChannelInfoBusinessManageImpl;
import com.norvelor.live.utils.DataUtils;
import com.zalsatec.ykds.sys.utils.Logger;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
@SuppressWarnings("unused")
public final class HomeGridFragment extends Fragment {
    /**
     * Each page adds at most one of these two actions to its filter, chosen in addTagAction from
     * its tag name.
     */
    public static final String UPDATE_LOVE_CHANNEL = "com.pelvilix.live.channel.update_love";
    public static final String UPDATE_RECENT_CHANNEL = "com.pelvilix.live.channel.update_recent";
	/**
	 * Same key string as HomeFragment's; onSaveInstanceState writes mInfo under it and onCreate
	 * reads it back.
	 */
	private static final String KEY_CONTENT = "HomeFragment:Content";
	/**
	 * The tag this page shows: its id picks the query and the hint, its name the tag action and
	 * the dialog kind.
	 */
	private TagInfo mInfo;
	private ChannelGridAdapter mChannelAdapter;
	private GridView mGridView;

	private ChannelInfoBusinessManage mChannelInfoBusinessManage;
	private HomeBroadcastReceiver mHomeBroadcastReceiver;
	private Activity mActivity;
	private LinearLayout imgDesc;
	private TextView ShowCtrNum;
	private ChannelUtils channelUtils;

	/**
	 * A null info leaves mInfo unset, so only saved state read in onCreate can supply it.
	 */
	public static HomeGridFragment newInstance(TagInfo info) {
		HomeGridFragment fragment;
		fragment = new HomeGridFragment();
		if (info != null) {
			fragment.mInfo = info;
		}
		return fragment;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mActivity = activity;
		mChannelInfoBusinessManage = new ChannelInfoBusinessManageImpl(activity); 
		// The ids and init actions are always registered; the tag action is added only if mInfo is
		// already known here.
		mHomeBroadcastReceiver = new HomeBroadcastReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.pelvilix.live.channel.ids");
		filter.addAction("com.pelvilix.live.channel.init");
		addTagAction(filter);
		mActivity.registerReceiver(mHomeBroadcastReceiver, filter);
	}

	/** Adds the love or recent action that this page's tag listens for, if it has one. */
	private void addTagAction(IntentFilter filter) {
		if (!Utility.isEmpty(mInfo)) {
			if (mActivity.getResources().getString(R.string.app_select)
					.equals(mInfo.getName())) {
				filter.addAction(UPDATE_LOVE_CHANNEL);
			}else if("最近".equals(mInfo.getName())){
				filter.addAction(UPDATE_RECENT_CHANNEL);
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		channelUtils = new ChannelUtils(getActivity());
		if (savedInstanceState != null
				&& savedInstanceState.containsKey(KEY_CONTENT)) {
			// Restored before the loader thread starts, because getChannelData dereferences mInfo.
			// A page the pager re-adds kept its mInfo, so onAttach registered its action already;
			// only a fragment the system recreated registers it here.
			boolean registered = !Utility.isEmpty(mInfo);
			mInfo = (TagInfo) savedInstanceState.getSerializable(KEY_CONTENT);
			if (!registered) {
				IntentFilter tagFilter = new IntentFilter();
				addTagAction(tagFilter);
				// Skips registering an empty filter when the restored tag has no love or recent
				// action.
				if (tagFilter.countActions() > 0) {
					mActivity.registerReceiver(mHomeBroadcastReceiver, tagFilter);
				}
			}
		}
		// A new loader thread starts on each call without stopping an earlier one; the last
		// message to arrive sets the adapter.
		mHandler.removeCallbacks(mRunnable);
		mRunnable = new ThreadData();
		mRunnable.start();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = null;
		view = inflater.inflate(R.layout.home_grid_fragment, null, true);
		mGridView = (GridView) view.findViewById(R.id.program_gridview);
		imgDesc = (LinearLayout) view.findViewById(R.id.show_lovedesc);
		// Found in the host activity's layout, not in this fragment's view, and handed to each new
		// adapter.
		ShowCtrNum = (TextView) mActivity.findViewById(R.id.show_ctr_num);
		// Reattaches the adapter from an earlier load when the view is rebuilt.
		if (null != mChannelAdapter) {
			mGridView.setAdapter(mChannelAdapter);
		}
		return view;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable(KEY_CONTENT, mInfo);
	}

	@Override
	public void onStart() {
		super.onStart();
		// Reload the channel list when the edit flag asks for it
		if (DataUtils.getEditToHome(mActivity) == Contants.EDIT_TO_HOME_RUN) {
			mHandler.removeCallbacks(mRunnable);
			mRunnable = new ThreadData();
			mRunnable.start();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Paired with the onEventEnd call in onPause.
		Utility.onEventBegin(mActivity, "live_listin");
	}

	@Override
	public void onPause() {
		super.onPause();
		 Utility.onEventEnd(mActivity, "live_listout");
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Make sure that we cleanup the handler
		mHandler.removeCallbacks(mRunnable);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onDetach() {
		super.onDetach();
		if (!Utility.isEmpty(mHomeBroadcastReceiver)) {
			mActivity.unregisterReceiver(mHomeBroadcastReceiver);
		}
		// Dropping the adapter keeps a later onCreateView from reattaching its old list.
		if (null != mChannelAdapter) {
			mChannelAdapter.clear();
			mChannelAdapter = null;
		}
		System.gc();
	}

	/**
	 * Lets a caller force a reload, and supply the GridView when this fragment's view has not been
	 * created yet.
	 */
	public void updateView(View view) {
		if (mGridView == null) {
			mGridView = (GridView) view.findViewById(R.id.program_gridview);
		}
		mHandler.removeCallbacks(mRunnable);
		mRunnable = new ThreadData();
		mRunnable.start();
	}

	 	public void addRecent(ChannelInfo channelEntity) {
			if (!Utility.isEmpty(channelEntity)) {
				mChannelInfoBusinessManage.changeRecent(channelEntity);
			}
		}
		
		/**
		 * The delete dialog is shown only on the page whose tag name equals the app_select string.
		 */
		public void openLiveDialog(ChannelInfo channelInfo){
			if (mActivity.getResources().getString(R.string.app_select)
					.equals(mInfo.getName())) {
				channelUtils.openDeleteLiveDialog(channelInfo);
			}else{
				channelUtils.openLiveDialog(channelInfo);
			}
		}

	/**
	 * The no-argument Handler binds to the Looper of the creating thread, so both message kinds
	 * run there and may update views.
	 */
	public Handler mHandler = new Handler() {

		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				List<ChannelInfo> list = (List<ChannelInfo>) msg.obj;
				int editToHome = DataUtils.getEditToHome(mActivity);
				if (editToHome == Contants.EDIT_TO_HOME_RUN && mChannelAdapter != null) {
					mChannelAdapter.clear();
					System.gc();
				}
				// A fresh adapter replaces the old one. The old one is cleared first only when the
				// edit flag equals EDIT_TO_HOME_RUN.
				mChannelAdapter = new ChannelGridAdapter(mActivity, list,HomeGridFragment.this);
				mChannelAdapter.setTextView(ShowCtrNum);
				if (mGridView != null) {
					mGridView.setAdapter(mChannelAdapter);
				}
				showLive(Utility.isEmpty(list));
				// Queued after setAdapter so the first cell may be laid out when message 2 runs;
				// otherwise getChildAt(0) is null and nothing is stored.
				mHandler.sendEmptyMessage(2);
				break;
			case 2:
				if(null != mGridView){
					View childAt = mGridView.getChildAt(0);
					if (childAt != null) {
						int measuredHeight = childAt.getMeasuredHeight();
						// The shared static height only grows: with 120 stored, 150 replaces it
						// and 100 does not.
						if(measuredHeight > Contants.itemHigt)
						{
							Contants.itemHigt = measuredHeight;
							DataUtils.setItemHeight(mActivity,measuredHeight);
						}
					}
				}
				break;
			}
		}
	};

	/**
	 * The most recently started loader thread.
	 */
	private ThreadData mRunnable;

	@SuppressLint("HandlerLeak")
	private class ThreadData extends Thread {
		@Override
		public void run() {
			// The message targets mHandler, so the result is handled on the handler's thread
			// rather than this one.
			Message msg = mHandler.obtainMessage();
			List<ChannelInfo> allChannels = null;
			allChannels = getChannelData();
			msg.obj = allChannels;
			msg.what = 1;
			mHandler.sendMessage(msg);
		}
	}

	public class HomeBroadcastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			List<ChannelInfo> newChannelInfos = new ArrayList<ChannelInfo>();
			String channelIds = intent.getStringExtra("ids");
			// Loaded on the broadcast's delivery thread for every action, before the action is
			// checked.
			List<ChannelInfo> channelInfos = getChannelData();
			String action = intent.getAction();
			if ("com.pelvilix.live.channel.ids".equals(action)) {
				if (!Utility.isEmpty(channelIds) && channelInfos != null) {
					// Keeps channels whose id equals any listed id, in list order, each once
					// because of the break.
					String[] split = channelIds.split(",");
					for (ChannelInfo info : channelInfos) {
						for (String id : split) {
							if (info.getId() == Utility.CInt(id, 0)) {
								newChannelInfos.add(info);
								break;
							}
						}
					}
				}
				// An empty or absent id list still calls updateView, with an empty list.
				if (null != mChannelAdapter) {
					mChannelAdapter.updateView(newChannelInfos);
				}
			} else if ("com.pelvilix.live.channel.init".equals(action)||UPDATE_LOVE_CHANNEL.equals(action)
					||UPDATE_RECENT_CHANNEL.equals(action)) {
				// Init, love and recent reuse the message 1 path with the list just loaded.
				Message msg = new Message();
				msg.what = 1;
				msg.obj = channelInfos;
				mHandler.sendMessage(msg);
			}
		}

	}

	/**
	 * Ids of zero or less use the two-argument query with 1, positive ids the three-argument one
	 * with 0 and 1; under APP_SZTV_VERSION with MENULIMIT not above zero, null replaces the tag
	 * id.
	 */
	private List<ChannelInfo> getChannelData() {
		List<ChannelInfo> channelInfos = null;
		if (Contants.APP_VERSION == Contants.APP_CALVIRIO_VERSION || Contants.APP_VERSION == Contants.APP_CTR_VERSION) {
			if (mInfo.getId() <= 0) {
				channelInfos = mChannelInfoBusinessManage.getChannelInfosByAreaIdAndCustomType(1, mInfo.getId());
			} else {
				channelInfos = mChannelInfoBusinessManage.getChannelInfosByAreaIdAndCustomType(
						0, 1, mInfo.getId());
			}
		} else if (Contants.APP_VERSION == Contants.APP_SZTV_VERSION) {
			if (Contants.MENULIMIT > 0) {
				if (mInfo.getId() <= 0) {
					channelInfos = mChannelInfoBusinessManage
							.getChannelInfosByAreaIdAndCustomType(1,
									mInfo.getId());
				} else {
					channelInfos = mChannelInfoBusinessManage
							.getChannelInfosByAreaIdAndCustomType(0, 1,
									mInfo.getId());
				}
			} else {
				channelInfos = mChannelInfoBusinessManage
						.getChannelInfosByAreaIdAndCustomType(0, 1,
								null);
			}
		} else {
			channelInfos = mChannelInfoBusinessManage
					.getChannelInfosByAreaIdAndCustomType(0, 1,
							mInfo.getId());
		}
		// Logs every returned channel; a null result skips the loop.
		if (channelInfos != null) {
			for (ChannelInfo info : channelInfos) {
				Logger.e("ChannelActivity", "listInfo:" + info.toString());
			}
		}
		return channelInfos;
	}

	protected void showLive(boolean isNull) {
		// Returns early before onCreateView has found the hint view.
		if (Utility.isEmpty(imgDesc)) {
			return;
		}

		// Visible only for tag id -1 with an empty list; otherwise hidden.
		if (mInfo.getId() == -1 && isNull) {
			// 爱心直播
			imgDesc.setVisibility(View.VISIBLE);
		} else {
			imgDesc.setVisibility(View.GONE);
		}
	}
}
