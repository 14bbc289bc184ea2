/*
 * Shows a recommendation page as a swipeable carousel of program pictures over a grid of further
 * programs, both fed from one list fetched in the background. onStart starts a GetDataTask thread
 * that calls getDisplayColumn and posts the result as message 2013 to mHandler, which runs on the
 * main looper and splits the list between the carousel and the grid. An UPDATE_CHANNEL broadcast
 * repeats the fetch and posts only a changed, non-empty list. Taps on a grid item or a carousel
 * page go through itemClick, which opens the program details screen. onAttach must run before
 * onCreate because onCreate uses the image loader it builds, and mInfo must be set through
 * newInstance or saved state before any fetch.
 */
package com.norvelor.live.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.common.Utility;
import com.norvelor.live.R;
import com.norvelor.live.activity.ChannelProgramDetailsActivity;
import com.norvelor.live.adapter.ChannelHomeGridViewItemAdapter;
import com.norvelor.live.cache.ContextData;
import com.norvelor.live.controls.AddOrDeleteChanelPopWindow;
import com.norvelor.live.entities.ChannelInfo;
import com.norvelor.live.entities.RecommendColumnImg;
import com.norvelor.live.entities.RecommendPlayProgramInfo;
import com.norvelor.live.entities.TagInfo;
import com.norvelor.live.http.ChannelInfoBusinessManage;
import com.norvelor.live.http.impl.ChannelInfoBusinessManageImpl;
import com.norvelor.live.services.business.ChannelInfoBusiness;
import com.norvelor.live.utils.impl.RequestImageBitmap;
import com.norvelor.live.utils.impl.SdcWithReadWrite;
import com.norvelor.live.weiget.ChildViewPager;
import com.norvelor.live.weiget.CirclePageIndicator;
import com.zalsatec.ykds.sys.utils.Logger;

import java.util.ArrayList;
import java.util.List;

/*
 * 首页热点-精选内容
 */
public class HotFragment extends Fragment {
    private static final String KEY_CONTENT = "HotFragment:Content";
    private static final String TAG = HotFragment.class.getSimpleName();
    public static final String UPDATE_CHANNEL = "com.pelvilix.live.controlframent.updatechannel";
    private Activity mActivity;
    private ChildViewPager mViewPager;
    private GridView mGridView;
    private CirclePageIndicator mCirclePageIndicator;
    private TagInfo mInfo;
    /**
     * How many leading programs go to the carousel; the rest go to the grid. onAttach replaces
     * this default with the value parsed from the lanmu_top_size string resource.
     */
    private int mEndRecommend = 5;
    private List<RecommendPlayProgramInfo> mRecommendPlayProgramInfos;
    private RequestImageBitmap mRequestImageBitmap;
    /**
     * Last list posted by the broadcast receiver, kept so an unchanged refetch does not rebuild
     * the adapters. GetDataTask does not set it, so the first broadcast always posts.
     */
    private List<RecommendPlayProgramInfo> mProgramInfo;
    ChannelHomeGridViewItemAdapter mChannelHomeGridViewItemAdapter;
    private ChannelInfoBusinessManage mChannelInfoBusinessManage;
    private GetDataTask mGetDataTask;
    /**
     * Carousel image width and height in pixels, the extra height for the text strip, and the
     * selected page, all set in onCreate or by the pager listener.
     */
    int defaultWidth, height, tHeight, currentItem, catid;
    ImageFragmentAdapter mImageFragmentAdapter;
    AddOrDeleteChanelPopWindow mAddOrDeleteChanelPopWindow;

    /**
     * Set only by the two-argument newInstance; when true, onDetach keeps the list and adapters.
     */
    private boolean isCommendPlay = false;

    /**
     * Updated by the page change listener so a touch that ends a drag is not treated as a tap.
     */
    private int mPagerScrollState = ViewPager.SCROLL_STATE_IDLE;

