/*
 * Shows a pull-to-refresh list of Guessing entries for one tag inside a fragment. Entries come
 * from the factory or constructor, from updateData, or from RefreshThead, which fetches them and
 * filters by the tag id. All list changes pass through mHandler as message 2016: it either builds
 * the adapter from mGuessing or appends only the entries whose link prefix, the part before "&r",
 * is not already in the last batch. Message 2018 ends the refresh indicator. Clicking an entry
 * stores its link and then asks the user to log in or opens ShowBarcodeContentActivity.
 */
package com.norvelor.live.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.fragment.app.Fragment;

import com.common.ScmUtility;
import com.common.Utility;
import com.norvelor.live.R;
import com.norvelor.live.activity.ShowBarcodeContentActivity;
import com.norvelor.live.adapter.GuessAdapter;
import com.norvelor.live.cache.ContextData;
import com.norvelor.live.entities.Guessing;
import com.norvelor.live.entities.TagInfo;
import com.norvelor.live.http.ChannelInfoBusinessManage;
import com.norvelor.live.http.impl.ChannelInfoBusinessManageImpl;
import com.norvelor.live.weiget.PullToRefreshListView2;
import com.zalsatec.ykds.sys.exception.YkanException;
import com.zalsatec.ykds.sys.utils.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment while current playing Program Interactive Frament
 */
public class InteractiveFrament extends Fragment {
	private static final String TAG = "ProgramInteractiveFrament";
	/**
	 * Bundle key under which mInfo is saved and restored.
	 */
	private static final String KEY_CONTENT = "ProgramInteractiveFrament:Content";
	private TagInfo mInfo;
	private Activity mActivity;
	/**
	 * The last batch that new entries are compared against; each 2016 update replaces it with the
	 * incoming list.
	 */
	List<Guessing> mGuessing;

	private PullToRefreshListView2 mListView;

	private GuessAdapter mGuessAdapter;

	ChannelInfoBusinessManage mChannelInfoBusinessManage;

	int cid = 0;

	public InteractiveFrament(TagInfo tagInfo, List<Guessing> guessing) {
		super();
		Logger.e(TAG, "newInstance");
		// Both values are kept only when tagInfo is non-null, so a guessing list passed with a
		// null tag is dropped; newInstance follows the same rule.
		if (null != tagInfo) {
			mInfo = tagInfo;
			mGuessing = guessing;
		}
	}

	public InteractiveFrament() {
		super();
	}

	public static InteractiveFrament newInstance(TagInfo tagInfo,
			List<Guessing> guessing) {
		Logger.e(TAG, "newInstance");
		InteractiveFrament f = new InteractiveFrament();
		if (null != tagInfo) {
			f.mInfo = tagInfo;
			f.mGuessing = guessing;
		}
		return f;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		Logger.e(TAG, "onAttach");
		mActivity = activity;
		mChannelInfoBusinessManage = new ChannelInfoBusinessManageImpl(mActivity);
		// The adapter is built here only when entries were supplied; otherwise onCreateView asks
		// the handler to build it later.
		if (!Utility.isEmpty(mGuessing)) {
			Logger.e("TabInteractiveFragment", "" + mGuessing);
			mGuessAdapter = new GuessAdapter(mActivity, mGuessing);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Only mInfo is restored; mGuessing is not saved, so after re-creation the list has to
		// come from updateData or a refresh.
		if (savedInstanceState != null
				&& savedInstanceState.containsKey(KEY_CONTENT)) {
			mInfo = (TagInfo) savedInstanceState
					.getSerializable(KEY_CONTENT);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Logger.e(TAG, "onCreateView");
		View v = inflater.inflate(R.layout.fragment_guess, null, true);

		mListView = (PullToRefreshListView2) v
				.findViewById(R.id.guess_listView);
		if (null != mGuessAdapter) {
			mListView.setAdapter(mGuessAdapter);
			this.binderListener();
		} else {
			// No obj is attached, so the handler takes its build-from-mGuessing branch.
			mHandler.sendEmptyMessage(2016);
		}
		return v;
	}

	public void binderListener() {
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// 统计
				Utility.onEvent(mActivity, "interaction_detail");
				// 列表点击事件
				Guessing guessing = (Guessing) parent
						.getItemAtPosition(position);
				if (null != guessing) {
					String url = guessing.getLinks();
					Logger.e("InteractiveFrament：url", url);
					ContextData contextData = ContextData
							.instanceContextData(mActivity);
					// The link is stored under barcodeContent before the login check, so it is
					// still available when the user comes back from logging in.
					contextData.addBusinessData("barcodeContent", url);
					if (!contextData.isLogin()) {
						ScmUtility.createisLoginDialog(mActivity,
								"loginPageFromBarcode");
					} else {
						Intent intent = new Intent(mActivity,
								ShowBarcodeContentActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						intent.putExtra("GUESS_URL", url);
						InteractiveFrament.this.startActivity(intent);
					}
				}
			}
		});
	}

