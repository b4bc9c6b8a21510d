/*
 * TopicAdapter with nothing of its own; it only passes the activity to the base constructor.
 */
package com.zenmenix.liba.adapter;

import android.app.Activity;

import com.zenmenix.bbsframework.adapter.TopicAdapter;

/**
 * Adapter for list view.
 */
public final class ForumAdapter extends TopicAdapter {

	public ForumAdapter(Activity context) {
		super(context);
	}
}
