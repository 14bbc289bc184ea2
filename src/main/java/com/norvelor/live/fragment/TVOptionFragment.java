/*
 * Shows a three-column pull-to-refresh grid of TvOption items for one TagInfo and hot-tag value,
 * loading pages of 30 from ChannelInfoBusinessManageImpl. onAttach creates the request manager and
 * onCreate restores state and computes spacing. onCreateView builds the grid, and
 * onActivityCreated starts the first GetDataTask and starts a new one on each pull. Each result
 * either creates the adapter or is appended to it. mPage advances only after a non-empty page, so
 * each pull fetches the next page instead of reloading. onResume sends an event chosen from the
 * hot flag and the tag name.
 */
package com.norvelor.live.fragment;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import androidx.fragment.app.Fragment;

import com.common.Utility;
import com.norvelor.live.R;
import com.norvelor.live.adapter.TvOptionAdapter;
import com.norvelor.live.entities.TagInfo;
import com.norvelor.live.entities.TvOption;
import com.norvelor.live.http.impl.ChannelInfoBusinessManageImpl;
import com.norvelor.live.weiget.PullToRefreshBase;
import com.norvelor.live.weiget.PullToRefreshGridView;
import com.zalsatec.ykds.sys.exception.YkanException;
import com.zalsatec.ykds.sys.utils.Logger;

import java.util.ArrayList;
import java.util.List;

public class TVOptionFragment extends Fragment {
	private Activity mActivity;
	private static final String KEY_CONTENT = "TVOptionFragment";
	private static final String HOTTAG = "hotTag";

	public TagInfo mInfo;

	private int mHotTag;
	private ChannelInfoBusinessManageImpl mChannelInfoBusinessManage;

	private PullToRefreshGridView mPullRefreshGridView;

	private GridView mGridView;

	private TvOptionAdapter mTvOptionAdapter;

	private static final String TAG = "TVOptionFragment";

	private int pageSize = 30;
	private int mPage = 1;
	private int padding = 8;
	
	int spacing;

