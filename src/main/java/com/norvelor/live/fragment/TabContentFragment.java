/*
 * Shows a paged tab strip whose tags are loaded on a background DataThread and, while resumed,
 * keeps sending area channel ids to ChannelPlayUpdateService. onActivityCreated starts DataThread,
 * which posts message 2014 with the tag list to mHandler, where the adapter is built and the saved
 * page restored. onResume binds the service and restarts a Timer that calls onServiceSenderIds,
 * and onDestroyView unbinds, saves the page and cancels that Timer. One receiver, registered in
 * onCreate and removed in onDestroy, handles tag, channel-data and pager broadcasts.
 */
package com.norvelor.live.fragment;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.common.Contants;
import com.common.Utility;
import com.norvelor.live.R;
import com.norvelor.live.adapter.TabFragmentStatePagerViewAdapter;
import com.norvelor.live.entities.ChannelInfo;
import com.norvelor.live.entities.TagInfo;
import com.norvelor.live.services.android.ChannelPlayUpdateService;
import com.norvelor.live.utils.DataUtils;
import com.zalsatec.ykds.sys.exception.YkanException;
import com.zalsatec.ykds.sys.utils.DateTools;
import com.zalsatec.ykds.sys.utils.Logger;
import com.zalsatec.ykds.sys.utils.UiUtility;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class TabContentFragment extends TabFragment {

	private static final String TAG = TabContentFragment.class.getSimpleName();
	//5.偏好设置
	private final String PREFERENCES_TAG = "content";

	private PlayFragmentBroadcastReceiver mPlayFragmentBroadcastReceiver;

	/**
	 * Message code that re-runs onServiceSenderIds, for the first send and for the delayed retry.
	 */
	private final int START_THREAD_SERVICE = 444;
	private Timer mTimer;
	/**
	 * Set true in onCreate, not per view, so a recreated view keeps the value left by earlier
	 * selections.
	 */
	private boolean isFirstEnter = true;
	int mPosition = 0;
	/**
	 * 广播发射的消息
	 */
	public static final String SEND_IDS = "com.pelvilix.live.channel.ids";
	private TabFragmentStatePagerViewAdapter mHomeFragmentPagerAdapter;
	/**
	 * Last DataThread started; replaced on each onActivityCreated.
	 */
	private DataThread mRunnable;
	public static final int PLAY_SWITCH = 2;
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 2014:
					// tag list loaded by DataThread
					List<TagInfo> tagsInfos = (List<TagInfo>) msg.obj;
					Logger.e("tagInfos", "" + tagsInfos);
					try {
						// If the constructor or setAdapter throws, the exception is swallowed and
						// the pager keeps whatever adapter it had.
						mHomeFragmentPagerAdapter = new TabFragmentStatePagerViewAdapter(mActivity, getChildFragmentManager(), PLAY_SWITCH, tagsInfos);
						setAdapter();
					} catch (Exception e) {
					}
					break;
				case START_THREAD_SERVICE:
					onServiceSenderIds();
					break;
				case ChannelPlayUpdateService.CHANNEL_PLAY_UPDATE_SERVICE:
					// forward the channel ids as a broadcast
					String ids = (String) msg.obj;
					Intent intent = new Intent(SEND_IDS);
					intent.putExtra("ids", ids);
					mActivity.sendBroadcast(intent);

					break;
			}
		}
	};
	private ServiceConnection mServiceConnection = new ServiceConnection() {

		@Override
		public void onServiceDisconnected(ComponentName name) {
			mChannelPlayUpdateService = null;
		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			// The connection arrives asynchronously, so onServiceSenderIds may run first and take
			// the retry path.
			mChannelPlayUpdateService = ((ChannelPlayUpdateService.PlayUpdateBinder) service).getService();
			Logger.e(TAG, "mChannelPlayUpdateService:" + mChannelPlayUpdateService);
		}

	};
	public ChannelPlayUpdateService mChannelPlayUpdateService;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Logger.i("dev", "TabContentFragment的onCreate方法执行了");
		isFirstEnter = true;
		mPlayFragmentBroadcastReceiver = new PlayFragmentBroadcastReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction(UPDATE_TABTAG);
		filter.addAction(UPDATE_CHANNEL_DATA);
		filter.addAction(UPDATE_CHANNEL_BY_PROVIDER);

		// Unregistered only in onDestroy, so it keeps receiving while the view is gone.
		mActivity.registerReceiver(mPlayFragmentBroadcastReceiver, filter);

	}

	@Override
	public void onDestroy() {
		if (!Utility.isEmpty(mPlayFragmentBroadcastReceiver)) {
			mActivity.unregisterReceiver(mPlayFragmentBroadcastReceiver);
		}
		super.onDestroy();

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();
		Logger.e(TAG, "onResume TabContentFragment ");
		updateView();

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		mViewPager.setOffscreenPageLimit(0);
		mTextViewNavigationCenter.setVisibility(View.VISIBLE);
		// removeCallbacks only removes a pending posting of that object as a Runnable; an already
		// started thread keeps running.
		mHandler.removeCallbacks(mRunnable);
		mRunnable = new DataThread();
			// Loads tags off the main thread; the pager stays empty until its 2014 message is
			// handled.
			mRunnable.start();
	}

	/**
	 * 更新界面
	 */
	private void updateView() {
		Intent service = new Intent(mActivity, ChannelPlayUpdateService.class);
		mActivity.bindService(service, mServiceConnection, Context.BIND_AUTO_CREATE);
		// Immediate send through the looper, in addition to the Timer runs below.
		mHandler.sendEmptyMessage(START_THREAD_SERVICE);
		// Cancelling any previous Timer keeps a single periodic schedule when onResume runs again
		// before onDestroyView.
		if (mTimer != null) {
			mTimer.cancel();
		}
		mTimer = new Timer();
		// First run after START_TIMER ms, then every END_TIMER ms, on the Timer's background
		// thread.
		mTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				synchronized (this) {
					onServiceSenderIds();
				}
			}
		}, START_TIMER, END_TIMER);

	}

	/**
	 * Same throttling and retry as the channel tab. If the channel query throws, the error is
	 * logged and the method continues with no ids, so it broadcasts an empty CHANNEL_PLAY_UPDATE_SERVICE and retries
	 * after END_TIMER.
	 */
	public void onServiceSenderIds() {
		if (!Utility.isFastDoubleClick(20000)) {
			String dateTime = DateTools.dateFormatNormal(DateTools.getFormatCurrentTimeToDate());
			StringBuffer ids = new StringBuffer();
			try {
				List<ChannelInfo> channelInfos = mChannelInfoBusinessManage.getAreaChannelDiffTime(dateTime);
				for (ChannelInfo channelInfo : channelInfos) {
					ids.append(channelInfo.getId() + ",");
				}
			} catch (Exception e) {
				Logger.e(TAG, "error:"+e.getMessage());
			}

			String id = UiUtility.subString(ids);
			if (mChannelPlayUpdateService == null || Utility.isEmpty(id)) {
				mHandler.sendEmptyMessage(ChannelPlayUpdateService.CHANNEL_PLAY_UPDATE_SERVICE);
				mHandler.sendEmptyMessageDelayed(START_THREAD_SERVICE, END_TIMER);

			} else {
				mChannelPlayUpdateService.execut(id, mHandler);
			}
		}
	}

	@Override
	public void onDestroyView() {
		// This class ties unbinding, saving the page and stopping the Timer to the view, not to
		// onPause, so the Timer keeps firing while the fragment is paused.
		mActivity.unbindService(mServiceConnection);
		int currentPosition = mViewPager.getCurrentItem();
		DataUtils.saveTag(mActivity, PREFERENCES_TAG, mPosition, currentPosition);
		mTimer.cancel();
		mTimer.purge();
		// A cancelled Timer cannot be rescheduled, so updateView creates a new one.
		mTimer = null;
		super.onDestroyView();
	}

	@Override
	protected void clickListener(View view) {
		super.clickListener(view);
		switch (view.getId()) {
			// After super.clickListener runs, a click on home_control stores the current page.
			case R.id.home_control:
				if (mViewPager != null) {
					DataUtils.saveTag(mActivity, PREFERENCES_TAG, mPosition, mViewPager.getCurrentItem());
				}
				break;
		}
	}


	@Override
	public void onPageSelected(int arg0) {

		super.onPageSelected(arg0);
		// Only page index 1 is refreshed on selection, whatever its tag.
		if (arg0 == 1) {
			updateFragment(arg0);
		}
		if (!isFirstEnter) {
			DataUtils.saveTag(mActivity, PREFERENCES_TAG, mPosition, arg0);
		}
		isFirstEnter = false;
		mViewPager.setCurrentItem(arg0);
		mTextViewNavigationCenter.setText(mHomeFragmentPagerAdapter.getPageTitle(arg0));

	}


	public void updateFragment(int tag) {
		// Looks the page up by the "android:switcher:<pager id>:<position>" tag that
		// FragmentPagerAdapter gives its pages; a null or non-HomeFragment result leaves
		// everything unchanged.
		Fragment fragment = getFragmentManager().findFragmentByTag("android:switcher:" + R.id.home_viewPager + ":" + tag);
		if (fragment instanceof HomeFragment) {
			HomeFragment homeFragment = (HomeFragment) fragment;
			if (homeFragment != null) {
				if (homeFragment.getView() != null) {
					homeFragment.updateView(homeFragment.getView());
				}
			}
		}
	}

	private void setAdapter() {
		try {
			mViewPager.setAdapter(mHomeFragmentPagerAdapter);
			mTabPageIndicator.setViewPager(mViewPager);
			// For APP_SZTV_VERSION the tab strip container is hidden here.
			if (Contants.APP_VERSION == Contants.APP_SZTV_VERSION) {
				mViewpage_linear.setVisibility(View.GONE);
			}
			int menuTag = DataUtils.getTag(mActivity, PREFERENCES_TAG, mPosition);
			Logger.i(TAG, "menuTag" + menuTag);
			mViewPager.setCurrentItem(menuTag);
			mTextViewNavigationCenter.setText(mHomeFragmentPagerAdapter.getPageTitle(menuTag));
		} catch (Exception e) {
		}
	}

	@Override
	protected void clickListener(View rightBg, boolean isCilck) {

	}


	private class PlayFragmentBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (UPDATE_TABTAG.equals(action)) {//标签的更新
				updateTagName(context, mHomeFragmentPagerAdapter);
			} else if (UPDATE_CHANNEL_DATA.equals(action)) {//频道信息的更新
				int channelInfoTag = intent.getIntExtra("showProgress", 0);
				if (channelInfoTag > 0) {
					dialogView.setVisibility(View.VISIBLE);
				} else {
					dialogView.setVisibility(View.GONE);
				}
			} else {
				if (mViewPager != null) {
					// Other actions move to the "tag" extra, 1 when absent here, and store the
					// page actually shown.
					int menuTag = intent.getIntExtra("tag", 1);
					mViewPager.setCurrentItem(menuTag);
					DataUtils.saveTag(mActivity, PREFERENCES_TAG, mPosition, mViewPager.getCurrentItem());
				}
			}
		}
	}

	private class DataThread extends Thread {

		@Override
		public void run() {
			List<TagInfo> tagInfos = new ArrayList<>();
			// Versions other than APP_CALVIRIO_VERSION and APP_CTR_VERSION use the adapter's empty
			// tag list and skip both the cache and the request.
			if (Contants.APP_VERSION != Contants.APP_CALVIRIO_VERSION && Contants.APP_VERSION != Contants.APP_CTR_VERSION) {
				tagInfos = TabFragmentStatePagerViewAdapter.getEmptyTagInfo();
			} else {
				// Cached tags under "TAGINFO" are used first; the request below runs only when
				// that cache is empty.
				tagInfos = DataUtils.getMeun(mActivity, "TAGINFO");
				if (Utility.isEmpty(tagInfos)) {
					try {
						Intent service = new Intent(mActivity, ChannelPlayUpdateService.class);
						// The service is started before the request; a YkanException from the
						// request leaves tagInfos as read from the cache.
						mActivity.startService(service);
						List<TagInfo> requested = mChannelInfoBusinessManage.requestNowPlayClass();

						// keep the cached result unless the request returned tags
						if (!Utility.isEmpty(requested)) {
							try {
								// A failure to cache is ignored, and the requested tags are still
								// used.
								DataUtils.setMeun(mActivity, requested, "TAGINFO");
							} catch (YkanException e) {
							}
							tagInfos = requested;
						}
					} catch (YkanException e1) {
					}
				}
				if (!Utility.isEmpty(tagInfos)) {
					// TagInfo(3, local area name) goes first, so page 0 is the area page whenever
					// the list has tags; an empty list gets no area tag.
					tagInfos.add(0, new TagInfo(3, Utility.getLocalAreaName(mActivity)));
				}
			}
			if (Utility.isEmpty(mHandler)) {
				return;
			}
			// Posting through mHandler moves adapter creation back to the handler's thread;
			// obtainMessage(2014, tagInfos) puts the list in obj for the 2014 case.
			mHandler.sendMessage(mHandler.obtainMessage(2014, tagInfos));
		}

	}

}
