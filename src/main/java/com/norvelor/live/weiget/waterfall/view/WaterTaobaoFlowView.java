/*
 * Shows one Taobao advert as a tile in a waterfall grid: an image with an inflated price and title
 * layer stacked on top of it. setAdverType stores the model, and startViewThread fills in the text
 * and starts a worker thread. That thread downloads the picture through CacheFetch, decodes a
 * sampled bitmap, and then, on the UI thread, shows it, computes the tile height from the item
 * width and sends message 1 to the view handler. The context must be an Activity, and setItemWidth
 * and setViewHandler must be called before startViewThread. recycle frees the bitmap, and Reload
 * downloads it again once it is gone.
 */
package com.norvelor.live.weiget.waterfall.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvelor.live.R;
import com.norvelor.live.entities.TaoBaoAdverPic;
import com.norvelor.live.entities.TaobaoAdver;
import com.norvelor.live.utils.BitmapTools;
import com.norvelor.live.waterfall.util.CacheFetch;
import com.norvelor.live.waterfall.util.CacheUtils;
import com.zalsatec.ykds.sys.utils.Utility;

import java.io.File;

public class WaterTaobaoFlowView extends FrameLayout implements View.OnClickListener, FlowView<TaobaoAdver>{

	private final Context mContext;
	private int mItemWidth;
	
	private int rowIndex;
	private int columnIndex;
	/**
	 * Scaled image height, set on the UI thread after a load; it stays 0 until then and is what
	 * getViewHeight reports.
	 */
	int layoutHeight;
	private Handler viewHandler;
	ImageView mImageView;
	TextView mPrice,mTitle;
	/**
	 * Shared by the worker threads, the UI runnables and recycle; Reload treats null as "needs
	 * loading".
	 */
	Bitmap bitmap;
	
