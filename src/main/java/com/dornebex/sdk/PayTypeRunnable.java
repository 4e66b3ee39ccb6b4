/*
 * Runs, on the UI thread, the pay type chosen in the hosted payment page. It builds a parameter
 * map for the matching channel from the PayDialog's order fields and starts that channel on the
 * dialog's activity.
 */
package com.dornebex.sdk;

import android.app.Activity;

import com.dornebex.pay.IntPricePayChannel;
import com.dornebex.pay.OrderPayChannel;
import com.dornebex.pay.UidPayChannel;

import java.util.HashMap;

/**
 * 支付类型Runnable。
 */
final class PayTypeRunnable implements Runnable {

	private final int type;
	private PayDialogBridge bridge;

	PayTypeRunnable(PayDialogBridge bridge, int type) {
		this.bridge = bridge;
		this.type = type;
	}

	@Override
	public final void run() {
		// Type 1 passes the price in cents as a Long, so payMoney "499" gives 499L, and passes the
		// dialog itself as "activity". A non-numeric payMoney throws NumberFormatException in
		// types 1, 2 and 4.
		if (type == 1) {
			this.bridge.dialog.payChannel = new OrderPayChannel();
			HashMap map = new HashMap<String, Object>();
			map.put("price", (long) Integer.parseInt(this.bridge.dialog.payMoney)); // 单位分
			map.put("orderDes", this.bridge.dialog.orderDesc);
			map.put("prodectName", this.bridge.dialog.productName);
			map.put("orderNo", this.bridge.dialog.orderNo);
			map.put("sdkOrderNo", this.bridge.dialog.sdkOrderNo);
			map.put("activity", this.bridge.dialog);
			map.put("callback", this.bridge.dialog.callback);

			this.bridge.dialog.payChannel.pay(map, (Activity) this.bridge.dialog.context);
		} else if (type == 2) {
			// Type 2 sends uid and the price in whole units as a string, so "499" becomes "4.99".
			// It also stores the channel on the SDKEntry instance.
			this.bridge.dialog.payChannel = new UidPayChannel();
			HashMap map = new HashMap<String, Object>();
			int cents = Integer.parseInt(this.bridge.dialog.payMoney);
			float price = (float) cents / 100;
			map.put("uid", this.bridge.dialog.uid);
			map.put("price", price + ""); // 单位元
			map.put("orderDes", this.bridge.dialog.orderDesc);
			map.put("prodectName", this.bridge.dialog.productName);
			map.put("orderNo", "orderNo");
			map.put("sdkOrderNo", this.bridge.dialog.sdkOrderNo);
			map.put("callback", this.bridge.dialog.callback);
			SDKEntry.getInstance((Activity) this.bridge.dialog.context).payChannel = this.bridge.dialog.payChannel;
			this.bridge.dialog.payChannel.pay(map, (Activity) this.bridge.dialog.context);
		} else if (type == 3) {
			// Type 3 reuses the dialog's Google payment path, which also dismisses the dialog;
			// types 1, 2 and 4 leave it open.
			this.bridge.dialog.startPay();
		} else if (type == 4) {
			// Type 4 sends the price in cents as an Integer. Type 6 and any unlisted type do
			// nothing.
			this.bridge.dialog.payChannel = new IntPricePayChannel();
			HashMap map = new HashMap<String, Object>();
			map.put("uid", this.bridge.dialog.uid);
			map.put("price",  Integer.parseInt(this.bridge.dialog.payMoney)); // 单位分
			map.put("orderDes", this.bridge.dialog.orderDesc);
			map.put("prodectName", this.bridge.dialog.productName);
			map.put("orderNo", "orderNo");
			map.put("sdkOrderNo", this.bridge.dialog.sdkOrderNo);
			map.put("callback", this.bridge.dialog.callback);
			this.bridge.dialog.payChannel.pay(map, (Activity) this.bridge.dialog.context);
		} else if (type == 6) {
		} else if (type == 0) {
			// 取消
			this.bridge.dialog.dismiss();
		}
	}
}
