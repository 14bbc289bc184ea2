/*
 * Supplies ViewPager pages, one per News item, each showing a background image, a title and a
 * small tag label. instantiateItem inflates a page, fills it through initView and adds it to the
 * container. The page view itself is the key object, so isViewFromObject matches pages by identity
 * and destroyItem removes that same view. Images load through one shared RequestImageBitmap, and
 * updateList swaps the backing list and asks the pager to refresh.
 */
package com.norvelor.live.news.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvelor.live.R;
import com.norvelor.live.news.entities.News;
import com.norvelor.live.utils.Utility;
import com.norvelor.live.utils.impl.RequestImageBitmap;
import com.norvelor.live.utils.impl.SdcWithReadWrite;

import java.util.List;

public class ImageFragmentAdapter extends PagerAdapter{
	List<News> mNews;
	LayoutInflater inflater;
	private Context ctx;
    private RequestImageBitmap mRequestImageBitmap;
	public ImageFragmentAdapter(Activity ctx,List<News> listNews){
		this.mNews = listNews;
		this.inflater = LayoutInflater.from(ctx);
		mRequestImageBitmap = new RequestImageBitmap(SdcWithReadWrite.EnumImageType.Channel,new RequestImageBitmap.ImageViweDefaultBitmap() {
            @Override
            public Bitmap getDefaultBitmap() {
                return null;
            }
        });
		this.ctx = ctx;
	}
	
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
	    View view = inflater.inflate(R.layout.news_pageitem, null);
	    initView( position, view);
	    ((ViewPager) container).addView(view, 0);
		return view;
	}
	@Override
	public int getCount() {
		int newsSize = 0;
		// Any exception from size, such as one from a null list, yields zero pages instead of
		// propagating.
		try {
			newsSize = mNews.size();
		} catch (Exception e) {
		}
		return newsSize;
	}

	@Override
	public boolean isViewFromObject(View view, Object obj) {
		return view == (View) obj;
	}
	
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
	
	public News getItemPosition(int position) {
		// Positions past the last item return null rather than throwing, but negative positions
		// still reach get and throw.
		if(position>mNews.size()-1) return null;
		return mNews.get(position);
	}
	
	private void initView(int position, View view){
		ImageView bgImg = (ImageView) view.findViewById(R.id.news_pageimg);
		TextView title = (TextView) view.findViewById(R.id.news_title);
        TextView zhuanti = (TextView) view.findViewById(R.id.news_zhuanti);
        News _news = mNews.get(position);
        if(!Utility.isEmpty(_news)){
            String imgUrl = _news.getImgPath();
            if(!Utility.isEmpty(imgUrl)){
            	mRequestImageBitmap.download(imgUrl, bgImg);
            }
            // The activity type takes priority over topic and media type: 3 or more gives the
            // lottery label, 2 the vote label and 1 the question label.
            int actType = _news.getActType();
            if(actType>0){
                zhuanti.setVisibility(View.VISIBLE);
                String value;
                if(actType>2){
                    value = "抽奖";
                }else if(actType>1){
                    value = "投票";
                }else{
                    value = "问答";
                }
                zhuanti.setText(value);
            }else{
                // With no activity type, a positive topic id only makes the tag visible. Otherwise
                // a type of 2 sets the video label and a type of 3 or more the audio label.
                if(!Utility.isEmpty(_news.getTopicId()) && _news.getTopicId()>0){
                     zhuanti.setVisibility(View.VISIBLE);
                }else{
                    if(_news.getType()>1){
                        String contentTag = "视频";
                        if(_news.getType()>2){
                            contentTag = "音频";
                        }
                        zhuanti.setText(contentTag);
                    }else{
                        zhuanti.setVisibility(View.GONE);
                    }
                }
            }
        }
		// The title is set outside the emptiness check and is guarded only against null.
		if(_news != null) title.setText(_news.getTitle());
	}
	
    /**
     * Replaces the list reference rather than copying it, so later changes to the caller's list
     * show up on the next refresh.
     */
    public void updateList(List<News> listNews){
        this.mNews = listNews;
        notifyDataSetChanged();
    }

}
