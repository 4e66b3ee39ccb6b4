/*
 * Handles the server reply for the pending order at the front of SDKEntry.orderIds. Success always
 * deletes that stored item and removes it from the queue. An error does the same only once
 * entry.count has reached 5, and both paths reset the count to 0.
 */
package com.dornebex.sdk;

import android.app.Activity;

import com.dornebex.util.SHLog;
import com.dornebex.util.ShHttpResponse;

final class DeleteOrderResponse extends ShHttpResponse {
	
	private final Activity activity;
	private SDKEntry entry;

	DeleteOrderResponse(SDKEntry entry, Activity dialogActivity, String message, Activity activity) {
		super(dialogActivity, message);
		this.entry = entry;
		this.activity = activity;
	}

	@Override
	public final void onError(int code, String data) {
		if(this.entry.count >= 5) {
			SDKEntry.setCount(this.entry, 0);
			SDKEntry.excuteDeleteItem(this.activity, SDKEntry.orderIds.get(0));
			SDKEntry.orderIds.remove(0);
		}
	}

	@Override
	public final void onSuccess(int code, String data) {
		SHLog.e("处理数据库掉单成功！！！");
		SDKEntry.setCount(this.entry, 0);
		SDKEntry.excuteDeleteItem(this.activity, SDKEntry.orderIds.get(0));
		SDKEntry.orderIds.remove(0);
	}
}
