/*
 * Methods that the payment page's JavaScript calls as "sdk", reaching back into the owning
 * PayDialog.
 */
package com.dornebex.sdk;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import com.appsflyer.AppsFlyerLib;

import java.util.HashMap;
import java.util.Map;

/**
 * 支付弹出框JS桥接对象。
 */
final class PayDialogBridge {
	
	final PayDialog dialog;

	PayDialogBridge(PayDialog dialog) {
		this.dialog = dialog;
	}

	/**
	 * Bridge calls arrive off the UI thread, so the channel choice is posted to the activity's UI
	 * thread.
	 */
	@JavascriptInterface
	public final void makePayment(int payType) {

		((Activity) this.dialog.context).runOnUiThread(new PayTypeRunnable(this, payType));

	}

	@JavascriptInterface
	public final void paypalFinished(int paypalStatus) {
		// Status 1 reports revenue as a "purchase" event and success, status 2 reports a user
		// cancel, and any status closes the dialog.
		if (paypalStatus == 1) { // 订单支付成功
			Map<String, Object> eventValue = new HashMap<String, Object>();
			eventValue.put("af_revenue", dialog.revenue);
			AppsFlyerLib.getInstance().trackEvent(dialog.context.getApplicationContext(), "purchase", eventValue);
			dialog.callback.onPaySuccess(0, "paypal success");
		} else if (paypalStatus == 2) {
			dialog.callback.onPayFailed(-1, "paypal user cancel");
		}
		dialog.dismiss();
	}
}
