package com.zalsatec.ykds.sys.business;

import android.content.Context;

/**
 * Base of the business classes, which work on the tables through their SQLiteDAL classes.
 */
public class BusinessBase {

	protected Context mContext;

	public BusinessBase(Context context) {
		mContext = context;
	}

	public Context getContext() {
		return mContext;
	}
}
