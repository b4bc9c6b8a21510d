/*
 * Wraps a call to the topic activity's mergeAds so it can be run as a Runnable.
 */
package com.zenmenix.bbsframework.activity;

final class TopicRefreshRunnable implements Runnable {
   final BBSTopicActivity activity;
   TopicRefreshRunnable(BBSTopicActivity topicActivity) {
	  activity = topicActivity;
   }
   public final void run() {
      activity.mergeAds();
   }
}
