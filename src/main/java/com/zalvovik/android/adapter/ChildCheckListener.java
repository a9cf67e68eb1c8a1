/*
 * Click handler that reads the holder's checkbox after a click and passes its new state to the
 * holder's listener, if one is set.
 */
package com.zalvovik.android.adapter;

import android.view.View;

final class ChildCheckListener implements View.OnClickListener {
    final ChildItemHolder holder;

    ChildCheckListener(ChildItemHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        if (null != holder.listener) {
            holder.listener.onCheckedChanged(holder.checkBox.isChecked());
        }
    }
}
