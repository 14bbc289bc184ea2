/*
 * Shows a pull-to-refresh list backed by ExpiryAdapter, filled when the view is created with ten
 * newly constructed TvOption items. Pulling either the header or the footer waits one second,
 * starts a ThreadData worker and marks that refresh complete straight away, without waiting for
 * the worker. The worker posts message code 2016 to mHandler, or 2015 if a YkanException is
 * thrown.
 */
package com.norvelor.live.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.common.Contants;
import com.norvelor.live.R;
import com.norvelor.live.adapter.ExpiryAdapter;
import com.norvelor.live.controls.PullToRefreshView;
import com.norvelor.live.entities.Guessing;
import com.norvelor.live.entities.TvOption;
import com.zalsatec.ykds.sys.exception.YkanException;

import java.util.ArrayList;
import java.util.List;

public class ExpiryFragment extends Fragment implements PullToRefreshView.OnHeaderRefreshListener,PullToRefreshView.OnFooterRefreshListener {
	private Activity mActivity;
	private ListView mListView;
	private static final String TAG = "ExpiryFragment";
	private PullToRefreshView mPullToRefreshView;
    private static final String KEY_CONTENT = "ExpiryFragment:Content";
    private ExpiryAdapter mExpiryAdapter;
	List<Guessing> mListGuessing;
	int cid = 0;
	 public void onAttach(Activity mActivity){
		 super.onAttach(mActivity);
		 this.mActivity = mActivity; 
	 }
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if ((savedInstanceState != null) && savedInstanceState.containsKey(KEY_CONTENT)) {
		}
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.guess, null,true);
		mListView = (ListView) view.findViewById(R.id.guess_listView);
		// These are raw pixel values, 4 on each side, and are not scaled by density.
		mListView.setPadding(4, 4, 4, 4);
		mPullToRefreshView = (PullToRefreshView) view.findViewById(R.id.pullToRefreshView);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		//设置适配器
		List<TvOption> list = new ArrayList<TvOption>();
		// Ten TvOption objects with default fields, so the list shows ten rows.
		for(int i=0 ; i<10 ; i++){
			TvOption t = new TvOption();
			list.add(t);
		}
		mExpiryAdapter = new ExpiryAdapter(mActivity,list);
		mListView.setAdapter(mExpiryAdapter);
		return view;
	}
	
	/**
	 * Needs mListView, so it can only be called after onCreateView.
	 */
	public void binderListener(){
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

			}
		});
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// postDelayed runs the Runnable on the UI thread after 1000 ms. Completion is signalled
		// right after the thread starts, so the footer indicator does not wait for the worker.
		mPullToRefreshView.postDelayed(new Runnable() {
			@Override
			public void run() {
				new ThreadData().start();
				mPullToRefreshView.onFooterRefreshComplete();
			}
		}, 1000);
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Uses the same one-second delay and immediate completion as the footer refresh.
		mPullToRefreshView.postDelayed(new Runnable() {
			@Override
			public void run() {
				new ThreadData().start();
				mPullToRefreshView.onHeaderRefreshComplete();
			}
		}, 1000);

	}

	private class ThreadData extends Thread {
		public void run() {
			try {
				if(Contants.APP_VERSION != Contants.APP_CALVIRIO_VERSION && Contants.APP_VERSION!=Contants.APP_CTR_VERSION){
				}
				// Message 2016 carries a null obj; if a YkanException is thrown, the worker sends
				// the empty message 2015 instead.
				mHandler.sendMessage(mHandler.obtainMessage(2016, null));
			} catch (YkanException e) {
				mHandler.sendEmptyMessage(2015);
			}
		}
	}

	/**
	 * A Handler made with no Looper argument is bound to the thread that constructs the fragment,
	 * so the worker's messages are handled there.
	 */
	private Handler mHandler = new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 2016:
					break;
			}
		}
	};
}
