/*
 * Receives login results. LoginActivity calls onLoginSuccess with code 0.
 */
package com.dornebex.sdk.callback;

import com.dornebex.login.LoginResult;

public interface LoginCallback {

	void onLoginSuccess(int code, LoginResult loginResult);

	void onLoginFailed(int code, String msg);

	void onLoginError(String msg);
}
