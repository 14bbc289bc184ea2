package ru.truba.touchgallery.GalleryWidget;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.norvelor.live.entities.ImgResult;

import java.util.ArrayList;
import java.util.List;

/** Replacement for TouchGallery's URL adapter: each page is an ImageView loading the image URL of its ImgResult (grey until loaded). */
public class UrlPagerAdapter extends BasePagerAdapter {

    public UrlPagerAdapter(Context context, List<ImgResult> resources) {
        super(context, urls(resources));
    }

    private static List<String> urls(List<ImgResult> resources) {
        List<String> urls = new ArrayList<String>();
        if (resources != null) {
            for (ImgResult r : resources) {
                urls.add(r.getImg());
            }
        }
        return urls;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView iv = new ImageView(mContext);
        iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
        iv.setBackgroundColor(0xFF333333);
        container.addView(iv, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        Glide.with(mContext).load(mResources.get(position)).into(iv);
        return iv;
    }
}
