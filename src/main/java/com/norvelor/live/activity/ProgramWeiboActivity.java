/*
 * Shows the weibo posts for one channel program in a pull-to-refresh list, with a header whose
 * progress bar is driven by program info messages. GetDataTask does both kinds of loading on a
 * background thread: the program details, or one page of posts that is appended to the list the
 * adapter shows. Refresh, the navigation refresh button and update broadcasts all reset paging
 * through updateData. Load-more calls initData, which fetches the details and the next page again.
 * The broadcast receiver is registered in onResume and unregistered in onPause, so updates arrive
 * only while the screen is in the foreground.
 */
package com.norvelor.live.activity;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.common.Contants;
import com.common.RotationActivity;
import com.common.ScmUtility;
import com.common.Utility;
import com.norvelor.live.R;
import com.norvelor.live.adapter.ProgramWBAdapter;
import com.norvelor.live.cache.ContextData;
import com.norvelor.live.controls.ImageDialog.AlertImageDialog;
import com.norvelor.live.entities.ProgramDetails;
import com.norvelor.live.entities.ProgramWeibo;
import com.norvelor.live.entities.ShareObject;
import com.norvelor.live.http.ProgramDetailsService;
import com.norvelor.live.http.impl.ProgramDetailsServiceImpl;
import com.norvelor.live.receiver.ProgramDetailBroadcastReceiver;
import com.norvelor.live.services.android.ProgramTopInfo;
import com.norvelor.live.utils.ControlPanelProgramDetail;
import com.norvelor.live.utils.impl.HttpRequestImageUrl;
import com.norvelor.live.utils.impl.NavigationOnClickListener;
import com.norvelor.live.utils.impl.SdcWithReadWrite;
import com.norvelor.live.weiget.OverScrollListView;
import com.zalsatec.ykds.sys.exception.YkanException;
import com.zalsatec.ykds.sys.utils.Logger;
import com.zalsatec.ykds.sys.utils.UiUtility;

import java.util.ArrayList;
import java.util.List;

