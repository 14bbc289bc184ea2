/*
 * Shows a TV program's weibo posts in a pull-to-refresh list, under a header filled with the
 * program's details. Every load through initData starts two GetDataTasks. One task takes the
 * details from the parent TVOChannelProgramDetailsActivity and passes them to ProgramTopInfoTVO.
 * The other fetches one page of posts for mEPGId and appends it to mProgramWeibos, the list the
 * adapter is built on. Pull-to-refresh and the parent's refresh button set page back to 1 and
 * clear the adapter before fetching, while load-more keeps the page counter, which moves forward
 * when a request starts and back when it fails.
 */
package com.norvelor.live.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TabHost;
import android.widget.TextView;

import com.common.RotationActivity;
import com.common.Utility;
import com.norvelor.live.R;
import com.norvelor.live.adapter.ProgramWBAdapter;
import com.norvelor.live.controls.ImageDialog.AlertImageDialog;
import com.norvelor.live.entities.ProgramWeibo;
import com.norvelor.live.entities.ShowDetails;
import com.norvelor.live.http.ProgramDetailsService;
import com.norvelor.live.http.impl.ProgramDetailsServiceImpl;
import com.norvelor.live.http.impl.ShowDetailsServiceImpl;
import com.norvelor.live.services.android.ProgramTopInfoTVO;
import com.norvelor.live.utils.impl.NavigationOnClickListener;
import com.norvelor.live.weiget.OverScrollListView;
import com.zalsatec.ykds.sys.exception.YkanException;
import com.zalsatec.ykds.sys.utils.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * 节目的微博
 */
public class TVOProgramWeiboActivity extends RotationActivity implements OverScrollListView.OnRefreshListener, OverScrollListView.OnLoadMoreListener {
    private final String TAG = "ProgramWeiboActivity";

    /**微博列表控件*/
    private OverScrollListView mPullToRefreshListView;
    /**微博列表内容*/
    private ProgramWBAdapter mProgramWBAdapter;
    /**ShowDetailsServiceImpl实例*/
    private ShowDetailsServiceImpl mShowDetailsServiceImpl;
    /**加载中布局*/
    private LinearLayout mLoadingLayout;
    /**没有数据提示布局*/
    private TextView noData;
    /**
     * Service that answers the paged weibo requests for this program.
     */
    private ProgramDetailsService mProgramDetailsService;
    /**数据当前页*/
    private int page = 1;
    /**每页的条数*/
    private int pagesize = 10;
    /**节目的微博列表*/
    private List<ProgramWeibo> mProgramWeibos = new ArrayList<ProgramWeibo>();
    /**节目的ID*/
    private int mEPGId;
    /**进度条*/
    private ProgressBar seekBar;
    /**
     * Built from the first details result and reused for every later one.
     */
    private ProgramTopInfoTVO mProgramTopInfoTVO;

    /**
     * onCreate
     * @param savedInstanceState 保存实例
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ptr_list);
        initWidget();
        // initWidget has to run first, because the tasks read mEPGId and deliver their results
        // into the adapter and layouts that it creates.
        initData();
        bindListener();
    }

    /**
     * initWidget
     */
    private void initWidget() {
        mShowDetailsServiceImpl = new ShowDetailsServiceImpl(this);
        mProgramDetailsService = new ProgramDetailsServiceImpl(this);
        mPullToRefreshListView = (OverScrollListView)findViewById(R.id.pull_refresh_list);
        LayoutInflater layoutInflater = getLayoutInflater();
        // The header is inflated without a parent and then added to the list, so it scrolls with
        // the posts; its progress bar stays hidden.
        View headerView = layoutInflater.inflate(R.layout.channel_program_details_top, null);
        seekBar = (ProgressBar) headerView.findViewById(R.id.seekBar);
        seekBar.setVisibility(View.GONE);
        noData = (TextView)findViewById(R.id.no_data);
        noData.setVisibility(View.GONE);
        mPullToRefreshListView.addHeaderView(headerView);
        mLoadingLayout = (LinearLayout)findViewById(R.id.loading_layout);
        mLoadingLayout.setVisibility(View.VISIBLE);
        // The adapter wraps mProgramWeibos itself, so appending to that list and calling
        // notifyDataSetChanged is enough to show new posts; mHandler lets the adapter ask for a
        // large image.
        mProgramWBAdapter = new ProgramWBAdapter(this, mHandler, mProgramWeibos);
        mPullToRefreshListView.setAdapter(mProgramWBAdapter);

        Intent intent = getIntent();
        if (intent != null) {
            // When the extra is missing the id becomes 0, and when there is no intent at all the
            // field keeps its default of 0.
            mEPGId = intent.getIntExtra("tvoProgramepid", 0);
        }
    }

