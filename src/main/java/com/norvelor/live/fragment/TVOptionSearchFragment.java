/*
 * Shows a three-column pull-to-refresh grid of search results for one TagInfo, seeded with the
 * list given to newInstance and extended by later pages. The host must be TVOptionSearchActivity,
 * whose mSearchInfos is the query each GetDataTask sends to requestTVOptionSearch; the response
 * and the tag id go through ScmUtility.getSearchTvOption. No task runs at start, so pages are
 * fetched only when the user pulls. isDownloan stops further requests once a page comes back
 * empty.
 */
package com.norvelor.live.fragment;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.common.ScmUtility;
import com.common.Utility;
import com.norvelor.live.R;
import com.norvelor.live.activity.TVOptionSearchActivity;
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

public class TVOptionSearchFragment extends Fragment {
	private TVOptionSearchActivity mActivity;
	private static final String KEY_CONTENT = "TVOptionFragment";
	private static final String HOTTAG = "hotTag";

	private TagInfo mInfo;

	private int mHotTag;
	private ChannelInfoBusinessManageImpl mChannelInfoBusinessManage;

	private PullToRefreshGridView mPullRefreshGridView;

	private GridView mGridView;

	private TvOptionAdapter mTvOptionAdapter;

	private static final String TAG = "TVOptionFragment";

	private int pageSize = 30;
	private int mPage = 1;
	private int padding = 8;

	private int spacing;

	private List<TvOption> mTvOptions;

	/**
	 * tvOptions is kept only when info is non-null.
	 */
	public static TVOptionSearchFragment newInstance(TagInfo info,
			List<TvOption> tvOptions) {
		final TVOptionSearchFragment f = new TVOptionSearchFragment();

		if (info != null) {
			f.mInfo = info;
			f.mTvOptions = tvOptions;
		}

		return f;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Throws ClassCastException for any other host activity.
		mActivity = (TVOptionSearchActivity) activity;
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
			// The hot flag is read only when the tag key is present.
			mHotTag = savedInstanceState.getInt(HOTTAG);
		}

		spacing = Utility.dip2px(mActivity, padding);
		// The seeded list builds the adapter only when it has items; otherwise the adapter stays
		// null until a task returns results.
		if (!Utility.isEmpty(mTvOptions))
			mTvOptionAdapter = new TvOptionAdapter(mActivity, mTvOptions);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Logger.w(TAG,
				"TVOptionFragment-->onCreateView" + mInfo.getName() + "<-->"
						+ mInfo.getId());
		View view = inflater.inflate(R.layout.fragment_ptr_grid, null, true);
		mPullRefreshGridView = (PullToRefreshGridView) view
				.findViewById(R.id.pull_refresh_grid);
		mGridView = mPullRefreshGridView.getRefreshableView();
		mGridView.setNumColumns(3);
		mGridView.setHorizontalSpacing(spacing);
		mGridView.setVerticalSpacing(spacing);
		mGridView.setPadding(spacing / 2 - 2, 0, spacing / 2 - 2, 0);
		mGridView.setScrollBarStyle(GridView.SCROLLBARS_OUTSIDE_OVERLAY);

		TextView emptyView = new TextView(mActivity);
		emptyView.setGravity(Gravity.CENTER);
		emptyView.setTextColor(getResources().getColor(R.color.black));
		emptyView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
		emptyView.setText(R.string.loading);
		// The loading text is shown while the grid has no items.
		mPullRefreshGridView.setEmptyView(emptyView);

		if (mGridView != null) {
			// May pass null when nothing was seeded; GetDataTask sets the adapter later.
			mGridView.setAdapter(mTvOptionAdapter);
		}

		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		mPullRefreshGridView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<GridView>() {
					@Override
					public void onRefresh(
							PullToRefreshBase<GridView> refreshView) {
						// A new task per pull, since an AsyncTask runs only once.
						new GetDataTask().execute();
					}
				});
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable(KEY_CONTENT, mInfo);
		outState.putSerializable(HOTTAG, mHotTag);
	}

	@Override
	public void onDetach() {
		super.onDetach();
		if (mTvOptionAdapter != null) {
			mTvOptionAdapter.clear();
		}

		Logger.e(TAG, "TVOptionFragment-->" + mInfo.getName() + "<-->"
				+ mInfo.getId());
		System.gc();
	}

	boolean isDownloan = false;

	private class GetDataTask extends AsyncTask<Void, Void, List<TvOption>> {
		@Override
		protected List<TvOption> doInBackground(Void... params) {

			try {
				String mSearchInfos = mActivity.mSearchInfos;
				// Requests only while the query is non-empty and no empty page has been seen;
				// otherwise an empty list ends the refresh.
				if (!Utility.isEmpty(mSearchInfos) && !isDownloan) {

					List<TvOption> result = mChannelInfoBusinessManage
							.requestTVOptionSearch(mSearchInfos, 1, ++mPage,
									pageSize);

					if (Utility.isEmpty(result)) {
						// After an empty page every later pull skips the request.
						isDownloan = true;
						return new ArrayList<TvOption>();
					}

					return ScmUtility.getSearchTvOption(result, mInfo.getId());
				}

			} catch (YkanException e) {
				// Rolls the page back so the next pull retries it: mPage 2 becomes 3, the request
				// fails, mPage returns to 2, and the next pull asks for page 3 again.
				--mPage;
			}
			return new ArrayList<TvOption>();
		}

		@Override
		protected void onPostExecute(List<TvOption> result) {

			// Empty results leave the adapter untouched.
			if (!Utility.isEmpty(result)) {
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

			}
			mPullRefreshGridView.onRefreshComplete();
			super.onPostExecute(result);
		}
	}
}
