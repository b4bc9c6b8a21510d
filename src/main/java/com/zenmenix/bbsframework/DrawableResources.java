/*
 * Re-exports the app's drawable resource ids as constants, so framework code refers to favourite
 * icons, list styling and day and night backgrounds through this class.
 */
package com.zenmenix.bbsframework;

import com.zenmenix.liba.R;

/**
 * The framework's names for the app's drawable resources.
 */
public final class DrawableResources {
	public static final int favoriteOff = R.drawable.favorite_off;
	public static final int favoriteOn = R.drawable.favorite_on;
	public static final int listDivider = R.drawable.list_divider;
	public static final int listSelector = R.drawable.list_selector;
	public static final int loading_bg = R.drawable.loading_bg;
	public static final int loading_bg_night = R.drawable.loading_bg_night;
	public static final int toolbar_bg = R.drawable.toolbar_bg;
	public static final int toolbar_bg_night = R.drawable.toolbar_bg_night;
}
