/*
 * Shows a list of ads, each row a title and a picture loaded from the ad's URL. getView recycles
 * row views through a HodlerView tag that holds the two widgets, and setImage sizes and fills the
 * picture.
 */
package com.zalsatec.ykds.ctrl.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.common.Utility;
import com.norvelor.live.R;
import com.zalsatec.ykds.ctrl.model.Ads;
import com.zalsatec.ykds.sys.utils.Logger;

import java.util.List;

public class AdsLinkAdpater extends BaseAdapter {

	private  String TAG = AdsLinkAdpater.class.getSimpleName();
	private Context ctx;
	private List<Ads> adss;

	private LayoutInflater mInflater;

	public AdsLinkAdpater(Context ctx,List<Ads> adss){
		this.ctx = ctx;
		this.mInflater = LayoutInflater.from(ctx);
		this.adss = adss;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		HodlerView hv;
		Ads ads = adss.get(position);
		// A null convertView means a fresh row is inflated and its widgets are cached in the tag.
		// Otherwise the cached holder is reused, so findViewById runs once per row view rather
		// than once per bind.
		if(convertView== null){
			hv = new HodlerView();
			v = mInflater.inflate(R.layout.yk_ctrl_ads_item, null);
			initWidget(v, hv);
			v.setTag(hv);
		}else{
			hv = (HodlerView) v.getTag();
		}

		hv.name.setText(ads.getTitle());
		Logger.e(TAG,"url:"+ads.getAd_pic());
		setImage(hv.ivIcon,  ads.getAd_pic());

		return v;

	}

	

	private void initWidget(View v, HodlerView hv) {

		hv.name = (TextView) v.findViewById(R.id.ads_name);
		hv.ivIcon   = (ImageView) v.findViewById(R.id.ads_icon);

	}

	/**
	 * The minimum size is two thirds of the bg_ads_item drawable's intrinsic size, computed as w *
	 * 2 / 3 in integer math, so a 100-pixel-wide drawable gives 66. Glide is asked to load only
	 * when the URL is non-empty.
	 */
	public void setImage(ImageView iv,String url){
		
		Drawable	mBmAds = ctx.getResources().getDrawable(R.drawable.bg_ads_item);
		
		int w = mBmAds.getIntrinsicWidth();
		int h = mBmAds.getIntrinsicHeight();
		
		iv.setMinimumWidth(w * 2/3);
		iv.setMinimumHeight(h * 2/3);
		
		if (!com.common.Utility.isEmpty(url)) {
			Glide.with(ctx).load(url).into(iv);
		}
		
	}

	@Override
	public int getCount() {
		return adss.size();
	}

	@Override
	public Object getItem(int position) {
		return adss.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	class HodlerView {
		TextView name;
		ImageView ivIcon;
	}
}
