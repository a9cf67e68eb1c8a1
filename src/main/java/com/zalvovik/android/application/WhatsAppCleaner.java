/*
 * Sets up process-wide services when the app starts. It exposes the application context and the id
 * of the thread that ran onCreate through static getters, which return null and zero until
 * onCreate has run.
 */
package com.zalvovik.android.application;

import android.app.Application;
import android.content.Context;
import android.os.Handler;

import com.tencent.bugly.crashreport.CrashReport;

import com.zalvovik.android.EventBusIndex;
import com.zalvovik.android.util.MediaPaths;

import org.greenrobot.eventbus.EventBus;

public class WhatsAppCleaner extends Application {

    /**
     * Built with the no-argument constructor, so it is tied to the looper of the thread that first
     * loads this class.
     */
    public static Handler handler = new Handler();

    private static Context appContext;

    private static int threadId;

    public static Context getAppContext() {
        return appContext;
    }

    public static int getThreadId() {
        return threadId;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = this;
        // The indexed default bus must be installed before any other code calls
        // EventBus.getDefault().
        EventBus.builder()
                .addIndex(new EventBusIndex())
                .installDefaultEventBus();
        MediaPaths.init(this);
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
        threadId = android.os.Process.myTid();
    }
}
