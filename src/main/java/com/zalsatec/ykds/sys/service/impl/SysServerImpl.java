/*
 * ISysServer with no state: the Context is ignored and the area name is always the empty string.
 */
package com.zalsatec.ykds.sys.service.impl;

import android.content.Context;

import com.zalsatec.ykds.sys.service.ISysServer;

public class SysServerImpl implements ISysServer {

	public SysServerImpl(Context model){
	}
	@Override
	public String getAreaName() {
		return "";
	}

}
