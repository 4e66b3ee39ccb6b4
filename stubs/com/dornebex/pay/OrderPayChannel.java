// Stand-in for the third-party payment SDK behind pay type 1 (no registry serves it): every
// payment stays unpaid, and the map's "callback" is told so.
package com.dornebex.pay;

import android.app.Activity;
import android.content.Intent;

import com.dornebex.sdk.callback.PayCallback;

import java.util.HashMap;

public class OrderPayChannel implements PayChannel {

	@Override
	public void pay(HashMap map, Activity activity) {
		((PayCallback) map.get("callback")).onPayFailed(-1, getClass().getSimpleName() + " unpaid");
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}
}
