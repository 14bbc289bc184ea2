/*
 * Adapts a list of Live entries to list rows showing a thumbnail, the entry name and its program
 * name. Each row is inflated once, with its three child views cached in a Holder kept as the
 * view's tag, and recycled rows reuse that holder. All thumbnails load through the one
 * RequestImageBitmap created with the adapter.
 */
package com.norvelor.live.news.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvelor.live.R;
import com.norvelor.live.news.entities.Live;
import com.norvelor.live.utils.impl.RequestImageBitmap;
import com.norvelor.live.utils.impl.SdcWithReadWrite;

import java.util.ArrayList;
import java.util.List;

public class LiveAdpter extends BaseAdapter {
    private List<Live> listLive = new ArrayList<Live>();
    private Context ctx;
    private RequestImageBitmap requestImageBitmap;

    /**
     * The caller's list becomes the backing list, so it must be non-null, and changes to it appear
     * once the widget refreshes.
     */
    public LiveAdpter(Context ctx,List<Live> collects) {
        this.ctx = ctx;
        this.listLive = collects;
        requestImageBitmap = new RequestImageBitmap(SdcWithReadWrite.EnumImageType.Channel, new RequestImageBitmap.ImageViweDefaultBitmap() {
            @Override
            public Bitmap getDefaultBitmap() {
                return null;
            }
        });
    }

    @Override
    public int getCount() {
        return listLive.size() ;
    }

    @Override
    public Object getItem(int position) {
        return listLive.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Only the low 32 bits of the entry id survive the int conversion.
        return listLive.get(position).getId().intValue();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder = null;
        if(convertView == null){
            convertView = View.inflate(ctx, R.layout.news_live_item, null);
            holder = new Holder();
            holder.ivIamge = (ImageView) convertView.findViewById(R.id.live_image);
            holder.tvTitle = (TextView) convertView.findViewById(R.id.live__title);
            holder.tvContent = (TextView) convertView.findViewById(R.id.live_content);

            convertView.setTag(holder);
        }else{
            holder = (Holder) convertView.getTag();
        }
        Live collect = listLive.get(position);
        // The thumbnail is requested on every bind, including for recycled rows, so a reused image
        // view is pointed at the current entry's image.
        requestImageBitmap.download(collect.getThumb(),holder.ivIamge);
        holder.tvTitle.setText(collect.getName());
        holder.tvContent.setText(collect.getProgramName());
        return convertView;
    }
    class Holder{
        ImageView ivIamge;
        TextView tvTitle,tvContent;
    }
}
