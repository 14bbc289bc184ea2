/*
 * Shows the extended-details tab of a program page hosted inside a
 * TVOChannelProgramDetailsActivity parent: hosts and guests, three HTML description sections, and
 * either a row of related programs or an episode or variety grid. onCreate binds views and shows a
 * loading layout. A background thread then asks the parent for its ShowDetails and posts the
 * result to mHandler on the UI thread. The handler caches the episode id and episode numbers and
 * hands the details to initContent, which fills or hides each section and then swaps the loading
 * layout for the main one. The cached type, episode list, id and name are read later by the click
 * listener that opens the played-episodes dialog.
 */
package com.norvelor.live.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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

import com.common.RotationActivity;
import com.common.Utility;
import com.norvelor.live.R;
import com.norvelor.live.PelvilixActivityManager;
import com.norvelor.live.adapter.RelatedGridViewItemAdapter;
import com.norvelor.live.cache.ContextData;
import com.norvelor.live.controls.HavePlayEpisodeDialog;
import com.norvelor.live.entities.HostList;
import com.norvelor.live.entities.More;
import com.norvelor.live.entities.PgmExts;
import com.norvelor.live.entities.PgmInfo;
import com.norvelor.live.entities.PgmNums;
import com.norvelor.live.entities.Reep;
import com.norvelor.live.entities.ShowDetails;
import com.norvelor.live.http.impl.ShowDetailsServiceImpl;
import com.norvelor.live.services.android.ProgramTopInfoTVO;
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
 * Child activity whose getParent() must be a TVOChannelProgramDetailsActivity: both the data load
 * and the navigation-bar button set in onResume cast the parent to that type.
 */
public class TVOProgramMoreActivity extends RotationActivity {

	private static final String TAG = "TVOProgramMoreActivity";
	
	/** 已播剧集 **/
	private LinearLayout showBackToSeeLineaLayout;
	
	/** 加载过程中用户界面改变，事件将会触发 **/
	private final int INIT_UI = 1, NO_DATA = 2;

	/** 无数据 **/
	private TextView no_empty;

	/** 加载布局 **/
	private LinearLayout mLoadingLayout;

	/** 主界面布局 **/
	private LinearLayout mMainLayout;

	/** 网络服务操作类 **/
	private ShowDetailsServiceImpl mShowDetailsServiceImpl;

	/**
	 * Shared context cache; initComponent reads the "tvoProgramepid" business value from it, the
	 * same key that related-program clicks put into their Intent extras.
	 */
	private ContextData mContextData;

	/** EPGId **/
	private int mEPGId;

	/** 主持人和嘉宾 **/
	private LinearLayout mCompereHonoredLayout;

	/** 主持人和嘉宾添加到的布局 **/
	private LinearLayout mAddModeratorsLinearLayout;

	/** 节目简介，栏目简介，剧集简介 **/
	private TextView mProgramDetailsLabel, mColumnDetailsLabel,
			mEpisodeDetailsLabel;

	/** 节目简介，栏目简介，剧集简介 **/
	private TextView mProgramDetailsTextView, mColumnDetailsTextView,
			mEpisodeDetailsTextView;

	/** 主持人和嘉宾List **/
	private List<HostList> hostLists;

	/** 所需要下载Bitmap的对象 **/
	private RequestImageBitmap mRequestImageBitmap;

	/**
	 * The details_hk layout; it is hidden when related programs exist but the extension holds one
	 * entry or none.
	 */
	private LinearLayout mLinearLayout;

	/** EPmane **/
	private TextView mEpname;

	/** SeekBar **/
	private ProgressBar mSeekBar;

	/** 当前节目时间 **/
	private TextView epTime;

	/** 相关节目layout **/
	private LinearLayout relatedLinearLayout;

	/** 相关节目Gallery **/
	private LinearLayout programRelated;

	/** 相关节目和播放列表和排行榜 **/
	private LinearLayout horizontalLinearLayout;

