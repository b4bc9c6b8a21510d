/*
 * Last step of the delayed reveal: it makes the web view held by WebViewShowRunnable visible again
 * after loadCurrentUrl hid it.
 */
package com.zenmenix.bbsframework.activity;

import android.view.View;

final class WebViewVisibleRunnable implements Runnable {
   final WebViewShowRunnable showRunnable;
   WebViewVisibleRunnable(WebViewShowRunnable showRunnable) {
	  this.showRunnable = showRunnable;
   }

   public final void run() {
      showRunnable.view.setVisibility(View.VISIBLE);
   }
}
