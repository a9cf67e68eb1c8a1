package com.zalvovik.android.util;

import android.content.Context;

final class MediaPathsRunnable implements Runnable {
    /**
     * Stored as Object and cast only in run, so a non-Context argument fails there, not in the
     * constructor.
     */
    private final Object context;

    public MediaPathsRunnable(Object context) {
        this.context = context;
    }

    @Override
    public final void run() {
        MediaPaths.recordStorageVolumes((Context) context);
    }
}
