/*
 * Entry point for app updates. It holds the listener and the last check message, and starts a
 * fresh background task for each check or download, so calls may overlap.
 */
package com.zenmenix.bbsframework.update;

import android.content.Context;

import java.util.Observable;

public final class Updater extends Observable {
	String message = null;
	UpdateListener listener;

	/**
	 * Static and replaced by every new Updater, so both tasks use the context of the most recently
	 * built instance.
	 */
	static Context context;

	private static int magicValue = 0xDEADBEEF;
	private static int flagValue = 0x30;

	public final void setListener(UpdateListener value) {
		this.listener = value;
	}

	public Updater(Context con) {
		context = con;
	}

	/**
	 * url must point to the XML descriptor read by CheckUpdateTask; the listener hears back only
	 * if a newer version is found.
	 */
	public final void checkForUpdate(String url) {
		new CheckUpdateTask(this).execute(url);
	}

	public final void downloadUpdate(String url) {
		new DownloadTask(this).execute(url);
	}
}
