/*
 * Forwards the page picked in PageSelectDialog, unchanged, to the thread screen's gotoPage.
 */
package com.zenmenix.bbsframework.activity;

import com.zenmenix.bbsframework.widget.PageSelectDialog;

final class PageSelectListener implements PageSelectDialog.OnPageSelectedListener {
	final BBSThreadActivity activity;

	PageSelectListener(BBSThreadActivity threadActivity) {
		this.activity = threadActivity;
	}

	@Override
	public final void onPageSelected(int page) {
		activity.gotoPage(page);
	}
}
