/*
 * Handles documents in the draft area, where saveDoc and uploadDoc do nothing and the only media
 * is a thumbnail picture. updateDoc turns a picked or captured picture into a 160×120 thumbnail
 * string on tempDoc's first resource. initDefineView reuses the base view and attaches the
 * thumbnail picker. updateDocIntoSql saves that thumbnail as a file, uses its name as the resource
 * path, and inserts or updates the document in the database.
 */
package com.norvelor.live.ugc.engine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.FrameLayout;

import com.norvelor.live.R;
import com.norvelor.live.ugc.entities.DocResource;
import com.norvelor.live.ugc.entities.Document;
import com.norvelor.live.utils.DateTools;
import com.norvelor.live.utils.UiUtility;
import com.norvelor.live.utils.Utility;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 草稿区
 *
 */
public class DraftDoc extends AbstractDoc {

	public DraftDoc(Context ctx) {
		super(ctx);
	}

	@Override
	public void saveDoc(Intent uri) {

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

		// A URI means a picture chosen from storage. Without one, the camera bitmap from the
		// "data" extra is used and saved as ".png".
		if (!Utility.isEmpty(uri)) {
			srcPicpath = mediaUtils.getPictureMediaPathByUri(ctx, uri);
			long fileSize = new File(srcPicpath).length();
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
		// The thumbnail is fixed at 160×120, shown at once, and held as a string until
		// updateDocIntoSql writes it.
		picSrcThumb = Bitmap.createScaledBitmap(picSrcThumb, 160, 120, true);
		imageview.setImageBitmap(picSrcThumb);
		String imgstr = mediaUtils.convertIconToString(picSrcThumb);

		// Either a one-element resource list is created, or the first existing resource takes the
		// new thumbnail.
		if(Utility.isEmpty(tempDoc.getDocResources())){
			DocResource mDocResource = new DocResource();
			mDocResource.setTempThumbImg(imgstr);
			mDocResource.setExtension(extension);
			List<DocResource> docResources = new ArrayList<DocResource>();
			docResources.add(mDocResource);
			tempDoc.setDocResources(docResources);
		}else{
			tempDoc.getDocResources().get(0).setTempThumbImg(imgstr);
			tempDoc.getDocResources().get(0).setExtension(extension);
		}

	}

	@Override
	public void initDefineView(FrameLayout mlayout, Document doc) {

		// The base view must be built first, because btn and promptProgramLength are used right
		// after.
		super.initDefineView(mlayout, doc);
		promptProgramLength.setVisibility(View.GONE);
		// This listener handles only R.id.btn, which opens the picture chooser.
		btn.setOnClickListener(new ButtonOnClickListener());

	}
	class ButtonOnClickListener implements View.OnClickListener {

		public ButtonOnClickListener() {
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn:
				// A document whose status is upload-finished cannot change its thumbnail, so only
				// a toast is shown.
				if (!Utility.isEmpty(tempDoc.getDocument()) && !Utility.isEmpty(tempDoc.getDocument().getStatus()) 
						&& tempDoc.getDocument().getStatus().equals(Document.STATUS_UPLOAD_FINISHED)) {
					UiUtility.showToast(ctx, "此稿件已上传，不能再更稿件改缩略图");
				} else {
					Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
					intent.setType("image/*");
					int requestCode = 2;
					((Activity) ctx).startActivityForResult(Intent.createChooser(intent, null), requestCode);
				}
				break;
			}

		}
	}

	@Override
	public Document updateDocIntoSql(Document doc) {
		// tempDoc's document is edited in place. An empty title falls back to
		// DateTools.createTime().
		Document mDoc = tempDoc.getDocument();
		String thumbName = "";
		if(Utility.isEmpty(doc.getTitle())){
			mDoc.setTitle(""+DateTools.createTime());
		}else{
			mDoc.setTitle(""+doc.getTitle());	
		}
		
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
			if(!Utility.isEmpty(imgstr)){
				Bitmap bitmap = mediaUtils.convertStringToIcon(imgstr);
				String extension = mdResource.getExtension();
				thumbName = mediaUtils.saveBitmap(bitmap, extension, null);
				mDoc.setThumb(thumbName);
				mdResource.setThumbImg(thumbName);
				// The saved thumbnail name also becomes the resource path, so a draft resource
				// points at its picture file.
				mdResource.setPath(thumbName);
			}
		}	
		// A new document is inserted first so its id can be set on the resource before that row is
		// inserted.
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
			// For an existing document, the resource is inserted from thumbName if the database
			// has none.
			boolean update = businnessServices.getDbServices().updateDoc(mDoc);
			if(Utility.isEmpty(businnessServices.getDbServices().getDocResourceByDoc(mDoc))){
				businnessServices.insertDocResource(thumbName,mDoc);    //更新doc资源缩略图
			}else{
				DocResource docRes = businnessServices.getDbServices().getDocResourceByDoc(mDoc).get(0);
				// An existing resource row is rewritten only when a new thumbnail was saved in
				// this call.
				if(!Utility.isEmpty(thumbName)){
					docRes.setThumbImg(thumbName);          
                    businnessServices.getDbServices().updateDocResource(docRes);   // 数据库资源表中更新缩略图
				}
			}
			// Returns the document only when the row update succeeded, and null otherwise or when
			// insertion fails.
			if(update){
				return mDoc;
			}
		}
		return null;
	}

}
