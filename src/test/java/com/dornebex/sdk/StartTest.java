package com.dornebex.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.fenlaria.quicksdk.SDKBridge;

import org.junit.Test;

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
}
