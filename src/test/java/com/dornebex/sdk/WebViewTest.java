/*
 * Tests two SDKBridge calls Lua makes. With mode 1, openWebView hands the URL to an outside viewer
 * through ACTION_VIEW; with mode 2 it opens ActivityWeb, whose first content child is a WebView
 * that loads the URL. getPackageData returns the manifest's meta-data values.
 */
package com.dornebex.sdk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;

import com.fenlaria.airfight.ActivityWeb;
import com.fenlaria.quicksdk.SDKBridge;

import org.junit.Test;
import org.robolectric.Robolectric;

public class WebViewTest extends AppSession {

	@Test
	public void openWebViewUsesAViewerOrActivityWeb() {
		SDKBridge.openWebView("https://example.com/news", 1);
		Intent view = shadowOf(game.get()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("https://example.com/news", view.getDataString());

		SDKBridge.openWebView("https://example.com/help", 2);
		// Robolectric records started intents without launching them, so ActivityWeb is built here
		// from the recorded intent to see what it loads.
		ActivityWeb web = Robolectric.buildActivity(ActivityWeb.class, shadowOf(game.get()).getNextStartedActivity()).setup().get();
		ViewGroup content = web.findViewById(android.R.id.content);
		assertEquals("https://example.com/help", shadowOf((android.webkit.WebView) content.getChildAt(0)).getLastLoadedUrl());
	}

	@Test
	public void getPackageDataReadsTheManifest() {
		assertEquals("1001", SDKBridge.getPackageData("shsdk_game_id"));
		assertEquals("http://127.0.0.1:18921/", SDKBridge.getPackageData("shsdk_base_url"));
	}
}
