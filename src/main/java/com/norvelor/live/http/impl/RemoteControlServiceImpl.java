package com.norvelor.live.http.impl;

import android.content.Context;

import com.common.RequestUrl;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.norvelor.live.R;
import com.norvelor.live.http.RemoteControlService;
import com.norvelor.live.utils.HttpUtil;
import com.zalsatec.ykds.ctrl.driver.DeviceDriverManager;
import com.zalsatec.ykds.ctrl.model.RemoteControl;
import com.zalsatec.ykds.sys.exception.YkanException;
import com.zalsatec.ykds.sys.model.HttpBaseData;
import com.zalsatec.ykds.sys.utils.JsonUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 遥控器信息
 */
public class RemoteControlServiceImpl implements RemoteControlService{
	
	private HttpUtil httpUtil ;
	private Context mContext ;
	private final String TAG = "RemoteControlServiceImpl";
	
	public RemoteControlServiceImpl(Context context) {
		mContext = context;
		httpUtil = new HttpUtil(context);
	}
	


	@Override
	public List<RemoteControl> getRemoteControlByAreaIdProvider(String areaId, String provId) throws YkanException {
		List<RemoteControl> list = new ArrayList<RemoteControl>();
		// The device type is read from the driver manager on every call, so the list follows the
		// currently selected driver. Because of replace, devType and provId must be non-null.
		String devType = DeviceDriverManager.instanceDriverManager().getDeviceType();
		// {default} is always sent as 1.
		HttpBaseData httpBaseData = httpUtil.getMethod(RequestUrl.AREA_REMOTE_CONTROL_LIST.replace("{default}", "1").replace("{area_id}", "" + areaId).replace("{prov_id}", provId).replace("{dev_type}", devType));
		if(httpBaseData.getCode() == 200){
			try{
				Type listType = new TypeToken<List<RemoteControl>>(){}.getType();
				 list = (List<RemoteControl>) JsonUtil.parseObjecta(httpBaseData.getData(), listType);
			}catch(JsonSyntaxException e){
				throw new YkanException(mContext.getResources().getString(R.string.error_json_resolving), e);
			}
		}else{
			// Any non-200 code throws. On 200 the parser's result is returned unchanged.
			throw new YkanException(TAG, "remotecontrol",httpBaseData);
		}
		return list;
	}

}
