/*
 * One account, player with password secret, is loaded into the server before the activity starts,
 * and the finally block stops the server even if startup throws, freeing its port for the next
 * run. Lua calls are read from the log only after resume returns.
 */
package com.fenlaria.airfight;

import com.dornebex.server.SDKServer;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The program's start (README): the stand-in SDK server, then the game's activity under
 * Robolectric, printing the log (the SDK's init result among it) and what Lua is sent. Not part of
 * the test suite: run it with -Dtest=AppStart.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void start() throws Exception {
		ShadowLog.stream = System.out;
		SDKServer server = new SDKServer(SDKServer.port(), false, "player:secret");
		try {
			Robolectric.buildActivity(AppActivity.class).create().start().resume();
			List<String> lua = new ArrayList<String>();
			for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Lua")) {
				lua.add(item.msg);
			}
			System.out.println("AppActivity started and resumed; Lua was sent " + lua);
		} finally {
			server.stop();
		}
	}
}
