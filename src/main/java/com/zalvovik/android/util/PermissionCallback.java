package com.zalvovik.android.util;

/**
 * PermissionCallback
 */

public interface PermissionCallback {
    /**
     * Triggers when permissions are granted
     */
    void onGranted();

    /**
     * triggers when permissions are denied
     */
    void onDenied();
}
