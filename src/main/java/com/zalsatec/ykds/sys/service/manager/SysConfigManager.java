/*
 * Process-wide singleton that loads key/value settings once and then builds the user, statistics
 * and server services by reflection from class names stored in those settings. The constructor's
 * order is required: properties must exist before initObject looks up the class names. The
 * classpath file is loaded first and the asset file is merged over it key by key, so asset values
 * override.
 */
package com.zalsatec.ykds.sys.service.manager;

import android.content.Context;

import com.common.Utility;
import com.zalsatec.ykds.sys.service.IStatistics;
import com.zalsatec.ykds.sys.service.ISysServer;
import com.zalsatec.ykds.sys.service.IUser;
import com.zalsatec.ykds.sys.utils.Logger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Constructor;
import java.util.Properties;

public class SysConfigManager {

	private Context ctx;

	private Properties properties = null;

	private String TAG = SysConfigManager.class.getSimpleName();
	private IStatistics iStas;
	private IUser iUser;
	private ISysServer iSysServer;

	/**
	 * volatile so the double-checked lock in instanceSysConfig never hands out a half-built
	 * instance.
	 */
	private volatile static SysConfigManager sysConfig;

	private SysConfigManager(Context ctx) {
		this.ctx = ctx;
		if (properties == null) {
			initPrperties();
		}
		initObject();
	}

	/**
	 * Only the Context from the first call is kept; later calls return the same object and ignore
	 * their argument.
	 */
	public static SysConfigManager instanceSysConfig(Context ctx) {
		if (sysConfig == null) {
			synchronized (SysConfigManager.class) {
				if (sysConfig == null) {
					sysConfig = new SysConfigManager(ctx);
				}
			}
		}
		return sysConfig;
	}

	public Context getCtx() {
		return ctx;
	}

	/**
	 * Changes the shared map at runtime only; the services already built are not rebuilt.
	 */
	public void addParameter(String key, String value) {
		properties.put(key, value);
	}

	public String getParameter(String key) {
		return (String) properties.get(key);
	}

	public Properties getProperties() {
		return properties;
	}

	/**
	 * The named class needs a public constructor taking one Context, and it receives the
	 * application context. Any failure, including a null name from a missing key, is logged and
	 * yields null, so the three getters can return null.
	 */
	private Object getObject(String integrate) {
		Object o = null;
		try {
			Class<?> c = Class.forName(integrate);
			Constructor<?> constructor = c
					.getConstructor(new Class[] { Context.class });
			o = (Object) constructor
					.newInstance(new Object[] { ctx.getApplicationContext() });
		} catch (Exception e) {
			Logger.e(TAG, "error:" + e.getMessage());
		}
		return o;
	}

	/**
	 * A missing classpath resource leaves the map empty. A missing asset file makes open throw
	 * IOException, which is caught, so the values already loaded are kept.
	 */
	private void initPrperties() {
		InputStream in = this.getClass().getClassLoader()
				.getResourceAsStream("paramter.properties");
		try {
			properties = new Properties();
			if (!Utility.isEmpty(in)) {
				properties.load(in);
			}
			InputStream lInputStream = ctx.getAssets().open(
					"cust/cust_paramter.properties");
			if (!Utility.isEmpty(lInputStream)) {
				InputStreamReader inputStreamReader = new InputStreamReader(
						lInputStream);
				BufferedReader reader = new BufferedReader(inputStreamReader);
				String line;
				// 分行读取
				while ((line = reader.readLine()) != null) {
					// Only the first two pieces are used: "k=v" stores k→v, "k=a=b" stores k→a,
					// and "k=" or "k" is skipped. Keys and values are not trimmed.
					String[] sp = line.split("=");
					if (sp.length > 1) {
						properties.put(sp[0], sp[1]);
					}
				}
			}
		} catch (IOException e) {
			Logger.d(TAG, "error:" + e.getMessage());
		}
	}

	/**
	 * The casts sit outside getObject's try, so a class of the wrong type throws
	 * ClassCastException from the constructor.
	 */
	private void initObject() {
		iUser = (IUser) getObject(getParameter("system.paramter.user"));
		iStas = (IStatistics) getObject(getParameter("system.paramter.statistics"));
		iSysServer = (ISysServer) getObject(getParameter("system.paramter.sysserver"));
	}

	public IUser getUser() {
		return iUser;
	}

	public IStatistics getStatistics() {
		return iStas;
	}

	public ISysServer getSysServer() {
		return iSysServer;
	}
	


}
