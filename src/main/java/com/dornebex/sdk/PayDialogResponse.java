/*
 * Acts on the pay_ini.php reply for a PayDialog, and reports transport errors to its pay callback
 * as errors.
 */
package com.dornebex.sdk;

import android.app.Activity;

import com.dornebex.util.ShHttpResponse;
import com.dornebex.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

final class PayDialogResponse extends ShHttpResponse {
	
	private PayDialog dialog;

	PayDialogResponse(PayDialog dialog, Activity activity, String message) {
		super(activity, message);
		this.dialog = dialog;
	}

	@Override
	public final void onError(int code, String data) {
		dialog.callback.onPayError(data);
	}

	@Override
	public final void onSuccess(int rc, String data) {
		try {
			// rc 0 means the order was created: the JSON gives the pay mode and SDK order number,
			// and the dialog is shown. "gp" goes straight to Google payment, and any other mode
			// loads the hosted page. A non-zero rc toasts the body and reports failure, and a JSON
			// error is only printed.
			if (rc == 0) {
				JSONObject jo = new JSONObject(data);
				// 取 订单支付方式
				String payMode = jo.getString("pay_mode");
				dialog.sdkOrderNo = jo.getString("order_num");
				dialog.show();
				if (payMode.equals("gp")) {
					dialog.startPay();
				} else {
					dialog.payWebView.loadUrl(dialog.hwPaymentUrl + "?" + "deviceType=android&921orderno=" + dialog.sdkOrderNo);
				}
			} else {
				ToastUtil.show(dialog.context, data);
				dialog.callback.onPayFailed(rc, data);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}


}
