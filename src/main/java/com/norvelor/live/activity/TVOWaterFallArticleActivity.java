/*
 * Shows a program's articles in a multi-column list that loads one more page each time the user
 * pulls up at the footer. It must run inside a TVOChannelProgramDetailsActivity, whose program
 * details and EPG id it reads. Each load runs ArticleThread off the main thread, which posts 2016
 * with the page's articles or 2015 with an error text to mHandler. The handler appends the
 * articles to the shared list, dismisses the loading dialog and ends the footer refresh.
 */
package com.norvelor.live.activity;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ProgressBar;

import com.norvelor.live.R;
import com.norvelor.live.adapter.ArticleBaseAdapter;
import com.norvelor.live.controls.PullToPblRefreshView;
import com.norvelor.live.entities.Article;
import com.norvelor.live.entities.ArticleList;
import com.norvelor.live.entities.ShowDetails;
import com.zalsatec.ykds.sys.exception.YkanException;
import com.norvelor.live.http.impl.ProgramDetailsServiceImpl;
import com.norvelor.live.services.android.ProgramTopInfoTVO;
import com.norvelor.live.utils.UiUtility;
import com.norvelor.live.utils.Utility;
import com.norvelor.live.weiget.libs.MultiColumnListView;

import java.util.ArrayList;
import java.util.List;

public class TVOWaterFallArticleActivity extends Activity implements PullToPblRefreshView.OnFooterRefreshListener {
	private MultiColumnListView mMultiColumnListView = null;
	private PullToPblRefreshView mPullToRefreshView;
	private int mChannelId;
	private Dialog mDialog;
	/**
	 * Next page to request. It advances only when a request returns without an error.
	 */
	private int page = 1;
	/**
	 * Sent as a string with every request, so each page asks for up to 20 articles.
	 */
	private int pageSize = 20;	
	private ProgressBar mSeekBar;
	/**
	 * Copied from the parent in initData before the first thread starts.
	 */
	private int epgId;
	/**
	 * Backing list of the adapter; it only grows inside mHandler on the main thread.
	 */
	List<Article> mArticles = new ArrayList<Article>();
	ArticleBaseAdapter mAdapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_sample);
		initWidget();
		initData();
	}
	@Override
	protected void onResume() {
		super.onResume();
		Utility.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		Utility.onPause(this);
	}
	private void initWidget(){
		mMultiColumnListView = (MultiColumnListView) findViewById(R.id.list);
		mPullToRefreshView =(PullToPblRefreshView) findViewById(R.id.pullToRefreshView);
		mSeekBar = (ProgressBar) findViewById(R.id.seekBar);
		// Turns off the top pull, so the footer pull is the only way to load more.
		mPullToRefreshView.setIsTopLoadView(false);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		// Shown before the first page loads; both handler result cases dismiss it.
		mDialog = UiUtility.createLoadingDialog(this, "正在加载...");
		mDialog.setCanceledOnTouchOutside(false);
		mDialog.show();
	}
	
	private void initData() {
		mAdapter = new ArticleBaseAdapter(this, mArticles);
		mMultiColumnListView.setAdapter(mAdapter);
		// getParent is cast directly, so this activity must be hosted inside
		// TVOChannelProgramDetailsActivity.
		TVOChannelProgramDetailsActivity mActivity = (TVOChannelProgramDetailsActivity) getParent();
		ShowDetails mShowDetails = mActivity.getProgramDetails();
		// Program details are passed to ProgramTopInfoTVO only when the parent has them.
		if (!Utility.isEmpty(mShowDetails)) {
			ProgramTopInfoTVO mProgramTopInfoTVO = new ProgramTopInfoTVO(this);
			mProgramTopInfoTVO.getTvoProgramDetails(mShowDetails);
		}
		epgId = mActivity.getEPId();
		// Requests page 1.
		new ArticleThread().start();
	}

	@Override
	public void onFooterRefresh(PullToPblRefreshView view) {
		new ArticleThread().start();
	}
	private class ArticleThread extends Thread {

		@Override
		public void run() {
			super.run();
			try {
				ProgramDetailsServiceImpl mProgramDetailsServiceImpl = new ProgramDetailsServiceImpl(
						TVOWaterFallArticleActivity.this);
				// The EPG id and paging values are sent as strings, with an empty second argument.
				ArticleList mArticleList = mProgramDetailsServiceImpl.getTvoListArticle("" + epgId, "",
						"" + page, "" + pageSize);
				// Skipped when the call throws, so a failed page is requested again on the next
				// pull; for example, the first pull after the initial load asks for page 2.
				page++;
				if (mArticleList != null) {
					List<Article> mArticle = mArticleList.getDataList();
					mHandler.sendMessage(mHandler.obtainMessage(2016, mArticle));
				}
			} catch (YkanException e) {
				// The error text comes from the exception's HTTP data.
				mHandler.sendMessage(mHandler.obtainMessage(2015, e.getHttpbaseData().getError()));
			}
		}
	}
	/**
	 * Created with the activity on the main thread, so the list, adapter and views are only
	 * changed on that thread.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 2015:
				String mError = (String) msg.obj;
				UiUtility.showToast(TVOWaterFallArticleActivity.this, mError);
				mDialog.dismiss();
				mPullToRefreshView.onFooterRefreshComplete();
				// 提示错误信息
				break;
			case 2016:
				mDialog.dismiss();
				@SuppressWarnings("unchecked")
				List<Article> mArticle = (List<Article>) msg.obj;
				// Pages accumulate rather than replace, so after two full pages the list holds 40
				// articles.
				mArticles.addAll(mArticle);
				mAdapter.notifyDataSetChanged();
				mPullToRefreshView.onFooterRefreshComplete();
				break;

			case 12:
				// Values below 100 are shown as they are, while 100 or more resets the bar, so
				// arg1 = 100 gives 0.
				if (msg.arg1 < 100)
					mSeekBar.setProgress(msg.arg1);
				else
					mSeekBar.setProgress(0);
				break;
			}
		}
	};
}