	/**
	 * Inflates the rows that initContent adds to horizontalLinearLayout at runtime.
	 */
	private LayoutInflater inflater;

	/** 宽高 **/
	private int width, height;

	/** Recommend **/
	private RecommendGridView variety, episode;

	/**
	 * Extension type from PgmExts: 0 builds the episode grid, 1 builds the variety list, and other
	 * values build neither; it is also passed to the played-episodes dialog.
	 */
	private int type;
	
	/**
	 * Episode name shown in mEpname and passed to the dialog; it stays null when the details are
	 * missing.
	 */
	private String mEpnameText;

	/** dialog数据 **/
	List<PgmNums> num;

	/** epId **/
	int epId;

	/**
	 * Extension program list; the click listener shows a toast instead of the dialog while this is
	 * empty.
	 */
	private ArrayList<PgmInfo> pgmInfos;

	/** 公共必须接口 **/
	private ProgramTopInfoTVO mProgramTopInfoTVO;

	/** 屏幕宽度 **/
	private int defaultWidth;

	/**
	 * 加载数据多线程 Thread
	 */
	private class LoadingInitData extends Thread {
		/**
		 * Fetches the parent's details off the UI thread and reports through mHandler: INIT_UI
		 * carrying the ShowDetails, which may be null, or NO_DATA when anything throws, including
		 * a parent of another type. A failure therefore still clears the loading layout.
		 */
		@Override
		public void run() {
			try {
				ShowDetails mShowDetails = ((TVOChannelProgramDetailsActivity) TVOProgramMoreActivity.this
						.getParent()).getProgramDetails();
				Message message = new Message();
				message.what = INIT_UI;
				message.obj = mShowDetails;
				mHandler.sendMessage(message);
			} catch (YkanException e) {
				mHandler.sendEmptyMessage(NO_DATA);
				Logger.e(TAG, "ChannelProgramException   " +e.getMessage());
			} catch (Exception e) {
				mHandler.sendEmptyMessage(NO_DATA);
				Logger.i(TAG,  e.getMessage() + "");
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.channel_program_details_more);
		PelvilixActivityManager.getScreenManager().pushActivity(this);
		initComponent();
		// Started only after initComponent, because the handler writes into the views it binds.
		new LoadingInitData().start();
	}

	/**
	 * Returns the middle and last dash-separated parts of the first space-separated token, so
	 * "A-B-C rest" gives "B-C". The input needs at least two dashes before its first space for the
	 * array lookups to succeed.
	 */
	private String getTime(String currentTimeString) {
		String time = "";
		String[] timeString = currentTimeString.split(" ");
		time = "" + timeString[0];
		String[] timeStrings = time.split("-");
		return timeStrings[1] + "-" + timeStrings[2];
	}

	/**
	 * Derives a cell size from the display width: five columns after 40 px of margin, half as tall
	 * as wide. A 720 px display gives width 136 and height 68.
	 */
	public void getWidthAndHeight(Context context) {
		defaultWidth = ((Activity) context).getWindowManager()
				.getDefaultDisplay().getWidth();
		width = ((defaultWidth - 40) / 5);
		height = (width / 2);
	}

