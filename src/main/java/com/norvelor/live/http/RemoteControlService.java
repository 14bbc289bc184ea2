package com.norvelor.live.http;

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
}
