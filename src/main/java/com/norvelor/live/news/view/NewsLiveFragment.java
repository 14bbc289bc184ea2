/*
 * Shows a live video player above a pull-to-refresh grid of news items for one tag. onCreateView
 * builds the views and starts GetDataTask, which fetches a page of news off the main thread and
 * posts the result to mHandler. On the main thread the handler takes the first item with a
 * negative id, uses its image path as the stream URL, gives the remaining items to the grid
 * adapter and resizes the grid. onResume and newsLive set up the player, onPause stops it, and a
 * broadcast carrying a "hide" extra pauses or resumes playback from elsewhere in the app.
 */
package com.norvelor.live.news.view;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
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
import android.widget.GridView;
import android.widget.ListAdapter;

import com.norvelor.live.R;
import com.norvelor.live.entities.TagInfo;
import com.norvelor.live.homenav.view.MenuSideGZTV;
import com.norvelor.live.news.adapter.NewsliveAdapter;
import com.norvelor.live.news.entities.News;
import com.norvelor.live.news.entities.NewsResult;
import com.norvelor.live.news.entities.Page;
import com.norvelor.live.news.services.NewsBusinnessServices;
import com.norvelor.live.utils.Log;
import com.norvelor.live.utils.Utility;
import com.norvelor.live.weiget.XScrollView;

