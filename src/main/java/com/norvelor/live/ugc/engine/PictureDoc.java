/*
 * Manages a picture draft: the camera and gallery buttons start a pick, each returned intent
 * becomes a DocResource with a 160x120 thumbnail held as a string, and the thumbnail strip is
 * rebuilt from tempDoc's resource list. updateDocIntoSql then writes those string thumbnails out
 * as files and inserts or updates the document and its resources through businnessServices. The
 * resource list in tempDoc is the shared state, and every view position, delete and save works on
 * its indices. initDefineView must run before setImageedit or updateDoc, because those rebuild the
 * strip into mLinearLayout.
 */
package com.norvelor.live.ugc.engine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvelor.live.R;
import com.norvelor.live.controls.ImageDialog.AlertBigImageDialog;
import com.norvelor.live.ugc.entities.DocResource;
import com.norvelor.live.ugc.entities.Document;
import com.norvelor.live.utils.DateTools;
import com.norvelor.live.utils.SDCManager;
import com.norvelor.live.utils.UiUtility;
import com.norvelor.live.utils.Utility;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PictureDoc extends AbstractDoc implements View.OnClickListener{

	private String TAG = "PictureDoc";
	
	/**
	 * Holds the thumbnail strip; it is assigned in initDefineView and emptied and refilled by
	 * initImgs.
	 */
	private LinearLayout mLinearLayout;
	/**
	 * Kept so that every later rebuild of the strip shows or hides the delete buttons the same
	 * way.
	 */
	private boolean imageedit = false;
	
	public PictureDoc(Context ctx) {
		super(ctx);
	}

	@Override
	public void saveDoc(Intent intent) {
		Bitmap picSrcThumb;
		String srcPicpath;
		String extension;
		Uri uri = intent.getData();
		String path;

		if (!Utility.isEmpty(uri)) {
			srcPicpath = mediaUtils.getPictureMediaPathByUri(ctx, uri);
			// The extension keeps its dot, so "/a/b.jpg" gives ".jpg"; a path with no dot makes
			// lastIndexOf return -1 and substring throw StringIndexOutOfBoundsException.
			extension = srcPicpath.substring(srcPicpath.lastIndexOf("."));
			long fileSize = new File(srcPicpath).length();
			picSrcThumb = mediaUtils.zoomPicByPicPath(srcPicpath);
			path = mediaUtils.saveBigBitmap(picSrcThumb, extension, "");
			// 3 * 1024 * 256 is 786,432 bytes (768 KiB); only larger sources also get a "srczoom"
			// copy of the scaled bitmap, while the resource path stays the saveBigBitmap result.
			if (fileSize > 3 * 1024 * 256) {
				srcPicpath = mediaUtils.saveBitmap(picSrcThumb, extension,
						"srczoom");
				File zoomPic = new File(srcPicpath);
				if (zoomPic.isFile()) {
					long zoomSize = zoomPic.length();
				}
			}
		} else {
			picSrcThumb = (Bitmap) intent.getExtras().get("data");
			extension = ".png";
			srcPicpath = mediaUtils.saveBitmap(picSrcThumb, extension, "");
			path = srcPicpath;
			Log.e(TAG, "srcPicpath:" + srcPicpath);
		}

		// Scaled to exactly 160x120 whatever the source's aspect ratio, then encoded as a string
		// so it can sit in tempThumbImg until updateDocIntoSql writes it to a file.
		Bitmap thumbBitmap = Bitmap.createScaledBitmap(picSrcThumb, 160, 120,
				true);
		String imgstr = mediaUtils.convertIconToString(thumbBitmap);

		DocResource mDocResource = new DocResource();
		mDocResource.setTempThumbImg(imgstr);
		mDocResource.setExtension(extension);
		mDocResource.setPath(path);

		// The list is created on the first pick so that later picks can append; unlike updateDoc,
		// this does not refresh the strip.
		if (Utility.isEmpty(tempDoc.getDocResources())) {
			List<DocResource> docResources = new ArrayList<DocResource>();
			docResources.add(mDocResource);
			tempDoc.setDocResources(docResources);
		} else {
			tempDoc.getDocResources().add(mDocResource);
		}
		
	}

	@Override
	public void uploadDoc(Document doc) {

	}

	@Override
	public void initDefineView(FrameLayout mlayout,Document doc) {
		
		View content = View.inflate(ctx, R.layout.act_img, null);
		mlayout.addView(content);
		
		mLinearLayout = (LinearLayout) content.findViewById(R.id.img_moderators);
		TextView photograph = (TextView) content.findViewById(R.id.photograph);
		TextView select_picture = (TextView) content
				.findViewById(R.id.select_picture);
		
		photograph.setClickable(true);
		photograph.setFocusable(true);
		photograph.setOnClickListener(PictureDoc.this);
		
		select_picture.setClickable(true);
		select_picture.setFocusable(true);
		select_picture.setOnClickListener(PictureDoc.this);
		
		// With no resources initImgs would change nothing, so the rebuild only runs when some
		// exist.
		if (!Utility.isEmpty(tempDoc.getDocResources())) {
			initImgs(imageedit);
		}
		
	}
	
	/**
	 * Rebuilds at once so the delete buttons appear or vanish immediately; this needs
	 * mLinearLayout from initDefineView whenever resources exist.
	 */
	public void setImageedit(boolean imageedit) {
		this.imageedit = imageedit;
		initImgs(imageedit);
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		// Both buttons use request code 2, so the result cannot be told apart by code; saveDoc and
		// updateDoc tell the cases apart by the intent's data instead.
		case R.id.photograph:
			if (checkLogic()) {
				intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				((Activity) ctx).startActivityForResult(intent,
						2);// 用户点击了从照相机获取
			}
			break;

		case R.id.select_picture:
			if (checkLogic()) {
				intent = new Intent(Intent.ACTION_GET_CONTENT);
				intent.addCategory(Intent.CATEGORY_OPENABLE);
				intent.setType("image/*");
				((Activity) ctx).startActivityForResult(
						Intent.createChooser(intent, null),
						2);// 用户点击了从相册选择图片
			}
			break;
		}

	}
	
	/**
	 * Gate for adding a picture: it refuses with a toast when the document's status equals
	 * STATUS_UPLOAD_FINISHED or when five or more resources are attached. With 4 resources a pick
	 * is allowed and makes a fifth, after which further picks are refused.
	 */
	private boolean checkLogic(){
		boolean result = false;
		if (!Utility.isEmpty(tempDoc.getDocument())
				&& !Utility.isEmpty(tempDoc.getDocument().getStatus())
				&& tempDoc.getDocument().getStatus()
						.equals(Document.STATUS_UPLOAD_FINISHED)) {
			UiUtility.showToast(ctx, "此稿件已上传，不能再更稿件改缩略图");
		} else {
			if(tempDoc.getDocResources().size() >= 5){
				UiUtility.showToast(ctx, "选择图片不能大于5张");
			}else{
				result = true;
			}
		}
		return result;
	}

	@Override
	public void updateDoc(Intent intent) {
		Bitmap picSrcThumb;
		String srcPicpath;
		String extension;
		Uri uri = intent.getData();
		String path;

		if (!Utility.isEmpty(uri)) {
			srcPicpath = mediaUtils.getPictureMediaPathByUri(ctx, uri);
			extension = srcPicpath.substring(srcPicpath.lastIndexOf("."));

			// The copy is named by the creation time followed by the original extension, such as
			// ".jpg".
			String bigFileName = DateTools.createTime() + extension;
			String desFilePath = sdcManager
					.getImageFolder(SDCManager.EnumImageType.UGC) + bigFileName;
			UiUtility.copyFile(srcPicpath, desFilePath);

			path = bigFileName;

			long fileSize = new File(srcPicpath).length();
			picSrcThumb = mediaUtils.zoomPicByPicPath(srcPicpath);
			if (fileSize > 3 * 1024 * 256) {
				srcPicpath = mediaUtils.saveBitmap(picSrcThumb, extension,
						"srczoom");
				File zoomPic = new File(srcPicpath);
				if (zoomPic.isFile()) {
					long zoomSize = zoomPic.length();
				}
			}
			Log.e(TAG, "uri is not null");
		} else {
			picSrcThumb = (Bitmap) intent.getExtras().get("data");
			extension = ".png";
			srcPicpath = mediaUtils.saveBigBitmap(picSrcThumb, extension, "");
			path = srcPicpath;
			Log.e(TAG, "srcPicpath:" + srcPicpath);
		}

		Bitmap thumbBitmap = Bitmap.createScaledBitmap(picSrcThumb, 160, 120,
				true);
		String imgstr = mediaUtils.convertIconToString(thumbBitmap);

		DocResource mDocResource = new DocResource();
		mDocResource.setTempThumbImg(imgstr);
		mDocResource.setExtension(extension);
		mDocResource.setPath(path);

		if (Utility.isEmpty(tempDoc.getDocResources())) {
			List<DocResource> docResources = new ArrayList<DocResource>();
			docResources.add(mDocResource);
			tempDoc.setDocResources(docResources);
		} else {
			tempDoc.getDocResources().add(mDocResource);
		}
		
		initImgs(imageedit);

	}

	@Override
	public Document updateDocIntoSql(Document doc) {
		Document mDoc = tempDoc.getDocument();
		
		// An empty title falls back to the creation time; the ""+ concatenation turns a null
		// content or category into the text "null".
		if(Utility.isEmpty(doc.getTitle())){
			mDoc.setTitle(""+DateTools.createTime());
		}else{
			mDoc.setTitle(""+doc.getTitle());
		}
		mDoc.setContent(""+doc.getContent());
		mDoc.setCatId(""+doc.getCatId());
		mDoc.setCatName(""+doc.getCatName());
		mDoc.setStatus(Document.STATUS_UPLOAD_WAITTING);
		
    	if(!Utility.isEmpty(tempDoc.getDocResources())){
    		int size = tempDoc.getDocResources().size();
    		for (int i = 0; i < size; i++) {
    			String thumbName = null;
    			String imgstr = tempDoc.getDocResources().get(i).getTempThumbImg();
        		// Each resource with a pending string thumbnail gets a saved file whose name
        		// depends on its index i, and takes the document's type.
        		if(!Utility.isEmpty(imgstr)){
        			Bitmap bitmap = mediaUtils.convertStringToIcon(imgstr);
        			String extension = tempDoc.getDocResources().get(i).getExtension();
        			thumbName = mediaUtils.saveBitmap(bitmap,extension,null,i);
        			tempDoc.getDocResources().get(i).setThumbImg(thumbName);
        			tempDoc.getDocResources().get(i).setType(mDoc.getType());
        			Log.e(TAG, ""+thumbName);
        			if(i == size -1){
        				mDoc.setThumb(thumbName);
        			}
        		}
        		// The last resource decides the document thumbnail: with three resources, index 2
        		// supplies its newly saved file name if it had a string thumbnail, else its stored
        		// thumbImg.
        		if(i == size -1){
        			if(!Utility.isEmpty(imgstr)){
        				mDoc.setThumb(thumbName);
        			}else{
        				mDoc.setThumb(tempDoc.getDocResources().get(i).getThumbImg());
        			}
    			}
    		}
    	}
    	
		// With no id the document has never been stored, so it is inserted first and each resource
		// then gets the new id before its own insert.
		if(Utility.isEmpty(mDoc.getId())){//新建稿件
			mDoc = businnessServices.insertDoc(mDoc);
			if(!Utility.isEmpty(mDoc)){
				if(!Utility.isEmpty(tempDoc.getDocResources())){
		    		int size = tempDoc.getDocResources().size();
		    		for (int i = 0; i < size; i++) {
		    			tempDoc.getDocResources().get(i).setDocId(mDoc.getId());
		    			businnessServices.insertDocResource(tempDoc.getDocResources().get(i));
		    		}
				}
			}else{
				return null;
				
			}
		}else{//更新稿件数据库、稿件资源数据库
			// Resources are inserted before this update's result is checked, so they are written
			// even when it returns false.
			boolean isupdate = businnessServices.getDbServices().updateDoc(mDoc);
			if(!Utility.isEmpty(tempDoc.getDocResources())){
	    		int size = tempDoc.getDocResources().size();
	    		for (int i = 0; i < size; i++) {
	    			tempDoc.getDocResources().get(i).setDocId(mDoc.getId());
	    			// Every resource built by saveDoc or updateDoc has an extension; the delete
	    			// handler treats an empty extension as a resource that is already stored.
	    			if(!Utility.isEmpty(tempDoc.getDocResources().get(i).getExtension())){
		    			businnessServices.insertDocResource(tempDoc.getDocResources().get(i));
	    			}
	    		}
			}
			if(!isupdate){
				return null;
			}
		}
		return mDoc;
	}
	
	/**
	 * Rebuilds the whole strip from the resource list, one item per resource in list order, so
	 * view index i matches resource index i; with an empty list it leaves the strip as it is.
	 */
	private void initImgs(boolean imageedit) {

	    if(!Utility.isEmpty(tempDoc.getDocResources())){
	        mLinearLayout.removeAllViews();
	        for (int i = 0; i < tempDoc.getDocResources().size(); i++) {

	        	DocResource mDocResource = tempDoc.getDocResources().get(i);

	        	FrameLayout mFrameLayout = (FrameLayout) LayoutInflater.from(ctx).inflate(R.layout.upload_gallery_item,null);
	        	ImageView mImageView = (ImageView) mFrameLayout.findViewById(R.id.imageview);
	        	Button deleteBtn = (Button) mFrameLayout.findViewById(R.id.delete);
	        	mLinearLayout.addView(mFrameLayout);
	        	
	        	if (!imageedit) {
	        		deleteBtn.setVisibility(View.GONE);
	        	} else {
	        		deleteBtn.setVisibility(View.VISIBLE);
	        	}

	            // A stored thumbnail file is shown first, and a pending string thumbnail replaces
	            // it when present.
	            if (!Utility.isEmpty(mDocResource.getThumbImg())) {
	            	mImageView.setImageBitmap(mediaUtils.getBitmap(mDocResource.getThumbImg(), null));
	            }
	            if (!Utility.isEmpty(mDocResource.getTempThumbImg())) {
	                Bitmap bitmap = mediaUtils.convertStringToIcon(mDocResource.getTempThumbImg());
	                mImageView.setImageBitmap(bitmap);
	            }

	            // Both listeners capture index i, which stays valid only until the list changes;
	            // each change is followed by a rebuild.
	            deleteBtn.setOnClickListener(new ButtonOnClickListener(i));
	            mImageView.setOnClickListener(new ButtonOnClickListener(i));
	        }
	    }
	}
	
	class ButtonOnClickListener implements View.OnClickListener{
		int position;

		public ButtonOnClickListener(int position) {
			this.position = position;
		}
		
	    @Override
	    public void onClick(View v) {
	    	DocResource mDocResource = tempDoc.getDocResources().get(position);
	    	switch (v.getId()) {
			case R.id.delete:
				if (!Utility.isEmpty(tempDoc.getDocument())
						&& !Utility.isEmpty(tempDoc.getDocument().getStatus())
						&& tempDoc.getDocument().getStatus()
								.equals(Document.STATUS_UPLOAD_FINISHED)) {
					UiUtility.showToast(ctx, "此稿件上传，不能再删除稿件图片");
				}else{
					// A resource with an empty extension also goes through deleteDoc, while a
					// newly picked one only leaves the list.
					if(Utility.isEmpty(mDocResource.getExtension())){
				       businnessServices.deleteDoc(mDocResource);
					}
			       tempDoc.getDocResources().remove(position);
			       // Clearing the thumbnail lets updateDocIntoSql take it again from whichever
			       // resource is now last.
			       tempDoc.getDocument().setThumb("");
			       // When the last picture is deleted the list is empty and initImgs leaves the
			       // strip alone, so this call is what removes the final view.
			       mLinearLayout.removeViewAt(position);
			       initImgs(imageedit);
				}
				break;
			case R.id.imageview:
				// Shows the picture at its stored path in a large-image dialog anchored to the
				// tapped view.
				if(!Utility.isEmpty(mDocResource) && !Utility.isEmpty(mDocResource.getPath())){
					String url = mDocResource.getPath();
					Log.e(TAG, "url："+url);
					AlertBigImageDialog alertBigImageDialog = new AlertBigImageDialog(
							ctx, url);
					alertBigImageDialog.show(v);
				}
				break;
			}
	    }
	}

}
