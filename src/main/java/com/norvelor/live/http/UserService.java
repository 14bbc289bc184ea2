/*
 * Declares account and app calls: login, registration with or without a nickname, start images for
 * an app and area, download and upload counts, the use protocol text and IMEI unbinding.
 */
package com.norvelor.live.http;

import com.norvelor.live.entities.Image;
import com.norvelor.live.entities.UserInfo;
import com.zalsatec.ykds.sys.exception.YkanException;

import java.util.List;

/**
 * 类说明:用户验证接口
 */
public interface UserService {
	public UserInfo login(String userName, String password)
			throws YkanException;

	public UserInfo register(String phone, String password) throws YkanException;
	/**
	 * Overload of register that also sends a nickname.
	 */
	public UserInfo register(String phone, String password,String nickname) throws YkanException;

	public List<Image> getStartingImages(String app_id, String areaId) throws YkanException;

	/**
	 * Takes no arguments and returns nothing, so only a YkanException reports failure.
	 */
	public void downloadCount() throws YkanException;

	public String getUseProtrol() throws YkanException;

	public int unbindIMEI() throws YkanException;

	public int uploadCount(String app_id) throws YkanException;

}
