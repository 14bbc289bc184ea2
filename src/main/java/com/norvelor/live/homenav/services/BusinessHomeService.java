/*
 * Groups the local tag store service and the remote home service, both built from the same Context
 * in the constructor; the setters let a caller swap either one after construction.
 */
package com.norvelor.live.homenav.services;

import android.content.Context;

public class BusinessHomeService {
	
	private HomeDBService homeDBService;
	private HomeRemoteService remoteService;
	private Context ctx;
	
	public BusinessHomeService(Context ctx){
		this.ctx =ctx;
		homeDBService = new HomeDBService(ctx);
		remoteService = new HomeRemoteService(ctx);
	}

	public HomeDBService getHomeDBService() {
		return homeDBService;
	}

	public void setHomeDBService(HomeDBService homeDBService) {
		this.homeDBService = homeDBService;
	}

	public HomeRemoteService getRemoteService() {
		return remoteService;
	}

	public void setRemoteService(HomeRemoteService remoteService) {
		this.remoteService = remoteService;
	}
	
	

}
