/*
 * Adapts a list of TvOption items to rows built from the frament_expiry layout. getView inflates a
 * row only when no recycled view is passed in, and caches its image and two text views in a holder
 * stored as the view's tag. The ArrayAdapter superclass keeps the list and answers count and item
 * lookups.
 */
package com.norvelor.live.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvelor.live.R;
import com.norvelor.live.entities.TvOption;
import com.norvelor.live.utils.impl.RequestImageBitmap;
import com.norvelor.live.utils.impl.SdcWithReadWrite;

import java.util.List;

public class ExpiryAdapter extends ArrayAdapter<TvOption> {
	private LayoutInflater	mInflater;
	@SuppressWarnings("unused")
	private RequestImageBitmap					mRequestImageBitmap;
	@SuppressWarnings("unused")
	private Context			mContext;

	public ExpiryAdapter(Context context, List<TvOption> list) {
		// The layout id passed here is the same one getView inflates by hand, and the list becomes
		// the ArrayAdapter's backing data.
		super(context, R.layout.frament_expiry, list);
		this.mInflater = LayoutInflater.from(context);
		this.mContext = context;
		// The loader is set up for the Face image type, and its default-bitmap callback returns
		// null.
		this.mRequestImageBitmap = new RequestImageBitmap(SdcWithReadWrite.EnumImageType.Face, new RequestImageBitmap.ImageViweDefaultBitmap(){

			@Override
			public Bitmap getDefaultBitmap() {
				return null;
			}});
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TvOption mInfo = getItem(position);
		HodlerView hodlerView;
		// On the first use of a row, the three child views are looked up once and kept in a holder
		// set as the row's tag; a recycled row reads that holder back instead of searching again.
		if (convertView == null) {
			hodlerView = new HodlerView();
			convertView = mInflater.inflate(R.layout.frament_expiry, null);
			hodlerView.mImageView = (ImageView) convertView.findViewById(R.id.expiry_imageView);
			hodlerView.mTextViewTitle = (TextView) convertView.findViewById(R.id.expiry_title);
			hodlerView.mTextViewRestrain = (TextView) convertView.findViewById(R.id.expiry_restrain);
			convertView.setTag(hodlerView);
		} else
			hodlerView = (HodlerView) convertView.getTag();
		return convertView;
	}

	/**
	 * Inner, non-static holder: each instance keeps a reference to its adapter.
	 */
	private class HodlerView {
		TextView	mTextViewTitle;
		ImageView	mImageView;
		TextView	mTextViewRestrain;
	}

}