import io.vov.vitamio.LibsChecker;
import io.vov.vitamio.widget.CenterLayout;
import io.vov.vitamio.widget.LiveMediaController;
import io.vov.vitamio.widget.LiveVideoView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class NewsLiveFragment extends Fragment implements LiveVideoView.ScreenOrientation,
		XScrollView.IXScrollViewListener {
	private String TAG = NewsLiveFragment.class.getSimpleName();

	private Activity mActivity;

	private LiveVideoView mVideoView;

	private int defaultWidth;
	private int height;

	private NewsBusinnessServices businnessServices;

	private LiveMediaController mediaController;

	private GetDataTask mDataTask;
	private GridView gridview;
	private NewsliveAdapter newsliveAdapter;
	private Page page;
	/**
	 * Tag passed to newInstance; its id becomes the page sign for every data request.
	 */
	private TagInfo info;	
	private XScrollView overScrollGridView;
	/**
	 * Stream URL last set by newsLive; onResume reuses it, so returning to the fragment plays the
	 * same stream again.
	 */
	private String liveUrl;
	
	public static NewsLiveFragment newInstance(TagInfo tagInfo) {
		NewsLiveFragment fragment = new NewsLiveFragment();
		if (tagInfo != null) {
			fragment.info = tagInfo;
		}
		return fragment;
	}

	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// When hosted inside a parent activity, the parent is used for the receiver, inflation and
		// the orientation callback.
		mActivity = Utility.isEmpty(activity.getParent()) ? activity : activity
				.getParent();
		defaultWidth = getResources().getDisplayMetrics().widthPixels;
		businnessServices = new NewsBusinnessServices(activity);
		// The player box is 4:3 against the screen width, e.g. 1080 px wide gives 1080 * 3 / 4 =
		// 810 px high.
		height = defaultWidth*3/4;
		
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.norvelor.live.hidemediaplay");
		// Registration here pairs with the unregister in onDetach, so the receiver is active only
		// while the fragment is attached.
		mActivity.registerReceiver(custBroadReceiver, filter);
	}

	@Override
	public void onDetach() {
		if (!Utility.isEmpty(custBroadReceiver)) {
			mActivity.unregisterReceiver(custBroadReceiver);
		}
		super.onDetach();
	}

	private BroadcastReceiver custBroadReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent recIntent) {
			// A missing extra counts as false, so such a broadcast shows the controller and starts
			// playback.
			boolean hide = recIntent.getBooleanExtra("hide", false);
			// The controller exists only after onResume or newsLive has run with the Vitamio
			// libraries present; before that the broadcast is ignored.
			if (!Utility.isEmpty(mediaController)) {
				if (hide) {
					mediaController.hide();
					if (mVideoView.isPlaying()) {
						mVideoView.pause();
					}
				} else {
					mediaController.show();
					if (!mVideoView.isPlaying()) {
						mVideoView.start();
					}
				}
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		CenterLayout.LayoutParams params = null;
		View view = inflater.inflate(R.layout.newslive_fragment, null, true);
		
		overScrollGridView = (XScrollView) view.findViewById(R.id.scroll_view);
		overScrollGridView.setPullRefreshEnable(true);
		overScrollGridView.setPullLoadEnable(false);
		overScrollGridView.setIXScrollViewListener(this);
		
		overScrollGridView.setRefreshTime(getTime());
		
		mVideoView = (LiveVideoView) view.findViewById(R.id.surface);
		params = new CenterLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				height, 0, 0);
		mVideoView.setLayoutParams(params);
		mVideoView.setPreparedPlay(false);
		
		// The grid layout is inflated separately and handed to the scroll view; gridview must be
		// found here before any data result reaches the handler.
		View content = LayoutInflater.from(mActivity).inflate(R.layout.newslive_fmt, null);
		
		if (content != null) {
			gridview = (GridView) content.findViewById(R.id.gridview);
		}
		
		overScrollGridView.setView(content);
		
		page = new Page(10);
		// The sign is the tag id as text, e.g. -1 becomes "-1"; without a tag it is left unset.
		if (!Utility.isEmpty(info)) {
			page.setSign(info.getId() + "");
		}
		
		// The first page is requested as soon as the view exists.
		mDataTask = new GetDataTask();
		mDataTask.execute();
		
		setListener(view);
		return view;
	}
	
	

	private String getTime() {
		
		// Month-day hour:minute text, shown as the last refresh time.
		return new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(new Date());
	}



	@Override
	public void onResume() {
		super.onResume();
		if (LibsChecker.checkVitamioLibs(mActivity)) {
			// set video view
			mVideoView.setScreenOrientation(this);
			mediaController = new LiveMediaController(mActivity, true);

			mediaController.hideScreen(0);
			// A fixed stream URL is used until a news result has supplied one through newsLive.
			mVideoView.setVideoURI(Uri.parse(liveUrl != null ? liveUrl : "http://media.example/live/ch1.m3u8"));
			mVideoView.setMediaController(mediaController);
			mVideoView.attachMediaController();
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Playback stops on every pause; onResume sets the URI again to restart it.
		mVideoView.stopPlayback();
	}

	private void setListener(View view) {
		mVideoView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_UP: {
					mVideoView.onClick();
					break;
				}

				default:
					break;
				}
				// Consumes every touch, so the video view sees taps only through onClick on
				// release.
				return true;
			}
		});
	}

	@Override
	public void setOrientation() {
		((MenuSideGZTV.ActivityHandler) mActivity).setOrientation(mVideoView);
	}

	private void newsLive(String url) {
		Log.i(TAG, "url:" + url);
		// Stored before the library check, so onResume can reuse it even if the player is not set
		// up here.
		liveUrl = url;
		if (LibsChecker.checkVitamioLibs(mActivity)) {
			// set video view
			mVideoView.setScreenOrientation(this);
			mediaController = new LiveMediaController(mActivity, true);

			mediaController.hideScreen(0);
			mVideoView.setVideoURI(Uri.parse(url));
			mVideoView.setMediaController(mediaController);
			mVideoView.attachMediaController();
		}
	}
	
	
	private void setGridviewListener() {
		// Each call replaces the previous listener, so calling this after every result leaves
		// exactly one listener.
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (position >= 0) {
				if (!Utility.isEmpty(newsliveAdapter)) {
					News vogue = (News) newsliveAdapter.getItem(position);
					
					itemClick(vogue);
				}
			}
		}
		});
	}
	
	/**
	 * 点击事件
	 */
	private void itemClick(News news) {
		if(!Utility.isEmpty(news)){
			Intent intent = new Intent(mActivity, NewsDetailsActivity.class);
			intent.putExtra("id", news.getId());
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		}
	}

	/**
	 * 停止刷新
	 */
	private void onLoad() {
		overScrollGridView.stopRefresh();
		overScrollGridView.stopLoadMore();
		overScrollGridView.setRefreshTime(getTime());
	}
	
	@Override
	public void onRefresh() {		
		// Resets to the first page and drops the adapter, so the next result builds a fresh
		// adapter instead of updating the old one.
		page.setPageNo(1);
		
		newsliveAdapter = null;
		
		mDataTask = new GetDataTask();
		mDataTask.execute();
		
		// The refresh indicator is stopped after a fixed 2.5 seconds, whether or not the request
		// has finished.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				
				onLoad();
			}
		}, 2500);
	}



	@Override
	public void onLoadMore() {
		// When there is no further page nothing is fetched, but the indicator is still stopped
		// below.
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
	
	class GetDataTask extends AsyncTask<Void, Void, NewsResult> {

		@Override
		protected NewsResult doInBackground(Void... params) {			
			NewsResult results = null;
			if (!isCancelled()) {
				try {
					// Any exception is logged and leaves results null, which the handler treats
					// like an empty result.
					results = businnessServices.getListNewsResults(page);
				} catch (Exception e) {
					Log.i(TAG, "exception:" + e.getMessage());
				}
			}
			return results;
		}

		@Override
		protected void onPostExecute(NewsResult result) {	
			
			// Success and failure go through the same message; a null result is posted as is.
			mHandler.sendMessage(mHandler.obtainMessage(
					MSG_CAT_NEWSRESULT_SUCCESSED, result));
		}
	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_CAT_NEWSRESULT_SUCCESSED:
				NewsResult newsResult = (NewsResult) msg.obj;
				Log.e(TAG, "newsResult:" + newsResult);
				
				List<News> listNews = null;
				if (!Utility.isEmpty(newsResult)) {
					
					newsResult.getListNews();
					// The total must be set before hasNextPage is checked below to decide whether
					// loading more is enabled.
					page.setTotalSize(newsResult.getTotal());
					listNews = newsResult.getListNews();
				}

				if (!Utility.isEmpty(listNews)) {
				
					int sign = -1;
					int len = listNews.size();					
					// Only the first negative-id item is taken, and it is removed, so the stream
					// entry never appears in the grid.
					for (int i = 0; i < len; i++) {
						// an item with a negative id carries the live stream url
						if (listNews.get(i).getId() < 0) {
							sign = i;
							String url = listNews.get(sign).getImgPath();
							newsLive(url);
							listNews.remove(sign);
							break;
						}
					}
					
					if (newsliveAdapter == null) {
						newsliveAdapter = new NewsliveAdapter(
								mActivity, listNews);
						gridview.setAdapter(newsliveAdapter);
					} else {
						newsliveAdapter.updateData(listNews);
					}
					
					// 还有下一页，加载更多可用
					if (page.hasNextPage()) {
						

						overScrollGridView.setPullLoadEnable(true);
					} else {
						
						overScrollGridView.setPullLoadEnable(false);
					}
				} else {
					// An empty or failed result sets the page size to 1 and disables loading more.
					page.setPageSize(1);
					

					overScrollGridView.setPullLoadEnable(false);
				}
				measureHeight();
				setGridviewListener();
				break;
			default:
				break;
			}
		}
	};
	
	
	private static final int MSG_CAT_NEWSRESULT_SUCCESSED = 2013;


	/**
	 * Sets the grid height to the summed row heights plus gaps and returns that height, or 0 when
	 * no adapter is set.
	 */
	private int measureHeight() {
		int gHeight = 0;	
		
		ListAdapter adapter = gridview.getAdapter();
		if (adapter != null) {
			int totalHeight = 0;
			int len = adapter.getCount();
			// two columns: one measured item per row
			for (int i = 0; i < len; i+=2) {
				View listItem = adapter.getView(i, null, gridview);
				if (listItem != null) {
					// Measuring with 0, 0 (unspecified) gives each item's natural height.
					listItem.measure(0, 0);					
					totalHeight += listItem.getMeasuredHeight();
				}
			}
			ViewGroup.LayoutParams params = gridview.getLayoutParams();
			if (params == null) {
				params = new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
			}
			// Adds half a 10 dp gap per item plus one: with 5 items, rows 0, 2 and 4 are measured,
			// and if 10 dp is 20 px the gap term is 20 * 6 / 2 = 60 px.
			params.height = (Utility.dip2px(mActivity, 10.0F) * (adapter.getCount() + 1))/2
					+ totalHeight;
			gridview.setLayoutParams(params);
			gHeight = params.height;			
		}
		return gHeight;
	}
}