    /*
     * 初始化handler主要是为了获取GridView和ViewPager的数据
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // 2013 is the message code shared by GetDataTask, the broadcast receiver and this
            // handler. The Handler is created during fragment construction, so it handles messages
            // on that thread's looper, normally the main one, which lets it touch views.
            if (msg.what == 2013) {
                List<RecommendPlayProgramInfo> beans = (List<RecommendPlayProgramInfo>) msg.obj;
                if (!Utility.isEmpty(beans)) {
                    int size = beans.size();
                    List<RecommendPlayProgramInfo> clist = new ArrayList<RecommendPlayProgramInfo>();
                    List<RecommendPlayProgramInfo> list;
                    Logger.e(TAG, "分类：" + mInfo.getId() + "size:" + size);
                    // Example with mEndRecommend 5: a list of 8 puts items 0 to 4 in the carousel
                    // and 5 to 7 in the grid. A list of 4 puts all 4 in the carousel, leaves clist
                    // empty and hides the grid. Both sublists are views backed by beans.
                    if (size > mEndRecommend) {
                        list = beans.subList(0, mEndRecommend);
                        clist = beans.subList(mEndRecommend, beans.size());
                    } else {
                        list = beans.subList(0, size);
                    }
                    mImageFragmentAdapter = new ImageFragmentAdapter(list);
                    mViewPager.setAdapter(mImageFragmentAdapter);
                    mCirclePageIndicator.setViewPager(mViewPager);
                    // One page or none needs no dots, so the indicator is made invisible but keeps
                    // its space.
                    if (list.size() <= 1) {
                        mCirclePageIndicator.setVisibility(View.INVISIBLE);
                    }

                    if (!Utility.isEmpty(clist)) {
                        // The grid adapter is created once and later refreshed with updateData,
                        // while a new carousel adapter is built on every message.
                        if (mChannelHomeGridViewItemAdapter == null) {
                            mChannelHomeGridViewItemAdapter = new ChannelHomeGridViewItemAdapter(mActivity, clist);
                            mGridView.setAdapter(mChannelHomeGridViewItemAdapter);
                        } else {
                            mChannelHomeGridViewItemAdapter.updateData(clist);
                        }
                    } else {
                        mGridView.setVisibility(View.GONE);
                    }

                } else {
                    // GetDataTask turns a null or empty result into an empty list, so this branch
                    // installs empty adapters and clears whatever was shown before.
                    List<RecommendPlayProgramInfo> beans1 = new ArrayList<RecommendPlayProgramInfo>();
                    mChannelHomeGridViewItemAdapter = new ChannelHomeGridViewItemAdapter(mActivity, beans1);
                    mGridView.setAdapter(mChannelHomeGridViewItemAdapter);


                    mImageFragmentAdapter = new ImageFragmentAdapter(beans1);
                    mViewPager.setAdapter(mImageFragmentAdapter);
                    mCirclePageIndicator.setViewPager(mViewPager);
                    if (beans1.size() <= 1) {
                        mCirclePageIndicator.setVisibility(View.INVISIBLE);
                    }
                }
            }
        }

    };

    /*
     * Loads the display column data in the background
     */
    private class GetDataTask extends Thread {

