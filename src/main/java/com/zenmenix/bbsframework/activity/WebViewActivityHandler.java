/*
 * Handler tied weakly to BBSWebViewActivity whose handleMessage has an empty body, so a message
 * delivered to it has no effect.
 */
package com.zenmenix.bbsframework.activity;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

final class WebViewActivityHandler extends Handler {
   WeakReference activityRef;

   WebViewActivityHandler(BBSWebViewActivity webViewActivity) {
      this.activityRef = new WeakReference(webViewActivity);
   }

   public final void handleMessage(Message message) {
   }
}
