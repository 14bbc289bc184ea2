/*
 * Shows a paged, pull-to-refresh list of articles for a program whose id and column id are read
 * from the shared ContextData on each resume. Every load runs as a PageTask: doInBackground asks
 * ProgramDetailsService for up to 10 articles, and onPostExecute merges them into mArticles and
 * the ArticleAdapter and toggles the footer, the loading layout and the no-data view. onResume
 * starts a first load with page code 0, pull-to-refresh uses -1, and scrolling to the last row
 * while idle advances pageIndex and loads that page. The listeners and the tasks share the page
 * counter and the article list.
 */
package com.norvelor.live.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.norvelor.live.R;
import com.norvelor.live.adapter.ArticleAdapter;
import com.norvelor.live.cache.ContextData;
import com.norvelor.live.controls.PullToRefreshListView;
import com.norvelor.live.entities.Article;
import com.norvelor.live.entities.ArticleList;
import com.zalsatec.ykds.sys.exception.YkanException;
import com.norvelor.live.http.ProgramDetailsService;
import com.norvelor.live.http.impl.ProgramDetailsServiceImpl;
import com.norvelor.live.utils.Log;
import com.norvelor.live.utils.Utility;

import java.util.ArrayList;
import java.util.List;

/**
 * 资讯列表<br/>
 */
public class ProgramArticleActivity extends Activity {

    private static final String TAG = "ProgramArticleActivity";

    private ProgramDetailsService mDetailsService;

    private TextView mListDataLogo;

    private ListView mArticleListView;

    private ArticleAdapter mArticleAdapter;

    private List<Article> mArticles;

    /**
     * Position of the last visible data row, recomputed on every scroll and compared with the
     * adapter count to decide when to load the next page.
     */
    private int lastItem;

    /**
     * Next page for scroll loads; onResume resets it to 1, each scroll load adds one before
     * starting, and a failed scroll load steps it back.
     */
    private int pageIndex = 1;

    private ContextData mContextData;

    private int mEPGId;

    /**
     * Article type sent with each request; getTypes rewrites it before every call and keeps it at
     * least 1.
     */
    private int types;

    private LinearLayout mLoadingLayout;

    private int mLanmuID;

    /**
     * Loading-more footer inflated once in initComponent, added when a page comes back full and
     * removed when a later page is empty.
     */
    LinearLayout viewFooter;

