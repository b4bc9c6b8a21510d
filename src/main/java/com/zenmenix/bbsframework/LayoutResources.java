/*
 * Re-exports the app's layout resource ids for the reply, setting, topic, thread and web view
 * screens, the gallery item and the loading view.
 */
package com.zenmenix.bbsframework;

import com.zenmenix.liba.R;

/**
 * The framework's names for the app's layout resources.
 */
public final class LayoutResources {
	public static final int activityReply = R.layout.activity_reply;
	public static final int activitySetting = R.layout.activity_setting;
	public static final int activitySubTopic = R.layout.activity_sub_topic;
	public static final int activityTopic = R.layout.activity_topic;
	public static final int activity_thread = R.layout.activity_thread;
	public static final int activity_webview = R.layout.activity_webview;
	public static final int image_gallery_item = R.layout.image_gallery_item;
	public static final int loading_view = R.layout.loading_view;
}
