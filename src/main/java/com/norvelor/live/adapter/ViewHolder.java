/*
 * Caches a list adapter's inflated row view together with the child views found inside it, so a
 * recycled row can be refilled without searching its layout again. The static factory either
 * inflates a new row and stores the holder in the row's tag, or recovers the holder from a
 * recycled row's tag and updates its position. Every setter looks up its child through the same
 * cache and returns the holder, so calls can be chained.
 */
package com.norvelor.live.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;

public class ViewHolder {
	private View mConvertView;
	// 存放控件的 SparseArray,SparseArray性能比较好
	private final SparseArray<View> mViews;
	/**
	 * The context from when the row was first inflated; setImageURl hands it to Glide.
	 */
	private Context context;
	/**
	 * 当前ViewHolder的位置
	 */
	private int mPosition;
	/**
	 * Inflating with attachToRoot false takes layout parameters from parent without adding the row
	 * to it; the tag links the row back to this holder for reuse.
	 */
	private ViewHolder(Context context,ViewGroup parent, int layoutId, int position) {
		this.context=context;
		this.mPosition = position;
		this.mViews = new SparseArray<View>();

		// 填充必要的View
		mConvertView = LayoutInflater.from(context).inflate(layoutId, parent,
				false);
		mConvertView.setTag(this);
	}

	public static ViewHolder get(Context context,View convertView, ViewGroup parent,
			int layoutId, int position) {
		if (convertView == null) {
			return new ViewHolder(context,parent, layoutId, position);
		} else {
			// Assumes convertView came from this factory; a recycled row whose tag is not a
			// ViewHolder throws ClassCastException. layoutId is ignored on this path.
			ViewHolder holder = (ViewHolder) convertView.getTag();
			holder.mPosition = position;
			return holder;
		}
	}
	// 返回该holder的内容，即这个条目的View
	public View getConvertView() {
		return mConvertView;
	}
	/**
	 * 通过控件的Id获取对应的控件，如果没有缓存则自动添加到缓存里面
	 */
	@SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
		// 从SparseArray中取出一个view若没有未空
		View view = mViews.get(viewId);
		// A miss does one findViewById on the row and caches the result under viewId, so the first
		// setText(R.id.title, ...) searches the layout and later calls reuse the cached TextView.
		if (view == null) {
			// 从item布局中找出对应的view
			view = mConvertView.findViewById(viewId);
			// 存入SparseArray中
			mViews.put(viewId, view);
		}
		// The cast is unchecked, so asking for the wrong type fails with ClassCastException at the
		// caller's assignment, such as TextView tv = getView(id) on an ImageView.
		return (T) view;
	}

	public ViewHolder setText(int viewId, String text) {
		TextView tv = getView(viewId);
		tv.setText(text);
		return this;
	}
	public ViewHolder setTextColor(int viewId, int color) {
		TextView tv = getView(viewId);
		tv.setTextColor(color);
		return this;
	}
	public ViewHolder setText(int viewId, CharSequence text) {
		TextView tv = getView(viewId);
		tv.setText(text);
		return this;
	}
	public ViewHolder setVisibility(int viewId,int visibility){
		getView(viewId).setVisibility(visibility);
		return this;
	}

	public ViewHolder setOnclickListener(int viewId, View.OnClickListener onClickListener){
		getView(viewId).setOnClickListener(onClickListener);
		return this;
	}
	public ViewHolder setOnLongClickListener(int viewId, View.OnLongClickListener onLongClickListener){
		getView(viewId).setOnLongClickListener(onLongClickListener);
		return this;
	}

	/**
	 * 通过字符串资源id给TextView设置文本
	 */
	public ViewHolder setText(int viewId, int resId) {
		TextView tv = getView(viewId);
		tv.setText(resId);
		return this;
	}

	public ViewHolder setRating(int viewId, float rating) {
		RatingBar tv = getView(viewId);
		tv.setRating(rating);
		return this;
	}

	/**
	 * 给ListView的条目设置Imageiew
	 */
	public ViewHolder setImageResource(int viewId, int resId) {
		ImageView view = getView(viewId);
		view.setImageResource(resId);

		return this;
	}

	/**
	 * 给ListView的条目索引设置Background
	 */
	public ViewHolder setBgResource(int viewId, int resId) {
		View v = getView(viewId);
		v.setBackgroundResource(resId);
		return this;
	}

	public ViewHolder setImageURl(int viewId, String url) {
		ImageView view = getView(viewId);
		// Glide loads the URL asynchronously into the cached ImageView.
		Glide.with(context).load(url).into(view);
		return this;
	}

	public ViewHolder setImageDrawable(int viewId, Drawable drawable) {
		ImageView view = getView(viewId);
		view.setImageDrawable(drawable);
		return this;
	}

	public ViewHolder setImageBitmap(int viewId, Bitmap bm) {
		ImageView view = getView(viewId);
		view.setImageBitmap(bm);
		return this;
	}

	public int getPosition() {
		return mPosition;
	}

}
