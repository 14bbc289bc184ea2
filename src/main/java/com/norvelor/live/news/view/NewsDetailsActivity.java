/*
 * Shows one news item, loaded by the id in the launching intent. onCreate binds the views, shows a
 * progress dialog and starts a worker thread that fetches the news through the service. The result
 * comes back through mHandler on the main thread, which fills in the title, date, HTML body and
 * thumbnail, then calls setAtive for the optional ad and activity banners. The field mNews is
 * assigned only in that handler, so click handling that reads it depends on the download having
 * finished. The collect, share and thumbnail handlers skip their work while it is still empty.
 */
package com.norvelor.live.news.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvelor.live.R;
import com.norvelor.live.activity.GuessingActivity;
import com.norvelor.live.activity.LoginActivity;
import com.norvelor.live.activity.MediaPlayerActivity;
import com.norvelor.live.activity.ShareActivity;
import com.norvelor.live.activity.WebViewActivity;
import com.norvelor.live.entities.Collect;
import com.norvelor.live.entities.ShareObject;
import com.norvelor.live.exception.ChannelProgramException;
import com.norvelor.live.homenav.view.GZTVHomeActivity;
import com.norvelor.live.news.entities.News;
import com.norvelor.live.news.services.NewsBusinnessServices;
import com.norvelor.live.utils.ImgLoader;
import com.norvelor.live.utils.Log;
import com.norvelor.live.utils.ProgressDialogUtils;
import com.norvelor.live.utils.UiUtility;
import com.norvelor.live.utils.Utility;

