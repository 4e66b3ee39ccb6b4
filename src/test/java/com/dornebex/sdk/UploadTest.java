/*
 * Tests the role upload that Lua triggers through SDKBridge.doSubmitData with type 1. On success
 * the progress dialog closes with no toast, and without a login a toast asks for one. A missing
 * role key stops the upload before any dialog opens, a server error code is shown in a toast, and
 * an unreachable server closes the dialog with no toast.
 */
package com.dornebex.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.fenlaria.quicksdk.SDKBridge;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class UploadTest extends AppSession {

	/**
	 * role_name holds a slash and escaped quotes, so a name that needs JSON escaping goes through
	 * the signed upload.
	 */
	static final String ROLE = "{\"role_id\":\"r1\",\"role_name\":\"Ace/\\\"Pilot\\\"\",\"role_level\":\"7\",\"server_id\":\"s1\",\"server_name\":\"East\"}";

	/** Lua submits the role entering the game; returns the progress dialog once the server answered. */
	static Dialog submit(String json) throws Exception {
		SDKBridge.doSubmitData(1, json);
		// Read before answered(), so the returned dialog is the one this submit opened even once
		// it is dismissed; if nothing new opened it is the last earlier dialog, or null when there
		// was none.
		Dialog progress = ShadowDialog.getLatestDialog();
		answered();
		return progress;
	}

	@Test
	public void enterGameUploadsTheRole() throws Exception {
		login("secret");
		assertFalse(submit(ROLE).isShowing());
		assertEquals(0, ShadowToast.shownToastCount());
	}

	@Test
	public void notLoggedInOrMissingKeyPostsNothing() throws Exception {
		assertNull(submit(ROLE));
		assertEquals("Please log in first", ShadowToast.getTextOfLatestToast());
		login("secret");
		Dialog loginProgress = ShadowDialog.getLatestDialog();
		assertSame(loginProgress, submit(ROLE.replace("server_name", "server")));
	}

	@Test
	public void serverRefusalShowsTheCodeAndUnreachableServerIsBorne() throws Exception {
		login("secret");
		String uploadUrl = SDKEntry.uploadUrl;
		SDKEntry.uploadUrl = uploadUrl.replace("upload_role", "nowhere");
		submit(ROLE);
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Role data upload failed: code=404,message=no such path"));
		// Nothing listens on port 1 here, so the connection fails; the dialog must still close and
		// the toast count stays at the one left by the 404.
		SDKEntry.uploadUrl = "http://127.0.0.1:1/";
		assertFalse(submit(ROLE).isShowing());
		assertEquals(1, ShadowToast.shownToastCount());
	}
}
