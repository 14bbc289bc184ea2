/*
 * Business layer over SQLiteDALProgramWeibo for program weibo posts, keyed by topic_id. Conditions
 * are strings beginning with " AND ", single lookups return null on no match, and paging turns a
 * 1-based page into an offset,count limit. synchronyDataToDB inserts only posts whose topic id is
 * not already stored, under the static _writeLock so overlapping syncs in one process run one at a
 * time.
 */
package com.norvelor.live.services.business;

import com.zalsatec.ykds.sys.business.BusinessBase;
import android.content.Context;

import com.norvelor.live.dal.SQLiteDALProgramWeibo;
import com.norvelor.live.entities.ProgramWeibo;
import com.common.Utility;

import java.util.List;

/**
 * 节目微博业务逻辑实现
 */
public class BusinessProgramWeibo extends BusinessBase {
	private SQLiteDALProgramWeibo mSqLiteDALProgramWeibo;
	/**
	 * Shared by all instances; it serializes weibo sync writes only and is a separate monitor from
	 * the comment lock.
	 */
	public static final byte[] _writeLock = new byte[0];

	public BusinessProgramWeibo(Context pContext) {
		super(pContext);
		mSqLiteDALProgramWeibo = new SQLiteDALProgramWeibo(pContext);
	}
	
	/**
	 * 新增节目微博信息
	 * @param pInfo
	 * @return
	 */
	public boolean insertProgramWeibo(ProgramWeibo pInfo) {
		return mSqLiteDALProgramWeibo.insertProgramWeibo(pInfo);
	}
	/**
	 * 获取节目微博列表
	 * @param pCondition
	 * @return
	 */
	public List<ProgramWeibo> getProgramWeiboList(String pCondition) {
		return mSqLiteDALProgramWeibo.getProgramWeibo(pCondition);
	}

	/**
	 * 根据微博Id 获取微博实体
	 * @param pWeiboId
	 * @return ProgramWeibo
	 */
	public ProgramWeibo getProgramWeibo(int pWeiboId){
		// topic_id is compared as a quoted string here; an int cannot contain a quote, so no
		// escaping is needed.
		String pCondition = " AND topic_id = '" + pWeiboId + "'";
		List<ProgramWeibo> _list = getProgramWeiboList(pCondition);
		return _list!=null && !_list.isEmpty() ?_list.get(0):null;
	}

	/**
	 * 根据微博Id判断微博是否存在
	 * @param pWeiboId
	 * @return
	 */
	public boolean isExistProgramWeiboByWeiboId(String pWeiboId){
		String _condition = "";
		
		if(!Utility.isEmpty(pWeiboId)){
			// 转义单引号，避免拼接的SQL条件被注入
			_condition += " AND topic_id = '"+ pWeiboId.replace("'", "''") + "'";
		}
		
		List<ProgramWeibo> _List = mSqLiteDALProgramWeibo.getProgramWeibo(_condition);
		return _List.size() > 0;
	}
	
	/**
	 * 根据页码查询微博列表
	 * @param pageIndex
	 * @param pageSize
	 * @return
	 */
	public List<ProgramWeibo> getProgramWeiboListByPage(int pageIndex, int pageSize) {
		// pageIndex 2 with pageSize 10 gives "10,10": skip ten rows, then take ten.
		String limit = String.valueOf((pageIndex - 1) * pageSize) + "," + String.valueOf(pageSize);
		return mSqLiteDALProgramWeibo.getListByWhere(limit, null, null);
	}

	public void synchronyDataToDB(List<ProgramWeibo> newsList){
		if(!Utility.isEmpty(newsList)){
			synchronized (_writeLock) {
				try {
					int len = newsList.size();

					for (int i = 0; i < len; i++) {
						// Rows are matched by topic id; a post that is already stored is left as
						// it is rather than updated.
						String newsId = newsList.get(i).getTopicId();
						boolean isExist = this.isExistProgramWeiboByWeiboId(newsId);
						if (!isExist) {
							mSqLiteDALProgramWeibo.insertProgramWeibo(newsList.get(i));
						}
					}

				} catch (Throwable e) {
					throw e;
				}
			}
		}
	}
}
