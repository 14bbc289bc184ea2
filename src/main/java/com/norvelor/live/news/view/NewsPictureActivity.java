/*
 * Shows the pictures of one news item in a swipeable pager with a current/total counter, with
 * buttons to go back, save the current picture and share it. onCreate reads the news id, then
 * downLoad fetches the detail on a background thread and posts it to mHandler. On the main thread
 * the handler fills the share object and the image list, and only then calls initData to attach
 * the adapter. Until that message arrives imgs is empty and shareObj is null, so the download and
 * share buttons do nothing.
 */
package com.norvelor.live.news.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norvelor.live.R;
import com.norvelor.live.activity.ShareActivity;
import com.norvelor.live.entities.ShareObject;
import com.norvelor.live.exception.ChannelProgramException;
import com.norvelor.live.news.entities.News;
import com.norvelor.live.news.services.NewsBusinnessServices;
import com.norvelor.live.utils.DateTools;
import com.norvelor.live.utils.ImgLoader;
import com.norvelor.live.utils.ProgressDialogUtils;
import com.norvelor.live.utils.SDCManager;
import com.norvelor.live.utils.UiUtility;
import com.norvelor.live.utils.Utility;
import com.norvelor.live.weiget.ChildViewPager;

import java.util.ArrayList;
import java.util.List;

public class NewsPictureActivity extends Activity implements View.OnClickListener {

	private ChildViewPager viewpager;

	private ImageView btn_back, btn_download, share;

	private TextView title;

	/**
	 * Starts empty rather than null, so getCount and the download button work before data arrives.
	 */
	private List<News.Image> imgs = new ArrayList<News.Image>();

	private ImageAdapter imageAdapter;

	private final int DOWNLOAD_NEWS = 1;

	private final int DATA_EMPTY = 2;

	private SDCManager sdcManager;

	private int newsID;

	private News mNews;

	private ProgressDialogUtils dialogUtils;

	private ShareObject shareObj;

	/**
	 * Base share link from the news detail; the share button appends the picture number.
	 */
	private String shareUrl = "";

	private ImgLoader mImgLoader;

