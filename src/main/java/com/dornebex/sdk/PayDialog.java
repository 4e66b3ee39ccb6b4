/*
 * Shows the payment dialog and drives the start of a purchase. initPay reads the order map given
 * to the constructor, builds signed pay_ini.php parameters and posts them, then wires the dialog's
 * WebView to its client, chrome client and the "sdk" JavaScript bridge. The reply handler,
 * PayDialogResponse, either calls startPay for Google payment or loads the hosted payment page,
 * where the bridge picks a channel. Order fields such as uid, payMoney and sdkOrderNo are
 * package-visible, so those collaborators read them directly.
 */
package com.dornebex.sdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.KeyEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.appsflyer.AppsFlyerLib;
import com.dornebex.pay.GooglePayChannel;
import com.dornebex.pay.PayChannel;
import com.dornebex.constant.CallbackUtil;
import com.dornebex.constant.Constant;
import com.dornebex.sdk.callback.PayCallback;
import com.dornebex.util.AsyncHttp;
import com.dornebex.util.ResourceUtil;
import com.dornebex.util.SDKSettings;
import com.dornebex.util.SHLog;
import com.dornebex.util.Utils;

import java.util.HashMap;
import java.util.Map;

/**
 * 支付弹出框
 */
public final class PayDialog extends Dialog {

	Context context;
	String uid;
	private String roleId;
	private String roleName;
	private String serverId;
	private String serverName;
	String orderNo;
	String sdkOrderNo;
	String payMoney;
	private String orderName;
	String orderDesc;
	private String ext;
	private String rsa;
	String productName;
	PayCallback callback;
	private HashMap map;
	float revenue;
	private String productId;
	private String uname;

	WebView payWebView;
	private WebSettings webSettings = null;

	/**
	 * Endpoint whose reply gives the pay mode and the SDK order number for this order.
	 */
	String payIniUrl = Constant.BaseUrl + "api/pay_ini.php";

	/**
	 * Hosted payment page, loaded with the SDK order number when the pay mode is not "gp".
	 */
	String hwPaymentUrl = Constant.BaseUrl + "api/hw_payment.php";
	PayChannel payChannel;

	/**
	 * 
	 * @param context
	 *            上下文
	 * @param themeResId
	 *            请求Dialog主题
	 * @param map
	 *            需要的参数
	 */
	public PayDialog(Context context, int themeResId, HashMap map) {
		super(context, themeResId);
		this.map = map;
		this.context = context;
		// The layout is picked from the global orientation setting; either layout must contain a
		// view with id "paywebview", which payIniParams looks up.
		if (SDKSettings.isLandscape) {
			setContentView(ResourceUtil.getLayoutId(context, "pay_dialog"));
		} else {
			setContentView(ResourceUtil.getLayoutId(context, "pay_dialog_portrait"));
		}
	}

	/**
	 * 打开google支付
	 */
	final void startPay() {
		// Needs payIniParams to have filled payMoney, rsa, productId and orderNo, and the server
		// reply to have set sdkOrderNo. payMoney is in cents: "499" gives price 4.99, sent as the
		// string "4.99". A non-numeric payMoney throws NumberFormatException here.
		payChannel = new GooglePayChannel();
		int cents = Integer.parseInt(payMoney);
		float price = (float) cents / 100;
		HashMap map = new HashMap<String, Object>();
		map.put("context", context);
		map.put("rsa", rsa);
		map.put("price", price + "");
		map.put("productId", productId);
		map.put("orderNo", orderNo);
		map.put("sdkOrderNo", sdkOrderNo);
		map.put("callback", callback);
		Log.e("PAY PARAM", "uid=" + uid + ",role_id=" + roleId + "rsa=" + rsa + ",productId=" + productId + ",orderNo=" + orderNo);
		// Also stores the channel on the SDKEntry instance for this activity, giving it a
		// reference that remains after the dialog is dismissed below.
		SDKEntry.getInstance((Activity) context).payChannel = payChannel;
		payChannel.pay(map, (Activity) context);
		dismiss();
	}

	/**
	 * 订单赋值，返回pay_ini.php的请求参数
	 */
	final HashMap<String, String> payIniParams() {
		// 赋值操作
		uid = (String) map.get("uid");
		// Every value is cast to String, so a non-String value in the order map throws
		// ClassCastException, while a missing key just leaves the field null.
		roleId = (String) map.get("role_id");
		roleName = (String) map.get("role_name");
		serverId = (String) map.get("server_id");
		serverName = (String) map.get("server_name");
		orderNo = (String) map.get("game_no");
		payMoney = (String) map.get("pay_money");
		orderDesc = (String) map.get("order_desc");
		uname = (String) map.get("uname");
		this.productName = (String) map.get("product_name");
		this.rsa = (String) map.get("rsa");
		this.productId = (String) map.get("productId");
		this.orderName = (String) map.get("order_name");
		this.ext = (String) map.get("ext");

		// 赋值操作
		payWebView = findViewById(ResourceUtil.getId(context, "paywebview"));
		webSettings = payWebView.getSettings();
		// 可访问文件
		webSettings.setAllowFileAccess(true);
		// 支持JavaScript脚本语言
		webSettings.setJavaScriptEnabled(true);
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		webSettings.setBuiltInZoomControls(false);

		// 支付回调
		callback = CallbackUtil.getCallback();
		String version = SDKSettings.versionCode + "";// 版本号
		// 支付参数
		String payParam = uname + "," + SDKSettings.gameId + "," + SDKSettings.channelId + "," + uid + "," + roleId + "," + roleName + "," + serverId
				+ "," + serverName + "," + orderNo + "," + payMoney + "," + orderName + "," + orderDesc + "," + Utils.getImei(context) + "," + ext + ","
				+ "";
		// The comma-joined parameter string is sent Base64-encoded, with its MD5 as the sign. Null
		// fields appear as the text "null" through string concatenation, and the string ends with
		// a trailing comma.
		String base64 = Utils.getBase64(payParam);
		String md5 = Utils.getMD5(payParam);

		Map<String, Object> eventValue = new HashMap<String, Object>();
		// Revenue is payMoney in cents divided by 100, so "1000" gives 10.0. It is reported here
		// as a "buy" event and reused by PayDialogBridge for the "purchase" event.
		float cents = Integer.parseInt(payMoney);
		revenue = cents / 100;
		eventValue.put("af_revenue", revenue);

		AppsFlyerLib.getInstance().trackEvent(context.getApplicationContext(), "buy", eventValue);

		SHLog.e("f_money=" + revenue);

		HashMap<String, String> httpParams = new HashMap<String, String>();
		httpParams.put("pay_param", base64);
		httpParams.put("sign", md5);
		httpParams.put("version", version);
		return httpParams;
	}

	public final void initPay() {
		// Arguments are evaluated first, so payIniParams has filled the order fields and
		// payWebView before the request is posted and before the lines below use payWebView.
		AsyncHttp.doPostAsync(2, payIniUrl, payIniParams(), new PayDialogResponse(this, (Activity) context, context.getString(ResourceUtil
				.getStringId(context, "shsdk_pay_login_ing"))));

		payWebView.setWebViewClient(new PayWebViewClient(this));

		payWebView.setWebChromeClient(new PayDialogChromeClient(this));

		// Exposes PayDialogBridge to page scripts under the name "sdk"; through it the hosted page
		// chooses a channel or reports a PayPal result.
		payWebView.addJavascriptInterface(new PayDialogBridge(this), "sdk");
	}

	// 按下键盘时调用
	@Override
	public final boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}
}
