/*
 * Tests the SDK's life alongside the game activity in game: the SDKEntry bound to it starts
 * unfinished, a Lua login opens LoginActivity, and quit() marks the entry finished.
 */
package com.dornebex.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.fenlaria.airfight.AppActivity;
import com.fenlaria.quicksdk.SDKBridge;
import com.fenlaria.quicksdk.SDKManager;

import org.junit.Test;
import org.robolectric.Robolectric;

public class StartTest extends AppSession {

	@Test
	public void startInitialisesTheSdkAndDestroyEndsThePoll() {
		SDKEntry entry = SDKEntry.getInstance(game.get());
		assertFalse(entry.finished);
		SDKBridge.doLogin();
		assertEquals(LoginActivity.class.getName(), shadowOf(game.get()).getNextStartedActivity().getComponent().getClassName());
		quit();
		assertTrue(entry.finished);
	}

	@Test
	public void loginAskedBeforeInitStartsWhenInitSucceeds() throws Exception {
		quit();
		forget();
		// After quit() and forget(), this login is asked for before any init has run; building a
		// fresh AppActivity must then still start LoginActivity.
		SDKManager.getInstance().doLogin(new SDKBridge());
		game = Robolectric.buildActivity(AppActivity.class).setup();
		assertEquals(LoginActivity.class.getName(), shadowOf(game.get()).getNextStartedActivity().getComponent().getClassName());
	}
}
