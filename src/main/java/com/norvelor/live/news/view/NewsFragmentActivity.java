/*
 * Hosts the news pages: a ViewPager driven by a NewsFragmentPagerAdapter built from a tag list,
 * with a tab indicator, and a HomeFragmentViewPage added into page_linearLayout. The tag list
 * comes from a cached "tagItem": its JSON newsType for tag type 1, or a single tag for higher
 * types. Child fragments reach mHandler through getHandler to show and hide one shared loading
 * dialog. Page changes broadcast whether media play should be hidden.
 */
package com.norvelor.live.news.view;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.norvelor.live.Contants;
import com.norvelor.live.R;
import com.norvelor.live.cache.ContextData;
import com.norvelor.live.entities.TagInfo;
import com.norvelor.live.fragment.HomeFragmentViewPage;
import com.norvelor.live.homenav.entities.HomeTagItem;
import com.norvelor.live.homenav.view.SinNavTop;
import com.norvelor.live.utils.UiUtility;
import com.norvelor.live.utils.Utility;
import com.norvelor.live.weiget.TabPageIndicator;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsFragmentActivity extends FragmentActivity implements ViewPager.OnPageChangeListener, NewsFragment.ActivityInterface {
    /** fragment pagerAdapter */
    private NewsFragmentPagerAdapter pagerAdapter;
    /** tobLayout Indicator */
    protected TabPageIndicator mTabPageIndicator;
    /** 上边导航 */
    private SinNavTop navTop;

    /** 根据name从cache中获得的值 */
    private HomeTagItem tagItem;

    protected ViewPager mViewPager;

    private List<TagInfo> listTagInfo;

    private LinearLayout page_linearLayout;
    private ViewGroup single_top;

    private Dialog progressDialog;

    private String TAG = NewsFragmentActivity.class.getName();
    private Fragment mFragment;
    /**
     * Message codes that NewsFragment sends to getHandler().
     */
    public static final int hide_progress = 10;
    public static final int show_progress = 11;
    /** 供Fragment显示/隐藏加载框的handler */
    private Handler mHandler = new Handler() {

        // Hide cancels the dialog and drops the reference, so the next show creates a fresh one,
        // and any exception from cancel is ignored. Show creates the dialog lazily and only calls
        // show when it is not showing, so repeated requests do not stack.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case hide_progress:
                    Log.i(TAG, "hide_progress");
                    if (!Utility.isEmpty(progressDialog) && progressDialog.isShowing()) {
                        try {
                            progressDialog.cancel();
                            progressDialog = null;
                        } catch (Exception e) {
                        }
                    }
                    break;
                case show_progress:
                    if (progressDialog == null) {
                        progressDialog = UiUtility.createLoadingDialog(NewsFragmentActivity.this, "正在加载...");
                    }
                    if (!progressDialog.isShowing()) {
                        progressDialog.show();
                    }
                    break;

                default:
                    break;
            }
        }
    };

    private FragmentManager fm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fm = getSupportFragmentManager();
        setContentView(R.layout.act_news);
        // The top bar is kept only when the app id is in COLUMN_TEMPLATE; hiding it after initView
        // overrides any visibility that getTagInfo set.
        boolean isShowTop = Contants.COLUMN_TEMPLATE.contains(Utility.getAPPId(this));
        initView();
        if (!isShowTop) {
            single_top.setVisibility(View.GONE);
        }
        initData();
        // Page-change callbacks come through the tab indicator that initView attached to the
        // pager.
        mTabPageIndicator.setOnPageChangeListener(this);
    }

    public void initView() {
        page_linearLayout = (LinearLayout) findViewById(R.id.page_linearLayout);
        single_top = (ViewGroup) findViewById(R.id.single_top);

        mViewPager = (ViewPager) findViewById(R.id.pager);
        mTabPageIndicator = (TabPageIndicator) findViewById(R.id.page_indicator);
        // getTagInfo touches page_linearLayout, single_top and mTabPageIndicator, so those must be
        // looked up before this call.
        listTagInfo = getTagInfo();
        pagerAdapter = new NewsFragmentPagerAdapter(fm, listTagInfo);
        mViewPager.setAdapter(pagerAdapter);
        mTabPageIndicator.setViewPager(mViewPager);
        navTop = new SinNavTop(this, single_top);
        navTop.setData(SinNavTop.TOP_VIEW.CENTER, R.string.gztv_title);


        // The right-hand top button is shown only for the app id "gztv".
        if (Utility.getAPPId(getApplicationContext()).equals("gztv")) {
            navTop.setViewVisiable(SinNavTop.TOP_VIEW.RIGHT, View.VISIBLE);
        }

    }

    /**
     * Tag type 1 shows page_linearLayout, caches the column id and parses newsType, keeping
     * entries with disp 1. Higher types hide the tabs and make a single "要闻" tag from tagValue. A
     * missing item or another type gives an empty list. A non-numeric tagValue makes
     * Integer.parseInt throw out of onCreate.
     */
    private List<TagInfo> getTagInfo() {
        List<TagInfo> listTags = new ArrayList<TagInfo>();
        tagItem = (HomeTagItem) ContextData.instanceContextData(this).getBusinessData("tagItem");
        if (!Utility.isEmpty(tagItem)) {
            if (tagItem.getTagType() == 1) {
                page_linearLayout.setVisibility(View.VISIBLE);
                if (Utility.getAPPId(getApplicationContext()).equals("gztv")) {
                    single_top.setVisibility(View.GONE);
                }
                ContextData.instanceContextData(this).addBusinessData("programLanmuId",
                        Integer.parseInt(tagItem.getTagValue()));
                String newsType = tagItem.getNewsType();
                if (!Utility.isEmpty(newsType)) {
                    listTags = getTagInfo(newsType, 1);
                }
            } else if (tagItem.getTagType() > 1) {
                mTabPageIndicator.setVisibility(View.GONE);
                single_top.setVisibility(View.VISIBLE);
                int tagId = Integer.parseInt(tagItem.getTagValue());
                listTags.add(new TagInfo(tagId, "要闻"));
            }
        }
        return listTags;
    }

    private void initData() {

        // Keeps two pages on each side alive and starts on the second page; with fewer pages the
        // ViewPager clamps the index.
        mViewPager.setOffscreenPageLimit(2);
        mViewPager.setCurrentItem(1);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // Adds a new HomeFragmentViewPage into page_linearLayout on each onCreate.
        mFragment = new HomeFragmentViewPage();
        fragmentTransaction.add(R.id.page_linearLayout, mFragment);
        fragmentTransaction.commit();
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int position) {
        // Any page after the first asks for media play to be hidden, while the first page asks for
        // it to be shown.
        if (position > 0) {
            Intent intent = new Intent("com.norvelor.live.hidemediaplay");
            intent.putExtra("hide", true);
            NewsFragmentActivity.this.sendBroadcast(intent);
        } else {
            Intent intent = new Intent("com.norvelor.live.hidemediaplay");
            intent.putExtra("hide", false);
            NewsFragmentActivity.this.sendBroadcast(intent);
        }

    }

    @Override
    public Handler getHandler() {
        return mHandler;
    }

    /**
     * Parses a JSON array of objects with id, name and disp, keeping those whose disp equals
     * isDisplay. For example, [{"id":5,"name":"A","disp":1},{"id":6,"name":"B","disp":0}] with 1
     * yields only tag 5 "A". A JSON error stops parsing and returns the tags collected so far.
     */
    private List<TagInfo> getTagInfo(String value, int isDisplay) {
        List<TagInfo> listTags = new ArrayList<TagInfo>();
        try {
            JSONArray jsonObject = new JSONArray(value);
            if (!Utility.isEmpty(jsonObject)) {
                for (int i = 0; i < jsonObject.length(); i++) {
                    JSONObject jObject = (JSONObject) jsonObject.get(i);
                    int disp = jObject.getInt("disp");
                    if (disp == isDisplay) {
                        TagInfo tagInfo = new TagInfo(jObject.getInt("id"), jObject.getString("name"));
                        listTags.add(tagInfo);
                    }
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return listTags;
    }
}
