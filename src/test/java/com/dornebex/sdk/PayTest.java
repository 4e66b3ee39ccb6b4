/*
 * Checks payments end to end: the Google flow from Lua's pay call through the stored order to
 * server confirmation, and the web page flow through PayDialog's JavaScript bridge. It also covers
 * recovery of an order whose confirmations failed, refusals that must not reach Lua, and the same
 * flows driven by PayActivity. Google Play is simulated by answering the recorded purchase intent
 * with RESPONSE_CODE 0 and purchase data that echoes the request.
 */
package com.dornebex.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.webkit.JsResult;

import com.dornebex.constant.Constant;
import com.fenlaria.quicksdk.SDKBridge;

import java.net.URL;
import java.util.HashMap;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class PayTest extends AppSession {

	/** Lua buys the 1.99 product for game order G1; returns what Google Play is asked. */
	Intent pay() throws Exception {
		SDKBridge.doRealPay("o1", "u1", 1, 1.99F, "gems", "G1");
		answered();
		// The purchase intent is the last activity the game started for a result.
		return shadowOf(game.get()).getNextStartedActivityForResult().intent;
	}

	/** Play's answer for a paid purchase of that request. */
	static Intent paid(Intent request) {
		// The purchase data repeats the request's productId and developerPayload, so it matches
		// the order the SDK started.
		return new Intent().putExtra("RESPONSE_CODE", 0).putExtra("INAPP_DATA_SIGNATURE", "c2lnbg==").putExtra("INAPP_PURCHASE_DATA",
				"{\"productId\":\"" + request.getStringExtra("productId") + "\",\"developerPayload\":\"" + request.getStringExtra("developerPayload") + "\"}");
	}

	@Test
	public void googlePaymentIsConfirmedAndReachesLua() throws Exception {
		login("secret");
		Intent request = pay();
		assertEquals("ac.en.gems.100", request.getStringExtra("productId"));
		// Delivering the result stores the order at once, while confirmation waits for a poll
		// step.
		shadowOf(game.get()).receiveResult(request, Activity.RESULT_OK, paid(request));
		assertEquals(1, storedOrders());
		// The poll step is called directly instead of waiting for the polling thread. With one row
		// and one queued map, the queue head is sent.
		SDKEntry.pollOrders(SDKEntry.getInstance(game.get()), game.get(), 2);
		answered();
		// Index 0 is the login message.
		assertEquals("onSDKPayDone pay done", lua().get(1));
		assertEquals(0, storedOrders());
	}

	@Test
	public void webPaymentPageDrivesTheDialog() throws Exception {
		serve(true);
		login("secret");
		SDKBridge.doRealPay("o1", "u1", 1, 1.99F, "gems", "G1");
		answered();
		PayDialog dialog = (PayDialog) ShadowDialog.getLatestDialog();
		// Fetches the loaded page from the server to check that it calls both bridge methods with
		// the codes used below.
		String page = new String(new URL(shadowOf(dialog.payWebView).getLastLoadedUrl()).openStream().readAllBytes());
		assertTrue(page.contains("sdk.makePayment(3)") && page.contains("sdk.paypalFinished(2)"));
		PayDialogBridge sdk = (PayDialogBridge) shadowOf(dialog.payWebView).getJavascriptInterface("sdk");
		// makePayment(1) followed by paypalFinished(2) leaves Lua with only the login message.
		sdk.makePayment(1);
		sdk.paypalFinished(2);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, lua().size());
		// makePayment(3) starts the Google purchase, and paypalFinished(1) then completes the
		// payment and closes the dialog.
		sdk.makePayment(3);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("ac.en.gems.100", shadowOf(game.get()).getNextStartedActivityForResult().intent.getStringExtra("productId"));
		sdk.paypalFinished(1);
		assertEquals("onSDKPayDone pay done", lua().get(1));
		assertFalse(dialog.isShowing());

		final boolean[] confirmed = { false };
		// An alert from the page appears as a native dialog, and its OK button confirms the
		// JsResult.
		new PayDialogChromeClient(dialog).onJsAlert(dialog.payWebView, "", "paid", new JsResult(result -> confirmed[0] = true));
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(confirmed[0]);
	}

	@Test
	public void lostOrderIsSentFiveTimesThenSettledAtTheNextStart() throws Exception {
		login("secret");
		Intent request = pay();
		shadowOf(game.get()).receiveResult(request, Activity.RESULT_OK, paid(request));
		// The confirmations cannot reach a server at this address, so every send fails.
		Constant.BaseUrl = "http://127.0.0.1:1/";
		// After five failed sends the order leaves the in-memory queue but keeps its row, as the
		// checks after the loop show.
		for (int send = 1; send <= 5; send++) {
			assertEquals(1, SDKEntry.payMaps.size());
			SDKEntry.pollOrders(SDKEntry.getInstance(game.get()), game.get(), send);
			answered();
		}
		assertTrue(SDKEntry.payMaps.isEmpty());
		assertEquals(1, storedOrders());
		// After the restart the row has no queued callback, so a poll step takes the
		// DeleteOrderResponse branch. The loop waits up to about 5 s for the row to go, and Lua
		// still has only the login message.
		restart();
		for (int i = 0; i < 500 && storedOrders() > 0; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(0, storedOrders());
		assertEquals(1, lua().size());
	}

	@Test
	public void unpaidRefusedOrUnknownPaymentsReachNoLua() throws Exception {
		SDKBridge.doRealPay("o1", "u1", 1, 1.99F, "gems", "G1");
		// Paying before login is refused with a toast.
		assertEquals("Please log in first", ShadowToast.getTextOfLatestToast());
		login("secret");
		SDKBridge.doRealPay("o1", "u1", 1, 2.49F, "gems", "G1");
		// A price with no matching product is refused at once with a toast.
		assertEquals("Failed to get product id or product description", ShadowToast.getTextOfLatestToast());
		Intent request = pay();
		// A cancelled purchase stores nothing.
		shadowOf(game.get()).receiveResult(request, Activity.RESULT_CANCELED, null);
		assertEquals(0, storedOrders());
		// The server does not know this path, so order initialisation fails and its message
		// appears as the toast.
		Constant.BaseUrl += "none/";
		SDKBridge.doRealPay("o1", "u1", 1, 1.99F, "gems", "G1");
		answered();
		assertEquals("no such path /none/api/pay_ini.php", ShadowToast.getTextOfLatestToast());
		// None of these failures adds anything after the login message.
		assertEquals(1, lua().size());
	}

	@Test
	public void payActivityPaysLikeTheDialog() throws Exception {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("game_no", "G2");
		map.put("pay_money", "199");
		map.put("productId", "ac.en.gems.100");
		// PayActivity is started directly with the pay map, without logging in.
		PayActivity page = Robolectric.buildActivity(PayActivity.class, new Intent().putExtra("map", map)).setup().get();
		answered();
		Intent request = shadowOf(page).getNextStartedActivityForResult().intent;
		assertEquals("ac.en.gems.100", request.getStringExtra("productId"));
		shadowOf(page).receiveResult(request, Activity.RESULT_OK, paid(request));
		assertEquals(1, storedOrders());

		// In web mode the same activity loads a page URL ending with its order number, and the
		// page's makePayment(3) starts the same Google purchase.
		serve(true);
		page = Robolectric.buildActivity(PayActivity.class, new Intent().putExtra("map", map)).setup().get();
		answered();
		assertTrue(shadowOf(page.payWebView).getLastLoadedUrl().endsWith("921orderno=" + page.order.sdkOrderNo));
		((PayJsBridge) shadowOf(page.payWebView).getJavascriptInterface("sdk")).makePayment(3);
		assertEquals(request.getStringExtra("productId"), shadowOf(page).getNextStartedActivityForResult().intent.getStringExtra("productId"));
	}
}
