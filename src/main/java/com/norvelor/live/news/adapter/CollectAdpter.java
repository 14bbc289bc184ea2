/*
 * Binds a list of Collect entries to list rows, each row showing the entry's title and content in
 * two text views. Rows are inflated once and then recycled through a Holder stored as the view's
 * tag, so the findViewById lookups happen only when a row is first inflated.
 */
package com.norvelor.live.news.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norvelor.live.R;
import com.norvelor.live.entities.Collect;

import java.util.ArrayList;
import java.util.List;

public class CollectAdpter extends BaseAdapter {
    private List<Collect> listCollect = new ArrayList<Collect>();
    private Context ctx;

    /**
     * Keeps the caller's list itself in place of the field's initial empty list, so collects must
     * be non-null because getCount calls size on it.
     */
    public CollectAdpter(Context ctx,List<Collect> collects) {
        this.ctx = ctx;
        this.listCollect = collects;
    }

    @Override
    public int getCount() {
        return listCollect.size();
    }

    @Override
    public Object getItem(int position) {
        return listCollect.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The source id is narrowed to int before it is widened to long, so only its low 32 bits
        // survive.
        return listCollect.get(position).getSrcId().intValue();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder = null;
        if(convertView == null){
            convertView = View.inflate(ctx, R.layout.news_collect_item, null);
            holder = new Holder();
            holder.tvTitle = (TextView) convertView.findViewById(R.id.collect_title);
            holder.tvContent = (TextView) convertView.findViewById(R.id.collect_content);

            convertView.setTag(holder);
        }else{
            holder = (Holder) convertView.getTag();
        }
        Collect collect = listCollect.get(position);
        holder.tvTitle.setText(collect.getTitle());
        holder.tvContent.setText(collect.getContent());
        return convertView;
    }
    class Holder{
        TextView tvTitle,tvContent;
    }
}
