/*
 * Supplies cells for a grid of recommended programmes, each sized to half the screen width and
 * showing a column name plus one of three layouts chosen from the item's image data. The
 * constructor reads the screen width from the Activity to size every cell, and inithodlerView
 * applies that size once per inflated view. getView picks the layout: with no images the time and
 * programme name are shown as text, image tag 0 shows a horizontal picture, and tag 1 shows a
 * vertical picture with the time and name. updateData swaps in a new list and redraws.
 */
package com.norvelor.live.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.Utility;
import com.norvelor.live.R;
import com.norvelor.live.entities.RecommendColumnImg;
import com.norvelor.live.entities.RecommendPlayProgramInfo;
import com.norvelor.live.utils.ImageUtils;
import com.norvelor.live.utils.impl.RequestImageBitmap;
import com.norvelor.live.utils.impl.SdcWithReadWrite;
import com.zalsatec.ykds.sys.utils.DateTools;

import java.util.List;

public class ChannelHomeGridViewItemAdapter extends BaseAdapter{
	private Context context;
	private LayoutInflater inflater;
	private RequestImageBitmap mRequestImageBitmap;
	private List<RecommendPlayProgramInfo> mRecommendPlayProgramInfoList;
	/**
	 * Pixel sizes computed once in the constructor and shared by every cell.
	 */
	private int defaultWidth,width,height;
	
	/**
	 * Separate request helper for the vertical layout, configured with the same width and height
	 * as the horizontal one.
	 */
	private RequestImageBitmap verticalRequestImageBitmap;//竖
	
	public ChannelHomeGridViewItemAdapter(Context context, List<RecommendPlayProgramInfo> mRecommendPlayProgramInfoList) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		getWidthAndHeight(this.context);
		this.mRecommendPlayProgramInfoList = mRecommendPlayProgramInfoList;
		mRequestImageBitmap  = new RequestImageBitmap(SdcWithReadWrite.EnumImageType.Face, new RequestImageBitmap.ImageViweDefaultBitmap() {
			@Override
			public Bitmap getDefaultBitmap() {
				return null;
			}
		});
		
