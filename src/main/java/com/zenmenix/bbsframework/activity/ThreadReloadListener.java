/*
 * Answers a reload request by calling startLogin on the thread activity; the page itself is not
 * fetched again here.
 */
package com.zenmenix.bbsframework.activity;

import com.zenmenix.bbsframework.widget.ReloadListener;

final class ThreadReloadListener implements ReloadListener {
   final BBSThreadActivity activity;

   ThreadReloadListener(BBSThreadActivity threadActivity) {
      this.activity = threadActivity;
   }

   @Override
   public final void onReload() {
	   activity.startLogin();
   }
}
