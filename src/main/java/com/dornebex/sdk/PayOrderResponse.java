/*
 * Resolves one queued lost order whose data sits at index 0 of SDKEntry's orderIds, callbacks and
 * payMaps lists. Success reports to the order's callback, deletes the stored item and removes the
 * heads of callbacks and payMaps. An error drops those heads only once entry.count reaches 5. Both
 * paths reset the count to 0.
 */
package com.dornebex.sdk;

import android.app.Activity;

import com.dornebex.sdk.callback.PayCallback;
import com.dornebex.util.SHLog;
import com.dornebex.util.ShHttpResponse;

final class PayOrderResponse extends ShHttpResponse {
	
	private SDKEntry entry;
	private final Activity activity;
	private final PayCallback callback;

	PayOrderResponse(SDKEntry entry, Activity dialogActivity, String message, PayCallback callback, Activity activity) {
		super(dialogActivity, message);
		this.entry = entry;
		this.callback = callback;
		this.activity = activity;
	}
	
	@Override
	public final void onError(int code, String data) {
		if(this.entry.count >= 5) {
			SDKEntry.callbacks.remove(0);
			SDKEntry.payMaps.remove(0);
			SDKEntry.setCount(this.entry, 0);
		}
	}

	@Override
	public final void onSuccess(int code, String data) {
		// 订单清除成功
		SHLog.e("处理掉单成功！！！");
		this.callback.onPaySuccess(code, data);
		SDKEntry.excuteDeleteItem(this.activity, SDKEntry.orderIds.get(0));
		SDKEntry.callbacks.remove(0);
		SDKEntry.payMaps.remove(0);
		SDKEntry.setCount(this.entry, 0);
	}
}
