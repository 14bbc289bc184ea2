/*
 * Shows one tag's channels in a three-column grid. A background GetDataThread loads the list and
 * posts it to mHandler as message 1. The handler then creates or refreshes the adapter and toggles
 * the hint panel. A broadcast receiver restarts that load when channel data changes. A Timer
 * started in onStart and cancelled in onStop refreshes the progress bars of the visible cells.
 * mInfo must be set through newInstance or restored state before onCreate, because most methods
 * read it.
 */
package com.norvelor.live.fragment;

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
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.common.Contants;
import com.common.Utility;
import com.norvelor.live.R;
import com.norvelor.live.adapter.ChannelUtils;
import com.norvelor.live.adapter.PlayProgramAdapter;
import com.norvelor.live.entities.ChannelInfo;
import com.norvelor.live.entities.TagInfo;
import com.norvelor.live.http.ChannelInfoBusinessManage;
import com.norvelor.live.http.impl.ChannelInfoBusinessManageImpl;
import com.norvelor.live.utils.DataUtils;
import com.norvelor.live.weiget.GridViewWithHeaderAndFooter;
import com.zalsatec.ykds.sys.exception.YkanException;
import com.zalsatec.ykds.sys.utils.DateTools;
import com.zalsatec.ykds.sys.utils.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public final class HomeStyleFragment extends Fragment
{
    private static final String TAG = "HomeStyleFragment";
    private static final String KEY_CONTENT = "HomeFragment:Content";
    private final int PROGRESS_MAX = 100;//进度条最大值

    /**
     * Tag whose channels are shown. It is saved and restored under KEY_CONTENT. An id of -1 and a
     * name equal to the app_select string each change loading, the hint and dialog choice.
     */
    private TagInfo mInfo;

    // View定义
    private Activity mActivity;
    private GridViewWithHeaderAndFooter mGridView;
    private PlayProgramAdapter mChannelAdapter;
    private ChannelInfoBusinessManage mChannelInfoBusinessManage;
    private HomeStyleBroadcastReceiver mHomeBroadcastReceiver;
    private GetDataThread mGetDataThread;
    private TextView ShowCtrNum;
    private LinearLayout imgDesc;
    private ChannelUtils channelUtils;
    int spacing;
    /**
     * Last list delivered by mHandler. It is compared with each new result to skip redundant
     * adapter updates.
     */
    private List<ChannelInfo> channelInfos=new ArrayList<>();


    /**
     * Created anew on each onStart and cancelled and cleared in onStop.
     */
    Timer mTimer;//定时器

    /**
     * The hint appears only for tag id -1 with isShow true. mHandler passes whether the list is
     * empty, so id -1 with no channels shows it, and any other id always hides it.
     */
    protected void showLive(boolean isShow) {
        if(mInfo.getId()==-1 && isShow){
            imgDesc.setVisibility(View.VISIBLE);
        }else{
            imgDesc.setVisibility(View.GONE);
        }
    }


    /**
     * With a null info, mInfo stays unset unless onCreate restores it from saved state.
     */
    public static HomeStyleFragment newInstance(TagInfo info)
    {
        HomeStyleFragment fragment = new HomeStyleFragment();
        if (info != null)
        {
            fragment.mInfo = info;
        }
        return fragment;
    }

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        Logger.i("xyl","HomeStyleFragment的onAttach执行了.....");
        // mActivity must be set here because onCreate uses it for dip2px, resources and receiver
        // registration.
        mActivity = activity;
        mChannelInfoBusinessManage = new ChannelInfoBusinessManageImpl(mActivity);

    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        channelUtils=new ChannelUtils(getActivity());
        Logger.i("xyl","HomeStyleFragment的onCreate执行了.....");
        if (savedInstanceState != null)
        {
            // A restored tag replaces whatever newInstance set.
            if (savedInstanceState.containsKey(KEY_CONTENT))
            {
                mInfo = (TagInfo) savedInstanceState.getSerializable(KEY_CONTENT);
            }
        }
        // A 6dp gap converted to pixels, used for both horizontal and vertical grid spacing.
        spacing = Utility.dip2px(mActivity, 6);
        mHomeBroadcastReceiver=new HomeStyleBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.pelvilix.live.channel.ids");
        filter.addAction("com.pelvilix.live.channel.init");
        // Only the tab whose name matches app_select listens for update_love, so only that tab
        // reloads on that broadcast.
        if(!Utility.isEmpty(mInfo) && mActivity.getResources().getString(R.string.app_select).equals(mInfo.getName())) {
            filter.addAction("com.pelvilix.live.channel.update_love");
        }
        // Registered here and unregistered in onDetach, so the receiver lives from create to
        // detach, not with the view.
        mActivity.registerReceiver(mHomeBroadcastReceiver,filter);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState)
    {
        Logger.i("xyl","HomeStyleFragment的onCreateView执行了.....");
        View v = inflater.inflate(R.layout.fragment_ptr_grid, null, true);
        mGridView = (GridViewWithHeaderAndFooter) v.findViewById(R.id.pull_refresh_grid);
        // Looked up in the activity's layout, not this fragment's view, then handed to the adapter
        // in mHandler.
        ShowCtrNum=(TextView)mActivity.findViewById(R.id.show_ctr_num);
        imgDesc=(LinearLayout) v.findViewById(R.id.show_lovedesc);
        // Set the spacing and number of columns
        mGridView.setNumColumns(3);
        mGridView.setHorizontalSpacing(spacing);
        mGridView.setVerticalFadingEdgeEnabled(false);
        mGridView.setVerticalSpacing(spacing);
        mGridView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        View targetView = View.inflate(mActivity, R.layout.gridview_footview, null);
        mGridView.addFooterView(targetView);
        imgDesc=(LinearLayout) v.findViewById(R.id.show_lovedesc);
        // The first view creation starts a load. A recreated view reuses the kept adapter without
        // reloading.
        if (mChannelAdapter == null)
        {
            mGetDataThread = new GetDataThread();
            mGetDataThread.start();
        } else
        {
            mGridView.setAdapter(mChannelAdapter);
        }
        return v;
    }




    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        Logger.i("xyl","onResume执行了..");
    }

    @Override
    public void onPause()
    {
        super.onPause();
        Utility.onEventEnd(mActivity, "live_categoryout");
    }

    // 收藏栏目中打开删除对话框，其他栏目打开收藏对话框
    public void openLiveDialog(ChannelInfo info)
    {
        // Tab identity is decided by comparing the tag name with the app_select string.
        if(mActivity.getResources().getString(R.string.app_select).equals(mInfo.getName())){
            channelUtils.openDeleteLiveDialog(info);
        }else {
            channelUtils.openLiveDialog(info);
        }
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        Logger.i("xyl","HomeStyleFragment的onDestoryView执行了");
    }

    /**
     * Runs off the main thread and always posts a result, possibly empty, to mHandler as message
     * 1.
     */
    private class GetDataThread extends Thread
    {
        @Override
        public void run()
        {
            List<ChannelInfo> infos = new ArrayList<ChannelInfo>();
            try
            {
                // In these two app versions, tag id -1 skips loading and yields an empty list. Id
                // 3 queries by area 0 and custom type -1 with the tag id. Other ids load that
                // tag's play list. Other versions load the full list regardless of tag.
                if (Contants.APP_VERSION == Contants.APP_CALVIRIO_VERSION || Contants.APP_VERSION == Contants.APP_CTR_VERSION) {
                    int id = mInfo.getId();
                    if (id != -1) {
                        if(id==3){
                            infos = mChannelInfoBusinessManage.getChannelInfosByAreaIdAndCustomType(0,-1,mInfo.getId());
                            Logger.i(TAG,"wave"+infos.size());
                        }else {
                            infos = mChannelInfoBusinessManage.getChannelInfosPlay(id);
                        }
                    }
                } else {
                    infos = mChannelInfoBusinessManage.getChannelInfosPlay();
                }

            } catch (YkanException e)
            {}

            int highPrior=DataUtils.getKeyIntValue(mActivity,DataUtils.HD_PRIORITY);
            // An HD_PRIORITY below 1 removes HD channels. After a removal, i and num are both
            // decremented so the next element, which shifted into slot i, is still checked. For
            // example, with [HD, B], i=0 removes HD, then i=-1 and num=1, so the loop checks B at
            // i=0.
            if(!Utility.isEmpty(infos) && highPrior < 1) {
                int num=infos.size();
                for(int i = 0; i < num; i++) {
                    ChannelInfo info = infos.get(i);
                    if(info.isHd()) {
                        i--;
                        infos.remove(info);
                        num--;
                    }
                }
            }
            mHandler.sendMessage(mHandler.obtainMessage(1, infos));
        }
    }

    /**
     * Handles message 1 on the looper of the thread that built the fragment, which is where the
     * grid is touched.
     */
    private Handler mHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            if (msg.what == 1)
            {
                ArrayList<ChannelInfo> channelInfos=(ArrayList<ChannelInfo>)msg.obj;
                if (mGridView != null)
                {
                    if (mChannelAdapter != null)
                    {
                        // List equality compares element by element, so an unchanged result skips
                        // updateData.
                        if(!HomeStyleFragment.this.channelInfos.equals(channelInfos)) {
                            mChannelAdapter.updateData(channelInfos);
                        }
                    }else{
                        // An adapter is built only for a non-empty list. An empty first load
                        // leaves the grid without one until a later non-empty result arrives.
                        if(!Utility.isEmpty(channelInfos)) {
                            mChannelAdapter = new PlayProgramAdapter(mActivity, channelInfos,HomeStyleFragment.this);
                            mChannelAdapter.setTextView(ShowCtrNum);//将ShowCtrNum数据传入适配器 声明一下
                            mGridView.setAdapter(mChannelAdapter);
                        }
                    }
                    // Stored after the update, and its emptiness decides the hint through
                    // showLive.
                    HomeStyleFragment.this.channelInfos=channelInfos;
                    showLive(Utility.isEmpty(HomeStyleFragment.this.channelInfos));
                }
            }
        }
    };

    /**
     * 刷新进度条
     */
    public void updatePress(){
        if(mGridView==null){
            return;
        }
        // First run comes 30 seconds after start, then every 60 seconds, on the Timer's own
        // thread. Without a view, no timer is created.
        mTimer = new Timer();
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                int num = mGridView.getChildCount();
                for(int i=0; i<num; i++){
                    try {
                        View v=mGridView.getChildAt(i);
                        // Child i of the grid holds adapter position first-visible plus i. For
                        // example, with the grid scrolled to position 6, child 2 is item 8.
                        ChannelInfo channelinfo = (ChannelInfo) mGridView.getItemAtPosition(mGridView.getFirstVisiblePosition() + i);
                        ProgressBar progressBar_Video = (ProgressBar) v.findViewById(R.id.seekBar);
                        //时间比值
                        int progressNum = DateTools.proressValue(channelinfo.getCurrTime(),channelinfo.getCurrDuration());
                        // A ratio outside 0 to 100 is shown as 0 rather than passed through.
                        if(progressNum>=0 && progressNum<=100){
                            progressBar_Video.setProgress(progressNum);
                        }else{
                            progressBar_Video.setProgress(0);
                        }
                    }catch (Exception e){

                    }
                }
            }
        },1000*30,1000*60);

    }

    @Override
    public void onStart() {
        // Runs before super.onStart. The timer exists only if onCreateView already set mGridView.
        updatePress();
        Logger.i("xyl","onStart方法执行了");
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        // A cancelled java.util.Timer cannot be rescheduled, so it is cleared here and onStart
        // builds a new one.
        if(mTimer!=null){
            mTimer.cancel();
            mTimer.purge();
            mTimer=null;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // Restored in onCreate so the tab keeps its tag after recreation.
        outState.putSerializable(KEY_CONTENT, mInfo);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Pairs with the registration in onCreate. Dropping the adapter makes the next view
        // creation start a fresh load.
        mActivity.unregisterReceiver(mHomeBroadcastReceiver);
        if(mChannelAdapter!=null) {
            mChannelAdapter=null;
        }
        System.gc();
    }

    /**
     * @ClassName: HomeStyleBroadcastReceiver
     * @Description: 接收节目源列表下载完成的广播，然后刷新界面
     */
    public class HomeStyleBroadcastReceiver extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            String action = intent.getAction();
            Logger.i("HomeStyleFragment", "HomeStyleBroadcastReceiver action:" + action);

            // All three actions restart loading the same way through a new GetDataThread.
            if ("com.pelvilix.live.channel.ids".equals(action))
            {
                mGetDataThread = new GetDataThread();
                mGetDataThread.start();
            } else if ("com.pelvilix.live.channel.init".equals(action))
            {
                mGetDataThread = new GetDataThread();
                mGetDataThread.start();
            } else if ("com.pelvilix.live.channel.update_love".equals(action))
            {
                mGetDataThread = new GetDataThread();
                mGetDataThread.start();
            }
        }
    }

}
