/*
 * Shows one news tag's page: a pull-to-refresh scroll view holding an auto-advancing image banner
 * above a news list. onCreateView builds the views and starts a GetDataTask, whose background
 * fetch through NewsBusinnessServices is handed to mHandler on the main thread. A first-page
 * result fills the banner with its leading items and the list with the rest, while later pages go
 * to the list adapter. The shared Page object carries the page number and totals and decides
 * whether pull-to-load is enabled. A second handler ticks the banner every two seconds; it is
 * started on resume and after loads, and stopped on stop, on touch and before paging.
 */
package com.norvelor.live.news.view;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.norvelor.live.R;
import com.norvelor.live.entities.TagInfo;
import com.norvelor.live.news.adapter.ImageFragmentAdapter;
import com.norvelor.live.news.adapter.NewsAdapter;
import com.norvelor.live.news.entities.News;
import com.norvelor.live.news.entities.NewsResult;
import com.norvelor.live.news.entities.Page;
import com.norvelor.live.news.services.NewsBusinnessServices;
import com.norvelor.live.statistics.StasContants;
import com.norvelor.live.statistics.StasManager;
import com.norvelor.live.utils.Log;
import com.norvelor.live.utils.Utility;
import com.norvelor.live.weiget.ChildViewPager;
import com.norvelor.live.weiget.CirclePageIndicator;
import com.norvelor.live.weiget.XScrollView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 新闻一级页
 */
public class NewsFragment extends Fragment implements XScrollView.IXScrollViewListener {

    /**
     * Set in onAttach only when the host activity implements ActivityInterface; while it is null,
     * no show or hide progress messages are sent.
     */
    private Handler actHandler;

    /**
     * With a null info the field stays unset, so onCreateView sets no sign on the Page.
     */
    public static NewsFragment newInstance(TagInfo info) {
        NewsFragment newFragment = new NewsFragment();
        if (info != null) {
            newFragment.info = info;
        }
        return newFragment;
    }

    private String TAG = NewsFragment.class.getSimpleName();

    private NewsAdapter newsAdapter;

    private ImageFragmentAdapter mImageAdapter;

    private ChildViewPager mViewPager;

    private CirclePageIndicator mCirclePageIndicator;

    private Activity mActivity;

    private Page page;

    private GetDataTask mDataTask;

    private NewsBusinnessServices businnessServices;

    private int height;

    private int tHeight;

    /**
     * Count of leading news items shown in the banner; items from this index onward go to the
     * list.
     */
    private int mPageViewerEnd = 5;
    private ListView mListView;
    private TagInfo info;

