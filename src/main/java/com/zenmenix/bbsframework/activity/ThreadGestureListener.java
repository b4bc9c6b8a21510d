/*
 * Turns gestures on the thread page into actions for a weakly held activity and skips any gesture
 * that arrives after the activity is gone. Taps are converted to density-independent coordinates
 * and passed to page scripts, and a single tap also schedules a toolbar toggle.
 */
package com.zenmenix.bbsframework.activity;

import android.os.Message;
import android.view.GestureDetector;
import android.view.MotionEvent;

import java.lang.ref.WeakReference;

final class ThreadGestureListener extends GestureDetector.SimpleOnGestureListener {
	protected WeakReference activityRef;

	public ThreadGestureListener(BBSThreadActivity activity) {
		this.activityRef = new WeakReference(activity);
	}

	@Override
	public final boolean onDoubleTap(MotionEvent e) {
		BBSThreadActivity activity = (BBSThreadActivity) activityRef.get();
		if (activity != null) {
			// Dividing by density converts view pixels; for example, a tap at (300, 500) with
			// density 2.0 calls getImageSrc(150,250).
			float density = activity.getResources().getDisplayMetrics().density;
			int tapX = (int) (e.getX() / density);
			int tapY = (int) (e.getY() / density);
			activity.webView.loadUrl(String.format("javascript:getImageSrc(%d,%d);", tapX, tapY));
		}
		return false;
	}

	public final boolean onFling(MotionEvent start, MotionEvent end, float velocityX, float velocityY) {
		int deltaX = (int) (end.getX() - start.getX());
		int deltaY = (int) (end.getY() - start.getY());
		// Counts only flings more than 100 px sideways and under 50 px vertically; for example, dx
		// -180 with dy 20 qualifies. The sign of velocityX picks the action: rightward finishes,
		// leftward requests the next page unless there is no pager or a load is running.
		if (Math.abs(deltaX) > 100 && Math.abs(deltaY) < 50) {
			BBSThreadActivity activity = (BBSThreadActivity) this.activityRef.get();
			if (activity != null) {
				if (velocityX > 0.0F) {
					activity.finish();
				} else if (activity.pager != null && !activity.isLoading) {
					activity.gotoPage(activity.currentPage + 1);
				}
			}
		}
		return false;
	}

	@Override
	public final boolean onSingleTapConfirmed(MotionEvent e) {
		BBSThreadActivity activity = (BBSThreadActivity) activityRef.get();
		if (activity != null) {
			float density = activity.getResources().getDisplayMetrics().density;
			int tapX = (int) (e.getX() / density);
			int tapY = (int) (e.getY() / density);
			activity.webView.loadUrl(String.format("javascript:getURLFromTap(%d,%d);", tapX, tapY));
			Message msg = Message.obtain();
			msg.what = 0;
			// Replacing any earlier message keeps one pending toggle. If the tap hits a handled
			// link within 250 ms, ThreadWebViewClient removes this message and the toolbar stays
			// as it is.
			activity.autoHideHandler.removeMessages(0);
			activity.autoHideHandler.sendMessageDelayed(msg, 250L);
		}
		return false;
	}
}
