/*
 * Shows UGCDoc records, each with a review status and a list of resources, in rows inflated from
 * ugc_doc_listitem, the layout DocAdapter uses, plus a creation-time field. getView reuses a
 * recycled row's Holder from the view tag, and initData fills it. Thumbnails are requested through
 * a RequestImageBitmap created once per adapter. updateList swaps in a new list and refreshes the
 * view.
 */
package com.norvelor.live.ugc.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvelor.live.R;
import com.norvelor.live.ugc.entities.Document;
import com.norvelor.live.ugc.entities.UGCDoc;
import com.norvelor.live.ugc.utils.TextFormat;
import com.norvelor.live.utils.Log;
import com.norvelor.live.utils.Utility;
import com.norvelor.live.utils.impl.RequestImageBitmap;
import com.norvelor.live.utils.impl.SdcWithReadWrite;

import java.util.List;

public class UGCDocAdapter extends BaseAdapter
{
	private String TAG = "DocRemoteAdapter";
	private Context ctx;
	private List<UGCDoc> listDoc;
	private RequestImageBitmap mRequestImageBitmap;
	
	
	
	public UGCDocAdapter(Context context, List<UGCDoc> docs) {
		
		this.ctx = context;
		this.listDoc = docs;
		// Thumbnail loader for the Channel image type; its callback returns the app logo as the
		// default bitmap.
		mRequestImageBitmap = new RequestImageBitmap(SdcWithReadWrite.EnumImageType.Channel, new RequestImageBitmap.ImageViweDefaultBitmap()
		{
			@Override
			public Bitmap getDefaultBitmap()
			{
				 // The cast requires the logo drawable to be a BitmapDrawable; any other drawable
				 // type throws ClassCastException.
				 BitmapDrawable bitmapDraw=(BitmapDrawable) ctx.getResources().getDrawable(R.drawable.logo);
			       return bitmapDraw.getBitmap();
			}
		});
	}

	@Override
	public int getCount() {
		return listDoc.size();
	}

	@Override
	public Object getItem(int position) {
		return listDoc.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		if (convertView == null) {
			convertView = View.inflate(ctx, R.layout.ugc_doc_listitem, null);
			holder = new Holder();
			holder.thumb = (ImageView) convertView.findViewById(R.id.doc_thumb);
			holder.title = (TextView) convertView.findViewById(R.id.doc_title);
			holder.intro = (TextView) convertView.findViewById(R.id.doc_intro);
			holder.status = (TextView) convertView
					.findViewById(R.id.doc_status);
			holder.size = (TextView) convertView.findViewById(R.id.doc_size);
			holder.timeLen = (TextView) convertView
					.findViewById(R.id.doc_timelen);
			holder.type = (TextView) convertView.findViewById(R.id.doc_type);
			holder.createtime = (TextView) convertView.findViewById(R.id.doc_createtime);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		UGCDoc doc = listDoc.get(position);
		initData(holder, doc);
		return convertView;
	}

	/**
	 * @param holder
	 * @param doc
	 */
	private void initData(Holder holder, UGCDoc doc) {

		if (Utility.isEmpty(doc)) {
			Log.e(TAG, "initData doc is null ");
		} else {
			mRequestImageBitmap.download(doc.getThumb(), holder.thumb);
			holder.title.setText(doc.getTitle());
			holder.intro.setText(doc.getContent());
			holder.status.setText(TextFormat.formateUGCDocStatus(doc.getStatus())); 
			holder.createtime.setText(doc.getCreateTime()); 
			// Status values 0, 1 and 2 each get their own background color, while the label text
			// comes from TextFormat.formateUGCDocStatus.
			if (doc.getStatus() == 0) {
				holder.status.setBackgroundColor(ctx.getResources().getColor(
						R.color.ugc_gray));
			} else if (doc.getStatus() == 1) {
				holder.status.setBackgroundColor(ctx.getResources().getColor(
						R.color.ugc_refereesed));
			} else if (doc.getStatus() == 2) {
				holder.status.setBackgroundColor(ctx.getResources().getColor(
						R.color.ugc_use));
			}

			// Duration is taken from the first resource only; with no resources both duration and
			// size show as 0.
			int duration=0;
			if(!Utility.isEmpty(doc.getResList())){
				duration=doc.getResList().get(0).getDuration();
			}
			int size=0;
			// Size is the total over all resources, added up in an int: sizes 100, 250 and 50 give
			// 400.
			if(!Utility.isEmpty(doc.getResList())){
				size= doc.getResList().get(0).getSize();
				int count=doc.getResList().size();
				for(int i=1;i<count;i++){
					size=size+doc.getResList().get(i).getSize();
				}
			}
			holder.size.setText(TextFormat.formatSize(size));
			holder.timeLen.setText(TextFormat.formatTimeLen(duration));
			holder.type.setText(doc.getTypeNameById(doc.getType()));
			Log.e(TAG, "type" + doc.getType());
			// Type labels use the Document type constants with the same colors as DocAdapter; an
			// unknown type keeps the current background.
			if (Document.TYPE_AUDIO.equals(doc.getType())) {
				holder.type.setBackgroundColor(ctx.getResources().getColor(
						R.color.ugc_green));
			} else if (Document.TYPE_VIDEO.equals(doc.getType())) {
				holder.type.setBackgroundColor(ctx.getResources().getColor(
						R.color.ugc_yello));
			} else if (Document.TYPE_DRAFT.equals(doc.getType())) {
				holder.type.setBackgroundColor(ctx.getResources().getColor(
						R.color.ugc_blue));
			} else if (Document.TYPE_PICTURE.equals(doc.getType())) {
				holder.type.setBackgroundColor(ctx.getResources().getColor(
						R.color.ugc_red));
			}

		}
	}

	// 更新list
	public void updateList(List<UGCDoc> listDoc) {
		// The adapter holds the caller's list object itself, and notifyDataSetChanged makes the
		// list view rebuild its rows from it.
		this.listDoc = listDoc;
		notifyDataSetChanged();
	}

	/**
	 * Caches a row's child views, including the creation-time field that DocAdapter's holder does
	 * not have.
	 */
	class Holder {
		private ImageView thumb;
		private TextView title;
		private TextView intro;
		private TextView status;
		private TextView size;
		private TextView timeLen;
		private TextView type;
		private TextView createtime;
	}

}
