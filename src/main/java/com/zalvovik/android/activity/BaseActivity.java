package com.zalvovik.android.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.zalvovik.android.util.PermissionHelper;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;

/**
 * Lifecycle hooks shared by every screen. A subclass that overrides any of these must call super
 * to keep them.
 */
public class BaseActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.a().c(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.a().g(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.a(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.b(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // Results reach PermissionHelper before the platform handling, so a screen that asked
        // through the helper still gets its callback.
        PermissionHelper.onPermissionsResult(requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
