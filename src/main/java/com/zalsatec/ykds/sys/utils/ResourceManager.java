package com.zalsatec.ykds.sys.utils;

import android.content.Context;

/**
 * Looks up resource ids by type and name at run time.
 */
public class ResourceManager {

	public static final String string = "string";
	public static final String drawable = "drawable";
	public static final String id = "id";
	public static final String layout = "layout";
	public static final String array = "array";
	public static final String anim = "anim";
	public static final String color = "color";
	public static final String style = "style";

	/**
	 * Returns 0 when no resource of that type and name exists.
	 */
	public static int getIdByName(Context context, String type, String name) {
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}
}
