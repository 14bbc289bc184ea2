/*
 * Searches TV options by keyword and shows the results in a three-column pull-to-refresh grid. The
 * search button reads the trimmed text, resets the paging state and starts a GetDataTask. Pulling
 * the grid fetches the next page of the last search unless isDownloan marks that the last page was
 * reached. Each task takes the search number at the moment it is created and discards its answer
 * if a newer search has begun since then. Results are appended to mTvOptions, the list the adapter
 * shows.
 */
package com.norvelor.live.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.common.RotationFragmentActivity;
import com.common.Utility;
import com.norvelor.live.R;
import com.norvelor.live.adapter.TvOptionAdapter;
import com.norvelor.live.entities.TvOption;
import com.norvelor.live.http.impl.ChannelInfoBusinessManageImpl;
import com.norvelor.live.weiget.PullToRefreshBase;
import com.norvelor.live.weiget.PullToRefreshGridView;
import com.zalsatec.ykds.sys.exception.YkanException;
import com.zalsatec.ykds.sys.utils.Logger;
import com.zalsatec.ykds.sys.utils.UiUtility;

import java.util.ArrayList;
import java.util.List;

/**
 * TVOptionSearchActivity
 */
public class TVOptionSearchActivity extends RotationFragmentActivity {
    
    /**返回控件*/
    protected ImageView mImageViewNavigationLeft;
    /**搜索控件*/
    protected ImageView mImageViewNavigationRight;
    /**标题控件*/
    protected EditText mEditTextNavigationCenter;
    private Fragment mFragment;
    /**防止拉到底相同搜索条件拉多次*/
    boolean isDownloan = false;
    private ViewPager mViewPager;
    /**加载中的弹出框*/
    private Dialog mDialog;
    
    /**
     * Pull-to-refresh wrapper around mGridView; pulling it loads the next page.
     */
    private PullToRefreshGridView mPullRefreshGridView;
    /**gridview*/
    private GridView mGridView;
    /**条目间距*/
    private int spacing;
    /**分页业条数*/
    private int pageSize = 30;
    /**设置外补丁距离的值*/
    private int padding = 8;
    /**列表Adapter*/
    private TvOptionAdapter mTvOptionAdapter;
    /**业务情报Service*/
    private ChannelInfoBusinessManageImpl mChannelInfoBusinessManage;
    /**列表集合*/
    private List<TvOption> mTvOptions;
    /**保留的上一次搜索条件*/
    public String mSearchInfos;
    /**分页*/
    private int mPage = 1;
    /**搜索序号：每次新搜索加一，之前搜索（含其上拉加载）的任务据此丢弃结果*/
    private int mSearchNo;

    
    /**
     * onCreate
     * @param savedInstanceState 保存实例
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tvoption_search);
        initWidget();
        initData();
        binderEvent();
    }
    
    /**
     * 初始化控件
     */
    private void initWidget() {
        mImageViewNavigationLeft = (ImageView) findViewById(R.id.home_left_img);
        mImageViewNavigationRight = (ImageView) findViewById(R.id.home_right_img);
        mEditTextNavigationCenter = (EditText) findViewById(R.id.search_edit);
        mChannelInfoBusinessManage = new ChannelInfoBusinessManageImpl(this);
        
        // The same spacing is used for both grid gaps; the side padding is half of it minus 2 px,
        // so a spacing of 16 gives 6.
        spacing = Utility.dip2px(this, padding);
        mPullRefreshGridView = (PullToRefreshGridView)findViewById(R.id.pull_refresh_grid);
        mGridView = mPullRefreshGridView.getRefreshableView();
        // The grid has three columns.
        mGridView.setNumColumns(3);
        mGridView.setHorizontalSpacing(spacing);
        mGridView.setVerticalSpacing(spacing);
        mGridView.setPadding(spacing / 2 - 2, 0, spacing / 2 - 2, 0);
        mGridView.setScrollBarStyle(GridView.SCROLLBARS_OUTSIDE_OVERLAY);
        TextView emptyTextView = new TextView(this);
        emptyTextView.setGravity(Gravity.CENTER);
        emptyTextView.setTextColor(getResources().getColor(R.color.black));
        emptyTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        emptyTextView.setText(R.string.search_resource);
        // This text is shown while the grid has no items, for example before the first search.
        mPullRefreshGridView.setEmptyView(emptyTextView);
        mTvOptions = new ArrayList<TvOption>();
        // The adapter is built on mTvOptions, so results added to that list appear after
        // notifyDataSetChanged.
        mTvOptionAdapter = new TvOptionAdapter(this, mTvOptions);
        mGridView.setAdapter(mTvOptionAdapter);
        mEditTextNavigationCenter.setVisibility(View.VISIBLE);
        mImageViewNavigationLeft.setImageResource(R.drawable.yk_ctrl_arrows);
        // The dialog can be dismissed by touching outside it; the search keeps running, and its
        // results still arrive.
        mDialog = UiUtility.createLoadingDialog(this, getString(R.string.loading));
        mDialog.setCanceledOnTouchOutside(true);
    }
    
