/*
 * Passes a page selection straight to the given topic activity's onSubItemClick with the same
 * group and child indices; the call goes to the activity passed in, not to the stored one.
 */
package com.zenmenix.bbsframework.activity;

import com.zenmenix.bbsframework.listener.TopicPageListener;

final class TopicDoubleListener implements TopicPageListener {
   final BBSTopicDoubleActivity activity;
   TopicDoubleListener(BBSTopicDoubleActivity doubleActivity) {
      activity = doubleActivity;
   }

   @Override
   public final void onPageSelected(BBSTopicActivity topicActivity, int groupIndex, int childIndex) {
	   topicActivity.onSubItemClick(groupIndex, childIndex);
   }
}
