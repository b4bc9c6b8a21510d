package com.zenmenix.bbsframework.activity;

import android.content.Intent;
import android.webkit.JavascriptInterface;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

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
        if (activity != null && activity.items != null && activity.items.size() > 0) {
            ArrayList images = activity.items;
            Intent intent = new Intent(activity, BBSImageGalleryActivity.class);
            intent.putExtra("images", (String[]) images.toArray(new String[0]));
            intent.putExtra("position", Math.max(0, images.indexOf(src)));
            activity.startActivity(intent);
        }
    }
}
