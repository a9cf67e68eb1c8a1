/*
 * Called by PermissionHelper with the dialog when its permission dialog is cancelled.
 */
package com.zalvovik.android.util;

import android.content.DialogInterface;

/**
 * DismissListener
 */

public interface DismissListener {
    void onDismiss(DialogInterface dialogInterface);
}
