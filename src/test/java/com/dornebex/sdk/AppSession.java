/*
 * Base for Robolectric tests that drive the game end to end. Each test starts an SDKServer and a
 * fresh AppActivity and tears both down afterwards. Helpers reset the static SDK state between
 * starts and wait for AsyncHttp threads before running their posted callbacks. Other helpers read
 * what was sent to Lua from log lines tagged Lua, walk through the login screen and count stored
 * orders. Network answers only take effect once answered() runs the main looper.
 */
package com.dornebex.sdk;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.util.Log;
import android.widget.EditText;

import com.dornebex.server.SDKServer;
import com.dornebex.util.ResourceUtil;
import com.fenlaria.airfight.AppActivity;
import com.fenlaria.quicksdk.SDKBridge;
import com.fenlaria.quicksdk.SDKManager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/** The game started against the stand-in server, as Lua and the player drive it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppSession {

	SDKServer server;
	ActivityController<AppActivity> game;

	@Before
	public void startGame() throws Exception {
		serve(false);
		restart();
	}

	@After
	public void stopGame() {
		quit();
		server.stop();
	}

	void quit() {
		// Skips a game that is already destroyed, because restart and stopGame may both call quit.
		if (!game.get().isDestroyed()) {
			game.pause().stop().destroy();
		}
	}

	void serve(boolean web) throws Exception {
		if (server != null) {
			server.stop();
		}
		// The web flag selects the server variant whose order initialisation leads to the payment
		// page instead of Google Play, as the web pay tests expect.
		server = new SDKServer(SDKServer.port(), web, "player:secret");
	}

	/** A new start of the program: its singletons and queues are gone, the activity starts again. */
	void restart() throws Exception {
		if (game != null) {
			quit();
		}
		forget();
		game = Robolectric.buildActivity(AppActivity.class).setup();
	}

	/** Drops the singletons and queues of the last start. */
	static void forget() throws Exception {
		// Clears SDKManager.sManager and SDKEntry.instance by reflection so the next getInstance
		// builds new objects. The order table is left in place, as it would be on a real restart.
		for (String name : new String[] { "sManager", "instance" }) {
			Field field = (name.equals("instance") ? SDKEntry.class : SDKManager.class).getDeclaredField(name);
			field.setAccessible(true);
			field.set(null, null);
		}
		// orderIds is left alone because pollOrders replaces it from the table on every step.
		SDKEntry.payMaps.clear();
		SDKEntry.callbacks.clear();
	}

	/** Waits for the requests under way, then runs their answers (or failures) on the UI thread. */
	static void answered() throws InterruptedException {
		// Checks every 10 ms, for about 5 s at most, whether any thread name still contains
		// AsyncHttp.
		for (int i = 0; i < 500 && Thread.getAllStackTraces().keySet().toString().contains("AsyncHttp"); i++) {
			Thread.sleep(10);
		}
		// Runs the callbacks that AsyncHttp posted to the main looper.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** What Lua was sent, as "global argument". */
	static List<String> lua() {
		List<String> calls = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Lua")) {
			calls.add(item.msg);
		}
		return calls;
	}

	LoginActivity login(String password) throws Exception {
		SDKBridge.doLogin();
		// Login opens LoginActivity by intent. The test builds that activity itself from the
		// recorded intent and fills in the fields.
		Intent intent = shadowOf(game.get()).getNextStartedActivity();
		LoginActivity screen = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
		((EditText) screen.findViewById(ResourceUtil.getId(screen, "shsdk_account"))).setText("player");
		((EditText) screen.findViewById(ResourceUtil.getId(screen, "shsdk_password"))).setText(password);
		// performClick returns true only when a click listener ran.
		assertTrue(screen.findViewById(ResourceUtil.getId(screen, "shsdk_login_button")).performClick());
		answered();
		return screen;
	}

	long storedOrders() {
		// Uses the same database name and table as SDKEntry, opened through the game activity.
		SQLiteDatabase db = game.get().openOrCreateDatabase("shsdk_orders.db", 0, null);
		long rows = DatabaseUtils.queryNumEntries(db, "orders");
		db.close();
		return rows;
	}
}