public class NewsDetailsActivity extends Activity implements OnClickListener {
	private final String TAG = NewsDetailsActivity.class.getSimpleName();
	private Button detail_back, detail_share, detail_collect;
	private ImageView top_left;
	private TextView tvNewTitle, tvCreatetime, tvNewContent, top_center, note;
	private ImageView image_thumb, play_vedio;
	private News mNews;
	private NewsBusinnessServices mNewsBusinnessServices;
	private ImgLoader imgLoader;
	/**
	 * Read from the "id" extra in initView; 100 is used when the intent has none.
	 */
	private int newsID = 0;
	private ProgressDialogUtils dialogUtils;
	private FrameLayout advertobj_ll;
	private LinearLayout activeobj_small_ll, activeobj_big_ll;
	/**
	 * Screen width in pixels; every banner and thumbnail scale factor is computed against it.
	 */
	private int width;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DisplayMetrics dm = getResources().getDisplayMetrics();
		width = dm.widthPixels;
		imgLoader = new ImgLoader(this);
		dialogUtils = new ProgressDialogUtils(this);
		mNewsBusinnessServices = new NewsBusinnessServices(this);
		setContentView(R.layout.act_newsdetail);
		// initView must run before initData and setListener, because both of them use the views it
		// binds.
		initView();
		initData();
		setListener();
		downLoad();
	}

	/**
	 * Only the handler calls this, after a successful load. It shows or hides the ad frame and the
	 * two activity blocks according to which objects the news carries.
	 */
	private void setAtive(News mNews) {
		if (!Utility.isEmpty(mNews)) {
			// 图片广告
			if (!Utility.isEmpty(mNews.getAdvertObj())) {
				advertobj_ll.setVisibility(View.VISIBLE);
				ImageView advertobj_img = (ImageView) this
						.findViewById(R.id.advertobj_img);
				Log.e(TAG, "url:" + mNews.getAdvertObj().getAdImg());
				imgLoader.loadImgNoZoom(mNews.getAdvertObj().getAdImg(),
						advertobj_img, new ImgLoader.ImgCallback() {
							@Override
							public void refresh(Object view, Bitmap bitmap) {
								ImageView iv = (ImageView) view;
								if (!Utility.isEmpty(bitmap)) {
									int bWidth = bitmap.getWidth();
									int bheight = bitmap.getHeight();
									// Scales the image to the screen width minus 20 and keeps at
									// most a 4:3 slice from the top. For example, a 1080 screen
									// and a 500x600 bitmap give a rate of 1060/500 = 2.12. The
									// height is capped at 500*3/4 = 375, so the shown image is
									// about 1060x795.
									float rate = (float) (width - 20) / bWidth;
									Matrix matrix = new Matrix();
									matrix.postScale(rate, rate);
									if (bheight > (bWidth * 3 / 4)) {
										bheight = (bWidth * 3 / 4);
									}
									Bitmap tmpBit = Bitmap.createBitmap(bitmap,
											0, 0, bWidth, bheight, matrix, true);
									iv.setImageBitmap(tmpBit);
								}

							}
						});
			} else {
				advertobj_ll.setVisibility(View.GONE);
			}
			// 活动
			if (!Utility.isEmpty(mNews.getActiveObj())) {
				// Type "1" selects the large block and "2" the small one. Any other value leaves
				// both blocks with the visibility the layout gives them.
				if (mNews.getActiveObj().getActType().equals("1")) {
					activeobj_big_ll.setVisibility(View.VISIBLE);
					activeobj_small_ll.setVisibility(View.GONE);
					ImageView big_img = (ImageView) this
							.findViewById(R.id.big_img);
					TextView activeobj_big_tag = (TextView) this
							.findViewById(R.id.activeobj_big_tag);
					TextView activeobj_big_title = (TextView) this
							.findViewById(R.id.activeobj_big_title);
					Log.e(TAG, "url:" + mNews.getActiveObj().getActImg());
					imgLoader.loadImgNoZoom(mNews.getActiveObj().getActImg(),
							big_img, new ImgLoader.ImgCallback() {
								@Override
								public void refresh(Object view, Bitmap bitmap) {
									ImageView iv = (ImageView) view;
									if (!Utility.isEmpty(bitmap)) {
										int bWidth = bitmap.getWidth();
										int bheight = bitmap.getHeight();
										float rate = (float) (width - 20) / bWidth;
										Matrix matrix = new Matrix();
										matrix.postScale(rate, rate);
										if (bheight > (bWidth * 3 / 4)) {
											bheight = (bWidth * 3 / 4);
										}
										Bitmap tmpBit = Bitmap
												.createBitmap(bitmap, 0, 0,
														bWidth, bheight, matrix,
														true);
										iv.setImageBitmap(tmpBit);
									}
								}
							});
					activeobj_big_title.setText(mNews.getActiveObj()
							.getActTitle());
					activeobj_big_tag
							.setText(mNews.getActiveObj().getActTag());
				}
				if (mNews.getActiveObj().getActType().equals("2")) {
					activeobj_big_ll.setVisibility(View.GONE);
					activeobj_small_ll.setVisibility(View.VISIBLE);
					ImageView small_img = (ImageView) this
							.findViewById(R.id.small_img);
					TextView activeobj_small_title = (TextView) this
							.findViewById(R.id.activeobj_small_title);
					TextView activeobj_small_content = (TextView) this
							.findViewById(R.id.activeobj_small_content);
					imgLoader.loadImgNoZoom(mNews.getActiveObj().getActImg(),
							small_img, new ImgLoader.ImgCallback() {
								@Override
								public void refresh(Object view, Bitmap bitmap) {
									ImageView iv = (ImageView) view;
									// The small banner image is set as loaded, with no scaling or
									// cropping.
									iv.setImageBitmap(bitmap);
								}
							});
					activeobj_small_title.setText(mNews.getActiveObj()
							.getActTitle());
					activeobj_small_content.setText(mNews.getActiveObj()
							.getActTag());
				}
			} else {
				activeobj_big_ll.setVisibility(View.GONE);
				activeobj_small_ll.setVisibility(View.GONE);
			}
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	private void initView() {
		newsID = getIntent().getIntExtra("id", 100);
		top_left = (ImageView) findViewById(R.id.top_left);
		tvNewTitle = (TextView) findViewById(R.id.tvtitle);
		tvCreatetime = (TextView) findViewById(R.id.tvoutcomeandcreatetime);
		tvNewContent = (TextView) findViewById(R.id.tvcontent);
		image_thumb = (ImageView) findViewById(R.id.image_thumb);
		top_center = (TextView) findViewById(R.id.top_center);
		note = (TextView) findViewById(R.id.note);
		play_vedio = (ImageView) findViewById(R.id.play_vedio);
		detail_back = (Button) findViewById(R.id.detail_back);
		detail_share = (Button) findViewById(R.id.detail_share);
		detail_collect = (Button) findViewById(R.id.detail_collect);
		activeobj_small_ll = (LinearLayout) this
				.findViewById(R.id.activeobj_small_ll);
		activeobj_big_ll = (LinearLayout) this
				.findViewById(R.id.activeobj_big_ll);
		advertobj_ll = (FrameLayout) this.findViewById(R.id.advertobj_ll);
	}

	private void initData() {
		// Sizes the thumbnail to the full width at a 420:252 ratio. A 720 px width gives
		// 720*252/420 = 432 px of height.
		image_thumb.setLayoutParams(new RelativeLayout.LayoutParams(UiUtility
				.getWidth(this), UiUtility.getWidth(this)
				* 252 / 420));
		top_center.setText(R.string.news_detail);
		// Pairs with the sendMessage(-1) calls in both handler branches, which close the dialog
		// opened here.
		dialogUtils.sendMessage(1);

	}

	private void downLoad() {
		// The fetch runs off the main thread. An empty result, a ChannelProgramException or any
		// other exception all send DATA_EMPTY, so every outcome reaches the handler.
		new Thread() {
			@Override
			public void run() {
				try {
					News mNews = mNewsBusinnessServices
							.getNewsDatail(newsID);
					if (!Utility.isEmpty(mNews)) {
						Message msg = mHandler.obtainMessage(DOWNLOAD_NEWS,
								mNews);
						mHandler.sendMessage(msg);
					} else {
						mHandler.sendEmptyMessage(DATA_EMPTY);
					}
				} catch (ChannelProgramException e) {
					mHandler.sendEmptyMessage(DATA_EMPTY);
				} catch (Exception e) {
					mHandler.sendEmptyMessage(DATA_EMPTY);
				}
			}
		}.start();
	}

	private void setListener() {
		top_left.setOnClickListener(this);
		image_thumb.setOnClickListener(this);
		detail_back.setOnClickListener(this);
		detail_share.setOnClickListener(this);
		detail_collect.setOnClickListener(this);
		advertobj_ll.setOnClickListener(this);
		activeobj_big_ll.setOnClickListener(this);
		activeobj_small_ll.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.top_left:
			// The top-left icon and the back button both go through onBackPressed, so they follow
			// its "forward" rule.
			onBackPressed();
			break;
		case R.id.image_thumb:
			if (!Utility.isEmpty(mNews)) {
				// Type 1 opens the picture viewer with the news id. Any other type plays the file
				// path in the media player.
				if (1 == mNews.getType()) {
					intent = new Intent(this, NewsPictureActivity.class);
					intent.putExtra("id", mNews.getId());
				} else {
					intent = new Intent(this, MediaPlayerActivity.class);
					intent.putExtra("url", mNews.getFilePath());
				}
				startActivity(intent);
			}
			break;
		case R.id.detail_back:
			onBackPressed();
			break;
		case R.id.activeobj_big_ll:
		case R.id.activeobj_small_ll:
			// The activity blocks need a logged-in user. Without one, the login screen opens and
			// the switch exits before the activity link is read.
			if(!UiUtility.isLogin(this)){
				intent = new Intent(this,LoginActivity.class);
				this.startActivity(intent);
				break;
			}
			intent = new Intent(this, GuessingActivity.class);
			intent.putExtra("url", mNews.getActiveObj().getActLink());
			this.startActivity(intent);
			break;
		case R.id.advertobj_ll:
			intent = new Intent(this, WebViewActivity.class);
			intent.putExtra("adLink", mNews.getAdvertObj().getAdLink());
			this.startActivity(intent);
			break;
		case R.id.detail_collect:
			// news not loaded yet
			if (Utility.isEmpty(mNews)) {
				break;
			}
			Collect collect = new Collect();
			collect.setTitle(mNews.getTitle());
			collect.setContent(mNews.getContent());
			collect.setType(Collect.TYPE_NEWS);
			collect.setSrcId(mNews.getId());
			// The favourite is written to the service's local store, built from the title,
			// content, news type and source id.
			mNewsBusinnessServices.getLocalService().insertCollect(collect);
			UiUtility.showToast(this, "收藏成功");
			break;
		case R.id.detail_share:
			// news not loaded yet
			if (Utility.isEmpty(mNews)) {
				break;
			}
			ShareObject shareObject = new ShareObject();
			shareObject.setTitle(mNews.getTitle());
			shareObject.setImgUrl(mNews.getImgPath());
			shareObject.setUrl(mNews.getShareLink());
			intent = new Intent(this, ShareActivity.class);
			intent.putExtra(ShareActivity.SHARE_OBJECT, shareObject);
			startActivity(intent);
			break;
		}
	}

	@Override
	public void onBackPressed() {
		// When the caller passed forward="homepage", this starts the home activity and finishes
		// instead of popping back. Any other value, or none, takes the default back behaviour.
		String forword = getIntent().getStringExtra("forward");
		if ("homepage".equals(forword)) {
			Intent intent = new Intent(this, GZTVHomeActivity.class);
			startActivity(intent);
			finish();
		} else {
			super.onBackPressed();
		}
	}

	/**
	 * These codes are the "what" values the worker thread posts and handleMessage switches on.
	 */
	private final int DOWNLOAD_NEWS = 1;
	private final int DATA_EMPTY = 2;
	/**
	 * The handler is built without a Looper, so it binds to the thread creating the activity (the
	 * main thread). That is why handleMessage can touch views.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case DOWNLOAD_NEWS:
				mNews = (News) msg.obj;
				dialogUtils.sendMessage(-1);
				Log.e(TAG, "mNews:" + mNews);
				tvNewTitle.setText(mNews.getTitle());
				// Keeps characters 5 through 15 of the create date, which needs at least 16
				// characters. For a "yyyy-MM-dd HH:mm:ss" string, that drops the year and the
				// seconds.
				tvCreatetime
						.setText(mNews.getOutcome()
								+ " "
								+ mNews.getCreateDate()
										.substring(5, 16));
				if (!Utility.isEmpty(mNews.getContent())) {
					String contents = mNews.getContent();
					tvNewContent.setText(Html.fromHtml(contents));
				} else {
					Log.e(TAG, "content:" + mNews.getContent());
				}
				// type 1: picture news, otherwise video
				if (1 == mNews.getType()) {
					// The note is shown only when a picture news item has more than one image in
					// its result list.
					if (!Utility.isEmpty(mNews.getImgResult())
							&& mNews.getImgResult().size() > 1) {
						note.setVisibility(View.VISIBLE);
					}
					play_vedio.setVisibility(View.GONE);
				} else {
					note.setVisibility(View.GONE);
					play_vedio.setVisibility(View.VISIBLE);
					image_thumb.setVisibility(View.VISIBLE);
				}
				String url = mNews.getImgPath();
				// Picture news with no image path hides both the thumbnail and the note. Video
				// news always goes on to load its image and keeps the play icon.
				if (1 == mNews.getType()
						&& Utility.isEmpty(url)) {
					image_thumb.setVisibility(View.GONE);
					note.setVisibility(View.GONE);
				} else {
					imgLoader.loadImgNoZoom(url, image_thumb,
							new ImgLoader.ImgCallback() {
								@Override
								public void refresh(Object view, Bitmap bitmap) {
									ImageView iv = (ImageView) view;
									if (!Utility.isEmpty(bitmap)) {
										iv.setVisibility(View.VISIBLE);
										int bWidth = bitmap.getWidth();
										int bheight = bitmap.getHeight();
										// The thumbnail is scaled to the full screen width and
										// cropped to the 252/420 ratio used in initData. For
										// example, a 420x400 bitmap on a 1080 screen has its
										// height capped at 252 and is drawn at about 1080x648.
										float rate = (float) width / bWidth;
										Matrix matrix = new Matrix();
										matrix.postScale(rate, rate);
										if (bheight > (bWidth * 252 / 420)) {
											bheight = (bWidth * 252 / 420);
										}
										Bitmap tmpBit = Bitmap.createBitmap(
												bitmap, 0, 0, bWidth, bheight,
												matrix, true);
										iv.setImageBitmap(tmpBit);
									}
								}
							});
				}
				// The banners are configured last, after the main content, from the same loaded
				// news.
				setAtive(mNews);
				break;
			case DATA_EMPTY:
				// An empty or failed load still closes the progress dialog before the toast is
				// shown.
				dialogUtils.sendMessage(-1);
				UiUtility.showToast(NewsDetailsActivity.this,
						R.string.app_data_empty);
				break;
			}
		}
	};
}
