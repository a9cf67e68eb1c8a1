/*
 * Renders a group header with its title, an expand arrow and a checkbox. Clicks on the checkbox
 * pass its new state to the HeaderCheckedListener. The holder does not write that state back into
 * the HeaderEntity.
 */
package com.zalvovik.android.adapter;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.zalvovik.android.R;
import com.zalvovik.android.entity.HeaderEntity;
import com.github.zagum.expandicon.ExpandIconView;

public class HeaderHolder extends BaseHolder<HeaderEntity> {
    private TextView text;
    private ExpandIconView arrow;
    private CheckBox checkBox;
    private HeaderCheckedListener listener;

    @SuppressLint("InflateParams")
    @Override
    protected void initView() {
        view = inflater.inflate(R.layout.item_header_view, null);

        text = view.findViewById(R.id.header_text);
        arrow = view.findViewById(R.id.header_arrow);
        checkBox = view.findViewById(R.id.header_checkbox);
    }

    public void setListener(HeaderCheckedListener listener) {
        // Unlike the other holders, this accepts null, which clears the listener.
        this.listener = listener;
    }

    @Override
    public void bindData(HeaderEntity data) {
        text.setText(data.title);

        // Maps isExpanded to arrow state 1, and to 0 otherwise.
        arrow.setState(data.isExpanded ? 1 : 0, false);

        checkBox.setChecked(data.isHeaderChecked);
        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCheckClicked(v);
            }
        });
    }

    void onCheckClicked(View v) {
        // With no listener set, a click only toggles the checkbox on screen.
        if (null != listener) {
            boolean isChecked = checkBox.isChecked();
            listener.onHeaderChecked(isChecked);
        }
    }
}
