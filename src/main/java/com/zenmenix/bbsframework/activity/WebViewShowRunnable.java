/*
 * Run on the UI thread by onPageLoaded, it posts WebViewVisibleRunnable through a new Handler for
 * that thread, so the view becomes visible 100 ms later.
 */
package com.zenmenix.bbsframework.activity;

import android.os.Handler;
import android.webkit.WebView;

final class WebViewShowRunnable implements Runnable {
   final BBSWebViewActivity activity;
   final WebView view;

   WebViewShowRunnable(BBSWebViewActivity webViewActivity, WebView webView) {
	   activity = webViewActivity;
	   view = webView;
   }

   public final void run() {
      (new Handler()).postDelayed(new WebViewVisibleRunnable(this), 100);
   }
}
