/*
 * Shows TV program options as grid cells, each with the program's name and the style image of its
 * first now-playing channel. Cell width and height are computed once from the screen width, and
 * the shared image loader is sized to them. Clicking a cell opens the program detail screen when
 * the network is available, and shows a toast otherwise.
 */
package com.norvelor.live.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.Utility;
import com.norvelor.live.R;
import com.norvelor.live.activity.TVOChannelProgramDetailsActivity;
import com.norvelor.live.entities.ChannleNowPlay;
import com.norvelor.live.entities.TvOption;
import com.norvelor.live.utils.DialogUtil;
import com.norvelor.live.utils.impl.RequestImageBitmap;
import com.norvelor.live.utils.impl.SdcWithReadWrite;
import com.zalsatec.ykds.sys.utils.UiUtility;

import java.util.List;

/**
 * 节目选项适配器
 */
public class TvOptionAdapter extends ArrayAdapter<TvOption> {
	
	private LayoutInflater mInflater;
	
	private RequestImageBitmap mRequestImageBitmap;
	
	private Context mContext;
	
	/**
	 * Spacing in dp; four of these gaps are subtracted from the screen width before sizing cells.
	 */
	private int padding=8;
	
	int width ,height;
	

	public TvOptionAdapter(Context context, List<TvOption> objects) {
		super(context, R.layout.adapter_tvoption_item, objects);
		mInflater = LayoutInflater.from(context);
		this.mContext=context;
		// Example: on a 1080 px wide screen where dip2px scales by 3, 32 dp is 96 px and leaves
		// 984 px. width is then 984/3 = 328, and height is 984*450/1017, about 435 with integer
		// division.
		int widwith=mContext.getResources().getDisplayMetrics().widthPixels;
		width=(widwith-Utility.dip2px(mContext, padding*4))/3;
		height= (widwith-Utility.dip2px(mContext, padding*4))*Utility.dip2px(mContext, 150)/Utility.dip2px(mContext, 339);
		
		// The default-bitmap callback returns null, and the loader is fixed to the computed cell
		// size with zoom turned off.
		mRequestImageBitmap=new RequestImageBitmap(SdcWithReadWrite.EnumImageType.Face, new RequestImageBitmap.ImageViweDefaultBitmap() {
			
			@Override
			public Bitmap getDefaultBitmap() {
				return null;
			}
		});
		mRequestImageBitmap.setWidthAndHeight(width,height);
		mRequestImageBitmap.setZoom(false);
		
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TvOption mTvOption=getItem(position);
		HodlerView mHodlerView;
		// A new row is inflated only when there is no view to recycle; the fixed cell height is
		// set then and kept in the holder-tagged view for reuse.
		if(convertView==null){
			convertView=mInflater.inflate(R.layout.adapter_tvoption_item, null);
			mHodlerView=new HodlerView();
			mHodlerView.mImageView=(ImageView)convertView.findViewById(R.id.imageView);
			AbsListView.LayoutParams params=new AbsListView.LayoutParams(AbsListView.LayoutParams.WRAP_CONTENT, height);
			convertView.setLayoutParams(params);
			mHodlerView.mTextView=(TextView)convertView.findViewById(R.id.textView);
			convertView.setTag(mHodlerView);
		}else{
			mHodlerView=(HodlerView)convertView.getTag();
		}
		
		//设置数据
		mHodlerView.mTextView.setText(mTvOption.getEpgName());
		List<ChannleNowPlay> chanPlays=mTvOption.getChannleNowPlays();
		// The image comes from the first now-playing entry; an empty list or a null first entry
		// falls back to the home_btn drawable.
		if(!Utility.isEmpty(chanPlays)){
			ChannleNowPlay play=chanPlays.get(0);
			if(play!=null){
				mRequestImageBitmap.download(play.getStyleImg(), mHodlerView.mImageView);
			}else{
				mHodlerView.mImageView.setImageResource(R.drawable.home_btn);
			}
		}else{
			mHodlerView.mImageView.setImageResource(R.drawable.home_btn);
		}
		
		//设置监听器
		binderListener(convertView, mTvOption);
		
		return convertView;
	}

	
	/**
	 * Called on every getView, so a recycled view gets a new listener bound to its current option.
	 */
	public void binderListener(View view,final TvOption mTvOption){
		//加载监听器
		view.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				DialogUtil mDialogUtil=new DialogUtil(mContext);
				if(mDialogUtil.isNetworkAvailable()){
					Intent mIntent=new Intent(mContext,TVOChannelProgramDetailsActivity.class);
					mIntent.putExtra("tvoProgramepid", mTvOption.getEpgId());
					mIntent.putExtra("tvo_epg_name",mTvOption.getEpgName());
					mContext.startActivity(mIntent);
				}else{
					UiUtility.showToast(mContext, mContext.getResources().getString(R.string.network_except));
				}
			}
		});
	}
	
	private class HodlerView{
		ImageView mImageView;
		TextView mTextView;
	}
}
