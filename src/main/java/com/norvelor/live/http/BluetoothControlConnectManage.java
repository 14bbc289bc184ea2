package com.norvelor.live.http;

/**
 * 类说明:蓝牙遥控连接管理
 */
public interface BluetoothControlConnectManage {
	
	/**
	 * 连接处理
	 */
	public void processConnect();
	/**
	 * 等待或者搜索连接
	 */
	public void waitOrSeekConnect();
	
	/**
	 * 已经连接上
	 */
	public void alreadyConnect();
	/**
	 * 连接断开
	 */
	public void disconnect();
}
