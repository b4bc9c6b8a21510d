/*
 * Runs once per process before any screen, so every later AppSettings.getInstance() call without a
 * context finds the instance built here from the application context.
 */
package com.zenmenix.bbsframework;

import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.zenmenix.bbsframework.data.model.AppSettings;
import com.zenmenix.bbsframework.data.model.FavoriteManager;
import com.zenmenix.bbsframework.data.model.HistoryManager;

/**
 * Sets up, at start, what the classes later reach without a context: the settings, the
 * favourites and history stores, and the image loader of the gallery.
 */
public class BBSApplication extends Application {
	@Override
	public void onCreate() {
		super.onCreate();
		AppSettings.getInstance(this);
		FavoriteManager.init(this);
		HistoryManager.init(this);
		// The check limits init to the first onCreate in a process.
		if (!ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		}
	}
}
