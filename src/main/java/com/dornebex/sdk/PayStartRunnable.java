/*
 * Starts a payment for the current user. Without a login it only shows a toast; otherwise it
 * registers the pay callback and opens a PayDialog with the given order parameters.
 */
package com.dornebex.sdk;

import android.content.Context;

import com.dornebex.constant.CallbackUtil;
import com.dornebex.sdk.callback.PayCallback;
import com.dornebex.util.ResourceUtil;
import com.dornebex.util.ToastUtil;

import java.util.HashMap;

/**
 * 支付开始Runnable。
 */
final class PayStartRunnable implements Runnable {

	private SDKEntry entry;
	private final Context context;
	private final PayCallback callback;
	private final HashMap params;

	PayStartRunnable(SDKEntry entry, Context context, PayCallback callback, HashMap params) {
		this.entry = entry;
		this.context = context;
		this.callback = callback;
		this.params = params;
	}

	@Override
	public final void run() {
		if (!this.entry.loggedIn) {
			ToastUtil.show(this.context, this.context.getString(ResourceUtil.getStringId(this.context, "shsdk_need_login")));
		} else {
			// The callback must be stored before initPay, because PayDialog.payIniParams reads it
			// back from CallbackUtil instead of taking it as an argument.
			CallbackUtil.setCallback(this.callback);
			new PayDialog(this.context, ResourceUtil.getStyleId(this.context, "progress_dialog"), this.params).initPay();
		}
	}
}
