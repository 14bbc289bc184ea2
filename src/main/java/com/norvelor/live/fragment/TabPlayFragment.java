/*
 * Hosts the live-channel tab: it picks a pager adapter for the current home-page mode, remembers
 * the selected page for each mode, and periodically sends the ids of channels returned for the
 * current time to a bound ChannelPlayUpdateService. Tab data is loaded on a DataThread and handed
 * to mHandler as message 2014, which builds the adapter and calls setAdapter on the main thread.
 * updateView, run from onCreateView, binds the service and starts a Timer; onDestroyView unbinds
 * the service and cancels the Timer. The broadcast receiver registered in onCreate is unregistered
 * in onDestroy.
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

import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 直播(频道切换)
 */
public class TabPlayFragment extends TabFragment {

    private static final String TAG = "TabPlayFragment";
    /**
     * Key under which DataUtils.saveTag and getTag keep the selected pager page for each mode
     * index.
     */
    private final String PREFERENCES_TAG = "channel";
    /**
     * Mode passed to every adapter built here, and the page the receiver selects when a broadcast
     * carries no "tag" extra.
     */
    public static final int PLAY_SWITCH = 2; // 直播
    public static final String UPDATE_CHANNEL = "com.pelvilix.live.channel.init";
    private TabFragmentStatePagerViewAdapter mHomeFragmentPagerAdapter;
    private PlayFragmentBroadcastReceiver mPlayFragmentBroadcastReceiver;
    /**
     * Action the PlayFragmentBroadcastReceiver reacts to; its int extra "tag" is the pager page to
     * show.
     */
    public static final String PLAY_BROADCAST_SEND = "com.pelvilix.live.fragment.TabPlay";

    private Timer mTimer;
    /**
     * Set in onServiceConnected and cleared in onServiceDisconnected; onServiceSenderIds checks it
     * for null before handing ids over.
     */
    public ChannelPlayUpdateService mChannelPlayUpdateService;

