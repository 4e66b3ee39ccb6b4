/*
 * Contract for a payment method: pay starts the payment, and onActivityResult receives the
 * activity result it waits for.
 */
package com.dornebex.pay;

import android.app.Activity;
import android.content.Intent;

import java.util.HashMap;

/**
 * 支付渠道。
 */
public interface PayChannel {

	void pay(HashMap map, Activity activity);

	/** SDKEntry.handleResult转交的Activity结果 */
	void onActivityResult(int requestCode, int resultCode, Intent data);
}
