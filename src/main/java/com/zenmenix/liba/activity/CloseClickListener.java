/*
 * Click listener that finishes the HelpActivity passed to its constructor, so tapping the view it
 * is attached to closes that screen.
 */
package com.zenmenix.liba.activity;

import android.view.View;

/**
 * Closes the specified activity.
 */
final class CloseClickListener implements View.OnClickListener {

	final HelpActivity helpActivity;
	
	CloseClickListener(HelpActivity activity){
		helpActivity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		this.helpActivity.finish();
	}
}
