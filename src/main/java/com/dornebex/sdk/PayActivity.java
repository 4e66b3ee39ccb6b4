/*
 * Runs a payment as a full activity. It builds a PayDialog only for its order parameters and
 * Google flow, then posts the order initialisation request. The answer either starts the Google
 * purchase or loads the payment page into this activity's WebView. The page reaches Java through
 * the "sdk" JavaScript interface, and its alerts go through PayJsAlertClient. Activity results are
 * forwarded to SDKEntry so that the current pay channel sees the purchase result.
 */
package com.dornebex.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import com.dornebex.util.AsyncHttp;
import com.dornebex.util.ResourceUtil;
import com.dornebex.util.ToastUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付页面：与PayDialog相同的支付，以独立界面显示；启动时intent的"map"为支付参数。
 */
public class PayActivity extends Activity {

	PayDialog order;
	WebView payWebView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceUtil.getLayoutId(this, "pay_dialog"));
		payWebView = findViewById(ResourceUtil.getId(this, "paywebview"));
		payWebView.getSettings().setJavaScriptEnabled(true);
		payWebView.setWebChromeClient(new PayJsAlertClient(this));
		payWebView.addJavascriptInterface(new PayJsBridge(this), "sdk");
		// 订单参数与Google支付沿用PayDialog，对话框本身不显示
		order = new PayDialog(this, ResourceUtil.getStyleId(this, "progress_dialog"), (HashMap) getIntent().getSerializableExtra("map"));
		AsyncHttp.doPostAsync(2, order.payIniUrl, order.payIniParams(),
				new PayActivityResponse(this, this, getString(ResourceUtil.getStringId(this, "shsdk_pay_login_ing"))));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A purchase started from this activity returns its result here rather than to the game
		// activity, so this forward is what reaches GooglePayChannel.
		SDKEntry.getInstance(this).handleResult(requestCode, resultCode, data);
	}

	static void startPay(PayActivity activity) {
		activity.order.startPay();
	}

	/** 同PayDialogResponse：按pay_mode打开Google支付或支付网页 */
	static void handlePayIni(PayActivity activity, int code, String data) {
		// When initialisation is refused, both the toast and the pay callback's onPayFailed
		// receive the server text.
		if (code != 0) {
			ToastUtil.show(activity, data);
			activity.order.callback.onPayFailed(code, data);
			return;
		}
		try {
			JSONObject jo = new JSONObject(data);
			// The server's order number is stored on the order before either branch, because the
			// page URL below appends it.
			activity.order.sdkOrderNo = jo.getString("order_num");
			if (jo.getString("pay_mode").equals("gp")) {
				activity.order.startPay();
			} else {
				activity.payWebView.loadUrl(activity.order.hwPaymentUrl + "?deviceType=android&921orderno=" + activity.order.sdkOrderNo);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
