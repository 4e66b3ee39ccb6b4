/*
 * Opens the URL passed in the "url" extra in a full-screen WebView with JavaScript enabled. The
 * view is built in code, so no layout resource is needed.
 */
package com.fenlaria.airfight;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

/**
 * Shows the intent's "url" extra in a WebView.
 */
public class ActivityWeb extends Activity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
