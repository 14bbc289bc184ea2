/*
 * Shows a paged tab strip of channel pages and, while resumed, keeps sending the ids of channels
 * in the area to ChannelPlayUpdateService. onActivityCreated queues message 2014, so the pager
 * adapter is built and the saved page restored later on the looper thread. onResume binds the
 * service and starts a Timer, and onPause saves the page, unbinds and cancels that Timer, so the
 * two must stay paired. onServiceSenderIds is reached from mHandler, the Timer thread and a
 * receiver, and only mServiceConnection sets or clears the service reference it reads. Two
 * receivers are registered in onCreate and removed in onDestroy.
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

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.common.Contants;
import com.common.Utility;
import com.norvelor.live.R;
import com.norvelor.live.adapter.TabFragmentStatePagerViewAdapter;
import com.norvelor.live.entities.ChannelInfo;
import com.norvelor.live.entities.TagInfo;
import com.norvelor.live.services.android.ChannelPlayUpdateService;
import com.norvelor.live.utils.DataUtils;
import com.zalsatec.ykds.sys.utils.DateTools;
import com.zalsatec.ykds.sys.utils.Logger;
import com.zalsatec.ykds.sys.utils.UiUtility;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class TabChannelFragment extends TabFragment {

	private static final String TAG = TabChannelFragment.class.getSimpleName();
	/**
	 * Preferences key under which the selected page is stored and restored, together with the slot
	 * mPosition.
	 */
	private final String PREFERENCES_TAG = "channel";
	private TabFragmentStatePagerViewAdapter mHomeFragmentPagerAdapter;
	private ProviderBroadcastReceiver mProviderBroadcastReceiver;
	private PlayFragmentBroadcastReceiver mPlayFragmentBroadcastReceiver;

	/**
	 * Message code that re-runs onServiceSenderIds; used both for the first send in updateView and
	 * for the delayed retry.
	 */
	private final int START_THREAD_SERVICE = 444;
	private Timer mTimer;
	/**
	 * True until the first onPageSelected after a view is created, so that first selection does
	 * not overwrite the stored page; onCreateView sets it back to true.
	 */
	private boolean isFirstEnter = true;
	/**
	 * Slot passed with PREFERENCES_TAG to DataUtils.getTag and saveTag; nothing in this class
	 * changes it from 0.
	 */
	int mPosition = 0;
	/**
	 * Broadcast action under which ids handled by mHandler are forwarded, in the "ids" extra.
	 */
	public static final String SEND_IDS = "com.pelvilix.live.channel.ids";
	/**
	 * Mode passed to TabFragmentStatePagerViewAdapter when the pager is built.
	 */
	public static final int PLAY_SWITCH = 2;
	/**
	 * Runs on the thread that created the fragment. 2014 builds the pager, START_THREAD_SERVICE
	 * sends the ids again, and CHANNEL_PLAY_UPDATE_SERVICE rebroadcasts msg.obj under SEND_IDS.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 2014:
					// build the pager adapter once the fragment is attached
					if (isAdded()) {
						// getChildFragmentManager throws when the fragment is not attached, which
						// is why isAdded guards this; if the check fails the adapter stays unset,
						// since 2014 is sent only from onActivityCreated.
						mHomeFragmentPagerAdapter = new TabFragmentStatePagerViewAdapter(mActivity, getChildFragmentManager(), PLAY_SWITCH);
						setAdapter();
					}
					break;
				case START_THREAD_SERVICE:
					Logger.e(TAG, "     === From handleMessage ");
					onServiceSenderIds();
					break;
				// A message sent with sendEmptyMessage(CHANNEL_PLAY_UPDATE_SERVICE) has no obj, so the "ids" extra is
				// then null.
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
			// Cleared when the connection is lost, so onServiceSenderIds takes its retry path
			// until a new connection arrives.
			mChannelPlayUpdateService = null;
		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			Logger.e(TAG, "onServiceConnected");
			// Set asynchronously after bindService returns, so the first onServiceSenderIds queued
			// in updateView can still see null and take the retry path.
			mChannelPlayUpdateService = ((ChannelPlayUpdateService.PlayUpdateBinder) service).getService();
		}

	};
	/**
	 * Bound service instance; null before the first connection and after a disconnect.
	 */
	public ChannelPlayUpdateService mChannelPlayUpdateService;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mPlayFragmentBroadcastReceiver = new PlayFragmentBroadcastReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction(UPDATE_TABTAG);
		filter.addAction(UPDATE_CHANNEL_DATA);
		filter.addAction(UPDATE_CHANNEL_BY_PROVIDER);

		// Registered on the activity rather than the view, so it keeps receiving while the view is
		// destroyed, until onDestroy unregisters it.
		mActivity.registerReceiver(mPlayFragmentBroadcastReceiver, filter);
		//4.定位城市变了
		mProviderBroadcastReceiver = new ProviderBroadcastReceiver();
		IntentFilter providerFilter = new IntentFilter();
		providerFilter.addAction("com.zalsatec.ykds.ctrl.ui.act.provider");
		mActivity.registerReceiver(mProviderBroadcastReceiver, providerFilter);

	}

	@Override
	public void onDestroy() {
		if (!Utility.isEmpty(mPlayFragmentBroadcastReceiver)) {
			mActivity.unregisterReceiver(mPlayFragmentBroadcastReceiver);
		}
		if (!Utility.isEmpty(mProviderBroadcastReceiver)) {
			mActivity.unregisterReceiver(mProviderBroadcastReceiver);
		}
		super.onDestroy();

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		isFirstEnter = true;
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Logger.e(TAG, "onActivityCreated");
		mViewPager.setOffscreenPageLimit(0);
		mTextViewNavigationCenter.setVisibility(View.VISIBLE);
		// The adapter is built from mHandler after onActivityCreated has returned, not inside this
		// call.
		mHandler.sendEmptyMessage(2014);
	}

	@Override
	public void onResume() {
		super.onResume();
		Logger.d("wave", "onResume TabChannelFragment ");
		// Runs on every resume: binds the service, sends the ids once and starts a new periodic
		// Timer; onPause undoes each step.
		updateView();

	}

	@Override
	public void onPause() {
		// Saved here so the next setAdapter call restores this page.
		int currentPosition = mViewPager.getCurrentItem();
		DataUtils.saveTag(mActivity, PREFERENCES_TAG, mPosition, currentPosition);
		mActivity.unbindService(mServiceConnection);
		// Stops further runs of the task scheduled in updateView; purge then drops the cancelled
		// task from the Timer's queue.
		mTimer.cancel();
		mTimer.purge();
		// A cancelled Timer cannot schedule again, so the field is dropped and updateView creates
		// a new one on the next resume.
		mTimer = null;
		super.onPause();
	}


	/**
	 * 更新界面
	 */
	private void updateView() {
		Intent service = new Intent(mActivity, ChannelPlayUpdateService.class);
		// Binding is asynchronous; mServiceConnection fills mChannelPlayUpdateService later.
		mActivity.bindService(service, mServiceConnection, Context.BIND_AUTO_CREATE);
		// Immediate send through the looper, in addition to the Timer runs below.
		mHandler.sendEmptyMessage(START_THREAD_SERVICE);
		mTimer = new Timer();
		Logger.e(TAG, " TabplayFragments beforeTimer");
		// Timer.schedule(task, delay, period): first run after START_TIMER ms, then every
		// END_TIMER ms, on the Timer's own background thread rather than the main thread.
		mTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				// The lock is the TimerTask instance itself; calls from mHandler and the receivers
				// do not take it.
				synchronized (this) {
					Logger.e(TAG, "     === From mTimer.schedule");
					onServiceSenderIds();
				}
			}
		}, START_TIMER, END_TIMER);

	}

	/**
	 * Throttled by Utility.isFastDoubleClick(20000); calls it rejects do nothing. Ids are joined
	 * with trailing commas, so ids 5 and 9 give "5,9," before UiUtility.subString. Without a bound
	 * service or with no ids, it broadcasts an empty CHANNEL_PLAY_UPDATE_SERVICE and retries after END_TIMER. Otherwise
	 * the service gets the ids and mHandler.
	 */
	public void onServiceSenderIds() {
		Logger.i(TAG, "onServiceSenderIds");
		if (!Utility.isFastDoubleClick(20000)) {
			String dateTime = DateTools.dateFormatNormal(DateTools.getFormatCurrentTimeToDate());
			Logger.i(TAG, " onServiceSenderIds dateTime:" + dateTime);
			List<ChannelInfo> channelInfos = mChannelInfoBusinessManage.getAreaChannelDiffTime(dateTime);
			StringBuffer ids = new StringBuffer();
			for (ChannelInfo channelInfo : channelInfos) {
				ids.append(channelInfo.getId() + ",");
			}
			String id = UiUtility.subString(ids);
			Logger.i(TAG, " ids:" + id);
			if (mChannelPlayUpdateService == null || Utility.isEmpty(id)) {
				// A retry that isFastDoubleClick rejects does nothing and queues no further retry,
				// leaving the Timer to try again on its next period.
				mHandler.sendEmptyMessage(ChannelPlayUpdateService.CHANNEL_PLAY_UPDATE_SERVICE);
				mHandler.sendEmptyMessageDelayed(START_THREAD_SERVICE, END_TIMER);

			} else {
				Logger.e(TAG, " mChannelPlayUpdateService is not null & ids is not null");
				// The service receives mHandler, so a reply it posts there with
				// CHANNEL_PLAY_UPDATE_SERVICE and a String obj is rebroadcast under SEND_IDS.
				mChannelPlayUpdateService.execut(id, mHandler);
			}
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();

	}


	@Override
	public void onPageSelected(int arg0) {

		super.onPageSelected(arg0);
		// Index arg0 is used for both the adapter's tag list and its fragment list, so the two
		// must stay in the same order.
		List<TagInfo> tagInfos = mHomeFragmentPagerAdapter.getTagInfo();
		TagInfo tagInfo = tagInfos.get(arg0);
		// Only the page whose tag name equals "最近" is refreshed when selected.
		if (tagInfo.getName().equals("最近")) {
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
		// A HomeFragment page is refreshed only once its view exists; getView() is null before
		// onCreateView and after onDestroyView.
		Fragment fragment = mHomeFragmentPagerAdapter.getFragments().get(tag);
		if (fragment instanceof HomeFragment) {
			HomeFragment homeFragment = (HomeFragment) fragment;
			if (homeFragment != null) {
				if (homeFragment.getView() != null) {
					homeFragment.updateView(homeFragment.getView());
				}
			}
		} else {
			TagInfo tagInfo = new TagInfo();
			tagInfo.setId(0);
			tagInfo.setName(getString(R.string.lately));
		}

	}

	/**
	 * Attaches the adapter, links the tab indicator and restores the page stored under
	 * PREFERENCES_TAG and mPosition. Any exception is caught and ignored, so the steps before the
	 * failing one stay applied.
	 */
	private void setAdapter() {

		try {
			mViewPager.setAdapter(mHomeFragmentPagerAdapter);
			mTabPageIndicator.setViewPager(mViewPager);
			// For APP_SZTV_VERSION the strip container is shown only when MENULIMIT is positive;
			// other versions leave it unchanged.
			if (Contants.APP_VERSION == Contants.APP_SZTV_VERSION) {
				if (Contants.MENULIMIT > 0) {
					mViewpage_linear.setVisibility(View.VISIBLE);
				}else {
					mViewpage_linear.setVisibility(View.GONE);
				}
			}
			int menuTag = DataUtils.getTag(mActivity, PREFERENCES_TAG, mPosition);
			mViewPager.setCurrentItem(menuTag);
			mTextViewNavigationCenter.setText(mHomeFragmentPagerAdapter.getPageTitle(menuTag));
		} catch (Exception e) {
		}
	}


	protected class ProviderBroadcastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// When Utility.GPSIsOpen returns false, both location permissions are requested on the
			// activity, whose permission callback receives request code Utility.GPSCode.
			if (!Utility.GPSIsOpen(mActivity)) {
				//开启权限
				ActivityCompat.requestPermissions(mActivity,new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION,android.Manifest.permission.ACCESS_COARSE_LOCATION}, Utility.GPSCode);

			}

		}
	}

	/**
	 * 播放页面的广播
	 */
	private class PlayFragmentBroadcastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (UPDATE_TABTAG.equals(action)) {//标签的更新
				updateTagName(context, mHomeFragmentPagerAdapter);
			} else if (UPDATE_CHANNEL_DATA.equals(action)) {//频道信息的更新
				// A positive "showProgress" extra shows dialogView; 0 or a missing extra hides it.
				int channelInfoTag = intent.getIntExtra("showProgress", 0);
				if (channelInfoTag > 0) {
					dialogView.setVisibility(View.VISIBLE);
				} else {
					dialogView.setVisibility(View.GONE);
				}
			} else if (UPDATE_CHANNEL_BY_PROVIDER.equals(action)) {
				// Only acts while the service is bound.
				if (mChannelPlayUpdateService != null) {
					dialogView.setVisibility(View.VISIBLE);
					// The progress view is shown before the reload; in this class only an
					// UPDATE_CHANNEL_DATA broadcast hides it again.
					mChannelPlayUpdateService.loadingChannelInfos();
				}
			} else if ("com.zalsatec.ykds.ctrl.ui.act.loading_epg".equals(action)) {
				onServiceSenderIds();
			} else {
				if (mViewPager != null) {
					// Other actions move to the "tag" extra (2 when absent) and store
					// getCurrentItem() rather than menuTag, so the stored value is the page
					// actually shown.
					int menuTag = intent.getIntExtra("tag", 2);
					mViewPager.setCurrentItem(menuTag);
					DataUtils.saveTag(mActivity, PREFERENCES_TAG, mPosition, mViewPager.getCurrentItem());
				}
			}
		}
	}

	@Override
	protected void clickListener(View rightBg, boolean isCilck) {

	}

}
