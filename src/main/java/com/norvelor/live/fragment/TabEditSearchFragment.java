/*
 * Searches channels by a typed keyword. The search button hides the keyboard and trims the text;
 * empty text gets a prompt toast, otherwise a worker thread asks the channel manager for matches.
 * The worker posts message 1 with the list, which the handler shows through an AddChannelAdapter,
 * or message 3 with the YkanException, whose server error text becomes a toast.
 */
package com.norvelor.live.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.norvelor.live.R;
import com.norvelor.live.adapter.AddChannelAdapter;
import com.norvelor.live.entities.ChannelInfo;
import com.norvelor.live.http.ChannelInfoBusinessManage;
import com.norvelor.live.http.impl.ChannelInfoBusinessManageImpl;
import com.zalsatec.ykds.sys.exception.YkanException;
import com.zalsatec.ykds.sys.utils.UiUtility;
import com.zalsatec.ykds.sys.utils.Utility;

import java.util.List;

/**
 * 
 * <p><b>search channel</b></p>
 */
public class TabEditSearchFragment extends Fragment {
	private ListView mSearchListView;
	private EditText mEdit;
	/**
	 * search button
	 */
	private Button mDeleteImageView;
	/**
	 * search channel
	 */
	private ChannelInfoBusinessManage channelInfoManage;
	/**
	 * activty
	 */
	private Activity mActivity;
	
	/* (non-Javadoc)
	 * @see android.support.v4.app.Fragment#onAttach(android.app.Activity)
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mActivity = activity;
		// Created at attach, so it exists before any search click can start a worker.
		channelInfoManage = new ChannelInfoBusinessManageImpl(activity);
	}

	/* (non-Javadoc)
	 * @see android.support.v4.app.Fragment#onCreateView(android.view.LayoutInflater, android.view.ViewGroup, android.os.Bundle)
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_search_channel, null, true);
		mSearchListView = (ListView) view.findViewById(R.id.search_listView);
		// Padding is in pixels: 20 on the left and right, none above or below.
		mSearchListView.setPadding(20, 0, 20, 0);
		mEdit = (EditText) view.findViewById(R.id.search_edit);
		mDeleteImageView = (Button) view.findViewById(R.id.delete_icon);
		initSearchData();
		return view;
	}
	
	/**
	 * search data
	 */
	private void initSearchData() {
		mDeleteImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				InputMethodManager imm = (InputMethodManager) mActivity
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(v.getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
				// Trimming makes input of only spaces count as empty, so it gets the prompt
				// instead of a request.
				String searchTiaojian = mEdit.getText().toString().trim();
				if (Utility.isEmpty(searchTiaojian)) {
					UiUtility.showToast(mActivity,
							R.string.app_search_condition);
				} else {
					new ThreadData(searchTiaojian).start();
				}

			}
		});
	}

	/* (non-Javadoc)
	 * @see android.support.v4.app.Fragment#onActivityCreated(android.os.Bundle)
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
	}
	
	/**
	 * the inner handler
	 */
	private final Handler mHandler = new Handler() {
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				List<ChannelInfo> searchChannels = (List<ChannelInfo>) msg.obj;
				// Each result gets a new adapter that replaces the previous list; an empty result
				// just shows an empty list.
				com.norvelor.live.adapter.AddChannelAdapter mAddChannelAdapter = new AddChannelAdapter(
						mActivity, searchChannels);
				mSearchListView.setAdapter(mAddChannelAdapter);
				break;

			case 3:
				YkanException e =(YkanException) msg.obj;
				// A toast appears only when the exception carries server data; otherwise the
				// failure shows nothing.
				if(e!=null && e.getHttpbaseData()!=null){
					UiUtility.showToast(mActivity, e.getHttpbaseData().getError());
				}
				break;
			}
		};
	};
	
	/**
	 * 
	 *
	 *	search class
	 */
	private class ThreadData extends Thread {
		private final String mKeyWork;

		/**
		 * construction to init variable
		 * @param keyWork
		 */
		public ThreadData(String keyWork) {
			mKeyWork = keyWork;
		}

		@Override
		public void run() {
			try {
				// The request runs on this worker; its result or its exception goes back to the
				// main thread through mHandler.
				mHandler.sendMessage(mHandler.obtainMessage(1,channelInfoManage.requestByKeywordFindChannel(mKeyWork)));
			} catch (YkanException e) {
				mHandler.sendMessage(mHandler.obtainMessage(3, e));
			}
			super.run();
		}
	}
}
