/*
 * Timer task that calls the thread screen's loadNativeAd() each time it fires, on the Timer's own
 * thread rather than the UI thread.
 */
package com.zenmenix.bbsframework.activity;

import java.util.TimerTask;

final class AdRefreshTimerTask extends TimerTask {
	final BBSThreadActivity activity;

	AdRefreshTimerTask(BBSThreadActivity threadActivity) {
		this.activity = threadActivity;
	}

	public final void run() {
		activity.loadNativeAd();
	}
}
