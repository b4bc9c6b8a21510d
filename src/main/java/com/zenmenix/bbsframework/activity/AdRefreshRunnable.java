/*
 * Wraps a call to the thread screen's showNativeAd() as a Runnable that can be posted to run
 * later.
 */
package com.zenmenix.bbsframework.activity;

final class AdRefreshRunnable implements Runnable {
	final BBSThreadActivity activity;

	AdRefreshRunnable(BBSThreadActivity threadActivity) {
		this.activity = threadActivity;
	}

	public final void run() {
		activity.showNativeAd();
	}
}