	/**
	 * Runs on the UI thread from mHandler. initModerators goes first because getHostLists handles
	 * empty details itself. Everything else is skipped for empty details, and the loading layout
	 * is hidden in every case.
	 */
	private void initContent(ShowDetails mShowDetails) {
		initModerators(mShowDetails);
		if (!Utility.isEmpty(mShowDetails)) {
			mEpnameText = mShowDetails.getEpName();
			mEpname.setText(mEpnameText);
		}
		if (!Utility.isEmpty(mShowDetails)) {
			More more = mShowDetails.getMore();
			if (more != null) {
				// The getters map crosswise: the episode section takes getMdetails, the program
				// section takes getEpdetails, and the column section takes getProgramaMdetails.
				String episodeDetails = more.getMdetails();
				String programDetails = more.getEpdetails();
				String columnDetails = more.getProgramaMdetails();
				// The empty notice shows only when all three texts are empty; each section's label
				// and text are then shown or hidden together.
				if (Utility.isEmpty(programDetails) && Utility.isEmpty(columnDetails)
						&& Utility.isEmpty(episodeDetails)) {
					no_empty.setVisibility(View.VISIBLE);
				} else {
					no_empty.setVisibility(View.GONE);
				}
				if (!Utility.isEmpty(programDetails)) {
					// Html.fromHtml renders the markup, so tags appear as formatting rather than
					// literal text.
					mProgramDetailsTextView.setText(Html.fromHtml(programDetails));
					mProgramDetailsLabel.setVisibility(View.VISIBLE);
					mProgramDetailsTextView.setVisibility(View.VISIBLE);
				} else {
					mProgramDetailsLabel.setVisibility(View.GONE);
					mProgramDetailsTextView.setVisibility(View.GONE);
				}
				if (!Utility.isEmpty(columnDetails)) {
					mColumnDetailsTextView.setText(Html.fromHtml(columnDetails));
					mColumnDetailsTextView.setVisibility(View.VISIBLE);
					mColumnDetailsLabel.setVisibility(View.VISIBLE);
				} else {
					mColumnDetailsLabel.setVisibility(View.GONE);
					mColumnDetailsTextView.setVisibility(View.GONE);
				}
				if (!Utility.isEmpty(episodeDetails)) {
					mEpisodeDetailsTextView.setText(Html
							.fromHtml(episodeDetails));
					mEpisodeDetailsLabel.setVisibility(View.VISIBLE);
					mEpisodeDetailsTextView.setVisibility(View.VISIBLE);
				} else {
					mEpisodeDetailsLabel.setVisibility(View.GONE);
					mEpisodeDetailsTextView.setVisibility(View.GONE);
				}
			} else {
				no_empty.setVisibility(View.VISIBLE);
			}
			// Related programs take priority: when reeps exist, the related row is inserted and
			// the extension only decides whether the played-episodes click is wired.
			if (!Utility.isEmpty(mShowDetails.getReeps())) {
				Utility.showView(relatedLinearLayout);
				epTime.setText(getTime(DateTools.getFormatCurrentTimeString()));
				View convertView = inflater.inflate(
						R.layout.related_liner_layout, null);
				programRelated = (LinearLayout) convertView
						.findViewById(R.id.program_details_moderators_related);
				// Index 1 places the new row after the first existing child, so
				// horizontalLinearLayout must already hold at least one child or addView throws.
				horizontalLinearLayout.addView(convertView, 1);
				initProgramRelated(mShowDetails.getReeps());
				if (!Utility.isEmpty(mShowDetails.getPgmExts())) {
					PgmExts mPgmExts = mShowDetails.getPgmExts();
					type = mPgmExts.getType();
					pgmInfos = mPgmExts.getPgmInfo();
					// With one entry or none, no click listener is attached and details_hk is
					// hidden.
					if (pgmInfos.size() > 1) {
						LayOutOnclick(showBackToSeeLineaLayout);
					}else {
						mLinearLayout.setVisibility(View.GONE);
					}
				}
			}else {
				if (Utility.isEmpty(mShowDetails.getPgmExts())) {
					Utility.goneView(relatedLinearLayout);
				}else {
					if (!Utility.isEmpty(mShowDetails.getPgmExts().getPgmInfo())) {
						Utility.showView(relatedLinearLayout);
						PgmExts mPgmExts = mShowDetails.getPgmExts();
						type = mPgmExts.getType();
						pgmInfos = mPgmExts.getPgmInfo();
						// For type 0, epTime shows the localized "the N episode" text when pgm_ep
						// is a positive number; otherwise the label is hidden.
						if (type == 0) {
							if (!Utility.isEmpty(mPgmExts.getPgm_ep()) && (Integer.parseInt(mPgmExts.getPgm_ep()) > 0)) {
								epTime.setText(getString(R.string.s_the) + mPgmExts.getPgm_ep() + getString(R.string.episode));
							}else {
								epTime.setVisibility(View.GONE);
							}
							View convertView = inflater.inflate(
									R.layout.episode_grid_view, null);
							episode = (RecommendGridView) convertView
									.findViewById(R.id.episode);
							horizontalLinearLayout.addView(convertView, 1);
							// Utility.subList with bounds 0 and 8 feeds the episode grid; when the
							// sublist has one entry or none, the whole related section is hidden
							// instead.
							List<PgmInfo> infos = Utility.subList(
									pgmInfos, 0, 8);
							if (infos.size() > 1) {
								RelatedGridViewItemAdapter adapter = new RelatedGridViewItemAdapter(
										this, 1, infos, type,
										mShowDetails.getEpName());
								episode.setAdapter(adapter);
							}else {
								relatedLinearLayout.setVisibility(View.GONE);
							}
						} else if (type == 1) {
							// Variety uses the current month-day as its time label and takes a
							// sublist with bounds 0 and 4 below.
							epTime.setText(getTime(DateTools
										.getFormatCurrentTimeString()));
							View convertView = inflater.inflate(
									R.layout.variety_list_view, null);
							variety = (RecommendGridView) convertView
									.findViewById(R.id.variety_program);
							horizontalLinearLayout.addView(convertView, 1);
							List<PgmInfo> infos = Utility.subList(
									pgmInfos, 0, 4);
							if (infos.size() > 1) {
								RelatedGridViewItemAdapter adapter = new RelatedGridViewItemAdapter(
										this, 1, infos, type,
										mShowDetails.getEpName());
								variety.setAdapter(adapter);
							}else {
								relatedLinearLayout.setVisibility(View.GONE);
							}
						}
						// Wired whenever the extension list is non-empty, even for types other
						// than 0 and 1.
						LayOutOnclick(showBackToSeeLineaLayout);
					}
				}
			}
			
			// Catches the case where both sources are empty after the branches above.
			if (Utility.isEmpty(mShowDetails.getPgmExts())
					&& Utility.isEmpty(mShowDetails.getReeps())) {
				Utility.goneView(relatedLinearLayout);
			}
			
			// Created lazily once and reused on later calls.
			if (Utility.isEmpty(mProgramTopInfoTVO)) {
				mProgramTopInfoTVO = new ProgramTopInfoTVO(this);
			}
			
			mProgramTopInfoTVO.getTvoProgramDetails(mShowDetails);
		}
		goneLoadingLayout();
	}