		verticalRequestImageBitmap  = new RequestImageBitmap(SdcWithReadWrite.EnumImageType.Face, new RequestImageBitmap.ImageViweDefaultBitmap() {
			@Override
			public Bitmap getDefaultBitmap() {
				return null;
			}
		});
	}
	
	/**
	 * The context must be an Activity, because it is cast to reach the window manager. Cell width
	 * is half of the screen width less 18 px, and height is 5/12 of that width. A 1080 px screen
	 * gives (1080-18)/2 = 531 and 531*5/12 = 221 after integer division.
	 */
	public void getWidthAndHeight(Context context) {
		defaultWidth = ((Activity) context).getWindowManager()
				.getDefaultDisplay().getWidth();
		width = (defaultWidth - 18) / 2;
		height = width * 5/12;
	}
	/** 
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素) 
     */  
    public int dip2px(Context contxt, float dpValue) {  
         final float scale = contxt.getResources().getDisplayMetrics().density;  
         // Adding 0.5 before the int cast rounds to the nearest pixel: 7 dp at density 1.5 gives
         // 10.5 + 0.5 = 11, where plain truncation would give 10.
         return (int) (dpValue * scale + 0.5f);  
    }  

	@Override
	public int getCount() {
		// The list must be non-null; updateData replaces it wholesale.
		return mRecommendPlayProgramInfoList.size();
	}

	@Override
	public Object getItem(int position) {
		return mRecommendPlayProgramInfoList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		HodlerView hodlerView = null ;
		View v = convertView;
		
		if(v == null){
			v = inflater.inflate(R.layout.channel_home_gw, null);
			hodlerView = inithodlerView(v);
			v.setTag(hodlerView);
		}else{
			hodlerView = (HodlerView) v.getTag();
			// A recycled view that carries no holder gets one built and sized, just as a newly
			// inflated view does.
			if(Utility.isEmpty(hodlerView)){
				hodlerView=inithodlerView(v);
				v.setTag(hodlerView);
			}
		}
		RecommendPlayProgramInfo mRecommendPlayProgramInfo = mRecommendPlayProgramInfoList.get(position);
		
		// The concatenations turn the values into strings before formatting and display.
		String currPlayTime = DateTools.formatNorDate(mRecommendPlayProgramInfo.getCurrColumnTime()+"");
		String columnName = mRecommendPlayProgramInfo.getLanmuName()+"";
		String programName = mRecommendPlayProgramInfo.getCurrColumnName()+"";
		
		if(Utility.isEmpty(mRecommendPlayProgramInfo.getCurrColumnImg())){//没有图片，显示类型3
			showNotImg(hodlerView.styleOnerl,hodlerView.styleTwoll,hodlerView.styleThreerl);
			hodlerView.styleThreeCurrentProgramPlayTime.setText(currPlayTime);
			hodlerView.styleThreeCurrenProgramName.setText(programName);
			
		}else{
			
			List<RecommendColumnImg> mList =mRecommendPlayProgramInfo.getCurrColumnImg();
			// Only the first image decides both the layout style and the picture URL.
			int imgTag = mList.get(0).getImgTag();
			
			 String picUrl = mList.get(0).getImgBig();
		     // Takes piece 1 of the big-image string from Utility.splitString and falls back to
		     // piece 0 when that piece is empty.
		     String imgUrl = Utility.splitString(picUrl, 1);
		     
		     if(Utility.isEmpty(imgUrl)){
		    	 imgUrl =Utility.splitString(picUrl, 0); 
		     }
			
			if(imgTag == 0){//图片显示类型1，横版
				
				showHorizontaImg(hodlerView.styleOnerl,hodlerView.styleTwoll,hodlerView.styleThreerl);
				 // The size is set on the horizontal request helper, while the picture itself is
				 // loaded through ImageUtils.
				 mRequestImageBitmap.setWidthAndHeight(width, height);
				 ImageUtils.getInstance().showImage(imgUrl, hodlerView.gwHorizontalImg);
			}else if(imgTag == 1){//图片显示类型2，竖版
				
				showVerticalImg(hodlerView.styleOnerl,hodlerView.styleTwoll,hodlerView.styleThreerl);
				hodlerView.styleTwoCurrentProgramPlayTime.setText(currPlayTime);
				hodlerView.styleTwoCurrenProgramName.setText(programName);
				
				verticalRequestImageBitmap.setWidthAndHeight(width, height);
				 ImageUtils.getInstance().showImage(imgUrl, hodlerView.gwVerticalImg);
			}
			
		}
		
		hodlerView.gwColumnName.setText(""+columnName);
		return v;
	}

	private HodlerView inithodlerView(View v){
		HodlerView hodlerView = new HodlerView();
		initWidget(v, hodlerView);
		// Fixes the cell's inner layout to the precomputed width and height. The RelativeLayout
		// params type requires that view to sit inside a RelativeLayout.
		hodlerView.gridHomell.setLayoutParams(new RelativeLayout.LayoutParams(width,height));

		return hodlerView;
	}
	
	private void initWidget(View v, HodlerView hodlerView) {
		hodlerView.gridHomell = (LinearLayout) v.findViewById(R.id.grid_home_ll);
		hodlerView.styleOnerl = (RelativeLayout) v.findViewById(R.id.style_one_rl);
		hodlerView.styleTwoll = (LinearLayout) v.findViewById(R.id.style_two_ll);
		hodlerView.styleThreerl = (RelativeLayout) v.findViewById(R.id.style_three_rl);
		hodlerView.gwColumnName = (TextView) v.findViewById(R.id.channel_home_gw_column_name);
		hodlerView.gwColumnBroadcastTime = (TextView) v.findViewById(R.id.channel_home_gw_column_broadcast_time);
		hodlerView.gwHorizontalImg = (ImageView) v.findViewById(R.id.style_one_programa_img);
		hodlerView.gwVerticalImg = (ImageView) v.findViewById(R.id.style_two_scolumn_img);
		hodlerView.styleTwoCurrentProgramPlayTime = (TextView) v.findViewById(R.id.style_two_current_program_play_time);
		hodlerView.styleTwoCurrenProgramName = (TextView) v.findViewById(R.id.style_two_current_program_name);
		hodlerView.styleThreeCurrentProgramPlayTime = (TextView) v.findViewById(R.id.style_three_current_program_play_time);
		hodlerView.styleThreeCurrenProgramName = (TextView) v.findViewById(R.id.style_three_current_program_name);
		
	}
	
	class HodlerView{
		private LinearLayout gridHomell,styleTwoll;
		private RelativeLayout styleOnerl,styleThreerl;
		private TextView gwColumnName;
		private TextView gwColumnBroadcastTime;
		private TextView styleTwoCurrentProgramPlayTime;
		private TextView styleTwoCurrenProgramName;
		private TextView styleThreeCurrentProgramPlayTime;
		private TextView styleThreeCurrenProgramName;
		
		
		private ImageView gwHorizontalImg,gwVerticalImg;//横版和竖版图片
	}
	
	/**
	 * Each show method leaves exactly one of the three style containers visible and sets the other
	 * two to gone, so they take no space.
	 */
	private void showHorizontaImg(RelativeLayout styleOnerl,LinearLayout styleTwoll,RelativeLayout styleThreerl){
		Utility.showView(styleOnerl);
		Utility.goneView(styleTwoll);
		Utility.goneView(styleThreerl);
		
	}
	
	private void showVerticalImg(RelativeLayout styleOnerl,LinearLayout styleTwoll,RelativeLayout styleThreerl){
		Utility.showView(styleTwoll);
		Utility.goneView(styleOnerl);
		Utility.goneView(styleThreerl);
	}
	
	private void showNotImg(RelativeLayout styleOnerl,LinearLayout styleTwoll,RelativeLayout styleThreerl){
		Utility.showView(styleThreerl);
		Utility.goneView(styleTwoll);
		Utility.goneView(styleOnerl);
		
	}
	
	/**
	 * Keeps a reference to the given list rather than a copy, so later changes to that list show
	 * on the next redraw.
	 */
	public void updateData(List<RecommendPlayProgramInfo> mRecommendPlayProgramInfoList){
		this.mRecommendPlayProgramInfoList = mRecommendPlayProgramInfoList;
		this.notifyDataSetChanged();
	}
}
