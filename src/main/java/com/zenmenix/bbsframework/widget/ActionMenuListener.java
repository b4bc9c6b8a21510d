/*
 * Receives the action number, which is the tapped button's index in ActionMenuDialog.
 */
package com.zenmenix.bbsframework.widget;

public interface ActionMenuListener {
	/** Returns true when the menu should close. */
	boolean onActionSelected(ActionMenuDialog dialog, int action);
}