    /**
     * One listener serves both navigation images and tells them apart by view id.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.home_left_img) {
                // The left image acts as back.
                onBackPressed();
            } else if (id == R.id.home_right_img) {
                //搜索时隐藏输入法键盘
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // The keyboard is hidden before the input is read.
                imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS); 
                String searchInfo = mEditTextNavigationCenter.getText().toString().trim();
                // When the text is empty after trimming, only a toast appears; the previous
                // results, query and page stay as they were.
                if (Utility.isEmpty(searchInfo)) {
                    UiUtility.showToast(TVOptionSearchActivity.this, R.string.app_search_condition);
                    return;
                }
                //显示加载动画，搜索完以后停止动画
                mDialog.show();
                // The order matters: the query, page, last-page flag and list are all reset before
                // the task runs, so the first request uses page 1 of the new query. The new search
                // number makes tasks of earlier searches that are still fetching drop their answer.
                mSearchNo++;
                mSearchInfos = searchInfo;
                mPage = 1;
                isDownloan = false;
                mTvOptionAdapter.clear();
                // The query is passed as the task's argument, and later pulls reuse mSearchInfos.
                new GetDataTask().execute(searchInfo);
            }
        }
    };
    
    private void binderEvent() {
        mImageViewNavigationLeft.setOnClickListener(mOnClickListener);
        mImageViewNavigationRight.setOnClickListener(mOnClickListener);
        mPullRefreshGridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<GridView>(){
            @Override
            public void onRefresh(PullToRefreshBase<GridView> refreshView) {
                // A pull loads the next page of the stored query; once the last page has been
                // reached it only shows a toast and ends the pull indicator.
                if (!isDownloan) {
                    new GetDataTask().execute(mSearchInfos);
                } else {
                    UiUtility.showToast(TVOptionSearchActivity.this, R.string.last_page);
                    mPullRefreshGridView.onRefreshComplete();
                }
            }
        });
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        Utility.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Utility.onPause(this);
    }
    
    private class GetDataTask extends AsyncTask<String, Void, List<TvOption>> {
        /**
         * The search number is captured on the UI thread when the task object is created, so it is
         * the number of the search that started this task.
         */
        private final int mNo = mSearchNo;
        @Override
        protected List<TvOption> doInBackground(String... params) {
            String searchInfo = params[0];
            try {
                // A task of an earlier search still queued asks nothing, so it does not advance
                // the new search's page.
                if (mNo == mSearchNo && !Utility.isEmpty(searchInfo)) {
                    // mPage++ requests the current page and then advances the counter, so the
                    // first request uses page 1 and leaves mPage at 2.
                    List<TvOption> oSearchTvOptions = mChannelInfoBusinessManage.requestTVOptionSearch(searchInfo, 1, mPage++, pageSize);
                    // A new search may have started while the request ran; returning null makes
                    // onPostExecute drop the result.
                    if (mNo != mSearchNo) {
                        return null;
                    }
                    if (Utility.isEmpty(oSearchTvOptions)) {
                        // An empty answer marks the last page, so further pulls only show the
                        // last-page toast.
                        isDownloan = true;
                        return new ArrayList<TvOption>();
                    } else {
                        Logger.e("@@@", "--->" + oSearchTvOptions.size());
                        // A short page, for example 12 items against a page size of 30, means
                        // there is nothing after it.
                        if (oSearchTvOptions.size() < pageSize) {//判断数据是否加载完毕
                            isDownloan = true;
                        }
                        return oSearchTvOptions;
                    }
                } else {
                    // A stale task or an empty query gets an empty list without a request, and the
                    // page counter is not touched.
                    return new ArrayList<TvOption>();
                }
            } catch (YkanException e) {
                // The page number is rolled back so that the next pull asks for the same page
                // again, unless a newer search has already reset it.
                if (mNo == mSearchNo) {
                    mPage--;
                }
                return new ArrayList<TvOption>();
            }
        }

        @Override
        protected void onPostExecute(List<TvOption> result) {
            super.onPostExecute(result);
            // A stale task leaves the dialog and the pull indicator to the newer search's task.
            if (mNo != mSearchNo) {
                return;
            }
            //数据加载完以后隐藏加载动画
            mDialog.dismiss();
            // An empty result adds nothing, but the dialog is still dismissed and the pull still
            // ends.
            if (!Utility.isEmpty(result)) {
                if (mTvOptionAdapter == null) {
                    mTvOptionAdapter = new TvOptionAdapter(TVOptionSearchActivity.this, result);
                    if (mGridView != null) {
                        mGridView.setAdapter(mTvOptionAdapter);
                    }
                } else {
                    mTvOptions.addAll(result);
                    mTvOptionAdapter.notifyDataSetChanged();
                }
            }
            // Ends the pull indicator whether the task came from the search button or from a pull.
            mPullRefreshGridView.onRefreshComplete();
            super.onPostExecute(result);
        }
    }
    
    /**
     * Nothing is loaded at start; the grid fills only after the first search.
     */
    private void initData() {
        
    }
}
