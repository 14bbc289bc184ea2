/*
 * Hosts the home screen, with a tab-driven ViewPager of news pages, a slide-out side menu and a
 * video view that switches between portrait and landscape. onCreate builds the views and starts
 * DownLoadThead, which fetches tag items remotely, stores them in the local DB, and then posts -1
 * to mHandler. On the UI thread, case -1 reads tag item 1 back from the DB to build the pages, the
 * indicator and MenuSideGZTV. sideIsOpening mirrors the sidebar state and must be kept in step
 * with each mLayout open or close call.
 */
package com.norvelor.live.homenav.view;

import android.content.Intent;
import android.content.pm.ActivityInfo;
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
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.norvelor.live.R;
import com.norvelor.live.cache.ContextData;
import com.norvelor.live.controls.sidebar.AnimationLayout;
import com.norvelor.live.entities.TagInfo;
import com.zalsatec.ykds.sys.exception.YkanException;
import com.norvelor.live.fragment.HomeFragmentViewPage;
import com.norvelor.live.homenav.entities.HomeTagItem;
import com.norvelor.live.homenav.services.BusinessHomeService;
import com.norvelor.live.news.view.NewsFragmentActivity;
import com.norvelor.live.news.view.NewsFragmentPagerAdapter;
import com.norvelor.live.utils.ProgressDialogUtils;
import com.norvelor.live.utils.UiUtility;
import com.norvelor.live.utils.Utility;
import com.norvelor.live.weiget.TabPageIndicator;

