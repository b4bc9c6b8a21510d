/*
 * Runs queued thread-page messages against a weakly held activity: message 0 toggles the toolbar,
 * and other codes, or messages that arrive after the activity is gone, are ignored.
 */
package com.zenmenix.bbsframework.activity;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

final class ThreadMessageHandler extends Handler {
   WeakReference activityRef;

   ThreadMessageHandler(BBSThreadActivity threadActivity) {
      this.activityRef = new WeakReference(threadActivity);
   }

   public final void handleMessage(Message message) {
      BBSThreadActivity activity = (BBSThreadActivity)this.activityRef.get();
      if(activity != null) {
	   switch(message.what) {
	   case 0:
	      activity.toggleToolbar();
	      break;
	   default:
	   }
      }
  }
}