	private NewsBusinnessServices mNewsBusinnessServices;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.act_news_picture);
		dialogUtils = new ProgressDialogUtils(this);
		mImgLoader = new ImgLoader(this, SDCManager.EnumImageType.Channel);
		mNewsBusinnessServices = new NewsBusinnessServices(this);

		sdcManager = new SDCManager();
		initView();
		// Loading starts before the listeners are attached; the checks in onClick cover taps that
		// come before the data.
		downLoad();
		initLitener();

	}

	private void initLitener() {
		btn_back.setOnClickListener(this);
		btn_download.setOnClickListener(this);
		share.setOnClickListener(this);
	}

	private void initView() {
		// A missing id defaults to 0, which is still sent to the service.
		newsID = getIntent().getIntExtra("id", 0);
		viewpager = (ChildViewPager) findViewById(R.id.viewpager);
		btn_back = (ImageView) findViewById(R.id.btn_back);
		btn_download = (ImageView) findViewById(R.id.btn_download);
		title = (TextView) findViewById(R.id.img_title);
		share = (ImageView) findViewById(R.id.btn_share);
	}

	private void initData() {

		imageAdapter = new ImageAdapter(this);
		viewpager.setAdapter(imageAdapter);

		if (!Utility.isEmpty(imgs) && imgs.size() > 0) {
			setPosition(0);
		}

		viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {

				setPosition(arg0);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});
	}

	private void downLoad() {
		// 1 shows the progress dialog
		dialogUtils.sendMessage(1);
		new Thread() {
			public void run() {
				try {
					// Local variable; the mNews field is assigned only in the handler on the main
					// thread.
					News mNews = mNewsBusinnessServices.getNewsDatail(newsID);
					if (!Utility.isEmpty(mNews)) {
						Message msg = mHandler.obtainMessage(DOWNLOAD_NEWS,
								mNews);
						mHandler.sendMessage(msg);
					} else {
						mHandler.sendEmptyMessage(DATA_EMPTY);
					}
				} catch (ChannelProgramException e) {
					// Both exception kinds are reported the same way as an empty detail.
					mHandler.sendEmptyMessage(DATA_EMPTY);
				} catch (Exception e) {
					mHandler.sendEmptyMessage(DATA_EMPTY);
				}
			}
		}.start();
	}

	private Handler mHandler = new Handler() {

		public void handleMessage(android.os.Message msg) {

			switch (msg.what) {
			case DOWNLOAD_NEWS:

				mNews = (News) msg.obj;
				shareObj = new ShareObject();
				shareObj.setTitle(mNews.getTitle());
				shareObj.setContent(mNews.getContent());
				shareObj.setImgUrl(mNews.getImgPath());
				shareUrl = mNews.getShareLink();

				// -1 closes the progress dialog
				dialogUtils.sendMessage(-1);
				imgs = mNews.getImgResult();

				// Without a picture list, the news item's main image is wrapped as one picture
				// with empty text, so the pager always has at least one page.
				if (Utility.isEmpty(imgs)) {
					imgs = new ArrayList<News.Image>();
					News news = new News();
					// Image is an inner class of News, so a throwaway News instance is needed to
					// create one.
					News.Image img = news.new Image();
					img.setDesc("");
					img.setImg(mNews.getImgPath());
					imgs.add(img);
				}

				// The adapter is attached only here, after imgs holds its final list.
				initData();

				break;
			case DATA_EMPTY:

				dialogUtils.sendMessage(-1);
				UiUtility.showToast(NewsPictureActivity.this,
						R.string.app_data_empty);

				break;
			}
		};
	};

	public void setPosition(int position) {
		// The position is 0-based, so the first of three pictures shows "1/3".
		title.setText((position + 1) + "/" + imgs.size());
	}

	public class ImageAdapter extends PagerAdapter {

		LayoutInflater inflater;

		public ImageAdapter(Context ctx) {

			inflater = LayoutInflater.from(ctx);

		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {

			View view = inflater.inflate(R.layout.news_pictureitem, null);
			// Each page gets a fresh view; the view itself is the page key, matched by identity in
			// isViewFromObject.
			initView(position, view);
			((ViewPager) container).addView(view, 0);

			return view;
		}

		@Override
		public int getCount() {

			int count = 0;
			try {
				count = imgs.size();
			} catch (Exception e) {
			}

			return count;
		}

		@Override
		public boolean isViewFromObject(View view, Object obj) {
			return view == (View) obj;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object obj) {
			container.removeView((View) obj);
		}

		public News.Image getItemPosition(int position) {

			// Indexes past the last image give null instead of throwing.
			return position > imgs.size() - 1 ? null : imgs.get(position);
		}

		// 初始化控件
		private void initView(int position, View view) {

			ImageView bgImg = (ImageView) view.findViewById(R.id.img_src);
			TextView content = (TextView) view.findViewById(R.id.img_desc);

			News.Image _img = imgs.get(position);

			content.setText(_img.getDesc());

			mImgLoader.loadImgNoZoom(_img.getImg(), bgImg,
					new ImgLoader.ImgCallback() {

						@Override
						public void refresh(Object obj, Bitmap b) {

							if (b != null) {
								ImageView iv = (ImageView) obj;
								int reWidth = getResources().getDisplayMetrics().widthPixels;
								// Scales the bitmap to the screen width and keeps its aspect
								// ratio: a 400 x 300 bitmap on a 1080 px screen becomes 1080 x
								// 810.
								int reHeight = b.getHeight() * reWidth
										/ b.getWidth();
								RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
										reWidth, reHeight);
								layoutParams
										.addRule(RelativeLayout.CENTER_IN_PARENT);
								iv.setLayoutParams(layoutParams);
								iv.setScaleType(ImageView.ScaleType.FIT_XY);
								iv.setImageBitmap(b);
							}
						}
					});
		}

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.btn_back:

			finish();

			break;
		case R.id.btn_download:
			if (imgs.isEmpty()) {
				break;
			}
			final News.Image img = imgs.get(viewpager.getCurrentItem());
			// The file is placed in the download folder and named from DateTools' current time
			// plus ".png".
			String picture = sdcManager.getDownloadPicture()
					+ DateTools.getCurrentTime() + ".png";
			Log.i("wave", " picture:" + picture);
			boolean flag = sdcManager.copyToSdcWriterImage(img.getImg(),
					picture);
			// The scan broadcast is sent even if the copy failed; only the toast reflects the copy
			// result.
			sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
					Uri.parse("file://" + picture)));
			Toast.makeText(getApplication(), flag ? "下载成功" : "下载失败",
					Toast.LENGTH_SHORT).show();
			break;

		case R.id.btn_share:

			if (shareObj == null) {
				break;
			}

			// The number is 1-based to match the on-screen counter, e.g. the second picture
			// appends "&is_photo=2".
			int index = viewpager.getCurrentItem() + 1;

			String suffix = "&is_photo=" + index;

			shareObj.setUrl(shareUrl + suffix);
			Intent it = new Intent(NewsPictureActivity.this, ShareActivity.class);
			it.putExtra(ShareActivity.SHARE_OBJECT, shareObj);

			startActivity(it);

			break;

		default:
			break;
		}

	}

}
