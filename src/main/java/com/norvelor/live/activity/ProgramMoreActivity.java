/*
 * Shows the extended detail page for one program inside a parent activity that implements IDetail.
 * onStart (and any reload broadcast) starts a LoadingInitData thread, which takes the details from
 * the parent or fetches them by pId. It posts the result to mHandler as INIT_UI and then
 * pre-downloads the share image. On the UI thread the handler stores the details, epId and episode
 * numbers, then calls initContent. initContent fills the name, moderators, three description
 * sections, and either the related-program strip or an episode/variety grid, then swaps the
 * loading layout for the content. A broadcast receiver, registered only between onResume and
 * onPause, either opens ShareActivity or reloads the data.
 */
package com.norvelor.live.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.Contants;
import com.common.RotationActivity;
import com.common.Utility;
import com.norvelor.live.R;
import com.norvelor.live.adapter.RelatedGridViewItemAdapter;
import com.norvelor.live.cache.ContextData;
import com.norvelor.live.controls.HavePlayEpisodeDialog;
import com.norvelor.live.entities.DetailsMore;
import com.norvelor.live.entities.Moderator;
import com.norvelor.live.entities.PgmExts;
import com.norvelor.live.entities.PgmInfo;
import com.norvelor.live.entities.PgmNums;
import com.norvelor.live.entities.ProgramDetails;
import com.norvelor.live.entities.Reep;
import com.norvelor.live.entities.ShareObject;
import com.norvelor.live.http.ProgramDetailsService;
import com.norvelor.live.http.impl.ProgramDetailsServiceImpl;
import com.norvelor.live.receiver.ProgramDetailBroadcastReceiver;
import com.norvelor.live.services.android.ProgramTopInfo;
import com.norvelor.live.subscrible.SubscribleView;
import com.norvelor.live.utils.ControlPanelProgramDetail;
import com.norvelor.live.utils.ImageUtils;
import com.norvelor.live.utils.ImgLoader;
import com.norvelor.live.utils.impl.HttpRequestImageUrl;
import com.norvelor.live.utils.impl.NavigationOnClickListener;
import com.norvelor.live.utils.impl.RequestImageBitmap;
import com.norvelor.live.utils.impl.SdcWithReadWrite;
import com.norvelor.live.weiget.RecommendGridView;
import com.zalsatec.ykds.sys.exception.YkanException;
import com.zalsatec.ykds.sys.utils.DateTools;
import com.zalsatec.ykds.sys.utils.Logger;
import com.zalsatec.ykds.sys.utils.UiUtility;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements UpdateCallInterface so that mBroadcastReceiver can forward matching intents to
 * onReceive below.
 */
public class ProgramMoreActivity extends RotationActivity implements ProgramDetailBroadcastReceiver.UpdateCallInterface  {
	
    private static final String TAG = ProgramMoreActivity.class.getSimpleName();
	LinearLayout mLinearLayout;
	private LinearLayout showBackToSeeLineaLayout;
	private LinearLayout mMainLayout;
	private LinearLayout mLoadingLayout;
	private LinearLayout programRelated;
	private LinearLayout relatedLinearLayout;
	private TextView no_empty;
	private String mEpnameText;
	private TextView mProgramDetailsLabel;
	private TextView mColumnDetailsLabel;
	private TextView mEpisodeDetailsLabel;
	private TextView mEpname;
	private TextView epTime;
	private LayoutInflater inflater;
	private LinearLayout mCompereHonoredLayout;
	private LinearLayout mAddModeratorsLinearLayout;
	private TextView mProgramDetailsTextView;
	private TextView mColumnDetailsTextView ;
	private TextView mEpisodeDetailsTextView;
	private RecommendGridView episode;
	private RecommendGridView variety;
	int epId;
	private int type;
	private int pId;
	private int defaultWidth;
	private int height;
	private int width;
	private ImgLoader imgLoader;
	List<PgmNums> num;
	private ArrayList<PgmInfo> pgmInfos;
	private LinearLayout horizontalLinearLayout;
	private View mInsertedView;
	private ProgramDetails mProgramDetails;
	private ProgramTopInfo mProgramTopInfo;
	private ContextData mContextData;
	private ControlPanelProgramDetail panelCtrl;
	private List<Moderator> moderators;
	private RequestImageBitmap mRequestImageBitmap;
	/**
	 * Message code for "details loaded". It shares the switch in mHandler with
	 * ProgramTopInfo.typeUpdateProgress, so the two codes must differ.
	 */
	private final int INIT_UI =1;
	