    /**
     * Banner index the ticker moves to on its next tick, written both by the ticker and by the
     * banner's touch handling.
     */
    int currentItem;
    private int TIMER = 1;
    /**
     * Banner items, taken as a subList of the most recent first-page result and holding at most
     * mPageViewerEnd entries.
     */
    List<News> templistNews = new ArrayList<News>();
    /**
     * Ticker: with no banner adapter or zero pages it checks again every 2 s; otherwise it
     * advances modulo the page count and reschedules itself, so with 5 pages item 4 goes to 0. The
     * page change is made through the indicator.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            if (Utility.isEmpty(mImageAdapter) || mImageAdapter.getCount() <= 0) {
                sendEmptyMessageDelayed(1, 2000);
                return;
            }
            currentItem = (currentItem + 1) % mImageAdapter.getCount();
            mViewPager.setFocusable(true);
            mCirclePageIndicator.setCurrentItem(currentItem);
            sendEmptyMessageDelayed(TIMER, 2000);

        }
    };

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.mActivity = activity;
        businnessServices = new NewsBusinnessServices(mActivity);
        int width = getResources().getDisplayMetrics().widthPixels;
        // Banner height is 56% of the screen width by integer division, so a width of 1080 px
        // gives 604 px.
        height = width * 56 / 100;
        // Height of the page indicator strip laid over the banner.
        tHeight = Utility.dip2px(mActivity, 24);
        if (mActivity instanceof ActivityInterface) {
            actHandler = ((ActivityInterface) mActivity).getHandler();
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A fresh Page of size 10 for each view, so paging restarts at the first page.
        page = new Page(10);
        // A new view (also one made again for this fragment) starts without adapters, so the
        // fetch below fills its banner and list.
        mImageAdapter = null;
        newsAdapter = null;
        if (!Utility.isEmpty(info)) {
            page.setSign(info.getId() + "");
        }
        View view = inflater.inflate(R.layout.news_fragment, null, true);
        overScrollListView = (XScrollView) view.findViewById(R.id.scroll_view);
        overScrollListView.setPullRefreshEnable(true);
        // Load-more stays off until a result shows that a next page exists; mHandler decides this
        // after each load.
        overScrollListView.setPullLoadEnable(false);
        overScrollListView.setIXScrollViewListener(this);
        overScrollListView.setRefreshTime(getTime());
        View content = LayoutInflater.from(mActivity).inflate(R.layout.vw_cust_scroll_view_content, null);
        if (content != null) {
            mListView = (ListView) content.findViewById(R.id.content_list);
            mListView.setFocusable(false);
            mListView.setFocusableInTouchMode(false);
            mViewPager = (ChildViewPager) content.findViewById(R.id.viewpager);
            android.widget.RelativeLayout.LayoutParams layoutParams = new android.widget.RelativeLayout.LayoutParams(
                    android.widget.RelativeLayout.LayoutParams.FILL_PARENT, height);
            mViewPager.setLayoutParams(layoutParams);

            // The indicator sits at the right, with its bottom aligned to the banner's bottom; -1
            // is RelativeLayout.TRUE.
            android.widget.RelativeLayout.LayoutParams layoutParam = new android.widget.RelativeLayout.LayoutParams(
                    android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT, tHeight);
            layoutParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
            layoutParam.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.viewpager);
            mCirclePageIndicator = (CirclePageIndicator) content.findViewById(R.id.circleindicator);
            mCirclePageIndicator.setLayoutParams(layoutParam);

        }
        overScrollListView.setView(content);

        // setListener uses mListView and mViewPager, which are only found when the content layout
        // inflated.
        setListener();

        // Data is fetched for each new view, which has no banner adapter yet. The pending
        // show_progress is removed before sending, so at most one is queued.
        if (mImageAdapter == null) {
            if (!Utility.isEmpty(actHandler)) {
                actHandler.removeMessages(NewsFragmentActivity.show_progress);
                actHandler.sendMessage(actHandler.obtainMessage(NewsFragmentActivity.show_progress));
            }
            mDataTask = new GetDataTask();
            mDataTask.execute();
        }

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarts the banner ticker that onStop removed.
        timer();
    }

    public void timer() {
        // Removing first keeps a single tick chain alive; the immediate message advances the
        // banner at once.
        handler.removeMessages(TIMER);
        handler.sendEmptyMessage(TIMER);
    }

    @Override
    public void onStop() {
        // Stops the ticker; mHandler only restarts it when the fragment is resumed, so a load
        // finishing after this does not revive it.
        handler.removeMessages(TIMER);
        super.onStop();
    }

    /**
     * Implemented by the host activity to give its handler, which accepts
     * NewsFragmentActivity.show_progress and hide_progress.
     */
    public interface ActivityInterface {
        Handler getHandler();
    }