        @Override
        public void run() {
            // Runs on its own thread so the fetch does not block the main thread; results reach
            // the views only through mHandler.
            List<RecommendPlayProgramInfo> beans = getDisplayColumn();
            if (Utility.isEmpty(beans)) {
                beans = new ArrayList<RecommendPlayProgramInfo>();
            }
            mHandler.sendMessage(mHandler
                    .obtainMessage(2013, beans));

        }

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Logger.i("xyl", "HotFragment的onAttach方法执行了...");
        mActivity = activity;
        // Integer.parseInt throws NumberFormatException if the resource is not a plain integer.
        mEndRecommend = Integer.parseInt(activity.getResources().getString(R.string.lanmu_top_size));
        mChannelInfoBusinessManage = new ChannelInfoBusinessManageImpl(
                activity);
        // Images load for channel pictures, and the callback returns null, so no default bitmap is
        // supplied.
        mRequestImageBitmap = new RequestImageBitmap(SdcWithReadWrite.EnumImageType.Channel, new RequestImageBitmap.ImageViweDefaultBitmap() {
            @Override
            public Bitmap getDefaultBitmap() {
                return null;
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.i("xyl", "HotFragment的onCreate方法执行了...");
        if (savedInstanceState != null
                && savedInstanceState.containsKey(KEY_CONTENT)) {
            mInfo = (TagInfo) savedInstanceState.getSerializable(KEY_CONTENT);
        }

        // Example on a 1080 pixel wide screen: defaultWidth is 1068 and height is 1068 * 5 / 12 =
        // 445, a 12:5 picture. tHeight is 27 dp in pixels, the strip below it for text and dots.
        defaultWidth = getResources().getDisplayMetrics().widthPixels - 12;
        height = defaultWidth * 5 / 12;
        tHeight = Utility.dip2px(mActivity, 27);
        mRequestImageBitmap.setWidthAndHeight(defaultWidth, height);
        mRequestImageBitmap.setZoom(false);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(UPDATE_CHANNEL);
        // Registered here and unregistered in onDestroy, so the receiver lives as long as the
        // fragment instance rather than its view.
        mActivity.registerReceiver(updateBroadcastReceiver, intentFilter);
    }

    @Override
    public void onDestroy() {
        if (!Utility.isEmpty(updateBroadcastReceiver)) {
            mActivity.unregisterReceiver(updateBroadcastReceiver);
        }
        super.onDestroy();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Logger.i("xyl", "HotFragment的onCreateView方法执行了...");

        View v = inflater.inflate(R.layout.fragment_hot, null, true);

        mViewPager = (ChildViewPager) v.findViewById(R.id.viewpager);
        // The pager is as tall as the picture plus the text strip, matching the page height set in
        // instantiateItem.
        mViewPager.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height + tHeight));

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, tHeight);
        // The indicator is tHeight tall and pinned to the right and bottom edges of the pager, so
        // the dots sit inside its text strip.
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
        layoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.viewpager);

        mCirclePageIndicator = (CirclePageIndicator) v.findViewById(R.id.circleindicator);
        mCirclePageIndicator.setLayoutParams(layoutParams);

