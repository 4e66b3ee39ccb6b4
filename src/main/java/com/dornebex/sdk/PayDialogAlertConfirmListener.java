/*
 * Confirms the JavaScript alert shown by PayDialogChromeClient when its "ok" button is clicked,
 * releasing the page script that waits on the alert.
 */
package com.dornebex.sdk;

import android.content.DialogInterface;
import android.webkit.JsResult;

/**
 * 支付弹出框Alert确认事件监听器。
 */
final class PayDialogAlertConfirmListener implements DialogInterface.OnClickListener {
	private final JsResult result;

	PayDialogAlertConfirmListener(PayDialogChromeClient client, JsResult result) {
		this.result = result;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		this.result.confirm();
	}
}