    private void setListener() {
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // newsAdapter is null after a refresh until new data arrives, so taps in that gap
                // do nothing.
                if (!Utility.isEmpty(newsAdapter)) {
                    News news = (News) newsAdapter.getItem(position);
                    itemClick(news);
                }
            }
        });
        mViewPager.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Touching the banner pauses auto-advance and records where the touch
                        // began, for tap detection on release.
                        handler.removeMessages(TIMER);
                        pageX = event.getX();
                        pageY = event.getY();
                        break;
                    case MotionEvent.ACTION_UP:
                        // Resyncs the ticker with the pager. If the user swiped ahead, the pager's
                        // index is taken. Otherwise it goes one lower, so the next tick lands on
                        // the page now shown. For example, pager 2 and currentItem 2 gives 1, then
                        // the tick returns to 2. Pager 0 gives -1, and the tick computes (−1+1) %
                        // count = 0.
                        int currItem = mViewPager.getCurrentItem();
                        if (currentItem < currItem) {
                            currentItem = currItem;
                        } else {
                            currentItem = currItem - 1;
                        }
                        Log.i(TAG, "currentItem:" + currentItem);
                        // Auto-advance resumes 2 s after the finger lifts.
                        handler.sendEmptyMessageDelayed(TIMER, 2000);
                        float upX = event.getX();
                        float upY = event.getY();
                        // 几乎没有移动时视为点击
                        if (Math.abs(upX - pageX) < 10 && Math.abs(upY - pageY) < 10) {
                            // A tap opens the news on the current page, once the banner has its
                            // news. Returning true keeps the pager from handling the event.
                            ImageFragmentAdapter mImageAdapter = (ImageFragmentAdapter) mViewPager.getAdapter();
                            if (!Utility.isEmpty(mImageAdapter)) {
                                News news = mImageAdapter.getItemPosition(mViewPager.getCurrentItem());
                                itemClick(news);
                            }
                            return true;
                        }
                        break;
                    default:
                        break;
                }
                // Returning false for anything but a tap lets the pager handle swipes.
                return false;
            }
        });
    }

    /** List条目点击事件 */
    private void itemClick(News news) {
        // Logs the click, then routes by content. Picture mode 3 opens the picture view with the
        // news id. A positive topic id opens the subject view with that topic id. Everything else
        // opens the detail view with the news id. A null news does nothing.
        if (!Utility.isEmpty(news)) {
            StasManager.addActionLog(StasContants.MODULE_DETAIL_NEWS, "detail_news_item", news.getTitle() + "");
            Intent intent;
            if (!Utility.isEmpty(news.getPicMode()) && news.getPicMode() == 3) {
                intent = new Intent(mActivity, NewsPictureActivity.class);
                intent.putExtra("id", news.getId());
            } else if (!Utility.isEmpty(news.getTopicId()) && news.getTopicId() > 0) {
                intent = new Intent(mActivity, NewsSubjectActivity.class);
                intent.putExtra("id", news.getTopicId().intValue());
            } else {
                intent = new Intent(mActivity, NewsDetailsActivity.class);
                intent.putExtra("id", news.getId());
            }
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    }

    @Override
    public void onLoadMore() {
        // 判断是否有下一页，如果有则根据改变的pageNo重新请求
        if (page.hasNextPage()) {
            // The ticker pauses while the next page loads; mHandler restarts it when the result
            // arrives.
            handler.removeMessages(TIMER);
            page.nextPage();
            mDataTask = new GetDataTask();
            mDataTask.execute();
        }
        // The pull indicators are stopped after a fixed 2.5 s, whether or not the fetch has
        // finished and even when there was no next page.
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                onLoad();
            }
        }, 2500);

    }

    /**
     * Ends both the refresh and the load-more states and stamps the new refresh time.
     */
    private void onLoad() {
        overScrollListView.stopRefresh();
        overScrollListView.stopLoadMore();
        overScrollListView.setRefreshTime(getTime());
    }

    private String getTime() {
        // Month-day and 24-hour time, such as "MM-dd HH:mm" shows it.
        SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA);
        return format.format(new Date());
    }

    @Override
    public void onRefresh() {
        // Back to page 1 makes onPostExecute route the result to the first-page branch. Clearing
        // both adapters matters because that branch only creates adapters when they are null.
        page.setPageNo(1);
        mImageAdapter = null;
        newsAdapter = null;
        mDataTask = new GetDataTask();
        mDataTask.execute();
        // The ticker pauses until mHandler finishes handling the refreshed data.
        handler.removeMessages(TIMER);
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                onLoad();
            }
        }, 2500);
    }

    /**
     * Sums the measured height of every row plus the dividers between them and fixes the list to
     * that height, so the list inside the scroll view shows all rows. For example, 3 rows of 100
     * px with a 2 px divider give 300 + 2*2 = 304. Without an adapter it returns 0 and leaves the
     * layout unchanged.
     */
    private int measureHeight() {
        int totalHeight = 0;
        ListAdapter listAdapter = mListView.getAdapter();
        if (listAdapter != null) {
            int size = listAdapter.getCount();
            for (int i = 0; i < size; i++) {
                View view = listAdapter.getView(i, null, mListView);
                if (view != null) {
                    // A measure spec of 0 is UNSPECIFIED, so each row reports its natural height.
                    view.measure(0, 0);
                    totalHeight += view.getMeasuredHeight();
                }
            }
            ViewGroup.LayoutParams params = mListView.getLayoutParams();
            if (params == null) {
                params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            params.height = totalHeight + (mListView.getDividerHeight() * (listAdapter.getCount() - 1));
            mListView.setLayoutParams(params);
            return params.height;
        }
        return 0;
    }

    /**
     * Point where the last banner touch went down, compared on release to tell a tap from a swipe.
     */
    float pageX = 0;
    float pageY = 0;

    /**
     * Any exception is logged and yields a null result. The null is still posted, so the dialog is
     * hidden and the ticker restarts while the fragment is resumed.
     */
    class GetDataTask extends AsyncTask<Void, Void, NewsResult> {

        @Override
        protected NewsResult doInBackground(Void... params) {
            NewsResult result = null;
            if (!isCancelled()) {
                try {
                    // Reads the shared page on the background thread; the page number and sign set
                    // on the main thread decide what is fetched.
                    result = businnessServices.getListNewsResults(page);
                } catch (Exception e) {
                    Log.e(TAG, "exception:" + e.getMessage());
                }
            }
            return result;
        }

        @Override
        protected void onPostExecute(final NewsResult result) {
            // The page number at completion chooses the handling: 2014 builds the banner and list
            // for the first page, while 2013 feeds later pages to the list.
            if (page.getPageNo() <= 1) {
                mHandler.sendMessage(mHandler.obtainMessage(2014, result));
            } else {
                mHandler.sendMessage(mHandler.obtainMessage(2013, result));
            }
        }
    }



    /**
     * 数据请求后的主View Handler
     */
    private Handler mHandler = new Handler() {
        // Runs on the main thread. For both codes it applies the result, then updates load-more,
        // the list height, the progress dialog, the banner items and the ticker.
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2014:
                    List<News> listNews = null;
                    NewsResult results = (NewsResult) msg.obj;
                    if (!Utility.isEmpty(results)) {
                        listNews = results.getListNews();
                        // Total and page size from the result are what page.hasNextPage() uses
                        // below.
                        page.setTotalSize(results.getTotal());
                        page.setPageSize(results.getSize());
                        int end = 0;
                        // The banner takes the first min(size, 5) items. For example, 12 items
                        // give banner 0..4 and list 5..11, while 3 items all go to the banner and
                        // no list adapter is made.
                        if (listNews.size() > mPageViewerEnd) {
                            end = mPageViewerEnd;
                        } else {
                            end = listNews.size();
                        }
                        templistNews = listNews.subList(0, end);
                    } else {
                        // With a null result the banner keeps its previous items in templistNews.
                        page.setPageSize(1);
                        overScrollListView.setPullLoadEnable(false); // 数据无设置上拉刷新不可
                    }
                    // The tag keeps the latest first-page result, which may be null; the banner
                    // refresh at the end of this method reads it back.
                    overScrollListView.setTag(results);
                    if (!Utility.isEmpty(listNews)) {
                        if (listNews.size() > mPageViewerEnd) {
                            List<News> tempList = listNews.subList(mPageViewerEnd, listNews.size());
                            if (newsAdapter == null) {
                                newsAdapter = new NewsAdapter(mActivity, tempList);
                                mListView.setAdapter(newsAdapter);
                            }
                        }
                    }

                    // With one or no banner item the indicator is hidden; nothing in this class
                    // makes it visible again.
                    if (templistNews.size() <= 1) {
                        mCirclePageIndicator.setVisibility(View.INVISIBLE);
                    }

                    if (mImageAdapter == null) {
                        mImageAdapter = new ImageFragmentAdapter(mActivity, templistNews);
                        mViewPager.setAdapter(mImageAdapter);
                        mCirclePageIndicator.setViewPager(mViewPager);
                    }
                    break;
                case 2013:
                    // For a later page, the page size becomes the number of items received. A null
                    // or empty result turns load-more off.
                    NewsResult newsResult = (NewsResult) msg.obj;
                    List<News> listNews2 = null;
                    if (!Utility.isEmpty(newsResult)) {
                        listNews2 = newsResult.getListNews();
                        page.setTotalSize(newsResult.getTotal());
                    }
                    if (!Utility.isEmpty(listNews2)) {
                        int i = listNews2.size();
                        page.setPageSize(i);

                        if (newsAdapter == null) {
                            newsAdapter = new NewsAdapter(mActivity, listNews2);
                            mListView.setAdapter(newsAdapter);
                        } else {
                            newsAdapter.updateData(listNews2);
                        }
                    } else {
                        overScrollListView.setPullLoadEnable(false);
                    }
                    break;
            }

            // This overrides the branch settings above, so load-more ends up following
            // hasNextPage() in every case.
            if (page.hasNextPage()) {
                overScrollListView.setPullLoadEnable(true);
            } else {
                overScrollListView.setPullLoadEnable(false);
            }
            // Called after the adapters change, so the list height matches the new rows.
            measureHeight();
            if (!Utility.isEmpty(actHandler)) {
                actHandler.sendMessage(actHandler.obtainMessage(NewsFragmentActivity.hide_progress));
            }

            // Reapplies the stored first-page items to the banner on every message, including
            // 2013, once a banner adapter exists.
            NewsResult newsR = (NewsResult) overScrollListView.getTag();
            if (mImageAdapter != null && !Utility.isEmpty(newsR)) {
                int end = 0;
                if (newsR.getListNews().size() > mPageViewerEnd) {
                    end = mPageViewerEnd;
                } else {
                    end = newsR.getListNews().size();
                }
                templistNews = newsR.getListNews().subList(0, end);
                mImageAdapter.updateList(templistNews);
            }
            // Not resumed, the ticker waits for onResume, which starts it again.
            if (isResumed()) {
                handler.removeMessages(TIMER);
                handler.sendEmptyMessage(TIMER);
            }
        }
    };

    private XScrollView overScrollListView;
}
