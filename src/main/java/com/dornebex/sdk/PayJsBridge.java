/*
 * Lets the PayActivity page's JavaScript pick a pay type: 3 starts PayActivity's payment, and
 * every other value does nothing.
 */
package com.dornebex.sdk;

import android.webkit.JavascriptInterface;

/**
 * 支付页面JS桥接对象。
 */
final class PayJsBridge {

	private PayActivity payActivity;

	PayJsBridge(PayActivity payActivity) {
		this.payActivity = payActivity;
	}

	@JavascriptInterface
	public final void makePayment(int payType) {
		if (payType == 1) {
		} else if (payType == 3) {
			PayActivity.startPay(this.payActivity);
		}
	}
}