	/**
	 * The listener reads type, epId, num and mEpnameText when clicked, not when attached, so the
	 * dialog reflects the latest data loaded by mHandler and initContent.
	 */
	private void LayOutOnclick(View view) {
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (Utility.isEmpty(pgmInfos)) {
					UiUtility.showToast(TVOProgramMoreActivity.this, R.string.no_more_episode);
				}else {
					new HavePlayEpisodeDialog(TVOProgramMoreActivity.this,
							type, epId, num,mEpnameText).show();
				}
			}
		});
	}

	/**
	 * 初始化控件
	 */
	private void initComponent() {
		mShowDetailsServiceImpl = new ShowDetailsServiceImpl(this);
		getWidthAndHeight(this);
		inflater = LayoutInflater.from(this);
		mContextData = ContextData.instanceContextData(TVOProgramMoreActivity.this);
		Object businessData = mContextData.getBusinessData("tvoProgramepid");
		// The EPG id defaults to 0 when the cache has no value, and 0 is also the fallback passed
		// to Utility.CInt for text that does not convert.
		mEPGId = Utility.isEmpty(businessData) ? 0 : Utility.CInt(
				mContextData.getBusinessData("tvoProgramepid")
						.toString(), 0);
		mMainLayout = (LinearLayout) findViewById(R.id.program_details_more_content);
		relatedLinearLayout = (LinearLayout) findViewById(R.id.related_linear_layout);
		horizontalLinearLayout = (LinearLayout) findViewById(R.id.horizontal_linear_layout);
		showBackToSeeLineaLayout = (LinearLayout) findViewById(R.id.show_back_to_see_linear_layout);
		mAddModeratorsLinearLayout = (LinearLayout) findViewById(R.id.program_details_moderators);
		mEpname = (TextView) findViewById(R.id.ep_name);
		epTime = (TextView) findViewById(R.id.ep_time);
		mSeekBar = (ProgressBar) findViewById(R.id.seekBar);
		mSeekBar.setVisibility(View.GONE);
		mLinearLayout = (LinearLayout) findViewById(R.id.details_hk);
		mCompereHonoredLayout = (LinearLayout) findViewById(R.id.compere_honored_layout);
		mProgramDetailsTextView = (TextView) findViewById(R.id.program_details_intro);
		mColumnDetailsTextView = (TextView) findViewById(R.id.column_details_intro);
		mEpisodeDetailsTextView = (TextView) findViewById(R.id.episode_details_intro);
		mProgramDetailsLabel = (TextView) findViewById(R.id.program_details_label);
		mColumnDetailsLabel = (TextView) findViewById(R.id.column_details_label);
		mEpisodeDetailsLabel = (TextView) findViewById(R.id.episode_details_label);
		mLoadingLayout = (LinearLayout) findViewById(R.id.loading_layout);
		no_empty = (TextView) findViewById(R.id.no_empty);
		// The main layout stays hidden until goneLoadingLayout runs from initContent, NO_DATA or
		// onStop.
		showLoadingLayout();
		// Shared image loader for host icons and related-program images; its default-bitmap
		// callback returns null.
		mRequestImageBitmap = new RequestImageBitmap(SdcWithReadWrite.EnumImageType.Face,
				new RequestImageBitmap.ImageViweDefaultBitmap() {

					@Override
					public Bitmap getDefaultBitmap() {
						return null;
					}
				});
	}

	@Override
	protected void onResume() {
		super.onResume();
		Utility.onResume(this);
		// Cast without a guard, so onResume requires the TVOChannelProgramDetailsActivity parent.
		final TVOChannelProgramDetailsActivity mActivity = (TVOChannelProgramDetailsActivity) this
				.getParent();
		mActivity.setNavigationRightImage(R.drawable.barcode,
				new NavigationOnClickListener() {
					@Override
					public void onClick(View view) {
						Intent intent = new Intent(
								TVOProgramMoreActivity.this,
								CaptureActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						// Started through the parent with request code 8, so the scan result goes
						// to the parent's onActivityResult, not to this activity.
						mActivity.startActivityForResult(
								intent, 8);
					}
				});
	}

	@Override
	protected void onPause() {
		super.onPause();
		Utility.onPause(this);
	}

	@Override
	protected void onStop() {
		// Hides the loading layout when the activity leaves the screen, so the main layout is
		// shown on return even if loading had not finished.
		goneLoadingLayout();
		super.onStop();
	}

	/**
	 * 显示加载 LinearLayout
	 */
	public void showLoadingLayout() {
		Utility.hideView(mMainLayout);
		Utility.showView(mLoadingLayout);
	}

	/**
	 * 影藏加载 LinearLayout
	 */
	public void goneLoadingLayout() {
		Utility.showView(mMainLayout);
		Utility.goneView(mLoadingLayout);
	}

	/**
	 * 初始化主持人和嘉宾
	 */
	private void initModerators(ShowDetails details) {
		hostLists = getHostLists(details);
		if (!Utility.isEmpty(hostLists)) {
			Utility.showView(mCompereHonoredLayout);
			// Rows are added only into an empty container, so a repeated call does not duplicate
			// hosts; hosts without a name are skipped.
			if (mAddModeratorsLinearLayout.getChildCount() <= 0) {
				for (int i = 0; i < hostLists.size(); i++) {
					HostList hostList = hostLists.get(i);
					if (!Utility.isEmpty(hostList.getHostName())) {
						LinearLayout mLinearLayout = (LinearLayout) (LayoutInflater
								.from(this)).inflate(
								R.layout.channel_program_details_moderators,
								null);
						ImageView moderatorFace = (ImageView) mLinearLayout
								.findViewById(R.id.moderator_face);
						TextView moderatorName = (TextView) mLinearLayout
								.findViewById(R.id.moderator_name);
						mRequestImageBitmap.download(hostList.getHostIcon(),
								moderatorFace);
						moderatorName.setText(hostList.getHostName());
						mAddModeratorsLinearLayout.addView(mLinearLayout);
					}
				}
			}
		} else {
			Utility.goneView(mCompereHonoredLayout);
		}
	}

	/**
	 * 获取主持人和嘉宾List
	 * 
	 * @param details
	 * @return List<HostList>
	 */
	private List<HostList> getHostLists(ShowDetails details) {
		// Also overwrites the hostLists field. Returns an empty list when the details or their
		// More are empty, and otherwise whatever getHostList returns.
		hostLists = new ArrayList<HostList>();
		if (!Utility.isEmpty(details)) {
			if (!Utility.isEmpty(details.getMore())) {
				hostLists = details.getMore().getHostList();
			}
		}
		return hostLists;
	}

	/**
	 * 相关节目
	 * @param reeps
	 */
	private void initProgramRelated(List<Reep> reeps) {
		if (!Utility.isEmpty(reeps)) {
			Utility.showView(programRelated);
			// initContent inflates programRelated fresh, so on that path it is empty and the fill
			// loop runs; an already filled container is hidden instead.
			if (programRelated.getChildCount() <= 0) {
				for (int i = 0; i < reeps.size(); i++) {
					final Reep mReep = reeps.get(i);
					// An entry needs an image object with a non-empty source; other entries are
					// skipped without a placeholder.
					if (!Utility.isEmpty(mReep)
							&& !Utility.isEmpty(mReep.getPgmImgs())) {
						if (!Utility.isEmpty(mReep.getPgmImgs().getImgsrc())) {
							RelativeLayout mRelativeLayout = (RelativeLayout) (LayoutInflater
									.from(this)).inflate(
									R.layout.related_program_gallery_item, null);
							ImageView program_img = (ImageView) mRelativeLayout
									.findViewById(R.id.related_img);
							TextView program_name = (TextView) mRelativeLayout
									.findViewById(R.id.related_text);
							// Size hint set on the shared loader before each related-image
							// download.
							mRequestImageBitmap.setWidthAndHeight(70,0);
							mRequestImageBitmap.download(mReep.getPgmImgs()
									.getImgsrc(), program_img);
							program_name.setText(mReep.getPgmName());
							programRelated.addView(mRelativeLayout);
							mRelativeLayout
									.setOnClickListener(new View.OnClickListener() {
										public void onClick(View v) {
											// Opens a new details page for that program, passing
											// its epId under the same "tvoProgramepid" key that
											// initComponent reads from the context cache.
											Intent intent = new Intent(
													TVOProgramMoreActivity.this,
													TVOChannelProgramDetailsActivity.class);
											intent.putExtra(
													"tvoProgramepid",
													mReep.getEpId());
											intent.putExtra(
													"tvo_epg_name",
													mReep.getPgmName());
											startActivity(intent);
										}
									});
						}
					}
				}
			}else {
				Utility.goneView(programRelated);
			}
		}
	}
	
	/** 接收通信 **/
	private Handler mHandler = new Handler() {
		// INIT_UI stores epId and the PgmNums list before calling initContent, because the
		// played-episodes dialog reads them; num keeps its old value when the extension is
		// missing. NO_DATA only swaps the loading layout for the main one and leaves the views
		// unfilled.
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case INIT_UI:
				ShowDetails obj = (ShowDetails) msg.obj;
				if (obj != null) {
					epId = obj.getEpId();
					PgmExts mExts = obj.getPgmExts();
					if (mExts != null) {
						num = mExts.getPgmNums();
					}
				}
				initContent(obj);
				break;
			case NO_DATA:
				goneLoadingLayout();
				break;
			}
		}
	};

}
