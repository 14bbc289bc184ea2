/*
 * Fills the top panel of a programme detail screen from a ProgramDetails object and, while the
 * programme is airing, keeps sending a progress value to the screen's handler. The constructors
 * find the panel's views in the activity and read the channel id, programme name and play time
 * saved in ContextData. setProgramDetails then picks the channel's live URL, shows one of three
 * stacked layouts based on the first image's tag, and starts the timer at most once. A Timer
 * thread works out the elapsed percentage every second and posts it as a typeUpdateProgress
 * message. The transmit button opens the player directly or through a PlayThread, and
 * releaseBitmap frees the last loaded image.
 */
package com.norvelor.live.services.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.common.Contants;
import com.common.Utility;
import com.norvelor.live.R;
import com.norvelor.live.activity.MediaPlayerActivity;
import com.norvelor.live.cache.ContextData;
import com.norvelor.live.entities.Image;
import com.norvelor.live.entities.PgmExts;
import com.norvelor.live.entities.PgmInfo;
import com.norvelor.live.entities.ProgramChannel;
import com.norvelor.live.entities.ProgramDetails;
import com.norvelor.live.entities.Videos;
import com.norvelor.live.entities.Week;
import com.norvelor.live.utils.BitmapTools;
import com.norvelor.live.utils.ImgLoader;
import com.zalsatec.ykds.sys.utils.DateTools;
import com.zalsatec.ykds.sys.utils.Logger;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 节目单顶部信息定时器
 * 
 * 三个view层叠显示：横图、竖图、无图时的文字信息，根据节目图片的类型决定显示哪一个
 */
public class ProgramTopInfo {

	/** 第一个显示区域：节目单顶部横图 */
	private LinearLayout firstLinearLayout;
	/** 第二个显示区域：节目单顶部竖图 */
	private RelativeLayout secondLinearLayout;
	/** 第三个显示区域：节目没有图片时的显示页面 */
	private RelativeLayout thirdLinearLayout;
	/** 在显示第三张的时候，第三张只显示两个信息，一个节目名称，一个节目时间 */
	private TextView noimgProgramName, noimgChannelName;

	/**
	 * Screen width in pixels, read once in getWidthAndHeight; the top logo frame is always sized
	 * to this width.
	 */
	private int defaultWidth;
	private ImgLoader mImgLoader;
	private Activity mContext;
	private ImageView mProgramImageVertical, mProgramImageHorizontal;
	private FrameLayout mProgramDetailsToplogo;
	private TextView mChannelName;
	private TextView mProgramName;
	private ProgressBar mSeekBar;
	private Handler mHandler;

	/**
	 * Holds whichever bitmap was delivered last by either loader callback, so releaseBitmap
	 * recycles only that one.
	 */
	private Bitmap mBitmap;
	private ProgramDetails mProgramDetails;
	/** 节目单定时器 */
	private Timer mTimer = new Timer();
	/** 定时器开关 */
	private boolean mTtimerStarting = false;
	/** 发布器对应的微博图片 */
	private ImageView mWeiboImg;
	/** 发布器 */
	private ImageView mTransmit;
	/** 用于跟新节目单的进度条的消息HANDLER消息标识 */
	public static final int typeUpdateProgress = 12;
	/**
	 * Target image height for a 640:267 banner, derived from defaultWidth; for a 1080-pixel screen
	 * it is 1080*267/640 = 450 after integer division.
	 */
	private int height;

	/**
	 * Live URL of the channel matching cId; it stays null until initProgramDetails finds a match,
	 * and the transmit button is shown only once it is non-empty.
	 */
	private String url = null;
	/**
	 * Channel id from ContextData; it stays 0 when no id is stored, so only a channel whose cid is
	 * 0 can then match.
	 */
	private int cId;
	String channelName;
	private LinearLayout.LayoutParams layoutParams;
	private ContextData mContextData;
	private TextView show_playtime;
	/**
	 * programName and playTime are read only by the handler constructor; with the one-argument
	 * constructor they stay null.
	 */
	private String programName;
	private String playTime;

	/**
	 * 实例化节目单顶部信息定时器
	 * 
	 * @param context
	 *            activity对象
	 */
	public ProgramTopInfo(Activity context) {
		// Marking the timer as started here means initProgramDetails never schedules progress
		// updates for an instance built this way, so the seek bar simply stays hidden.
		init(context);
		mHandler = new Handler();
		mSeekBar.setVisibility(View.GONE);
		mTtimerStarting = true;
	}