	public WaterTaobaoFlowView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		init();
	}

	public WaterTaobaoFlowView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		init();
	}

	public WaterTaobaoFlowView(Context context) {
		super(context);
		mContext = context;
		init();
	}

	private void init() {
		LayoutInflater mLayoutInflater = LayoutInflater.from(mContext);
		mImageView = new ImageView(getContext());
		mImageView.setAdjustViewBounds(true);
		mImageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		mImageView.setOnClickListener(this);
		LayoutParams mLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// Leaves 2 px above and below the image so stacked tiles do not touch.
		mLayoutParams.setMargins(0, 2, 0, 2);
		mImageView.setLayoutParams(mLayoutParams);
		addView(mImageView);
		// Inflated without a parent and added after the image, so the FrameLayout draws the price
		// and title over the picture.
		View view = mLayoutInflater.inflate(R.layout.water_item_taobao, null);
		mPrice = (TextView) view.findViewById(R.id.taobao_price);
		mTitle = (TextView) view.findViewById(R.id.taobao_title);
		mTitle.setFocusableInTouchMode(true);
		mTitle.setSingleLine();
		// A marquee only scrolls on a focused or selected single-line TextView, which is why focus
		// in touch mode is enabled.
		mTitle.setEllipsize(TextUtils.TruncateAt.MARQUEE);
		addView(view);
	}

	private TaobaoAdver mTaobaoAdver;

	public TaobaoAdver getTaobaoAdver() {
		return mTaobaoAdver;
	}

	@Override
	public void setAdverType(TaobaoAdver model) {
		mTaobaoAdver = model;
	}

	/**
	 * Reloads the full-size file without sampling; unlike TaoBaoItemThread it does not resize the
	 * view or notify the handler.
	 */
	class ReloadImageThread extends Thread{
		@Override
		public void run() {
			if(mTaobaoAdver != null){
				TaoBaoAdverPic pic = mTaobaoAdver.getTaoBaoAdverPic();
				if(pic != null){
					File file = CacheFetch.dowanLoadBitmap(getContext(),pic.getTaobaoSrcUrl());	
					bitmap = BitmapFactory.decodeFile(file.getPath());
					((Activity) mContext).runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							if(bitmap != null){
								mImageView.setImageBitmap(bitmap);
							}else{
								CacheUtils.Debug("bitmap->"+bitmap);
							}
						}
					});
						
				}	
			}
		}
	}
	
	@Override
	public void Reload(){
		// Starts a download only when no bitmap is held, for example after recycle.
		if(bitmap == null){
			new ReloadImageThread().start();
		}
	}
	
	@SuppressWarnings("deprecation")
	@Override
	public void startViewThread(){
		if(mTaobaoAdver != null){
			mPrice.setText(mTaobaoAdver.getPrice());
			mTitle.setText(mTaobaoAdver.getTitle());
			new TaoBaoItemThread().start();
		}
	}

	@Override
	public void recycle() {
		// Clears the ImageView first so it never draws a recycled bitmap.
		mImageView.setImageBitmap(null);
		if(bitmap != null && !bitmap.isRecycled()){
			bitmap.recycle();
			bitmap = null;
		}
	}

	@Override
	public View getCurrView() {
		return this;
	}
	
	@Override
	public int getId(){
		// Overrides View.getId with the advert's numeric Taobao id, falling back to 0 when there
		// is no advert or the id does not parse.
		int code = 0;
		if(mTaobaoAdver != null){
			try{
				code = Utility.CInt(mTaobaoAdver.getTaobaoId(), 0);
			}catch(NumberFormatException e){
			}
		}
		return code;
	}
	
	@Override
	public Handler getViewHandler() {
		return viewHandler;
	}

	@Override
	public FlowView<TaobaoAdver> setViewHandler(Handler handler) {
		this.viewHandler = handler;
		return this;
	}

	private class TaoBaoItemThread extends Thread{
		@Override
		public void run() {
			super.run();
			if(mTaobaoAdver != null){
				TaoBaoAdverPic pic = mTaobaoAdver.getTaoBaoAdverPic();
				if(pic != null){					
					File file = CacheFetch.dowanLoadBitmap(getContext(), pic.getTaobaoSrcUrl());
					Display metr = ((Activity) mContext).getWindowManager().getDefaultDisplay();
	        		// Target pixel budget is item width times half the screen height, e.g. 360 *
	        		// (1280 / 2) = 230400 pixels for decoding.
	        		int height = metr.getHeight()/2;
					bitmap = BitmapTools.decodeSampledBitmapFromResource(file.getPath(), mItemWidth * height);
					((Activity) mContext).runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							if(bitmap != null){
								int width = bitmap.getWidth();
								int height = bitmap.getHeight();
								FrameLayout.LayoutParams lp = (LayoutParams) mImageView.getLayoutParams();
								// Keeps the aspect ratio at the item width, e.g. 360 * 640 / 480 =
								// 480 for a 480x640 bitmap.
								layoutHeight = getItemWidth() * height /width;
								// The params set in init are normally present and reused
								// unchanged; new params with the computed size are built only when
								// none exist.
								if(lp == null){
									lp = new FrameLayout.LayoutParams(getItemWidth(), layoutHeight);
								}
								mImageView.setLayoutParams(lp);
								mImageView.setImageBitmap(bitmap);
								Handler handler = getViewHandler();
								// arg1 carries the bitmap's decoded width, not the item width;
								// arg2 carries the scaled height and obj carries this tile.
								Message msg = handler.obtainMessage(1, width, layoutHeight, WaterTaobaoFlowView.this);
								handler.sendMessage(msg);
							}
						}
					});
				}
			}
		};
	}

	@Override
	public void onClick(View v) {
	}
	
	@Override
	public int getItemWidth() {
		return mItemWidth;
	}

	@Override
	public void setItemWidth(int width) {
		mItemWidth = width;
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
		return layoutHeight;
	}

	@Override
	public AdverInterface getObjectType() {
		// Returns the advert's picture object, not the advert itself.
		return mTaobaoAdver != null?mTaobaoAdver.getTaoBaoAdverPic():null;
	}
	
}
