/*
 * Shows smart-TV content for the Wi-Fi device stored by CtrlDataUtils as a tabbed ViewPager.
 * Loading runs in two chained steps on background DataThreads: download fetches the TV app
 * contents for tvId, the handler takes the tvAppid of the last entry and starts the content-list
 * download, and the handler then builds a pager adapter with one tab per content style. Results
 * and failures come back through mHandler messages, and an empty list or a caught exception
 * becomes a DATA_EMPTY toast. An UPDATE_WIFIDATA broadcast clears the tabs and reloads when no
 * device was shown or the stored device differs from the shown one.
 */
package com.zalsatec.ykds.ctrl.wifi.smarttv;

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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.common.Utility;
import com.norvelor.live.R;
import com.zalsatec.wifi.model.WifiDevice;
import com.zalsatec.ykds.ctrl.cache.CtrlDataUtils;
import com.norvelor.live.weiget.TabPageIndicator;
import com.zalsatec.ykds.sys.exception.YkanException;
import com.zalsatec.ykds.sys.utils.Logger;

import java.util.List;

public class WifiTabFragment extends Fragment implements ViewPager.OnPageChangeListener, View.OnClickListener {
    private final static String TAG = WifiTabFragment.class.getSimpleName();
    /**
     * Action the receiver registered in initWidget listens for.
     */
    public static String UPDATE_WIFIDATA = "com.pelvilix.live.wififrament.update_wifidata";
    //标签
    protected TabPageIndicator mTabPageIndicator;
    //ViewPager
    protected ViewPager mViewPager;
    protected Activity mActivity;
    //top区域的控件
    protected Button top_left;
    protected Button top_right;
    protected TextView top_center;
    protected ImageView ivIndicatorLight;

    /**
     * Device currently shown; each update broadcast compares the stored device against it to
     * decide whether to reload.
     */
    private WifiDevice mWifiDevice;
    //TV区域ID
    private int tvId;
    //TV行为ID
    private int tvAppid;

    /**
     * Latest DataThread; each load step replaces it with a new thread.
     */
    private DataThread mRunnable;

    private WifiTabFragmentPagerAdapter mWifiTabFragmentPagerAdapter;
    private WifiSmartDataServiceImpl mWifiSmartDataServiceImpl;