	/**
	 * 实例化节目单顶部信息定时器
	 * 
	 * @param context
	 *            activity对象
	 * @param handler
	 *            接收进度更新消息的handler
	 */
	public ProgramTopInfo(Activity context, Handler handler) {
		// The handler is stored first because the timer task posts progress messages to it; the
		// messages are handled on that handler's thread, not on the Timer thread.
		mHandler = handler;
		init(context);
		Object id = ContextData.instanceContextData(context).getBusinessData("channelId");
		if (!Utility.isEmpty(id)) {
			if (id instanceof Integer) {
				cId = (Integer) id;
			} else if (id instanceof String) {
				// A string id must be purely numeric, or Integer.parseInt throws
				// NumberFormatException out of the constructor.
				cId = Integer.parseInt((String) id);
			}
		}
		programName = (String) ContextData.instanceContextData(context).getBusinessData("channelProgramName");
		playTime = (String) ContextData.instanceContextData(context).getBusinessData("channelProgramTime");
	}

	/**
	 * 初始化产生实例参数
	 * 
	 * @param context2
	 */
	private void init(Activity context2) {
		this.mContext = context2;
		mContextData = ContextData.instanceContextData(mContext);
		mImgLoader = new ImgLoader(mContext);
		// getWidthAndHeight reads metrics from mContext rather than from its argument, so it has
		// to run after mContext is assigned on the line above.
		getWidthAndHeight(mContext);

		firstLinearLayout = (LinearLayout) mContext.findViewById(R.id.first_ll);
		secondLinearLayout = (RelativeLayout) mContext.findViewById(R.id.second_ll);
		thirdLinearLayout = (RelativeLayout) mContext.findViewById(R.id.third_ll);
		noimgChannelName = (TextView) mContext.findViewById(R.id.noimg_channel_name);
		noimgProgramName = (TextView) mContext.findViewById(R.id.noimg_program_name);

		mProgramImageVertical = (ImageView) mContext.findViewById(R.id.program_details_vertical);
		mProgramImageHorizontal = (ImageView) mContext.findViewById(R.id.program_details_horizontal);
		mProgramDetailsToplogo = (FrameLayout) mContext.findViewById(R.id.program_details_top_logo);
		mChannelName = (TextView) mContext.findViewById(R.id.channel_name);
		mProgramName = (TextView) mContext.findViewById(R.id.program_name);
		mSeekBar = (ProgressBar) mContext.findViewById(R.id.seekBar);
		mWeiboImg = (ImageView) mContext.findViewById(R.id.weibo_img);
		// Both the weibo image and the transmit view share one listener, and only the transmit id
		// leads to any action.
		mWeiboImg.setOnClickListener(mOnClickListener);
		mTransmit = (ImageView) mContext.findViewById(R.id.transmit);
		mTransmit.setOnClickListener(mOnClickListener);
		show_playtime = (TextView) mContext.findViewById(R.id.show_playtime);
	}

	/**
	 * Each call replaces the details and redraws the panel; url is not reset first, so a match
	 * from an earlier call remains if the new list has no matching channel.
	 */
	public void setProgramDetails(ProgramDetails mProgramDetails) {
		this.mProgramDetails = mProgramDetails;
		initProgramDetails();
	}

