/*
 * Polls pending orders every 30 seconds on whatever thread runs it, passing a pass number that
 * starts at 1, until the entry's finished flag is set.
 */
package com.dornebex.sdk;

import android.app.Activity;

/**
 * SDK入口轮询Runnable。
 */
final class SDKEntryPollRunnable implements Runnable {

	private SDKEntry entry;
	private final Activity activity;

	SDKEntryPollRunnable(SDKEntry entry, Activity activity) {
		this.entry = entry;
		this.activity = activity;
	}

	@Override
	public final void run() {
		int count = 0;
		while (!this.entry.finished) {
			count++;
			SDKEntry.pollOrders(this.entry, this.activity, count);
			try {
				Thread.sleep(30000L);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
}
