/*
 * Error-level logging under a single tag, silent unless debug is switched on.
 */
package com.dornebex.util;

import android.util.Log;

/**
 * SDK日志，仅在initSDK的debug为true时输出。
 */
public class SHLog {

	public static boolean debug;

	public static void e(String msg) {
		if (debug) {
			Log.e("SHSDK", msg);
		}
	}
}