	private View.OnClickListener mOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.transmit) {
				// On the lanmu build the choice between live and replay depends on the broadcast
				// window; on every other build a non-empty live URL goes straight to the player.
				if (Contants.APP_VERSION == Contants.APP_LANMU_VERSION) {
					playForLanmuVersion();
				} else {
					if (!Utility.isEmpty(url)) {
						Intent mIntent = new Intent(mContext, MediaPlayerActivity.class);
						mIntent.putExtra("url", url);
						PgmExts mPgmExts = mProgramDetails.getPgmExts();
						if (mPgmExts != null) {
							String mPgm_ep = mPgmExts.getPgm_ep();
							mIntent.putExtra("EPISODES", mPgm_ep);
						}
						mIntent.putExtra("PROGRAM_NAME", mProgramDetails.getProgramName());
						mIntent.putExtra("channelName", channelName);
						mIntent.putExtra("ENTRY", true);
						mContext.startActivity(mIntent);
					}
				}
			}
		}
	};

	/**
	 * Checks whether now falls strictly inside the window from broadcast start to start plus
	 * duration. For example, with a start S and a duration of 1800 s, any time between S and
	 * S+1,800,000 ms opens the live URL in MediaPlayerActivity. Outside that window it walks
	 * details, then PgmExts, then the first PgmInfo, then its first Videos entry. A toast is shown
	 * at the first empty link; otherwise a PlayThread starts with the vid, episode and type.
	 */
	private void playForLanmuVersion() {
		// 计算节目播放的总时长，如果后台没有传时间，默认是60分钟
		long totalTime = Utility.isEmpty(Integer.valueOf(mProgramDetails.getPlayDuration())) ? 60 * 60 * 1000 : mProgramDetails.getPlayDuration() * 1000;
		long programStartTime = DateTools.getDayTimeByString(mProgramDetails.getBroadcastTime());
		long currentTime = DateTools.getCurrentTime();
		if (programStartTime < currentTime && currentTime < programStartTime + totalTime) {// 如果当前节目是正在播出的，直接跳转播放页面
			if (!Utility.isEmpty(url)) {
				Intent mIntent = new Intent(mContext, MediaPlayerActivity.class);
				mIntent.putExtra("url", url);
				PgmExts mPgmExts = mProgramDetails.getPgmExts();
				if (mPgmExts != null) {
					String mPgm_ep = mPgmExts.getPgm_ep();
					mIntent.putExtra("EPISODES", mPgm_ep);
				}
				mIntent.putExtra("PROGRAM_NAME", mProgramDetails.getProgramName());
				mIntent.putExtra("channelName", channelName);
				mIntent.putExtra("ENTRY", true);
				mContext.startActivity(mIntent);
			}
		} else {// 如果当前节目不是正在播出的，启动播放线程
			if (Utility.isEmpty(mProgramDetails)) {
				Toast.makeText(mContext, "没有播放地址", Toast.LENGTH_SHORT).show();
			} else {
				String programName = mProgramDetails.getProgramName();
				PgmExts mPgmExts = mProgramDetails.getPgmExts();
				if (Utility.isEmpty(mPgmExts)) {
					Toast.makeText(mContext, "没有播放地址", Toast.LENGTH_SHORT).show();
				} else {
					int type = mPgmExts.getType();
					ArrayList<PgmInfo> mPgmInfos = mPgmExts.getPgmInfo();
					if (Utility.isEmpty(mPgmInfos)) {
						Toast.makeText(mContext, "没有播放地址", Toast.LENGTH_SHORT).show();
					} else {
						// Only the first PgmInfo and its first segment are considered; any later
						// entries are ignored.
						List<Videos> mSegments = mPgmInfos.get(0).getVideosFrom();
						int vId = mPgmInfos.get(0).getVid();
						String pgmEp = mPgmInfos.get(0).getEpisode();
						if (Utility.isEmpty(mSegments)) {
							Toast.makeText(mContext, "没有播放地址", Toast.LENGTH_SHORT).show();
						} else {
							Videos mSegment = mSegments.get(0);
							if (Utility.isEmpty(mSegment)) {
								Toast.makeText(mContext, "没有播放地址", Toast.LENGTH_SHORT).show();
							} else {
								if (!Utility.isEmpty(url)) {
									new PlayThread(mContext, url, vId, false, programName, pgmEp, type).start();
								} else {
									Toast.makeText(mContext, "没有播放地址", Toast.LENGTH_SHORT).show();
								}
							}
						}
					}
				}
			}
		}
	}

	/**
	 * 开始加载节目单顶部信息
	 */
	private void initProgramDetails() {
		if (!Utility.isEmpty(mProgramDetails)) {
			if (!Utility.isEmpty(mProgramDetails.getBroadcastTime())) {
				Date todayTime = new Date(DateTools.getDayTimeByString(mProgramDetails.getBroadcastTime()));
				Week mWeek = new Week(todayTime);
				String chinaWeekDay = Utility.getChinaWeekDay(mContext, mWeek.getDayOfWeek(todayTime));
				String todayTime_String = mProgramDetails.getBroadcastTime();
				// This keeps characters 5 through 15 of the broadcast time, so the string must be
				// at least 16 characters long or substring throws StringIndexOutOfBoundsException.
				todayTime_String = todayTime_String.substring(5, 16);
				show_playtime.setText(chinaWeekDay + "\n" + todayTime_String);
			}
			List<ProgramChannel> mChannelInfos = mProgramDetails.getChannelInfo();
			if (!Utility.isEmpty(mChannelInfos)) {
				// The first channel whose cid equals cId supplies the URL; duplicates later in the
				// list are never seen.
				for (ProgramChannel mChannelInfo : mChannelInfos) {
					if (cId == mChannelInfo.getCid()) {
						url = mChannelInfo.getLiveUrl();
						break;
					}
				}
			}
			if (!Utility.isEmpty(url)) {
				mTransmit.setVisibility(View.VISIBLE);
			}
			channelName = Utility.isEmpty(mContextData.getBusinessData("channelName")) ? "" : (String) mContextData.getBusinessData("channelName");
			List<Image> mImages = mProgramDetails.getProgramImages();
			if (Utility.isEmpty(mImages)) {
				showNotImg();
				noimgChannelName.setText(getCurrentProgramPlayTime(playTime));
				noimgProgramName.setText(programName);
			} else {
				if (!Utility.isEmpty(mImages)) {
					Image mImage = mImages.get(0);
					// Tag 0 selects the horizontal layout and tag 1 the vertical one; any other
					// tag leaves all three layouts as they were. Only the first image in the list
					// is used.
					int imgTag = mImage.getImgTag();
					if (imgTag == 0) {
						showHorizontaImg();
						loadHorizontalImage(mImage);
					} else if (imgTag == 1) {
						showVerticalImg();
						mChannelName.setText(getCurrentProgramPlayTime(playTime));
						mProgramName.setText(programName);
						loadVerticalImage(mImage);
					}
				}
			}
			// The flag keeps the single shared timerTask from being scheduled twice, since a
			// TimerTask instance can be scheduled only once.
			if (mTtimerStarting == false) {
				startTimer();
			}
		}
	}

	/**
	 * 加载顶部横图
	 * 
	 * @param mImage
	 */
	private void loadHorizontalImage(Image mImage) {
		asyncImageLoader(mImage.getImgUrl(), mProgramImageHorizontal, R.drawable.program_datails_logo_horizontal);
	}

	/**
	 * 加载顶部竖图
	 * 
	 * @param mImage
	 */
	private void loadVerticalImage(Image mImage) {
		// The vertical layout uses a fixed banner frame of full width by width*267/640, the same
		// ratio used for height, instead of following the bitmap's shape.
		layoutParams = new LinearLayout.LayoutParams(defaultWidth, (defaultWidth * 267) / 640);
		layoutParams.gravity = Gravity.CENTER;
		mProgramDetailsToplogo.setLayoutParams(layoutParams);
		mImgLoader.loadImgNoZoom(mImage.getImgUrl(), mProgramImageVertical, new ImgLoader.ImgCallback() {
			@Override
			public void refresh(Object obj, Bitmap bitmap) {
				if (bitmap != null) {
					mBitmap = bitmap;
					mBitmap = BitmapTools.resizeImage(mBitmap, 0, height);
					((ImageView) obj).setImageBitmap(mBitmap);
				}
			}
		});
	}

	/**
	 * 加载节目单顶部图片
	 * 
	 * @param strUrl
	 *            图片地址
	 * @param imageView
	 *            对象布局组件
	 * @param drawableId
	 *            出现异常则在imageView中显示drawableId
	 */
	public void asyncImageLoader(String strUrl, View imageView, final int drawableId) {
		// The frame height is scaled so the bitmap fills the screen width. For example, on a
		// 1080-pixel screen a 540x300 bitmap gives a ratio of 2.0 and a 600-pixel-high frame. A
		// null bitmap leaves the view unchanged, and any exception while applying it falls back to
		// drawableId as the background.
		mImgLoader.loadImgNoZoom(strUrl, imageView, new ImgLoader.ImgCallback() {
			@Override
			public void refresh(Object obj, Bitmap bitmap) {
				if (bitmap != null) {
					try {
						mBitmap = bitmap;
						ImageView imageView = (ImageView) obj;
						int w = mBitmap.getWidth();
						int h = mBitmap.getHeight();
						float ratio = (float) defaultWidth / w;
						mProgramDetailsToplogo.setLayoutParams(new LinearLayout.LayoutParams(defaultWidth, (int) (h * ratio)));
						imageView.setImageBitmap(mBitmap);
					} catch (Exception e) {
						((ImageView) obj).setBackgroundResource(drawableId);
					}
				}
			}
		});
	}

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

	/**
	 * 开始定时器
	 */
	private void startTimer() {
		long totalTime;
		long startTime;// 播出时间
		// The seek bar is hidden when either the duration or the broadcast time is missing, or
		// when now lies outside the airing window; the timer runs only for a programme that is on
		// air right now.
		if (Utility.isEmpty(Integer.valueOf(mProgramDetails.getPlayDuration())) || Utility.isEmpty(mProgramDetails.getBroadcastTime())) {
			Utility.goneView(mSeekBar);
		} else {
			totalTime = mProgramDetails.getPlayDuration() * 1000;
			startTime = DateTools.getDayTimeByString(mProgramDetails.getBroadcastTime());
			long currentTime = DateTools.getCurrentTime();
			if (currentTime > startTime + totalTime || currentTime < startTime) {
				Utility.goneView(mSeekBar);
			} else {
				mTimer = new Timer();
				// The first tick comes after 100 ms and later ticks every 1000 ms, on the Timer's
				// own background thread.
				mTimer.schedule(timerTask, 100, 1000);
				mTtimerStarting = true;
			}
		}
	}

	/**
	 * 定时器执行的操作
	 */
	private TimerTask timerTask = new TimerTask() {
		@Override
		public void run() {
			// The timer cancels itself once the activity is finishing, so it stops on its own
			// without any outside call.
			if (mContext.isFinishing()) {
				mTimer.cancel();
				return;
			}
			long percent = getplayPercent();
			// Dropping any pending progress message first means the handler receives at most the
			// newest percentage instead of a backlog.
			mHandler.removeMessages(typeUpdateProgress);
			Message mMessage = mHandler.obtainMessage(typeUpdateProgress);
			mMessage.what = typeUpdateProgress;
			mMessage.arg1 = (int) percent;
			mHandler.sendMessage(mMessage);
		}
	};

	/**
	 * 获取节目当前进度的百分比
	 * 
	 * @return 播放进度百分比，超出总进度即返回100,播放进度为0即返回0
	 */
	private long getplayPercent() {
		// Returns an integer percentage clamped to 0..100. For example, with a duration of 3600 s
		// (3,600,000 ms) and 900,000 ms elapsed it gives 900,000*100/3,600,000 = 25. Without
		// details, startTime is 0 and the total is one hour, so any current time more than one
		// hour past 0 returns 100.
		long totalTime;
		long startTime;// 播出时间
		if (Utility.isEmpty(mProgramDetails)) {
			totalTime = 60 * 60 * 1000;
			startTime = 0;
		} else {
			totalTime = Utility.isEmpty(Integer.valueOf(mProgramDetails.getPlayDuration())) ? 60 * 60 * 1000 : mProgramDetails.getPlayDuration() * 1000;
			startTime = DateTools.getDayTimeByString(mProgramDetails.getBroadcastTime());
		}
		long percent = 0;
		long currentTime = DateTools.getCurrentTime();
		if (currentTime > startTime + totalTime) {
			// 节目已播完
			return 100;
		} else if (currentTime < startTime) {
			// 当前时间小于节目播出时间，播出进度为0
			return 0;
		} else {
			// 当前播出进度在（节目开始时间，节目结束时间）区间内
			percent = ((currentTime - startTime) * 100) / totalTime;
		}
		if (percent > 100) {
			return 100;
		}
		return percent;
	}

	/**
	 * 进行屏幕尺寸的转换
	 * 
	 * @param context
	 */
	public void getWidthAndHeight(Context context) {
		// The context parameter is not used; the metrics come from mContext.
		DisplayMetrics displayMetrics = mContext.getResources().getDisplayMetrics();
		defaultWidth = displayMetrics.widthPixels;
		height = (defaultWidth * 267) / 640;
		Logger.i("wave", "change before: width:" + defaultWidth + " height:" + height);
	}

	/**
	 * This returns characters 10 through 15 of the stored play time, so a non-empty value shorter
	 * than 16 characters makes substring throw; a null or empty value gives an empty label.
	 */
	private String getCurrentProgramPlayTime(String playTime) {
		if (Utility.isEmpty(playTime)) {
			return "";
		}
		return playTime.substring(10, 16);
	}

	/**
	 * 回收Bitmap资源
	 */
	public void releaseBitmap() {
		// Only the most recently loaded bitmap is recycled; after this call the ImageView showing
		// it must not draw it again.
		if (mBitmap != null) {
			mBitmap.recycle();
		}
	}
}
