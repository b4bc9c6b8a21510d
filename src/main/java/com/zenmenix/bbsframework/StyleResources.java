/*
 * Re-exports the one style resource id, the action menu dialog's.
 */
package com.zenmenix.bbsframework;

import com.zenmenix.liba.R;

/**
 * The framework's names for the app's style resources.
 */
public final class StyleResources {
	public static final int action_menu_dialog = R.style.action_menu_dialog;
}