    // 用户默认选择的tab
    private int mDefaultTab = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mDetailsService = new ProgramDetailsServiceImpl(this);
        mContextData = ContextData.instanceContextData(this);
        setContentView(R.layout.program_articles);
        initComponent();
        setListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Utility.onResume(this);
        Intent intent = getIntent();
        // Both ids are re-read on every resume, so returning to this screen picks up values
        // another screen stored; an absent value becomes 0 and is sent as "0".
        mEPGId = !Utility.isEmpty(mContextData.getBusinessData("channelProgramId")) ? Utility.CInt(mContextData
                .getBusinessData("channelProgramId").toString(), 0) : 0;
        if (!Utility.isEmpty(intent)) {
            mDefaultTab = intent.getIntExtra("tab", 0);
        }
        mLanmuID = !Utility.isEmpty(mContextData.getBusinessData("programLanmuId")) ? Utility.CInt(mContextData
                .getBusinessData("programLanmuId").toString(), 0) : 0;
        // Each resume reloads from scratch: page code 0 replaces mArticles and drops the adapter
        // so a new one is built.
        showLoadingLayout();
        pageIndex = 1;
        new PageTask(0, true).execute();
    }

    @Override
    protected void onPause() {
        super.onPause();
        Utility.onPause(this);
    }

    private void initComponent() {
        mArticleListView = (ListView) findViewById(R.id.program_details_article);
        mListDataLogo = (TextView) findViewById(R.id.program_list_no_data);
        // Inflated without a parent so that addFooterView can attach it later;
        // PageTask.onPreExecute changes its text and progress views.
        viewFooter = (LinearLayout) ((LayoutInflater) (this.getSystemService(Context.LAYOUT_INFLATER_SERVICE))).inflate(
                R.layout.common_listview_footer, null, false);
        mLoadingLayout = (LinearLayout) findViewById(R.id.loading_layout);
    }

    private void setListener() {
        bindEvent();
    }

    /**
     * The layout's list must be a PullToRefreshListView, since this cast and the ones in PageTask
     * rely on it.
     */
    private void bindEvent() {
        ((PullToRefreshListView) mArticleListView).setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Page code -1 refetches page 1 and keeps only articles not already in mArticles,
                // which are then inserted into the adapter.
                new PageTask(-1, true).execute();
            }
        });

        mArticleListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Loads more only when scrolling stops with the last data row visible; for example
                // first visible row 5 and 9 visible rows give lastItem 12, which triggers when the
                // adapter holds 12 articles.
                if (mArticleAdapter != null && lastItem == mArticleAdapter.getCount()
                        && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    // The field is advanced before the task starts because doInBackground reads
                    // pageIndex, not the task's own page, for page codes above 0.
                    pageIndex += 1;
                    new PageTask(pageIndex, false).execute();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                lastItem = firstVisibleItem - 2 + visibleItemCount;
            }
        });

        mArticleListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
            }
        });
    }

    /**
     * Builds the adapter from mArticles the first time and afterwards only notifies it; a null or
     * empty list leaves the adapter alone and just shows the no-data view.
     */
    private void initArticles() {
        // 检查列表是否没有数据了
        showListDataMessage(mArticles);
        // 显示列表
        if (!Utility.isEmpty(mArticles)) {
            if (Utility.isEmpty(mArticleAdapter)) {
                mArticleAdapter = new ArticleAdapter(this, mArticles);
                mArticleListView.setAdapter(mArticleAdapter);
            } else {
                mArticleAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 检查列表是否没有数据了<br/>
     * 
     * @param pList
     */
    private void showListDataMessage(List pList) {
        // Null and empty lists both show the no-data text.
        if (!Utility.isEmpty(pList) && pList.size() > 0) {
            Utility.goneView(mListDataLogo);
        } else {
            Utility.showView(mListDataLogo);
        }
    }

    /**
     * 获取文章类型
     * 
     * @return
     */
    public int getTypes() {
        // 默认tab不为2时随机取类型
        if (mDefaultTab != 2) {
            // Outside tab 2 a new random type is drawn for every request; on tab 2 the previous
            // value is kept, which starts at 0 and so becomes 1.
            types = Utility.getRandom();
        }
        if (types <= 0) {
            types = 1;
        }
        return types;
    }

    /**
     * 获取节目文章
     * 
     * @param pPageSum
     * @param pPageSize
     * @return
     */
    private List<Article> getProgramArticles(int pPageSum, int pPageSize) throws YkanException {
        // Called for its side effect on the types field; every argument goes to the service as a
        // decimal string, for example page 2 and size 10 become "2" and "10".
        getTypes();
        ArticleList mArticleList = mDetailsService.getListArticle("" + mEPGId, "" + types, "" + pPageSum + "", ""
                + pPageSize + "", "" + mLanmuID + "");
        // A null ArticleList yields null rather than an empty list, which onPostExecute handles
        // like an empty page.
        return mArticleList != null ? mArticleList.getDataList() : null;
    }

    @Override
    protected void onStop() {
        // Hides the loading layout on leaving the screen; onResume shows it again before the next
        // load.
        goneLoadingLayout();
        super.onStop();
    }

    /**
     * 显示正在加载
     */
    public void showLoadingLayout() {
        Utility.showView(mLoadingLayout);
    }

    /**
     * 加载完成
     */
    public void goneLoadingLayout() {
        Utility.goneView(mLoadingLayout);
    }

    /**
     * The page code is -1 for a pull refresh, 0 for the first load after resume, or the already
     * incremented pageIndex for a scroll load; isRefresh marks tasks whose success ends the
     * pull-to-refresh animation.
     */
    public class PageTask extends AsyncTask<String, Integer, List<Article>> {

        boolean isRefresh = false;

        /**
         * Set when the service call throws, so onPostExecute rolls back pageIndex instead of
         * treating the empty result as the end of the list.
         */
        boolean failed = false;

        int curPageIndex = 0;

        public PageTask(int page, boolean isRefresh) {
            this.curPageIndex = page;
            this.isRefresh = isRefresh;
        }

        @Override
        protected List<Article> doInBackground(String... params) {
            int startPageIndex = this.curPageIndex;
            List<Article> listNewsNew = new ArrayList<Article>();
            try {
                // Refresh and first load request page 1; other loads use the activity's pageIndex
                // field, with 10 items per page. If the call throws, listNewsNew keeps
                // the empty list created above, so an empty result reaches onPostExecute.
                listNewsNew = getProgramArticles(startPageIndex <= 0 ? 1 : pageIndex, 10);
            } catch (YkanException pe) {
                failed = true;
                if (pe.getHttpbaseData() != null) {
                    Log.e(TAG, "error" + pe.getHttpbaseData().getError());
                }
                this.onCancelled();
            }
            // Refresh and scroll pages are reduced to articles not yet in mArticles so overlapping
            // pages add no duplicate rows; page codes 0 and 1 return the list as fetched, possibly
            // null.
            switch (startPageIndex) {
            // 刷新第1页的数据
            case -1:
                List<Article> listTmp = new ArrayList<Article>();
                getNewList(listNewsNew, listTmp);
                listNewsNew = listTmp;
                break;

            // 第1页的数据
            case 0:
                if (listNewsNew == null) {

                } else if (listNewsNew != null && listNewsNew.size() > 0) {

                } else {

                }
                break;

            // 第2页的数据
            case 1:
                if (listNewsNew == null) {
                    // 没有数据
                } else if (listNewsNew != null && listNewsNew.size() > 0) {

                }
                break;
            default:
                List<Article> listT = new ArrayList<Article>();
                getNewList(listNewsNew, listT);
                listNewsNew = listT;
                break;
            }

            return listNewsNew;
        }

        /**
         * Copies, in order, each new article that mArticles does not contain by equals into
         * listTmp; while mArticles is null every article is copied, and a null or empty input
         * leaves listTmp empty.
         */
        private void getNewList(List<Article> listNewsNew, List<Article> listTmp) {
            if (!Utility.isEmpty(listNewsNew)) {
                int size = listNewsNew.size();
                for (int i = 0; i < size; i++) {
                    if (mArticles == null || !mArticles.contains(listNewsNew.get(i))) {
                        listTmp.add(listNewsNew.get(i));
                    }
                }
            }
        }

        @Override
        protected void onPostExecute(List<Article> result) {
            // A null or empty result always ends the refresh animation and loading view. A failed
            // scroll load is retried next time; otherwise a scroll load removes the footer and
            // other loads show the no-data view.
            if (result == null || result.size() == 0) {
                ((PullToRefreshListView) mArticleListView).onRefreshComplete();
                goneLoadingLayout();
                if (failed) {
                    if (curPageIndex > 1) {
                        // Lets the next scroll request the same page again: a failed page 3 sets
                        // pageIndex to 2, and the next scroll raises it back to 3.
                        pageIndex = curPageIndex - 1;
                    }
                    showListDataMessage(mArticles);
                } else if (curPageIndex > 1) {
                    // An empty later page means the list has ended, so the loading-more footer is
                    // removed.
                    mArticleListView.removeFooterView(viewFooter);
                } else {
                    showListDataMessage(result);
                }
            } else {
                // 满一页时添加底部加载视图
                int size = result.size();
                // A full page of 10 may mean more data, so the footer is shown; the count check
                // keeps it from being added twice.
                if (size >= 10) {
                    if (mArticleListView.getFooterViewsCount() == 0) {
                        mArticleListView.addFooterView(viewFooter);
                    }
                }

                // 刷新的数据
                if (curPageIndex == -1) {
                    if (mArticleAdapter != null) {
                        mArticleAdapter.insertData(result);
                    } else {
                        // With no adapter yet, the refreshed articles become the whole list.
                        mArticles = result;
                        initArticles();
                    }
                }
                // 第一次加载的数据
                else if (curPageIndex == 0) {
                    mArticles = result;
                    // Clearing the adapter makes initArticles build a new one over the new list
                    // instead of notifying the adapter bound to the old list.
                    mArticleAdapter = null;
                    goneLoadingLayout();
                    initArticles();
                    ((PullToRefreshListView) mArticleListView).setDataRow(mArticles.size());
                    ((PullToRefreshListView) mArticleListView).setPageSize(10);
                }
                // 第二页的数据
                else if (curPageIndex == 1) {
                    if (mArticleAdapter != null && mArticleAdapter.getData() != null) {
                        // Page 1 replaces the adapter's rows instead of appending to them.
                        mArticleAdapter.getData().clear();
                        mArticleAdapter.addMoreData(result);
                    } else {
                        initArticles();
                    }
                    goneLoadingLayout();
                }
                // 加载更多第2页以后的数据
                else {
                    // 当加载数据为空的时候，就移除fooView
                    if (null != result && result.size() > 0)
                        mArticleAdapter.addMoreData(result);
                    else {
                        mArticleListView.removeFooterView(viewFooter);
                    }
                }

                // 关闭PullToRefreshListView
                if (isRefresh) {
                    ((PullToRefreshListView) mArticleListView).onRefreshComplete();
                }
            }

        }

        @Override
        protected void onPreExecute() {
            // The full-screen loading view appears only while the list has no rows; later loads
            // show progress in the footer or the pull-to-refresh header.
            if (mArticleListView.getCount() == 0) {
                showLoadingLayout();
            }
            // 显示正在加载
            if (!isRefresh) {
                // Scroll loads switch the footer to its loading text and show its progress
                // spinner.
                TextView tvFooterMore = ((TextView) findViewById(R.id.tvFooterMore));
                tvFooterMore.setText(R.string.loading);
                tvFooterMore.setVisibility(View.VISIBLE);
                ProgressBar list_footer_progress = ((ProgressBar) findViewById(R.id.list_footer_progress));
                list_footer_progress.setVisibility(View.VISIBLE);
            }
        }

        @Override
        protected void onProgressUpdate(Integer... values) {

        }
    }
}
