/*
 * A horizontal bar of equally weighted buttons, one per channel name; the selected index is kept
 * across setChannels(). refresh() repaints the buttons and the bar from the night mode setting,
 * and BCNavigation.applyTheme() calls it when this view is the title view.
 */
package com.zenmenix.bbsframework.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.zenmenix.bbsframework.data.model.AppSettings;
import com.zenmenix.liba.R;

import java.util.List;

/**
 * A row of channel buttons; the selected one is marked, a tap selects one and reports it.
 */
public class BCChanelView extends LinearLayout implements View.OnClickListener {
	private ChannelListener listener;
	/**
	 * Starts at 0; an index past the last button leaves no button marked.
	 */
	private int selected;

	public BCChanelView(Context context) {
		super(context);
		init();
	}

	public BCChanelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public void init() {
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER);
	}

	public void setChannels(List<String> channels) {
		removeAllViews();
		for (String name : channels) {
			Button button = new Button(getContext());
			button.setText(name);
			button.setOnClickListener(this);
			addView(button, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, 1));
		}
		// Repaints so the new buttons get the current selection and colours.
		refresh();
	}

	public void setSelectedChannel(int index) {
		selected = index;
		refresh();
	}

	public void setChannelListener(ChannelListener listener) {
		this.listener = listener;
	}

	public void refresh() {
		boolean night = AppSettings.getInstance().isNightMode();
		setBackgroundColor(getResources().getColor(night ? R.color.barNight : R.color.barDay));
		for (int i = 0; i < getChildCount(); i++) {
			Button button = (Button) getChildAt(i);
			// With channels A, B and C and selected set to 1, B gets the panel colour and the
			// settings text colour, while A and C stay transparent with light grey text.
			boolean on = i == selected;
			button.setSelected(on);
			button.setBackgroundColor(on ? getResources().getColor(night ? R.color.panelNight : R.color.panelDay) : Color.TRANSPARENT);
			button.setTextColor(on ? AppSettings.getInstance().getTextColor() : Color.LTGRAY);
		}
	}

	public void release() {
		listener = null;
		removeAllViews();
	}

	@Override
	public void onClick(View v) {
		// Marks the tapped button before the listener runs, so the new selection is already drawn
		// when it is reported.
		int index = indexOfChild(v);
		setSelectedChannel(index);
		if (listener != null) {
			listener.onChannelSelected(index);
		}
	}
}
