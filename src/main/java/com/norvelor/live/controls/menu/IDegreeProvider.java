package com.norvelor.live.controls.menu;

/**
 * The caller passes the clicked sub-item index and a start angle; each implementation defines the
 * returned array.
 */
public interface IDegreeProvider {
	/**
	 * 
	 * @param index
	 *          点击的子菜单项索引号
	 * @param fromDegrees
	 *          起始角度
	 */
	float[] getDegrees(int index, float fromDegrees);
}
