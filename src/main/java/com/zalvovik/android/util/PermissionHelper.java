/*
 * Runs Android runtime permission requests through static state, so only one request is tracked at
 * a time. requestPermissions checks the caller and stores the callback. If every permission is
 * already held, or the device is below API 23, it calls onGranted at once; otherwise it asks the
 * system for the missing ones and records the request code. The host must forward its permission
 * result to onPermissionsResult, which matches the code and calls onGranted or onDenied. A
 * separate dialog sends the user to app settings and reports back through the dismiss and settings
 * callbacks.
 */
package com.zalvovik.android.util;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;

import com.zalvovik.android.R;

import java.util.ArrayList;
import java.util.List;

/**
 * PermissionHelper
 */
public class PermissionHelper {

    /**
     * Used by both the immediate path and onPermissionsResult; each new request replaces it.
     */
    private static PermissionCallback permissionCallback;
    static DismissListener dismissListener;
    private static SettingsCallback settingsCallback;
    /**
     * Stays -1 until a system request is actually sent.
     */
    private static int requestCode = -1;

    public static boolean isRuntimePermissionSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /**
     * True only when both WRITE_EXTERNAL_STORAGE and READ_PHONE_STATE are granted; unlike
     * hasAllPermissions, it does not check the Android version.
     */
    public static boolean hasStoragePermissions(Context context) {
        return (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE)
                == PackageManager.PERMISSION_GRANTED);
    }

    /**
     * The dialog cannot be closed by back or an outside touch. Only the Cancel button calls
     * cancel(), which reaches the cancel listener and dismissListener; choosing settings closes
     * the dialog without calling that listener.
     */
    public static void showPermissionDialog(Context context) {
        new AlertDialog.Builder(context)
                .setTitle(R.string.permission_dialog_title)
                .setMessage(R.string.permission_dialog_desc)
                .setNegativeButton(R.string.cancel, (di, which) -> di.cancel())
                .setPositiveButton(R.string.to_settings, (di, which) -> openAppSettings(context))
                .setCancelable(false)
                .setOnCancelListener(di -> {
                    if (dismissListener != null) {
                        dismissListener.onDismiss(di);
                    }
                })
                .show();
    }

    /**
     * A null argument is ignored, so this cannot clear a listener that is already set.
     */
    public static void setDismissListener(DismissListener dismissListener) {
        if (dismissListener != null)
            PermissionHelper.dismissListener = dismissListener;
    }

    /**
     * Same rule as setDismissListener: null keeps the current callback.
     */
    public static void setSettingsCallback(SettingsCallback settingsCallback) {
        if (settingsCallback != null)
            PermissionHelper.settingsCallback = settingsCallback;
    }

    /**
     * Activity-only entry point; the result arrives either right away or later through
     * onPermissionsResult.
     */
    public static void requestPermissions(
            Activity activity, int requestCode,
            String[] permissions,
            PermissionCallback callback) {
        requestPermissionsFor(activity, requestCode, permissions, callback);
    }

    /**
     * Every caller should be an instance of Activity or Fragment
     */
    private static void checkCaller(Object caller) {
        // Null throws NullPointerException; anything other than an Activity, framework Fragment or
        // support Fragment throws IllegalArgumentException.
        if (caller == null) {
            throw new NullPointerException("Activity or Fragment should not be null");
        }
        boolean isActivity = caller instanceof Activity;
        boolean isSupportFragment = caller instanceof android.support.v4.app.Fragment;
        boolean isFragment = caller instanceof Fragment;
        if (!(isActivity || isSupportFragment || isFragment)) {
            throw new IllegalArgumentException("Caller must be an Activity or a Fragment");
        }
    }

    /**
     * check if all permissions were granted
     *
     * @param context     context
     * @param permissions list of permissions
     * @return true if all permissions are granted
     */
    private static boolean hasAllPermissions(Context context, String... permissions) {
        // Below API 23 this returns true without checking; an empty permissions array also returns
        // true.
        if (isRuntimePermissionSupported()) {
            for (String perm : permissions) {
                if (ContextCompat.checkSelfPermission(context, perm) == PackageManager.PERMISSION_DENIED) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * A fragment yields its host activity, which is null when the fragment is not attached.
     */
    private static Context getContext(Object caller) {
        return caller instanceof Fragment ? ((Fragment) caller).getActivity() :
                caller instanceof android.support.v4.app.Fragment ? ((android.support.v4.app.Fragment) caller).getActivity() : (Activity) caller;
    }

    private static List<String> getMissingPermissions(Context ctx, String... permissions) {
        List<String> result = new ArrayList<>();
        for (String perm : permissions) {
            if (ContextCompat.checkSelfPermission(ctx, perm) == PackageManager.PERMISSION_DENIED) {
                result.add(perm);
            }
        }
        return result;
    }


    public static void onPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Ignores the result when no request was sent or when the code differs from the stored
        // one.
        if (PermissionHelper.requestCode != -1 && requestCode == PermissionHelper.requestCode) {
            if (allGranted(grantResults)) {
                if (permissionCallback != null) {
                    permissionCallback.onGranted();
                }
            } else {
                if (permissionCallback != null) {
                    permissionCallback.onDenied();
                }
            }
        }
    }

    /**
     * private function for requesting permissions
     *
     * @param caller      Activity or Fragment that requests permissions
     * @param requestCode requestCode
     * @param permissions list of particular permissions
     * @param callback    PermissionCallback with methods to be implemented depending on result
     */
    @TargetApi(Build.VERSION_CODES.M)
    private static void requestPermissionsFor(Object caller, int requestCode,
                                              String[] permissions,
                                              PermissionCallback callback) {
        checkCaller(caller); //check if caller is Activity or Fragment
        // Stored before the check so that the immediate path and a later result both use this
        // callback.
        PermissionHelper.permissionCallback = callback;

        //below M permissions are automatically granted
        if (hasAllPermissions(getContext(caller), permissions)) {
            if (permissionCallback != null) {
                permissionCallback.onGranted();
            }
        } else {
            //above M and there is missing permissions
            List<String> permsToRequest = getMissingPermissions(getContext(caller), permissions);
            // The code is recorded just before sending so onPermissionsResult can match the reply;
            // each caller type needs its own requestPermissions call.
            if (permsToRequest.size() > 0) {
                //Do request permission
                PermissionHelper.requestCode = requestCode;

                if (caller instanceof Activity) {
                    ((Activity) caller).requestPermissions(
                            permsToRequest.toArray(new String[permsToRequest.size()]), requestCode);
                } else if (caller instanceof Fragment) {
                    ((Fragment) caller).requestPermissions(
                            permsToRequest.toArray(new String[permsToRequest.size()]), requestCode);
                } else if (caller instanceof android.support.v4.app.Fragment) {
                    ((android.support.v4.app.Fragment) caller).requestPermissions(
                            permsToRequest.toArray(new String[permsToRequest.size()]), requestCode);
                } else {
                    PermissionHelper.requestCode = -1;
                }
            }
        }
    }

    /**
     * Opens this app's details page in system settings. The callback runs as soon as startActivity
     * returns, which is before the user leaves the settings screen.
     */
    static void openAppSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.parse("package:" + context.getPackageName());
        intent.setData(uri);
        context.startActivity(intent);

        if (settingsCallback != null) {
            settingsCallback.onReturnedFromSettings();
        }
    }

    /**
     * Returns false on the first entry that is not granted; an empty array returns true.
     */
    private static boolean allGranted(int[] grants) {
        for (int grant : grants) {
            if (grant != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
