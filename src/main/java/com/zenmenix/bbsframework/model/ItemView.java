/*
 * Base row for the settings list: it lays out an optional label and lets subclasses append a value
 * widget. When the value changes, it calls back the SettingListener with its row index.
 */
package com.zenmenix.bbsframework.model;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenmenix.bbsframework.adapter.SettingListener;

/**
 * A settings row: its title on the left, the subclass's value widget after it. A row reports a
 * change through notifyChanged() to the listener that SettingsAdapter hooks.
 */
public class ItemView extends LinearLayout {
	private SettingListener listener;
	private int index;

	public ItemView(Context context, long id, String title) {
		this(context, title);
		// The long id is narrowed to int for View.setId.
		setId((int) id);
	}

	public ItemView(Context context, String title) {
		super(context);
		// 12 density-independent pixels; on a screen with density 2 this is 24 pixels on each
		// side.
		int pad = (int) (12 * getResources().getDisplayMetrics().density);
		setPadding(pad, pad, pad, pad);
		setGravity(Gravity.CENTER_VERTICAL);
		if (title != null) {
			TextView label = new TextView(context);
			label.setText(title);
			label.setTextSize(16);
			// Width 0 with weight 1 shares the row by weight: next to a weight 2 field, the label
			// gets one third.
			addView(label, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
		}
	}

	public final void setSettingListener(SettingListener listener, int index) {
		this.listener = listener;
		this.index = index;
	}

	protected final void notifyChanged() {
		if (this.listener != null) {
			this.listener.onSettingChanged(this.index, this);
		}
	}
}
