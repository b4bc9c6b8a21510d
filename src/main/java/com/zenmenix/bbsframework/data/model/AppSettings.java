/*
 * Every getter reads the "settings" preferences file on each call, and every setter writes one key
 * through apply. The theme colors are worked out from the night-mode value on each call, so
 * screens that re-read them on resume follow a switch made elsewhere.
 */
package com.zenmenix.bbsframework.data.model;

import android.content.Context;
import android.content.SharedPreferences;

import com.zenmenix.liba.R;

/**
 * The user's settings, kept in SharedPreferences. The application creates the instance with its
 * context; getInstance() and getInstance(null) return that same instance.
 */
public final class AppSettings {
	private static AppSettings instance;
	private final Context context;
	private final SharedPreferences prefs;

	private AppSettings(Context context) {
		this.context = context;
		this.prefs = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
	}

	public static synchronized AppSettings getInstance(Context context) {
		// A new instance is made only when none exists or a different application context is
		// passed. The stored context is always the application one, so passing an activity of the
		// same app returns the existing instance.
		if (instance == null || (context != null && instance.context != context.getApplicationContext())) {
			instance = new AppSettings(context.getApplicationContext());
		}
		return instance;
	}

	public static AppSettings getInstance() {
		return getInstance(null);
	}

	public Context getContext() {
		return context;
	}

	/**
	 * Chooses the editor method by runtime type. Anything that isn't a Boolean or an Integer is
	 * cast to String, so a null value goes to putString, which removes the key.
	 */
	private void put(String key, Object value) {
		SharedPreferences.Editor editor = prefs.edit();
		if (value instanceof Boolean) {
			editor.putBoolean(key, (Boolean) value);
		} else if (value instanceof Integer) {
			editor.putInt(key, (Integer) value);
		} else {
			editor.putString(key, (String) value);
		}
		// apply writes in the background and reports no failure; prefs can read the new value at
		// once.
		editor.apply();
	}

	public String getLoginName() {
		return prefs.getString("loginName", null);
	}

	public void setLoginName(String value) {
		put("loginName", value);
	}

	public String getLoginPassword() {
		return prefs.getString("loginPassword", null);
	}

	public void setLoginPassword(String value) {
		put("loginPassword", value);
	}

	public Boolean isAutoDownloadImage() {
		// By default, images download automatically.
		return prefs.getBoolean("autoDownloadImage", true);
	}

	public void setAutoDownloadImage(Boolean value) {
		put("autoDownloadImage", value);
	}

	public Boolean isNightMode() {
		// Night mode is off by default.
		return prefs.getBoolean("nightMode", false);
	}

	public void setNightMode(Boolean value) {
		put("nightMode", value);
	}

	/** Index 0 to 2: small, middle, large. */
	public int getFontSize() {
		// The default is 1, the middle size.
		return prefs.getInt("fontSize", 1);
	}

	public void setFontSize(int value) {
		put("fontSize", value);
	}

	/** Index into 50, 100, 500 threads. */
	public int getHistoryLimit() {
		// The default is 0, the first limit.
		return prefs.getInt("historyLimit", 0);
	}

	public void setHistoryLimit(int value) {
		put("historyLimit", value);
	}

	/** Side of the fast scroll bar: 0 left, 1 the system's, 2 right. */
	public int getScrollMode() {
		// The default is 1, the system's side.
		return prefs.getInt("scrollMode", 1);
	}

	public void setScrollMode(int value) {
		put("scrollMode", value);
	}

	public void setExtraOption(int value) {
		put("extraOption", value);
	}

	/**
	 * Reads any boolean key with the caller's default. A key stored with a different type makes
	 * getBoolean throw ClassCastException.
	 */
	public Boolean boolSetting(String key, Boolean defaultValue) {
		return prefs.getBoolean(key, defaultValue);
	}

	public int getBackgroundColor() {
		// The color resource is chosen from night mode each time this is called.
		return context.getResources().getColor(isNightMode() ? R.color.backgroundNight : R.color.backgroundDay);
	}

	public int getTextColor() {
		return context.getResources().getColor(isNightMode() ? R.color.textNight : R.color.textDay);
	}
}
