/*
 * UI helpers: running work on the application's recorded thread, colouring the status bar, a
 * dialog that closes its activity, and dp-to-pixel conversion.
 */
package com.zalvovik.android.util;

import android.app.Activity;
import android.os.Build;
import android.support.v4.view.ViewCompat;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.zalvovik.android.R;
import com.zalvovik.android.application.WhatsAppCleaner;

/**
 * UiUtils
 */
public class UiUtils {

    /**
     * Runs inline when the current thread id equals the one the application class records.
     * Otherwise it posts to that class's handler, so the runnable runs later, after messages
     * already queued.
     */
    public static void runOnUiThread(Runnable runnable) {
        if (android.os.Process.myTid() == WhatsAppCleaner.getThreadId()) {
            runnable.run();
        } else {
            WhatsAppCleaner.handler.post(runnable);
        }
    }

    /**
     * Does nothing below API 21, and colorId is a color resource id. The translucent flag is
     * cleared and bar drawing enabled so the color shows, and the first content child fits system
     * windows so it stays out from under the bar.
     */
    public static void setStatusBarColor(Activity activity, int colorId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(activity.getResources().getColor(colorId));
            ViewGroup contentView = activity.findViewById(Window.ID_ANDROID_CONTENT);
            View childView = contentView.getChildAt(0);
            if (childView != null) {
                ViewCompat.setFitsSystemWindows(childView, true);
            }
        }
    }


    /**
     * Any dismissal finishes the activity; the dialog is not cancelable, so the back key does not
     * close it.
     */
    public static void showConfirmDialog(final Activity activity, String message) {
        new AlertDialog.Builder(activity)
                .setTitle(R.string.app_name)
                .setMessage(message)
                .setPositiveButton(activity.getString(R.string.confirm), (dialog, id) -> {
                    dialog.dismiss();
                    activity.finish();
                })
                .setOnDismissListener(dialog -> activity.finish())
                .setCancelable(false)
                .create()
                .show();
    }

    /**
     * Adding 0.5 before the int cast rounds positive values to the nearest pixel: 5 dp at density
     * 1.5 gives 7.5 + 0.5 = 8 px.
     */
    public static int dpToPx(float dp) {
        float density = WhatsAppCleaner.getAppContext().getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }
}
