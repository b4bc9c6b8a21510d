/*
 * Here the inherited item list holds TopicGroups. The load-more position, which has no item, falls
 * back to the base row. Every group position fills one horizontal LinearLayout whose cells are
 * Board rows built by makeRow.
 */
package com.zenmenix.bbsframework.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.zenmenix.bbsframework.activity.BBSTopicActivity;
import com.zenmenix.bbsframework.data.model.TopicGroup;
import com.zenmenix.bbsframework.listener.TopicPageListener;

/**
 * Rows of TopicGroups: the group's boards side by side; a tap on one reports its row and index.
 */
public class DoubleTopicAdapter extends TopicAdapter {
	private TopicPageListener listener;

	public DoubleTopicAdapter(Activity activity, TopicPageListener listener) {
		super(activity);
		this.listener = listener;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		TopicGroup group = (TopicGroup) getItem(position);
		if (group == null) {
			return super.getView(position, convertView, parent);
		}
		LinearLayout line = convertView == null ? new LinearLayout(this.activity) : (LinearLayout) convertView;
		for (int i = 0; i < group.getSize(); i++) {
			// Existing cells are refilled in place. A missing cell is created by makeRow and added
			// with an equal share of the width.
			View cell = makeRow(line.getChildAt(i), group.getBoard(i));
			if (cell.getParent() == null) {
				line.addView(cell, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
			}
			final int index = i;
			// position and index are captured each time the line is bound, so a recycled line
			// reports the row it shows now.
			cell.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					if (listener != null) {
						listener.onPageSelected((BBSTopicActivity) activity, position, index);
					}
				}
			});
		}
		// A line recycled from a larger group keeps its extra cells, and they are removed. Three
		// cells for a two-board group removes one cell, starting at index 2.
		if (line.getChildCount() > group.getSize()) {
			line.removeViews(group.getSize(), line.getChildCount() - group.getSize());
		}
		return line;
	}
}
