/*
 * The list of ItemViews serves as both the data and the views. Every change to the items or the
 * listener hooks each row again with its current index. release unhooks the rows before dropping
 * them.
 */
package com.zenmenix.bbsframework.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenmenix.bbsframework.data.model.AppSettings;
import com.zenmenix.bbsframework.model.ItemView;

import java.util.ArrayList;

/**
 * Shows setting rows (the ItemViews themselves) and passes each row's change to the listener
 * with the row's index.
 */
public class SettingsAdapter extends BaseAdapter {
	private ArrayList items;
	private SettingListener listener;

	/**
	 * The context isn't kept, because the rows arrive ready-made through setItems.
	 */
	public SettingsAdapter(Context context) {
	}

	public void setItems(ArrayList items) {
		this.items = items;
		// Hooking again gives the rows the current listener, whichever of setItems and
		// setSettingListener is called first.
		hook();
	}

	public void setSettingListener(SettingListener listener) {
		this.listener = listener;
		hook();
	}

	public void release() {
		this.listener = null;
		// The rows are given a null listener while the list is still held, so they no longer reach
		// the old listener.
		hook();
		this.items = null;
	}

	private void hook() {
		for (int i = 0; this.items != null && i < this.items.size(); i++) {
			((ItemView) this.items.get(i)).setSettingListener(this.listener, i);
		}
	}

	@Override
	public int getCount() {
		return this.items == null ? 0 : this.items.size();
	}

	@Override
	public Object getItem(int position) {
		return this.items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		// Each row is its own view, so the list must not recycle it for another row.
		return IGNORE_ITEM_VIEW_TYPE;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The row view is returned as it is. Only its direct TextView children are recolored to
		// the current theme; nested ones are left alone.
		ItemView item = (ItemView) this.items.get(position);
		int color = AppSettings.getInstance().getTextColor();
		for (int i = 0; i < item.getChildCount(); i++) {
			if (item.getChildAt(i) instanceof TextView) {
				((TextView) item.getChildAt(i)).setTextColor(color);
			}
		}
		return item;
	}
}
