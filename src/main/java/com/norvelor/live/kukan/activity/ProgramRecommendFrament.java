/*
 * Shows a channel's home page: a banner for the program airing now, with a progress bar for how
 * far it has played, above a grid of recommended programs. onCreateView works out the channel id
 * and name, then starts two worker threads that fetch both data sets through
 * PlayProgramInfoServiceImpl. Each thread stores its result in a field and posts a message code to
 * mHandler, which updates the views on the main thread. Two boolean flags let whichever thread
 * finishes second hide the loading layout. Once the current program is shown, a Timer posts the
 * played percentage every second and fetches the current program again when it ends.
 */
package com.norvelor.live.kukan.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.norvelor.live.Contants;
import com.norvelor.live.R;
import com.norvelor.live.activity.ChannelProgramDetailsActivity;
import com.norvelor.live.adapter.ChannelHomeGridViewItemAdapter;
import com.norvelor.live.entities.CurrColumnImg;
import com.norvelor.live.entities.CurrentPlayProgramInfo;
import com.norvelor.live.entities.RecommendPlayProgramInfo;
import com.norvelor.live.entities.TagInfo;
import com.zalsatec.ykds.sys.exception.YkanException;
import com.norvelor.live.http.impl.PlayProgramInfoServiceImpl;
import com.norvelor.live.utils.DateTools;
import com.norvelor.live.utils.Log;
import com.norvelor.live.utils.Utility;
import com.norvelor.live.utils.impl.RequestImageBitmap;
import com.norvelor.live.utils.impl.SdcWithReadWrite;
import com.norvelor.live.weiget.RecommendGridView;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 首页Fragment */
public class ProgramRecommendFrament extends Fragment{
	

	/**
	 * Bundle key under which onSaveInstanceState stores mInfo and onCreate reads it back.
	 */
	private static final String KEY_CONTENT = "ProgramRecommendFrament:Content";

    private static final String TAG = "ProgramRecommendFrament";

	/**
	 * Tag given to the constructor; it is kept across recreation only through the saved-state
	 * bundle.
	 */
	private TagInfo mInfo;
	private View view;
	private Activity mActivity;
	/**
	 * Written by ThreadCurrentProgramData on a worker thread and read by mHandler on the main
	 * thread; while it is non-empty, onCreateView reuses it instead of fetching again.
	 */
	private CurrentPlayProgramInfo currentPlayProgramInfo;
	/**
	 * Written by ThreadColumnsRecommendData and handed to the grid adapter and the item click
	 * listener; while it is non-empty, onCreateView reuses it.
	 */
	private List<RecommendPlayProgramInfo> mRecommendPlayProgramInfosList = null; 

	private FrameLayout homeFrameLayout;
	private LinearLayout styleFirstll;
	private LinearLayout styleSecondll;
	private LinearLayout styleThirdll;
	private ImageView horizontalImg;
	private TextView premiereTime;
	private TextView replayTime;
	private ProgressBar channelHomeSeekBar;
	private LinearLayout homeLinearLayout;
	private LinearLayout mLoadingLayout;
	private LinearLayout gridLinearLayout;
	private TextView tvDataeEmpty;
	private ScrollView mScrollView;
							//  个性推荐的布局样式	 
	private ImageView verticalImg;
	private TextView styleSecondRecommendProgramPlayTime;
	private TextView styleSecondRecommendColumnName;
	private TextView styleSecondRecommendProgramName;
							                     
