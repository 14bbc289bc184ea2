/*
 * Abstract base that gives both connection hooks empty bodies, so a subclass overrides only the
 * hooks it needs.
 */
package com.norvelor.live.http.impl;

import com.norvelor.live.http.BluetoothControlConnectManage;

public abstract class BluetoothControlConnectManageImp implements BluetoothControlConnectManage{
	
	public void processConnect(){};
	public void waitOrSeekConnect(){};
}
