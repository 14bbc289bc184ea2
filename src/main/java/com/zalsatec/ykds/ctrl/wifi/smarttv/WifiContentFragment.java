/*
 * Shows one content category as a paged grid that loads more items when pulled from the bottom. A
 * DataThread fetches page mPage of pageSize items off the UI thread and passes the result to
 * mHandler. The handler creates or extends the adapter, then advances mPage or marks it OVER.
 * Tapping an item turns its VideoApp into JSON and sends it as a push-message key event to the
 * cached device's IP. The connection result comes back through the same handler, which shows a
 * toast.
 */
package com.zalsatec.ykds.ctrl.wifi.smarttv;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.common.Utility;
import com.google.gson.reflect.TypeToken;
import com.norvelor.live.R;
import com.zalsatec.wifi.conn.IConnStatus;
import com.zalsatec.wifi.conn.SendMsgClient;
import com.zalsatec.wifi.model.KeyEvent;
import com.zalsatec.wifi.model.VideoApp;
import com.zalsatec.ykds.ctrl.cache.CtrlDataUtils;
import com.norvelor.live.weiget.PullToRefreshBase;
import com.norvelor.live.weiget.PullToRefreshGridView;
import com.zalsatec.ykds.sys.exception.YkanException;
import com.zalsatec.ykds.sys.utils.JsonUtil;
import com.zalsatec.ykds.sys.utils.Logger;

import java.lang.reflect.Type;
import java.util.List;

public class WifiContentFragment extends Fragment implements PullToRefreshBase.OnRefreshListener2<GridView> {

	private final static String TAG = WifiContentFragment.class.getSimpleName();
	protected Activity mActivity;
	private WifiContentsAdapter mWifiContentsAdapter;
	private PullToRefreshGridView mPullRefreshGridView;
	private GridView gv;

	/**
	 * Message codes for mHandler's what field; DataThread and the connection callback send them,
	 * and handleMessage dispatches on them.
	 */
	private final int DATA_EMPTY = 1;
	private final int SUCESS = 2;
	private final int PUSH_SUCESS = 3;
	private final int PUSH_FAIL = 4;
	private DataThread mRunnable;

	/**
	 * A page that comes back with exactly this many items means more pages may follow.
	 */
	private int pageSize = 21;

	/**
	 * Starts at page 1 and goes up by one after each full page; it is set to OVER once a short
	 * page arrives.
	 */
	private int mPage = 1;

	private int tvAppid = 0;

	public WifiContentFragment() {
	}

	/**
	 * Sentinel page value that stops further fetches.
	 */
	private final int OVER = -1;

	/**
	 * wifi类型
	 */
	private WifiContentStyle wifiContentStyle;

	/**
	 * The category (for its cid) and the TV app id are kept for every page request made by
	 * DataThread.
	 */
	public WifiContentFragment(WifiContentStyle wifiContentStyle, int tvAppId) {
		this();
		this.wifiContentStyle = wifiContentStyle;
		this.tvAppid = tvAppId;
		Logger.e("WifiTabFragmentPagerAdapter", "wifiContentStyle" + this.wifiContentStyle);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.mActivity = activity;
		Logger.e(TAG, "onAttach");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated without a parent, so the layout's root parameters are not taken from the
		// container.
		View root = inflater.inflate(R.layout.yk_ctrl_wifi_content_fragment, null, true);
		initWidget(root);
		return root;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The refresh listener is set here, after onCreateView has created mPullRefreshGridView.
		mPullRefreshGridView.setOnRefreshListener(this);
	}

