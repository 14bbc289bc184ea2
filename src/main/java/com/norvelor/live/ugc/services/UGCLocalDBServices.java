/*
 * Wraps the two SQLite DAOs for UGC documents and their resources, and adds queries that span both
 * tables. getAllDocumentHaveSize joins each document to its resource rows and sums their size and
 * play time per document, with the most recently updated first. getAllDocument runs that same
 * query with no extra condition.
 */
package com.norvelor.live.ugc.services;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.zalsatec.ykds.sys.business.BusinessBase;
import com.norvelor.live.ugc.dao.SQLiteDocResource;
import com.norvelor.live.ugc.dao.SQLiteDocument;
import com.norvelor.live.ugc.entities.DocResource;
import com.norvelor.live.ugc.entities.Document;
import com.norvelor.live.utils.Utility;

import java.util.List;

public class UGCLocalDBServices extends BusinessBase{
 
	private SQLiteDocument sqlDoc;
	private SQLiteDocResource sqlDocResource;
	private String TAG = "BusinessDocServices";
	protected UGCLocalDBServices(Context pContext) {
		super(pContext);
		sqlDoc = new SQLiteDocument(pContext);
		sqlDocResource = new SQLiteDocResource(pContext);
	}

	public SQLiteDocument getSqlDoc() {
		return sqlDoc;
	}
	
	public SQLiteDocResource getSqlDocResource() {
		return sqlDocResource;
	}
	
	public List<Document> getAllDocument(){
		return getAllDocumentHaveSize(null);
	}
	
	public List<Document> getDocumentBy(String fileType){
		String sql = " where ud.type = "+fileType; 
		return sqlDoc.getDocument(sql);
	}
	
	public boolean updateDoc(Document document){
		boolean isSuccess = false; 
		// When Utility.isEmpty reports the document as empty, false is returned and the DAO is not
		// called.
		if(Utility.isEmpty(document)){
			Log.i(TAG, "Document is null");
			return isSuccess;
		}
		isSuccess = sqlDoc.updateDocument(document);
		return isSuccess;
	}
	
	public boolean updateDocResource(DocResource docResource){
		boolean isSuccess = false; 
		if(Utility.isEmpty(docResource)){
			Log.i(TAG, "Document is null");
			return isSuccess;
		}
		isSuccess = sqlDocResource.updateDocResource(docResource);
		return isSuccess;
	}
	
	public List<DocResource> getDocResourceByDoc(Document doc){
		List<DocResource> docResources = null; 
		// Both the document and its id must pass the emptiness check. Otherwise null is returned,
		// not an empty list, so callers must test for null.
		if(!Utility.isEmpty(doc) && !Utility.isEmpty(doc.getId())){
			docResources = sqlDocResource.getDocResourceByDocId(doc.getId());
			Log.i(TAG, "docResources:"+docResources);
		}else{
			Log.i(TAG, "Document is null");
		}
		return docResources;
	}
	
	public List<Document> getAllDocumentHaveSize(String cond){
		// cond is placed between the join and the group by, so it must be a full clause such as "
		// where ud.type = 2". The left join keeps documents that have no resources; for those, the
		// sums come back null.
		String sql = "select ud.*,sum(udr.size) as size,sum(udr.play_time) as play_time from ugc_doc ud " +
				"left join ugc_doc_res udr on ud.id = udr.docid "+
				(Utility.isEmpty(cond)?"":cond)+
				" group by ud.id order by ud.update_time desc ";
		Cursor cursor = sqlDoc.getDataBase().rawQuery(sql, null);
		return sqlDoc.cursorToList(cursor);
	}
	
}