    /**
     * Makes mHandler run onServiceSenderIds on the main thread; it is posted once from updateView
     * and again after END_TIMER whenever the service was not ready or no ids were found.
     */
    private final int START_THREAD_SERVICE = 444;
    private final int CONNECT_STATUS_CHANGE = 555;
    /**
     * Broadcast action that carries the id string under the "ids" extra.
     */
    public static final String SEND_IDS = "com.pelvilix.live.channel.ids";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.i("trace", "TabPlayFragment的onCreate方法执行了...");
        // Registered here and unregistered in onDestroy, so these two calls must stay in matching
        // lifecycle methods.
        mPlayFragmentBroadcastReceiver = new PlayFragmentBroadcastReceiver();
        IntentFilter mIntentFilter = new IntentFilter();
        mIntentFilter.addAction(PLAY_BROADCAST_SEND);
        mActivity.registerReceiver(mPlayFragmentBroadcastReceiver, mIntentFilter);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger.i("trace", "TabPlayFragment的onCreateView方法执行了...");
        View parent = super.onCreateView(inflater, container, savedInstanceState);
        // Each new view binds the service and starts a new Timer; onDestroyView releases both, so
        // a recreated view does not leave a second binding or Timer behind.
        updateView();
        return parent;
    }

    @Override
    public void onStart() {
        Logger.e(TAG, "onStart");
        super.onStart();

    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onStop() {
        Logger.e(TAG, "onStop");
        super.onStop();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Logger.i("trace", "TabPlayFragment的onActivityCreated方法执行了...");
        // The adapter field outlives the view, so a recreated view reuses it through message 2013
        // instead of loading tags again.
        if (mHomeFragmentPagerAdapter != null) {
            mHandler.sendEmptyMessage(2013);
            Logger.e(TAG, "on:" + DataUtils.getHomePage(mActivity));
        } else {
            Logger.e(TAG, "off:" + DataUtils.getHomePage(mActivity));
            // mPosition is set to the same stored value the thread gets as its id, so handler case
            // 2014 picks the adapter that matches the loaded data.
            mPosition = DataUtils.getHomePage(mActivity);
            mHandler.removeCallbacks(mRunnable);
            mRunnable = new DataThread(DataUtils.getHomePage(mActivity));
            mRunnable.start();
        }
    }

    private DataThread mRunnable;
    /**
     * Mode index: 1 builds the adapter from a tag list, 0 builds the default adapter; it is also
     * the key for the saved page.
     */
    int mPosition = 0;

    private class DataThread extends Thread {

        int id;

        public DataThread(int id) {
            this.id = id;
        }

        @Override
        public void run() {
            super.run();
            Logger.i(TAG, "id:" + id);
            // Mode 0 needs no tag list, so the message carries no object.
            if (id == 0) {
                mHandler.sendEmptyMessage(2014);
            } else {
                // 部分版本使用服务端菜单(本地缓存优先)
                if (Contants.APP_VERSION == Contants.APP_CALVIRIO_VERSION || Contants.APP_VERSION == Contants.APP_CTR_VERSION) {
                    List<TagInfo> list = DataUtils.getMeun(mActivity,
                            "TAGINFO");
                    // The server is asked only when the cache is empty; on YkanException the list
                    // is left as it was and is still sent, so the adapter receives that empty
                    // result.
                    if (Utility.isEmpty(list)) {
                        try {
                            list = mChannelInfoBusinessManage
                                    .requestNowPlayClass();
                            DataUtils.setMeun(mActivity, list,
                                    "TAGINFO");
                        } catch (YkanException e) {
                        }
                    }
                    Message msg = mHandler.obtainMessage(2014, list);
                    mHandler.sendMessage(msg);
                } else {
                    List<TagInfo> list = TabFragmentStatePagerViewAdapter
                            .getEmptyTagInfo();
                    Message msg = mHandler.obtainMessage(2014, list);
                    mHandler.sendMessage(msg);
                }
            }
        }

    }

    Handler mHandler = new Handler() {
        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            // A result that arrives after the fragment has left its activity is dropped.
            if (!isAdded()) return;
            switch (msg.what) {
                case START_THREAD_SERVICE:
                    Logger.e(TAG, "     === From handleMessage ");
                    onServiceSenderIds();
                    break;
                case 2013:
                    setAdapter();
                    // Reattaches the adapter kept from an earlier view and refreshes its pages.
                    mHomeFragmentPagerAdapter.notifyDataSetChanged();
                    break;
                case 2014:
                    // For example, after clickListener(v, true) mPosition is 1, so the list from
                    // DataThread is used; with 0 the list in msg.obj is ignored.
                    if (mPosition == 1) {
                        List<TagInfo> list = (List<TagInfo>) msg.obj;
                        mHomeFragmentPagerAdapter = new TabFragmentStatePagerViewAdapter(
                                mActivity, getChildFragmentManager(),
                                PLAY_SWITCH, list);
                    } else {
                        mHomeFragmentPagerAdapter = new TabFragmentStatePagerViewAdapter(
                                mActivity, getChildFragmentManager(),
                                PLAY_SWITCH);
                    }
                    setAdapter();

                    break;

                case ChannelPlayUpdateService.CHANNEL_PLAY_UPDATE_SERVICE:
                    // Holds the string the service returns, or null when onServiceSenderIds sent
                    // this message empty; either way it is broadcast as "ids".
                    String movieText = (String) msg.obj;

                    Intent intent = new Intent(SEND_IDS);
                    intent.putExtra("ids", movieText);
                    mActivity.sendBroadcast(intent);

                default:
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
            // The binder is cast to ChannelPlayUpdateService.PlayUpdateBinder to reach the service
            // instance.
            mChannelPlayUpdateService = ((ChannelPlayUpdateService.PlayUpdateBinder) service).getService();
            Logger.e(TAG, "mChannelPlayUpdateService:" + mChannelPlayUpdateService);

        }
    };

    @Override
    protected void clickListener(View v, boolean flag) {
        // A true flag gives mPosition 1 and saves the page under index 0; a false flag gives
        // mPosition 0 and saves it under index 1.
        mPosition = flag ? 1 : 0;
        int position = mPosition == 1 ? 0 : 1;
        int page = mViewPager.getCurrentItem();
        Logger.e("clickListener", "" + mPosition);
        // The new mode is stored before the thread starts, because the thread reads it back as its
        // id.
        DataUtils.stroeHomePage(mPosition, mActivity);
        // Saves the page currently shown under the other mode index, so setAdapter can restore it
        // when that mode is chosen again.
        DataUtils.saveTag(mActivity, PREFERENCES_TAG, position, page);
        mHandler.removeCallbacks(mRunnable);
        mRunnable = new DataThread(DataUtils.getHomePage(mActivity));
        mRunnable.start();
    }


    private void updateView() {
        Intent intent = new Intent(mActivity, ChannelPlayUpdateService.class);
        mActivity.bindService(intent, mServiceConnection, Context.BIND_AUTO_CREATE);
        mHandler.sendEmptyMessage(START_THREAD_SERVICE);

        mTimer = new Timer();

        // First run after START_TIMER, then every END_TIMER milliseconds, on the Timer's own
        // thread rather than the main thread.
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // The lock is the TimerTask itself, so it orders only runs of this task, not the
                // calls made through mHandler.
                synchronized (this) {
                    onServiceSenderIds();
                }
            }

        }, START_TIMER, END_TIMER);
    }

    public void onServiceSenderIds() {
        // The whole body runs only when Utility.isFastDoubleClick(20000) returns false, which
        // limits how often the Timer and the handler can rebuild and send the id list.
        if (!Utility.isFastDoubleClick(20000)) {
            StringBuffer ids = new StringBuffer();
            Date formatCurrentTimeToDate = DateTools.getFormatCurrentTimeToDate();
            String formatNormalDateCurrent = DateTools.dateFormatNormal(formatCurrentTimeToDate);

            List<ChannelInfo> channels = mChannelInfoBusinessManage.getAreaChannelDiffTime(formatNormalDateCurrent);
            // Each id is followed by a comma, e.g. channels 12 and 15 give "12,15," before
            // UiUtility.subString is applied.
            for (ChannelInfo channel : channels) {
                ids.append(channel.getId()+",");
            }
            String subString = UiUtility.subString(ids);

            // The service gets the ids and mHandler, and replies on that handler with
            // CHANNEL_PLAY_UPDATE_SERVICE.
            if (mChannelPlayUpdateService != null && !Utility.isEmpty(subString)) {
                Logger.e(TAG, " mChannelPlayUpdateService is not null & ids is not null");
                mChannelPlayUpdateService.execut(subString, mHandler);
            } else {
                // Without a bound service or any ids, an empty broadcast is still sent and another
                // attempt is queued after END_TIMER.
                mHandler.sendEmptyMessage(ChannelPlayUpdateService.CHANNEL_PLAY_UPDATE_SERVICE);
                mHandler.sendEmptyMessageDelayed(START_THREAD_SERVICE, END_TIMER);
            }
        }
    }

    @Override
    public void onDestroyView() {
        Logger.e(TAG, "TabPlayFragmenttab play Fragment is onDestroyView");
        super.onDestroyView();
        // Saves the page shown under the current mode index, the same key setAdapter reads back.
        int page = mViewPager.getCurrentItem();
        DataUtils.saveTag(mActivity, PREFERENCES_TAG, mPosition, page);
        // Ends the binding made in updateView; the Timer is cancelled and purged so no further
        // task runs on it.
        mActivity.unbindService(mServiceConnection);
        mTimer.cancel();
        mTimer.purge();
        mTimer = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate.
        mActivity.unregisterReceiver(mPlayFragmentBroadcastReceiver);
    }

    @Override
    public void onDetach() {
        Logger.e(TAG, "TabPlayFragmenttab play Fragment is onDetach");
        super.onDetach();
    }

    @Override
    protected void clickListener(View v) {
        super.clickListener(v);
        if (v.getId() == R.id.home_control) {
            if (mViewPager != null) {
                // When home_control is clicked, the current page and mode are stored through the
                // three-argument saveTag overload.
                DataUtils.saveTag(mActivity, mViewPager.getCurrentItem(), mPosition);
            }
        }
    }

    @Override
    public void onPageSelected(int position) {
        super.onPageSelected(position);
        // Only page 1 is refreshed when it is selected; every selection is still passed to
        // DataUtils.controlToRed.
        if (position == 1) {
            updateFragment(position);
        }
        DataUtils.controlToRed(position, mActivity);
    }

    public void updateFragment(int position) {
        // Nothing is refreshed unless the page at this position is a HomeFragment that still has
        // a view.
        Fragment fragment = mHomeFragmentPagerAdapter.getFragments().get(position);
        if (fragment instanceof HomeFragment) {
            HomeFragment cc = (HomeFragment) fragment;// 获取对应Fragment的实例
            if (cc != null) {
                if (cc.getView() != null) {
                    cc.updateView(cc.getView());// 刷新Fragment数据
                }
            }
        }
    }

    private void setAdapter() {
        try {
            // fragment load data
            mViewPager.setAdapter(mHomeFragmentPagerAdapter);
            // Any exception in this block, for example a null adapter or pager, is caught and
            // ignored, so the page restore is then skipped.
            mTabPageIndicator.setViewPager(mViewPager);

            // 特定版本隐藏标题栏
            if (Contants.APP_VERSION == Contants.APP_SZTV_VERSION) {
                mViewpage_linear.setVisibility(View.GONE);
            }

            // Restores the page saved for the current mode index by clickListener or
            // onDestroyView.
            int page = DataUtils.getTag(mActivity, PREFERENCES_TAG, mPosition);
            Logger.i(TAG, "" + page);
            mViewPager.setCurrentItem(page);
        } catch (Exception e) {
        }
    }


    private class PlayFragmentBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Logger.i(TAG, "tabplay : action:" + action);
            if (PLAY_BROADCAST_SEND.equals(action)) {
                // Without a "tag" extra the pager moves to page PLAY_SWITCH (2); a null pager
                // means no view exists and the broadcast is ignored.
                int tag = intent.getIntExtra("tag", PLAY_SWITCH);
                Logger.e(TAG, "" + tag);

                if (mViewPager != null) {
                    mViewPager.setCurrentItem(tag);
                }
            }
        }
    }

}
