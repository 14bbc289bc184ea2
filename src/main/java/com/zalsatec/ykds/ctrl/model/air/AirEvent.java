package com.zalsatec.ykds.ctrl.model.air;

import com.zalsatec.ykds.ctrl.model.RemoteControlData;

/**
 * Steps an air conditioner through its states by button category. The setter takes an Air while
 * the getter returns an AirStatus.
 */
public interface AirEvent {

	/**
	 * 获取空调状态机
	 * 
	 * @return
	 */
	public AirStatus getCurrStatus();

	/**
	 * 设置空调状态机
	 * 
	 * @param value
	 */
	public void setCurrStatus(Air value);

	/**
	 * 根据按钮获取下一个空调事件参数
	 * 
	 * @param category
	 * @return
	 */
	public RemoteControlData getNextValueByCatogery(AirConCatogery category);

	/**
	 * 根据按钮获取上一个空调事件参数
	 * 
	 * @param category
	 * @return
	 */
	public RemoteControlData getForwardValueByCatogery(AirConCatogery category);

	/**
	 * 获取按钮对应空调参数最新值
	 * 
	 * @param category
	 * @return
	 */
	public String getCurrValue(AirConCatogery category);

	/**
	 * 获取遥控器参数
	 * 
	 * @param rcdKey
	 * @return
	 */
	public RemoteControlData getRcData(final String rcdKey);
}
