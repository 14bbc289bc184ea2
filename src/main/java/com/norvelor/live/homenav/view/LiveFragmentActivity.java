/*
 * Hosts a two-tab live screen whose tabs list TV and radio entries above a shared video player.
 * onCreate wires the views and starts DownloadThread, which fetches the live list off the main
 * thread and posts messages to mHandler. The handler's -1 message then builds the tabs, attaches
 * the page listener and picks the first entry to play. Page 0 always maps to live type 1 (TV) and
 * page 1 to type 0 (radio), a mapping repeated in initPlayItem and onPageSelected. setOrientation
 * swaps the player between a 4:3 portrait box and a full-height landscape box, hiding the title
 * bar and tabs while in landscape.
 */
package com.norvelor.live.homenav.view;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager.widget.ViewPager.OnPageChangeListener;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.norvelor.live.R;
import com.norvelor.live.entities.TagInfo;
import com.norvelor.live.homenav.entities.HomeTagItem;
import com.norvelor.live.homenav.view.SinNavTop.TOP_VIEW;
import com.norvelor.live.news.entities.Live;
import com.norvelor.live.news.services.NewsBusinnessServices;
import com.norvelor.live.news.view.LiveFragment;
import com.norvelor.live.news.view.LivePagerAdapter;
import com.norvelor.live.utils.ImgLoader;
import com.norvelor.live.utils.ImgLoader.ImgCallback;
import com.norvelor.live.utils.Log;
import com.norvelor.live.utils.ProgressDialogUtils;
import com.norvelor.live.utils.UiUtility;
import com.norvelor.live.utils.Utility;
import com.norvelor.live.weiget.TabPageIndicator;

import io.vov.vitamio.LibsChecker;
import io.vov.vitamio.widget.CenterLayout;
import io.vov.vitamio.widget.LiveMediaController;
import io.vov.vitamio.widget.LiveVideoView;

import java.util.ArrayList;
import java.util.List;

