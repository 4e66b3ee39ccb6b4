/*
 * Holds the server base URL that every request path is appended to.
 */
package com.dornebex.constant;

public class Constant {

	/** SDK服务器地址，initSDK时取自清单的meta-data shsdk_base_url */
	public static String BaseUrl;
}
