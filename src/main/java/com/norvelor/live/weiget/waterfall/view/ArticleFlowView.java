/*
 * A waterfall-grid tile that shows one article's title as text, with an optional thumbnail beside
 * it, and opens a reading screen when tapped. The owner sets the article, item width and Handler,
 * then calls startViewThread. With a thumbnail, a background thread downloads and scales the
 * image, and the UI thread sizes the ImageView and posts message 1 with a width and height to the
 * handler so the grid can place the tile. Without one, the title's measured text bounds are posted
 * instead. recycle frees the bitmap, and Reload fetches it again afterwards.
 */
package com.norvelor.live.weiget.waterfall.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.norvelor.live.activity.FurtherReadingActivity;
import com.norvelor.live.entities.Article;
import com.norvelor.live.utils.BitmapTools;
import com.norvelor.live.utils.Log;
import com.norvelor.live.utils.Utility;
import com.norvelor.live.waterfall.util.CacheFetch;
import com.norvelor.live.waterfall.util.CacheUtils;

import java.io.File;
import java.util.Random;

public class ArticleFlowView extends ImageNestTextView implements
		View.OnClickListener,FlowView<Article> {
	private Article mArticle;
	private int mItemWidth;
	private int columnIndex;
	private int rowIndex;
	private Context mContext;
	private ImageView mImageView;
	private Bitmap bitmap;
	private Handler viewHandler;
	/**
	 * item高度
	 */
	private int layoutHeight;
	
	/**
	 * Five background colours; init picks one with nextInt(5), which yields 0 to 4 and so always
	 * indexes inside this array.
	 */
	private int[] custColor = {0xff1a446c,0xff4d4265,0xff204848,0xff2e6e7c,0xff635950};
	int height = 0;
	int width = 0;
	public ArticleFlowView(Context context) {
		super(context);
		mContext = context;
		init();
	}

	public ArticleFlowView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		init();
	}

	public ArticleFlowView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		init();
	}

	/**
	 * Horizontal orientation puts the child ImageView beside the text. The tile and the image
	 * share this click listener, so both open the same screen.
	 */
	private void init() {
		setOrientation(HORIZONTAL);
		Random r = new Random();
		int color = r.nextInt(5);
		setBackgroundColor(custColor[color]);
		LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		mLayoutParams.setMargins(0, 8, 0, 8);
		setLayoutParams(mLayoutParams);
		setOnClickListener(this);
		
		mImageView = new ImageView(getContext());
		mImageView.setAdjustViewBounds(true);
		mImageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		mImageView.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		mImageView.setOnClickListener(this);
		addView(mImageView);
	}

	public Article getArticle() {
		return mArticle;
	}

	public void changleFontSize(int sp){
		// The value goes through dip2px before setTextSize, the same conversion startViewThread
		// applies to its size of 14.
		setTextSize(Utility.dip2px(mContext, sp));
	}
	
	@Override
	public void onClick(View v) {
		// mContext is cast to Activity, so the tile must be built with an Activity context. The
		// "cid" extra is only added when an article is set.
		Intent intent = new Intent(mContext, FurtherReadingActivity.class);
		if(mArticle != null){
			intent.putExtra("cid", mArticle.getArticleId());
		}
		((Activity) mContext).startActivity(intent);
	}
	

	@Override
	public void Reload() {
		// A download only starts when no bitmap is held, for example after recycle has cleared it.
		if(bitmap==null)
		new ReloadImageThread().start();
	}
	
	class ReloadImageThread extends Thread{

		@Override
		public void run() {
			String img = mArticle.getThumbnailImage();
			if(!Utility.isEmpty(img)){
				File cacheFile = CacheFetch.dowanLoadBitmap(
						getContext(),img);
				if(cacheFile!=null){
					try{
						Bitmap mBitmap = BitmapFactory.decodeFile(cacheFile.getPath());
						// Scaled to a third of the item width on both sides; an item width of 300
						// gives a 100 by 100 target.
						bitmap = BitmapTools.resizeImage(mBitmap,
								mItemWidth/3, mItemWidth/3);
						((Activity)mContext).runOnUiThread(new Runnable() {
							public void run() {
								// The bitmap is null here when resizing produced nothing, so the
								// view is left unchanged.
								if (bitmap != null) {
									mImageView.setImageBitmap(bitmap);
								}
								else{
									CacheUtils.Debug("bitmap->" + bitmap);
								}
							}
						});
					}catch(Exception e){
						Log.d("ArticleFlowView", e.getMessage());
					}
				}
				
			}
		}
	}
	
	@Override
	public void recycle() {
		// The ImageView is cleared first so it never draws a recycled bitmap. Resetting the field
		// to null lets Reload fetch the image again.
		mImageView.setImageBitmap(null);
		if(bitmap!=null && !bitmap.isRecycled()){
			bitmap.recycle();
			bitmap = null;
		}
	}
	
	@Override
	public int getColumnIndex() {
		return columnIndex;
	}

	@Override
	public void setColumnIndex(int columnIndex) {
		this.columnIndex = columnIndex;

	}

	@Override
	public int getRowIndex() {
		return rowIndex;
	}

	@Override
	public void setRowIndex(int rowIndex) {
		this.rowIndex = rowIndex;
	}

	@Override
	public int getViewHeight() {
		// This stays 0 until a thumbnail has loaded; text-only tiles never set it.
		return layoutHeight;
	}

	@Override
	public View getCurrView() {
		return this;
	}

	@Override
	public int getId() {
		// A missing article, an unparsable id or a NumberFormatException all give 0.
		int id = 0;
		if (mArticle != null) {
			try {
				id = Utility.CInt(mArticle.getArticleId(),0);
			} catch (NumberFormatException e) {
				id = 0;
			}
		}
		return id;
	}

	@Override
	public AdverInterface getObjectType() {
		return mArticle != null ? mArticle : null;
	}

	@Override
	public int getItemWidth() {
		return mItemWidth;
	}

	@Override
	public Handler getViewHandler() {
		return viewHandler;
	}

	@Override
	public FlowView<Article> setViewHandler(Handler handler) {
		viewHandler = handler;
		return this;
	}

	@Override
	public void setItemWidth(int mItemWidth) {
		this.mItemWidth = mItemWidth;
	}

	@Override
	public void setAdverType(Article t) {
		this.mArticle = t;
	}
	@Override
	public void startViewThread() {
		// Without an article nothing is shown or posted. The title is passed through toDBC and
		// then rendered as HTML.
		if(mArticle  != null){
			
			String text = mArticle.getArticleTitle();
			text = Utility.toDBC(text);
			Spanned span = Html.fromHtml(text);
			setText(span);
			invalidate();
			
			String img = mArticle.getThumbnailImage();
			
			int sp = Utility.dip2px(mContext,14);
			
			if(!Utility.isEmpty(img)){
				
				// Both branches set the same size.
				if(text.length() <=4){
					setTextSize(sp);
				}else{
					setTextSize(sp);
				}
				
				setPadding(5, 5, 5, 5);
				mImageView.setPadding(0, 5, 5, 0);
				new ArticleItemThread(img).start();
				
			}else{
				setPadding(5, 5, 5, 5);
				// 如果没图片则设置文字垂直居中显示
				setGravity(Gravity.CENTER_VERTICAL);
				// The raw title, not the converted text, is measured at the same pixel size. The
				// width and height of its bounds travel as arg1 and arg2 of message 1, with this
				// view as obj.
				Paint pFont = new Paint();
				Rect rect = new Rect();
				if (text.length() <= 4) {
					setTextSize(sp);
					pFont.setTextSize(sp);
				}else{
					setTextSize(sp);
					pFont.setTextSize(sp);
				}
				
				pFont.setTextSize(sp);
				String str = mArticle.getArticleTitle();
				pFont.getTextBounds(str, 0, str.length(), rect);
				int height = rect.height();
				int width = rect.width();
				
				Handler handler = getViewHandler();
				Message msg = handler.obtainMessage(1, width, height, this);
				handler.sendMessage(msg);
			}
		}
	}
	
	/**
	 * Downloads and scales like ReloadImageThread, then also resizes the ImageView and reports the
	 * new height.
	 */
	private class ArticleItemThread extends Thread {
		String imgUrl;

		public ArticleItemThread(String imgUrl) {
			this.imgUrl = imgUrl;
		}

		public void run() {
			super.run();
			File cacheFile = CacheFetch.dowanLoadBitmap(
					getContext(),imgUrl);
			if (cacheFile != null) {
				try {
					Bitmap mBitmap = BitmapFactory.decodeFile(cacheFile.getPath());
					bitmap = BitmapTools.resizeImage(mBitmap,
							mItemWidth/3, mItemWidth/3);
					((Activity) mContext).runOnUiThread(new Runnable() {

						@Override
						public void run() {
							if (bitmap != null) {
								int widthDis = bitmap.getWidth();
								int heightDis = bitmap.getHeight();
								LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mImageView.getLayoutParams();
								// The height keeps the bitmap's aspect ratio at full item width.
								// With an item width of 300 and a 100 by 75 bitmap, 300 * 75 / 100
								// gives 225; multiplying first keeps integer precision.
								layoutHeight = getItemWidth() * heightDis / widthDis;
								if (lp == null) {
									lp = new LinearLayout.LayoutParams(getItemWidth(), layoutHeight);
								} else {
									lp.width = getItemWidth();
									lp.height = layoutHeight;
								}
								mImageView.setLayoutParams(lp);
								mImageView.setImageBitmap(bitmap);
								Handler handler = getViewHandler();
								// arg1 carries the bitmap's own width, not the item width, and
								// arg2 carries the scaled height.
								Message msg = handler.obtainMessage(1, widthDis,
										layoutHeight, ArticleFlowView.this);
								handler.sendMessage(msg);
							}
						}
					});
				} catch (Exception e) {
					Log.d("ArticleFlowView", "" + e.getMessage());
				}
			}
		}

	}
}