	private ProgramDetailBroadcastReceiver mBroadcastReceiver = new ProgramDetailBroadcastReceiver();
	/**
	 * Created as a field on the main thread, so handleMessage runs on the UI thread. Both the
	 * loader thread and ProgramTopInfo post here, which is the only path by which their results
	 * reach views.
	 */
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			
			switch (msg.what) {
			case INIT_UI:
				// msg.obj is null when loading failed. initContent is still called so the loading
				// layout gets hidden and ProgramTopInfo is still created.
				mProgramDetails = (ProgramDetails) msg.obj;
				if(mProgramDetails != null){
					epId = mProgramDetails.getEpId();
					mContextData.addBusinessData("programLanmuId", mProgramDetails.getPId());
					PgmExts pgmExts = mProgramDetails.getPgmExts();
					if(pgmExts!=null){
					// num is kept in a field for HavePlayEpisodeDialog. If a reload has no
					// PgmExts, the value from the previous load stays.
					num = pgmExts.getPgmNums();
					}
				}
				initContent(mProgramDetails);
				break;
			case ProgramTopInfo.typeUpdateProgress:
				// arg1 carries the progress value; mSeekBar is bound in initComponent, which
				// always runs before any message can arrive.
				mSeekBar.setProgress(msg.arg1);
				break;
			default:
				break;
			}
		}
	};
	private ProgressBar mSeekBar;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		imgLoader = new ImgLoader(this);
		mContextData = ContextData.instanceContextData(this);
		// Must come before setMainView and initComponent, because both look up views in this
		// layout.
		setContentView(R.layout.channel_program_details_more);
		panelCtrl = new ControlPanelProgramDetail(this);
		panelCtrl.setMainView(R.id.control_panel);
		// Requires the hosting parent activity to implement IDetail. onResume and the loader
		// thread cast it the same way.
		panelCtrl.setIDetail((IDetail) getParent());
		// In these two app variants the control panel is hidden entirely.
		if (Contants.APP_VERSION == Contants.APP_LANMU_VERSION||  Contants.APP_VERSION == Contants.APP_SZTV_VERSION) {
			panelCtrl.setVisible(View.GONE);
		}
		
		initComponent();
		
		setListener();
		// Content stays hidden until initContent calls goneLoadingLayout.
		showLoadingLayout();
		
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		Logger.e(TAG,"onStart");
		 // A fresh thread is started on every onStart, so coming back to this screen after it was
		 // stopped reloads the details.
		 LoadingInitData initData = new LoadingInitData();
	     initData.start();
	}
	
	protected void onDestroy() {
		// mProgramTopInfo is only created by initContent, so it is null if no load ever finished.
		if(mProgramTopInfo != null)
			mProgramTopInfo.releaseBitmap();
		
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		Utility.onResume(this);
			((IDetail) getParent()).setNavigationRightImage(R.drawable.barcode, new NavigationOnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					Intent intent = new Intent(ProgramMoreActivity.this, CaptureActivity.class); 
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); 
			       
					// Started through the parent so the result (request code 8) is delivered to
					// the parent activity, not to this embedded one.
					getParent().startActivityForResult(intent, 8);
				}
			});
		// Registration here is matched by unregisterReceiver in onPause, so update and share
		// broadcasts are only handled while this screen is in the foreground.
		registerReceiver(mBroadcastReceiver, new IntentFilter("pelvilix.update.details"));
		mBroadcastReceiver.setUpdateCallInterface(this);
	}
	
	
	protected void onPause() {
		
		unregisterReceiver(mBroadcastReceiver);
		// Leaves the content visible when paused, even if a load is still running.
		goneLoadingLayout();
		
		Utility.onPause(this);
		super.onPause();
	}
	
	/**
	 * 根据屏幕宽度计算条目的宽度和高度
	 * 
	 * @param context
	 */
	public void getWidthAndHeight(Context context) {
		Activity mActivity = (Activity) context;
		defaultWidth = mActivity.getWindowManager().getDefaultDisplay()
				.getWidth();
		// Five items across with 30 px of margin, height at 155% of width. For example, a 1080 px
		// display gives (1080-30)/5 = 210 wide and 210*155/100 = 325 high (integer division).
		width = (defaultWidth - 30) / 5;
		height = width * 155 / 100;
		Logger.e("height", height + "");
	}

	private String getTime(String string) {
		// Keeps the part before the first space, splits it on '-', and returns the second and
		// third fields. So a "YYYY-MM-DD hh:mm" string yields "MM-DD".
		String temp = string.split(" ")[0];
		String[] temp1 = (temp+"") .split("-");
		String month = temp1[1];
		String day = temp1[2];
		return month + "-" + day;
	}

	private void initContent(ProgramDetails details) {
		// With empty details all view filling is skipped, but ProgramTopInfo is still set up and
		// the loading layout still hidden below.
		if (!Utility.isEmpty(details)) {
			// The stored value is unboxed as an Integer. A channel id of 0 makes a SubscribleView
			// for these details.
			int channelId = (Integer)ContextData.instanceContextData(this).
					getBusinessData("channelId");
			if (channelId == 0) {
				new SubscribleView(this, details);
			}
			// Kept in a field because the episode dialog opened from LayOutOnclick takes it as its
			// name.
			mEpnameText = details.getProgramName()+"";
			mEpname.setText(mEpnameText);
			initModerators(details);
			DetailsMore detailsMore = details.getDetailsMore();
			if (detailsMore != null ) {
			    String detais = detailsMore.getDetails();
			    String epDetails=detailsMore.getEpDetails();
			    String lmDetails = detailsMore.getLmDetails();
			    // The "no content" text appears only when all three descriptions and the channel
			    // info are empty.
			    if (Utility.isEmpty(detais)&&Utility.isEmpty(epDetails)&&Utility.isEmpty(lmDetails)&&Utility.isEmpty(details.getChannelInfo())) {
			    	no_empty.setVisibility(View.VISIBLE);
				}else {
					no_empty.setVisibility(View.GONE);
				}
			    // getDetails fills the episode section, getEpDetails the program section and
			    // getLmDetails the column section. Each label is shown or hidden together with its
			    // text.
			    if (!Utility.isEmpty(detais)) {
			    	mEpisodeDetailsTextView.setText(Html.fromHtml(detais));
			    	mEpisodeDetailsLabel.setVisibility(View.VISIBLE);
			    	mEpisodeDetailsTextView.setVisibility(View.VISIBLE);
			    }else {
			    	mEpisodeDetailsLabel.setVisibility(View.GONE);
			    	mEpisodeDetailsTextView.setVisibility(View.GONE);
			    }
			 if (!Utility.isEmpty(epDetails)) {
					mProgramDetailsTextView.setText(Html.fromHtml(epDetails));
					mProgramDetailsTextView.setVisibility(View.VISIBLE);
					mProgramDetailsLabel.setVisibility(View.VISIBLE);
				}else {
					mProgramDetailsTextView.setVisibility(View.GONE);
					mProgramDetailsLabel.setVisibility(View.GONE);
				}
			if (!Utility.isEmpty(lmDetails)) {
					mColumnDetailsTextView.setText(Html.fromHtml(lmDetails));
					mColumnDetailsTextView.setVisibility(View.VISIBLE);
					mColumnDetailsLabel.setVisibility(View.VISIBLE);
				}else {
					mColumnDetailsLabel.setVisibility(View.GONE);
					mColumnDetailsTextView.setVisibility(View.GONE);
				}
			}
			//如果有相关节目
			if (!Utility.isEmpty(details.getReeps())) {
				// Here epTime shows the current month and day via getTime.
				epTime.setText(getTime(DateTools.
						getFormatCurrentTimeString()));
				Utility.showView(relatedLinearLayout);
				View episodeView = inflater.inflate(
						R.layout.related_liner_layout, null);
				programRelated = (LinearLayout) episodeView
						.findViewById(R.id.program_details_moderators_related);
				
				// Puts the related strip at the insert slot; programRelated must be bound before
				// initProgramRelated fills it.
				replaceInsertedView(episodeView);
				initProgramRelated(details.getReeps());
				if (!Utility.isEmpty(details.getPgmExts())) {
					PgmExts pgmExts = details.getPgmExts();
					type = pgmExts.getType();
					 pgmInfos = pgmExts.getPgmInfo();
					 int i =pgmInfos.size();
					 Logger.e("ProgramMoreActivity",i+"");
					// With more than one episode entry the header becomes clickable for the
					// episode dialog. Otherwise both the related section and the details_hk layout
					// are hidden.
					if (i >1) {
						LayOutOnclick(showBackToSeeLineaLayout);
					}else {
							relatedLinearLayout.setVisibility(View.GONE);
							mLinearLayout.setVisibility(View.GONE);
					}
				}
			} else {
				// No related programs: the section depends only on PgmExts and its PgmInfo list.
				if (Utility.isEmpty(details.getPgmExts())) {
					// 没有相关节目
					Utility.goneView(relatedLinearLayout);
				} else {
					if (!Utility.isEmpty(details.getPgmExts().getPgmInfo())) {

						Utility.showView(relatedLinearLayout);
						PgmExts pgmExts = details.getPgmExts();
						type = pgmExts.getType();
						pgmInfos = pgmExts.getPgmInfo();
						// 1 为综艺 ， 0 为电视剧
						if (type == 0) {
							// 电视剧
							View episodeView = inflater.inflate(
									R.layout.episode_grid_view, null);
							episode = (RecommendGridView) episodeView
									.findViewById(R.id.episode);
							// The episode number is shown only when pgm_ep is present and parses
							// to a positive number; otherwise epTime is hidden.
							if (!Utility.isEmpty(pgmExts.getPgm_ep())
									&& Integer.parseInt(pgmExts.getPgm_ep())>0) {
								epTime.setText("第" + pgmExts.getPgm_ep() + "集");
							}else {
								epTime.setVisibility(View.GONE);
							}
							

							replaceInsertedView(episodeView);
							List<PgmInfo> mList = Utility.subList(pgmInfos, 0,
									8);
							// A grid is shown only with at least two entries; a single entry hides
							// the whole related section.
							if (mList.size()>1) {
								RelatedGridViewItemAdapter adapter = new RelatedGridViewItemAdapter(
										this,
										1,
										mList, type,details.getProgramName());
								episode.setAdapter(adapter);
							}else {
								relatedLinearLayout.setVisibility(View.GONE);
							}
						
							
							
						} else if (type == 1) {
							// 综艺
								epTime.setText(getTime(DateTools.
										getFormatCurrentTimeString()));
							

							View varietyView = inflater.inflate(
									R.layout.variety_list_view, null);
							variety = (RecommendGridView) varietyView
									.findViewById(R.id.variety_program);

							replaceInsertedView(varietyView);
							List<PgmInfo> mList = Utility.subList(pgmInfos, 0,
									4);
							if (mList.size()>1) {
								RelatedGridViewItemAdapter adapter = new RelatedGridViewItemAdapter(
										this,
										1,
										mList, type,details.getProgramName());
								variety.setAdapter(adapter);
							}else {
								relatedLinearLayout.setVisibility(View.GONE);
							}
						}

				
						// Set after either branch, so the header opens the episode dialog whenever
						// PgmInfo is non-empty, whatever the type.
						LayOutOnclick(showBackToSeeLineaLayout);
					}
				}
			}
			// Final guard: with neither related programs nor PgmExts, the related section is
			// hidden.
			if(Utility.isEmpty(details.getPgmExts())&&Utility.isEmpty(details.getReeps()) ){
				Utility.goneView(relatedLinearLayout);
			}
		}
		
		// Built once and reused on every reload, sharing mHandler so it can post progress updates.
		if(Utility.isEmpty(mProgramTopInfo))
			mProgramTopInfo = new ProgramTopInfo(this, mHandler);
		
		mProgramTopInfo.setProgramDetails(details);
		goneLoadingLayout();
	}

	private void LayOutOnclick(View view) {
		//上下结  
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Reads pgmInfos at click time, so it reflects the latest load.
				if (Utility.isEmpty(pgmInfos)) {
	    		    UiUtility.showToast(ProgramMoreActivity.this, R.string.no_more_episode);
	    		    return;
	    		   }
				Logger.e("pgmInfos",""+pgmInfos);

				// type, epId, num and mEpnameText are also read from fields when clicked, not when
				// the listener was set.
				HavePlayEpisodeDialog htm = new HavePlayEpisodeDialog(ProgramMoreActivity.this, type, epId,num,mEpnameText);
				htm.show();
				}
				
		});
	}
	
	private void initComponent() {
		no_empty = (TextView)findViewById(R.id.no_empty);
		inflater = LayoutInflater.from(this);
		getWidthAndHeight(this);

		
		// Read once here, so every reload (including the broadcast path) fetches the same program.
		// Falls back to 0 when the key is missing or CInt cannot parse it.
		pId = (!Utility.isEmpty(mContextData
				.getBusinessData("channelProgramId"))) ? Utility.CInt(mContextData.getBusinessData("channelProgramId")
						.toString(),0) :0;
		mMainLayout = (LinearLayout) findViewById(R.id.program_details_more_content);
		relatedLinearLayout = (LinearLayout) findViewById(R.id.related_linear_layout);
		// Stays hidden until initContent decides whether related content exists.
		relatedLinearLayout.setVisibility(View.GONE);
		mEpname = (TextView) findViewById(R.id.ep_name);
		epTime = (TextView) findViewById(R.id.ep_time);
		mLinearLayout = (LinearLayout) findViewById(R.id.details_hk);
		horizontalLinearLayout = (LinearLayout) findViewById(R.id.horizontal_linear_layout);
		showBackToSeeLineaLayout = (LinearLayout) findViewById(R.id.show_back_to_see_linear_layout);
		mAddModeratorsLinearLayout = (LinearLayout) findViewById(R.id.program_details_moderators);//主持人 
		mCompereHonoredLayout = (LinearLayout) findViewById(R.id.compere_honored_layout);
		mProgramDetailsTextView = (TextView) findViewById(R.id.program_details_intro);//详情
		mColumnDetailsTextView = (TextView) findViewById(R.id.column_details_intro);
		mEpisodeDetailsTextView = (TextView) findViewById(R.id.episode_details_intro);
		mProgramDetailsLabel = (TextView) findViewById(R.id.program_details_label);
		mColumnDetailsLabel = (TextView) findViewById(R.id.column_details_label);
		mEpisodeDetailsLabel = (TextView) findViewById(R.id.episode_details_label);
		
		
		mLoadingLayout = (LinearLayout) findViewById(R.id.loading_layout);
		mSeekBar = (ProgressBar) findViewById(R.id.seekBar);
		   // Its default bitmap is null. Below it is only used for setWidthAndHeight; related
		   // images are loaded through ImageUtils.
		   mRequestImageBitmap = new RequestImageBitmap(SdcWithReadWrite.EnumImageType.Face, new RequestImageBitmap.ImageViweDefaultBitmap() {
			
			@Override
			public Bitmap getDefaultBitmap() {
				return null;
			}
		});
	}

	/**
	 * Removing the previous view first keeps a single inserted view across reloads. Index 1 places
	 * it right after the first child of horizontalLinearLayout.
	 */
	private void replaceInsertedView(View view) {
		if (mInsertedView != null)
			horizontalLinearLayout.removeView(mInsertedView);
		mInsertedView = view;
		horizontalLinearLayout.addView(view, 1);
	}

	private void setListener() {
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
	
	/**
	 * showLoadingLayout and goneLoadingLayout toggle the same two layouts in opposite directions.
	 */
	public void showLoadingLayout() {
		Utility.hideView(mMainLayout);
		Utility.showView(mLoadingLayout);
	}
	
	public void goneLoadingLayout() {
		Utility.showView(mMainLayout);
		Utility.goneView(mLoadingLayout);
	}
	
	private void initModerators(ProgramDetails details) {
		moderators = getListModerators(details);
		if (!Utility.isEmpty(moderators)) {
			Utility.showView(mCompereHonoredLayout);
			 // Moderators are added only into an empty container, so a reload keeps the first list
			 // instead of duplicating rows. Entries with an empty host name are skipped.
			 if(mAddModeratorsLinearLayout.getChildCount() <= 0){//尚未添加主持人时才初始化
				
				for (int i = 0; i < moderators.size(); i ++) {
					Moderator moderator = moderators.get(i);

					if (!Utility.isEmpty(moderator.getHostName())) {
						LinearLayout compereLayout = (LinearLayout) LayoutInflater
								.from(this).inflate(
										R.layout.channel_program_details_moderators,
										null);
						ImageView faceImageView = (ImageView) compereLayout
								.findViewById(R.id.moderator_face);
						TextView nameTextView = (TextView) compereLayout.findViewById(R.id.moderator_name);
						nameTextView.setText(moderator.getHostName());
						
						mAddModeratorsLinearLayout.addView(compereLayout);
					}
				}
			}
		} else {
			Utility.goneView(mCompereHonoredLayout);
		}
	}

	/**
	 * Returns an empty list when details or DetailsMore is missing; otherwise it returns whatever
	 * getModerator gives. It also overwrites the moderators field.
	 */
	private List<Moderator> getListModerators(ProgramDetails details) {
		moderators = new ArrayList<Moderator>();

		if (!Utility.isEmpty(details)
				&& !Utility.isEmpty(details.getDetailsMore()))
			moderators = details.getDetailsMore().getModerator();
		return moderators;
	}
	
	/**
	 * 加载数据的线程
	 */
	private class LoadingInitData extends Thread{
		
		private ProgramDetailsService mDetailsService;
		 
		public void run() {
			ProgramDetails programDetails = null;
			try {
				// Runs on the background thread. The parent's cached details are preferred, and
				// the service call is made only when the parent has none.
				programDetails = ((IDetail)getParent()).getProgramDetails();
				
				if (Utility.isEmpty(programDetails)) {
					mDetailsService = new ProgramDetailsServiceImpl(ProgramMoreActivity.this);
					programDetails = mDetailsService.getProgramDetailsById(pId, pId);//id 和 pId 传同一个值
				}
			} catch (YkanException e) {
				Logger.e(TAG,"ChannelProgramException   "+e.getMessage());
			}catch (Exception e) {
				Logger.e(TAG,e.getMessage()+"");
			}
			Message msg = mHandler.obtainMessage();
			msg.what = INIT_UI;
			msg.obj = programDetails;
			mHandler.sendMessage(msg);
			
			//预先下载分享图片
			if (!Utility.isEmpty(programDetails) &&
					!Utility.isEmpty(programDetails.getProgramShareLinks()) &&
					!Utility.isEmpty(programDetails.getProgramShareLinks().getImgUrl())) {
				 
				// Runs after the UI message is posted, so the share image download on this thread
				// does not delay showing the details.
				new HttpRequestImageUrl(SdcWithReadWrite.EnumImageType.Face).downloadBitmap(programDetails.getProgramShareLinks().getImgUrl());
			}
		}
		
	};
	private long exitTime = 0;
	
	@Override
	public void onBackPressed() {
		// Double-press to exit in this variant. With exitTime 0, a press at time t is more than
		// 2000 ms later, so a toast appears and exitTime becomes t. A second press at t+1500 is
		// within 2000 ms, so it finishes and exits the app; a press at t+2500 just shows the toast
		// again.
		if (Contants.APP_VERSION == Contants.APP_LANMU_VERSION) {
			  if ((System.currentTimeMillis() - exitTime) > 2000)  //System.currentTimeMillis()无论何时调用，肯定大于2000
            {  
			   UiUtility.showToast(ProgramMoreActivity.this, R.string.prompt_click_again);
                exitTime = System.currentTimeMillis();
            } else
            {              	
            	super.onBackPressed();
            	UiUtility.exitApplication(getApplicationContext());
            }
		}else {
			 super.onBackPressed();
		}
		
	}

	/**
	 * Reload path used by the update broadcast: content is hidden again until the new INIT_UI
	 * message arrives.
	 */
	private void updateData() {
		showLoadingLayout();
	     LoadingInitData initData = new LoadingInitData();
	     initData.start();
	}
	
	private void initProgramRelated(List<Reep> reeps) {
		if (!Utility.isEmpty(reeps)) {
			Logger.e("ProgramMoreActivity","show");
			Utility.showView(programRelated);
			// As with moderators, items are added only once per container, and Reeps without an
			// image source are skipped.
			if (programRelated.getChildCount() <= 0) {
				for (int i = 0; i < reeps.size(); i++) {
					final	Reep mReep = reeps.get(i);
					if (!Utility.isEmpty(mReep)&&!Utility.isEmpty(mReep.getPgmImgs())&&!Utility.isEmpty
							(mReep.getPgmImgs().getImgsrc())) {
						RelativeLayout relatedLayout = (RelativeLayout) LayoutInflater
								.from(this).inflate(R.layout.related_program_gallery_item, null);
						
						ImageView imageView = (ImageView) relatedLayout.findViewById(R.id.related_img);
						TextView relatedTextView = (TextView) relatedLayout.findViewById(R.id.related_text);
						// Sets a size on mRequestImageBitmap, while the image itself is loaded
						// through ImageUtils on the next line.
						mRequestImageBitmap.setWidthAndHeight(70, 0);
						ImageUtils.getInstance().showImage(mReep.getPgmImgs().getImgsrc(), imageView);
							
							relatedTextView.setText(mReep.getPgmName());
							programRelated.addView(relatedLayout);
							//相关节目 的点击的 监听 
							relatedLayout.setOnClickListener(new View.OnClickListener() {
								
								@Override
								public void onClick(View v) {
									// Records the "live_detail_relate" event before opening the
									// related program.
									Utility.onEvent(ProgramMoreActivity.this, "live_detail_relate");
									Intent intent = new Intent(ProgramMoreActivity.this, 
											TVOChannelProgramDetailsActivity.class);
									// mReep is final so each row's listener opens its own program
									// by epId and name.
									intent.putExtra("tvoProgramepid", mReep.getEpId());
								
									intent.putExtra("tvo_epg_name", mReep.getPgmName());
									startActivity(intent);
									
								}
							});
						
					}
				}
			}
		}else {
			Logger.e("ProgramMoreActivity","gone");
			Utility.goneView(programRelated);
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if ("pelvilix.update.details"
				.equals(intent.getAction())) {
			// A true share flag opens sharing; any other broadcast with this action reloads the
			// page. isFastDoubleClick keeps rapid repeats from starting ShareActivity twice.
			boolean isShare = intent.getBooleanExtra(ChannelProgramDetailsActivity.CHANNEL_PROGRAM_SHARE, false);
			if (isShare) {
				if (!Utility.isFastDoubleClick()) {
					Intent shareIntent = new Intent(this, ShareActivity.class);
					ShareObject shareObject = null;
					if(!Utility.isEmpty(mProgramDetails))
						shareObject = mProgramDetails.getProgramShareLinks();
					// Rewrites the share object held by mProgramDetails: url becomes the program
					// url, and the title is the app name followed by the share string. If the
					// details are missing, the extra is still put, as null.
					if (!Utility.isEmpty(shareObject)) {
						shareObject.setUrl(shareObject.getPgmUrl());
						shareObject.setTitle(context.getResources().getString(R.string.app_name)
								+ getString(R.string.share));
					}
					shareIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					shareIntent.putExtra(ShareActivity.SHARE_OBJECT, shareObject);
					startActivity(shareIntent);
				}
			} else {
				// Re-fetches with the same pId read in initComponent.
				updateData();
			}
		}
		
	}

}
