/*
 * Wraps SQLiteCollect to store collected items without duplicates and to list them by type. An
 * item counts as present when a row shares both its type and its srcid, and insertCollect checks
 * this before it inserts.
 */
package com.norvelor.live.news.services;

import android.content.Context;

import com.norvelor.live.entities.Collect;
import com.norvelor.live.news.dao.SQLiteCollect;
import com.zalsatec.ykds.sys.business.BusinessBase;
import com.norvelor.live.utils.Utility;

import java.util.List;

public class NewsLocalService extends BusinessBase{
	private SQLiteCollect sqlCollect;
	/**
	 * The constructor is protected, so outside subclasses it is built only from this package, as
	 * NewsBusinnessServices does.
	 */
	protected NewsLocalService(Context pContext) {
		super(pContext);
		sqlCollect = new SQLiteCollect(pContext);
	}
	public SQLiteCollect getCollect(){
		return sqlCollect;
	}
	
	public boolean insertCollect(Collect collect){
		boolean exist = getExistCollect(collect);
		if(!exist){
			sqlCollect.insertCollect(collect);
		}
		return false;
	}
	public boolean getExistCollect( Collect collect){
		boolean flag = false;
		String sql = " where type='" + collect.getType() + "' and srcid=" + collect.getSrcId();
		if(!Utility.isEmpty(sqlCollect.getCollect(sql))){
			Collect tempCollect = sqlCollect.getCollect(sql).get(0);
			if(!Utility.isEmpty(tempCollect)) flag = true;
		}
		return flag;
	}
	/**
	 * 通过type获取所有结果
	 */
	public List<Collect> getCollectByType( int type){
		String sql = " where type = " + type ;
		return sqlCollect.getCollect(sql);
	}
	
	
}
