/*
 * Hosts a tabbed channel pager and keeps a bound ChannelPlayUpdateService supplied with the ids of
 * channels for the current time. onActivityCreated posts message 2014 so mHandler builds the pager
 * adapter and restores the saved page. onResume binds the service and starts a repeating timer,
 * and onPause saves the page, unbinds and cancels that timer, so the two must stay paired. The
 * timer, mHandler and a broadcast can all call onServiceSenderIds, which either hands the ids to
 * the service or broadcasts SEND_IDS and schedules a retry. Two receivers registered in onCreate
 * and unregistered in onDestroy react to tab, loading, provider and location-provider broadcasts.
 */
package com.norvelor.live.fragment;

import android.Manifest;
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

public class TabHotProgramaFragment extends TabFragment {
    /**
     * Mode value passed to the pager adapter constructor when mHandler builds it.
     */
    public static final int PLAY_SWITCH = 0x1B7;
    /**
     * Action of the broadcast mHandler sends for message CHANNEL_PLAY_UPDATE_SERVICE, carrying the
     * ids string in the "ids" extra.
     */
    public static final String SEND_IDS = "com.pelvilix.live.channel.ids";
    private static final String TAG = TabHotProgramaFragment.class.getSimpleName();
    /**
     * Preference tag under which the selected page index is saved and read back through DataUtils.
     */
    private final String PREFERENCES_TAG = "channel";
    /**
     * Message code on mHandler that reruns onServiceSenderIds; sent at once from updateView and
     * again, delayed by END_TIMER ms, after each attempt that could not reach the service.
     */
    private final int START_THREAD_SERVICE = 444;
    /**
     * Set in onServiceConnected and cleared in onServiceDisconnected; it stays null until the
     * asynchronous bind completes.
     */
    public ChannelPlayUpdateService mChannelPlayUpdateService;
    /**
     * True from onCreateView until the first onPageSelected, which keeps that first selection from
     * being saved.
     */
    private boolean isFirstEnter = true;
    private PlayFragmentBroadcastReceiver mPlayFragmentBroadcastReceiver;
    private ProviderBroadcastReceiver mProviderBroadcastReceiver;
    /**
     * Created in updateView and cancelled and nulled in onPause, so onPause relies on onResume
     * having run first.
     */
    private Timer mTimer;
    private TabFragmentStatePagerViewAdapter mHomeFragmentPagerAdapter;
    /**
     * Passed as the extra key to DataUtils.saveTag and getTag; nothing in this class assigns it,
     * so it stays 0.
     */
    int mPosition = 0;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Logger.e(TAG, "onActivityCreated");
        // ViewPager treats limits below 1 as 1, so the neighbouring pages are still kept.
        mViewPager.setOffscreenPageLimit(0);
        mTextViewNavigationCenter.setVisibility(View.VISIBLE);
        // The adapter is built later by mHandler, after this callback returns and only if the
        // fragment is still added.
        mHandler.sendEmptyMessage(2014);
    }

    /**
     * Called when the fragment is first created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPlayFragmentBroadcastReceiver = new PlayFragmentBroadcastReceiver();
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction(UPDATE_TABTAG);
        mFilter.addAction(UPDATE_CHANNEL_DATA);
        mFilter.addAction(UPDATE_CHANNEL_BY_PROVIDER);
        // Registered on the activity rather than the fragment, so onDestroy must unregister it or
        // the receiver outlives the fragment.
        mActivity.registerReceiver(mPlayFragmentBroadcastReceiver, mFilter);

        mProviderBroadcastReceiver = new ProviderBroadcastReceiver();
        IntentFilter intentFilterLocation = new IntentFilter();
        // Location-provider action handled by ProviderBroadcastReceiver.
        intentFilterLocation.addAction("com.zalsatec.ykds.ctrl.ui.act.provider");
        mActivity.registerReceiver(mProviderBroadcastReceiver, intentFilterLocation);
    }

    @Override
    public void onDestroy() {
        // Each receiver is unregistered only when present, matching the two registrations made in
        // onCreate.
        if (!Utility.isEmpty(mPlayFragmentBroadcastReceiver))
            mActivity.unregisterReceiver(mPlayFragmentBroadcastReceiver);

        if (!Utility.isEmpty(mProviderBroadcastReceiver))
            mActivity.unregisterReceiver(mProviderBroadcastReceiver);
        super.onDestroy();
    }

    /**
     * Resets the first-enter flag before the base view is created.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        isFirstEnter = true;
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void clickListener(View v, boolean hasFocus) {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Saves the current page, unbinds the update service and stops the timer.
     */
    @Override
    public void onPause() {
        // The page is saved before teardown so the next setAdapter can restore it; the unbind and
        // timer cancel undo what updateView set up in onResume.
        int current_item = mViewPager.getCurrentItem();
        DataUtils.saveTag(mActivity, PREFERENCES_TAG, mPosition, current_item);
        mActivity.unbindService(mServiceConnection);
        // cancel stops future runs and purge drops the cancelled task; nulling the field lets
        // updateView create a fresh Timer, because a cancelled Timer cannot schedule again.
        mTimer.cancel();
        mTimer.purge();
        mTimer = null;
        super.onPause();
    }

    @Override
    public void onPageSelected(int position) {
        super.onPageSelected(position);

        // Looks up the tab's name in the adapter's tag list; the page whose name equals this
        // literal is refreshed on every selection.
        String name = mHomeFragmentPagerAdapter.getTagInfo().get(position).getName();
        if ( name.equals("最近") ) {
            updateFragment(position);
        }
        // The first selection after onCreateView is not persisted; every later one stores the new
        // index under PREFERENCES_TAG.
        if ( !isFirstEnter ) {
            DataUtils.saveTag(mActivity, PREFERENCES_TAG, mPosition, position);
        }
        isFirstEnter = false;
        mViewPager.setCurrentItem(position);
        // The title bar mirrors the adapter's title for the selected page.
        mTextViewNavigationCenter.setText(mHomeFragmentPagerAdapter.getPageTitle(position));
    }

    /**
     * Refreshes the view of the fragment at the given page.
     *
     * @param position page index
     */
    public void updateFragment(int position) {
        // The index comes straight from the pager, so it must fall within the adapter's fragment
        // list.
        Fragment fragment = mHomeFragmentPagerAdapter.getFragments().get(position);
        if ( fragment instanceof HomeFragment ) {
            HomeFragment homeFragment = (HomeFragment) fragment;
            // Only a HomeFragment whose view already exists is refreshed; a page that has no view
            // yet is left alone.
            if ( homeFragment != null && homeFragment.getView() != null ) {
                homeFragment.updateView(homeFragment.getView());
            }
        } else {
            TagInfo tagInfo = new TagInfo();
            tagInfo.setId(0);
            tagInfo.setName(getString(R.string.lately));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.d("wave", "onResume TabChannelFragment ");
        // Rebinds the service and restarts the timer on every resume.
        updateView();
    }

    /**
     * Sets the pager adapter and restores the saved page.
     */
    private void setAdapter() {
        try {
            mViewPager.setAdapter(mHomeFragmentPagerAdapter);
            mTabPageIndicator.setViewPager(mViewPager);
            // In the SZTV build the pager strip is shown only when MENULIMIT is positive; other
            // builds leave its visibility unchanged.
            if ( Contants.APP_VERSION == Contants.APP_SZTV_VERSION ) {
                if ( Contants.MENULIMIT > 0 ) {
                    mViewpage_linear.setVisibility(View.VISIBLE);
                } else {
                    mViewpage_linear.setVisibility(View.GONE);
                }
            }
            // Reads back the index saved by onPause, onPageSelected or the receiver; for example,
            // a saved 3 reopens the fourth tab.
            int position = DataUtils.getTag(mActivity, PREFERENCES_TAG, this.mPosition);
            mViewPager.setCurrentItem(position);
            mTextViewNavigationCenter.setText(mHomeFragmentPagerAdapter.getPageTitle(position));
        } catch ( Exception e ) {

        }
    }

    /**
     * Called from onResume. Binding is asynchronous, so the immediate START_THREAD_SERVICE attempt can still see a
     * null service and fall into the retry branch of onServiceSenderIds.
     */
    private void updateView() {
        Intent intent = new Intent(mActivity, ChannelPlayUpdateService.class);
        mActivity.bindService(intent, mServiceConnection, Context.BIND_AUTO_CREATE);
        mHandler.sendEmptyMessage(START_THREAD_SERVICE);
        mTimer = new Timer();
        Logger.e(TAG, " TabplayFragments beforeTimer");
        // Timer.schedule with a delay and a period runs onServiceSenderIds on the timer thread
        // after START_TIMER ms and then every END_TIMER ms, until onPause cancels it.
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                synchronized ( this ) {
                    Logger.e(TAG, "     === From mTimer.schedule");
                    onServiceSenderIds();
                }
            }
        }, START_TIMER, END_TIMER);
    }

    /**
     * Collects the channel ids for the current time and hands them to the update service,
     * or broadcasts and retries later when that is not possible.
     */
    public void onServiceSenderIds() {
        Logger.i(TAG, "onServiceSenderIds");
        // Every caller (timer, handler START_THREAD_SERVICE, broadcast) passes through this gate. It returns early
        // whenever Utility.isFastDoubleClick(20000) reports a recent call.
        if ( Utility.isFastDoubleClick(20000) ) {
            return;
        }
        // The current time, in the normal date format, selects which area channels are sent.
        String time = DateTools.dateFormatNormal(DateTools.getFormatCurrentTimeToDate());
        Logger.i(TAG, " onServiceSenderIds dateTime:" + time);
        List<ChannelInfo> list = mChannelInfoBusinessManage.getAreaChannelDiffTime(time);
        // Builds a comma-terminated list: for ids 3 and 7 the buffer holds "3,7," before
        // UiUtility.subString produces the final string.
        StringBuffer sb = new StringBuffer();
        for ( ChannelInfo channelInfo : list ) {
            sb.append(channelInfo.getId() + ",");
        }
        String ids = UiUtility.subString(sb);
        Logger.i(TAG, " ids:" + ids);
        // The service gets the ids only when it is bound and the string is not empty; it also
        // receives mHandler.
        if ( mChannelPlayUpdateService != null && !Utility.isEmpty(ids) ) {
            Logger.e(TAG, " mChannelPlayUpdateService is not null & ids is not null");
            mChannelPlayUpdateService.execut(ids, mHandler);
        } else {
            // Message CHANNEL_PLAY_UPDATE_SERVICE carries no obj, so the broadcast's "ids" extra is null. A START_THREAD_SERVICE retry
            // follows after END_TIMER ms.
            mHandler.sendEmptyMessage(ChannelPlayUpdateService.CHANNEL_PLAY_UPDATE_SERVICE);
            mHandler.sendEmptyMessageDelayed(START_THREAD_SERVICE, END_TIMER);
        }
    }

    /**
     * Created while the fragment is constructed, so messages are handled on that thread's looper.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch ( msg.what ) {
                case 2014:
                    if ( isAdded() ) {
                        // The adapter is built only while the fragment is added, because
                        // getChildFragmentManager needs an attached fragment.
                        mHomeFragmentPagerAdapter = new TabFragmentStatePagerViewAdapter(mActivity,
                                getChildFragmentManager(), PLAY_SWITCH);
                        setAdapter();
                    }
                    break;
                case START_THREAD_SERVICE:
                    Logger.e(TAG, "     === From handleMessage ");
                    onServiceSenderIds();
                    break;
                case ChannelPlayUpdateService.CHANNEL_PLAY_UPDATE_SERVICE:
                    // Forwards obj as the "ids" extra of a SEND_IDS broadcast.
                    String ids = (String) msg.obj;
                    Intent intent = new Intent(SEND_IDS);
                    intent.putExtra("ids", ids);
                    mActivity.sendBroadcast(intent);
                    break;
            }
        }
    };

    private ServiceConnection mServiceConnection = new ServiceConnection() {
        public void onServiceDisconnected(ComponentName className) {
            mChannelPlayUpdateService = null;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Logger.e(TAG, "onServiceConnected");
            // The cast requires the bound service's binder to be a PlayUpdateBinder.
            mChannelPlayUpdateService = ((ChannelPlayUpdateService.PlayUpdateBinder) service).getService();
        }
    };

    /**
     * Handles tab name updates, the loading dialog, provider changes and page switches.
     */
    private class PlayFragmentBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ( UPDATE_TABTAG.equals(action) ) {
                // Update the tab name
                updateTagName(context, mHomeFragmentPagerAdapter);
            } else if ( UPDATE_CHANNEL_DATA.equals(action) ) {
                // Show or hide the loading dialog
                int showProgress = intent.getIntExtra("showProgress", 0);
                // Any positive showProgress shows the loading view; a missing extra defaults to 0
                // and hides it.
                if ( showProgress > 0 ) {
                    dialogView.setVisibility(View.VISIBLE);
                } else {
                    dialogView.setVisibility(View.GONE);
                }
            } else if ( TabFragment.UPDATE_CHANNEL_BY_PROVIDER.equals(action) ) {
                // Acts only while the update service is bound; otherwise the broadcast is ignored.
                if ( mChannelPlayUpdateService != null ) {
                    dialogView.setVisibility(View.VISIBLE);
                    mChannelPlayUpdateService.loadingChannelInfos();
                }
            } else if ( "com.zalsatec.ykds.ctrl.ui.act.loading_epg".equals(action) ) {
                onServiceSenderIds();
            } else {
                if ( mViewPager != null ) {
                    // The page index comes from the "tag" extra, or 2 when it is absent, and the
                    // resulting current item is saved.
                    int tag = intent.getIntExtra("tag", 2);
                    mViewPager.setCurrentItem(tag);
                    DataUtils.saveTag(mActivity, PREFERENCES_TAG, mPosition, mViewPager.getCurrentItem());
                }
            }
        }
    }

    protected class ProviderBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // When GPS is off, asks for fine and coarse location; the result reaches the activity
            // with request code Utility.GPSCode.
            if ( !Utility.GPSIsOpen(mActivity) ) {
                ActivityCompat
                        .requestPermissions(mActivity, new String[] {Manifest.permission.ACCESS_FINE_LOCATION,
                                Manifest.permission.ACCESS_COARSE_LOCATION}, Utility.GPSCode);
            }
        }
    }
}
