/*
 * Shows a dialog with a pull-to-refresh grid listing programme entries for one period of an EPG
 * item, loaded page by page from ShowDetailsService. Each GetDataTask snapshots the current
 * period, page and more-pages flag when it is created, then fetches one page in the background.
 * Back on the main thread, it advances the paging state and either appends to the existing adapter
 * or creates the adapter on the first non-empty result. The left and right arrows step through the
 * mPgmNums periods, resetting paging, discarding the old adapter and bumping loadGeneration so
 * that results of tasks started for the previous period are dropped.
 */
package com.norvelor.live.controls;

import android.app.Activity;
import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.Utility;
import com.norvelor.live.R;
import com.norvelor.live.adapter.RelatedGridViewItemAdapter;
import com.norvelor.live.entities.PgmExts;
import com.norvelor.live.entities.PgmInfo;
import com.norvelor.live.entities.PgmNums;
import com.norvelor.live.http.ShowDetailsService;
import com.norvelor.live.http.impl.ShowDetailsServiceImpl;
import com.norvelor.live.weiget.PullToRefreshAdapterViewBase;
import com.norvelor.live.weiget.PullToRefreshBase;
import com.norvelor.live.weiget.PullToRefreshGridView;
import com.zalsatec.ykds.sys.exception.YkanException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class HavePlayEpisodeDialog extends Dialog implements View.OnClickListener{
	
	private  PullToRefreshGridView mPullRefreshGridView;
	private int type = 0; //0表单表格 1插件表格
	 RelatedGridViewItemAdapter  mRelatedGridViewItemAdapter;
	 private ArrayList<PgmInfo> pgmInfos;
	 List<PgmNums>  mPgmNums ;
	 private GridView   mGridView;
	 private ImageView mImageViewLeft;
	 private ImageView mImageViewRight;
	 private ImageView mImageViewBack;
	 private TextView  mTextViewTitle;
	 private RelativeLayout mRelativeLayout;
	 private LinearLayout mLinearLayoutLoading;
	 private Activity mContext;
	 private ShowDetailsService mShowDetailsService;
	 private int epgId;
	 private int page=1;
	 /**
	  * Entries requested per page; together with the reported total, this decides whether another
	  * page exists.
	  */
	 private int pageSize = 24 ;
	 private String num;
	private String mEpnameText;
	private TextView name;
	private LinearLayout  mLinearLayout ;
	/**
	 * Index into mPgmNums of the period shown. 0 is the first entry; the left arrow moves towards
	 * the end of the list and the right arrow back towards 0.
	 */
	int datePage=0;
	/**
	 * Whether another page may still be requested; a task built while this is false returns an
	 * empty result without calling the service.
	 */
	private boolean isPage=true;
	/**
	 * Incremented on each period switch; a task whose captured value no longer matches discards
	 * its result.
	 */
	private int loadGeneration;
	int spacing ;
	public HavePlayEpisodeDialog(Activity context, int type,int epgId,List<PgmNums> _mPgmNums,String epnameText) {
		super(context, R.style.rcdialog);
		this.mContext=context;
		this.type=type;
		this.epgId=epgId;
		this.mPgmNums=_mPgmNums;
		this.mEpnameText=epnameText;
	    mShowDetailsService = new ShowDetailsServiceImpl(context);
	    	// With no periods, num stays null and the first request is made with a null period.
	    	if(!Utility.isEmpty(mPgmNums)){
	    		PgmNums period = mPgmNums.get(0); 
	    		if(period!=null){
	    			num = period.getNums();//第一期
	    		}
	    	}
	   
		
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.have_play_episode);
		Utility.onEvent(mContext, "live_detail_playlist");
		// The task starts before initLayout, but its onPostExecute runs on the main thread only
		// after onCreate returns, so the views it uses are set by then.
		new GetDataTask().execute();// 绑定同时启一个线程
		initLayout();
		// Must follow initLayout, since the listeners are attached to the views it looks up.
		binderListener(mPullRefreshGridView);
	}
	
	public void binderListener(PullToRefreshAdapterViewBase mPullRefreshAdapterViewBase) {
		mPullRefreshAdapterViewBase.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<GridView>() {

			@Override
			public void onRefresh(PullToRefreshBase<GridView> refreshView) {
				String label = DateUtils.formatDateTime(getContext().getApplicationContext(), System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				// 更新操作
				new GetDataTask().execute();
			}
		});
		
		mImageViewBack.setOnClickListener(this);
		mImageViewLeft.setOnClickListener(this);
		mImageViewRight.setOnClickListener(this);
	}

	private void initLayout() {
		name = (TextView) findViewById(R.id.name);
		mTextViewTitle=(TextView) findViewById(R.id.date_title);
		mImageViewLeft=(ImageView) findViewById(R.id.date_left);
		mImageViewRight=(ImageView) findViewById(R.id.date_right);
		// The right arrow starts hidden because datePage starts at 0, the first period.
		mImageViewRight.setVisibility(View.GONE);
		mImageViewBack=(ImageView) findViewById(R.id.back);
		mRelativeLayout=(RelativeLayout) findViewById(R.id.date_page_relativelayout);
		mLinearLayoutLoading=(LinearLayout) findViewById(R.id.loading_layout);
		mLinearLayoutLoading.setVisibility(View.VISIBLE);
		spacing = Utility.dip2px(getContext(), 8);
		int verticalspacing = Utility.dip2px(getContext(), 12);//行距
		int horizontalspacing =Utility.dip2px(getContext(), 10);//列距
		mPullRefreshGridView = (PullToRefreshGridView) findViewById(R.id.pull_refresh_grid);
		mGridView = mPullRefreshGridView.getRefreshableView();
		mGridView.setNumColumns(3);
		mGridView.setHorizontalSpacing(horizontalspacing);
		mGridView.setVerticalFadingEdgeEnabled(false);
		mGridView.setVerticalSpacing(verticalspacing);
		// The side padding is half the 8 dp spacing, less 2 px.
		mGridView.setPadding(spacing/2-2, 0, spacing/2-2, 0);
		mGridView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);//滚动条在修饰内容的外面
		int spac=Utility.dip2px(mContext, 360);
		// The grid height is fixed at 360 dp regardless of content.
		mGridView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, spac));
		mLinearLayout=(LinearLayout) findViewById(R.id.related_linear_layout);
		name.setText(mEpnameText);
		
		// Type 0 shows three columns with the period header hidden; any other type shows two
		// columns with the header and its arrows.
		if(type == 0){
			mGridView.setNumColumns(3);
			mRelativeLayout.setVisibility(View.GONE);
		}else {
			mGridView.setNumColumns(2);
			mRelativeLayout.setVisibility(View.VISIBLE);
		}
	}
	
	private class GetDataTask extends AsyncTask<Void, Void, PgmExts> {
        /**
         * These fields are initialised when the task is created on the main thread, so
         * doInBackground works from a fixed snapshot even if a click changes num or page
         * meanwhile.
         */
        private final int generation = loadGeneration;
        private final String taskNum = num;
        private final int taskPage = page;
        private final boolean taskIsPage = isPage;
        private int nextPage = taskPage;
        private boolean nextIsPage = taskIsPage;
        @Override
        protected PgmExts  doInBackground(Void... params) {
        	PgmExts mPgmExts;
			try {
				if (taskIsPage){
					mPgmExts= mShowDetailsService.requestOptionDetails(epgId,taskNum,taskPage,pageSize);
					if(mPgmExts!=null){
						int total =  mPgmExts.getTotal();//总条数
						// Example with pageSize 24 and total 50: page 1 covers 24 and page 2
						// covers 48, so both set a next page; page 3 would cover 72, so paging
						// ends there.
						if(total > taskPage*pageSize){
							nextPage=taskPage+1;
							nextIsPage=true;
						}else{
							nextIsPage=false;
						}
					}
					return mPgmExts != null ? mPgmExts : new PgmExts();
				}
				} catch (YkanException e) {
				// On a null result or a YkanException, nextPage and nextIsPage keep their captured
				// values, so the same page is requested again on the next pull.
				return new PgmExts();
			}
        	// Reached only when no more pages remain; the empty result leaves the list unchanged.
        	return  new PgmExts();
        }

        @Override
        protected void onPostExecute(PgmExts pgmeExts) {
            super.onPostExecute(pgmeExts);
            // A stale task still ends the refresh animation, but it must not touch page, isPage or
            // the new period's adapter.
            if(generation!=loadGeneration){
            	mPullRefreshGridView.onRefreshComplete();
            	return;
            }
            page=nextPage;
            isPage=nextIsPage;
            // With no more pages, pulling is turned off; otherwise only pulling from the end loads
            // more.
            if(!isPage){
            	 mPullRefreshGridView.setMode(PullToRefreshBase.Mode.DISABLED);//刷新模式
            }else{
            	 mPullRefreshGridView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
            }
            List<PgmInfo>  mPgmInfo=pgmeExts.getPgmInfo();
            // An existing adapter means this is a later page, so its entries are appended in
            // order.
            if(mRelatedGridViewItemAdapter!=null){
            	//添加刷新的数据
            	if(!Utility.isEmpty(mPgmInfo)){
            		Iterator<PgmInfo> itpl = mPgmInfo.iterator();
            		 while(itpl.hasNext()) {
            			 PgmInfo mPgmInfol=itpl.next();
            			
            			 mRelatedGridViewItemAdapter.add(mPgmInfol);
            		 }
            		 mRelatedGridViewItemAdapter.notifyDataSetChanged();//显示加载更多数据
                 }
            }else{//首次进入
            	// On the first load, the adapter is created only for a non-empty result; otherwise
            	// the loading view stays visible and the next result is treated as the first
            	// again.
            	if(!Utility.isEmpty(mPgmInfo)){
            		mLinearLayoutLoading.setVisibility(View.GONE);
    	           	 mTextViewTitle.setText(num);
            		 mRelatedGridViewItemAdapter=new RelatedGridViewItemAdapter(mContext,2016,mPgmInfo,type,mEpnameText);
            		 mGridView.setAdapter(mRelatedGridViewItemAdapter);
            	}
            }
            mPullRefreshGridView.onRefreshComplete();
        }
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.date_left://前

			if(!Utility.isEmpty(mPgmNums)){
				int size=mPgmNums.size();
				// Moving left is allowed until the last entry of mPgmNums; reaching it hides the
				// left arrow.
				if(datePage<size-1){//未到最前一页，左滑有效
					datePage+=1;
					PgmNums period=mPgmNums.get(datePage);
	            	if(period!=null){
	            		 num=period.getNums();
	            		 // page and isPage are reset and the generation bumped before the new task
	            		 // is created, so the task captures the new period's first page and any
	            		 // running task's result is dropped. The adapter is cleared and set to
	            		 // null so the first result creates a new one.
	            		 page=1;
	            		 loadGeneration++;
	            		 if(mRelatedGridViewItemAdapter!=null){
	            			 mRelatedGridViewItemAdapter.clear();//调用清空方法
	            		 }
	                	 mRelatedGridViewItemAdapter =null;
	            		 mLinearLayoutLoading.setVisibility(View.VISIBLE);
	            		 mImageViewRight.setVisibility(View.VISIBLE);
	            		 mTextViewTitle.setText(num);
	            		 if(datePage==size-1){
	            			 mImageViewLeft.setVisibility(View.GONE);
	            		 }
	            		 isPage=true;
	            		 new GetDataTask().execute();// 绑定同时启一个线程
	            	}
				}
			}
			
			
			break;
		case R.id.date_right://后
			if(!Utility.isEmpty(mPgmNums)){
				// Moving right is allowed down to index 0, where the right arrow is hidden;
				// otherwise the steps match the left arrow.
				if(datePage>0){//未到最后一页，右滑有效
					datePage-=1;
					PgmNums period=mPgmNums.get(datePage);
	            	if(period!=null){
	            		 num=period.getNums();
	            		 page=1;
	            		 loadGeneration++;
	            		 if(mRelatedGridViewItemAdapter!=null){
	            			 mRelatedGridViewItemAdapter.clear();//调用清空方法
	            		 }
	                	 mRelatedGridViewItemAdapter =null;
	            		 mLinearLayoutLoading.setVisibility(View.VISIBLE);
	            		 mImageViewLeft.setVisibility(View.VISIBLE);
	            		 mTextViewTitle.setText(num);
	            		 if(datePage==0){
	            			 mImageViewRight.setVisibility(View.GONE);
	            		 }
	            		 isPage=true;
	            		 new GetDataTask().execute();// 绑定同时启一个线程
	            	}
				}
			}
			break;
		case R.id.back:
			this.dismiss();//消失
			break;
		default:
			break;
		}
	}
	
}
