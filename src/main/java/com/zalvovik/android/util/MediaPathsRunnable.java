/*
 * Wraps MediaPaths.recordStorageVolumes for a given Context so the call can be handed to a thread
 * or handler.
 */
package com.zalvovik.android.util;

import android.content.Context;

final class MediaPathsRunnable implements Runnable {
    private final Context context;

    public MediaPathsRunnable(Context context) {
        this.context = context;
    }

    @Override
    public final void run() {
        MediaPaths.recordStorageVolumes(context);
    }
}
