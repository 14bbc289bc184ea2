/*
 * Fills a program-details header on an activity from a ShowDetails object, builds an intent from
 * the same data and launches a player screen. The constructor must run after the activity's layout
 * is set, because init looks up every view by id. getTvoProgramDetails then stores the details and
 * fills the header. The episode image tag picks one of three rows: horizontal image, vertical
 * image, or name only. The image loads asynchronously and is scaled to the screen width, with a
 * height of 5/12 of that width. The click listener reads the stored details and the url field set
 * while filling to choose between a native player and a web player.
 */
package com.norvelor.live.services.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.Utility;
import com.norvelor.live.R;
import com.norvelor.live.activity.MediaPlayWebActivity;
import com.norvelor.live.activity.MediaPlayerActivity;
import com.norvelor.live.cache.ContextData;
import com.norvelor.live.entities.Epimg;
import com.norvelor.live.entities.PgmExts;
import com.norvelor.live.entities.PgmInfo;
import com.norvelor.live.entities.ShowDetails;
import com.norvelor.live.entities.Videos;
import com.norvelor.live.utils.BitmapTools;
import com.norvelor.live.utils.ImgLoader;

import java.util.List;

public class ProgramTopInfoTVO {
	private Activity mContext;
	private LinearLayout firstLinearLayout;
	private RelativeLayout secondLinearLayout, thirdLinearLayout;
	private ImageView mProgramImageVertical, mProgramImageHorizontal, mTransmit, mWeiboImg;
	private FrameLayout mProgramDetailsToplogo;
	private TextView mProgramName, noimgProgramName;
	private ShowDetails mShowDetails;
	private ImgLoader mImgLoader;
	/**
	 * Header height in pixels, derived from the screen width; with a 720 px width it is 720 * 5 /
	 * 12 = 300.
	 */
	private int height;
	private int defaultWidth;
	/**
	 * Url of the first video, or null when there is none; onClick uses it to choose the player
	 * activity.
	 */
	private String url = null;
	private ContextData mContextData;
	public ProgramTopInfoTVO(Activity context) {
		init(context);
	}
	
	private void init(Activity context){
		mContext = context;
		mContextData = ContextData.instanceContextData(mContext);
		mImgLoader = new ImgLoader(mContext);
		// Must run before the header's layout params are set below; otherwise defaultWidth and
		// height are still 0.
		getWidthAndHeight(mContext);
		firstLinearLayout = (LinearLayout) mContext
				.findViewById(R.id.first_ll);
		secondLinearLayout = (RelativeLayout) mContext
				.findViewById(R.id.second_ll);
		thirdLinearLayout = (RelativeLayout) mContext
				.findViewById(R.id.third_ll);

		noimgProgramName = (TextView) mContext
				.findViewById(R.id.noimg_program_name);
		
		mProgramImageVertical = (ImageView) mContext
				.findViewById(R.id.program_details_vertical);
		mProgramImageHorizontal = (ImageView) mContext
				.findViewById(R.id.program_details_horizontal);
		mProgramDetailsToplogo = (FrameLayout) mContext
				.findViewById(R.id.program_details_top_logo);
		mProgramDetailsToplogo.setLayoutParams(new LinearLayout.LayoutParams(
				defaultWidth, height));
		mProgramName = (TextView) mContext.findViewById(R.id.program_name);
		mWeiboImg = (ImageView) mContext.findViewById(R.id.weibo_img);

		mTransmit = (ImageView) mContext.findViewById(R.id.transmit);
		
		// Both buttons share one listener, but onClick only acts on the transmit id.
		mTransmit.setOnClickListener(mOnClickListener);
		mWeiboImg.setOnClickListener(mOnClickListener);
	}

	/**
	 * Public entry point: it stores the details for later clicks, then refreshes the header, so
	 * calling it again with new details repaints it.
	 */
	public void getTvoProgramDetails(ShowDetails mShowDetails) {
		this.mShowDetails = mShowDetails;
		initProgramDetails();
	}

	/**
	 * 赋值给 ImageView
	 */
	private void initProgramDetails() {
		String catName = null;
		// Resetting here keeps a url from earlier details from steering a later click to the
		// native player.
		url = null;
		if (!Utility.isEmpty(mShowDetails)) {
			List<Videos> listVideos = mShowDetails.getVideos();
			if(!Utility.isEmpty(listVideos)){
				Videos videos = listVideos.get(0);
				if(videos != null){					
					url = videos.getUrl();
					// The transmit button is made visible only when the first video has no direct
					// url but does have a pcurl.
					if(Utility.isEmpty(url) && !Utility.isEmpty(videos.getPcurl())){
						mTransmit.setVisibility(View.VISIBLE);
					}
				}
			}
			Object tvo_epg_name = mContextData.getBusinessData("tvo_epg_name");
			if(!Utility.isEmpty(tvo_epg_name)){
				catName = (String) mContextData.getBusinessData("channelName");
			}
			final Epimg mEpimg = mShowDetails.getEpimgs();
			// With no episode image, only the name-only row is shown and the method returns before
			// the image-tag branch.
			if (Utility.isEmpty(mEpimg)) {
				showNotImg();
				noimgProgramName.setText(mShowDetails.getEpName());
				return;
			}
			/* 加载图片 */
			if (!Utility.isEmpty(mEpimg)) {
				// Tag 0 selects the horizontal row and tag 1 the vertical row; any other value
				// leaves row visibility and image untouched.
				int imgtag = mEpimg.getImgtag();
				/* 取横图还是竖图 */
				if (imgtag == 0) {// 显示横图
					showHorizontaImg();
					loadHorizontalImage(mEpimg);
				} else if (imgtag == 1) {// 显示竖图
					showVerticalImg();
					mProgramName.setText(mShowDetails.getEpName());
					loadVerticalImage(mEpimg);
				}
			}
		}
	}
	