							//  个性推荐的布局样式		
	private TextView styleThirdRecommendProgramPlayTime;
	private TextView styleThirdRecommendColumnName;
	private TextView styleThirdRecommendProgramName;
							                     		
																		
	private RecommendGridView channeHomegw;
	private ChannelHomeGridViewItemAdapter channelHomeGridViewItemAdapter;
	/**
	 * Image loader built in initComponent; its target size is set before each download, so the
	 * horizontal and vertical styles can share it.
	 */
	private RequestImageBitmap mRequestImageBitmap;
	private String channelId;
	private String mChannelName;
	/**
	 * Passed unchanged, together with form, to getListColumnsRecommendById.
	 */
	private String catid = "0";
	private String form = "";
	/**
	 * Screen width in pixels, set by getWidthAndHeight; height is derived from it.
	 */
	private int defaultWidth;
	private int height;
	/**
	 * Created by startTimer only while the current program is airing, and cancelled in onDestroy.
	 */
	private Timer mTimer = null;	
	/**
	 * Start time string and duration in seconds of the current program, copied from
	 * currentPlayProgramInfo so that startTimer and getplayPercent can compute the play window.
	 */
	String ColumnTime;
	int currDuration;
	/**
	 * Message codes handled by mHandler; worker threads and the timer send them to reach the main
	 * thread.
	 */
	private final int DOWNLOAD_CURRENT_PLAY_PROGRAM_INFO = 1;
	private final int DOWNLOAD_COLUMNS_RECOMMEND_INFO = 2;
	private final int GONE_PROGRESSBAR = 3;
	private final int DATA_EMPTY = 4;
	private final int UPDATE_PROGRESSBAR = 5;
	/**
	 * Set once the timer is scheduled, so a later DOWNLOAD_CURRENT_PLAY_PROGRAM_INFO (such as the
	 * refetch at the end of a program) does not schedule it again; a java.util.TimerTask can be
	 * scheduled only once.
	 */
	private boolean mTtimerStarting = false;
	/**
	 * Join flags: each fetch thread sets its own flag in finally, and the one that sees the other
	 * flag already set posts GONE_PROGRESSBAR and clears both.
	 */
	private boolean currentPlayProgramInfoIsDownLoad = false;
	private boolean columnsReconnendInfoIsDownLoad = false;
	
	/**
	 * The framework recreates fragments through this public no-argument constructor; in that case
	 * mInfo comes back from the saved state.
	 */
	public ProgramRecommendFrament()
	{
		super();
	}

			
	public ProgramRecommendFrament(TagInfo tagInfo) {
		this();
        mInfo = tagInfo;
    }
			
			@Override
		    public void onAttach(Activity activity) {
		        super.onAttach(activity);
		        // Kept for building intents, creating the service and reading the screen size.
		        mActivity = activity;
		    }
			
			
			@Override
		    public void onCreate(Bundle savedInstanceState) {
		        super.onCreate(savedInstanceState);
		        // Restores the tag only when a saved bundle actually contains it, so a tag set by
		        // the constructor is otherwise left as it is.
		        if ((savedInstanceState != null) && savedInstanceState.containsKey(KEY_CONTENT)) {
		            mInfo = (TagInfo)savedInstanceState.getSerializable(KEY_CONTENT);
		        }
		    }


		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
			
			// With a null root the third argument has no effect, and the inflated layout itself is
			// returned.
			view = inflater.inflate(R.layout.channel_home, null, true); 
			initComponent(view);
			
			 Intent intent = mActivity.getIntent();
			 
			 // In the SZTV app variant the channel comes from string resources. Otherwise it comes
			 // from the activity's intent extras, and each field is set only when Utility.isEmpty
			 // does not reject the extra.
			 if (Contants.APP_SZTV_VERSION == Contants.APP_VERSION) {
					channelId = getString(R.string.sub_channel_id);
					mChannelName = getString(R.string.sub_channel_name);
			}
			else {
				if (!Utility.isEmpty(intent.getIntExtra("channelId",0))) {
					 channelId = "" + intent.getIntExtra("channelId",0); 
				}
				
				if (!Utility.isEmpty(intent.getStringExtra("channelName"))) {
					mChannelName = "" + intent.getStringExtra("channelName");
				}
			}
			
			
			// On view recreation with data already fetched, posting the message redraws the banner
			// without a network call.
			if (Utility.isEmpty(currentPlayProgramInfo)) {
				new ThreadCurrentProgramData().start();
			}
			else {
				mHandler.sendEmptyMessage(DOWNLOAD_CURRENT_PLAY_PROGRAM_INFO);
			}
			