import io.vov.vitamio.LibsChecker;
import io.vov.vitamio.widget.CenterLayout;
import io.vov.vitamio.widget.LiveVideoView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GZTVHomeActivity extends FragmentActivity implements
		ViewPager.OnPageChangeListener, AnimationLayout.Listener, View.OnClickListener,
		MenuSideGZTV.ActivityHandler {

	private String TAG = NewsFragmentActivity.class.getName();

	protected AnimationLayout mLayout;
	private LinearLayout animation_layout_sidebar;
	private boolean sideIsOpening = false;
	private int defaultWidth = 0;
	private BusinessHomeService homeService;
	private RelativeLayout top;
	public static final int update_pageviewer = 12;

	// 提示框工具类
	private ProgressDialogUtils dialogUtils;
	/**
	 * The Handler is built with the activity on the main thread, so handleMessage runs there and
	 * can touch views for messages posted by DownLoadThead or MenuSideGZTV.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case -1:
				animation_layout_sidebar.setVisibility(View.VISIBLE);
				// 开启延迟
				dialogUtils.sendMessageDelayed(-1, 2000);
				// 加载MenuSide数据TagItems
				List<TagInfo> ti = getTagInfo();
				// 设置ViewPage
				pagerAdapter = new NewsFragmentPagerAdapter(fm, ti);
				mViewPager.setAdapter(pagerAdapter);
				mTabPageIndicator.setViewPager(mViewPager);
				View view = findViewById(R.id.layout_home_menu);
				gztv = new MenuSideGZTV(GZTVHomeActivity.this, view);
				gztv.onStart();
				mLayout.closeSidebar();

				// This replaces the listener installed in initListener. Page 0 broadcasts
				// hide=false, so the player shows only on the first page.
				mTabPageIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

					@Override
					public void onPageSelected(int index) {
						if (index > 0) {
							Intent intent = new Intent(
									"com.norvelor.live.hidemediaplay");
							intent.putExtra("hide", true);
							sendBroadcast(intent);
						} else {
							Intent intent = new Intent(
									"com.norvelor.live.hidemediaplay");
							intent.putExtra("hide", false);
							sendBroadcast(intent);
						}
					}

					@Override
					public void onPageScrolled(int arg0, float arg1, int arg2) {
					}

					@Override
					public void onPageScrollStateChanged(int arg0) {
					}
				});
				// Any index above 0 hides the player through the broadcast in onPageSelected
				// above.
				mTabPageIndicator.setCurrentItem(1);
				break;
			case 1:
				dialogUtils.sendMessage(1);
				break;
			// This case uses pagerAdapter, so it only works after case -1 has created the adapter.
			case update_pageviewer:
				List<TagInfo> hsl = getTagInfo();
				pagerAdapter.updateData(hsl);
				mTabPageIndicator.notifyDataSetChanged();
				break;
			}
		}

	};
	protected TabPageIndicator mTabPageIndicator;

	/** NewsFragmentPagerAdapter */
	private NewsFragmentPagerAdapter pagerAdapter;
	/** FragmentManager */
	private FragmentManager fm;

	/** ViewPager */
	protected ViewPager mViewPager;

	private ImageButton home_left;
	private ImageButton home_right;
	private Fragment mFragment;
	private HomeTagItem tagItem;
	private MenuSideGZTV gztv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_gztv);
		fm = getSupportFragmentManager();
		initView();
		initData();
		initListener();
		Utility.updtateVersion(this);
		defaultWidth = getResources().getDisplayMetrics().widthPixels;
		homeService = new BusinessHomeService(getApplicationContext());
		// 提示框
		dialogUtils = new ProgressDialogUtils(this);
		// The thread starts after homeService and dialogUtils are assigned, because the thread and
		// the handler cases it triggers both use them.
		new DownLoadThead().start();
		if (!LibsChecker.checkVitamioLibs(this))
			return;
	}

	public void initListener() {
		mTabPageIndicator.setOnPageChangeListener(this);
		mLayout.setListener(this);
		home_left.setOnClickListener(this);
		home_right.setOnClickListener(this);
	}

	public void initView() {
		mLayout = (AnimationLayout) findViewById(R.id.animation_layout);
		animation_layout_sidebar = (LinearLayout) findViewById(R.id.animation_layout_sidebar);
		top = (RelativeLayout) findViewById(R.id.viewpage_linear);
		home_left = (ImageButton) findViewById(R.id.home_left);
		home_right = (ImageButton) findViewById(R.id.home_right);
		mViewPager = (ViewPager) findViewById(R.id.pager);
		mTabPageIndicator = (TabPageIndicator) findViewById(R.id.page_indicator);
	}

	/**
	 * Returns an empty list when tag item 1 or its newsType is empty. Otherwise it also stores the
	 * item's tagValue, parsed as an int, as "programLanmuId", so a non-numeric value throws
	 * NumberFormatException here.
	 */
	private List<TagInfo> getTagInfo() {
		List<TagInfo> tags = new ArrayList<TagInfo>();
		tagItem = homeService.getHomeDBService().getHomeTagItem()
				.getHomeTagItemByID(1);
		if (!Utility.isEmpty(tagItem)) {
			ContextData.instanceContextData(this).addBusinessData(
					"programLanmuId", Integer.parseInt(tagItem.getTagValue()));
			String newsType = tagItem.getNewsType();
			Log.i(TAG, "newsType:" + newsType);
			if (!Utility.isEmpty(newsType)) {
				tags = getTagInfo(newsType, 1);
			}
		}

		return tags;
	}

	/**
	 * Starts with the sidebar closed and adds the HomeFragmentViewPage into page_linearLayout. The
	 * pager has no adapter until handler case -1 sets one.
	 */
	private void initData() {
		mLayout.closeSidebar();
		mViewPager.setOffscreenPageLimit(1);
		mViewPager.setCurrentItem(0);

		// 创建Fragment
		FragmentTransaction fragmentTransaction = fm.beginTransaction();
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
	public void onPageSelected(int arg0) {
	}

	public Handler getHandler() {
		return mHandler;
	}

	/**
	 * Message 1 goes out before the network call. The -1 sent in finally means the pages are built
	 * from whatever the DB holds, even when the fetch throws.
	 */
	class DownLoadThead extends Thread {

		public void run() {
			mHandler.sendEmptyMessage(1);
			try {
				List<HomeTagItem> tags = homeService.getRemoteService()
						.getTagResult();
				homeService.getHomeDBService().insertListItem(tags);
			} catch (YkanException e) {
				mHandler.sendEmptyMessage(-1);
			} finally {
				mHandler.sendEmptyMessage(-1);
			}
		}
	}

	/**
	 * gztv is null until handler case -1 runs, so an early open shows nothing extra.
	 */
	@Override
	public void onSidebarOpened() {
		if (!Utility.isEmpty(gztv)) {
			animation_layout_sidebar.setVisibility(View.VISIBLE);
			gztv.onStart();
		}
	}

	@Override
	public void onSidebarClosed() {
		animation_layout_sidebar.setVisibility(View.GONE);
	}

	@Override
	protected void onStart() {
		super.onStart();
		if (!Utility.isEmpty(gztv)) {
			gztv.onStart();
		}
	}

	@Override
	public boolean onContentTouchedWhenOpening() {
		mLayout.closeSidebar();
		sideIsOpening = false;
		return true;
	}

	@Override
	public boolean hideMenuSet(int ID) {
		boolean mToBusyMode = false;
		if (ID < 0) {
			if (sideIsOpening) {
				mLayout.closeSidebar();
				mToBusyMode = true;
				sideIsOpening = false;
			}
		} else if (ID > 0) {
			if (!sideIsOpening) {
				mLayout.toggleSidebar();
				sideIsOpening = true;
			}
		}
		return mToBusyMode;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.home_left:
			if (!sideIsOpening) {
				mLayout.toggleSidebar();
				Intent intent = new Intent("com.norvelor.live.hidemediaplay");
				intent.putExtra("hide", true);
				sendBroadcast(intent);
			} else {
				mLayout.closeSidebar();
			}
			// Flips the flag after either branch, so it stays equal to the state just requested
			// from mLayout.
			sideIsOpening = sideIsOpening ? false : true;
			break;
		case R.id.home_right:
			Intent intent = new Intent(GZTVHomeActivity.this,
					AddTagActivity.class);
			// tagItem is null until getTagInfo has run, so AddTagActivity can receive no item.
			intent.putExtra("tagItem", tagItem);
			startActivity(intent);
			overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		Utility.onResume(this);
		Log.i("wave", "home onResume()");
		// AddTagActivity.isChange is a static flag. It is cleared before the refresh is posted so
		// that one change triggers one rebuild.
		if (AddTagActivity.isChange) {
			AddTagActivity.isChange = false;
			mHandler.sendEmptyMessage(update_pageviewer);
		}
		setScreen();

	}


	public void setScreen() {
		// The top bar shows only when portrait is explicitly requested. Landscape or an
		// unspecified orientation hides it.
		if (this.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
			top.setVisibility(View.VISIBLE);
		} else {
			top.setVisibility(View.GONE);
		}
	}

    /*
     * 监听返回键
     */
    private long exitTime = 0;

    public void onBackPressed() {
        // In landscape, back restores portrait through setOrientation(null), which reuses the
        // stored mVideoView. Otherwise two presses within 2000 ms exit. For example, a press at
        // 10000 ms shows the toast and stores 10000; a press at 11500 gives a difference of 1500,
        // which is not above 2000, so the app exits.
        int flag = this.getRequestedOrientation();
        if (flag == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            setOrientation(null);
        } else {        
        	if ((System.currentTimeMillis() - exitTime) > 2000) {
        		UiUtility.showToast(GZTVHomeActivity.this, R.string.prompt_click_again);
                exitTime = System.currentTimeMillis();
            }
        	else
        	{        		
        		super.onBackPressed();
        		UiUtility.exitApplication(getApplicationContext());
        	}    
        }
    }
	
    private LiveVideoView mVideoView;

	@Override
	public void setOrientation(LiveVideoView videoView) {
		if (null != videoView) {
			mVideoView = videoView;
		}
		int mCurrentScreenOrientation;
		mCurrentScreenOrientation = this.getRequestedOrientation();
		// Android's PORTRAIT constant is 1 and LANDSCAPE is 0, so a portrait request flips to
		// landscape, while landscape or unspecified (-1) flips to portrait. After this, 1 means
		// portrait.
		if (mCurrentScreenOrientation > 0) {
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			mCurrentScreenOrientation = 0;
		} else {
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			mCurrentScreenOrientation = 1;
		}
		setScreen();
		int holderW = 0;
		int holderH = 0;
		// The sizes keep a 4:3 frame, based on the width captured in onCreate, with integer
		// division. For example, with defaultWidth 1080, portrait gives 1080x810 and landscape
		// gives 1440x1080.
		if (mCurrentScreenOrientation == 1) {
			holderW = defaultWidth;
			holderH = defaultWidth * 3 / 4;
		} else {
			holderW = defaultWidth * 4 / 3;
			holderH = defaultWidth;

		}

		CenterLayout.LayoutParams layout = new CenterLayout.LayoutParams(holderW, holderH, 0, 0);
		// mVideoView must already hold a view from an earlier non-null call.
		mVideoView.setLayoutParams(layout);
		mVideoView.requestLayout();
	}

	@Override
	protected void onPause() {
		Utility.onPause(this);
		super.onPause();
	}

	// 获取栏目的json格式解析成TagInfo对象
	private List<TagInfo> getTagInfo(String newsType, int flag) {
		List<TagInfo> list = new ArrayList<TagInfo>();
		JSONArray array;
		try {
			// Expects an array of objects with disp, id and name, and keeps only those whose disp
			// equals flag. For example,
			// [{"disp":1,"id":5,"name":"A"},{"disp":0,"id":6,"name":"B"}] with flag 1 yields one
			// TagInfo(5,"A"). A JSONException stops the loop and returns what was collected so
			// far.
			array = new JSONArray(newsType);
			if (!Utility.isEmpty(array)) {
				for (int i = 0; i < array.length(); i++) {
					JSONObject jsonObject = (JSONObject) array.get(i);
					int disp = jsonObject.getInt("disp");
					if (disp == flag) {
						list.add(new TagInfo(jsonObject.getInt("id"),
								jsonObject.getString("name")));
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	@Override
	public void sendMessage(Message msg) {
		mHandler.sendMessage(msg);
	}

}
