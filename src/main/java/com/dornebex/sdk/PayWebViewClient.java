/*
 * Leaves key events and URL loading to the default WebViewClient behavior, so links in the payment
 * page load inside the dialog's WebView; the dialog argument is not stored.
 */
package com.dornebex.sdk;

import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class PayWebViewClient extends WebViewClient {
	PayWebViewClient(PayDialog dialog) {
	}

	@Override
	public final boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
		return super.shouldOverrideKeyEvent(view, event);
	}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		return super.shouldOverrideUrlLoading(view, url);
	}
}
