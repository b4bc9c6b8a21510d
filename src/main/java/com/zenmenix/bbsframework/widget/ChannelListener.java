/*
 * Gets the index of the channel button tapped in BCChanelView.
 */
package com.zenmenix.bbsframework.widget;

public interface ChannelListener {
	void onChannelSelected(int index);
}
