/*
 * A setting row calls this when its value changes, passing its index in the adapter's list.
 */
package com.zenmenix.bbsframework.adapter;

import com.zenmenix.bbsframework.model.ItemView;

public interface SettingListener {
	void onSettingChanged(int index, ItemView item);
}
