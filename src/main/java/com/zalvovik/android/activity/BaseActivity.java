package com.zalvovik.android.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;

import com.zalvovik.android.adapter.HeaderHolder;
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
     * A header tap collapses or expands its section, animated by the list's executor; the header's
     * isExpanded follows and the tapped header is bound again, so its arrow turns. The rest of the
     * list is left alone, since binding the rows again would end the animation at once.
     */
    static void toggleSection(ExpandableStickyListHeadersListView list, View headerView, HeaderEntity header,
                              long headerId) {
        if (list.isHeaderCollapsed(headerId)) {
            list.expand(headerId);
        } else {
            list.collapse(headerId);
        }
        header.isExpanded = !list.isHeaderCollapsed(headerId);
        ((HeaderHolder) headerView.getTag()).setData(header);
    }
}
