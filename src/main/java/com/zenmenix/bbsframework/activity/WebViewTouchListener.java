/*
 * Passes each touch on the web view to the thread screen's gesture detector when there is one. It
 * returns false, so the web view still handles the touch itself, for scrolling and links.
 */
package com.zenmenix.bbsframework.activity;

import android.view.MotionEvent;
import android.view.View;

final class WebViewTouchListener implements View.OnTouchListener {
	final BBSThreadActivity activity;

	WebViewTouchListener(BBSThreadActivity threadActivity) {
		this.activity = threadActivity;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		if (activity.gestureDetector != null) {
			activity.gestureDetector.onTouchEvent(event);
		}
		return false;
	}
}
