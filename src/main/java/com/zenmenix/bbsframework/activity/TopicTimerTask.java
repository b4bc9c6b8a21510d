/*
 * Calls loadAd on the topic activity each time it fires, on the Timer's own thread rather than the
 * UI thread.
 */
package com.zenmenix.bbsframework.activity;

import java.util.TimerTask;

final class TopicTimerTask extends TimerTask {
   final BBSTopicActivity activity;
   TopicTimerTask(BBSTopicActivity topicActivity) {
	  activity = topicActivity;
   }

   public final void run() {
	   activity.loadAd();
   }
}