	/**
	 * The hot flag is stored only together with a non-null info; otherwise mInfo stays null and
	 * mHotTag stays 0.
	 */
	public static TVOptionFragment newInstance(TagInfo info, int mHotTag) {
		final TVOptionFragment f = new TVOptionFragment();

		if (info != null) {
			f.mInfo = info;
			f.mHotTag = mHotTag;
		}

		return f;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mActivity = activity;
		mChannelInfoBusinessManage = new ChannelInfoBusinessManageImpl(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null
				&& savedInstanceState.containsKey(KEY_CONTENT)) {
			final TagInfo info = (TagInfo) savedInstanceState
					.getSerializable(KEY_CONTENT);
			mInfo = info;
		}
		// The current mHotTag is the default, so a bundle without the key keeps the value set by
		// newInstance.
		if (savedInstanceState != null) {
			mHotTag = savedInstanceState.getInt(HOTTAG, mHotTag);
		}
		
		// Needs mActivity from onAttach, which the Fragment lifecycle runs before onCreate; 8 dp
		// becomes pixels for the current screen.
		spacing = Utility.dip2px(mActivity, padding);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.fragment_ptr_grid, null, true);
		mPullRefreshGridView = (PullToRefreshGridView) view
				.findViewById(R.id.pull_refresh_grid);
		mGridView = mPullRefreshGridView.getRefreshableView();
		mGridView.setNumColumns(3);
		mGridView.setHorizontalSpacing(spacing);
		mGridView.setVerticalFadingEdgeEnabled(false);
		mGridView.setVerticalSpacing(spacing);
		// Each side gets half the spacing minus 2 px; if spacing is 16 px, each side gets 6 px.
		mGridView.setPadding(spacing/2 - 2, 0, spacing/2 - 2, 0);
		mGridView.setScrollBarStyle(GridView.SCROLLBARS_OUTSIDE_OVERLAY);
		// onDestroyView does not drop the adapter, only onDetach does, so items loaded earlier are
		// reattached when the view is recreated.
		if (mTvOptionAdapter != null)
			mGridView.setAdapter(mTvOptionAdapter);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Runs after onCreateView, so mPullRefreshGridView already exists when the listener is set
		// and the first page is requested.
		mGetDataTask = new GetDataTask();
		mGetDataTask.execute();
		mPullRefreshGridView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<GridView>() {
					@Override
					public void onRefresh(
							PullToRefreshBase<GridView> refreshView) {
						// A fresh task per pull, since an AsyncTask instance can be executed only
						// once.
						mGetDataTask = new GetDataTask();
						mGetDataTask.execute();
					}
				});
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable(KEY_CONTENT, mInfo);
		outState.putInt(HOTTAG, mHotTag);
	}

	@Override
	public void onDestroyView() {
		Logger.e(TAG, "onDestroyView");
		super.onDestroyView();
		// Only a running task is cancelled; doInBackground checks isCancelled once, before the
		// request, so a request already in progress is not skipped.
		if (mGetDataTask != null
				&& mGetDataTask.getStatus() == AsyncTask.Status.RUNNING) {
			mGetDataTask.cancel(true);
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// Paging restarts at 1 and the adapter is dropped, so the next attach loads from the first
		// page into a new adapter.
		mPage = 1;
		if (mTvOptionAdapter != null) {
			mTvOptionAdapter.clear();
			mTvOptionAdapter = null;
		}
		System.gc();
	}

	GetDataTask mGetDataTask;

	private class GetDataTask extends AsyncTask<Void, Void, List<TvOption>> {
		@Override
		protected List<TvOption> doInBackground(Void... params) {

			try {
				if (isCancelled())
					return null;

				List<TvOption> result = mChannelInfoBusinessManage
						.requestTVOption(mHotTag, mInfo.getId(), 0, 1, mPage,
								pageSize);
				// mPage grows only on a non-empty page: page 1 with 30 items makes mPage 2 for the
				// next pull, while an empty page makes the next pull ask for the same page again.
				if (!Utility.isEmpty(result)) {
					mPage++;
				}

				return result;
			} catch (YkanException e) {

			}
			// On YkanException an empty list is returned, so onPostExecute adds nothing but still
			// ends the refresh.
			return new ArrayList<TvOption>();
		}

		@Override
		protected void onPostExecute(List<TvOption> result) {

			// The first result creates the adapter, possibly empty, and later results are appended
			// item by item.
			if (mTvOptionAdapter == null) {
				mTvOptionAdapter = new TvOptionAdapter(mActivity, result);
				if (mGridView != null)
					mGridView.setAdapter(mTvOptionAdapter);
			} else {
				for (TvOption item : result) {
					mTvOptionAdapter.add(item);
				}
				mTvOptionAdapter.notifyDataSetChanged();
			}
			// Called for every finished task so the pull indicator always resets.
			mPullRefreshGridView.onRefreshComplete();
			super.onPostExecute(result);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		setYoumengEvent();
	}

	/*
	 * 友盟统计事件
	 */
	private void setYoumengEvent() {
		// Only hot flag 0 or 1 combined with one of the four listed tag names sends an event; any
		// other combination sends nothing.
		if((mHotTag == 0)){
			if (mInfo.getName().equals("电视剧")) {
				Utility.onEvent(mActivity, "demand_alltvplay");
				return;
			} else if (mInfo.getName().equals("综艺")) {
				Utility.onEvent(mActivity, "demand_allvariety");
				return;
			} else if (mInfo.getName().equals("电影")) {
				Utility.onEvent(mActivity, "demand_allflim");
				return;
			} else if (mInfo.getName().equals("动漫")) {
				Utility.onEvent(mActivity, "demand_allanimation");
				return;
			}
		}
		if(mHotTag == 1){
			if (mInfo.getName().equals("电视剧")) {
				Utility.onEvent(mActivity, "demand_hottvplay");
				return;
			} else if (mInfo.getName().equals("综艺")) {
				Utility.onEvent(mActivity, "demand_hotvariety");
				return;
			} else if (mInfo.getName().equals("电影")) {
				Utility.onEvent(mActivity, "demand_hotflim");
				return;
			} else if (mInfo.getName().equals("动漫")) {
				Utility.onEvent(mActivity, "demand_hotanimation");
				return;
			}
		}
		
	}
}
