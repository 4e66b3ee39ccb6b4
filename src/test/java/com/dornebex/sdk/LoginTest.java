/*
 * Checks login, logout and exit as Lua sees them. A correct password finishes the login screen and
 * sends Lua a login message whose JSON holds platform data and a nested token. A wrong password
 * toasts the server text, keeps the screen open and sends nothing. A second login is refused until
 * logout, and the exit dialog reaches Lua only when confirmed.
 */
package com.dornebex.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import com.fenlaria.quicksdk.SDKBridge;

import java.util.Arrays;
import java.util.Collections;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends AppSession {

	@Test
	public void loginReachesLuaAndLogoutAllowsANewLogin() throws Exception {
		assertTrue(login("secret").isFinishing());
		String call = lua().get(0);
		assertTrue(call.startsWith("onSDKLoginSuccessNew "));
		// Each Lua line is the global's name, a space, and then the JSON argument.
		JSONObject user = new JSONObject(call.substring(call.indexOf(' ') + 1));
		assertEquals("tapfuns", user.getString("platformId"));
		assertEquals("/action/tapfuns/createOrder", user.getString("orderUrl"));
		// token is itself a JSON string holding uname, token, uid and timeStamp, and the inner
		// token is 32 characters long.
		JSONObject token = new JSONObject(user.getString("token"));
		assertEquals("player", token.getString("uname"));
		assertEquals(32, token.getString("token").length());
		assertFalse(token.getString("uid").isEmpty() || token.getString("timeStamp").isEmpty());

		SDKBridge.doLogin();
		assertEquals("Already logged in: log out first", ShadowToast.getTextOfLatestToast());
		SDKBridge.doLogout();
		assertEquals("onSDKLogoutSuccess nodata", lua().get(1));
		SDKBridge.doLogin();
		assertEquals(LoginActivity.class.getName(), shadowOf(game.get()).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void wrongPasswordShowsTheServerMessageAndKeepsTheScreen() throws Exception {
		assertFalse(login("guess").isFinishing());
		assertEquals("wrong account or password", ShadowToast.getTextOfLatestToast());
		// Logout after a failed login sends Lua nothing.
		SDKBridge.doLogout();
		assertEquals(Collections.emptyList(), lua());
	}

	@Test
	public void exitGameAsksFirstAndNeedsNoLogin() {
		SDKBridge.doExitGame();
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// Dialog button clicks are delivered through the main looper, so it is idled before Lua is
		// checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Collections.emptyList(), lua());
		SDKBridge.doExitGame();
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Arrays.asList("onSdkExitGame exit"), lua());
	}
}
