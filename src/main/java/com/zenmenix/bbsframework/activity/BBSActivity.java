/*
 * Subclasses override the empty hooks. onDestroy always calls releaseResources, and onStart calls
 * showSplash only when the number of started screens goes up from zero, except at the very first
 * launch.
 */
package com.zenmenix.bbsframework.activity;

import android.app.Activity;
import android.widget.Toast;

/**
 * Base of the framework's screens: releases its resources when destroyed, shows messages, and
 * calls showSplash() when the app comes back to the foreground from another app.
 */
public class BBSActivity extends Activity {
	private static int startedCount = 0;
	private static boolean launched = false;

	public void releaseResources() {
	}

	public void showMessage(String message) {
		Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
	}

	protected void showError() {
	}

	public void showSplash() {
	}

	@Override
	protected void onStart() {
		super.onStart();
		// startedCount is shared by all subclasses and counts screens between onStart and onStop,
		// so it is 0 only when none is visible. Leaving the app stops the last screen (1 to 0);
		// the next onStart sees 0 and, because launched is true, shows the splash. Moving between
		// two screens goes 1, 2, 1, since the new screen starts before the old one stops.
		if (startedCount++ == 0) {
			if (launched) {
				showSplash();
			}
			launched = true;
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		startedCount--;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		releaseResources();
	}
}
