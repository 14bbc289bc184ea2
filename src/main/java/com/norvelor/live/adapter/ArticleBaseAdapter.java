/*
 * Feeds a waterfall-style grid of articles. Each getView call inflates a fresh item, paints its
 * text panel in one of five fixed colours picked at random, loads the thumbnail through a shared
 * RequestImageBitmap, sizes the title by its length and attaches a click handler that opens
 * FurtherReadingActivity for that article. The image loader is built once in the constructor with
 * the waterfall dimensions and a default bitmap, then reused for every item.
 */
package com.norvelor.live.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.norvelor.live.R;
import com.norvelor.live.activity.FurtherReadingActivity;
import com.norvelor.live.entities.Article;
import com.norvelor.live.utils.Log;
import com.norvelor.live.utils.Utility;
import com.norvelor.live.utils.impl.RequestImageBitmap;
import com.norvelor.live.utils.impl.SdcWithReadWrite;
import com.norvelor.live.weiget.waterfall.view.ImageNestTextView;

import java.util.List;
import java.util.Random;

public class ArticleBaseAdapter extends BaseAdapter {

    Context mContext;
    List<Article> mArticles;
    private LayoutInflater mInflater;
    private RequestImageBitmap mRequestImageBitmap;

    /**
     * Background colours for the text panel; getView draws an index from 0 to 4, so that bound
     * must match the five entries here.
     */
    private int[] custColor = new int[]{
            0xff1a446c,
            0xff4d4265,
            0xff204848,
            0xff2e6e7c,
            0xff635950,
    };

    public ArticleBaseAdapter(Context context, List<Article> pArticles) {
        mContext = context;
        mArticles = pArticles;
        mInflater = LayoutInflater.from(context);
        // Dimensions are read in pixels and truncated to int before being handed to the image
        // loader.
        int iconSizeW = (int) mContext.getResources().getDimension(R.dimen.waterfall_w_size);
        int iconSizeH = (int) mContext.getResources().getDimension(R.dimen.waterfall_h_size);
        mRequestImageBitmap =
                new RequestImageBitmap(SdcWithReadWrite.EnumImageType.Face, new RequestImageBitmap.ImageViweDefaultBitmap() {
                    @Override
                    public Bitmap getDefaultBitmap() {
                        // Supplies the kukan_icon drawable's bitmap as the default bitmap given to
                        // the loader.
                        BitmapDrawable bitmapDraw = (BitmapDrawable) mContext.getResources().getDrawable(R.drawable.kukan_icon);
                        return bitmapDraw.getBitmap();
                    }
                });
        mRequestImageBitmap.setWidthAndHeight(iconSizeW, iconSizeH);
    }

    @Override
    public int getCount() {
        // Utility.isEmpty guards the list, so an empty list reports zero rows.
        return !Utility.isEmpty(mArticles) ? mArticles.size() : 0;
    }

    @Override
    public Article getItem(int index) {
        return !Utility.isEmpty(mArticles) ? mArticles.get(index) : null;
    }

    @Override
    public long getItemId(int index) {
        // The position doubles as the id, so an id belongs to a slot, not to a particular article.
        return index;
    }

    @Override
    public View getView(int index, View convertView, ViewGroup parent) {
        final Article mArticle = getItem(index);
        // convertView is not reused: every call inflates a new item and a new holder, so nothing
        // set on one row carries over to another.
        HodlerView mHodlerView = new HodlerView();
        View view = mInflater.inflate(R.layout.act_sample_item, null);
        mHodlerView.mImageNestTextView = (ImageNestTextView) view.findViewById(R.id.imglinear);
        mHodlerView.mImageView = (ImageView) view.findViewById(R.id.img);

        // A new random colour is chosen on each bind, so the same article can come back in a
        // different colour after scrolling.
        int color = new Random().nextInt(5);
        mHodlerView.mImageNestTextView.setBackgroundColor(custColor[color]);
        String url = mArticle.getThumbnailImage();
        // 14dp and 18dp converted to pixels for the current screen density, used as the normal and
        // large title sizes.
        int size = Utility.dip2px(mContext, 14f);
        int sizeBig = Utility.dip2px(mContext, 18f);
        Log.e("@@@", "url:" + url);
        // Three image cases: an empty url hides the image, the literal text "null" also hides it,
        // and any other url is downloaded into the image view.
        if (!Utility.isEmpty(url)) {
            mHodlerView.mImageNestTextView.setTextSize(size);
            if (!"null".equals(url))
                //获取、显示图片
                mRequestImageBitmap.download(url, mHodlerView.mImageView);
            else
                mHodlerView.mImageView.setVisibility(View.GONE);
        } else {
            mHodlerView.mImageView.setVisibility(View.GONE);
        }
        String title = mArticle.getArticleTitle();
        if (!Utility.isEmpty(title)) {
            // Titles of four characters or fewer get the larger size; a 3-character title uses the
            // 18dp value, a 10-character one the 14dp value.
            if (title.length() <= 4) {
                mHodlerView.mImageNestTextView.setTextSize(sizeBig);
            } else {
                mHodlerView.mImageNestTextView.setTextSize(size);
            }
            mHodlerView.mImageNestTextView.setText(title);
        }

        binderListener(view, mArticle);
        return view;
    }

    class HodlerView {
        ImageNestTextView mImageNestTextView;
        ImageView mImageView;
    }

    /**
     * Each tap starts FurtherReadingActivity with the article id under the "cid" extra; a null
     * article still opens the activity, only without that extra.
     */
    public void binderListener(View view, final Article mArticle) {
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, FurtherReadingActivity.class);
                if (mArticle != null) {
                    intent.putExtra("cid", mArticle.getArticleId());
                }
                mContext.startActivity(intent);
            }
        });
    }
}
