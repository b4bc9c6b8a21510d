package com.zenmenix.bbsframework.activity;

import java.lang.ref.WeakReference;

final class ThreadActivityRef {
    private WeakReference activityRef;

    public ThreadActivityRef(BBSThreadActivity activity) {
        this.activityRef = new WeakReference<>(activity);
    }
}
