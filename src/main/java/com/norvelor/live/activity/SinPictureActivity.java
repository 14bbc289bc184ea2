/*
 * Shows the images of a ResultSinPhoto from the launching Intent in a swipeable gallery, with a
 * title of the form "current/total". initView reads the images and builds the pager, and initData
 * must run after it because the title needs imgTitle and imgResults. The download button copies
 * the image on the current page to a new PNG file named after the current time and asks the media
 * scanner to index it.
 */
package com.norvelor.live.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import com.common.RotationActivity;
import com.common.Utility;
import com.norvelor.live.R;
import com.norvelor.live.entities.ImgResult;
import com.norvelor.live.entities.ResultSinPhoto;
import com.norvelor.live.utils.SDCManager;
import com.zalsatec.ykds.sys.utils.DateTools;
import com.zalsatec.ykds.sys.utils.Logger;

import java.util.ArrayList;
import java.util.List;

import ru.truba.touchgallery.GalleryWidget.BasePagerAdapter;
import ru.truba.touchgallery.GalleryWidget.GalleryViewPager;
import ru.truba.touchgallery.GalleryWidget.UrlPagerAdapter;

public class SinPictureActivity extends RotationActivity implements View.OnClickListener {
	private GalleryViewPager viewpager;
	private ImageView btnBack;
	private TextView imgTitle;
	private List<ImgResult> imgResults = new ArrayList<ImgResult>();
	private ImageView btnDownload;
	private SDCManager sdcManager;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sin_picture);
		initView();
		initData();
	}

	public void setPosition(int position) {
		// Pages are 0-based, so position 0 of 5 images shows "1/5".
		imgTitle.setText((position + 1) + "/" + imgResults.size());
	}

	private void initView() {
		// A missing "mResultSinPhoto" extra gives null here and the next line fails, so callers
		// must always supply it.
		ResultSinPhoto mResultSinPhoto = getIntent().getParcelableExtra("mResultSinPhoto");
		imgResults = mResultSinPhoto.getImgResults();
		viewpager = (GalleryViewPager) findViewById(R.id.viewer);
		btnBack = (ImageView) findViewById(R.id.btn_back);
		btnDownload = (ImageView) findViewById(R.id.btn_download);
		imgTitle = (TextView) findViewById(R.id.img_title);
		sdcManager = new SDCManager();
		btnBack.setOnClickListener(this);
		btnDownload.setOnClickListener(this);
		UrlPagerAdapter pagerAdapter = new UrlPagerAdapter(this, imgResults);
		pagerAdapter.setOnItemChangeListener(new BasePagerAdapter.OnItemChangeListener() {

			@Override
			public void onItemChange(int currentPosition) {
			}
		});
		// Keeps three pages on each side of the current one in memory so nearby images need no
		// reload while swiping.
		viewpager.setOffscreenPageLimit(3);
		viewpager.setAdapter(pagerAdapter);
	}

	private void initData() {
		setPosition(0);
		// Updates the counter on each page change; scroll callbacks are ignored.
		viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageSelected(int arg0) {
				setPosition(arg0);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			this.finish();
			break;
		case R.id.btn_download:
			ImgResult imgResult = imgResults.get(viewpager
					.getCurrentItem());
			// 图片名称
			String imageName = DateTools.getCurrentTime() + ".png";
			// 保存路径
			String picturePath = sdcManager.getDownloadPicture() + imageName;
			Logger.i("wave", " picture:" + picturePath);
			// The copy result only chooses the toast text; the media-scan broadcast below is sent
			// either way.
			boolean result = sdcManager.copyToSdcWriterImage(imgResult.getImg(), picturePath);
			// Asks the media scanner to index the new file so it shows up in gallery apps.
			sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
					Uri.parse("file://" + picturePath)));
			Toast.makeText(getApplication(),
					result ? R.string.down_sucess : R.string.down_fail,
							Toast.LENGTH_SHORT).show();
			break;
		default:
			break;
		}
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
}