        mGridView = (GridView) v.findViewById(R.id.hot_gridview);
        // Adapters survive a view rebuild, so they are reattached here and the old content shows
        // before the next fetch arrives. The grid adapter is reattached only when a carousel
        // adapter exists.
        if (mImageFragmentAdapter != null) {
            mViewPager.setAdapter(mImageFragmentAdapter);
            mCirclePageIndicator.setViewPager(mViewPager);
            if (mChannelHomeGridViewItemAdapter != null) {
                mGridView.setAdapter(mChannelHomeGridViewItemAdapter);
            }
        }
        return v;
    }


    @Override
    public void onStart() {
        // 调用另外线程获取数据
        super.onStart();
        Logger.i("xyl", "HotFragment的onStart方法执行了...");
        // A new thread starts on every onStart, so each return to the foreground fetches the list
        // again.
        mGetDataTask = new GetDataTask();
        mGetDataTask.start();
    }


    /*
     * item点击事件，响应跳转
     *
     * @param programInfo
     * @param view
     */
    private void itemClick(RecommendPlayProgramInfo programInfo, View view) {
        Intent intent = new Intent(mActivity,
                ChannelProgramDetailsActivity.class); // JUMP
        // If the details activity is already in the task, the activities above it are cleared and
        // it is brought forward.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("hotfragment", true);
        intent.putExtra("channelProgramId", programInfo.getPid());
        intent.putExtra("channelProgramName", programInfo.getCurrColumnName());
        intent.putExtra("channelProgramTime", programInfo.getCurrColumnTime());
        ChannelInfo channelTemp = null;
        String channelName;
        ChannelInfoBusiness mChannelInfoBusiness = new ChannelInfoBusiness(
                mActivity);
        channelTemp = mChannelInfoBusiness
                .findChannelById(programInfo.getChannelId());
        // The recommendation's own name wins; the stored channel's name is used only when that is
        // empty and the channel was found by id.
        channelName = programInfo.getLanmuName();
        if (Utility.isEmpty(channelName) && !Utility.isEmpty(channelTemp)) {
            channelName = channelTemp.getName();
        }
        // Only a channel found locally is marked recent and gives its icon to the details screen.
        if (!Utility.isEmpty(channelTemp)) {
            mChannelInfoBusiness.changeRecent(channelTemp);
            intent.putExtra("channelIcon", channelTemp.getIcon());
        }
        Logger.i(TAG, "info:" + programInfo);
        // The news type goes into the shared ContextData store under NEWS_TYPE rather than into
        // the intent, before the activity starts.
        ContextData.instanceContextData(mActivity).addBusinessData(
                RecommendPlayProgramInfo.NEWS_TYPE, programInfo.getNewsType());
        intent.putExtra("channelName", channelName);
        mActivity.startActivity(intent);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                RecommendPlayProgramInfo recommendPlayProgramInfo = (RecommendPlayProgramInfo) parent
                        .getItemAtPosition(position);
                itemClick(recommendPlayProgramInfo, view);
            }
        });

        mViewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Action 1 is MotionEvent.ACTION_UP. A release counts as a tap only when the pager
                // has an adapter and is not being dragged; returning false lets the pager still
                // handle swipes. Each page view also has its own click listener calling itemClick.
                if (1 == motionEvent.getAction() && mViewPager.getAdapter() != null
                        && mPagerScrollState != ViewPager.SCROLL_STATE_DRAGGING) {
                    // This is the adapter's getItemPosition(int), which returns the item itself,
                    // or null past the end of the list.
                    RecommendPlayProgramInfo programInfo = ((ImageFragmentAdapter) mViewPager.getAdapter()).getItemPosition(mViewPager.getCurrentItem());
                    if (programInfo != null) {
                        itemClick(programInfo, view);
                    }
                }
                return false;
            }
        });

        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int i) {
                currentItem = i;
            }

            @Override
            public void onPageScrollStateChanged(int i) {
                mPagerScrollState = i;
            }

            @Override
            public void onPageScrolled(int i, float v, int i2) {
            }
        });

    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // TagInfo is stored as Serializable so onCreate can restore mInfo after the fragment is
        // recreated.
        outState.putSerializable(KEY_CONTENT, mInfo);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


    @Override
    public void onResume() {
        super.onResume();
        // The analytics event depends on whether a recommendation list was passed to newInstance.
        if (mRecommendPlayProgramInfos == null)
            Utility.onEvent(mActivity, "hot_list");
        else
            Utility.onEvent(mActivity, "hot_category");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // mInfo must be non-null here; otherwise getName throws.
        Logger.e(TAG, TAG + " is onDetach" + mInfo.getName());
        // Fragments built with a supplied recommendation list keep their data across detach; the
        // others drop the list and adapters so they are rebuilt on the next fetch.
        if (!isCommendPlay) {
            if (!Utility.isEmpty(mRecommendPlayProgramInfos)) {
                mRecommendPlayProgramInfos.clear();
                mRecommendPlayProgramInfos = null;
            }

            if (mImageFragmentAdapter != null) {
                mImageFragmentAdapter = null;
            }

            if (mChannelHomeGridViewItemAdapter != null) {
                mChannelHomeGridViewItemAdapter = null;
            }
            System.gc();
        }
    }

    private BroadcastReceiver updateBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // onReceive runs on the main thread, so this fetch runs on a separate thread, like the
            // fetch in GetDataTask.
            new Thread() {
                @Override
                public void run() {
                    List<RecommendPlayProgramInfo> programInfos = getDisplayColumn();
                    // equals on the lists compares them element by element using
                    // RecommendPlayProgramInfo.equals; an empty result or an unchanged list posts
                    // nothing, so the shown content stays as it is.
                    if (!Utility.isEmpty(programInfos) && !programInfos.equals(mProgramInfo)) {
                        mProgramInfo = programInfos;
                        mHandler.sendMessage(mHandler
                                .obtainMessage(
                                        2013,
                                        programInfos));
                    }
                }
            }.start();
        }
    };

    public static HotFragment newInstance(TagInfo info) {
        HotFragment fragment = new HotFragment();
        // With a null tag mInfo stays null, and getDisplayColumn and onDetach would then throw
        // unless saved state restores it.
        if (info != null) {
            fragment.mInfo = info;
        }
        return fragment;
    }

    /**
     * 推荐点播
     *
     * @param info tag of the fragment
     * @param list recommended programs
     * @return the new fragment
     */
    public static HotFragment newInstance(TagInfo info,
                                          List<RecommendPlayProgramInfo> list) {
        HotFragment fragment = new HotFragment();
        // The list and the recommendation flag are applied only with a non-null tag.
        if (info != null) {
            fragment.mInfo = info;
            fragment.isCommendPlay = true;
            fragment.mRecommendPlayProgramInfos = list;
        }
        return fragment;
    }

    /**
     * PagerTab 适配器
     *
     */
    class ImageFragmentAdapter extends PagerAdapter {
        /**
         * Holds the list given to the constructor, separate from the fragment field with the same
         * name.
         */
        List<RecommendPlayProgramInfo> mRecommendPlayProgramInfos;
        LayoutInflater inflater;

        public ImageFragmentAdapter(List<RecommendPlayProgramInfo> beans) {
            mRecommendPlayProgramInfos = beans;
            inflater = LayoutInflater.from(mActivity);
        }

        @Override
        public Object instantiateItem(ViewGroup viewGroup, int position) {
            final View view = inflater.inflate(R.layout.fragment_hot_page, null);
            ImageView imageView = (ImageView) view
                    .findViewById(R.id.fragment_hot_img);
            // Every page image uses the size computed in onCreate and is cropped to fill it.
            imageView.setLayoutParams(new RelativeLayout.LayoutParams(defaultWidth, height));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

            TextView mTextView_playdate = (TextView) view
                    .findViewById(R.id.textView_playdate);
            TextView mTextView = (TextView) view.findViewById(R.id.textView);

            view.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height + tHeight));
            final RecommendPlayProgramInfo recommendPlayProgramInfo = mRecommendPlayProgramInfos.get(position);
            // The last page first shows the bundled logo drawable; a downloaded picture, when one
            // exists, then replaces it.
            if (position == mRecommendPlayProgramInfos.size() - 1)
                imageView.setImageBitmap(((BitmapDrawable) mActivity.getResources().getDrawable(R.drawable.program_datails_logo_horizontal)).getBitmap());
            Logger.i(TAG, "recommendPlayProgramInfo:" + recommendPlayProgramInfo.getCurrColumnName());
            mTextView.setText(recommendPlayProgramInfo.getCurrColumnName());
            mTextView_playdate.setText(recommendPlayProgramInfo.getPlayDate());
            List<RecommendColumnImg> mRecommendColumnImgs = recommendPlayProgramInfo.getCurrColumnImg();
            if (!Utility.isEmpty(mRecommendColumnImgs)) {
                // Only the first image entry is used, and from its big image string only piece 0
                // as returned by Utility.splitString.
                String imgurl = Utility.splitString(mRecommendColumnImgs.get(0).getImgBig(), 0);
                if (!Utility.isEmpty(imgurl))
                    mRequestImageBitmap.download(imgurl, imageView);
            }
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Logger.i(TAG, "setOnClickListener");
                    itemClick(recommendPlayProgramInfo, view);
                }
            });
            ((ViewPager) viewGroup).addView(view, 0);
            return view;
        }

        @Override
        public int getCount() {
            // A null list is caught here and reported as zero pages.
            try {
                return mRecommendPlayProgramInfos.size();
            } catch (Exception e) {
                return 0;
            }
        }

        @Override
        public boolean isViewFromObject(View view, Object obj) {
            return view == (View) obj;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        /**
         * Not an override of PagerAdapter.getItemPosition, which takes an Object; this one maps a
         * page index to its program.
         */
        public RecommendPlayProgramInfo getItemPosition(int position) {
            if (position > mRecommendPlayProgramInfos.size() - 1) {
                return null;
            }
            return mRecommendPlayProgramInfos.get(position);
        }
    }


    private List<RecommendPlayProgramInfo> getDisplayColumn() {
        String channelId;
        // Tag id 3 means the local listing: the request uses channel id local with isNow true. Any
        // other tag, for example id 7, uses its id as text, 7, with isNow false. Called from
        // background threads only.
        boolean isNow = mInfo.getId() == 3;
        if (isNow) {
            channelId = "local";
        } else {
            channelId = mInfo.getId() + "";
        }
        return mChannelInfoBusinessManage
                .getDisplayColumnRecommend(channelId, isNow);

    }
}
