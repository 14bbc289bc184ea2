/*
 * Declares the lookup of the areas under an area id.
 */
package com.norvelor.live.http;

import com.norvelor.live.entities.Area;

import java.util.List;

/**
 * 区域信息
 */
public interface AreaInfoService {

	/**
	 * AreaInfoServiceImpl may throw YkanException here, although it is not declared.
	 */
	public List<Area> getListAreaById(int areaId);
}
