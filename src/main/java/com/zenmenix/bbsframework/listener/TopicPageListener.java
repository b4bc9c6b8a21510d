/*
 * Told which group and child page entry the topic screen selected.
 */
package com.zenmenix.bbsframework.listener;

import com.zenmenix.bbsframework.activity.BBSTopicActivity;

public interface TopicPageListener {
	void onPageSelected(BBSTopicActivity activity, int groupIndex, int childIndex);
}
