/*
 * Builds rows for a news list in two layouts: an article row with one thumbnail and a title, or a
 * picture row with a title over up to three images side by side. getView inflates or recycles a
 * row with its cached Holder and passes it to initData. initData sets the tag label, picks the
 * layout by picture mode and starts the image downloads. The picture-row image width is computed
 * once in the constructor from the display metrics, and updateData appends to the backing list in
 * place.
 */
package com.norvelor.live.news.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvelor.live.R;
import com.norvelor.live.news.entities.News;
import com.norvelor.live.utils.Utility;
import com.norvelor.live.utils.impl.RequestImageBitmap;
import com.norvelor.live.utils.impl.SdcWithReadWrite;

import java.util.List;

public class NewsAdapter extends BaseAdapter {
    private List<News> listNews;
    private Context ctx;
    private RequestImageBitmap reqImgBitmap;
    private float dpi = 0;
    private int screenWidth = 0;
    private int imgWidth = 0;

    public NewsAdapter(Context ctx, List<News> news) {
        this.ctx = ctx;
        this.listNews = news;
        reqImgBitmap = new RequestImageBitmap(SdcWithReadWrite.EnumImageType.Face, new RequestImageBitmap.ImageViweDefaultBitmap() {
            @Override
            public Bitmap getDefaultBitmap() {
                return null;
            }
        });

        this.dpi = ctx.getResources().getDisplayMetrics().density;

        screenWidth = ctx.getResources().getDisplayMetrics().widthPixels;
        // The cast covers the whole difference before the integer division. For a 1080-pixel
        // screen at density 3 this gives (1080 - 96 - 80) / 3 = 301. The 80 pixels equal the total
        // side margins set between the three images.
        imgWidth = (int) (screenWidth - 32 * dpi - 80)/3;
    }

    @Override
    public int getCount() {
        return listNews.size();
    }

    @Override
    public Object getItem(int position) {
        return listNews.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            convertView = View.inflate(ctx, R.layout.news_listitem, null);
            holder = new Holder();
            holder.article = (RelativeLayout) convertView.findViewById(R.id.news_article);
            holder.picture = (RelativeLayout) convertView.findViewById(R.id.news_pictures);
            holder.thumb = (ImageView) convertView.findViewById(R.id.news_thumb);
            holder.title = (TextView) convertView.findViewById(R.id.news_title);
            holder.zhuanti = (TextView) convertView.findViewById(R.id.news_zhuanti);
            holder.picImgs = (LinearLayout) convertView.findViewById(R.id.news_picimgs);
            holder.picTitle = (TextView) convertView.findViewById(R.id.news_pictitle);

            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        News doc = listNews.get(position);

        initData(holder, doc);
        return convertView;
    }

    private void initData(Holder holder, News news) {
        // Labels follow a fixed priority. A positive activity type picks lottery (above 2), vote
        // (2) or question (1); otherwise a positive topic id shows the topic label; otherwise a
        // type of 2 shows video and 3 or more audio; otherwise the tag is hidden. Every branch
        // sets visibility, so a recycled row never keeps the last item's tag state.
        int actType = news.getActType();
        if(actType>0){
            holder.zhuanti.setVisibility(View.VISIBLE);
            String value;
            if(actType>2){
                value = "抽奖";
            }else if(actType>1){
                value = "投票";
            }else{
                value = "问答";
            }
            holder.zhuanti.setText(value);
        }else{
            if(!Utility.isEmpty(news.getTopicId()) && news.getTopicId()>0){
                holder.zhuanti.setVisibility(View.VISIBLE);
                holder.zhuanti.setText("专题");
            }else{
                if(news.getType()>1){
                    String contentTag = "视频";
                    if(news.getType()>2){
                        contentTag = "音频";
                    }
                    holder.zhuanti.setVisibility(View.VISIBLE);
                    holder.zhuanti.setText(contentTag);
                }else{
                    holder.zhuanti.setVisibility(View.GONE);
                }
            }
        }
        // The emptiness check runs first, so the numeric comparisons only see a present mode.
        // Modes 1, 2 or none use the article row and 3 the picture row. Any other value leaves
        // both layouts as the recycled row had them.
        if (Utility.isEmpty(news.getPicMode())||news.getPicMode()==2 || news.getPicMode()==1) {
            holder.article.setVisibility(View.VISIBLE);
            holder.picture.setVisibility(View.GONE);
            reqImgBitmap.download(news.getImgPath(), holder.thumb);
            holder.title.setText(news.getTitle());
        } else if (news.getPicMode()==3) {
            holder.article.setVisibility(View.GONE);
            holder.picture.setVisibility(View.VISIBLE);
            holder.picTitle.setText(news.getTitle());
            // a recycled row still holds the previous item's images
            holder.picImgs.removeAllViews();
            List<News.Image> listImg = news.getImgResult();
            for (int i=0;i<listImg.size();i++) {
                // Only the first three images are shown. Their height is four fifths of the width,
                // so a 301-pixel image is 240 pixels tall.
                if(i<=2){
                    News.Image image = listImg.get(i);

                    ImageView imageView = new ImageView(ctx);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(imgWidth, imgWidth * 4 / 5);
                    // Outer edges get no margin and inner edges 20 pixels, so the three images
                    // take 80 pixels of horizontal margin in total.
                    if (i == 0) {
                        layoutParams.setMargins(0, 10, 20, 10);
                    }else if(i==2){
                        layoutParams.setMargins(20, 10, 0, 10);
                    }else{
                        layoutParams.setMargins(20, 10, 20, 10);
                    }
                    imageView.setLayoutParams(layoutParams);
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    reqImgBitmap.download(image.getImg(), imageView);
                    holder.picImgs.addView(imageView);
                }
            }
        }

    }

    /**
     * Appends to the list passed to the constructor, so that list must be mutable, and the caller
     * sees the added items too.
     */
    public void updateData(List<News> listNews){
        this.listNews.addAll(listNews);
        notifyDataSetChanged();
    }
    class Holder {
        private RelativeLayout article, picture;

        private ImageView thumb;

        private LinearLayout picImgs;
        private TextView title, zhuanti, picTitle;
    }
}
