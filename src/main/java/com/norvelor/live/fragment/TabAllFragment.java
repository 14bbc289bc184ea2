/*
 * Lists the channels of one category for the user's current area. onAttach takes the tab host's
 * current tab tag and converts it with Utility.CInt, passing 0 as the default, to get the category
 * id. onActivityCreated starts a worker thread that finds the area, requests the channels of that
 * category and area, and posts the list as message 1. The handler then fills the list view, or
 * shows an empty-data toast.
 */
package com.norvelor.live.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.norvelor.live.R;
import com.norvelor.live.adapter.AddChannelAdapter;
import com.norvelor.live.entities.Area;
import com.norvelor.live.entities.ChannelInfo;
import com.norvelor.live.http.ChannelInfoBusinessManage;
import com.norvelor.live.http.impl.ChannelInfoBusinessManageImpl;
import com.norvelor.live.utils.DataUtils;
import com.norvelor.live.weiget.FragmentTabHostView;
import com.zalsatec.ykds.sys.exception.YkanException;
import com.zalsatec.ykds.sys.utils.Logger;
import com.zalsatec.ykds.sys.utils.UiUtility;
import com.zalsatec.ykds.sys.utils.Utility;

import java.util.List;

public class TabAllFragment extends Fragment {
	private Activity mActivity;
	private ListView mListView;
	/**
	 * Category id read once at attach time from the current tab tag; it does not follow later tab
	 * changes.
	 */
	int infoTag;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mActivity = activity;
		FragmentTabHostView mTabHost = (FragmentTabHostView) activity
				.findViewById(android.R.id.tabhost);
		Logger.e("@@@", "onAttach-->" + mTabHost.getCurrentTabTag());
		infoTag = Utility.CInt(mTabHost.getCurrentTabTag(), 0);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.add_class_channel, null, true);
		mListView = (ListView) view.findViewById(R.id.category_listview);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Loading runs off the main thread, and results come back through mHandler so the list
		// view is only touched on the main thread.
		new DataThread(infoTag).start();
	}

	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			// Only message 1 is handled; message 3, posted when the request throws YkanException,
			// reaches no case and changes nothing.
			switch (msg.what) {
			case 1:
				List<ChannelInfo> mChannels = (List<ChannelInfo>) msg.obj;
				if (!Utility.isEmpty(mChannels)) {
					com.norvelor.live.adapter.AddChannelAdapter mAddChannelAdapter = new AddChannelAdapter(
							mActivity, mChannels);
					mListView.setAdapter(mAddChannelAdapter);
				} else
					UiUtility.showToast(mActivity, R.string.app_data_empty);
				break;
			}
		}
	};

	private class DataThread extends Thread {
		ChannelInfoBusinessManage mChannelInfoManage;
		private int mId;

		public DataThread(int id) {
			mId = id;
			// The manager is built on the main thread here and then used from run on the worker.
			mChannelInfoManage = new ChannelInfoBusinessManageImpl(mActivity);
		}

		@Override
		public void run() {
			try {
				// The area lookup and the network request both run on this worker thread.
				Area mArea = DataUtils.findArea(mActivity);
				int areaId = mArea.getId();
				mHandler.sendMessage(mHandler.obtainMessage(1, mChannelInfoManage.requestByCategoryIdFindChannel(mId,areaId)));
			} catch (YkanException e) {
				mHandler.sendEmptyMessage(3);
			}
		}
	}
}
