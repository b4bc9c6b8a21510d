/*
 * Callbacks made on the UI thread after an update check finds a newer version and after a download
 * ends.
 */
package com.zenmenix.bbsframework.update;

public interface UpdateListener {
	void onUpdateAvailable(String url, String message);

	void onDownloadComplete(String filename);
}
