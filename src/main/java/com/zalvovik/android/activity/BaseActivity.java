package com.zalvovik.android.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.widget.BaseAdapter;

import com.zalvovik.android.entity.HeaderEntity;

import com.zalvovik.android.util.PermissionHelper;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;

import se.emilsjolander.stickylistheaders.ExpandableStickyListHeadersListView;

/**
 * Lifecycle hooks shared by every screen. A subclass that overrides any of these must call super
 * to keep them.
 */
public class BaseActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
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

    /**
     * A header tap collapses or expands its section; the header's isExpanded follows, so its arrow
     * turns when the adapter binds it again.
     */
    static void toggleSection(ExpandableStickyListHeadersListView list, HeaderEntity header, long headerId,
                              BaseAdapter adapter) {
        if (list.isHeaderCollapsed(headerId)) {
            list.expand(headerId);
        } else {
            list.collapse(headerId);
        }
        header.isExpanded = !list.isHeaderCollapsed(headerId);
        adapter.notifyDataSetChanged();
    }
}
