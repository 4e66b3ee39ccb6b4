/*
 * Process-wide values: initSDK writes the first four, LoginActivity sets uname, and logOut clears
 * it.
 */
package com.dornebex.util;

/**
 * SDK设置：initSDK与登录时写入。
 */
public class SDKSettings {

	public static boolean isLandscape;
	public static int versionCode;
	public static String gameId;
	public static String channelId;
	public static String uname;
}
