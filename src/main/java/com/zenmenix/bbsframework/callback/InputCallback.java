/*
 * Single-method callback that hands a text string to its implementer.
 */
package com.zenmenix.bbsframework.callback;

public interface InputCallback {
	void onInput(String text);
}
