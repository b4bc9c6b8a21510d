/*
 * Web client for BBSWebViewActivity that forwards each finished page to onPageLoaded through a
 * weak reference and ignores the callback once the activity is gone. All other callbacks are left
 * empty.
 */
package com.zenmenix.bbsframework.activity;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.lang.ref.WeakReference;

final class WebViewActivityClient extends WebViewClient {
   protected WeakReference activityRef;

   public WebViewActivityClient(BBSWebViewActivity webViewActivity) {
      this.activityRef = new WeakReference(webViewActivity);
   }

   public final void onLoadResource(WebView view, String url) {
   }

   public final void onPageFinished(WebView view, String url) {
      BBSWebViewActivity activity = (BBSWebViewActivity)this.activityRef.get();
      if(activity != null) {
         activity.onPageLoaded(view, url);
      }
   }

   public final void onPageStarted(WebView view, String url, Bitmap favicon) {
   }

   public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
   }

   /**
    * Returning true stops the view from following any link, so pages change only through the
    * activity's own loads and history buttons.
    */
   public final boolean shouldOverrideUrlLoading(WebView view, String url) {
      return true;
   }
}
