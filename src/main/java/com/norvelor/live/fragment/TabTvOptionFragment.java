/*
 * Hosts the on-demand tab: a ThreadData loads the tag list from the TV_OPTION cache, or from the
 * server when that cache is empty, and mHandler builds the pager adapter from it on the main
 * thread. onAttach clears the on-demand caches once the current day is past the stored service
 * day, so the next load fetches fresh tags. The selected page is saved under the "option" key for
 * the current switch state in clickListener and onDestroyView, and setAdapter restores it.
 */
package com.norvelor.live.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.common.Utility;
import com.norvelor.live.R;
import com.norvelor.live.activity.TVOptionSearchActivity;
import com.norvelor.live.adapter.TabFragmentStatePagerViewAdapter;
import com.norvelor.live.entities.TagInfo;
import com.norvelor.live.utils.DataUtils;
import com.norvelor.live.utils.impl.SdcWithReadWrite;
import com.zalsatec.ykds.sys.exception.YkanException;
import com.zalsatec.ykds.sys.utils.DateTools;
import com.zalsatec.ykds.sys.utils.Logger;

import java.util.Date;
import java.util.List;

/**
 * 点播
 */
public class TabTvOptionFragment extends TabFragment {

    private static final String TAG = "TabTvOptionFragment";
    private TabFragmentStatePagerViewAdapter mTabFragmentStatePagerViewAdapter;
    public static final int TVOPTION_SWITCH_OFF = 0; // 点播开关关
    public static final int TVOPTION_SWITCH_ON = 1; // 点播开关开
    private ThreadData mRunnable;
    /**
     * Switch state passed to the adapter and used as the key for the saved page; it starts as
     * TVOPTION_SWITCH_ON.
     */
    private int mPosition = TVOPTION_SWITCH_ON;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // 判断点播缓存是否过期，过期则删除
        try {
            long sviceTime = DataUtils.getSviceTime(activity);
            Date serviceDate = new Date(sviceTime);
            Date currentDate = DateTools.getFormatCurrentTimeToDate();
            String serviceDateStr = DateTools.dateFormat(serviceDate);
            String currentDateStr = DateTools.dateFormat(currentDate);
            // Both formatted dates are turned into integers, with 0 when a string does not parse;
            // the caches are removed only when the current value is strictly greater.
            int serviceDay = Utility.CInt(serviceDateStr, 0);
            int currentDay = Utility.CInt(currentDateStr, 0);
            if (currentDay > serviceDay) {
                SdcWithReadWrite read = new SdcWithReadWrite();
                // Deletes the cached json files and the TV_OPTION menu together, so ThreadData
                // cannot find an old list after the day changes.
                read.isDeleteDirectoryFile(SdcWithReadWrite.EnumImageType.json);
                DataUtils.deleteFile(activity, "TV_OPTION");
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Up to five pages on each side of the current one stay loaded.
        mViewPager.setOffscreenPageLimit(5);
        // An adapter kept from an earlier view is reattached through message 2014 instead of
        // loading tags again.
        if (mTabFragmentStatePagerViewAdapter != null) {
            mHandler.sendEmptyMessage(2014);
        } else {
            mHandler.removeCallbacks(mRunnable);
            mRunnable = new ThreadData();
            mRunnable.start();
        }
    }

    @Override
    protected void clickListener(View v, boolean flag) {
        // A true flag selects TVOPTION_SWITCH_OFF; the page is saved under the opposite state,
        // e.g. flag true saves it under TVOPTION_SWITCH_ON.
        mPosition = flag ? TVOPTION_SWITCH_OFF : TVOPTION_SWITCH_ON;
        int postion = mPosition == TVOPTION_SWITCH_ON ? TVOPTION_SWITCH_OFF : TVOPTION_SWITCH_ON;
        int page = mViewPager.getCurrentItem();
        DataUtils.saveTag(mActivity, "option", postion, page);
        mHandler.removeCallbacks(mRunnable);
        mRunnable = new ThreadData();
        mRunnable.start();
    }

    @Override
    protected void clickListener(View v) {
        switch (v.getId()) {
            case R.id.home_right_img:
                Utility.onEvent(mActivity, "demand_search_btn");
                Intent search = new Intent(mActivity, TVOptionSearchActivity.class);
                mActivity.startActivity(search);
                break;

            default:
                super.clickListener(v);
                break;
        }
    }

    private class ThreadData extends Thread {
        @Override
        public void run() {
            super.run();
            try {
                List<TagInfo> result = DataUtils.getMeun(mActivity, "TV_OPTION");
                Logger.e("点播", "" + result);
                // The server is asked only when the cache is empty, and its result is cached for
                // later loads.
                if (Utility.isEmpty(result)) {
                    result = mChannelInfoBusinessManage.requestTVOptionTag();
                    DataUtils.setMeun(mActivity, result, "TV_OPTION");
                }
                Message msg = mHandler.obtainMessage(2013, result);
                mHandler.sendMessage(msg);
            } catch (YkanException e) {
                // On failure no new adapter is built; case 2015 reattaches whatever adapter
                // already exists.
                mHandler.sendEmptyMessage(2015);
            }
        }

    }

    private Handler mHandler = new Handler() {
        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            // A result that arrives after the fragment has left its activity is dropped.
            if (!isAdded()) return;
            switch (msg.what) {
                case 2013:
                    List<TagInfo> result = (List<TagInfo>) msg.obj;
                    // A new adapter is built for every loaded result, using the current switch
                    // state as its mode.
                    mTabFragmentStatePagerViewAdapter = new TabFragmentStatePagerViewAdapter(
                            mActivity, getChildFragmentManager(), mPosition, result);
                    setAdapter();
                    break;

                case 2015:
                case 2014:
                    setAdapter();
                    // Before the first successful load the adapter is still null, so only
                    // setAdapter runs.
                    if (mTabFragmentStatePagerViewAdapter != null) {
                        mTabFragmentStatePagerViewAdapter.notifyDataSetChanged();
                    }
                    break;

            }
        }

    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        int page = mViewPager.getCurrentItem();
        // Saves the page shown under the current switch state for setAdapter to restore.
        DataUtils.saveTag(mActivity, "option", mPosition, page);
    }

    private void setAdapter() {
        try {
            mViewPager.setAdapter(mTabFragmentStatePagerViewAdapter);
            mTabPageIndicator.setViewPager(mViewPager);
            // Restores the page saved for the current switch state; exceptions here, such as from
            // a null adapter, are caught and ignored.
            int index = DataUtils.getTag(mActivity, "option", mPosition);
            mViewPager.setCurrentItem(index);
        } catch (Exception e) {
        }
    }

}
