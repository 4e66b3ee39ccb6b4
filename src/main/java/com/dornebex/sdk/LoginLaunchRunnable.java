/*
 * Opens the login screen unless the SDK entry already reports a logged-in user, in which case it
 * only shows a toast asking to log out first.
 */
package com.dornebex.sdk;

import android.content.Context;
import android.content.Intent;

import com.dornebex.constant.CallbackUtil;
import com.dornebex.sdk.callback.LoginCallback;
import com.dornebex.util.ResourceUtil;
import com.dornebex.util.ToastUtil;

/**
 * 登录启动Runnable。
 */
final class LoginLaunchRunnable implements Runnable {

	private SDKEntry entry;
	private final Context context;
	private final LoginCallback callback;

	LoginLaunchRunnable(SDKEntry entry, Context context, LoginCallback callback) {
		this.entry = entry;
		this.context = context;
		this.callback = callback;
	}

	@Override
	public final void run() {
		if (this.entry.loggedIn) {
			ToastUtil.show(this.context, this.context.getString(ResourceUtil.getStringId(this.context, "shsdk_need_logout")));
		} else {
			Intent intent = new Intent(this.context, LoginActivity.class);
			this.context.startActivity(intent);
			// The callback is stored only when the login screen is launched, so on the toast path
			// CallbackUtil keeps whatever it held before.
			CallbackUtil.setLoginCallback(this.callback);
		}
	}
}
