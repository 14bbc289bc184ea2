/*
 * Shows one channel's program schedule for the current week, as a row of seven day tabs above a
 * list of that day's programs. onCreate takes the channel id, name and icon from the intent or the
 * shared ContextData, fills the week header and starts a background load for today; tapping
 * another day starts a new load. Each load runs on its own thread, fetches the day's programs
 * through ChannelProgramService, finds the one playing and posts a code to mHandler, which builds
 * a new adapter on the main thread, hides the loading panel and scrolls. A load counter shared by
 * all loads lets only the newest one reach the screen.
 */
package com.norvelor.live.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.RotationActivity;
import com.common.Utility;
import com.norvelor.live.R;
import com.norvelor.live.adapter.ProgramItemAdpter;
import com.norvelor.live.cache.ContextData;
import com.norvelor.live.entities.ChannelProgram;
import com.norvelor.live.entities.Day;
import com.norvelor.live.entities.Week;
import com.norvelor.live.http.ChannelProgramService;
import com.norvelor.live.http.impl.ChannelProgramServiceImpl;
import com.norvelor.live.utils.impl.NavigationOnClickListener;
import com.zalsatec.ykds.sys.exception.YkanException;
import com.zalsatec.ykds.sys.utils.DateTools;
import com.zalsatec.ykds.sys.utils.Logger;
import com.zalsatec.ykds.sys.utils.UiUtility;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 节目单
 */
public class ChannelProgramListActivity extends RotationActivity {
	private final static String TAG = "ChannelProgramListActivity";
	/**
	 * Built from the current date in initWeekDateValue; setWeekListener reads its days, so
	 * initData has to run before setListener, as onCreate does.
	 */
	private Week mWeek;
	private ListView mListView;

	/**
	 * Created in onCreate before initData, because the first load thread calls it through
	 * getListProgram.
	 */
	private ChannelProgramService mChannelProgramService;

	/**
	 * Replaced, not edited, by each load that is still current, on its worker thread; the handler
	 * then reads it on the main thread to build the adapter and to bound the scroll position.
	 */
	private List<ChannelProgram> mListProgram = new ArrayList<ChannelProgram>();
	// 频道ID
	private int mChannelId;
	// 频道名称
	private String mChannelName;
	/**
	 * Comes from the intent extra "channelIcon", or from ContextData when that extra is empty; it
	 * is forwarded when a program is opened.
	 */
	private String mChannelIcon;

	private LinearLayout mMonday;
	private LinearLayout mTuesday;
	private LinearLayout mWednesday;
	private LinearLayout mThursday;
	private LinearLayout mFriday;
	private LinearLayout mSaturday;
	private LinearLayout mSunday;
	private TextView channelTitle;

	private TextView mDateMonday;
	private TextView mDateTuesday;
	private TextView mDateWednesday;
	private TextView mDateThursday;
	private TextView mDateFriday;
	private TextView mDateSaturday;
	private TextView mDateSunday;

	private TextView mMonthMonday;
	private TextView mMonthTuesday;
	private TextView mMonthWednesday;
	private TextView mMonthThursday;
	private TextView mMonthFriday;
	private TextView mMonthSaturday;
	private TextView mMonthSunday;

	/**
	 * The highlighted day tab: set to today's tab by setDayView and to the tapped tab by
	 * WeekOnClickListener, which turns the previous tab's text black.
	 */
	private LinearLayout selectedLinearLayout;

	private LinearLayout mLoading;

	private LinearLayout mainLayout;

	private ProgramItemAdpter mProgramItemAdpter;

	/**
	 * Handed to every new ProgramItemAdpter; a load sets it to true when the adjusted scroll
	 * position is odd.
	 */
	private boolean isPlayingEven = false;

	private int number = 2;

	private ImageView back;

	private RelativeLayout homeRelative;

	/**
	 * Message codes for mhandler: show the loading panel, fill the list for the first time, refill
	 * it after a day tap.
	 */
	private final int LOADING_VIEW = 2;

	private final int INIT_LISTVIEW = 3;

	private final int UPDATE_LISTVIEW = 4;

	private int selectId = 0;// 定位在listview几行

