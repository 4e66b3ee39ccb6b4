/*
 * Keeps one login callback and one pay callback in static fields, so the code that sets them and
 * the code that later reads them share the same objects. Each setter replaces the earlier value.
 */
package com.dornebex.constant;

import com.dornebex.sdk.callback.LoginCallback;
import com.dornebex.sdk.callback.PayCallback;

/**
 * 保存登录与支付回调。
 */
public class CallbackUtil {

	/**
	 * This is null until setLoginCallback runs. LoginActivity calls it on a successful login.
	 */
	private static LoginCallback loginCallback;
	private static PayCallback payCallback;

	public static void setLoginCallback(LoginCallback callback) {
		loginCallback = callback;
	}

	public static LoginCallback getLoginCallback() {
		return loginCallback;
	}

	public static void setCallback(PayCallback callback) {
		payCallback = callback;
	}

	public static PayCallback getCallback() {
		return payCallback;
	}
}