public class LiveFragmentActivity extends FragmentActivity implements LiveFragment.ParameterInterface,
        LiveVideoView.ScreenOrientation {
    protected TabPageIndicator mTabPageIndicator;
    protected ViewPager mViewPager;
    private LivePagerAdapter pagerAdapter;
    private FragmentManager fm;
    private SinNavTop navTop;
    private ViewGroup single_top;
    private LinearLayout page_linearLayout;
    private LiveVideoView mVideoView;
    private ImageView bg_video;
    private LiveMediaController mediaController;
    private List<TagInfo> tagList;
    private List<Live> listLive;
    private NewsBusinnessServices businnessServices;
    /**
     * Id of the entry to start on, taken from the launching intent; LiveFragment instances read it
     * back through getTagItem.
     */
    private int tagItem;
    private ProgressDialogUtils dialogUtils;
    /**
     * Screen width in pixels as measured in onCreate; both player sizes and the thumbnail scale
     * are derived from it.
     */
    private int defaultWidth;
    private ImgLoader imgLoader;
    /**
     * Runs on the main thread; message 1 is posted before the download starts and -1 after it
     * ends, so listLive is filled before any of the -1 steps read it.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case -1:
                    dialogUtils.sendMessage(-1);
                    getTagInfo();
                    // The adapter needs tagList, so getTagInfo must run first.
                    pagerAdapter = new LivePagerAdapter(fm, tagList);
                    mViewPager.setAdapter(pagerAdapter);
                    mTabPageIndicator.setViewPager(mViewPager);
                    // The listener is attached only after the adapter is set, so page changes are
                    // handled only once data exists.
                    initListener();
                    initPlayItem();
                    break;
                case 1:
                    dialogUtils.sendMessage(1);
                    break;
            }
        }
    };

    public void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_live);
        defaultWidth = getResources().getDisplayMetrics().widthPixels;
        imgLoader = new ImgLoader(this);
        dialogUtils = new ProgressDialogUtils(this);
        businnessServices = new NewsBusinnessServices(getApplicationContext());
        mediaController = new LiveMediaController(this, true);
        fm = getSupportFragmentManager();
        initView();
        initData();
    };

    private void initData() {
        navTop.setViewVisiable(TOP_VIEW.RIGHT, View.GONE);
        navTop.setData(TOP_VIEW.CENTER, R.string.nav_live);
        HomeTagItem temptagItem = (HomeTagItem) getIntent().getSerializableExtra("tagItem");
        // Coming from the home page, the id arrives as the tag value string and is parsed as an
        // int, so a non-numeric value throws; otherwise the "id" extra is used, defaulting to 0.
        if (!Utility.isEmpty(temptagItem)) {// 首页点击过来
            tagItem = Integer.parseInt(temptagItem.getTagValue());
        } else {
            tagItem = getIntent().getIntExtra("id", 0);
        }
        new DownloadThread().start();
    }

    private void initView() {
        single_top = (ViewGroup) findViewById(R.id.single_top);
        page_linearLayout = (LinearLayout) findViewById(R.id.viewpage_linear);
        navTop = new SinNavTop(this, single_top);
        mViewPager = (ViewPager) findViewById(R.id.pager);
        mTabPageIndicator = (TabPageIndicator) findViewById(R.id.page_indicator);
        mViewPager.setOffscreenPageLimit(0);
        navTop = new SinNavTop(this, single_top);
        navTop.setData(TOP_VIEW.CENTER, R.string.gztv_title);
        navTop.setViewVisiable(TOP_VIEW.RIGHT, View.GONE);
        mVideoView = (LiveVideoView) findViewById(R.id.surface);
        bg_video = (ImageView) findViewById(R.id.bg_video);
        // Player height is three quarters of the width, e.g. 1080 px wide gives 810 px high.
        int height = UiUtility.getWidth(this) * 3 / 4;
        CenterLayout.LayoutParams layoutParams = new CenterLayout.LayoutParams(LayoutParams.MATCH_PARENT, height, 0, 0);
        mVideoView.setLayoutParams(layoutParams);
        mVideoView.setScreenOrientation(this);
    }

    /**
     * The tag order fixes the page order: TV (type 1) is page 0 and radio (type 0) is page 1.
     */
    private List<TagInfo> getTagInfo() {
        tagList = new ArrayList<TagInfo>();
        tagList.add(new TagInfo(1, "电视"));
        tagList.add(new TagInfo(0, "电台"));
        return tagList;
    }

    /**
     * Returns a new list of the loaded entries whose type matches; listLive must already be set by
     * DownloadThread.
     */
    public List<Live> getLive(int type) {
        List<Live> tempLive = new ArrayList<Live>();
        for (Live live : listLive) {
            if (live.getType().intValue() == type) {
                tempLive.add(live);
            }
        }
        return tempLive;
    };

    public void initPlayItem() {
        Live initLive = null;
        // First looks for an entry whose id equals tagItem; if none matches, it falls back to the
        // first TV entry, and plays nothing when both fail.
        if (!Utility.isEmpty(Integer.valueOf(tagItem))) {// 获取tag对应的播放内容
            for (Live live : listLive) {
                if (live.getId().intValue() == tagItem) {
                    initLive = live;
                    break;
                }
            }
        }
        if (Utility.isEmpty(initLive)) {// 获取页签对应的第一个播放内容
            List<Live> temp = getLive(1);// 默认初始页签1 电视
            if (!Utility.isEmpty(temp)) {
                initLive = temp.get(0);
            } else {
                initLive = null;
            }
        }
        if (!Utility.isEmpty(initLive)) {
            // Converts the entry's type to a page index: type 0 (radio) gives page 1, any other
            // type gives page 0.
            int currPage = initLive.getType().intValue() == 0 ? 1 : 0;
            setTagPlayParams(currPage);
            mTabPageIndicator.setCurrentItem(currPage);
            mViewPager.setCurrentItem(currPage);
            Log.i("wave", "init live " + initLive.getPlayUrl());
            play(initLive);
        }
    };

    /**
     * Radio pages show the thumbnail image in place of the video surface; TV pages hide the image
     * and show the screen.
     */
    private void setTagPlayParams(int selectId) {
        if (selectId > 0) {// 电台
            bg_video.setVisibility(View.VISIBLE);
            mediaController.hideScreen(View.INVISIBLE);
        } else {// 电视
            bg_video.setVisibility(View.GONE);
            mediaController.hideScreen(View.VISIBLE);
        }
    }

    public void play(final Live live) {
        // Nothing is stopped or loaded when the Vitamio libraries are not ready.
        if (!LibsChecker.checkVitamioLibs(this))
            return;
        mVideoView.stopPlayback();
        mVideoView.setPlayBackGround();
        imgLoader.loadImgNoZoom(live.getThumb(), bg_video, new ImgCallback() {
            @Override
            public void refresh(Object view, Bitmap bitmap) {
                ImageView iv = (ImageView) view;
                if (!Utility.isEmpty(bitmap)) {
                    int bWidth = bitmap.getWidth();
                    int bheight = bitmap.getHeight();
                    // Scales the thumbnail to the screen width and crops its height to 3:4 of its
                    // width before scaling. Example: a 400x400 bitmap with defaultWidth 1080 gives
                    // rate 2.7, height cut to 300, and a 1080x810 result.
                    float rate = (float) defaultWidth / bWidth;
                    Matrix matrix = new Matrix();
                    matrix.postScale(rate, rate);
                    if (bheight > bWidth * 3 / 4) {
                        bheight = bWidth * 3 / 4;
                    }
                    Bitmap tmpBit = Bitmap.createBitmap(bitmap, 0, 0, bWidth, bheight, matrix, true);
                    iv.setImageBitmap(tmpBit);
                }
            }
        });
        // A URI is set only when the entry has a play URL; with none, the player stays stopped and
        // only the thumbnail shows.
        if (!Utility.isEmpty(live.getPlayUrl())) {
            mVideoView.setVideoURI(Uri.parse(live.getPlayUrl()));
            mVideoView.setMediaController(mediaController);
        }
    }

    private void initListener() {
        mViewPager.setOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int arg0) {

            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageSelected(int arg0) {
                Log.i("wave", "onPageSelected arg0:" + arg0);
                mTabPageIndicator.setCurrentItem(arg0);
                setTagPlayParams(arg0);
                mVideoView.stopPlayback();
                mVideoView.setPlayBackGround();
                // Selecting page 1 plays the first radio entry, any other page the first TV entry;
                // if that type has no entries, playback stays stopped.
                List<Live> list = getLive((arg0 == 1) ? 0 : 1);
                if (!Utility.isEmpty(list)) {
                    Live live = getLive((arg0 == 1) ? 0 : 1).get(0);
                    play(live);
                }
            }
        });
    }

    @Override
    public void setPlayUrl(Live live) {
        Log.i("wave", "setPlayUrl : live:" + live.toString());
        // Restarts playback only when the URL is empty or differs from the one already loaded, so
        // picking the current entry again does not reload it.
        if (Utility.isEmpty(live.getPlayUrl()) || !Uri.parse(live.getPlayUrl()).equals(mVideoView.getUri()))
            play(live);
    }

    @Override
    public int getTagItem() {
        return tagItem;
    }

    @Override
    public void onClick() {
        mVideoView.onClick();
    }

    @Override
    public void onBackPressed() {
        // In landscape, back first returns to portrait; only in portrait does it leave the screen.
        if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            setOrientation();
        } else {
            String forword = getIntent().getStringExtra("forward");
            // When started with forward "homepage", back opens GZTVHomeActivity and finishes this
            // one in place of the default back handling.
            if ("homepage".equals(forword)) {
                Intent intent = new Intent(LiveFragmentActivity.this, GZTVHomeActivity.class);
                startActivity(intent);
                finish();
            } else {
                super.onBackPressed();
            }
        }

    }

    public void setOrientation() {

        // Toggles by the requested value: portrait (1) becomes landscape, while landscape (0) or
        // unspecified (-1) becomes portrait.
        int orientation = this.getRequestedOrientation() > 0 ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        this.setRequestedOrientation(orientation);
        int holderW, holderH;

        if (orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            holderW = defaultWidth;
            holderH = defaultWidth * 3 / 4;
        } else {
            // In landscape the old width becomes the height and the width keeps the 4:3 ratio,
            // e.g. 1080 gives 1440x1080; portrait gives 1080x810.
            holderW = defaultWidth * 4 / 3;
            holderH = defaultWidth;
        }

        CenterLayout.LayoutParams layout = new CenterLayout.LayoutParams(holderW, holderH, 0, 0);
        mVideoView.setLayoutParams(layout);
        mVideoView.requestLayout();

        if (orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            single_top.setVisibility(View.VISIBLE);
            page_linearLayout.setVisibility(View.VISIBLE);
        } else {
            single_top.setVisibility(View.GONE);
            page_linearLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Only the network fetch runs on this thread; everything touching views is left to mHandler.
     */
    class DownloadThread extends Thread {
        @Override
        public void run() {
            mHandler.sendEmptyMessage(1);
            listLive = businnessServices.getListLive();
            mHandler.sendEmptyMessage(-1);
        }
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
        // Playback stops whenever the screen leaves the foreground; it is not restarted in
        // onResume.
        mVideoView.stopPlayback();
    }
}
