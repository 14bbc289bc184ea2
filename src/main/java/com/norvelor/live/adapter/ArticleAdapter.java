/*
 * Backs a list view with a caller-supplied list of articles, showing each article's title split
 * over two lines near its midpoint. The adapter holds the caller's list itself, so insertData and
 * addMoreData change that same list and then call notifyDataSetChanged so the view redraws with
 * the new count and rows.
 */
package com.norvelor.live.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvelor.live.R;
import com.norvelor.live.entities.Article;
import com.norvelor.live.utils.Log;
import com.norvelor.live.utils.Utility;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ArticleAdapter extends BaseAdapter {
    private List<Article> mListArticles;
    private Map<String, View> mViewMap;
    private Context mContext;

    public ArticleAdapter(Context pContext, List<Article> pList) {
        mListArticles = pList;
        mContext = pContext;
        mViewMap = new HashMap<>();
    }

    @Override
    public int getCount() {
        return mListArticles.size();
    }

    @Override
    public Object getItem(int position) {
        return mListArticles.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id comes from the article's own id, converted by Utility.CInt with 0 as the
        // second argument, rather than from the position.
        return Utility.CInt(mListArticles.get(position).getArticleId(), 0);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View _view = mViewMap.get(position);
        if (_view == null) {
            _view = LayoutInflater.from(mContext).inflate(R.layout.channel_program_details_article_listitem, null);
            ImageView _imageView = (ImageView) _view.findViewById(R.id.article_thumbnail);
            TextView _textView = (TextView) _view.findViewById(R.id.article_title);
            Holder holder = new Holder(_imageView, _textView);
            // The holder rides on the view as its tag so the bind step below can reach the title
            // view through getTag without another lookup.
            _view.setTag(holder);
        }

        Article _Article = mListArticles.get(position);

        if (_view != null && _Article != null) {
            Holder holder = (Holder) _view.getTag();

            // The split point is taken from the length of the raw title before toDBC runs; for a
            // 10-character title the newline is inserted at index 5.
            int stringLength = _Article.getArticleTitle().length();

            StringBuilder _stringBuilder = new StringBuilder();
            _stringBuilder.append(Utility.toDBC(_Article.getArticleTitle()));
            _stringBuilder.insert((int) Math.ceil(stringLength / 2), "\n");
            //判断换行的位置

            Log.i("wave", stringLength + "");
            holder.textView.setText(_stringBuilder.toString());
        }
        return _view;
    }

    /**
     * 获得所有的数据源
     */
    public List<Article> getData() {
        return mListArticles;
    }

    /**
     * 插入数据然后刷新界面
     */
    public void insertData(List<Article> list) {
        // New articles go to the front in their given order, so every existing row shifts down by
        // list.size() positions.
        mListArticles.addAll(0, list);
        notifyDataSetChanged();
    }

    /**
     * 加载剩余的数据然后刷新界面
     */
    public void addMoreData(List<Article> list) {
        // Appends after the last row, leaving existing positions unchanged.
        mListArticles.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Keeps the row's thumbnail and title views together; getView only writes to textView.
     */
    class Holder {
        ImageView imageView;
        TextView textView;

        public Holder(ImageView pImageView, TextView pTextView) {
            imageView = pImageView;
            textView = pTextView;
        }
    }

}