	/**
	 * Incremented in CustThread's field initializer, so on the thread that builds the CustThread,
	 * which is the main thread in both initData and the day taps.
	 */
	private volatile int mLoadNo;// 加载序号：每次加载加一，之前的加载据此丢弃结果

	protected ContextData mContextData;

	/**
	 * Null when this activity runs on its own; then the own title bar stays visible, no scan
	 * button is added and initData reads the name from the intent.
	 */
	private ChannelProgramDetailsActivity mActivity;// parentActivity

	/**
	 * Created with the activity on the main thread, so its messages are handled there and worker
	 * threads touch views only through it. The two fill codes differ only in the fill method:
	 * UPDATE_LISTVIEW also hides the list when the day has no programs.
	 */
	private Handler mhandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case LOADING_VIEW:
				loadingView();
				break;

			case INIT_LISTVIEW:
				setListViewData();
				normalView();
				if (checkSelectId())
					mListView.setSelection(selectId);
				break;
			case UPDATE_LISTVIEW:
				updateListItemData();
				normalView();
				if (checkSelectId())
					mListView.setSelection(selectId);
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Utility.onError(this);

		// getParent is non-null only when this activity is embedded in a host activity.
		mActivity = (ChannelProgramDetailsActivity) getParent();

		mContextData = ContextData.instanceContextData(this);
		Intent intent = getIntent();
		mChannelId = intent.getIntExtra("channelId", 0);
		// An id missing from the intent falls back to ContextData's "channelId", and to 0 when
		// that is empty too.
		if (mChannelId <= 0) {
			mChannelId = !Utility.isEmpty(mContextData
					.getBusinessData("channelId")) ? (Integer) mContextData
					.getBusinessData("channelId") : 0;
		}

		// When ContextData has no "channelName" the name becomes "0"; initData replaces it with
		// the intent extra when there is no parent.
		mChannelName = !Utility.isEmpty(mContextData.getBusinessData(
				"channelName")) ? mContextData.getBusinessData(
				"channelName") + "" : "0";
		initChannelIcon(getIntent());

		Logger.i(TAG, "channelId:" + mChannelId + " channel Name:"
				+ mChannelName);

