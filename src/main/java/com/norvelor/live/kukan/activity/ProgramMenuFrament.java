/*
 * Shows a Monday-to-Sunday strip with day and month labels, and below it the program list of one
 * channel for a chosen day. When the view is created, it resolves the channel id, binds the views,
 * labels the week and starts a background load for today; clicking a day cell starts a load for
 * that day. Each CustThread fetches programs through the service and works out a scroll position
 * from the last playing item. It then posts a message that mhandler handles on the main thread,
 * replacing the loading layout with the list. A shared sequence counter lets only the newest load
 * publish its results.
 */
package com.norvelor.live.kukan.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.norvelor.live.R;
import com.norvelor.live.activity.ChannelProgramDetailsActivity;
import com.norvelor.live.adapter.ProgramItemAdpter;
import com.norvelor.live.cache.ContextData;
import com.norvelor.live.entities.ChannelProgram;
import com.norvelor.live.entities.Day;
import com.norvelor.live.entities.TagInfo;
import com.norvelor.live.entities.Week;
import com.norvelor.live.exception.ChannelProgramException;
import com.norvelor.live.http.ChannelProgramService;
import com.norvelor.live.http.impl.ChannelProgramServiceImpl;
import com.norvelor.live.utils.DateTools;
import com.norvelor.live.utils.Log;
import com.norvelor.live.utils.UiUtility;
import com.norvelor.live.utils.Utility;
import com.zalsatec.ykds.sys.exception.YkanException;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ProgramMenuFrament extends Fragment{
	
	/**
	 * Bundle key under which onSaveInstanceState stores mInfo and from which onCreate restores it.
	 */
	private static final String KEY_CONTENT = "ProgramMenuFrament:Content";
	
	private static final String TAG = "ProgramMenuFrament";
	
	private LinearLayout mMonday;
	private LinearLayout mTuesday;
	private LinearLayout mWednesday;
	private LinearLayout mThursday;
	private LinearLayout mFriday;
	private LinearLayout mSaturday;
	private LinearLayout mSunday;
	
	private ListView mListView;
	
	private List<ChannelProgram> mListProgram = new ArrayList<ChannelProgram>();
	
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
	
	private LinearLayout selectedLinearLayout;
	private Week mWeek;
	private ProgramItemAdpter mProgramItemAdpter;
	private Activity mActivity;
	
	private ChannelProgramService mChannelProgramService;
	private LinearLayout mainLayout,mLoading;
	private TagInfo mInfo;
	
	/**
	 * Passed to each new ProgramItemAdpter; set by the load thread to true when the computed
	 * selection index is odd.
	 */
	private boolean isPlayingEven = false;
	
	/**
	 * Width argument passed to Utility.addZeroInNum for the day-of-month labels.
	 */
	private int number = 2;
	
	/**
	 * Message codes for mhandler: LOADING_VIEW shows the spinner, INIT_LISTVIEW builds the first
	 * adapter, UPDATE_LISTVIEW rebuilds it and also toggles list visibility.
	 */
	private final int LOADING_VIEW = 2;
	private final int INIT_LISTVIEW = 3;
	private final int UPDATE_LISTVIEW = 4;
	protected ContextData mContextData;
	private int mChannelId;
	private String mChannelName;
	/**
	 * List position to scroll to after a load; it is applied only when checkSelectId accepts it.
	 */
	private int selectId = 0;
	/**
	 * Incremented once per CustThread; a thread publishes only if its own number still equals this
	 * value when it finishes.
	 */
	private volatile int mLoadSeq = 0;
	
	/**
	 * Public no-argument constructor, which Android needs to recreate the fragment; mInfo then
	 * comes back from saved state in onCreate.
	 */
	public ProgramMenuFrament(){
		super();
	}
	
	public ProgramMenuFrament(TagInfo tagInfo) {
		this();
		mInfo = tagInfo;
	}
	
	/**
	 * The service is bound to the activity here, and mActivity must be set before onCreateView
	 * reads its intent.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mActivity = activity;
		mChannelProgramService = new ChannelProgramServiceImpl(mActivity);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null
				&& savedInstanceState.containsKey(KEY_CONTENT)) {
			mInfo = (TagInfo) savedInstanceState.getSerializable(KEY_CONTENT);
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// With a null root, attachToRoot has no effect, so the inflated layout itself is returned.
		View view = inflater.inflate(R.layout.fragment_program_menu, null, true);
		mContextData = ContextData.instanceContextData(mActivity);
		// The intent extra wins; a missing or non-positive id falls back to the cached "channelId"
		// business value, converted with a default of 0, e.g. no extra and cached "12" gives 12.
		mChannelId = mActivity.getIntent().getIntExtra("channelId", 0);
		if(mChannelId<=0){
			mChannelId = Utility.isEmpty(mContextData.getBusinessData("channelId")) ? 0 : Utility.CInt(mContextData.getBusinessData("channelId").toString(), 0);
		}
		mChannelName = mActivity.getIntent().getStringExtra("channelName");
		// Order matters: views must be bound before initData labels them, and initData creates
		// mWeek, which setListener needs to attach the day listeners.
		initComponent(view);
		initData();
		setListener();
		return view;
	}

	private void initComponent(View view) {
		mListView = (ListView) view.findViewById(R.id.list_channel_program);
		mainLayout = (LinearLayout) view.findViewById(R.id.main_layout);
		mLoading = (LinearLayout) view.findViewById(R.id.loading_layout);
		
		mMonday = (LinearLayout)view.findViewById(R.id.program_list_monday);
		mTuesday = (LinearLayout)view.findViewById(R.id.program_list_tuesday);
		mWednesday = (LinearLayout)view.findViewById(R.id.program_list_wednesday);
		mThursday = (LinearLayout)view.findViewById(R.id.program_list_thursday);
		mFriday = (LinearLayout)view.findViewById(R.id.program_list_friday);
		mSaturday = (LinearLayout)view.findViewById(R.id.program_list_saturday);
		mSunday = (LinearLayout)view.findViewById(R.id.program_list_sunday);
		
		mDateMonday = (TextView)view.findViewById(R.id.day_monday);
		mDateTuesday = (TextView)view.findViewById(R.id.day_tuesday);
		mDateWednesday = (TextView)view.findViewById(R.id.day_wednesday);
		mDateThursday = (TextView)view.findViewById(R.id.day_thursday);
		mDateFriday = (TextView)view.findViewById(R.id.day_friday);
		mDateSaturday = (TextView)view.findViewById(R.id.day_saturday);
		mDateSunday = (TextView)view.findViewById(R.id.day_sunday);
		
		mMonthMonday = (TextView)view.findViewById(R.id.month_monday);
		mMonthTuesday = (TextView)view.findViewById(R.id.month_tuesday);
		mMonthWednesday = (TextView)view.findViewById(R.id.month_wednesday);
		mMonthThursday = (TextView)view.findViewById(R.id.month_thursday);
		mMonthFriday = (TextView)view.findViewById(R.id.month_friday);
		mMonthSaturday = (TextView)view.findViewById(R.id.month_saturday);
		mMonthSunday = (TextView)view.findViewById(R.id.month_sunday);
	}
	
	private void initData() {
		// Dropping any queued LOADING_VIEW first keeps at most one pending.
		mhandler.removeMessages(LOADING_VIEW);
		mhandler.sendEmptyMessage(LOADING_VIEW);
		initWeekDateValue();
		// The first load is for the current time and ends by posting INIT_LISTVIEW.
		new CustThread(new Day(new Date(DateTools.getCurrentTime())),INIT_LISTVIEW).start();
	}
	
	/**
	 * Constructed without a Looper, so it handles messages on the thread that creates the
	 * fragment; load threads only post what codes to it.
	 */
	private Handler mhandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case LOADING_VIEW:
				loadingView();
				break;
			case INIT_LISTVIEW:
				setListViewData();
				normalView();
				if (checkSelectId()) {
					mListView.setSelection(selectId);
				}
				break;
			case UPDATE_LISTVIEW:
				updateListItemData();
				normalView();
				if (checkSelectId()) {
					mListView.setSelection(selectId);
				}
				break;
			default:
				break;
			}
		}
	};
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable(KEY_CONTENT, mInfo);
	}
	
	@Override
	public void onStart(){
		super.onStart();
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}
	
	/**
	 * Accepts only 0 < selectId < size, so 0 and the negative values the load thread can produce
	 * leave the list where it is; e.g. with 10 items, 7 passes and 10 fails.
	 */
	private boolean checkSelectId() {
		return selectId > 0 && !Utility.isEmpty(mListProgram) && selectId < mListProgram.size();
	}
	
	private void loadingView() {
		if (!Utility.isEmpty(mLoading)) {
			Utility.showView(mLoading);
		}
		if (!Utility.isEmpty(mainLayout)) {
			Utility.goneView(mainLayout);
		}
	}
	
	private void normalView(){
		if (!Utility.isEmpty(mLoading)) {
			Utility.goneView(mLoading);
		}
		if (!Utility.isEmpty(mainLayout)) {
			Utility.showView(mainLayout);
		}
	}
	
	/**
	 * 初始化数据
	 */
	private void setListViewData() {
		// A new adapter is built on each call with the current isPlayingEven; on an empty list
		// only a toast is shown and the old adapter stays.
		if(!Utility.isEmpty(mListProgram)){
			mProgramItemAdpter = new ProgramItemAdpter(mActivity, mListProgram,isPlayingEven);//程序单适配器
			mListView.setAdapter(mProgramItemAdpter);
		} else {
			UiUtility.showToast(mActivity, R.string.app_data_empty);
		}
	}
	
	/**
	 * Unlike setListViewData, this hides the list when the result is empty and shows it again
	 * otherwise.
	 */
	private void updateListItemData() {
		if((Utility.isEmpty(mListProgram))){
			Utility.hideView(mListView);
			UiUtility.showToast(mActivity, R.string.app_data_empty);
		} else if(!Utility.isEmpty(mListProgram)) {
			Utility.showView(mListView);
			mProgramItemAdpter = new ProgramItemAdpter(mActivity, mListProgram,isPlayingEven);
			mListView.setAdapter(mProgramItemAdpter);
		}
	}
	
	private void initWeekDateValue(){
		// Week is built from today's date; its seven Day objects feed both the labels and the
		// click listeners.
		Date date = DateTools.getFormatCurrentTimeToDate();
		mWeek = new Week(date);
		setDayWeekAndMonth();//时间星期和日期
	}
	
	/**
	 * 设置 周一、周二等文本，时间，月份
	 */
	private void setDayWeekAndMonth(){
		setDayView(mWeek.getMonday(),mMonday, mDateMonday, mMonthMonday);
		setDayView(mWeek.getTuesday(),mTuesday, mDateTuesday, mMonthTuesday);
		setDayView(mWeek.getWednesday(),mWednesday, mDateWednesday, mMonthWednesday);
		setDayView(mWeek.getThursday(),mThursday, mDateThursday, mMonthThursday);
		setDayView(mWeek.getFriday(),mFriday, mDateFriday, mMonthFriday);
		setDayView(mWeek.getSaturday(),mSaturday, mDateSaturday, mMonthSaturday);
		setDayView(mWeek.getSunday(),mSunday, mDateSunday, mMonthSunday);
	}
	
	/**
	 * 根据日期设置相应的时间和月份
	 * @param pDay
	 * @param layoutLinearDay
	 * @param pDayOfMonth
	 * @param pDayMonthOfYear
	 */
	private void setDayView(Day pDay,LinearLayout layoutLinearDay,TextView pDayOfMonth,TextView pDayMonthOfYear){
		// Day of month padded to number digits; the month label comes from
		// Utility.getChinaMonthOfYear.
		pDayOfMonth.setText(Utility.addZeroInNum(pDay.getDayOfMonth(), number));
		pDayMonthOfYear.setText(Utility.getChinaMonthOfYear(mActivity, pDay.getDayMonthOfYear()));
		// Today's cell becomes the selected layout; any other day resets selectId to 0.
		if(pDay.isToday()){
			selectedLinearLayout = layoutLinearDay;
		} else{
			selectId = 0;
		}
	}
	
	/**
	 * On YkanException a toast is shown and the empty list created above is returned
	 * instead of a failure.
	 */
	private List<ChannelProgram> getListProgram(Day pDay) {
		List<ChannelProgram> programs = new ArrayList<ChannelProgram>();
		try {
			// Channel id is sent as a decimal string and the day as yyyy-MM-dd.
			programs = mChannelProgramService
					.getListChannelProgramsByDateTime(mChannelId + "",
							pDay.format("yyyy-MM-dd"));
		} catch (YkanException cpe) {
			// The server's error text is preferred; without HTTP data, the exception message is
			// shown.
			if (!Utility.isEmpty(cpe.getHttpbaseData())) {
				UiUtility
						.showToast(mActivity, cpe.getHttpbaseData().getError());
			} else {
				UiUtility.showToast(mActivity, cpe.getMessage());
			}
		}
		
		return programs;
	}
	
	private void setWeekListener(){
		// Each cell's listener keeps its own Day from mWeek, so mWeek must exist before this runs.
		mMonday.setOnClickListener(new WeekOnClickListener(mMonday,mWeek.getMonday()));
		mTuesday.setOnClickListener(new WeekOnClickListener(mTuesday,mWeek.getTuesday()));
		mWednesday.setOnClickListener(new WeekOnClickListener(mWednesday,mWeek.getWednesday()));
		mThursday.setOnClickListener(new WeekOnClickListener(mThursday,mWeek.getThursday()));
		mFriday.setOnClickListener(new WeekOnClickListener(mFriday,mWeek.getFriday()));
		mSaturday.setOnClickListener(new WeekOnClickListener(mSaturday,mWeek.getSaturday()));
		mSunday.setOnClickListener(new WeekOnClickListener(mSunday,mWeek.getSunday()));
	}
	
	private void setListener() {
		setWeekListener();
		// Opens the detail screen for the tapped program, passing channel id and name plus the
		// program's name, id and play time.
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent,View view, int position, long id) {
				ChannelProgram _cProgram = (ChannelProgram) parent.getItemAtPosition(position);
				Intent _intent = new Intent(mActivity, ChannelProgramDetailsActivity.class);
				_intent.putExtra("channelId", mChannelId);
				_intent.putExtra("channelName", mChannelName);
				_intent.putExtra("channelProgramName", _cProgram.getProgramName());
				_intent.putExtra("channelProgramId", _cProgram.getId());
				_intent.putExtra("channelProgramTime", _cProgram.getProgramPlayTime());
				Log.i(TAG, "channelId:"+id+" channel Name:"+mChannelName);
				startActivity(_intent);
			}
		});
		
		// Scroll callbacks are only logged.
		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				Log.i("wave","onScrollStateChanged"+scrollState);
			}
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
					int totalItemCount) {
				Log.i("wave","firstVisibleItem:"+firstVisibleItem+" visibleItemCount:"+visibleItemCount+" totalItemCount:"+totalItemCount);
			}
		});
	}
	
	/**
	 * Click handler for one day cell; it keeps the cell and its Day.
	 */
	class WeekOnClickListener implements View.OnClickListener{
		private LinearLayout mlayoutDay;
		private Day mDay;
		public WeekOnClickListener(LinearLayout pLayout,Day pDay){
			mlayoutDay = pLayout;
			mDay = pDay;
		}
		@Override
		public void onClick(View v) {
			if(!Utility.isEmpty(selectedLinearLayout)){
				if(mlayoutDay.equals(selectedLinearLayout)){
				}
			}
			// The clicked cell becomes selected and a new load starts, even when the same day is
			// clicked again.
			selectedLinearLayout = mlayoutDay;
			new CustThread(mDay,UPDATE_LISTVIEW).start();
		}
	}
	
	/**
	 * The sequence number is taken in the constructor, so a thread created later outranks earlier
	 * ones, whatever order they finish in.
	 */
	private class CustThread extends Thread{
		private Day mDay;
		private int messageWhat;
		private int mSeq;
		public CustThread(Day pDay,int pwhat){
			mDay = pDay;
			messageWhat = pwhat;
			mSeq = ++mLoadSeq;
		}
		public void run(){
			mhandler.removeMessages(LOADING_VIEW);
			mhandler.sendEmptyMessage(LOADING_VIEW);
			// Starts as the current list, so if the fetch throws, the previous programs are
			// published again.
			List<ChannelProgram> listProgram = mListProgram;
			int newSelectId = 0;
			boolean newPlayingEven = false;
			try {
				newSelectId = 0;
				listProgram = getListProgram(mDay);
				if(!Utility.isEmpty(listProgram)){
					// After the loop, newSelectId is the index of the last item marked playing, or
					// 0 if none is.
					for (int i = 0; i < listProgram.size(); i++) {
						if(listProgram.get(i).isPlaying()){
							newSelectId = i;
						}
					}
					// Shifts the selection back three rows, e.g. playing index 6 gives 3 and index
					// 2 gives -1; indexes 0 and 1 stay as they are.
					if(newSelectId>1){
						newSelectId = newSelectId - 3;
					}
					// Odd, non-negative selections set the flag, e.g. 3 gives true while -1 and 0
					// give false.
					newPlayingEven = newSelectId >= 0&&newSelectId%2==1;
				}				
			} catch (ChannelProgramException cpe) {
				UiUtility.showToast(mActivity, cpe.getHttpbaseData().getError());
			} catch (Exception e) {
				Log.i(TAG,e.getMessage()+"");
			} finally{
				// The finally block of the latest load posts the result message, even after an
				// exception, so the loading view is always swapped back; an older load that ends
				// later changes nothing. Removing first drops any stale pending message of the
				// same kind.
				synchronized (ProgramMenuFrament.this) {
					// The lock keeps one thread's sequence check and field writes from
					// interleaving with another's.
					if (mSeq == mLoadSeq) {
						mListProgram = listProgram;
						selectId = newSelectId;
						isPlayingEven = newPlayingEven;
						mhandler.removeMessages(messageWhat);
						mhandler.sendEmptyMessage(messageWhat);
					}
				}
			}
		}
	}

}