	/**
	 * Runs on the main thread, so all adapter, grid and toast work from DataThread and the push
	 * callback goes through it.
	 */
	@SuppressLint("HandlerLeak")
	Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case DATA_EMPTY:
					mPullRefreshGridView.onRefreshComplete();
					Toast.makeText(mActivity, "数据下载失败", Toast.LENGTH_SHORT).show();
					break;
				case SUCESS:
					List<WifiDetailsContent> wifiDetailsContents = (List<WifiDetailsContent>) msg.obj;
					// The first batch builds the adapter around the received list; later batches
					// are appended and the grid is notified.
					if (Utility.isEmpty(mWifiContentsAdapter)) {
						mWifiContentsAdapter = new WifiContentsAdapter(mActivity, wifiDetailsContents);
					} else {
						for (WifiDetailsContent content : wifiDetailsContents) {
							mWifiContentsAdapter.add(content);
						}
						mWifiContentsAdapter.notifyDataSetChanged();
					}
					gv.setAdapter(mWifiContentsAdapter);
					gv.setOnItemClickListener(mOnItemClickListener);
					// Scrolls to the last item, which is the end of the newly appended page.
					gv.setSelection(mWifiContentsAdapter.getMaxPosition());
					mPullRefreshGridView.onRefreshComplete();
					// With pageSize 21: a batch of 21 moves mPage from 1 to 2; a batch of 15 sets
					// OVER, so the next pull only shows the last-page toast.
					if (wifiDetailsContents.size() == pageSize) {
						mPage += 1;
					} else {
						mPage = OVER;
					}
					break;
				case PUSH_SUCESS:
					Toast.makeText(mActivity, "推送成功！", Toast.LENGTH_SHORT).show();
					break;
				case PUSH_FAIL:
					Toast.makeText(mActivity, "sorry,推送失败.", Toast.LENGTH_SHORT).show();
					break;
			}
		}
	};

	/**
	 * Pull is allowed only from the end, and the first page starts loading as soon as the view is
	 * built.
	 */
	private void initWidget(View view) {
		mPullRefreshGridView = (PullToRefreshGridView) view.findViewById(R.id.gv);
		mPullRefreshGridView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		gv = mPullRefreshGridView.getRefreshableView();
		mHandler.removeCallbacks(mRunnable);
		mRunnable = new DataThread();
		mRunnable.start();
	}

	private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Position indexes the adapter's own list, which holds every page loaded so far.
			final WifiDetailsContent wifiDetailsContent = mWifiContentsAdapter.getWifiDetailsContents().get(position);
			SendMsgClient client = new SendMsgClient(mActivity.getApplicationContext());

			// The target address comes from the Wi-Fi device cached by CtrlDataUtils.
			client.setIP(CtrlDataUtils.getWifiDevice(mActivity).getIp());

			KeyEvent key = new KeyEvent();
			key.setKeycode(key.KEYEVENT_PUSH_MSG);
			String json = getKeyvalue(wifiDetailsContent);
			key.setKeyvalue(json);
			client.sendMsg(key);
			// The callback can run off the main thread, so it only sends handler codes and the
			// toast appears on the UI thread.
			client.setConnStatus(new IConnStatus() {
				@Override
				public void onConnectChange(boolean connected) {
					if (connected) {
						mHandler.sendEmptyMessage(PUSH_SUCESS);
					} else {
						mHandler.sendEmptyMessage(PUSH_FAIL);
					}
				}
			});
		}
	};

	/**
	 * Serializes the item's VideoApp to a JSON string, using a Gson TypeToken for the type; the
	 * string becomes the key event's value.
	 */
	private String getKeyvalue(final WifiDetailsContent wifiDetailsContent) {
		Type videoAppType = new TypeToken<VideoApp>() {}.getType();
		return JsonUtil.parseToObjecta(wifiDetailsContent.getmVideoApp(), videoAppType);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		mHandler.removeCallbacks(mRunnable);
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// Drops the adapter so the next onCreateView starts from a new one built from the first
		// batch it receives.
		if (!Utility.isEmpty(mWifiContentsAdapter)) {
			mWifiContentsAdapter = null;
		}
		System.gc();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
		mHandler.removeCallbacks(mRunnable);
		mRunnable = new DataThread();
		mRunnable.start();
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
	}

	/**
	 * Does the blocking network request off the UI thread and reports back only through mHandler.
	 */
	private class DataThread extends Thread {
		@Override
		public void run() {
			try {
				// Once OVER is set, no request is made; the refresh indicator is still closed so
				// the pull does not keep spinning.
				if (mPage == OVER) {
					// Toasts must be shown on the UI thread
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							mPullRefreshGridView.onRefreshComplete();
							Toast.makeText(mActivity, "已经是最后一页", Toast.LENGTH_SHORT).show();
						}
					});
					return;
				}
				// Asks for the category's cid, the TV app id, the current page and pageSize items.
				List<WifiDetailsContent> wifiDetailsContents = new WifiSmartDataServiceImpl(mActivity)
						.getWifiDetailsContents(wifiContentStyle.getCid(), tvAppid, mPage, pageSize);
				// An empty result and a YkanException are handled the same way, with the
				// DATA_EMPTY toast, and mPage stays unchanged.
				if (Utility.isEmpty(wifiDetailsContents)) {
					mHandler.sendEmptyMessage(DATA_EMPTY);
				} else {
					Message msg = mHandler.obtainMessage();
					msg.obj = wifiDetailsContents;
					msg.what = SUCESS;
					mHandler.sendMessage(msg);
				}
			} catch (YkanException e) {
				mHandler.sendEmptyMessage(DATA_EMPTY);
			}
		}

	}
}
