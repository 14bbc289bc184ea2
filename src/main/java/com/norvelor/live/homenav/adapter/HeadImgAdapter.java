/*
 * Pager adapter for the home header banner. Each page inflates homenav_listitem, downloads the
 * HeadImg image at its position and sets its title, then is added to the pager; destroyItem
 * removes it again. The page views serve as the key objects, so isViewFromObject is a plain
 * identity check.
 */
package com.norvelor.live.homenav.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvelor.live.R;
import com.norvelor.live.homenav.entities.HeadImg;
import com.norvelor.live.utils.impl.RequestImageBitmap;
import com.norvelor.live.utils.impl.SdcWithReadWrite;

import java.util.List;

public class HeadImgAdapter extends PagerAdapter {

    List<HeadImg> tags;
    LayoutInflater inflater;
    private RequestImageBitmap mRequestImageBitmap;

    public HeadImgAdapter(Activity ctx, List<HeadImg> imgs) {
        this.tags = imgs;
        inflater = LayoutInflater.from(ctx);

        mRequestImageBitmap = new RequestImageBitmap(
                SdcWithReadWrite.EnumImageType.Channel,
                new RequestImageBitmap.ImageViweDefaultBitmap() {
                    @Override
                    public Bitmap getDefaultBitmap() {
                        return null;
                    }
                });
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A new view is inflated for every page; pages are not recycled.
        View view = inflater.inflate(R.layout.homenav_listitem, null);
        initView(position, view);

        ((ViewPager) container).addView(view, 0);
        return view;
    }

    @Override
    public int getCount() {
        // A null list leaves the count at 0 through the caught exception.
        int i = 0;
        try {
            i = tags.size();
        } catch (Exception e) {
        }
        return i;
    }

    @Override
    public boolean isViewFromObject(View view, Object obj) {
        // instantiateItem returns the view itself, so the key and the view are the same object.
        return view == (View) obj;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    public HeadImg getItemPosition(int position) {
        // Positions past the end give null, e.g. size 3 and position 3; negative positions still
        // throw.
        return position > this.tags.size() - 1 ? null : this.tags.get(position);
    }

    private void initView(int position, View view) {
        ImageView bgImg = (ImageView) view.findViewById(R.id.homenav_img);
        TextView tv = (TextView) view.findViewById(R.id.homenav_title);

        HeadImg tag = tags.get(position);
        mRequestImageBitmap.download(tag.getImg(), bgImg);
        tv.setText(tag.getTitle());
    }

}
