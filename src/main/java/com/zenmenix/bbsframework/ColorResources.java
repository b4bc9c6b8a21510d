/*
 * Re-exports the app's color resource ids as constants that framework code reads through this
 * class.
 */
package com.zenmenix.bbsframework;

import com.zenmenix.liba.R;

/**
 * The framework's names for the app's color resources.
 */
public final class ColorResources {
	public static final int backgroundDay = R.color.backgroundDay;
	public static final int backgroundNight = R.color.backgroundNight;
	public static final int panelDay = R.color.panelDay;
	public static final int panelNight = R.color.panelNight;
}
