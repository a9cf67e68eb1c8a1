/*
 * Invoked by PermissionHelper.openAppSettings after it starts the app settings screen.
 */
package com.zalvovik.android.util;

/**
 * SettingsCallback
 */

public interface SettingsCallback {
    void onReturnedFromSettings();
}
