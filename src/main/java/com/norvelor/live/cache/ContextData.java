/*
 * Holds one process-wide instance that loads client_config.properties from the app assets when it
 * is built, and keeps a name-to-object map of business data plus a static key-to-View map of
 * layout components. instanceContextData creates the instance on its first call with the context
 * given then; later calls return that instance and ignore their argument. Login state and user
 * name are read through DataUtils with the stored context on each call.
 */
package com.norvelor.live.cache;

import android.content.Context;
import android.content.res.AssetManager;
import android.view.View;

import com.common.RequestUrl;
import com.common.Utility;
import com.norvelor.live.R;
import com.norvelor.live.entities.UserInfo;
import com.norvelor.live.utils.DataUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class ContextData{
	private static volatile ContextData contextData;
	private Context mContext;
	public static String CALL_BACKURL="";
	private Properties configProerties;
	/**
	 * 布局页面组件存储缓存[key:string|value：view]
	 */
	private static HashMap<String, View> contentViews;
	/**
	 * contentViews is created only in the constructor, so instanceContextData must have run before
	 * addView or getView is used.
	 */
	public static void addView(String key, View val) {
		contentViews.put(key, val);
	}
	public static View getView(String key) {
		return contentViews.get(key);
	}
	/**
	 * 系统中需要的相关配置缓存
	 */
	private static final String CLIENT_CONFIG = "client_config.properties";
	private Map<String,Object> businessData;
	private ContextData(Context context){
		mContext = context;
		businessData=new HashMap<String,Object>();
		contentViews = new HashMap<String, View>();
		initVariable();
	}
	private void initVariable(){
		setConfigProperties(getConfigProperties());
	}
	private Properties getConfigProperties() {
		Properties properties = new Properties();
		AssetManager assetManager = mContext.getAssets();
		try {
			// If the asset is missing or unreadable, the error is only printed and an empty
			// Properties is returned, so getSystemProperty then gives null for every key.
			properties.load(assetManager.open(CLIENT_CONFIG));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return properties;
	}
	public static synchronized ContextData instanceContextData(Context context) {
		if (contextData == null) {
			synchronized (ContextData.class) {
				if (contextData == null) {
					contextData = new ContextData(context);
				}
			}
		}
		return contextData;
	}
	public Object getBusinessData(String name){
		return businessData.get(name);
	}
	public void addBusinessData(String name,Object object){
		businessData.put(name, object);
	}
	public String getSystemProperty( String key ) {
		return configProerties.getProperty( key );
	}
	public void setConfigProperties(Properties configProerties) {
		this.configProerties = configProerties;
	}

	public boolean isLogin(){
		// toString is called on the stored value directly, so a value must be present under
		// COOKIE_AUTH.
		return !Utility.isEmpty(DataUtils.getPelvilixOauth(mContext).get( UserInfo.COOKIE_AUTH ).toString());
	}
	public String getUserName(){
		return DataUtils.getPelvilixOauth(mContext).get( UserInfo.USER_NAME ).toString();
	}

	public String getShareDemainUrl() {
		// Fills the {appid} placeholder of the update URL with the app_uid string resource.
		return RequestUrl.APPLICATION_UPDATE_URL.replace("{appid}", mContext.getString(R.string.app_uid));
	}
}
