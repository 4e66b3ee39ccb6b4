/*
 * Routes the result of a PayActivity HTTP request: success hands the code and body to
 * PayActivity.handlePayIni, and an error passes the body to the order's pay callback as an error.
 */
package com.dornebex.sdk;

import android.app.Activity;

import com.dornebex.util.ShHttpResponse;

final class PayActivityResponse extends ShHttpResponse {

	private PayActivity payActivity;

	PayActivityResponse(PayActivity payActivity, Activity activity, String message) {
		super(activity, message);
		this.payActivity = payActivity;
	}

	@Override
	public final void onError(int code, String data) {
		this.payActivity.order.callback.onPayError(data);
	}

	@Override
	public final void onSuccess(int code, String data) {
		PayActivity.handlePayIni(this.payActivity, code, data);
	}
}
