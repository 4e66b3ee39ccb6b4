/*
 * Base class for AsyncHttp callbacks. When a message is given, the constructor immediately shows a
 * non-cancelable progress dialog. AsyncHttp calls dismiss before either result method, which
 * closes that dialog.
 */
package com.dornebex.util;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * 网络请求回调；message不为null时，请求期间显示进度框。
 */
public abstract class ShHttpResponse {

	private ProgressDialog dialog;

	public ShHttpResponse(Activity activity, String message) {
		if (message != null) {
			dialog = new ProgressDialog(activity);
			dialog.setMessage(message);
			dialog.setCancelable(false);
			dialog.show();
		}
	}

	final void dismiss() {
		if (dialog != null) {
			dialog.dismiss();
		}
	}

	public abstract void onSuccess(int code, String data);

	public abstract void onError(int code, String data);
}
