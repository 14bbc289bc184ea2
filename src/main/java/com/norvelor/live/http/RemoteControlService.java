package com.norvelor.live.http;

import com.zalsatec.ykds.ctrl.model.Brandname;
import com.norvelor.live.entities.BrandnameRemoteControl;
import com.zalsatec.ykds.ctrl.model.RemoteControl;
import com.zalsatec.ykds.sys.exception.YkanException;

import java.util.List;

/**
 * 类说明:遥控信息获取
 */
public interface RemoteControlService {

	/**
	 * Both areaId and provider narrow the returned remote controls.
	 */
	public List<RemoteControl> getRemoteControlByAreaIdProvider(String areaId,String provider)throws YkanException;

	/**
	 * The brands that have remotes of a device type (rc_type).
	 */
	public Brandname getBrandnameList(String rcType) throws YkanException;

	/**
	 * The remotes of a brand (fname) and device type in an area.
	 */
	public BrandnameRemoteControl getListRemoteControlByAreaIdFnameType(String areaId, String fname, String rcType,
			String filter) throws YkanException;

	/**
	 * The remotes of an area and provider for a device type; isDefault "1" asks for the
	 * provider's default devices only.
	 */
	public List<com.norvelor.live.entities.RemoteControl> getListRemoteControlByAreaIdProviderTypeDefault(String areaId,
			String provider, String rcType, String isDefault, String filter) throws YkanException;

	/**
	 * The remote with the server id rid, with its commands.
	 */
	public com.norvelor.live.entities.RemoteControl getListRemoteControlById(String rid) throws YkanException;

	/**
	 * Uploads a user's remote with its learned commands (a JSON object of key to value).
	 */
	public boolean updateRemoteControl(String cookId, com.norvelor.live.entities.RemoteControl remoteControl,
			String rcCommand) throws YkanException;
}
