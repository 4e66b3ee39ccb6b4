/*
 * Presents JavaScript alerts from the PayActivity page as a non-cancelable dialog whose "ok"
 * button confirms the alert. Returning true marks the alert as handled, so the WebView shows no
 * default dialog.
 */
package com.dornebex.sdk;

import android.app.AlertDialog;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class PayJsAlertClient extends WebChromeClient {

	private PayActivity payActivity;

	PayJsAlertClient(PayActivity payActivity) {
		this.payActivity = payActivity;
	}

	@Override
	public final boolean onJsAlert(WebView view, String url, String message, JsResult result) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this.payActivity).setTitle("tip").setMessage(message).setPositiveButton("ok", new JsAlertConfirmListener(this, result));

		builder.setCancelable(false);
		builder.create();
		builder.show();
		return true;
	}
}