    /**
     * DATA_EMPTY and the two success codes are message what values for mHandler, while
     * DOWNLOAD_TVAPP and DOWNLOAD_CONTENT_LIST pick the request inside download.
     */
    public final int DATA_EMPTY = 3;
    public final int DOWNLOAD_TVAPP_SUCESS = 1;
    public final int DOWNLOAD_CONTENT_LIST_SUCESS = 2;
    public final int DOWNLOAD_TVAPP = 101;
    public final int DOWNLOAD_CONTENT_LIST = 102;
    private UpdateBroadcastReceiver mUpdateBroadcastReceiver;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.mActivity = activity;
        Logger.e(TAG, "onAttach");

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger.i(TAG, "onCreateView");
        View view = inflater.inflate(R.layout.yk_ctrl_fragment_wifi_tab, container, false);
        initWidget(view);
        binderEvent();
        return view;

    }

    /**
     * A Handler built without a Looper binds to the looper of the thread that creates the
     * fragment, so messages sent from DataThreads are handled on that thread, where the views are
     * touched.
     */
    Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // A result that arrives after the fragment has left its activity is dropped.
            if (!isAdded()) return;
            switch (msg.what) {
                //当前请求完成
                case DOWNLOAD_TVAPP_SUCESS:
                    // Only the last entry's tvAppid is kept; for entries with ids 5, 8 and 12,
                    // content is requested for 12. The list is never empty here because download
                    // sends DATA_EMPTY instead.
                    @SuppressWarnings("unchecked")
                    List<WifiTvAppContent> wifiTvAppContents = (List<WifiTvAppContent>) msg.obj;
                    //获取TV行为ID
                    tvAppid = wifiTvAppContents.get(wifiTvAppContents.size() - 1).getTvAppid();
                    mHandler.removeCallbacks(mRunnable);
                    // The content-list step starts only after the first step succeeds, since it
                    // reads the tvAppid set just above.
                    mRunnable = new DataThread(DOWNLOAD_CONTENT_LIST);
                    mRunnable.start();
                    break;
                case DOWNLOAD_CONTENT_LIST_SUCESS:
                    @SuppressWarnings("unchecked")
                    List<WifiContentStyle> wifiContentStyles = (List<WifiContentStyle>) msg.obj;
                    // Uses the child fragment manager because the tab pages are nested in this
                    // fragment; clear removes them through the same manager.
                    mWifiTabFragmentPagerAdapter = new WifiTabFragmentPagerAdapter(mActivity, getChildFragmentManager(), wifiContentStyles, tvAppid);
                    mViewPager.setAdapter(mWifiTabFragmentPagerAdapter);
                    // Bound after the adapter is set, because the indicator reads its tab titles
                    // from the adapter.
                    mTabPageIndicator.setViewPager(mViewPager);
                    break;
                case DATA_EMPTY:
                    Toast.makeText(mActivity, "数据下载失败", Toast.LENGTH_SHORT).show();
                    break;
            }

        }
    };
    /**
     * Runs on a DataThread and blocks on the service; each handled outcome posts one message to
     * mHandler. A type other than the two request codes sends nothing.
     */
    public void download(int type) {
        switch (type) {
            case DOWNLOAD_TVAPP:
                try {
                    List<WifiTvAppContent> wifiTvAppContents = mWifiSmartDataServiceImpl.getWifiTvAppContents(tvId);
                    if (Utility.isEmpty(wifiTvAppContents)) {
                        mHandler.sendEmptyMessage(DATA_EMPTY);
                    } else {
                        Message message = mHandler.obtainMessage();
                        message.obj = wifiTvAppContents;
                        message.what = DOWNLOAD_TVAPP_SUCESS;
                        mHandler.sendMessage(message);
                    }
                } catch (Exception e) {
                    mHandler.sendEmptyMessage(DATA_EMPTY);
                }
                break;
            case DOWNLOAD_CONTENT_LIST:
                try {
                    // Reads the tvAppid the handler wrote before starting this thread.
                    List<WifiContentStyle> wifiContentStyles = mWifiSmartDataServiceImpl.getWifiContentStyles(tvAppid);
                    if (Utility.isEmpty(wifiContentStyles)) {
                        mHandler.sendEmptyMessage(DATA_EMPTY);
                    } else {
                        Message message = mHandler.obtainMessage();
                        message.obj = wifiContentStyles;
                        message.what = DOWNLOAD_CONTENT_LIST_SUCESS;
                        mHandler.sendMessage(message);

                    }
                } catch (YkanException e) {
                    mHandler.sendEmptyMessage(DATA_EMPTY);
                }
                break;
        }

    }

    /**
     * Each load step gets a new thread, and type selects which step download performs.
     */
    private class DataThread extends Thread {
        int type;

        public DataThread(int type) {
            this.type = type;
        }

        @Override
        public void run() {
            download(type);
        }
    }
    /**
     * Needs mActivity from onAttach. It also registers the update receiver and starts the first
     * load, so each view creation registers once; onDestroyView unregisters it.
     */
    protected void initWidget(View view) {
        mTabPageIndicator = (TabPageIndicator) view.findViewById(R.id.page_indicator);
        mViewPager = (ViewPager) view.findViewById(R.id.pager);
        top_left = (Button) view.findViewById(R.id.top_left);
        top_left.setBackgroundResource(R.drawable.yk_ctrl_navigation_left_icon);
        top_right = (Button) view.findViewById(R.id.top_right);
        top_center = (TextView) view.findViewById(R.id.top_center);
        top_center.setTextColor(mActivity.getResources().getColor(android.R.color.black));
        ivIndicatorLight = (ImageView) view.findViewById(R.id.iv_indicatorLight);
        ivIndicatorLight.setImageResource(R.drawable.yk_ctrl_wifi_icon);
        top_right.setVisibility(View.GONE);
        // Created before getWifidata starts a thread, because download calls this service.
        mWifiSmartDataServiceImpl = new WifiSmartDataServiceImpl(mActivity);
        mUpdateBroadcastReceiver = new UpdateBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(UPDATE_WIFIDATA);
        // Registered on the activity, so onDestroyView must unregister from that same activity.
        mActivity.registerReceiver(mUpdateBroadcastReceiver, filter);
        getWifidata();
    }

    /**
     * Reacts to UPDATE_WIFIDATA only while registered, between initWidget and onDestroyView.
     */
    private class UpdateBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            Logger.e(TAG, "UpdateBroadcastReceiver");
            // Reloads when nothing was shown, or when the stored device no longer equals the shown
            // one; if the same device is stored again, the tabs stay as they are.
            if (Utility.isEmpty(mWifiDevice)||(!Utility.isEmpty(mWifiDevice)&&!mWifiDevice.equals(CtrlDataUtils.getWifiDevice(mActivity)))){
                clear();
                getWifidata();
            }

        }

    }


    /**
     * If no device is stored, the title and the default icon stay unchanged and nothing is
     * downloaded.
     */
    private void getWifidata() {
        mWifiDevice = CtrlDataUtils.getWifiDevice(mActivity);
        if (!Utility.isEmpty(mWifiDevice)){
            setViewValue(mWifiDevice);
            // tvId must be set before the thread starts, since the first download step reads it.
            tvId = WifiDeviceUtils.getTvId(mWifiDevice);
            mHandler.removeCallbacks(mRunnable);
            mRunnable = new DataThread(DOWNLOAD_TVAPP);
            mRunnable.start();
        }
    }

    /**
     * The title joins the smart_tv string and the device name with a hyphen, so a device named Den
     * gives that string followed by "-Den"; the icon replaces the default set in initWidget.
     */
    private void setViewValue(WifiDevice wifiDevice) {
        Logger.e(TAG, "wifiDevice:" + wifiDevice);
        String title = mActivity.getString(R.string.smart_tv)+"-"+wifiDevice.getName();
        top_center.setText(title);
        ivIndicatorLight.setImageResource(R.drawable.yk_ctrl_wifi_blue_icon);

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        // Pairs with the registration in initWidget, so each view creation registers and
        // unregisters once.
        mActivity.unregisterReceiver(mUpdateBroadcastReceiver);
        super.onDestroyView();
    }

    private void binderEvent() {
        top_left.setOnClickListener(this);
        top_right.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Only top_left is handled; a click on top_right does nothing.
        switch (view.getId()) {
            case R.id.top_left:
                mActivity.onBackPressed();
                break;
        }

    }

    /**
     * Removes the old tab fragments from the child manager in one transaction and drops the
     * adapter, so the next content load builds a fresh one. commitAllowingStateLoss commits even
     * after the state is saved, where commit would throw.
     */
    protected void clear() {
        FragmentTransaction localFragmentTransaction = getChildFragmentManager().beginTransaction();
        if (!Utility.isEmpty(mViewPager)) {
            mViewPager.removeAllViews();
            if (!Utility.isEmpty(mWifiTabFragmentPagerAdapter)) {
                List fragments = mWifiTabFragmentPagerAdapter.getFragments();
                for (int i = 0; i < fragments.size(); i++)
                    localFragmentTransaction.remove((Fragment) fragments.get(i));
            }
            mWifiTabFragmentPagerAdapter = null;
        }
        // Rebinds the indicator so it reflects the cleared pager. A pager that never got content
        // has no adapter, which the indicator refuses; it is bound when content comes.
        if (mViewPager.getAdapter() != null) {
            mTabPageIndicator.setViewPager(mViewPager);
        }
        localFragmentTransaction.commitAllowingStateLoss();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The indicator forwards page changes to this fragment, but all three callbacks below are
        // empty.
        mTabPageIndicator.setOnPageChangeListener(this);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

}
