/*
 * Wraps a page's JSON text and a server flag; setKeyValue hands the text to its own CtrlDataUtils
 * under the given key only when the flag is true, so setServer(true) and setJson must come before
 * it.
 */
package com.zalsatec.ykds.ctrl.model;

import com.zalsatec.ykds.ctrl.cache.CtrlDataUtils;

/**
 * 页面数据
 *
 */

public class JsonData {

	private String json;
	
	private boolean server = false;
	
	private CtrlDataUtils dataUtils = new CtrlDataUtils();

	public String getJson() {
		return json;
	}

	public void setJson(String json) {
		this.json = json;
	}

	public boolean isServer() {
		return server;
	}
	
	public void setServer(boolean server) {
		this.server = server;
	}
	
	public CtrlDataUtils getDataUtils() {
		return dataUtils;
	}

	public void setDataUtils(CtrlDataUtils dataUtils) {
		this.dataUtils = dataUtils;
	}
	
	public void setKeyValue(String key){
		if(!server){
			return;
		}

		dataUtils.setKeyValue(key, json);
		
	}
	
	
}
