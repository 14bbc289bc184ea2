/*
 * Shows one tag's channels in a ListView page. A ThreadData thread calls getChannelData off the
 * main thread and posts the list to mHandler as message 1, which builds a new ChannelAdapter,
 * attaches it, toggles the empty-page hint through showLive, then sends message 2 to record the
 * first row's height. A HomeBroadcastReceiver, registered in onAttach and unregistered in
 * onDetach, reloads on the init, love and recent actions and narrows the list by id on the ids
 * action. mInfo must be set through newInstance or restored state before onCreate starts the
 * loader, because getChannelData reads it.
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.common.Contants;
import com.common.Utility;
import com.norvelor.live.R;
import com.norvelor.live.adapter.ChannelAdapter;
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
public final class HomeFragment extends Fragment {
    /**
     * Each page adds at most one of these two actions to its filter, chosen in addTagAction from
     * its tag name.
     */
    public static final String UPDATE_RECENT_CHANNEL = "com.pelvilix.live.channel.update_recent";
    public static final String UPDATE_LOVE_CHANNEL = "com.pelvilix.live.channel.update_love";
	/**
	 * Bundle key under which onSaveInstanceState stores mInfo and onCreate reads it back.
	 */
	private static final String KEY_CONTENT = "HomeFragment:Content";
	private static final String TAG = "HomeFragment";
	/**
	 * The tag this page shows: its id picks the query in getChannelData and the hint in showLive,
	 * and its name picks the tag action and the dialog kind.
	 */
	private TagInfo mInfo;
	@SuppressWarnings("rawtypes")
	private ChannelAdapter mChannelAdapter;
	/**
	 * Stays true once the footer is added, so later loads never add a second footer.
	 */
	private boolean addFooterView = false;
	private ListView mGridView;

	private ChannelInfoBusinessManage mChannelInfoBusinessManage;
	private HomeBroadcastReceiver mHomeBroadcastReceiver;
	private Activity mActivity;
	private View footerview;
	private LinearLayout imgDesc;
	private TextView ShowCtrNum;
	private ChannelUtils channelUtils;

	/**
	 * A null info leaves mInfo unset, so only saved state read in onCreate can supply it.
	 */
	public static HomeFragment newInstance(TagInfo info) {
		HomeFragment fragment;
		fragment = new HomeFragment();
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
		if (null != mInfo) {
			Logger.e(TAG,
					"HomeFragmenthomeFragment is onAttach" + mInfo.getName());
		}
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
		if (null != mInfo) {
			Logger.e(TAG,
					"HomeFragmenthomeFragment is onCreate" + mInfo.getName());
		}
		channelUtils = new ChannelUtils(getActivity());
		if (savedInstanceState != null
				&& savedInstanceState.containsKey(KEY_CONTENT)) {
			// mInfo is restored before the loader starts, because getChannelData reads
			// mInfo.getId(). A page the pager re-adds kept its mInfo, so onAttach registered its
			// action already; only a fragment the system recreated registers it here.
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
		// Each load starts a new thread without stopping an earlier one; the handler applies
		// results in arrival order, so the last message to arrive sets the adapter.
		mHandler.removeCallbacks(mRunnable);
		mRunnable = new ThreadData();
		mRunnable.start();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = null;
		view = inflater.inflate(R.layout.home_fragment, null, true);
		mGridView = (ListView) view.findViewById(R.id.program_gridview);
		footerview = android.view.View.inflate(mActivity,
				R.layout.gridview_footview, null);
		imgDesc = (LinearLayout) view.findViewById(R.id.show_lovedesc);
		// Looked up in the host activity's layout, not in this fragment's view, and passed to
		// every new adapter; findViewById returns null if the activity has no such view.
		ShowCtrNum = (TextView) mActivity.findViewById(R.id.show_ctr_num);
		// Reuses the adapter from an earlier load when the view is rebuilt, so the list shows
		// before the loader reports back.
		if (null != mChannelAdapter) {
			Logger.d(TAG, "onCreateView is mChannelAdapter!=null");
			mGridView.setAdapter(mChannelAdapter);
		}
		Logger.i("xyl", "homeFragment的onCreateView方法执行完毕了");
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
		Logger.e(TAG, "onStart");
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
		// Paired with the onEventEnd call in onPause under a matching event name.
		Utility.onEventBegin(mActivity, "live_listin");
        Logger.e("HomeFragment:onResume", "HomeFragment:onResume");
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
			// Dropping the adapter keeps a later onCreateView from reattaching its stale list.
			if (null != mChannelAdapter) {
				mChannelAdapter.clear();
				mChannelAdapter = null;
			}
			System.gc();
	}

	/**
	 * Lets a caller force a reload, and supply the ListView when this fragment's own view has not
	 * been created yet.
	 */
	public void updateView(View view) {
		if (mGridView == null) {
			mGridView = (ListView) view.findViewById(R.id.program_gridview);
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
		 * Pages whose tag name equals the app_select string get the delete dialog; every other
		 * page gets the plain one.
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
	 * The no-argument Handler binds to the Looper of the thread that creates the fragment, so both
	 * message kinds run there and may touch views.
	 */
	public Handler mHandler = new Handler() {

		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				long start = System.currentTimeMillis();
				List<ChannelInfo> list = (List<ChannelInfo>) msg.obj;
				int editToHome = DataUtils.getEditToHome(mActivity);
				Logger.i(TAG, "wave edit:" + editToHome + " channelSize:" + list.size());
				if (editToHome == Contants.EDIT_TO_HOME_RUN && mChannelAdapter != null) {
					mChannelAdapter.clear();
					System.gc();
				}
				// The footer is added with the first non-empty result only.
				if (!Utility.isEmpty(list) && !addFooterView) {
					mGridView.addFooterView(footerview);
					addFooterView = true;
				}
				// A new adapter is built on every load. The old one is cleared first only when the
				// edit flag is EDIT_TO_HOME_RUN.
				mChannelAdapter = new ChannelAdapter(mActivity, list,HomeFragment.this);
				mChannelAdapter.setTextView(ShowCtrNum);
				
				if (mGridView != null) {
					mGridView.setAdapter(mChannelAdapter);
				}
				showLive(Utility.isEmpty(list));
				long end = System.currentTimeMillis();
				Logger.e(TAG, "-->end-start:" + (end - start));
				// Queued after setAdapter so the first row may be laid out by the time message 2
				// runs; if not, getChildAt(0) returns null and nothing is stored.
				mHandler.sendEmptyMessage(2);
				break;
			case 2:
				if(null != mGridView){
					View childAt = mGridView.getChildAt(0);
					if (childAt != null) {
						int measuredHeight = childAt.getMeasuredHeight();
						// The stored height only grows: with 120 stored, a measured 150 stores 150
						// while a measured 100 leaves 120. Contants.itemHigt is static, shared
						// with HomeGridFragment.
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
			// obtainMessage sets mHandler as the target; sending from this background thread
			// delivers to the handler's thread.
			Message msg = mHandler.obtainMessage();
			List<ChannelInfo> allChannels = null;
			long start = System.currentTimeMillis();
			allChannels = getChannelData();
			long end = System.currentTimeMillis();
			Logger.d(TAG, "-->end-start:" + (end - start));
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
			// Loaded on the thread that delivers the broadcast, for every action, before the
			// action is checked.
			List<ChannelInfo> channelInfos = getChannelData();
			String action = intent.getAction();
			Logger.d(TAG, "onReceive-->向服务器端更新的频道id集：" + channelIds + "action:"
					+ action);
			if ("com.pelvilix.live.channel.ids".equals(action)) {
				if (!Utility.isEmpty(channelIds) && channelInfos != null) {
					// Keeps the channels whose id matches any entry of the comma-separated list,
					// in the channel list's order, each at most once because of the break.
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
				// Init, love and recent reuse the loader's message 1 path with the list loaded
				// just above.
				Message msg = new Message();
				msg.what = 1;
				msg.obj = channelInfos;
				mHandler.sendMessage(msg);
			}
		}

	}

	/**
	 * Picks the query from the build constant and the tag id: ids of zero or less use the
	 * two-argument call with 1, positive ids the three-argument call with 0 and 1. Under
	 * APP_SZTV_VERSION with MENULIMIT not above zero, the tag is ignored and null is passed.
	 */
	private List<ChannelInfo> getChannelData() {
		List<ChannelInfo> channelInfos = null;
		Logger.i("wave","getChannelData start");
		channelInfos = new ArrayList<ChannelInfo>();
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
		Logger.i("wave","getChannelData end");
		return channelInfos;
	}

	protected void showLive(boolean isNull) {
		// Returns early before onCreateView has found the hint view.
		if (Utility.isEmpty(imgDesc)) {
			return;
		}

		// The hint shows only for the tag with id -1 when its list is empty; any other case hides
		// it.
		if (mInfo.getId() == -1  && isNull) {
			// 爱心直播
			imgDesc.setVisibility(View.VISIBLE);
		} else {
			imgDesc.setVisibility(View.GONE);
		}
	}
}
