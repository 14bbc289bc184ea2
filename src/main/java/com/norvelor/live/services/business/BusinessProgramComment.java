/*
 * Business layer over SQLiteDALProgramComment for program comments. It builds condition strings
 * that start with " AND " for the DAL. Single-row lookups map no match to null, and paging uses an
 * offset,count limit string. synchronyDataToDB inserts only comments whose id is not already
 * stored, holding the static _writeLock so overlapping syncs in one process do not insert the same
 * id twice.
 */
package com.norvelor.live.services.business;

import com.zalsatec.ykds.sys.business.BusinessBase;
import android.content.Context;

import com.norvelor.live.dal.SQLiteDALProgramComment;
import com.norvelor.live.entities.ProgramComment;
import com.common.Utility;

import java.util.List;

/**
 * 节目评论业务逻辑实现
 */
public class BusinessProgramComment extends BusinessBase {
	private SQLiteDALProgramComment mSqLiteDALProgramComment;
	/**
	 * A zero-length array used only as a monitor; being static, it is shared by every instance of
	 * this class.
	 */
	public static final byte[] _writeLock = new byte[0];

	public BusinessProgramComment(Context pContext) {
		super(pContext);
		mSqLiteDALProgramComment = new SQLiteDALProgramComment(pContext);
	}
	
	/**
	 * 新增节目评论信息
	 * @param pInfo
	 * @return
	 */
	public boolean insertProgramComment(ProgramComment pInfo) {
		return mSqLiteDALProgramComment.insertProgramComment(pInfo);
	}
	/**
	 * 获取节目评论列表
	 * @param pCondition
	 * @return
	 */
	public List<ProgramComment> getProgramCommentList(String pCondition) {
		return mSqLiteDALProgramComment.getProgramComment(pCondition);
	}

	/**
	 * 根据评论Id 获取评论实体
	 * @param pCommentId
	 * @return ProgramComment
	 */
	public ProgramComment getProgramComment(int pCommentId){
		String pCondition = " AND c_id = " + pCommentId ;
		List<ProgramComment> _list = getProgramCommentList(pCondition);
		// Returns the first match, or null when the list is null or empty.
		return _list!=null && _list.size() > 0 ?_list.get(0):null;
	}

	/**
	 * 根据评论Id判断评论是否存在
	 * @param pCommentId
	 * @return
	 */
	public boolean isExistProgramCommentByCommentId(Integer pCommentId){
		String _condition = "";
		
		if(!Utility.isEmpty(pCommentId)){
			_condition += " AND c_id = "+ pCommentId ;
		}
		
		List<ProgramComment> _List = mSqLiteDALProgramComment.getProgramComment(_condition);
		return _List.size() > 0;
	}
	
	/**
	 * 根据页码查询评论列表
	 * @param pageIndex
	 * @param pageSize
	 * @return
	 */
	public List<ProgramComment> getProgramCommentListByPage(int pageIndex, int pageSize) {
		// Page numbers start at 1: pageIndex 3 with pageSize 20 gives offset 40 and the limit
		// string "40,20".
		String limit = String.valueOf((pageIndex - 1) * pageSize) + "," + String.valueOf(pageSize);
		return mSqLiteDALProgramComment.getListByWhere(limit, null, null);
	}

	public void synchronyDataToDB(List<ProgramComment> newsList){
		if(!Utility.isEmpty(newsList)){
			synchronized (_writeLock) {
				try {
					int len = newsList.size();

					for (int i = 0; i < len; i++) {
						int newsId = newsList.get(i).getId();
						// Each existence check is a separate query, so N incoming comments cost N
						// lookups plus one insert per new id.
						boolean isExist = this.isExistProgramCommentByCommentId(newsId);
						if (!isExist) {
							mSqLiteDALProgramComment.insertProgramComment(newsList.get(i));
						}
					}

				} catch (Throwable e) {
					throw e;
				}
			}
		}
	}
}
