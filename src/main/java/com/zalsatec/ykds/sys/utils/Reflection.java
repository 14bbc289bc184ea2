package com.zalsatec.ykds.sys.utils;

import java.lang.reflect.Constructor;

public class Reflection {

	/**
	 * Creates an instance of the named class through its constructor taking argsClass.
	 */
	public Object newInstance(String className, Object[] args, Class[] argsClass) throws Exception {
		Class<?> cls = Class.forName(className);
		Constructor<?> cons = cls.getConstructor(argsClass);
		return cons.newInstance(args);
	}
}
