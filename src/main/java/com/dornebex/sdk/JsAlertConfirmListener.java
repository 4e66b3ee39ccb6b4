/*
 * Confirms the pending JavaScript alert when its dialog button is clicked, so the page script
 * waiting on that alert can continue.
 */
package com.dornebex.sdk;

import android.content.DialogInterface;
import android.webkit.JsResult;

final class JsAlertConfirmListener implements DialogInterface.OnClickListener {

	private final JsResult result;

	JsAlertConfirmListener(PayJsAlertClient client, JsResult result) {
		this.result = result;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		this.result.confirm();
	}
}