	private void loadHorizontalImage(Epimg mEpimg) {
		asyncImageLoader(mEpimg.getImgsrc(), mProgramImageHorizontal,
				R.drawable.program_datails_logo_horizontal);
	}
	
	private void loadVerticalImage(Epimg mEpimg) {
		mImgLoader.loadImgNoZoom(mEpimg.getImgsrc(),
				mProgramImageVertical, new ImgLoader.ImgCallback() {

					@Override
					public void refresh(Object view, Bitmap bitmap) {
						if (bitmap != null)
						{
						    // Only the header height is applied here, unlike the horizontal path,
						    // which forces both width and height.
						    bitmap = BitmapTools.resizeImage(bitmap, 0, height);
							ImageView imageView = (ImageView) view;
							imageView.setImageBitmap(bitmap);
						}else{
							((ImageView) view).setImageDrawable(mContext.getResources().getDrawable(R.drawable.logo));
						}
					}
				});
	}
	
	/**
	 * When the callback gets a bitmap, it scales it to the full header size. If resizing or the
	 * ImageView cast throws, it sets the default image as the background. A null bitmap leaves the
	 * view unchanged.
	 */
	public void asyncImageLoader(String picurl, View view,
			final int defaultImageId) {

		mImgLoader.loadImgNoZoom(picurl, view, new ImgLoader.ImgCallback() {
			
			@Override
			public void refresh(Object view, Bitmap bitmap) {
				if (bitmap != null) {
					try {
						bitmap = BitmapTools.resizeImage(bitmap, defaultWidth,
								height);
						ImageView imageView = (ImageView) view;
						imageView.setImageBitmap(bitmap);

					} catch (Exception e) {
						((ImageView) view).setBackgroundResource(defaultImageId);
					}

				}
			}
		});
	}
	
	/**
	 * These three helpers each leave exactly one of the three header rows visible.
	 */
	private void showHorizontaImg() {
		Utility.showView(firstLinearLayout);
		Utility.goneView(secondLinearLayout);
		Utility.goneView(thirdLinearLayout);

	}

	private void showVerticalImg() {
		Utility.goneView(firstLinearLayout);
		Utility.showView(secondLinearLayout);
		Utility.goneView(thirdLinearLayout);

	}

	private void showNotImg() {
		Utility.goneView(firstLinearLayout);
		Utility.goneView(secondLinearLayout);
		Utility.showView(thirdLinearLayout);
	}

	public void getWidthAndHeight(Context context) {
		defaultWidth = ((Activity) context).getWindowManager()
				.getDefaultDisplay().getWidth();
		height = defaultWidth * 5 / 12;
	}
    
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Before launching, it looks for a default url: the first video of the PgmInfo whose
			// vid matches the details' vid. The loop stops at the first match, even when that
			// entry has no videos.
			if(v.getId() == R.id.transmit){//发送给电视
				String defurl = "";
				int type = 0;
				String pgm_ep = "";
				if(mShowDetails != null){
					String vid = mShowDetails.getVid();
					PgmExts pgmExts = mShowDetails.getPgmExts();
					if(pgmExts != null){
						type = pgmExts.getType();
						pgm_ep = pgmExts.getPgm_ep();
						List<PgmInfo> listPgmInfo = pgmExts.getPgmInfo();
						if(!Utility.isEmpty(listPgmInfo)){
							for(PgmInfo pgmInfo : listPgmInfo){
								if(pgmInfo != null){
									// The PgmInfo vid is compared as a string, so a numeric 1024
									// matches the details vid "1024".
									String vid1 = String.valueOf(pgmInfo.getVid());
									if(!Utility.isEmpty(vid) && vid.equals(vid1) ){
										List<Videos> listVideos = pgmInfo.getVideosFrom();
										if(!Utility.isEmpty(listVideos)){
											Videos mVideos = listVideos.get(0);//此处取默认频道
											if(mVideos != null){
												defurl = mVideos.getUrl();
											}
										}
										break;
									}
								}
							}
						}
					}
				}
				// A non-empty url can only have been set from non-null details, so mShowDetails is
				// safe to dereference on this branch.
				if(!Utility.isEmpty(url)){
					Intent intent = new Intent(mContext, MediaPlayerActivity.class);
					intent.putExtra("url", url);
					intent.putExtra("vid", mShowDetails.getVid());
					intent.putExtra("defurl", defurl);
					intent.putExtra("EPISODES", pgm_ep);
					intent.putExtra("PROGRAM_NAME", mShowDetails.getEpName());
					intent.putExtra("ENTRY", false);
					intent.putExtra("TYPE", type);
					mContext.startActivity(intent);
				}else if(!Utility.isEmpty(mShowDetails)){
					List<Videos> listVideos = mShowDetails.getVideos();
					if(!Utility.isEmpty(listVideos)){
						Videos mVideos = listVideos.get(0);
						if(!Utility.isEmpty(mVideos)){
							String pcUrl = mVideos.getPcurl();
							Intent intent = new Intent(mContext,MediaPlayWebActivity.class);
							intent.putExtra("url", pcUrl);
							intent.putExtra("vid", mShowDetails.getVid());
							intent.putExtra("EPISODES", pgm_ep);
							intent.putExtra("PROGRAM_NAME", mShowDetails.getEpName());
							mContext.startActivity(intent);
						}
					}
				}
			}
		}
	};
	
}
