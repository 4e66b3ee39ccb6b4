/*
 * Starts a Google Play purchase through an intent. When the matching activity result arrives, it
 * either stores the paid order for later server confirmation through SDKEntry.saveOrder, or
 * reports the failure to the caller's PayCallback. pay must run before onActivityResult, because
 * the result handler reads the map and activity that pay saved.
 */
package com.dornebex.pay;

import android.app.Activity;
import android.content.Intent;

import com.dornebex.sdk.SDKEntry;
import com.dornebex.sdk.callback.PayCallback;

import java.util.HashMap;

/**
 * Google支付：向Google Play购买商品，SDK订单号作为payload；支付成功的订单存库并排队，由轮询向服务器确认。
 */
public class GooglePayChannel implements PayChannel {

	/**
	 * The same code is passed to startActivityForResult and checked in onActivityResult. Results
	 * that carry any other code are ignored.
	 */
	static final int REQUEST_CODE = 10001;

	private HashMap map;
	private Activity activity;

	@Override
	public void pay(HashMap map, Activity activity) {
		this.map = map;
		this.activity = activity;
		Intent intent = new Intent("com.android.vending.billing.PURCHASE");
		intent.setPackage("com.android.vending");
		intent.putExtra("productId", (String) map.get("productId"));
		intent.putExtra("developerPayload", (String) map.get("sdkOrderNo"));
		activity.startActivityForResult(intent, REQUEST_CODE);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode != REQUEST_CODE) {
			return;
		}
		PayCallback callback = (PayCallback) map.get("callback");
		// The purchase counts as paid only when the result is OK, data exists and RESPONSE_CODE is
		// 0. A missing RESPONSE_CODE reads as -1 and counts as a failure.
		if (resultCode == Activity.RESULT_OK && data != null && data.getIntExtra("RESPONSE_CODE", -1) == 0) {
			String sdkOrderNo = (String) map.get("sdkOrderNo");
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("order_num", sdkOrderNo);
			params.put("purchase_data", data.getStringExtra("INAPP_PURCHASE_DATA"));
			params.put("signature", data.getStringExtra("INAPP_DATA_SIGNATURE"));
			// The stored params are the form that a later poll step sends for confirmation.
			SDKEntry.saveOrder(activity, sdkOrderNo, params, callback);
		} else {
			callback.onPayFailed(resultCode, "google pay not paid");
		}
	}
}
