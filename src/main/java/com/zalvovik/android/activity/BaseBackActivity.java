/*
 * Base for screens that are built in two steps, views first and then data, and that close with the
 * same reverse transition whether the back key or the on-screen back control is used.
 */
package com.zalvovik.android.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.zalvovik.android.R;

public abstract class BaseBackActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super runs first so that the event bus registration is in place before subclasses set up
        // views and data.
        super.onCreate(savedInstanceState);
        initViews();
        initData();
    }

    protected abstract void initViews();

    protected abstract void initData();


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_root_back:
                finish();
                overridePendingTransition(R.anim.pre_in, R.anim.pre_out);
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(R.anim.pre_in, R.anim.pre_out);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
