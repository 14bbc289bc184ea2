/*
 * Shows related programs (Reep) as gallery cells, each with a program name and a cover image
 * downloaded through RequestImageBitmap. The cell size is worked out once from the display width
 * during construction. Each bind sets the size to request for the image, based on the image tag,
 * and then starts the download into the cell's ImageView. binderListener is separate from binding:
 * callers use it to make a view open the program details screen. The context must be an Activity.
 */
package com.norvelor.live.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvelor.live.R;
import com.norvelor.live.activity.TVOChannelProgramDetailsActivity;
import com.norvelor.live.entities.Reep;
import com.norvelor.live.utils.impl.RequestImageBitmap;
import com.norvelor.live.utils.impl.SdcWithReadWrite;
import com.zalsatec.ykds.sys.utils.Utility;

import java.util.List;

/**
 * 节目关联适配器
 */
public class RelatedGalleryItemAdapter extends ArrayAdapter<Reep> {
	private Context mContext;
	private LayoutInflater mInflater;
	private int height;
	private int width;
	private int defaultWidth;
	private RequestImageBitmap mRequestImageBitmap;

	public RelatedGalleryItemAdapter(Context context) {
		super(context, R.layout.related_program_gallery_item);
		init(context);
	}

	public RelatedGalleryItemAdapter(Context context, List<Reep> reeps) {
		super(context, R.layout.related_program_gallery_item, reeps);
		init(context);
	}

	/**
	 * Both constructors end here, so the cell size and the image loader are ready before the first
	 * getView.
	 */
	private void init(Context context) {
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
		getWidthAndHeight(mContext);
		// Images are requested as the Face type, and the default-bitmap callback returns null.
		mRequestImageBitmap = new RequestImageBitmap(SdcWithReadWrite.EnumImageType.Face,
				new RequestImageBitmap.ImageViweDefaultBitmap() {
			@Override
			public Bitmap getDefaultBitmap() {
				return null;
			}
		});
	}

	/**
	 * 获取标准宽度和高度
	 * 
	 * @param context
	 */
	public void getWidthAndHeight(Context context) {
		// The cast throws ClassCastException unless the context is an Activity.
		defaultWidth = ((Activity) context).getWindowManager().getDefaultDisplay().getWidth();
		// Five square cells share the screen width after 60 px are set aside, for example a 1080
		// px display gives (1080 - 60) / 5 = 204, so each cell is 204 x 204.
		width = (defaultWidth - 60) / 5;
		height = width;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Reep reep = getItem(position);
		HodlerView mHodlerView = null;
		if (convertView == null) {
			mHodlerView = new HodlerView();
			convertView = mInflater.inflate(R.layout.related_program_gallery_item, null);
			initWidget(mHodlerView, convertView);
			convertView.setTag(mHodlerView);
		} else {
			mHodlerView = (HodlerView) convertView.getTag();
		}
		mHodlerView.relatedText.setText(reep.getPgmName());

		// The image is requested only when the program has image data; otherwise a recycled
		// ImageView keeps its previous picture.
		if (!Utility.isEmpty(reep.getPgmImgs())) {
			int tag = reep.getPgmImgs().getImgtag();
			// Tag 0 requests width 0 with the cell height, while any other tag requests the full
			// square, for example 204 x 204.
			if (tag == 0) {
				mRequestImageBitmap.setWidthAndHeight(0, height);
				mRequestImageBitmap.download(reep.getPgmImgs().getImgsrc(), mHodlerView.relatedImg);
			} else {
				mRequestImageBitmap.setWidthAndHeight(width, height);
				mRequestImageBitmap.download(reep.getPgmImgs().getImgsrc(), mHodlerView.relatedImg);
			}
		}
		return convertView;
	}

	/**
	 * Attaches a click handler to the given view that starts TVOChannelProgramDetailsActivity. The
	 * episode id goes under the key tvoProgramepid and the program name under tvo_epg_name, using
	 * the reep captured when this is called.
	 */
	public void binderListener(View convertView, final Reep reep) {
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent _intent = new Intent(mContext, TVOChannelProgramDetailsActivity.class);
				_intent.putExtra("tvoProgramepid", reep.getEpId());
				_intent.putExtra("tvo_epg_name", reep.getPgmName());
				mContext.startActivity(_intent);
			}
		});
	}

	/**
	 * Finds the image and text views once, when the row is inflated, and stores them in the holder
	 * that is kept in the row's tag.
	 */
	private void initWidget(HodlerView mHodlerView, View mView) {
		mHodlerView.relatedImg = (ImageView) mView.findViewById(R.id.related_img);
		mHodlerView.relatedText = (TextView) mView.findViewById(R.id.related_text);
	}

	private class HodlerView {
		ImageView relatedImg;
		TextView relatedText;
	}

}
