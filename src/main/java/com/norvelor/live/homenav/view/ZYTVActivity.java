/*
 * Hosts a tabbed news pager with an animated sidebar menu and a video view that can switch
 * orientation. onCreate builds the views and adds HomeFragmentViewPage, then starts DownLoadThead.
 * That thread posts 1 to mHandler, stores the remote tags in the database, and always posts -1. On
 * -1, mHandler builds the pager tabs from the JSON newsType of the stored tag with ID 1. It also
 * attaches the indicator and creates the MenuSideGZTV sidebar. Sidebar state lives in
 * sideIsOpening, which onClick, hideMenuSet and onContentTouchedWhenOpening keep in step with
 * mLayout. Page changes send a hidemediaplay broadcast to show or hide the player.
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
import com.norvelor.live.utils.Utility;
import com.norvelor.live.weiget.TabPageIndicator;

import io.vov.vitamio.widget.CenterLayout;
import io.vov.vitamio.widget.LiveVideoView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 主Activity,包含主view的切换操作,主页显示
 * 
 */
public class ZYTVActivity extends FragmentActivity implements
		ViewPager.OnPageChangeListener, AnimationLayout.Listener,
		View.OnClickListener, MenuSideGZTV.ActivityHandler {
	/**
	 * Message code that rebuilds the tabs from the stored tag. onResume sends it after
	 * AddTagActivity reports a change.
	 */
	public static final int update_pageviewer = 12;

	private Fragment mFragment;

	private FragmentManager fm;

	protected TabPageIndicator mTabPageIndicator;

	protected ViewPager mViewPager;

	protected AnimationLayout mLayout;

	private RelativeLayout top;

	private ImageButton home_left, home_right;

	private String TAG = NewsFragmentActivity.class.getName();

	private LinearLayout animation_layout_sidebar;

	private NewsFragmentPagerAdapter pagerAdapter;

	private ProgressDialogUtils dialogUtils;

	private BusinessHomeService homeService;

	private HomeTagItem tagItem;

	/**
	 * Tracks whether the sidebar is open, because mLayout is driven through toggleSidebar and
	 * closeSidebar calls.
	 */
	private boolean sideIsOpening = false;

	private int defaultWidth = 0;

	private LiveVideoView mVideoView;

	private RelativeLayout rl;

	private MenuSideGZTV gztv;

	@Override
	protected void onCreate(final Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.act_gztv);

		fm = getSupportFragmentManager();
		initView();
		initData();
		initListener();
		Utility.updtateVersion(this);
		// The width is read once at creation and used later by setOrientation for the video size
		// in both orientations.
		defaultWidth = this.getResources().getDisplayMetrics().widthPixels;
		homeService = new BusinessHomeService(getApplicationContext());
		dialogUtils = new ProgressDialogUtils(this);
		// homeService and dialogUtils are assigned just above because the thread and the messages
		// it posts use both.
		new DownLoadThead().start();
	}

	public void initListener() {
		rl.setOnClickListener(this);
		// This listener is replaced by the one installed when the -1 message is handled.
		mTabPageIndicator.setOnPageChangeListener(this);
		mLayout.setListener(this);
		home_left.setOnClickListener(this);
		home_right.setOnClickListener(this);
	}

	public void initView() {
		rl = (RelativeLayout) findViewById(R.id.rl);
		mLayout = (AnimationLayout) findViewById(R.id.animation_layout);
		animation_layout_sidebar = (LinearLayout) findViewById(R.id.animation_layout_sidebar);
		top = (RelativeLayout) findViewById(R.id.viewpage_linear);
		home_left = (ImageButton) findViewById(R.id.home_left);
		home_left.setVisibility(View.GONE);
		home_right = (ImageButton) findViewById(R.id.home_right);
		home_right.setVisibility(View.GONE);
		mViewPager = (ViewPager) findViewById(R.id.pager);
		mTabPageIndicator = (TabPageIndicator) findViewById(R.id.page_indicator);
	}

	private List<TagInfo> getTagInfo() {
		List<TagInfo> listTags = new ArrayList<TagInfo>();
		// The tag with ID 1 supplies the news channels. It is kept in tagItem so home_right can
		// pass it to AddTagActivity.
		tagItem = homeService.getHomeDBService().getHomeTagItem()
				.getHomeTagItemByID(1);
		if (!Utility.isEmpty(tagItem)) {
			ContextData.instanceContextData(this).addBusinessData(
					"programLanmuId", Integer.parseInt(tagItem.getTagValue()));
			String newsType = tagItem.getNewsType();
			Log.i(TAG, "newsType:" + newsType);
			if (!Utility.isEmpty(newsType)) {
				listTags = getTagInfo(newsType, 1);
			}
		}
		return listTags;
	}

	private void initData() {
		mLayout.closeSidebar();
		mViewPager.setOffscreenPageLimit(1);
		mViewPager.setCurrentItem(0);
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

	/**
	 * The handler is created during construction on the main thread, so every case runs there and
	 * may touch views.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case update_pageviewer:

				List<TagInfo> tagInfo = getTagInfo();
				// This relies on pagerAdapter, which exists only after the -1 message has been
				// handled.
				pagerAdapter.updateData(tagInfo);
				mTabPageIndicator.notifyDataSetChanged();

				break;
			case 1:
				// Codes 1 and -1 are passed through to the progress dialog helper. The -1 case
				// delays its forward by 2000 ms.
				dialogUtils.sendMessage(1);
				break;
			case -1:
				animation_layout_sidebar.setVisibility(View.VISIBLE);
				dialogUtils
						.sendMessageDelayed(-1, 2000);
				// Built from whatever the database holds, so tabs still appear if the download
				// failed.
				pagerAdapter = new NewsFragmentPagerAdapter(fm,
						getTagInfo());
				mViewPager.setAdapter(pagerAdapter);

				mTabPageIndicator.setViewPager(mViewPager);
				
				View view = findViewById(R.id.layout_home_menu);
				gztv = new MenuSideGZTV(ZYTVActivity.this,view);
				
				gztv.onStart();
				
				
				mLayout.closeSidebar();
				mTabPageIndicator
						.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

							@Override
							public void onPageSelected(int arg0) {
								// Leaving the first tab asks the player to hide, and returning to
								// tab 0 shows it again.
								if (arg0 > 0) {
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
							public void onPageScrolled(int arg0, float arg1,
									int arg2) {
							}

							@Override
							public void onPageScrollStateChanged(int arg0) {

							}
						});
				// Opens on the second tab rather than the first, so the listener above asks for
				// the player to be hidden.
				mTabPageIndicator.setCurrentItem(1);
				break;
			}
		};
	};

	public Handler getHandler() {
		return mHandler;
	}

	@Override
	public void onSidebarOpened() {
		// gztv exists only after the -1 message, so earlier sidebar openings skip the refresh.
		if(!Utility.isEmpty(gztv)){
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
		if(!Utility.isEmpty(gztv)){
			gztv.onStart();
		}
	}

	@Override
	public boolean onContentTouchedWhenOpening() {
		// Returns true so the touch is consumed while the sidebar closes.
		mLayout.closeSidebar();
		sideIsOpening = false;
		return true;
	}

	@Override
	public boolean hideMenuSet(int location) {
		boolean result = true;
		// A negative location closes an open sidebar and returns true. A positive location opens a
		// closed sidebar and returns false. For example, location 5 with the sidebar closed opens
		// it. Every other case returns false and changes nothing.
		if (location < 0 && sideIsOpening) {
			mLayout.closeSidebar();
			sideIsOpening = false;
		} else if (location > 0 && !sideIsOpening) {
			result = false;
			mLayout.toggleSidebar();
			sideIsOpening = true;
		} else {
			result = false;
		}
		return result;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl:
			dialogUtils.sendMessage(-1);
			this.finish();
			break;
		case R.id.home_left:
			// Opening from the left button also tells the player to hide. Closing sends nothing.
			if (!sideIsOpening) {
				mLayout.toggleSidebar();
				Intent intent = new Intent("com.norvelor.live.hidemediaplay");
				intent.putExtra("hide", true);
				sendBroadcast(intent);
			} else {
				mLayout.closeSidebar();
			}
			sideIsOpening = sideIsOpening ? false : true;
			break;
		case R.id.home_right:
			Intent intent = new Intent(this, AddTagActivity.class);
			// Passes the tag item last loaded by getTagInfo.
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
		// The flag is cleared before the rebuild is queued, so one change causes only one rebuild.
		if (AddTagActivity.isChange) {
			AddTagActivity.isChange = false;
			mHandler.sendEmptyMessage(update_pageviewer);
		}

		setScreen();
	}

	public void setScreen() {
		// The top bar shows only in portrait.
		if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
			top.setVisibility(View.VISIBLE);
		} else {
			top.setVisibility(View.GONE);
		}
	}

	@Override
	public void setOrientation(LiveVideoView mVideoView) {
		if (mVideoView != null) {
			this.mVideoView = mVideoView;
		}
		int currentOrientation = getRequestedOrientation();
		int ori = 0;
		// SCREEN_ORIENTATION_PORTRAIT is 1 and LANDSCAPE is 0, so portrait (or any positive value)
		// switches to landscape. Landscape or unspecified (-1) switches to portrait.
		if (currentOrientation > 0) {
			currentOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
			ori = 1;
		} else {
			ori = 2;
			currentOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
		}
		setRequestedOrientation(currentOrientation);
		setScreen();

		int videoWidth = 0;
		int videoHeight = 0;
		// Both sizes keep a 4:3 ratio. With a 1080-pixel width, portrait gives 1080 by 810 and
		// landscape gives 1440 by 1080.
		if (ori == 2) {
			videoWidth = defaultWidth;
			videoHeight = videoWidth * 3 / 4;
		} else {
			videoWidth = defaultWidth * 4 / 3;
			videoHeight = defaultWidth;
		}
		CenterLayout.LayoutParams params = new CenterLayout.LayoutParams(videoWidth,
				videoHeight, 0, 0);
		// The view passed in an earlier call is used when this call passes null.
		this.mVideoView.setLayoutParams(params);
		this.mVideoView.requestLayout();
	}

	class DownLoadThead extends Thread {

		public void run() {
			mHandler.sendEmptyMessage(1);
			try {
				List<HomeTagItem> object = homeService.getRemoteService()
						.getTagResult();
				homeService.getHomeDBService().insertListItem(object);
			} catch (YkanException e) {

			} finally {
				// Posted in finally so the tabs and sidebar are built even when the fetch throws.
				mHandler.sendEmptyMessage(-1);
			}
		}
	}

	/**
	 * 获取channel列表
	 * 
	 * @param newsType
	 * @param isDisplay
	 * @return
	 */
	private List<TagInfo> getTagInfo(String newsType, int isDisplay) {
		List<TagInfo> tagInfo = new ArrayList<TagInfo>();
		JSONObject object;
		JSONArray jsonObject;
		try {
			// The string must be a JSON array of objects with disp, id and name. Only entries
			// whose disp equals isDisplay are kept. For example,
			// [{"id":3,"name":"A","disp":1},{"id":4,"name":"B","disp":0}] with isDisplay 1 gives
			// one TagInfo(3, "A"). A JSONException ends parsing and returns the entries collected
			// so far.
			jsonObject = new JSONArray(newsType);
			if (!Utility.isEmpty(jsonObject)) {
				for (int i = 0; i < jsonObject.length(); i++) {
					object = (JSONObject) jsonObject.get(i);
					int disp = object.getInt("disp");
					if (disp == isDisplay) {
						tagInfo.add(new TagInfo(object.getInt("id"), object
								.getString("name")));
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return tagInfo;
	}

	protected void onPause() {
		Utility.onPause(this);
		super.onPause();
	}

	@Override
	public void sendMessage(Message msg) {
		// Messages from the ActivityHandler side go through mHandler, so they are handled on the
		// main thread.
		mHandler.sendMessage(msg);
	}

	private long exitTime = 0;
	
}
