/*
 * Looks up resource ids by name and type in the calling app's own package, so SDK screens can use
 * layouts, strings, styles and views that the host app ships. A name that is not found yields 0.
 */
package com.dornebex.util;

import android.content.Context;

/**
 * 按名称查找资源ID。
 */
public class ResourceUtil {

	public static int getLayoutId(Context context, String name) {
		return getIdentifier(context, name, "layout");
	}

	public static int getStringId(Context context, String name) {
		return getIdentifier(context, name, "string");
	}

	public static int getStyleId(Context context, String name) {
		return getIdentifier(context, name, "style");
	}

	public static int getId(Context context, String name) {
		return getIdentifier(context, name, "id");
	}

	private static int getIdentifier(Context context, String name, String type) {
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}
}
