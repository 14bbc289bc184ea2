/*
 * Handles an audio-type document in the UGC editor. saveDoc moves the picked audio file into the
 * UGC folder and records its size and length on the first resource of tempDoc. updateDoc turns a
 * picked or captured picture into a 160×120 thumbnail string stored on that same resource, and
 * draws it into the image view that initDefineView looks up. updateDocIntoSql copies form values
 * onto tempDoc's document, writes the thumbnail to disk, then inserts or updates the document and
 * its resource in the database. It picks up whatever saveDoc and updateDoc left on that resource.
 */
package com.norvelor.live.ugc.engine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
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
import com.norvelor.live.utils.Log;
import com.norvelor.live.utils.SDCManager;
import com.norvelor.live.utils.UiUtility;
import com.norvelor.live.utils.Utility;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AudioDoc extends AbstractDoc{
	private String TAG = "AudioDoc";

    public AudioDoc(Context ctx) {
    	super(ctx);
	}
    
	@Override
	public void saveDoc(Intent uri) {
		// The returned intent is resolved into a UGCFile. If it is empty, nothing is moved or
		// recorded.
		UGCFile ugcFile  = mediaUtils.getAudioMediaPathByUri(ctx, uri);
		if(!Utility.isEmpty(ugcFile)){
			String srcfilePath = ugcFile.getFilePath();
			// The name is whatever follows the last separator, e.g. "/sdcard/rec/a.amr" gives
			// "a.amr". Only this bare name is stored on the resource, so the play button rebuilds
			// the full path the same way.
			int index = srcfilePath.lastIndexOf(File.separator);
			String fileName = srcfilePath.substring(index + 1);
			File file = new File(srcfilePath);
			String desFilePath = sdcManager.getImageFolder(SDCManager.EnumImageType.UGC) + fileName;
			Log.e(TAG, "desFilePath:"+desFilePath+" fileName:"+fileName);
			// A rename moves the file, but it fails across file systems. In that case the file is
			// copied instead and the source stays where it was.
			boolean renameTo = file.renameTo(new File(desFilePath));
			if(!renameTo){
				UiUtility.copyFile(srcfilePath, desFilePath);
			}	
			tempDoc.getDocument().setSize(ugcFile.getSize());
			tempDoc.getDocument().setTimeLen(ugcFile.getLen());
			// With no resource yet, a one-element list is created. Otherwise the first entry is
			// overwritten, so a thumbnail set earlier by updateDoc stays on the same resource as
			// the audio.
			if(Utility.isEmpty(tempDoc.getDocResources())){
				DocResource mDocResource = new DocResource();
				mDocResource.setPath(fileName);
				List<DocResource> docResources = new ArrayList<DocResource>();
				docResources.add(mDocResource);
				mDocResource.setPlayTime(ugcFile.getLen());
				mDocResource.setSize(ugcFile.getSize());
				tempDoc.setDocResources(docResources);
			}else{
				tempDoc.getDocResources().get(0).setPath(fileName);
				tempDoc.getDocResources().get(0).setSize(ugcFile.getSize());
				tempDoc.getDocResources().get(0).setPlayTime(ugcFile.getLen());
			}
		}
	}

	@Override
	public void uploadDoc(Document doc) {
		 
	}
	  
	@Override
	public void updateDoc(Intent intent) {
		Uri uri = intent.getData();
		String srcPicpath = "";
		String extension = "";
		Bitmap bitmap = null;
		Bitmap picSrcThumb = null;
		
		// A URI means a picture chosen from storage. With no URI, the picture comes from the
		// camera as a bitmap in the "data" extra.
		if (!Utility.isEmpty(uri)) {
			srcPicpath = mediaUtils.getPictureMediaPathByUri(ctx, uri);
			long fileSize = new File(srcPicpath).length();
			// The extension keeps its dot, e.g. ".jpg", and is later used to save the thumbnail
			// file.
			extension = srcPicpath.substring(srcPicpath.lastIndexOf(".")); 

			bitmap = mediaUtils.zoomPicByPicPath(srcPicpath);
			// 超过768KB的图片另存缩放后的副本
			if (fileSize > 786432L) {
				srcPicpath = mediaUtils.saveBitmap(bitmap, extension, "srczoom");

				File zoomPic = new File(srcPicpath);
				if (zoomPic.isFile()) {
					fileSize = zoomPic.length();
				}
			}

			picSrcThumb = bitmap;
		} else // 拍照添加图片
		{
			bitmap = (Bitmap) intent.getExtras().get("data");
			picSrcThumb = bitmap;
			extension = ".png";
		}
		// The thumbnail is forced to 160×120 whatever the source aspect. It is kept as a string on
		// the resource until updateDocIntoSql writes it to a file.
		picSrcThumb = Bitmap.createScaledBitmap(picSrcThumb, 160, 120, true);
		String imgstr = mediaUtils.convertIconToString(picSrcThumb);
		imageview.setImageBitmap(picSrcThumb);
		
		if(Utility.isEmpty(tempDoc.getDocResources())){
			DocResource mDocResource = new DocResource();
			mDocResource.setTempThumbImg(imgstr);
			mDocResource.setExtension(extension);
			List<DocResource> docResources = new ArrayList<DocResource>();
			docResources.add(mDocResource);
			tempDoc.setDocResources(docResources);
		}else{
			DocResource mDocResource = tempDoc.getDocResources().get(0);
			mDocResource.setTempThumbImg(imgstr);
			mDocResource.setExtension(extension);
		}
		
	}
	@Override
	public void initDefineView(FrameLayout mlayout, Document doc) {
		View content = View.inflate(ctx, R.layout.act_audio, null);
		mlayout.addView(content);
		TextView tvFormatType = (TextView) content.findViewById(R.id.tv_format_type);
		TextView tvProgramLength = (TextView) content.findViewById(R.id.tv_program_length);
		TextView tvDateCreated = (TextView) content.findViewById(R.id.tv_date_created);
		Button play = (Button)content.findViewById(R.id.play);
		imageview = (ImageView) content.findViewById(R.id.imageview);
		// The stored thumbnail is read from the database resources of doc, not from tempDoc.
		List<DocResource> mResources = businnessServices.getDbServices().getDocResourceByDoc(doc);
		if(!Utility.isEmpty(mResources)){
			DocResource mDocResource = mResources.get(0);
			if(!Utility.isEmpty(mDocResource.getThumbImg())){
				imageview.setImageBitmap(mediaUtils.getBitmap(mDocResource.getThumbImg(), null));
			}
		}
		btn = (Button) content.findViewById(R.id.btn);
		// With an empty doc, the three text views keep their layout defaults.
		if (!Utility.isEmpty(doc)) {
			tvFormatType.setText("" + doc.getTypeNameById(doc.getType()));
			tvProgramLength.setText(TextFormat.formatTimeLen(doc.getTimeLen().intValue()));
			tvDateCreated.setText("" + TextFormat.formatDate(doc.getCreateTime()));
		}
		
		// One listener class serves both buttons and tells them apart by view id.
		btn.setOnClickListener(new ButtonOnClickListener());
		play.setOnClickListener(new ButtonOnClickListener());
	}
	class ButtonOnClickListener implements View.OnClickListener {

		public ButtonOnClickListener() {
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn:
				// Once a document's status is upload-finished, the thumbnail can no longer be
				// changed and only a toast is shown.
				if (!Utility.isEmpty(tempDoc.getDocument()) && !Utility.isEmpty(tempDoc.getDocument().getStatus()) 
						&& tempDoc.getDocument().getStatus().equals(Document.STATUS_UPLOAD_FINISHED)) {
					UiUtility.showToast(ctx, "此稿件已上传，不能再更稿件改缩略图");
				} else {
					Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
					intent.setType("image/*");
					// ctx must be an Activity. The chosen picture comes back through that
					// Activity's onActivityResult with this request code.
					int requestCode = 2;
					((Activity) ctx).startActivityForResult(Intent.createChooser(intent, null), requestCode);
				}
				break;
			case R.id.play:
				// The path holds only the file name from saveDoc, so it is joined to the UGC
				// folder exactly as when the file was moved there.
				if(!Utility.isEmpty(tempDoc.getDocResources().get(0).getPath())){
					String fileName = tempDoc.getDocResources().get(0).getPath();
					String desFilePath = sdcManager.getImageFolder(SDCManager.EnumImageType.UGC)+fileName;
					Intent mIntent = new Intent(ctx, MediaPlayerActivity.class);
					mIntent.putExtra("url", desFilePath);
					ctx.startActivity(mIntent);
				}
				break;
			}

		}
	}

	@Override
	public Document updateDocIntoSql(Document doc) {
		// tempDoc's document is edited in place. The doc argument only supplies the form values.
		Document mDoc = tempDoc.getDocument();
		String thumbName = "";
		// An empty title is replaced by DateTools.createTime().
		if(Utility.isEmpty(doc.getTitle())){
			mDoc.setTitle(""+DateTools.createTime());
		}else{
			mDoc.setTitle(""+doc.getTitle());	
		}
		
		// String concatenation stores a null field as the text "null".
		mDoc.setContent(""+doc.getContent());	
		mDoc.setCatId(""+doc.getCatId());
		mDoc.setCatName(""+doc.getCatName());
		// Every save resets the status to waiting-for-upload.
		mDoc.setStatus(Document.STATUS_UPLOAD_WAITTING);
		DocResource mdResource = null;
		if(!Utility.isEmpty(tempDoc.getDocResources())){
			mdResource = tempDoc.getDocResources().get(0);
			mdResource.setType(mDoc.getType());
			String imgstr = mdResource.getTempThumbImg();
			// The temporary thumbnail string is decoded and saved with its stored extension. The
			// resulting name is set both as the document thumb and as the resource thumbImg.
			if(!Utility.isEmpty(imgstr)){
				Bitmap bitmap = mediaUtils.convertStringToIcon(imgstr);
				String extension = mdResource.getExtension();
				thumbName = mediaUtils.saveBitmap(bitmap, extension, null);
				mDoc.setThumb(thumbName);
				mdResource.setThumbImg(thumbName);
			}
		}	
		// A document without an id is inserted. The returned document carries the new id, which
		// links the resource. A null return from insertDoc ends in null.
		if(Utility.isEmpty(mDoc.getId())){    //新稿件，插入数据库
			mDoc = businnessServices.insertDoc(mDoc);
			if(!Utility.isEmpty(mDoc)){
				if(!Utility.isEmpty(mdResource)){
					mdResource.setDocId(mDoc.getId());
					businnessServices.insertDocResource(mdResource);
				}
				return mDoc;
			}
		}else{ 
			// For an existing document, the resource row is inserted from thumbName if none
			// exists. Otherwise the first row gets the new thumbnail, if one was saved, and the
			// audio path, size and play time, if saveDoc set a path.
			boolean update = businnessServices.getDbServices().updateDoc(mDoc);
			if(Utility.isEmpty(businnessServices.getDbServices().getDocResourceByDoc(mDoc))){
				businnessServices.insertDocResource(thumbName,mDoc);    //更新doc资源缩略图
			}else{
				DocResource docRes = businnessServices.getDbServices().getDocResourceByDoc(mDoc).get(0);
				if(!Utility.isEmpty(thumbName)){
					docRes.setThumbImg(thumbName);          
				}
				if(!Utility.isEmpty(mdResource) && !Utility.isEmpty(mdResource.getPath())){
					docRes.setPath(mdResource.getPath());
					docRes.setSize(mdResource.getSize());
					docRes.setPlayTime(mdResource.getPlayTime());
				}
                businnessServices.getDbServices().updateDocResource(docRes);   // 数据库资源表中更新缩略图
			}
			// The document is returned only when the row update succeeded, and null otherwise.
			if(update){
				return mDoc;
			}
		}
		return null;
	}
}
