/*
 * Manages local UGC records: it builds Document rows with default values, stores documents and
 * their DocResource rows through UGCLocalDBServices, and deletes rows together with their files on
 * storage. Each insert writes the DAO's returned row id back into the entity it was given, so
 * callers get the same object back with its id set. insertDocAndResource chains both inserts and
 * removes the document again when the resource insert yields no positive id.
 */
package com.norvelor.live.ugc.services;

import android.content.Context;
import android.util.Log;

import com.norvelor.live.entities.UserInfo;
import com.norvelor.live.ugc.entities.DocResource;
import com.norvelor.live.ugc.entities.Document;
import com.norvelor.live.utils.DataUtils;
import com.norvelor.live.utils.DateTools;
import com.norvelor.live.utils.SDCManager;
import com.norvelor.live.utils.Utility;

import java.io.File;
import java.util.List;

public class UGCBusinnessServices {

	private Context ctx;
	
	private UGCLocalDBServices dbServices;
	private UGCRemoteServices remoteServices;
	private String TAG = UGCBusinnessServices.class.getSimpleName(); 
	
	public UGCBusinnessServices(Context ctx) {
		this.ctx = ctx;
		this.dbServices = new UGCLocalDBServices(ctx);
		this.remoteServices = new UGCRemoteServices(ctx);
	}

	public UGCLocalDBServices getDbServices() {
		return dbServices;
	}

	public UGCRemoteServices getRemoteServices() {
		return remoteServices;
	}
	
	
	/**
	 * 插入Doc并得到更新后的doc
	 * @param thumbPath
	 * @param type
	 * @return
	 */
	public Document insertDoc(String thumbPath,String type){
		Document doc = getInitDocument();
		doc.setThumb(thumbPath);
		doc.setType(type);
		long id = dbServices.getSqlDoc().insertDocument(doc);
		doc.setId((int) id);
		return doc;
	}
	
	public Document insertDoc(Document doc){
		long id = dbServices.getSqlDoc().insertDocument(doc);
		doc.setId((int) id);
		return doc;
	}
	
	public Document getInitDocument(){
		Document doc = new Document();
		doc.setCatName("栏目分类");
		doc.setStatus(Document.STATUS_UPLOAD_WAITTING);
		Long createTime = DateTools.getCurrentTime();
		doc.setCreateTime(createTime);
		doc.setUpdateTime(createTime);
		// The uid is read as a String from the stored OAuth map. An empty value gives user id 0;
		// any other value is parsed as a decimal int, so a non-numeric uid throws
		// NumberFormatException.
		String userId = (String) DataUtils.getPelvilixOauth(ctx).get(UserInfo.UID);
		doc.setUserId(Utility.isEmpty(userId)?0:Integer.parseInt(userId));
		return doc;
	}
	
	/**
	 * 插入资源并得的到更新后的资源信息
	 * @param srcPath
	 * @param doc
	 * @return
	 */
	public DocResource insertDocResource(String srcPath,Document doc){
		DocResource docResource = new DocResource();
		docResource.setPath(srcPath);
		// Size, play time, type and thumbnail are copied from the document, so the document should
		// be filled in before this call. The document's id links the resource row to it.
		docResource.setSize(doc.getSize());
		docResource.setPlayTime(doc.getTimeLen());
		docResource.setType(doc.getType());
		docResource.setThumbImg(doc.getThumb());
		docResource.setDocId(doc.getId());
		long id = dbServices.getSqlDocResource().insertDocResource(docResource);
		docResource.setId((int) id);
		return docResource;
	}
	
	/**
	 * 插入资源并得的到更新后的资源信息
	 * @param docResource
	 * @return
	 */
	public DocResource insertDocResource(DocResource docResource){
		long id = dbServices.getSqlDocResource().insertDocResource(docResource);
		docResource.setId((int) id);
		return docResource;
	}

	/**
	 * 插入资源
	 * @param doc
	 * @param docResource
	 * @return
	 */
	public DocResource insertDocResource(Document doc,
			DocResource docResource){
		docResource.setSize(doc.getSize());
		docResource.setPlayTime(doc.getTimeLen());
		docResource.setType(doc.getType());
		docResource.setThumbImg(doc.getThumb());
		docResource.setDocId(doc.getId());
		long id = dbServices.getSqlDocResource().insertDocResource(docResource);
		docResource.setId((int) id);
		return docResource;
	}
	
	/**
	 * 插入Doc和Resource信息
	 * @param srcPath
	 * @param thumbPath
	 * @param type
	 * @return 返回doc
	 */
	public Document insertDocAndResource(String srcPath,String thumbPath,String type){
		Document doc = insertDoc(thumbPath, type);
		// A non-positive id counts as a failed insert. For example, if the document insert gives
		// id 5 and the resource insert then gives 0, document 5 is deleted again, so no document
		// row is left without its resource.
		if(doc.getId()> 0){
			DocResource docRes = insertDocResource(srcPath,doc);
			if(docRes.getId() > 0){
				Log.i(TAG, "insertDocAndResource is success");
				doc.setTimeLen(docRes.getPlayTime());
				doc.setSize(docRes.getSize());
			}else{
				dbServices.getSqlDoc().deleteDocument(doc);
			}
		}else{
			Log.i(TAG, "insertDocAndResource insert Doc failed");
		}
		return doc;
	}

	/**
	 * 删除Doc和文件
	 * @param doc
	 */
	public void deleteDoc(Document doc){
		// Resources are removed first, each with its files, and the document row is removed last.
		// An empty or null resource list goes straight to that final delete.
		List<DocResource> docResList = dbServices.getDocResourceByDoc(doc);
		if(!Utility.isEmpty(docResList)){
			for(DocResource docResource : docResList){
				deleteDoc(docResource);
			}
		}
		dbServices.getSqlDoc().deleteDocument(doc);
	}
	
	/**
	 * 删除本地数据库和文件
	 * @param docRes
	 */
	public void deleteDoc(DocResource docRes){
		SDCManager sdcManager = new SDCManager();
		// The stored path is relative: it is appended to the UGC image folder to build the file's
		// location. The thumbnail path is resolved the same way.
		File file = new File(sdcManager.getImageFolder(SDCManager.EnumImageType.UGC)+docRes.getPath());
		if(file.exists()){
			file.delete();
		}
		if(!Utility.isEmpty(docRes.getThumbImg())){
			File fileThumb = new File(sdcManager.getImageFolder(SDCManager.EnumImageType.UGC)+docRes.getThumbImg());
			if(fileThumb.exists()){
				fileThumb.delete();
			}
		}
		// The condition " id=<n>" limits the delete to this one resource row.
		String sql = " id="+docRes.getId();
		dbServices.getSqlDocResource().deleteDocResource(sql);
	}
	
}
