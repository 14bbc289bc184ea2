/*
 * Manages a single-video draft: saveDoc moves the picked video into the UGC image folder and
 * records its file name, length, size and a 160x120 thumbnail on the first resource and on
 * tempDoc's document. initDefineView shows that thumbnail with the type, length and creation date.
 * Its button plays the file by rebuilding the full path from the folder and the stored name.
 * updateDocIntoSql inserts or updates the document and the resource at index 0, and tempDoc's
 * document must exist before saveDoc runs.
 */
package com.norvelor.live.ugc.engine;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvelor.live.R;
import com.norvelor.live.activity.MediaPlayerActivity;
import com.norvelor.live.ugc.entities.DocResource;
import com.norvelor.live.ugc.entities.Document;
import com.norvelor.live.ugc.entities.UGCFile;
import com.norvelor.live.ugc.utils.TextFormat;
import com.norvelor.live.utils.DateTools;
import com.norvelor.live.utils.SDCManager;
import com.norvelor.live.utils.UiUtility;
import com.norvelor.live.utils.Utility;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class VideoDoc extends AbstractDoc{
	
	private String TAG = "VideoDoc";
	
	private UGCFile ugcFile;
	/**
	 * Last generated thumbnail; it outlives each call, so a video that yields no thumbnail reuses
	 * the previous one, and initDefineView shows it for a draft not yet stored.
	 */
	private Bitmap thumbBitmap;

	public VideoDoc(Context ctx) {
		super(ctx);
	}

	@Override
	public void saveDoc(Intent intent) {
		Uri uri = intent.getData();
		Log.e(TAG, "intent:"+intent.getDataString());
		String desFilePath = null;
        // An empty result from the lookup leaves the draft unchanged.
        ugcFile = mediaUtils.getVideoMediaPathByUri(ctx, uri);
        if(!Utility.isEmpty(ugcFile)){
        	String srcfilePath = ugcFile.getFilePath();
        	int index = srcfilePath.lastIndexOf(File.separator);
        	String fileName = srcfilePath.substring(index+1);
        	File file = new File(srcfilePath);
        	desFilePath = sdcManager
    				.getImageFolder(SDCManager.EnumImageType.UGC) + fileName;
        	// The video is moved rather than copied, with a copy made only when renameTo returns
        	// false, so the source path may no longer exist afterwards.
        	boolean renameTo = file.renameTo(new File(desFilePath));
        	if(!renameTo){
    			UiUtility.copyFile(srcfilePath,desFilePath);
    		}
            Bitmap bitmap = mediaUtils.getVideoThumbnail(desFilePath);
			if(!Utility.isEmpty(bitmap)){
                thumbBitmap = Bitmap.createScaledBitmap(bitmap, 160, 120, true);
			}
			Log.e(TAG, "thumbBitmap:"+thumbBitmap);
            String thumbName = mediaUtils.saveBitmap(thumbBitmap, null, null);
            
            tempDoc.getDocument().setTimeLen(ugcFile.getLen());
            tempDoc.getDocument().setSize(ugcFile.getSize());
            tempDoc.getDocument().setThumb(thumbName);
            // A first pick creates the resource with thumbImg set directly; a later pick
            // overwrites index 0 and puts the thumbnail in tempThumbImg, which updateDocIntoSql
            // moves into thumbImg on update.
            if (Utility.isEmpty(tempDoc.getDocResources())) {
                DocResource docRes = new DocResource();
                docRes.setThumbImg(thumbName);
                docRes.setPlayTime(ugcFile.getLen());
                docRes.setSize(ugcFile.getSize());
                // Only the file name is stored, and the play button puts the UGC folder in front
                // of it.
                docRes.setPath(fileName);

                List<DocResource> docResources = new ArrayList<DocResource>();
                docResources.add(docRes);
                tempDoc.setDocResources(docResources);
            }else{
                tempDoc.getDocResources().get(0).setTempThumbImg(thumbName);
                tempDoc.getDocResources().get(0).setPlayTime(ugcFile.getLen());
                tempDoc.getDocResources().get(0).setSize(ugcFile.getSize());
                tempDoc.getDocResources().get(0).setPath(fileName);
            }
        }
	}

	@Override
	public void uploadDoc(Document doc) {

	}

	@Override
	public void initDefineView(FrameLayout mlayout,Document doc) {
		
		View content = View.inflate(ctx, R.layout.act_video, null);
		mlayout.addView(content);
		
    	TextView tvFormatType = (TextView) content.findViewById(R.id.tv_format_type);
    	TextView tvProgramLength = (TextView) content.findViewById(R.id.tv_program_length);
    	TextView tvDateCreated = (TextView) content.findViewById(R.id.tv_date_created);
		
		imageview = (ImageView) content.findViewById(R.id.imageview);
		// The stored thumbnail is shown first; for a document without an id it is replaced below
		// by the in-memory thumbBitmap.
		List<DocResource> mResources = businnessServices.getDbServices().getDocResourceByDoc(doc);
		if(!Utility.isEmpty(mResources)){
			DocResource mDocResource = mResources.get(0);
			if (!Utility.isEmpty(mDocResource.getThumbImg())) {
				imageview.setImageBitmap(mediaUtils.getBitmap(mDocResource.getThumbImg(), null));
			}
		}
		
		btn = (Button) content.findViewById(R.id.btn);
		
		if(!Utility.isEmpty(doc)){
			tvFormatType.setText(""+doc.getTypeNameById(doc.getType()));
			tvProgramLength.setText(TextFormat.formatTimeLen(doc.getTimeLen()));
			tvDateCreated.setText(""+TextFormat.formatDate(doc.getCreateTime()));
		}
		
		if(Utility.isEmpty(tempDoc.getDocument())||Utility.isEmpty(tempDoc.getDocument().getId())){
			imageview.setImageBitmap(thumbBitmap);
		}
		btn.setOnClickListener(new ButtonOnClickListener());
	}

	@Override
	public void updateDoc(Intent intent) {

	}

	@Override
	public Document updateDocIntoSql(Document doc) {
		
		Document mDoc = tempDoc.getDocument();
		
		if(Utility.isEmpty(doc.getTitle())){
			mDoc.setTitle(""+DateTools.createTime());
		}else{
			mDoc.setTitle(""+doc.getTitle());
		}
		mDoc.setContent(""+doc.getContent());
		mDoc.setCatId(""+doc.getCatId());
		mDoc.setCatName(""+doc.getCatName());
		mDoc.setStatus(Document.STATUS_UPLOAD_WAITTING);
    	
		// A new document is inserted first so that its id and type can be stamped on the resource
		// at index 0 before that resource is inserted.
		if(Utility.isEmpty(mDoc.getId())){//新建稿件
			mDoc = businnessServices.insertDoc(mDoc);
			if(!Utility.isEmpty(doc)){
				if(!Utility.isEmpty(mDoc.getId())){
				   tempDoc.getDocResources().get(0).setDocId(mDoc.getId());
				   tempDoc.getDocResources().get(0).setType(mDoc.getType());
				   DocResource docRes = businnessServices.insertDocResource(tempDoc.getDocResources().get(0));
				   // A missing result or an id of zero or below counts as a failed resource
				   // insert.
				   if(Utility.isEmpty(docRes) || docRes.getId()<=0){
					   Log.e(TAG, "error 稿件资源插入失败");
				   }
				}else{
					Log.e(TAG, "error 稿件插入失败");
					mDoc = null;
				}
			}else{
				Log.e(TAG, "error 稿件插入失败");
				mDoc = null;
			}
		}else{//更新稿件数据库
			// The resource at index 0 is written again too, with the thumbnail of a later pick, so
			// the stored draft keeps the video that saveDoc put there.
			if(!Utility.isEmpty(tempDoc.getDocResources())){
				DocResource docRes = tempDoc.getDocResources().get(0);
				if(!Utility.isEmpty(docRes.getTempThumbImg())){
					docRes.setThumbImg(docRes.getTempThumbImg());
				}
				businnessServices.getDbServices().updateDocResource(docRes);
			}
			// Only the document update decides the result; the outcome of the resource update is
			// not checked.
			boolean isupdate = businnessServices.getDbServices().updateDoc(mDoc);
			if(!isupdate){
				mDoc = null;
			}
		}
		return mDoc;
	}
	
	class ButtonOnClickListener implements View.OnClickListener{

		public ButtonOnClickListener() {
		}
		
	    @Override
	    public void onClick(View v) {
	    	String desFilePath;
	    	Intent intent;
	    	switch (v.getId()) {
			case R.id.btn:
				// Index 0 holds the single video; the player receives its full path under the
				// "url" extra.
				String fileName = tempDoc.getDocResources().get(0).getPath();
				desFilePath = sdcManager
						.getImageFolder(SDCManager.EnumImageType.UGC) + fileName;
				intent = new Intent(ctx, MediaPlayerActivity.class);
				intent.putExtra("url", desFilePath);
				ctx.startActivity(intent);
				break;
			}
	    }
	}

}
