package com.norvelor.live.dal;

import android.database.sqlite.SQLiteDatabase;

/**
 * 数据库接口
 */
public interface SQLiteDataTable {
	/* 创建表结构 */
	void onCreate(SQLiteDatabase pDataBase);

	/* 表结构变更，需要升级 */
	void onUpgrade(SQLiteDatabase pDataBase, int pOldVersion,
			int pNewVersion);
	
}
