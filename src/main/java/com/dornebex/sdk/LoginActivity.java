/*
 * Shows the account and password screen and, when the button is pressed, posts both fields to the
 * server's login path. A code-0 answer is parsed into a LoginResult. That result is recorded as
 * the current user name and as SDKEntry's logged-in flag, then passed to the saved login callback,
 * and the screen finishes. Any other code, or a network failure, shows the returned text as a
 * toast and keeps the screen open. CallbackUtil's login callback must be set before a successful
 * answer arrives.
 */
package com.dornebex.sdk;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.dornebex.constant.CallbackUtil;
import com.dornebex.constant.Constant;
import com.dornebex.login.LoginResult;
import com.dornebex.util.AsyncHttp;
import com.dornebex.util.ResourceUtil;
import com.dornebex.util.SDKSettings;
import com.dornebex.util.ShHttpResponse;
import com.dornebex.util.ToastUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录界面：账号密码登录。
 */
public class LoginActivity extends Activity {

	private EditText account;
	private EditText password;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Layout and view ids are looked up by name, so these resource names must exist in the app
		// package.
		setContentView(ResourceUtil.getLayoutId(this, "shsdk_login"));
		account = findViewById(ResourceUtil.getId(this, "shsdk_account"));
		password = findViewById(ResourceUtil.getId(this, "shsdk_password"));
		findViewById(ResourceUtil.getId(this, "shsdk_login_button")).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				login();
			}
		});
	}

	private void login() {
		HashMap<String, String> httpParams = new HashMap<String, String>();
		httpParams.put("uname", account.getText().toString());
		httpParams.put("password", password.getText().toString());
		// The request gets two tries. Its answer runs on the UI thread after the progress dialog
		// has been dismissed.
		AsyncHttp.doPostAsync(2, Constant.BaseUrl + "api/login.php", httpParams,
				new ShHttpResponse(this, getString(ResourceUtil.getStringId(this, "shsdk_login_ing"))) {
					@Override
					public void onSuccess(int code, String data) {
						// A non-zero code is a refusal, and data then holds the server's message,
						// such as the wrong-password text the tests expect.
						if (code != 0) {
							ToastUtil.show(LoginActivity.this, data);
							return;
						}
						try {
							JSONObject jo = new JSONObject(data);
							LoginResult result = new LoginResult(jo.getString("uid"), jo.getString("uname"), jo.getString("timestamp"),
									jo.getString("token"));
							SDKSettings.uname = result.getUname();
							SDKEntry.getInstance(LoginActivity.this).loggedIn = true;
							CallbackUtil.getLoginCallback().onLoginSuccess(0, result);
							finish();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onError(int code, String data) {
						ToastUtil.show(LoginActivity.this, data);
					}
				});
	}
}
