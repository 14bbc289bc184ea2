/*
 * Shows news items in a grid, each cell holding an image sized to half the screen width and the
 * item's title. getView inflates a fresh cell and a new Holder on every call and does not use
 * convertView, so each bind creates new views. updateData appends to the caller's list and
 * refreshes.
 */
package com.norvelor.live.news.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvelor.live.R;
import com.norvelor.live.news.entities.News;
import com.norvelor.live.utils.Log;
import com.norvelor.live.utils.Utility;
import com.norvelor.live.utils.impl.RequestImageBitmap;
import com.norvelor.live.utils.impl.SdcWithReadWrite;

import java.util.List;

public class NewsliveAdapter extends BaseAdapter{
    
    private String  TAG 					= NewsliveAdapter.class.getName();
    private List<News> listNews;
    private Context ctx;
    private int screenWidth = 0;
    private int width = 0;
    private int height = 0;
    private RequestImageBitmap mRequestImageBitmap;

	public NewsliveAdapter(Context context,List<News> listNews) {
        this.ctx = context;
        this.listNews = listNews;
        // The context is cast to Activity, so constructing with any other kind of context throws
        // ClassCastException.
        screenWidth = Utility.getSreenWidth((Activity)ctx);
        width = screenWidth/2;
        // The height keeps a 420:260 proportion. A 1080-pixel screen gives a width of 540 and a
        // height of 540 * 260 / 420 = 334 after integer division.
        height = width*260/420;
		Log.e(TAG, "resultSinPhotos:"+listNews);
		mRequestImageBitmap = new RequestImageBitmap(SdcWithReadWrite.EnumImageType.Channel,new RequestImageBitmap.ImageViweDefaultBitmap() {
	            @Override
	            public Bitmap getDefaultBitmap() {
	                return null;
	            }
	        });
	}

	@Override
	public int getCount() {
		return Utility.isEmpty(listNews)?0:listNews.size();
	}
	
	@Override
	public Object getItem(int position) {
		return listNews.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View mView = View.inflate(ctx, R.layout.news_gridview_item,null);
		Holder holder = new Holder();
		holder.details = (ImageView) mView.findViewById(R.id.details);
		holder.name = (TextView) mView.findViewById(R.id.name);
		
		News mNews = listNews.get(position);
		holder.name.setText(mNews.getTitle());

		// The cast assumes the image view sits directly in a LinearLayout, because the layout
		// params type comes from the parent.
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) holder.details.getLayoutParams();
		lp.width = width;
		lp.height = height;
		holder.details.setLayoutParams(lp);
		mRequestImageBitmap.download(mNews.getImgPath(),holder.details);
		return mView;
	}
	
	/**
	 * Appends in place to the constructor's list, so that list must be mutable and non-null.
	 */
	public void updateData(List<News> listNews){
        this.listNews.addAll(listNews);
        notifyDataSetChanged();
    }
	
	class Holder {
		private ImageView details;

		private TextView name;
	}

}
