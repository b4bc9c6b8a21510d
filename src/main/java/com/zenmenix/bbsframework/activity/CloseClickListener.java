/*
 * saveResult runs before finish, so whatever it records is in place before the screen closes.
 */
package com.zenmenix.bbsframework.activity;

import android.view.View;

/**
 * Closes the forum's topic list as back does, handing the forum back.
 */
final class CloseClickListener implements View.OnClickListener {
	final BBSSubTopicActivity activity;

	CloseClickListener(BBSSubTopicActivity subTopicActivity) {
		this.activity = subTopicActivity;
	}

	@Override
	public final void onClick(View v) {
		activity.saveResult();
		activity.finish();
	}
}
