package com.zenmenix.bbsframework.activity;

final class WebViewVisibleRunnable implements Runnable {
   final WebViewShowRunnable loader;
   WebViewVisibleRunnable(WebViewShowRunnable showRunnable) {
	  loader = showRunnable;
   }

   public final void run() {
      loader.view.setVisibility(0);
   }
}