public class ProgramWeiboActivity extends RotationActivity implements
        OverScrollListView.OnRefreshListener, OverScrollListView.OnLoadMoreListener,
        ProgramDetailBroadcastReceiver.UpdateCallInterface {

    private OverScrollListView mPullToRefreshListView;
    /**
     * Next page number to request; doInBackground sends the current value and then advances it,
     * and updateData resets it to 1.
     */
    private int page = 1;
    private int pagesize = 10;
    private ProgramWBAdapter mProgramWBAdapter;

    /**
     * Backing list handed to the adapter; loaded pages are appended here before
     * notifyDataSetChanged.
     */
    private List<ProgramWeibo> mProgramWeibos = new ArrayList<ProgramWeibo>();
    private LinearLayout mLoadingLayout;
    private TextView noData;
    private ContextData mContextData;
    /**
     * Program id read from ContextData in initWidget; it is 0 when no id was stored.
     */
    private int pID;
    private ProgramTopInfo mProgramTopInfo;
    private ProgramDetailsService mProgramDetailsService;
    private ProgramDetails mProgramDetails;
    private ImageView mWeiboImg;// 发起微博的按钮
    private ControlPanelProgramDetail panelCtrl;
    private ProgramDetailBroadcastReceiver updateReceiver = new ProgramDetailBroadcastReceiver();
    private boolean isFirstLoading = true;
    /**
     * Runs on the UI thread and serves two senders: the adapter asks for a full-size image dialog,
     * and ProgramTopInfo reports progress for the header bar.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case ProgramWBAdapter.IMAGE_SHOW_HIDDEN:
                    String imgUrl = (String) msg.obj;
                    new AlertImageDialog(ProgramWeiboActivity.this, imgUrl)
                            .show();
                    break;
                case ProgramTopInfo.typeUpdateProgress:
                    seekBar.setProgress(msg.arg1);
                    break;
            }
        }

        ;
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isFirstLoading = true;
        setContentView(R.layout.activity_ptr_list);
        panelCtrl = new ControlPanelProgramDetail(this);
        panelCtrl.setMainView(R.id.control_panel);
        // The parent activity must implement IDetail; the cast fails at runtime otherwise, and
        // later code casts getParent the same way.
        panelCtrl.setIDetail((IDetail) getParent());
        if (Contants.APP_VERSION == Contants.APP_LANMU_VERSION
                || Contants.APP_VERSION == Contants.APP_SZTV_VERSION) {
            panelCtrl.setVisible(View.GONE);
        }
        // The callback is set before any data loads, so a broadcast received later can reach
        // onReceive.
        updateReceiver.setUpdateCallInterface(this);
        initWidget();
        initData();
        bindListener();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private ProgressBar seekBar;

    private void initWidget() {
        mProgramDetailsService = new ProgramDetailsServiceImpl(this);
        mContextData = ContextData.instanceContextData(this);
        // Uses the stored id only when it is non-empty, and parses it with 0 as the fallback, so a
        // missing or unparsable value gives 0.
        pID = !Utility.isEmpty(mContextData
                .getBusinessData("channelProgramId")) ? Utility.CInt(mContextData
                .getBusinessData("channelProgramId").toString(), 0) : 0;
        mPullToRefreshListView = (OverScrollListView) findViewById(R.id.pull_refresh_list);

        // The program header is added as a list header view, so it scrolls with the posts; its
        // progress bar is what the handler updates.
        LinearLayout layout = (LinearLayout) getLayoutInflater().inflate(
                R.layout.channel_program_details_top, null);
        seekBar = (ProgressBar) layout.findViewById(R.id.seekBar);
        mPullToRefreshListView.addHeaderView(layout);
        mLoadingLayout = (LinearLayout) findViewById(R.id.loading_layout);
        noData = (TextView) findViewById(R.id.no_data);
        noData.setVisibility(View.GONE);
        mWeiboImg = (ImageView) findViewById(R.id.weiboimg);
        mLoadingLayout.setVisibility(View.VISIBLE);

        mProgramWBAdapter = new ProgramWBAdapter(this, mHandler, mProgramWeibos);
        mPullToRefreshListView.setAdapter(mProgramWBAdapter);

    }

    /**
     * //判断两次点击时间间隔
     */
    private long exitTime = 0;

    /**
     * In the one app version checked here, two presses within 2000 ms exit the whole application.
     * For example, a first press shows the toast and stores its time; a second press 1500 ms later
     * exits, while one 2500 ms later only shows the toast again. Other versions go back as usual.
     */
    @Override
    public void onBackPressed() {
        if (Contants.APP_VERSION == Contants.APP_LANMU_VERSION) {
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                UiUtility.showToast(this, R.string.prompt_click_again);
                exitTime = System.currentTimeMillis();
            } else {
                super.onBackPressed();
                UiUtility.exitApplication(getApplicationContext());
            }
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Utility.onResume(this);
        ((IDetail) getParent()).setNavigationRightImage(R.drawable.refresh,
                new NavigationOnClickListener() {
                    @Override
                    public void onClick(View v) {
                        updateData();
                    }
                });
        registerReceiver(updateReceiver, new IntentFilter(
                "pelvilix.update.weibo"));
    }

    /**
     * Restarts paging: load-more is turned off until a full page arrives again, the adapter is
     * cleared, and the loading layout stays up until the task's onPostExecute hides it.
     */
    public void updateData() {
        page = 1;
        mPullToRefreshListView.enableLoadMore(false);
        mProgramWBAdapter.clear();
        new GetDataTask(true).execute();
        mLoadingLayout.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onPause() {
        unregisterReceiver(updateReceiver);
        Utility.onPause(this);
        super.onPause();
    }

    /**
     * Starts two tasks: the first loads the program details and the second loads the current page
     * of posts.
     */
    private void initData() {
        new GetDataTask(false).execute();
        new GetDataTask(true).execute();
    }

    private void bindListener() {
        View view = getLayoutInflater().inflate(R.layout.footer, null);
        mPullToRefreshListView.setPullToLoadMoreFooterView(view);
        // Set a listener to be invoked when the list should be refreshed.
        mPullToRefreshListView.setOnRefreshListener(this);
        mPullToRefreshListView.setOnLoadMoreListener(this);
        mWeiboImg.setOnClickListener(mOnClickListener);
    }

    @Override
    public void onLoadMore() {
        // Waits on a worker thread, then posts back to the list, because the AsyncTask must be
        // started and the views touched on the UI thread.
        Thread d = new Thread() {
            public void run() {
                SystemClock.sleep(1000);// 休眠1秒,这里主要作用是用来显示我们的加载动画
                mPullToRefreshListView.post(new Runnable() {
                    @Override
                    public void run() {
                        // Starts the details load and the next page load.
                        initData();
                    }
                });
            }
        };
        d.start();
    }

    @Override
    public void onRefresh() {
        Thread d = new Thread() {
            public void run() {
                // The delay runs off the UI thread; only the posted runnable touches views.
                SystemClock.sleep(2000);// 休眠2秒
                mPullToRefreshListView.post(new Runnable() {
                    @Override
                    public void run() {
                        // A pull-to-refresh reloads from page 1 through updateData.
                        updateData();
                        // Ends the pull-to-refresh state right after the reload is started, not
                        // when the data arrives.
                        mPullToRefreshListView.finishRefreshing();
                    }
                });
            }
        };
        d.start();
    }

    @Override
    public void onRefreshAnimationEnd() {
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            if (v.getId() == R.id.weiboimg) {
                // Users who are not logged in get the login dialog instead; logged-in users open
                // the comment editor with flag 1, and fast double taps are ignored.
                if (!(mContextData.isLogin())) {
                    ScmUtility.createisLoginDialog(ProgramWeiboActivity.this,
                            "loginPageFromProgramComment");
                } else {
                    if (!Utility.isFastDoubleClick()) {
                        Utility.onEvent(ProgramWeiboActivity.this,
                                "live_detail_weibo");
                        Intent intent = new Intent(ProgramWeiboActivity.this,
                                ProgramCommentEditActivity.class);
                        intent.putExtra("flag", 1);
                        startActivity(intent);
                    }
                }
            }

        }
    };

    /**
     * Loads either the program details or the next page of weibo posts in the background.
     */
    private class GetDataTask extends AsyncTask<Void, Void, Object> {

        /**
         * Chooses the branch in both doInBackground and onPostExecute: true loads a page of posts,
         * and false loads the program details.
         */
        boolean isWeibo = false;

        public GetDataTask(boolean isWeibo) {

            this.isWeibo = isWeibo;
            mDetailsService = new ProgramDetailsServiceImpl(
                    ProgramWeiboActivity.this);
        }

        ProgramDetailsService mDetailsService;

        @Override
        protected Object doInBackground(Void... params) {
            try {
                if (isWeibo) {
                    // Post-increment sends the current page and then advances it; with page 1 the
                    // request asks for "1" with size "10", and page becomes 2.
                    return mProgramDetailsService.getListProgramWeibo(pID, page++
                            + "", pagesize + "", pID);
                } else {
                    // Reuses the details the parent already holds, and fetches them by program id
                    // only when the parent has none.
                    ProgramDetails details = ((IDetail) getParent())
                            .getProgramDetails();
                    if (Utility.isEmpty(details)) {
                        details = mDetailsService.getProgramDetailsById(pID,
                                pID);
                        if (!Utility.isEmpty(details)
                                && !Utility.isEmpty(details
                                .getProgramShareLinks())
                                && !Utility.isEmpty(details
                                .getProgramShareLinks().getImgUrl())) {
                            final String imgUrl = details
                                    .getProgramShareLinks().getImgUrl();
                            // When the share links carry an image URL, the image is downloaded on
                            // a separate thread so the task can return the details without
                            // waiting.
                            new Thread() {
                                public void run() {

                                    new HttpRequestImageUrl(
                                            SdcWithReadWrite.EnumImageType.Face)
                                            .downloadBitmap(imgUrl);
                                }
                            }.start();
                        }
                    }
                    return details;
                }
            } catch (YkanException e) {
                // On failure the page counter is stepped back so the next load asks for the same
                // page again. Each branch returns an empty result of its own type, so the cast in
                // onPostExecute still works.
                if (isWeibo) {
                    page--;
                    return new ArrayList<ProgramWeibo>();
                } else {
                    return new ProgramDetails();
                }
            }
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            if (isWeibo) {
                List<ProgramWeibo> mTempProgramWeibos = (List<ProgramWeibo>) result;
                if (!Utility.isEmpty(mTempProgramWeibos)) {
                    // Load-more is enabled only when a page comes back full; for example, 10 posts
                    // with pagesize 10 enables it, while 7 posts leave it unchanged. This method
                    // never disables it; only updateData does.
                    if (mTempProgramWeibos.size() >= pagesize
                            && !mPullToRefreshListView.isLoadingMoreEnabled()) {
                        mPullToRefreshListView.enableLoadMore(true);
                    }
                    mProgramWeibos.addAll(mTempProgramWeibos);

                    mProgramWBAdapter.notifyDataSetChanged();
                }

                if (Utility.isEmpty(mProgramWeibos) && isFirstLoading) {
                    isFirstLoading = false;
                }
                // Runs for every post load, empty or not, so the footer spinner always stops.
                mPullToRefreshListView.finishLoadingMore();

                mPullToRefreshListView.scrollTo(0, 0);
                // The empty-state text depends on the whole list, not on the last page, so an
                // empty later page keeps the posts already shown.
                if (mProgramWeibos.size() > 0) {
                    noData.setVisibility(View.GONE);
                } else {
                    noData.setVisibility(View.VISIBLE);
                }
                mLoadingLayout.setVisibility(View.GONE);
            } else {
                mProgramDetails = (ProgramDetails) result;
                // ProgramTopInfo is created once and reused, so only its program details change on
                // later loads.
                if (Utility.isEmpty(mProgramTopInfo)) {
                    mProgramTopInfo = new ProgramTopInfo(
                            ProgramWeiboActivity.this, mHandler);
                }
                mProgramTopInfo.setProgramDetails(mProgramDetails);
            }
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("pelvilix.update.weibo")) {

            // A share broadcast opens ShareActivity, and any other update broadcast reloads the
            // posts from page 1.
            if (intent.getBooleanExtra(ChannelProgramDetailsActivity.CHANNEL_PROGRAM_SHARE,
                    false)) {
                Logger.i("wave",
                        "onReceive  BROADCAST_UPDATE_WEIBO action: CHANNEL_PROGRAM_SHARE ");
                if (!Utility.isFastDoubleClick()) {
                    Intent intent2 = new Intent(ProgramWeiboActivity.this,
                            ShareActivity.class);
                    ShareObject obj = null;
                    // The share object stays null when details are not loaded or have no share
                    // links; otherwise its URL is replaced by the weibo URL and its title becomes
                    // the app name followed by the share string.
                    if (!Utility.isEmpty(mProgramDetails)) {
                        obj = mProgramDetails.getProgramShareLinks();
                        if (!Utility.isEmpty(obj)) {
                            obj.setUrl(obj.getWbUrl());
                            String preStr = context.getResources().getString(
                                    R.string.app_name);
                            obj.setTitle(preStr + getString(R.string.share));
                        }
                    }
                    // CLEAR_TOP reuses an existing ShareActivity in the task and finishes the
                    // activities above it, instead of stacking another one.
                    intent2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent2.putExtra(ShareActivity.SHARE_OBJECT, obj);
                    startActivity(intent2);
                }
            } else {
                updateData();
            }
        }

    }
}
