/*
 * Shows page JavaScript alerts as a non-cancelable native dialog with an "ok" button. Returning
 * true marks the alert as handled, so the script stays paused until the listener confirms it.
 */
package com.dornebex.sdk;

import android.app.AlertDialog;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * 支付弹出框WebChromeClient。
 */
final class PayDialogChromeClient extends WebChromeClient {

	private PayDialog dialog;

	PayDialogChromeClient(PayDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final boolean onJsAlert(WebView view, String url, String message, JsResult result) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this.dialog.context).setTitle("tip").setMessage(message).setPositiveButton("ok",
				new PayDialogAlertConfirmListener(this, result));

		builder.setCancelable(false);
		builder.create(); // 创建对话框
		builder.show(); // 显示对话框

		return true;
	}
}
