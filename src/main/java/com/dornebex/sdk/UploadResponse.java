/*
 * Reports the outcome of a role upload. A non-zero code shows a toast with the failure text, code
 * and message; code 0 stays silent and transport errors are ignored.
 */
package com.dornebex.sdk;

import android.app.Activity;
import android.content.Context;

import com.dornebex.util.ResourceUtil;
import com.dornebex.util.ShHttpResponse;
import com.dornebex.util.ToastUtil;

final class UploadResponse extends ShHttpResponse {
	
	private final Context context;
	

	UploadResponse(UploadUserInfoRunnable runnable, Activity activity, String message, Context context) {
		super(activity, message);
		this.context = context;
	}

	@Override
	public final void onError(int code, String message) {
	}

	@Override
	public final void onSuccess(int code, String message) {
		if (code != 0) {
			ToastUtil.show(this.context, this.context.getString(ResourceUtil.getStringId(this.context, "shsdk_upload_fail")) + "code=" + code + ",message="
					+ message);
		}
	}
}