		mChannelProgramService = new ChannelProgramServiceImpl(this);
		// The layout must be set before initComponent looks up its views.
		setContentView(R.layout.channel_program_list);
		initComponent();
		initData();
		setListener();
	}

	private void initChannelIcon(Intent intent) {
		if (!Utility.isEmpty(intent.getStringExtra("channelIcon"))) {
			mChannelIcon = intent.getStringExtra("channelIcon");
		} else {
			mChannelIcon = (String) mContextData.getBusinessData("channelIcon");
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		Utility.onResume(this);
		Utility.onEventBegin(this, "live_detail_epgin");
		// When embedded, each resume puts a scan button in the parent's navigation bar; the parent
		// starts CaptureActivity with request code 8, so the result goes to the parent.
		if (!Utility.isEmpty(mActivity))
			mActivity.setNavigationRightImage(R.drawable.barcode,
					new NavigationOnClickListener() {
						
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(ChannelProgramListActivity.this,CaptureActivity.class);
							intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							mActivity.startActivityForResult(intent, 8);
						}
					});
	}

	protected void onPause() {
		super.onPause();
		Utility.onPause(this);
		Utility.onEventEnd(this, "live_detail_epgout");
	}

	private void initComponent() {
		mListView = (ListView) findViewById(R.id.list_channel_program);
		mainLayout = (LinearLayout) findViewById(R.id.main_layout);
		mLoading = (LinearLayout) findViewById(R.id.loading_layout);
		channelTitle = (TextView) findViewById(R.id.channel_title);
		back = (ImageView) findViewById(R.id.home_menu_set_left);

		initWeekDateComponent();
		homeRelative = (RelativeLayout) findViewById(R.id.home_relative);
		// The host supplies the navigation bar, so this activity's own title bar is hidden.
		if (!Utility.isEmpty(mActivity)) {
			homeRelative.setVisibility(View.GONE);
		} else {
			homeRelative.setVisibility(View.VISIBLE);
		}

	}

	private void initWeekDateComponent() {
		mMonday = (LinearLayout) findViewById(R.id.program_list_monday);
		mTuesday = (LinearLayout) findViewById(R.id.program_list_tuesday);
		mWednesday = (LinearLayout) findViewById(R.id.program_list_wednesday);
		mThursday = (LinearLayout) findViewById(R.id.program_list_thursday);
		mFriday = (LinearLayout) findViewById(R.id.program_list_friday);
		mSaturday = (LinearLayout) findViewById(R.id.program_list_saturday);
		mSunday = (LinearLayout) findViewById(R.id.program_list_sunday);

		mDateMonday = (TextView) findViewById(R.id.day_monday);
		mDateTuesday = (TextView) findViewById(R.id.day_tuesday);
		mDateWednesday = (TextView) findViewById(R.id.day_wednesday);
		mDateThursday = (TextView) findViewById(R.id.day_thursday);
		mDateFriday = (TextView) findViewById(R.id.day_friday);
		mDateSaturday = (TextView) findViewById(R.id.day_saturday);
		mDateSunday = (TextView) findViewById(R.id.day_sunday);

		mMonthMonday = (TextView) findViewById(R.id.month_monday);
		mMonthTuesday = (TextView) findViewById(R.id.month_tuesday);
		mMonthWednesday = (TextView) findViewById(R.id.month_wednesday);
		mMonthThursday = (TextView) findViewById(R.id.month_thursday);
		mMonthFriday = (TextView) findViewById(R.id.month_friday);
		mMonthSaturday = (TextView) findViewById(R.id.month_saturday);
		mMonthSunday = (TextView) findViewById(R.id.month_sunday);
	}

	private void setListener() {
		setWeekListener();
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Opens the tapped program's details, passing the channel data plus a true
				// "channelprogramlistactivity" flag.
				ChannelProgram cp = (ChannelProgram) parent
						.getItemAtPosition(position);
				Intent intent = new Intent(ChannelProgramListActivity.this,
						ChannelProgramDetailsActivity.class);
				intent.putExtra("channelId", mChannelId);
				intent.putExtra("channelName", mChannelName);
				intent.putExtra("channelProgramName", cp.getProgramName());
				intent.putExtra("channelProgramId", cp.getId());
				intent.putExtra("channelProgramTime", cp.getProgramPlayTime());
				intent.putExtra("channelIcon", mChannelIcon);
				intent.putExtra("channelprogramlistactivity", true);
				Logger.i(TAG, "channelId:" + id + " channel Name:"
						+ mChannelName);
				startActivity(intent);
			}
		});
		// Only logs scroll state and positions.
		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				Logger.i("wave", "onScrollStateChanged" + scrollState);
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				Logger.i("wave", "firstVisibleItem:" + firstVisibleItem
						+ " visibleItemCount:" + visibleItemCount
						+ " totalItemCount:" + totalItemCount);
			}
		});
		//返回上一级
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				onBackPressed();
			}
		});
	}

	/**
	 * Each tab gets a listener bound to its own Day from mWeek, so a tap always loads that tab's
	 * fixed date.
	 */
	private void setWeekListener() {
		mMonday.setOnClickListener(new WeekOnClickListener(mMonday, mWeek
				.getMonday()));
		mTuesday.setOnClickListener(new WeekOnClickListener(mTuesday, mWeek
				.getTuesday()));
		mWednesday.setOnClickListener(new WeekOnClickListener(mWednesday, mWeek
				.getWednesday()));
		mThursday.setOnClickListener(new WeekOnClickListener(mThursday, mWeek
				.getThursday()));
		mFriday.setOnClickListener(new WeekOnClickListener(mFriday, mWeek
				.getFriday()));
		mSaturday.setOnClickListener(new WeekOnClickListener(mSaturday, mWeek
				.getSaturday()));
		mSunday.setOnClickListener(new WeekOnClickListener(mSunday, mWeek
				.getSunday()));
	}

	private void initData() {
		// Removing first keeps at most one queued LOADING_VIEW.
		mhandler.removeMessages(LOADING_VIEW);
		mhandler.sendEmptyMessage(LOADING_VIEW);
		if (Utility.isEmpty(mActivity)) {
			mChannelName = getIntent().getStringExtra("channelName");
		}
		channelTitle.setText(mChannelName);
		initWeekDateValue();
		// Today's programs load first and post INIT_LISTVIEW.
		Day mDay = new Day(new Date(DateTools.getCurrentTime()));
		new CustThread(mDay, INIT_LISTVIEW).start();
	}

	/**
	 * 获取节目列表
	 * 
	 * @param mDay
	 * @return
	 */
	private List<ChannelProgram> getListProgram(Day mDay) {
		// On YkanException a toast shows the HTTP error text, or the exception message when there
		// is none, and the empty list is returned; other exceptions reach CustThread's catch.
		List<ChannelProgram> list = new ArrayList<ChannelProgram>();
		try {
			list = mChannelProgramService.getListChannelProgramsByDateTime(
					mChannelId + "", mDay.format("yyyy-MM-dd"));
		} catch (YkanException e) {
			if (!Utility.isEmpty(e.getHttpbaseData())) {
				UiUtility.showToast(this, e.getHttpbaseData().getError());
			} else {
				UiUtility.showToast(this, e.getMessage());
			}
		}
		return list;
	}

	private void setListViewData() {
		// With no programs only a toast appears and no adapter is set.
		if (!Utility.isEmpty(mListProgram)) {
			mProgramItemAdpter = new ProgramItemAdpter(this, mListProgram,
					isPlayingEven);
			mListView.setAdapter(mProgramItemAdpter);
		} else {
			UiUtility.showToast(this, R.string.app_data_empty);
		}
	}

	private void updateListItemData() {
		// Hiding the list on an empty day keeps the previous day's rows off screen; the next day
		// with data shows it again.
		if (Utility.isEmpty(mListProgram)) {
			Utility.hideView(mListView);
			UiUtility.showToast(this, R.string.app_data_empty);
		} else if (!Utility.isEmpty(mListProgram)) {
			Utility.showView(mListView);
			mProgramItemAdpter = new ProgramItemAdpter(this, mListProgram,
					isPlayingEven);
			mListView.setAdapter(mProgramItemAdpter);
		}
	}

	private void initWeekDateValue() {
		Date mCurrentDate = DateTools.getFormatCurrentTimeToDate();
		mWeek = new Week(mCurrentDate);
		setDayWeekAndMonth();
	}

	/**
	 * One listener per day tab, holding that tab's layout and date.
	 */
	class WeekOnClickListener implements View.OnClickListener {

		private LinearLayout mlayoutDay;
		private Day mDay;

		public WeekOnClickListener(LinearLayout mLayoutDay, Day mDay) {
			super();
			this.mlayoutDay = mLayoutDay;
			this.mDay = mDay;
		}

		@Override
		public void onClick(View v) {
			// A tap on the tab that is already selected does nothing.
			if (selectedLinearLayout.getId() == v.getId())
				return;
			((TextView) mlayoutDay.getChildAt(0)).setTextColor(getResources()
					.getColor(R.color.tab_indicator_textview));
			if (!Utility.isEmpty(selectedLinearLayout)
					&& !mlayoutDay.equals(selectedLinearLayout)) {
				((TextView) selectedLinearLayout.getChildAt(0))
						.setTextColor(Color.BLACK);
			}
			// The load starts after the highlight moves, so the tab changes at once while the list
			// shows the loading panel.
			selectedLinearLayout = mlayoutDay;
			new CustThread(mDay, UPDATE_LISTVIEW).start();
		}
	}

	private void setDayWeekAndMonth() {
		setDayView(mWeek.getMonday(), mMonday, mDateMonday, mMonthMonday);
		setDayView(mWeek.getTuesday(), mTuesday, mDateTuesday, mMonthTuesday);
		setDayView(mWeek.getWednesday(), mWednesday, mDateWednesday,
				mMonthWednesday);
		setDayView(mWeek.getThursday(), mThursday, mDateThursday, mMonthThursday);
		setDayView(mWeek.getFriday(), mFriday, mDateFriday, mMonthFriday);
		setDayView(mWeek.getSaturday(), mSaturday, mDateSaturday, mMonthSaturday);
		setDayView(mWeek.getSunday(), mSunday, mDateSunday, mMonthSunday);
	}

	private void setDayView(Day mDay, LinearLayout mlayout, TextView mDate,
			TextView mMonth) {

		// Writes the day of month and month labels; today's tab is highlighted and recorded as
		// selected, and every other day sets selectId to 0.
		mDate.setText(Utility.addZeroInNum(mDay.getDayOfMonth(), number));
		mMonth.setText(Utility.getChinaMonthOfYear(this, mDay.getDayMonthOfYear()));

		if (mDay.isToday()) {
			this.selectedLinearLayout = mlayout;
			((TextView) mlayout.getChildAt(0)).setTextColor(getResources()
					.getColor(R.color.tab_indicator_textview));
		}else{
			selectId = 0;
		}
	}

	/**
	 * Shows the content and hides the loading panel; loadingView does the reverse.
	 */
	private void normalView() {
		if (!Utility.isEmpty(mLoading))
			Utility.goneView(mLoading);
		if (!Utility.isEmpty(mainLayout))
			Utility.showView(mainLayout);
	}

	private void loadingView() {
		if (!Utility.isEmpty(mLoading)) {
			Logger.i("xyl", "显示进度条");
			Utility.showView(mLoading);
		}
		if (!Utility.isEmpty(mainLayout))
			Utility.goneView(mainLayout);
	}

	/**
	 * Scrolls only to a row inside the list and past the first one. With 10 programs, 5 passes,
	 * while 0, -1 or 10 do not.
	 */
	private boolean checkSelectId() {
		return selectId > 0 && !Utility.isEmpty(mListProgram)
				&& selectId < mListProgram.size();
	}

	/**
	 * One worker per load; mNo records which load it is.
	 */
	private class CustThread extends Thread {
		private Day mDay;// 星期几的日期
		private int messageWhat;// 消息更新
		private final int mNo = ++mLoadNo;// 本次加载的序号（在界面线程上取）

		public CustThread(Day mDay, int messageWhat) {
			super();
			this.mDay = mDay;
			this.messageWhat = messageWhat;
		}

		@Override
		public void run() {
			// Posting LOADING_VIEW from the worker shows the panel again, on the main thread,
			// while the day is fetched.
			mhandler.removeMessages(LOADING_VIEW);
			mhandler.sendEmptyMessage(LOADING_VIEW);
			try {
				List<ChannelProgram> list = getListProgram(mDay);
				// A day tapped since this load began has a load of its own, so this answer is
				// dropped and leaves the list, the position and the screen to that load.
				if (mNo != mLoadNo)
					return;
				// Worked cases: playing at index 7 gives 7 - 3 = 4, even, so the flag is
				// unchanged; index 8 gives 5, odd, so isPlayingEven becomes true; index 2 gives
				// -1, so no flag and no scroll; index 0 or 1, or no playing program, leaves 0 or
				// 1.
				selectId = 0;
				mListProgram = list;
				if (!Utility.isEmpty(mListProgram)) {
					for (int i = 0; i < mListProgram.size(); i++) {
						if (mListProgram.get(i).isPlaying()) {
							selectId = i;
							break;
						}
					}
					// 让正在播放的节目显示在列表顶部往下几行的位置
					if (selectId > 1)
						selectId = selectId - 3;
					if (selectId >= 0) {
						if (selectId % 2 == 1) {
							isPlayingEven = true;
						}
					}
				}
			} catch (YkanException e) {
				UiUtility.showToast(ChannelProgramListActivity.this, e
						.getHttpbaseData().getError());
			} catch (Exception e) {
				// Other failures are only logged; finally still posts the fill code for a current
				// load, so the loading panel is hidden.
				Logger.i(TAG, "" + e.getMessage());
			} finally {
				// Drops any copy of this message already queued, so an earlier load does not
				// redraw the list a second time. A dropped answer redraws nothing.
				if (mNo == mLoadNo) {
					mhandler.removeMessages(messageWhat);
					mhandler.sendEmptyMessage(messageWhat);
				}
			}
		}
	}

	/**
	 * Default back behaviour; the title bar's back image calls this too.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
}
