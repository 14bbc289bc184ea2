/*
 * Fetches remote-control listings, brand names and single controls, and posts a control's command
 * update. Each request URL carries the device type taken from the DeviceDriverManager singleton at
 * call time. Most readers go through parse(), which throws on a missing or non-200 reply and maps
 * JSON errors to a YkanException. Listing methods turn a null parse result into an empty list,
 * while updateRemoteControl reports failure as false instead of throwing.
 */
package com.norvelor.live.http.impl;

import android.content.Context;

import com.common.RequestUrl;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.norvelor.live.R;
import com.norvelor.live.http.RemoteControlService;
import com.norvelor.live.utils.HttpUtil;
import com.zalsatec.ykds.ctrl.driver.DeviceDriverManager;
import com.zalsatec.ykds.ctrl.model.Brandname;
import com.norvelor.live.entities.BrandnameRemoteControl;
import com.zalsatec.ykds.ctrl.model.RemoteControl;
import com.zalsatec.ykds.ctrl.model.Results;
import com.zalsatec.ykds.sys.exception.YkanException;
import com.zalsatec.ykds.sys.model.HttpBaseData;
import com.zalsatec.ykds.sys.utils.JsonUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 遥控器信息
 */
public class RemoteControlServiceImpl implements RemoteControlService{
	
	private HttpUtil httpUtil ;
	private Context mContext ;
	/**
	 * Source tag for every YkanException this class raises on a bad reply.
	 */
	private final String TAG = "RemoteControlServiceImpl";
	
	public RemoteControlServiceImpl(Context context) {
		mContext = context;
		httpUtil = new HttpUtil(context);
	}
	


	@Override
	public List<RemoteControl> getRemoteControlByAreaIdProvider(String areaId, String provId) throws YkanException {
		List<RemoteControl> list = new ArrayList<RemoteControl>();
		// Read on each call, not cached, so a change of driver is picked up by the next request.
		String devType = DeviceDriverManager.instanceDriverManager().getDeviceType();
		// This reader always asks for the default entry by fixing {default} to "1", unlike
		// getListRemoteControlByAreaIdProviderTypeDefault, which takes it as an argument.
		HttpBaseData httpBaseData = httpUtil.getMethod(RequestUrl.AREA_REMOTE_CONTROL_LIST.replace("{default}", "1").replace("{area_id}", "" + areaId).replace("{prov_id}", provId).replace("{dev_type}", devType));
		// A null reply is treated like a non-200 code and throws.
		if(httpBaseData != null && httpBaseData.getCode() == 200){
			try{
				Type listType = new TypeToken<List<RemoteControl>>(){}.getType();
				 list = JsonUtil.parseObjecta(httpBaseData.getData(), listType);
			}catch(JsonSyntaxException e){
				throw new YkanException(mContext.getResources().getString(R.string.error_json_resolving), e);
			}
		}else{
			throw new YkanException(TAG, "remotecontrol",httpBaseData);
		}
		return list;
	}

	@Override
	public Brandname getBrandnameList(String rcType) throws YkanException {
		String devType = DeviceDriverManager.instanceDriverManager().getDeviceType();
		// parse() throws on a missing or non-200 reply, so the lines below only run for code 200.
		List<Results> results = parse(httpUtil.getMethod(RequestUrl.FNAME_LIST.replace("{rc_type}", rcType)
				.replace("{dev_type}", devType)), new TypeToken<List<Results>>(){}.getType());
		Brandname brandname = new Brandname();
		// A null result becomes an empty list, so total is 0 rather than a NullPointerException.
		brandname.setResults(results == null ? new ArrayList<Results>() : results);
		brandname.setTotal(brandname.getResults().size());
		return brandname;
	}

	@Override
	public BrandnameRemoteControl getListRemoteControlByAreaIdFnameType(String areaId, String fname, String rcType,
			String filter) throws YkanException {
		String devType = DeviceDriverManager.instanceDriverManager().getDeviceType();
		List<com.norvelor.live.entities.RemoteControl> list = parse(httpUtil.getMethod(RequestUrl.AREA_FANME_REMOTE_CONTROL_LIST
				.replace("{area_id}", areaId).replace("{fname}", fname).replace("{rc_type}", rcType)
				.replace("{dev_type}", devType).replace("{filter}", filter)), new TypeToken<List<com.norvelor.live.entities.RemoteControl>>(){}.getType());
		// A null parse result becomes an empty list, so a successful call yields total 0 instead
		// of null.
		if (list == null) {
			list = new ArrayList<com.norvelor.live.entities.RemoteControl>();
		}
		BrandnameRemoteControl brc = new BrandnameRemoteControl();
		brc.setResults(list);
		brc.setTotal(list.size());
		return brc;
	}

	@Override
	public List<com.norvelor.live.entities.RemoteControl> getListRemoteControlByAreaIdProviderTypeDefault(String areaId,
			String provider, String rcType, String isDefault, String filter) throws YkanException {
		String devType = DeviceDriverManager.instanceDriverManager().getDeviceType();
		List<com.norvelor.live.entities.RemoteControl> list = parse(httpUtil.getMethod(RequestUrl.AREA_REMOTE_CONTROL_LIST
				.replace("{area_id}", areaId).replace("{prov_id}", provider).replace("{rc_type}", rcType)
				.replace("{default}", isDefault).replace("{dev_type}", devType).replace("{filter}", filter)),
				new TypeToken<List<com.norvelor.live.entities.RemoteControl>>(){}.getType());
		// Callers always get a list on success; an empty one covers a null parse result.
		return list == null ? new ArrayList<com.norvelor.live.entities.RemoteControl>() : list;
	}

	@Override
	public com.norvelor.live.entities.RemoteControl getListRemoteControlById(String rid) throws YkanException {
		String devType = DeviceDriverManager.instanceDriverManager().getDeviceType();
		// Parsed directly against the entity class rather than a TypeToken, since a single object
		// is expected.
		return parse(httpUtil.getMethod(RequestUrl.REMOTE_CONTROL_BY_ID.replace("{rc_id}", rid)
				.replace("{dev_type}", devType)), com.norvelor.live.entities.RemoteControl.class);
	}

	@Override
	public boolean updateRemoteControl(String cookId, com.norvelor.live.entities.RemoteControl remoteControl,
			String rcCommand) throws YkanException {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// The control's server id is sent as rid, alongside the command text.
		params.add(new BasicNameValuePair("rid", remoteControl.getServerId()));
		params.add(new BasicNameValuePair("rc_command", rcCommand));
		HttpBaseData httpBaseData = httpUtil.postMethod(RequestUrl.USER_UPDATE_REMOTE_CONTROL.replace("{cookid}", "" + cookId), params);
		// No exception path here: a null reply or any non-200 code simply returns false.
		return httpBaseData != null && httpBaseData.getCode() == 200;
	}

	/**
	 * The data of a 200 answer read as type; any other answer throws.
	 */
	private <T> T parse(HttpBaseData httpBaseData, Type type) throws YkanException {
		// The one failure check shared by the parse-based readers, so a null reply and a non-200
		// code both throw the same exception.
		if (httpBaseData == null || httpBaseData.getCode() != 200) {
			throw new YkanException(TAG, "remotecontrol", httpBaseData);
		}
		try {
			return JsonUtil.parseObjecta(httpBaseData.getData(), type);
		} catch (JsonSyntaxException e) {
			throw new YkanException(mContext.getResources().getString(R.string.error_json_resolving), e);
		}
	}
}
