/*
 * Called when the user confirms a reload in ReloadDialog.
 */
package com.zenmenix.bbsframework.widget;

public interface ReloadListener {
	void onReload();
}
