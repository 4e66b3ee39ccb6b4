/*
 * Receives payment outcomes, including refusals from Google Play or from order initialisation.
 */
package com.dornebex.sdk.callback;

public interface PayCallback {

	void onPaySuccess(int code, String msg);

	void onPayFailed(int code, String msg);

	void onPayError(String msg);
}
