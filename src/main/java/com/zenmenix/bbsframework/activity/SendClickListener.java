/*
 * Send button of the reply screen: hides the keyboard, then passes the text of contentEdit, as
 * typed, to send().
 */
package com.zenmenix.bbsframework.activity;

import android.view.View;

final class SendClickListener implements View.OnClickListener {
	final BBSReplyActivity activity;

	SendClickListener(BBSReplyActivity replyActivity) {
		this.activity = replyActivity;
	}

	@Override
	public final void onClick(View v) {
		activity.hideSoftInput();
		activity.send(activity.contentEdit.getText().toString());
	}
}
