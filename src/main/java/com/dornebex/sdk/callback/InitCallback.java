/*
 * Receives the outcome of initSDK, which reports either success or a manifest lookup error.
 */
package com.dornebex.sdk.callback;

public interface InitCallback {

	void onInitSuccess(int code, String msg);

	void onInitFailed(int code, String msg);

	void onInitError(String error);
}
