/*
 * Declares a listing of remote control types that takes no arguments.
 */
package com.norvelor.live.http;

import com.norvelor.live.entities.RemoteControlType;

import java.util.List;

/**
 * 类说明:遥控类型
 */
public interface RemoteControlTypeService {

	public List<RemoteControlType> getRemoteControlType();
}
