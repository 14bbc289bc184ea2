/*
 * Shows one subject's news list inside a pull-to-refresh scroll view, with a header image and a
 * share button taken from the host activity. onCreateView sets up a Page of 10 keyed by the
 * TagInfo id and starts GetDataTask, which fetches the subject result off the main thread and
 * hands it to mHandler as message 2013. The handler fills the share data and header image on page
 * 1, creates or updates the NewsAdapter, turns pull-to-load on or off from page.hasNextPage(),
 * resizes the ListView to fit every row, and sends message 10 to the host's handler when one
 * exists. onRefresh and onLoadMore restart the task and stop the scroll view's indicators 2500 ms
 * later.
 */
package com.norvelor.live.news.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.norvelor.live.R;
import com.norvelor.live.activity.ShareActivity;
import com.norvelor.live.entities.ShareObject;
import com.norvelor.live.entities.TagInfo;
import com.norvelor.live.news.adapter.NewsAdapter;
import com.norvelor.live.news.entities.News;
import com.norvelor.live.news.entities.NewsSubjectResult;
import com.norvelor.live.news.entities.Page;
import com.norvelor.live.news.services.NewsBusinnessServices;
import com.norvelor.live.utils.ImgLoader;
import com.norvelor.live.utils.Log;
import com.norvelor.live.utils.Utility;
import com.norvelor.live.weiget.XScrollView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 专题fragment
 *
 */
public class NewsSubFragment extends Fragment implements XScrollView.IXScrollViewListener {

    private String TAG = NewsSubFragment.class.getSimpleName();

    private XScrollView overScrollListView;

    private ListView mListView;

    private NewsAdapter newsAdapter;

    private GetDataTask mDataTask;

    private Activity mActivity;
    // 业务服务
    private NewsBusinnessServices businnessServices;

    /**
     * Paging state shared by the task, the handler and onLoadMore; the handler writes total and
     * page size into it, and onLoadMore reads it to decide whether to advance.
     */
    private Page page;

    /**
     * Set only through newInstance; if it stays null, info.getId() in doInBackground throws inside
     * the try block, which logs it and returns null.
     */
    private TagInfo info;

    private ImageView sub_top_img, share;

    private Handler actHandler;

    private ShareObject shareObj;

    /**
     * Screen width in pixels, read once in onAttach; the header bitmap is scaled so its width
     * equals this value.
     */
    private int width;

    private ImgLoader reqImgBitmap;


    /**
     * 传入栏目对象，初始化Fragment
     */
    public static NewsSubFragment newInstance(TagInfo tagInfo) {
        NewsSubFragment f = new NewsSubFragment();
        if (tagInfo != null)
            f.info = tagInfo;
        return f;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.mActivity = activity;
        businnessServices = new NewsBusinnessServices(activity);
        // Only a host implementing this fragment's ActivityInterface gets the completion message;
        // otherwise actHandler stays null and that step is skipped.
        if (mActivity instanceof ActivityInterface) {
            actHandler = ((ActivityInterface) mActivity).getHandler();
        }
        width = getResources().getDisplayMetrics().widthPixels;
        reqImgBitmap = new ImgLoader(mActivity);
        // 分享菜单
        share = (ImageView) mActivity.findViewById(R.id.top_right);
    }

