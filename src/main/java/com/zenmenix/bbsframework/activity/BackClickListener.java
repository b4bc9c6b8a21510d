/*
 * Back button of the reply screen: hides the keyboard first, then finishes the screen without
 * sending.
 */
package com.zenmenix.bbsframework.activity;

import android.view.View;

final class BackClickListener implements View.OnClickListener {
	final BBSReplyActivity activity;

	BackClickListener(BBSReplyActivity replyActivity) {
		this.activity = replyActivity;
	}

	@Override
	public final void onClick(View v) {
		activity.hideSoftInput();
		activity.finish();
	}
}
