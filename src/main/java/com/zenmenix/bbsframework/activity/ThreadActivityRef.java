/*
 * JavaScript bridge object for the thread page. It holds its activity only weakly, so a page call
 * that arrives after the activity is reclaimed does nothing.
 */
package com.zenmenix.bbsframework.activity;

import android.content.Intent;
import android.webkit.JavascriptInterface;

import java.lang.ref.WeakReference;

final class ThreadActivityRef {
    private WeakReference activityRef;

    public ThreadActivityRef(BBSThreadActivity activity) {
        this.activityRef = new WeakReference<>(activity);
    }

    /**
     * Called by the template on a double tap on an image: opens the gallery on the page's images
     * at that image.
     */
    @JavascriptInterface
    public void setDoubleTapImageURL(String src) {
        BBSThreadActivity activity = (BBSThreadActivity) activityRef.get();
        if (activity != null && activity.images != null && activity.images.size() > 0) {
            Intent intent = new Intent(activity, BBSImageGalleryActivity.class);
            intent.putExtra("images", (String[]) activity.images.toArray(new String[0]));
            // indexOf gives -1 for a URL not in the list, and max turns that into 0, so an unknown
            // src opens the gallery at its first image.
            intent.putExtra("position", Math.max(0, activity.images.indexOf(src)));
            activity.startActivity(intent);
        }
    }
}
