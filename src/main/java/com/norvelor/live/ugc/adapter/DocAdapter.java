/*
 * Shows local Document records in list rows inflated from ugc_doc_listitem: thumbnail, title,
 * intro, status, size, duration and a colored type label. getView reuses a recycled row's Holder,
 * kept as the view tag, and initData fills it from the document at that position. Both updateList
 * methods change the backing list and call notifyDataSetChanged so the list redraws.
 */
package com.norvelor.live.ugc.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvelor.live.R;
import com.norvelor.live.ugc.entities.Document;
import com.norvelor.live.ugc.utils.MediaUtils;
import com.norvelor.live.ugc.utils.TextFormat;
import com.norvelor.live.utils.Log;
import com.norvelor.live.utils.Utility;

import java.util.List;

public class DocAdapter extends BaseAdapter {
	
	private String TAG="DocAdapter";
	private Context ctx;
	/**
	 * Backing list read by getCount, getItem and getView; replaced or added to by updateList.
	 */
	private List<Document> listDoc;
	private MediaUtils mediaUtils;
	
	public DocAdapter(Context ctx,List<Document> docs) {
		super();
		this.ctx = ctx;
		this.listDoc = docs;
		mediaUtils=new MediaUtils(ctx);
	}

	@Override
	public int getCount() {
		return listDoc.size();
	}
	@Override
	public Object getItem(int position) {
		return   listDoc.get(position);
	}
	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an item's id changes when items are inserted before
		// it.
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder=null;
		// Child views are looked up only when a row is first inflated; recycled rows get their
		// Holder back from the tag.
		if(convertView==null){
			convertView=View.inflate(ctx,R.layout.ugc_doc_listitem, null);
			holder=new Holder();
			holder.thumb=(ImageView) convertView.findViewById(R.id.doc_thumb);
			holder.title=(TextView) convertView.findViewById(R.id.doc_title);
			holder.intro=(TextView) convertView.findViewById(R.id.doc_intro);
			holder.status=(TextView) convertView.findViewById(R.id.doc_status);
			holder.size=(TextView) convertView.findViewById(R.id.doc_size);
			holder.timeLen=(TextView) convertView.findViewById(R.id.doc_timelen);
			holder.type=(TextView) convertView.findViewById(R.id.doc_type);
			convertView.setTag(holder);
		}else{
			holder=(Holder) convertView.getTag();
		}
		Document doc=listDoc.get(position);
		initData(holder,doc);
		return convertView;
	}
	/**
	 * @param holder
	 * @param doc
	 */
	private void initData(Holder holder, Document doc) {
		
		if(Utility.isEmpty(doc)){
			Log.e(TAG, "initData doc is null ");
		}else{
			// With no thumbnail path, audio and draft documents get a fixed background image.
			// Other types, and every document that has a path, go through MediaUtils.getBitmap.
			if(Utility.isEmpty(doc.getThumb())){
				if(doc.getType().equals(Document.TYPE_AUDIO)){
					holder.thumb.setImageResource(R.drawable.ugc_audio_bg);
				}else if(doc.getType().equals(Document.TYPE_DRAFT)){
					holder.thumb.setImageResource(R.drawable.ugc_draft_bg);
				}else{
					holder.thumb.setImageBitmap(mediaUtils.getBitmap(doc.getThumb(), null));
				}
			}else{
				holder.thumb.setImageBitmap(mediaUtils.getBitmap(doc.getThumb(), null));
			}
			Log.e("DocAdapter", doc.getThumb()+"");
			holder.title.setText(doc.getTitle());
			holder.intro.setText(doc.getContent());
			holder.status.setText(doc.getStatus());
			holder.timeLen.setText(TextFormat.formatTimeLen(doc.getTimeLen().intValue()));
			holder.size.setText(TextFormat.formatSize(doc.getSize()));
			Log.e(TAG, "doc.getSize()"+doc.getSize());
			holder.type.setText(doc.getTypeNameById(doc.getType()));
			// Each known type gets its own label color; any other type leaves the background as it
			// is.
			if(Document.TYPE_AUDIO.equals(doc.getType())){
				holder.type.setBackgroundColor(ctx.getResources().getColor(R.color.ugc_green));
			}else if(Document.TYPE_VIDEO.equals(doc.getType())){
				holder.type.setBackgroundColor(ctx.getResources().getColor(R.color.ugc_yello));
			}else if(Document.TYPE_DRAFT.equals(doc.getType())){
				holder.type.setBackgroundColor(ctx.getResources().getColor(R.color.ugc_blue));
			}else if(Document.TYPE_PICTURE.equals(doc.getType())){
				holder.type.setBackgroundColor(ctx.getResources().getColor(R.color.ugc_red));
			}
		}
	}
	//更新list
	public void updateList(List<Document> docList){
		this.listDoc=docList;
		notifyDataSetChanged();
	}
	/**
	 * @param doc
	 */
	public void updateList(Document doc) {
		// The new document goes to the head of the current list, so that list must support add.
		this.listDoc.add(0, doc);
		notifyDataSetChanged();
	}
	
	/**
	 * Caches one row's child views so getView does not search for them on every bind.
	 */
	class  Holder{
		private ImageView thumb;
		private TextView title;
		private TextView intro;
		private TextView status;
		private TextView size;
		private TextView timeLen;
		private TextView type;
	}
	
}