    /**
     * 数据初始化
     */
    private void initData() {
        // The details task and the weibo task run independently, and each handles its own result
        // in onPostExecute.
        new GetDataTask(false).execute();
        new GetDataTask(true).execute();
    }
    /**
     * 绑定事件
     */
    private void bindListener() {
        View footerView = getLayoutInflater().inflate(R.layout.footer, null);
        mPullToRefreshListView.setPullToLoadMoreFooterView(footerView);
        mPullToRefreshListView.setOnRefreshListener(this);
        mPullToRefreshListView.setOnLoadMoreListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each time the activity resumes, the parent's right navigation button is set up again as
        // a refresh for this list.
        Utility.onResume(this);
        ((TVOChannelProgramDetailsActivity)getParent()).setNavigationRightImage(R.drawable.refresh, new NavigationOnClickListener() {

            @Override
            public void onClick(View v) {
                // This refresh reloads only the posts and not the header: page returns to 1 and
                // the adapter is cleared before the task starts, so the first page replaces the
                // old list.
                page = 1;
                mProgramWBAdapter.clear();
                new GetDataTask(true).execute();
                // The loading layout appears again until onPostExecute hides it.
                mLoadingLayout.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        Utility.onPause(this);
    }

    /**Handler*/
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // A message with what 3 carries an image path in obj and opens it in the large-image
            // dialog; any other code is ignored.
            if(msg.what==3){//查看图片大图
                String imgPath = (String)msg.obj;
                AlertImageDialog imageDialog = new AlertImageDialog(TVOProgramWeiboActivity.this, imgPath);
                imageDialog.show();
            }
        };
    };

    @Override
    public void onRefresh() {
        // Waits two seconds on a worker thread, then posts the reset to the list view so the
        // adapter and views are only touched on the UI thread.
        new Thread() {
            @Override
            public void run() {
                SystemClock.sleep(2000);
                mPullToRefreshListView.post(new Runnable() {

                    @Override
                    public void run() {
                        page = 1;
                        mProgramWBAdapter.clear();
                        // Reloads both the header details and the first page of posts, after the
                        // old items have been cleared.
                        initData();
                        mPullToRefreshListView.finishRefreshing();
                        mPullToRefreshListView.resetLoadMoreFooterView();
                    }
                });
            }
        }.start();
    }

    @Override
    public void onLoadMore() {
        // Waits one second, then calls initData on the UI thread without resetting page, so the
        // next page is appended and the details are fetched again.
        new Thread() {
            @Override
            public void run() {
                SystemClock.sleep(1000);
                mPullToRefreshListView.post(new Runnable() {

                    @Override
                    public void run() {
                        initData();
                    }
                });
            }
        }.start();
    }

    /**
     * Nothing needs to happen when the refresh animation ends.
     */
    @Override
    public void onRefreshAnimationEnd() {

    }

    /**
     * 异步获取数据
     */
    private class GetDataTask extends AsyncTask<Void, Void, Object> {

        /**
         * Decides which of the two loads this task performs: posts when true, header details when
         * false.
         */
        boolean isWeibo = false;
        public GetDataTask(boolean isWeibo) {
            this.isWeibo = isWeibo;
        }

        @Override
        protected Object doInBackground(Void... arg0) {
            try {
                if(isWeibo){
                    // The post-increment requests the current page and then advances the counter,
                    // so a request for page 1 leaves page at 2.
                    return mProgramDetailsService.getListTvoProgramWeibo("" + mEPGId, "" + page++, "" + pagesize);
                } else {
                    return ((TVOChannelProgramDetailsActivity)getParent()).getProgramDetails();
                }

            } catch (YkanException e) {
                if(isWeibo){
                    // Steps the counter back so the next load asks for the same page; the empty
                    // list sends onPostExecute into its empty branches.
                    page--;
                    return new ArrayList<ProgramWeibo>();
                } else {
                    // An empty ShowDetails still goes to the header, so the header is updated even
                    // when the request fails.
                    return new ShowDetails();
                }
            }
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);

            if(isWeibo){
                // 结果集
                List<ProgramWeibo> mProgramWeibo =  (List<ProgramWeibo>) result;
                Logger.e("mProgramWeibo", "" + mProgramWeibo);
                if(!Utility.isEmpty(mProgramWeibo)){
                    // A page of 10 or more posts means more may follow, so load-more is turned on
                    // the first time such a page arrives; a shorter page leaves the setting as it
                    // is.
                    if(mProgramWeibo.size() >= pagesize && !mPullToRefreshListView.isLoadingMoreEnabled()){
                        mPullToRefreshListView.enableLoadMore(true);
                    }
                    mProgramWeibos.addAll(mProgramWeibo);
                    mProgramWBAdapter.notifyDataSetChanged();
                    // This check runs after the new posts have been added to the adapter.
                    if (Utility.isEmpty(mProgramWBAdapter)) {
                        noData.setVisibility(View.VISIBLE);
                    }
                    mLoadingLayout.setVisibility(View.GONE);
                    mPullToRefreshListView.finishLoadingMore();
                    mPullToRefreshListView.scrollTo(0, 0);
                } else if (!mProgramWeibos.isEmpty()) {
                    mLoadingLayout.setVisibility(View.GONE);
                    mPullToRefreshListView.finishLoadingMore();
                } else {
                    // An empty page switches the parent's tab host to its second tab and shows the
                    // no-data hint. This happens only when no items are shown yet.
                    TabHost host = (TabHost)getParent().findViewById(android.R.id.tabhost);
                    host.setCurrentTab(1);
                    mLoadingLayout.setVisibility(View.GONE);
                    noData.setVisibility(View.VISIBLE);
                }
            } else {
                // Header branch: the result is the program details from the parent activity.
                final ShowDetails showDetails = (ShowDetails) result;
                if (Utility.isEmpty(mProgramTopInfoTVO)) {
                    mProgramTopInfoTVO = new ProgramTopInfoTVO(TVOProgramWeiboActivity.this);
                }
                mProgramTopInfoTVO.getTvoProgramDetails(showDetails);
            }
        }
    }
}
