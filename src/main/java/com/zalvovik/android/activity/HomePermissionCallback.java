/*
 * Reacts to the home screen's permission request. On grant it sets up the sharing SDK and resumes
 * the home screen's setup. On denial it shows the permission dialog: dismissing it closes the
 * screen, and going to settings marks the activity as agreed.
 */
package com.zalvovik.android.activity;

import android.content.DialogInterface;

import cn.sharesdk.framework.ShareSDK;

import com.zalvovik.android.util.PermissionCallback;
import com.zalvovik.android.util.PermissionHelper;

final class HomePermissionCallback implements PermissionCallback {

    final HomeActivity activity;

    HomePermissionCallback(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGranted() {
        ShareSDK.initSDK(activity.context);
        activity.initAfterPermission();
    }

    @Override
    public void onDenied() {
        PermissionHelper.showPermissionDialog(activity.context);
        PermissionHelper.setDismissListener(this::onPermissionDenied);
        PermissionHelper.setSettingsCallback(this::markAgreed);
    }

    void onPermissionDenied(DialogInterface dialog) {
        activity.finish();
    }

    void markAgreed() {
        activity.agreed = true;
    }
}
