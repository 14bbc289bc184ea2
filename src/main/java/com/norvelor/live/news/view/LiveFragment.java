/*
 * Shows the channels of one tag as vertically swiped pages and tells the hosting activity which
 * channel to play and when the user taps. onAttach must run first: it casts the activity to
 * ParameterInterface and builds the image loader that onCreateView relies on. onCreateView then
 * sizes the header, wires the pager and touch listeners, and in initData builds one page view per
 * channel plus a trailing end-of-list entry. Each page change updates the "now playing" caption
 * and passes that channel to the host's setPlayUrl.
 */
package com.norvelor.live.news.view;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvelor.live.R;
import com.norvelor.live.entities.TagInfo;
import com.norvelor.live.news.entities.Live;
import com.norvelor.live.utils.UiUtility;
import com.norvelor.live.utils.Utility;
import com.norvelor.live.utils.impl.RequestImageBitmap;
import com.norvelor.live.utils.impl.SdcWithReadWrite;
import com.norvelor.live.weiget.VerticalPagerAdapter;
import com.norvelor.live.weiget.VerticalViewPager;

import java.util.ArrayList;
import java.util.List;

public class LiveFragment extends Fragment {

	private View stand_position;
	private TagInfo info;
	private LiveAdpter liveAdpter;
	private ParameterInterface parameterInterface;
	private List<Live> listLive;
	private VerticalViewPager verticalViewPager;
	private String TAG = LiveFragment.class.getSimpleName();
	private int tagItem;
	private Live initLive;
	private TextView curr_channel;
	private RequestImageBitmap requestImageBitmap;