			// The cached path also posts GONE_PROGRESSBAR itself, because only the fetch threads
			// drive the join flags that would otherwise hide the loading layout.
			if (Utility.isEmpty(mRecommendPlayProgramInfosList)) {
				new ThreadColumnsRecommendData().start();
			}
			else {
				mHandler.sendEmptyMessage(DOWNLOAD_COLUMNS_RECOMMEND_INFO);
				mHandler.sendEmptyMessage(GONE_PROGRESSBAR);
			}
			
			return view;
				
		}
		
		
		private void initComponent(View view){
			
			homeFrameLayout = (FrameLayout) view.findViewById(R.id.home_fl);
			
			styleFirstll = (LinearLayout) view.findViewById(R.id.style_first_ll);
			styleSecondll = (LinearLayout) view.findViewById(R.id.style_second_ll);
			styleThirdll = (LinearLayout) view.findViewById(R.id.style_third_ll);
			
			
			horizontalImg =  (ImageView) view.findViewById(R.id.channel_home_horizontal_img);
			premiereTime = (TextView) view.findViewById(R.id.channel_home_premiere_time);
			replayTime = (TextView) view.findViewById(R.id.channel_home_replay_time);
			channelHomeSeekBar = (ProgressBar) view.findViewById(R.id.channel_home_seekBar);
			homeLinearLayout = (LinearLayout) view.findViewById(R.id.home_ll);
			channeHomegw = (RecommendGridView) view.findViewById(R.id.channel_home_gw);
			mLoadingLayout = (LinearLayout) view.findViewById(R.id.loading_layout);
			gridLinearLayout = (LinearLayout) view.findViewById(R.id.gridll);
			tvDataeEmpty = (TextView) view.findViewById(R.id.tv_data_empty);
			mScrollView = (ScrollView) view.findViewById(R.id.scrollview);
			
			// Must run before the banner is sized, since it sets defaultWidth and height.
			getWidthAndHeight(mActivity);
			homeFrameLayout.setLayoutParams(new LinearLayout.LayoutParams(defaultWidth,height));
			
			Log.e("homeFrameLayout", "" + homeFrameLayout.getLayoutParams());
			
										  
			// The default bitmap callback returns null, so no placeholder image is supplied while
			// a download is pending.
			mRequestImageBitmap = new RequestImageBitmap(SdcWithReadWrite.EnumImageType.Face,
	                new RequestImageBitmap.ImageViweDefaultBitmap() {

	                    @Override
	                    public Bitmap getDefaultBitmap() {
	                        // TODO 设定一个默认时展示的图片
	                        return null;
	                    }
	                });
		}

		
		
		/**
		 * 用于线程之间通讯 */
		private Handler mHandler = new Handler() {

			// Runs on the thread that created the handler; every view change requested by the
			// worker threads and the timer goes through here.
			public void handleMessage(android.os.Message msg) {
				switch (msg.what) {
				case DOWNLOAD_CURRENT_PLAY_PROGRAM_INFO:
					// The start time and duration have to be stored before startTimer, which reads
					// them to decide whether the program is airing.
					ColumnTime = currentPlayProgramInfo.getCurrColumnTime();
					currDuration = currentPlayProgramInfo.getCurrDuration();
					if (!mTtimerStarting) {
						startTimer();
					}
					Log.e("playProgramInfo", "" + currentPlayProgramInfo);
					setLanmuView(currentPlayProgramInfo);
					premiereTime.setText(currentPlayProgramInfo.getPlayDate());
					replayTime.setText(currentPlayProgramInfo.getRepalyDate());
					break;
				case DOWNLOAD_COLUMNS_RECOMMEND_INFO:
					
					// A new adapter is built each time recommendations arrive, and the click
					// listener is bound to that same list so positions match.
					channelHomeGridViewItemAdapter = new ChannelHomeGridViewItemAdapter(mActivity,mRecommendPlayProgramInfosList);
					channeHomegw.setAdapter(channelHomeGridViewItemAdapter);
					itemOnclick(mRecommendPlayProgramInfosList);
					// Scrolls back to the top after the grid is filled.
					mScrollView.smoothScrollTo(0, 0);
					break;
				case DATA_EMPTY:
					tvDataeEmpty.setVisibility(View.VISIBLE);
					break;
				case UPDATE_PROGRESSBAR:
					// arg1 holds the played percentage, 0 to 99, computed by getplayPercent.
					channelHomeSeekBar.setProgress(msg.arg1);
					break;
				case GONE_PROGRESSBAR:
					goneLoadingLayout();
					break;

				default:
					break;
				}
			}
		};

		
		/**
		 * 设置栏目的显示方式 */
		public void setLanmuView(CurrentPlayProgramInfo currentPlayProgramInfo) {
		
			 								  
			// Picks one of three banner styles from the first image entry: no images gives the
			// text-only third style, imgTag 0 the full-width horizontal image, and imgTag 1 the
			// vertical image with text. Any other tag changes no layout and binds no click.
			// Prefixing with "" turns a null name into the text "null".
			List<CurrColumnImg> currColumnImgs = currentPlayProgramInfo.getCurrColumnImg();
			
	        String currColumnName = "" + currentPlayProgramInfo.getLanmuName();
	        
	        String currProgramName = "" + currentPlayProgramInfo.getCurrColumnName();
	        
	        String currTime = DateTools.formatNorDate( "" +currentPlayProgramInfo.getCurrColumnTime());
	        
	        
			if (Utility.isEmpty(currColumnImgs)) {
			    
				showNotImg();
		    	initComponentOfNotImgImg();
		    	voluationOfNotImgImg(currTime,currColumnName,currProgramName);
		    	LayOutOnclick(styleThirdll,currentPlayProgramInfo);
			}
			else if (!Utility.isEmpty(currColumnImgs)) {
				
				// Only the first image of the list decides the style and supplies the picture.
				String imgBig = currColumnImgs.get(0).getImgBig();
				int imgTag = currColumnImgs.get(0).getImgTag();
				Log.e("currColumnImg", "" + imgBig);
				if (imgTag == 0) {
					
					showHorizontaImg();
			    	initComponentOfHorizontaImg();
			    	voluationOfHorizontaImg(imgBig);
			    	LayOutOnclick(styleFirstll,currentPlayProgramInfo);
			    					
				}
				else if (imgTag == 1) {
					
					showVerticalImg();
					initComponentOfVerticalImgImg();
			    	voluationOfVerticalImgImg(currTime,currColumnName,currProgramName,imgBig);
			    	LayOutOnclick(styleSecondll,currentPlayProgramInfo);
			    
				}
					
			}
		
		}	
		
		/**
		 * Binds grid taps to the program details screen for the tapped recommendation. Items with
		 * an empty column name do nothing. channelId is converted to an int with 0 as the
		 * fallback, and CLEAR_TOP reuses an existing details activity in the back stack.
		 */
		private void itemOnclick(final List<RecommendPlayProgramInfo> mRecommendPlayProgramInfoList) {

			channeHomegw.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {

					RecommendPlayProgramInfo recommendPlayProgramInfo = mRecommendPlayProgramInfoList.get(position);

					if(!Utility.isEmpty(recommendPlayProgramInfo.getCurrColumnName())) {
					// 跳转
						Intent _intent = new Intent(mActivity,ChannelProgramDetailsActivity.class);
						_intent.putExtra("channelId",Utility.CInt(channelId,0));
						_intent.putExtra("channelProgramId",recommendPlayProgramInfo.getPid());
						_intent.putExtra("channelName",mChannelName);
						_intent.putExtra("channelProgramName",recommendPlayProgramInfo.getCurrColumnName());
						_intent.addFlags(
								Intent.FLAG_ACTIVITY_CLEAR_TOP);
						mActivity.startActivity(_intent);
					
					}
				}

			});

		}
		
		/**
		 * Same navigation as the grid items, for the visible banner style, but it also passes the
		 * current program's EPG id.
		 */
		private void LayOutOnclick(final View view,final CurrentPlayProgramInfo currentPlayProgramInfo) {
			
			view.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					if(!Utility.isEmpty(currentPlayProgramInfo.getCurrColumnName())) {
						// 跳转
							Intent _intent = new Intent(mActivity,ChannelProgramDetailsActivity.class);
							_intent.putExtra("channelId",Utility.CInt(channelId,0));
							_intent.putExtra("channelProgramId",currentPlayProgramInfo.getPid());
							_intent.putExtra("channelName",mChannelName);
							_intent.putExtra("channelProgramEPGId",currentPlayProgramInfo.getEpgId());
							_intent.putExtra("channelProgramName",currentPlayProgramInfo.getCurrColumnName());
							_intent.addFlags(
									Intent.FLAG_ACTIVITY_CLEAR_TOP);
							mActivity.startActivity(_intent);
					
					}
				}
			});
		}

					/**
					 * 显示加载布局
					 */
					public void showLoadingLayout(){
						// Shows the loading layout and hides the grid; goneLoadingLayout does the
						// reverse and is what GONE_PROGRESSBAR triggers.
						Utility.showView(mLoadingLayout);
						Utility.hideView(gridLinearLayout);
					}

					public void goneLoadingLayout(){
						Utility.goneView(mLoadingLayout);
						Utility.showView(gridLinearLayout);
					}

					/**
					 * 获取Horizontal样式的控件
					 */
					private void initComponentOfHorizontaImg(){
						horizontalImg = (ImageView) view.findViewById(R.id.channel_home_horizontal_img);
					}
					
					/**
					 * 获取Vertical样式的控件
					 */
					private void initComponentOfVerticalImgImg(){
						verticalImg = (ImageView) view.findViewById(R.id.channel_home_vertical_img);
						styleSecondRecommendProgramPlayTime = (TextView) 
								view.findViewById(R.id.style_second_recommend_program_play_time);
						styleSecondRecommendColumnName = (TextView) 
								view.findViewById(R.id.style_second_recommend_column_name);
						styleSecondRecommendProgramName = (TextView) 
								view.findViewById(R.id.style_second_recommend_program_name);
					}
				                                                        
					private void initComponentOfNotImgImg(){
						
						styleThirdRecommendProgramPlayTime = (TextView) 
								view.findViewById(R.id.style_third_recommend_program_play_time);
						styleThirdRecommendColumnName = (TextView) 
								view.findViewById(R.id.style_third_recommend_column_name);
						styleThirdRecommendProgramName = (TextView) 
								view.findViewById(R.id.style_third_recommend_program_name);
		}
				                                                            
		
		
				        private void voluationOfNotImgImg(String currColumnPlayTime,String currColumnName,String currProgramName){
				        	
				        	styleThirdRecommendProgramPlayTime.setText("" + currColumnPlayTime);
				        	styleThirdRecommendColumnName.setText("" + currColumnName);
				        	styleThirdRecommendProgramName.setText("" + currProgramName);
		}
		
		
		 /**
		   * 给Vertical赋值
		   */
		  private void voluationOfVerticalImgImg(String currColumnPlayTime,String currColumnName,
		                                   String currProgramName,String imgBig){
		    
		                  styleSecondRecommendProgramPlayTime.setText(currColumnPlayTime);
		        styleSecondRecommendColumnName.setText(currColumnName);
		        styleSecondRecommendProgramName.setText(currProgramName);
		    
		        // The vertical image gets only the banner height, with width 0, while the
		        // horizontal banner gets both full width and height.
		        mRequestImageBitmap.setWidthAndHeight(0, height); 
		                mRequestImageBitmap.download(imgBig, verticalImg);
			}
		 
		   
		/**
		 * 给Horizontal赋值
		 * @param imgBig
		 */
		  private void voluationOfHorizontaImg(String imgBig){
			
		                mRequestImageBitmap.setWidthAndHeight(defaultWidth, height);
		                	   mRequestImageBitmap.download(imgBig, horizontalImg);
		  }
		  
		/**
		 * 获取屏幕的宽和高
		 * @param context
		 */
	    public void getWidthAndHeight(Context context) {
				        	
	    	defaultWidth = ((Activity)context).getWindowManager().getDefaultDisplay().getWidth();
					// The banner is 5/12 of the screen width tall; for example, 1080 px wide gives
					// 1080 * 5 / 12 = 450 px.
					height = defaultWidth * 5 / 12;
					
					Log.e("defaultWidth", "" + defaultWidth);
					Log.e("height", "" + height);
				                
		}
				
		/** 显示ProgressBar */
		private void startTimer(){
					
					// Starts the progress timer only while now lies inside [start, start +
					// length]. The length is currDuration seconds converted to milliseconds, or
					// one hour when Utility.isEmpty judges the duration empty; for example, 1800 s
					// gives 1,800,000 ms. Outside that window the progress bar is hidden and no
					// timer runs.
					long playLength ;
			
					if (!Utility.isEmpty(currDuration)) {
				 		 playLength = currDuration * 1000;
					} 
					else {            			
						playLength = 1 * 60 * 60 * 1000;
					}
			
					long playTime = DateTools.getDayTimeByString(ColumnTime);
					long now  = DateTools.getCurrentTime();
			
					if (now <= playTime + playLength && now >= playTime) {
						
						mTimer = new Timer();
						// First tick after 100 ms, then one every second.
						mTimer.schedule(timerTask, 100, 1000);
						mTtimerStarting = true;
					}
					else{
						Utility.goneView(channelHomeSeekBar);
					}
			
				}
					
					
					
					/**
					 * Runs on the Timer's thread, so it reaches the views only through mHandler.
					 * Below 100 percent it replaces any pending update with the newest value. At
					 * 100 percent it starts a new fetch of the current program, whose message then
					 * redraws the banner.
					 */
					private TimerTask timerTask = new TimerTask() {
				
						@Override
						public void run() {
						
							long _progressPlayTime;
							
							_progressPlayTime = getplayPercent();
							
							if (_progressPlayTime < 100){
								
								mHandler.removeMessages(UPDATE_PROGRESSBAR);
								
								Message _msg = mHandler.obtainMessage(UPDATE_PROGRESSBAR);
								
								_msg.what  = UPDATE_PROGRESSBAR;	
						
								_msg.arg1 = (int) _progressPlayTime;
							
								mHandler.sendMessage(_msg);
							}
							else {
								new ThreadCurrentProgramData().start();
							}
						}
					};
					
					
					
					
					/**
					 * Returns the played share of the current program as 0 to 100, using the same
					 * window as startTimer. For example, with a start of 20:00, a length of
					 * 3,600,000 ms and now 20:15, it gives 900,000 * 100 / 3,600,000 = 25. Before
					 * the start it gives 0, and after the end 100.
					 */
					private long getplayPercent(){
							
						long playLength ;
						
						long _index = 0;
						
						if (!Utility.isEmpty(currDuration)) {
					 		 playLength = currDuration * 1000;
						} 
						else {            			
							playLength = 1 * 60 * 60 * 1000;
						}
				
						long playTime = DateTools.getDayTimeByString(ColumnTime);
						long now  = DateTools.getCurrentTime();
				
						if (now > playTime + playLength) {
							
							_index = 100;
						}
						else if (now < playTime) {
							
							_index = 0;
						}
						else {
							
							_index = ((now - playTime) * 100)/playLength;
							
							if (_index > 100) {
								_index = 100;
							}
						}
						
				        return _index;
				        
					}

					/**
					 * Each of these three helpers shows exactly one banner style and removes the
					 * other two from layout.
					 */
					private void showHorizontaImg(){
						Utility.showView(styleFirstll);
						Utility.goneView(styleSecondll);
						Utility.goneView(styleThirdll);
					}

					
					private void showVerticalImg(){
						Utility.showView(styleSecondll);
						Utility.goneView(styleFirstll);
						Utility.goneView(styleThirdll);
					}
					
					private void showNotImg(){
						Utility.showView(styleThirdll);
						Utility.goneView(styleFirstll);
						Utility.goneView(styleSecondll);
					}

					/**获取当前PlayProgram数据*/
					private class ThreadCurrentProgramData extends Thread {

						@Override
						public void run() {
							// Fetches the current program on a background thread and reports the
							// result or failure to mHandler.
							Message msg = new Message();

							try {
								
								PlayProgramInfoServiceImpl playProgramInfoServiceImpl = new PlayProgramInfoServiceImpl(mActivity);
								 
								// The result is written to the shared field before the message is
								// sent, so the handler reads the new value.
								currentPlayProgramInfo = playProgramInfoServiceImpl.getCurrentPlayProgramById(channelId);

								msg.what = DOWNLOAD_CURRENT_PLAY_PROGRAM_INFO;
								mHandler.sendMessage(msg);
								
							} catch (YkanException e) {
								
								// Any failure shows the empty-data text instead of the banner.
								mHandler.sendEmptyMessage(DATA_EMPTY);
								Log.e("e", "" + e.getMessage());
								
							} catch (Exception e) {
								mHandler.sendEmptyMessage(DATA_EMPTY);
								
							}
							finally{
								
								// Runs on success and on failure alike, so the loading layout is
								// hidden even when one or both fetches fail.
								currentPlayProgramInfoIsDownLoad = true;	
								if (columnsReconnendInfoIsDownLoad) {
									mHandler.sendEmptyMessage(GONE_PROGRESSBAR);
									columnsReconnendInfoIsDownLoad = false;
									currentPlayProgramInfoIsDownLoad = false;
								}
							}
						}

					}
					
					
					/**获取columns Recommend 数据*/
					private class ThreadColumnsRecommendData extends Thread {
						
						@Override
						public void run() {
							
							Message msg = new Message();


							try {
								
								
								PlayProgramInfoServiceImpl playProgramInfoServiceImpl = new PlayProgramInfoServiceImpl(mActivity);
								
								// Uses the channel id resolved in onCreateView; catid and form are
								// fixed at "0" and "".
								mRecommendPlayProgramInfosList = playProgramInfoServiceImpl.getListColumnsRecommendById(channelId,catid,form);

								msg.what = DOWNLOAD_COLUMNS_RECOMMEND_INFO;
								mHandler.sendMessage(msg);
								
								
							} catch (YkanException e) {
								
								mHandler.sendEmptyMessage(DATA_EMPTY);
								Log.e("e", "" + e.getMessage());
								
							} catch (Exception e) {
								
								mHandler.sendEmptyMessage(DATA_EMPTY);
								Log.e("e", "" + e.getMessage());
								
							}finally{
								
								columnsReconnendInfoIsDownLoad = true;	
								if (currentPlayProgramInfoIsDownLoad) {
									mHandler.sendEmptyMessage(GONE_PROGRESSBAR);
									columnsReconnendInfoIsDownLoad = false;
									currentPlayProgramInfoIsDownLoad = false;
								}
							}
						}

					}
		
		
				
		
				/**
				 * 这个方法里定义一个变量，用来保存Fragment中的数据状态
				 */
				@Override
				public void onSaveInstanceState(Bundle outState) {
					// Saves only the tag; fetched data and the timer state are not kept in the
					// bundle.
					super.onSaveInstanceState(outState);	
					outState.putSerializable(KEY_CONTENT, mInfo);
				}

		
		@Override
		public void onStart() {
			
			super.onStart();
			
		}
		
		
		@Override
		public void onResume() {
			
			super.onResume();
			// Gives focus to the banner frame each time the fragment resumes.
			homeFrameLayout.setFocusable(true);
			homeFrameLayout.setFocusableInTouchMode(true);
			homeFrameLayout.requestFocus();
		}

		@Override
		public void onDestroy() {
			
			// Cancelling the timer stops further progress messages and refetches after the
			// fragment is destroyed.
			if (mTimer != null) {
				mTimer.cancel();
				mTimer = null;
			}
			super.onDestroy();
			
		}

		@Override
		public void onDetach() {
			
			super.onDetach();
			
		}
		
		
							
	}