    /**
     * 初始化fragment界面
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Each new view starts back at a fresh Page, and a null adapter makes the first result
        // build and attach a new adapter.
        page = new Page(10);
        newsAdapter = null;
        if (!Utility.isEmpty(info))
            page.setSign(info.getId() + "");
        View view = inflater.inflate(R.layout.news_fragment, null, true);
        overScrollListView = (XScrollView) view.findViewById(R.id.scroll_view);
        overScrollListView.setPullRefreshEnable(true);
        // Load-more stays off until a result shows that another page exists.
        overScrollListView.setPullLoadEnable(false);
        overScrollListView.setIXScrollViewListener(this);
        overScrollListView.setRefreshTime(getTime());
        View content = LayoutInflater.from(mActivity).inflate(
                R.layout.news_sub_top, null);
        if (content != null) {
            mListView = (ListView) content.findViewById(R.id.content_list);
            // The list must not take focus inside the scroll view; its full height is set later by
            // measureHeight.
            mListView.setFocusable(false);
            mListView.setFocusableInTouchMode(false);
            sub_top_img = (ImageView) content.findViewById(R.id.sub_top_img);

        }
        overScrollListView.setView(content);
        // Needs mListView, so it must run after the header layout is inflated and searched.
        setListener();
        mDataTask = new GetDataTask();
        mDataTask.execute();
        return view;
    }

    private void setListener() {
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // onRefresh resets newsAdapter to null while the list still shows the old adapter,
                // so clicks are ignored until new data arrives.
                if (!Utility.isEmpty(newsAdapter)) {
                    News news = (News) newsAdapter.getItem(position);
                    itemClick(news);
                }

            }
        });
        if (!Utility.isEmpty(share))
            share.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // 分享
                    Intent intent = new Intent(mActivity, ShareActivity.class);
                    // shareObj stays null until a page-1 result has been handled.
                    intent.putExtra(ShareActivity.SHARE_OBJECT, shareObj);
                    startActivity(intent);
                }
            });
    }

    /**
     * @param news
     */
    private void itemClick(News news) {
        if (!Utility.isEmpty(news)) {
            Intent intent;
            // A picMode of 3 opens the picture viewer; any other value, or none, opens the article
            // details.
            if (!Utility.isEmpty(news.getPicMode())
                    && news.getPicMode() == 3) {
                intent = new Intent(mActivity, NewsPictureActivity.class);
            } else {
                intent = new Intent(mActivity, NewsDetailsActivity.class);
            }
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("id", news.getId());
            startActivity(intent);
        }
    }


    // 异步获取服务器上的数据
    class GetDataTask extends AsyncTask<Void, Void, NewsSubjectResult> {