	public static LiveFragment newInstance(TagInfo info) {
		LiveFragment fragment = new LiveFragment();
		if (info != null) {
			fragment.info = info;
		}
		return fragment;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host activity must implement ParameterInterface, or this cast throws
		// ClassCastException during attach.
		parameterInterface = (ParameterInterface) activity;
		requestImageBitmap = new RequestImageBitmap(SdcWithReadWrite.EnumImageType.Channel,
				new RequestImageBitmap.ImageViweDefaultBitmap() {

					@Override
					public Bitmap getDefaultBitmap() {
						return null;
					}
				});
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.news_live_fragment, null, true);
		initView(view);
		initListener(view);
		initData();
		return view;
	}

	private void initView(View v) {
		curr_channel = (TextView) v.findViewById(R.id.curr_channel);
		stand_position = v.findViewById(R.id.stand_position);
		// Multiplying before dividing keeps the integer result exact: a 1080-pixel-wide screen
		// gives a 810-pixel tall placeholder.
		int width = UiUtility.getWidth(getActivity()) * 3 / 4;
		RelativeLayout.LayoutParams relativeLayout = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT, width);
		stand_position.setLayoutParams(relativeLayout);
		verticalViewPager = (VerticalViewPager) v
				.findViewById(R.id.main_layout);

	}

	private void initListener(View v) {
		verticalViewPager
				.setOnPageChangeListener(new VerticalViewPager.OnPageChangeListener() {

					@Override
					public void onPageSelected(int position) {
						// The position indexes listLive directly, because page k was built from
						// entry k in initData.
						Live live = listLive.get(position);
						curr_channel.setText(live.getName() + "-正在播出:"
								+ live.getProgramName());
						parameterInterface.setPlayUrl(live);
					}

					@Override
					public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

					}

					@Override
					public void onPageScrollStateChanged(int state) {

					}
				});
		// Every touch on the root view is consumed here and forwarded to the pager, so swiping and
		// tap detection share one event stream.
		v.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				Log.i("wave", "view.setOnTouchListener");
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					// The down point is stored in pointX and pointY so the matching ACTION_UP can
					// measure how far the finger moved.
					pointX = event.getX();
					pointY = event.getY();
					break;
				case MotionEvent.ACTION_MOVE:
					break;
				case MotionEvent.ACTION_UP:
					// a tap without noticeable movement counts as a click
					if (Math.abs(event.getX() - pointX) < 10
							&& Math.abs(event.getY() - pointY) < 10) {
						// For example, down at (100,200) and up at (105,195) moves 5 pixels on
						// each axis and counts as a tap, while up at (100,215) moves 15 and is
						// left to the pager as a swipe.
						parameterInterface.onClick();
					}
					break;
				default:
					break;
				}

				verticalViewPager.onTouchEvent(event);
				return true;
			}
		});

	}

	/**
	 * Set on ACTION_DOWN and read on ACTION_UP; they keep only the most recent down point.
	 */
	private float pointX, pointY;

	private void initData() {
		listLive = parameterInterface.getLive(info.getId());
		// This appended entry becomes the last page, so the pager ends on an end-of-list page
		// instead of on the final channel.
		listLive.add(new Live(Integer.MAX_VALUE, "已经到最后了", 0, "", "", ""));
		tagItem = parameterInterface.getTagItem();
		if (!Utility.isEmpty(listLive)) {
			List<View> listView = new ArrayList<View>();
			int currPos = 0;
			// Page k shows entry k. With three channels plus the end entry (size 4), four pages
			// are built from entries 0 to 3.
			for (int i = 0; i < listLive.size(); i++) {
				Live res = listLive.get(i);
				View convertView = View.inflate(getActivity(),
						R.layout.news_live_item, null);
				TextView live_title = (TextView) convertView
						.findViewById(R.id.live__title);
				ImageView live_image = (ImageView) convertView
						.findViewById(R.id.live_image);

				TextView live_content = (TextView) convertView
						.findViewById(R.id.live_content);
				live_title.setText(res.getName());
				live_content.setText(res.getProgramName());
				String url = "";
				// The image URL comes from the first now-playing entry of the channel; if there is
				// none, url stays empty.
				if (!Utility.isEmpty(res.getChannleNowPlays()))
					if (!Utility.isEmpty(res.getChannleNowPlays().get(0)))
						url = res.getChannleNowPlays().get(0).getStyleImg();
				if (!Utility.isEmpty(url))
					requestImageBitmap.download(url, live_image);
				else {
					// With no image URL, only channels of type 1 get the default picture, and
					// other pages keep the layout's own image.
					if(res.getType()==1)
					live_image.setImageResource(R.drawable.live_default);
				}
				
				listView.add(convertView);
				if (!Utility.isEmpty(tagItem)) {
					// The page whose channel id equals the host's tagItem becomes the starting
					// page and the first channel played.
					if (res.getId() == tagItem) {
						currPos = i;
						initLive = res;
					}
				}
			}
			Log.i(TAG, " listLive: size:" + listLive.size());

			liveAdpter = new LiveAdpter(listView);
			verticalViewPager.setAdapter(liveAdpter);
			verticalViewPager.setCurrentItem(currPos);
			// With no match, entry 0 is played, which is shown on the first page.
			if (!Utility.isEmpty(initLive)) {
				parameterInterface.setPlayUrl(initLive);
			} else
				parameterInterface.setPlayUrl(listLive.get(0));
			curr_channel.setText(listLive.get(currPos).getName() + "-正在播出:"
					+ listLive.get(currPos).getProgramName());
		}

	}

	/**
	 * Pages are fully built beforehand and kept in mListViews, so the adapter only adds and
	 * removes existing views and never inflates.
	 */
	public class LiveAdpter extends VerticalPagerAdapter {
		List<View> mListViews;

		public LiveAdpter(List<View> mListViews) {
			this.mListViews = mListViews;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((VerticalViewPager) container).removeView(mListViews
					.get(position));
		}

		@Override
		public int getCount() {
			return mListViews.size();
		}

		@Override
		public Object instantiateItem(View container, int position) {
			((VerticalViewPager) container).addView(mListViews.get(position),
					0);
			return mListViews.get(position);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * Contract the host activity provides: getLive supplies the channel list for the tag id,
	 * getTagItem the channel id to start on, setPlayUrl receives every selected channel and
	 * onClick is called on each tap.
	 */
	public interface ParameterInterface {
		/**
		 * 设置播放
		 */
		void setPlayUrl(Live live);

		/**
		 * 获取直播列表
		 */
		List<Live> getLive(int id);

		/**
		 * 获取传进来的的子频道
		 * 
		 * @return
		 */
		int getTagItem();

		/**
		 * 点击事件
		 */
		void onClick();
	}
}