	/**
	 * Created without an explicit Looper, so it runs on the thread that builds the fragment; the
	 * refresh thread posts here instead of touching the list itself.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 2015:
				new ArrayList<Guessing>();
				new Guessing();
				break;
			case 2016: {
				if (null != mListView) {
					// With no adapter yet, msg.obj is ignored and the adapter is built from
					// mGuessing, if it has entries.
					if (Utility.isEmpty(mGuessAdapter)) {
						if (!Utility.isEmpty(mGuessing)) {
							mGuessAdapter = new GuessAdapter(mActivity,
									mGuessing);
							mListView.setAdapter(mGuessAdapter);
						}
					} else {
						List<Guessing> data = (List<Guessing>) msg.obj;
						List<Guessing> list = new ArrayList<Guessing>();
						if (!Utility.isEmpty(data)) {
							// Only entries missing from the previous batch are appended, and
							// mGuessing then becomes the whole incoming batch, not a merged list.
							list = ObjectEquals(data, mGuessing);
						}
						for (Guessing guessing : list) {
							mGuessAdapter.add(guessing);
						}
						mGuessAdapter.notifyDataSetChanged();
						mGuessing = data;
					}
					// The click listener is bound again after every 2016 message.
					binderListener();
				}
			}
				break;
			case 2018:
				// Ends the pull-to-refresh indicator; sent after every refresh attempt.
				mListView.onRefreshComplete();
				break;
			}
		}

	};

	/**
	 * Keeps, in order, the entries of newd that do not match any entry of old; null entries count
	 * as matches and are dropped.
	 */
	public static List<Guessing> ObjectEquals(List<Guessing> newd,
			List<Guessing> old) {
		List<Guessing> list = new ArrayList<Guessing>();
		for (Guessing guess : newd) {

			if (!isObjectEquals(guess, old)) {
				list.add(guess);
			}
		}

		return list;
	}

	/**
	 * Matches on the link text before the first "&r". For example, "a?x=1&r=5" gives the prefix
	 * "a?x=1", which matches an old "a?x=1&r=9". An empty link gives the prefix "", which matches
	 * any old entry that has a non-empty link.
	 */
	private static boolean isObjectEquals(Guessing obj, List<Guessing> olds) {
		if (obj == null)
			return true;
		int index = 0;
		if (!Utility.isEmpty(obj.getLinks())) {
			index = obj.getLinks().indexOf("&r");
		}

		index = index < 0 ? obj.getLinks().length() : index;
		String objhead = Utility.isEmpty(obj.getLinks()) ? "" : obj.getLinks().substring(0, index);
		boolean result = false;

		for (Guessing old : olds) {

			String oldUrl = old.getLinks();
			if (!Utility.isEmpty(oldUrl)) {

				if (oldUrl.length() >= index
						&& oldUrl.subSequence(0, index).equals(objhead)) {
					result = true;
					break;
				}
			}

		}
		return result;

	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Only the tag is saved; the entries themselves are not.
		outState.putSerializable(KEY_CONTENT, mInfo);
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onDetach() {
		super.onDetach();

	}

	// 下拉刷新线程类
	class RefreshThead extends Thread {
		@Override
		public void run() {
			// Fetches the entries and keeps those whose tag text contains the id of mInfo. For
			// example, id 12 keeps the tag "3,12" and also "120". Posts 2016 only when something
			// is kept, but always posts 2018, including after a YkanException.
			try {
				List<Guessing> list = mChannelInfoBusinessManage
						.requestGuessing();

				List<Guessing> filterData = new ArrayList<Guessing>();
				if (!Utility.isEmpty(list)) {
					if (!Utility.isEmpty(mInfo)) {
						for (Guessing guessing : list) {
							Logger.i(TAG, " guessing tag:" + guessing.getTag() + " mInfo tag:" + mInfo.getId());
							if (guessing.getTag().contains(mInfo.getId() + "")) {
								filterData.add(guessing);
							}
						}

					}

				}

				if (!Utility.isEmpty(filterData)) {
					Message message = mHandler.obtainMessage(
							2016,
							filterData);
					mHandler.sendMessage(message);
				}
				mHandler.sendEmptyMessage(2018);
			} catch (YkanException e) {
				mHandler.sendEmptyMessage(2018);
			}
		}
	}

	public void updateData(List<Guessing> list) {
		// Before an adapter exists, the list is stored as mGuessing, so the 2016 message builds
		// the adapter from it; after that, the list travels in msg.obj and is merged.
		if (null == mGuessAdapter) {
			this.mGuessing = list;
		}
		Message message = new Message();
		message.obj = list;
		message.what = 2016;
		mHandler.sendMessage(message);
	}

}