        @Override
        protected NewsSubjectResult doInBackground(Void... params) {

            // Cancellation is checked only before the request starts; a request already running is
            // not interrupted.
            if (!isCancelled()) {
                try {
                    return businnessServices.getListNewsSubjectResults(info
                            .getId(), page);
                } catch (Exception e) {
                    Log.i(TAG, "exception:" + e.getMessage());
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(NewsSubjectResult newsResult) {
            // Results go through mHandler so that all updates to page, the adapter and the views
            // happen in one place.
            mHandler.sendMessage(mHandler.obtainMessage(
                    2013, newsResult));
        }
    }

    /**
     * Built with the no-argument constructor, so it uses the looper of the thread that constructs
     * the fragment; onLoad runnables are posted to it as well.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2013:
                    NewsSubjectResult newsResult = (NewsSubjectResult) msg.obj;
                    List<News> listNews = null;
                    if (!Utility.isEmpty(newsResult)) {
                        listNews = newsResult.getListNews();
                        // Total must be stored before hasNextPage() is asked below.
                        page.setTotalSize(newsResult.getTotal());
                    }
                    // 更新头部图片

                    if (page.getPageNo() == 1 && !Utility.isEmpty(newsResult)) {
                        final String imgUrl = newsResult.getImg();
                        shareObj = new ShareObject();
                        shareObj.setContent(newsResult.getDesc());
                        shareObj.setTitle(newsResult.getName());
                        shareObj.setImgUrl(newsResult.getImg());
                        shareObj.setUrl(newsResult.getShareLink());
                        reqImgBitmap.loadImg(imgUrl, sub_top_img, new ImgLoader.ImgCallback() {

                            @Override
                            public void refresh(Object view, Bitmap bitmap) {
                                ImageView iv = (ImageView) view;
                                if (bitmap != null) {
                                    int bWidth = bitmap.getWidth();
                                    int bHeight = bitmap.getHeight();
                                    // Scales to screen width keeping aspect ratio: width 1080 and
                                    // a 540×300 bitmap give rate 2.0 and a 1080×600 image.
                                    float rate = ((float) width / (float) bWidth);
                                    Matrix matrix = new Matrix();
                                    matrix.postScale(rate, rate);
                                    int height = (int) (bHeight * rate);
                                    Bitmap tmpBit = Bitmap.createBitmap(bitmap, 0, 0, bWidth,
                                            bHeight, matrix, true);
                                    RelativeLayout.LayoutParams llp = new RelativeLayout.LayoutParams(
                                            width, height);
                                    // -1 is RelativeLayout.TRUE, which turns the rule on.
                                    llp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
                                    iv.setLayoutParams(llp);
                                    iv.setImageBitmap(tmpBit);
                                }

                            }
                        });
                    }
                    // 更新数据
                    if (!Utility.isEmpty(listNews)) {
                        int pageSize = listNews.size();
                        // Records the count actually returned, so Page's next-page check works
                        // from real results.
                        page.setPageSize(pageSize);
                        if (newsAdapter == null) {
                            newsAdapter = new NewsAdapter(mActivity, listNews);
                            mListView.setAdapter(newsAdapter);
                        } else {
                            newsAdapter.updateData(listNews);
                        }
                        if (page.hasNextPage()) {
                            overScrollListView.setPullLoadEnable(true);
                        } else {
                            overScrollListView.setPullLoadEnable(false);
                        }
                    } else {
                        // An empty or failed result sets page size 1 and switches load-more off.
                        page.setPageSize(1);
                        overScrollListView.setPullLoadEnable(false);
                    }
                    // Runs for every result, because the list inside the scroll view only gets its
                    // height from here.
                    measureHeight();

                    // 数据加载完成，通知Activity
                    if (!Utility.isEmpty(actHandler)) {
                        // Message 10 tells the host that loading has finished.
                        actHandler.sendMessage(actHandler
                                .obtainMessage(10));
                    }
                    break;
            }
        }

    };

    @Override
    public void onLoadMore() {

        // Advances only if another page exists; either way the indicators are stopped after 2500
        // ms, whether or not the fetch has finished.
        if (page.hasNextPage()) {
            page.nextPage();
            mDataTask = new GetDataTask();
            mDataTask.execute();
        }
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                onLoad();
            }
        }, 2500);
    }

    @Override
    public void onRefresh() {
        page.setPageNo(1);
        // Clearing the adapter makes the next result build a new adapter instead of updating the
        // old one.
        newsAdapter = null;
        mDataTask = new GetDataTask();
        mDataTask.execute();
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                onLoad();
            }
        }, 2500);
    }

    private void onLoad() {
        overScrollListView.stopRefresh();
        overScrollListView.stopLoadMore();
        overScrollListView.setRefreshTime(getTime());
    }

    private String getTime() {
        // Month-day and hour:minute of now, shown as the last refresh time.
        SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm",
                Locale.CHINA);
        return format.format(new Date());
    }

    /**
     * @Description 在该方法返回之前，完成listview的item项的view获取、测绘、累加，
     * 以及设置好listview的参数。
     * @return 返回的是listview的高度
     */
    private int measureHeight() {
        // Sums every row's height so the ListView can show all rows at once inside the scroll
        // view; returns 0 when no adapter is set yet.
        ListAdapter adapter = mListView.getAdapter();
        if (adapter == null) {
            return 0;
        }
        int totalHeight = 0;
        int len = adapter.getCount();
        for (int i = 0; i < len; i++) {
            View listItem = adapter.getView(i, null, mListView);
            if (listItem != null) {
                // Zero for both measure specs means UNSPECIFIED, so each row reports its natural
                // height.
                listItem.measure(0, 0);
                totalHeight += listItem.getMeasuredHeight();
            }
        }
        ViewGroup.LayoutParams params = mListView.getLayoutParams();
        // Fallback for a list that has no layout params yet.
        if (params == null) {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // Rows plus the dividers between them: 3 rows of 100 px with 2 px dividers give 300 + 2×2
        // = 304.
        int height = totalHeight + mListView.getDividerHeight()
                * (adapter.getCount() - 1);

        params.height = height;
        mListView.setLayoutParams(params);
        return params.height;
    }

    /**
     * 宿主Activity实现此接口，提供接收fragment数据加载完毕消息的Handler
     */
    public interface ActivityInterface {
        /**
         * Returns the handler that receives message 10 when a load completes.
         */
        Handler getHandler();
    }
}
