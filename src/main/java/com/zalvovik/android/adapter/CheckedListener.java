/*
 * Callback that reports a child row's checkbox state after the user clicks it.
 */
package com.zalvovik.android.adapter;

public interface CheckedListener {
    /*点击checkbox之后的回调*/
    void onCheckedChanged (boolean isChecked);
}
