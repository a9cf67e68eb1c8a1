/*
 * Callback that reports a header checkbox's state after the user clicks it.
 */
package com.zalvovik.android.adapter;

/*header条目的监听*/
public interface HeaderCheckedListener {
    void onHeaderChecked (boolean isChecked);
}
