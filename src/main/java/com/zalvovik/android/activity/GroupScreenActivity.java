/*
 * Shared base of the two group screens: it binds the header views, shows a group's days through a
 * sticky-header adapter, and keeps the clean button's label in step with entity.selectedSum. A
 * subclass sets entity, then calls showGroup with its adapter; showGroup reads entity.title and
 * the bound views, so both must be ready first. Select-all clicks, item events and day-header
 * events then change selectedSum, and each change relabels the button. deleteSelected removes the
 * files that the subclass gathered into selectedChildren.
 */
package com.zalvovik.android.activity;

import android.content.Context;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.zalvovik.android.R;
import com.zalvovik.android.constant.ActionType;
import com.zalvovik.android.entity.CacheEntity;
import com.zalvovik.android.entity.EventWrapper;
import com.zalvovik.android.entity.HeaderEntity;
import com.zalvovik.android.entity.MediaEntity;
import com.zalvovik.android.listadapter.GroupListAdapter;
import com.zalvovik.android.util.FormatUtil;
import com.zalvovik.android.util.StickyHeaderAnimator;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import se.emilsjolander.stickylistheaders.ExpandableStickyListHeadersListView;
import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

/**
 * What the grid and list screens share: the group that the home list handed over as a sticky
 * event, its days under sticky headers, a select-all box and a clean button with the selected size.
 */
abstract class GroupScreenActivity<E extends CacheEntity> extends BaseBackActivity {

    Context context;
    /**
     * Filled by the subclass's refreshList: the headers of the days that hold a checked item, and
     * those items.
     */
    final List<HeaderEntity> selectedGroups = new ArrayList<>();
    final List<MediaEntity> selectedChildren = new ArrayList<>();
    E entity;

    private TextView title;
    private CheckBox selectAll;
    private ExpandableStickyListHeadersListView listView;
    private Button cleanButton;
    private BaseAdapter sections;

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_show_media);
        context = this;
        findViewById(R.id.rl_root_back).setOnClickListener(this);
        title = findViewById(R.id.show_title);
        selectAll = findViewById(R.id.show_select_all);
        listView = findViewById(R.id.show_list);
        cleanButton = findViewById(R.id.show_clean);
        // A CheckBox toggles before its click listener runs, so isChecked already gives the new
        // state.
        selectAll.setOnClickListener(v -> selectAll(selectAll.isChecked()));
        cleanButton.setOnClickListener(v -> clean());
    }

    /**
     * Subscribes the screen's subscriber to the clean of the checked items.
     */
    abstract void clean();

    <A extends BaseAdapter & StickyListHeadersAdapter> void showGroup(List<HeaderEntity> headers, A adapter) {
        // Kept so selectAll can refresh the rows; a select-all click before showGroup would find
        // it null.
        sections = adapter;
        title.setText(entity.title);
        selectAll.setChecked(entity.isChecked);
        listView.setAnimExecutor(new StickyHeaderAnimator());
        listView.setAdapter(adapter);
        // The header id is used as an index into headers, so the adapter's header ids must run 0,
        // 1, 2 in list order.
        listView.setOnHeaderClickListener((list, header, itemPosition, headerId, sticky) ->
                toggleSection(listView, header, headers.get((int) headerId), headerId));
        updateCleanButton();
    }

    /**
     * Deletes the files of the items that refreshList gathered; the button then shows
     * entity.selectedSum, whatever the entity update left in it.
     */
    void deleteSelected() {
        for (MediaEntity mediaEntity : selectedChildren) {
            new File(mediaEntity.path).delete();
        }
        updateCleanButton();
    }

    private void selectAll(boolean checked) {
        // Children first, then the group's own flag and total: with select-all on, selectedSum
        // becomes the whole sum, for example 7340032 bytes; with it off, it drops to 0.
        GroupListAdapter.applyCheckToChildren(entity, checked);
        entity.isChecked = checked;
        entity.selectedSum = checked ? entity.sum : 0;
        sections.notifyDataSetChanged();
        updateCleanButton();
    }

    private void updateCleanButton() {
        cleanButton.setText(getString(R.string.clean_size, FormatUtil.formatSize(entity.selectedSum)));
    }

    /**
     * An item event (itemChecked) or a day header's event carries the item in its new state; the
     * select-all state carries a Boolean.
     */
    void onSelectionEvent(EventWrapper event, ActionType itemChecked) {
        if (event.eventType == itemChecked || event.eventType == ActionType.SECOND_HEADER_CHECKBOX) {
            MediaEntity changed = (MediaEntity) event.obj;
            // Adds or subtracts the item's length by its new state: checking a 2048-byte item
            // raises selectedSum by 2048, and unchecking it lowers it by 2048.
            entity.selectedSum += changed.isChecked ? changed.length : -changed.length;
            updateCleanButton();
        } else if (event.eventType == ActionType.HEADER_CHECKBOX_CHECK_STATUS) {
            // Only the box follows here; selectedSum keeps the value that the item events gave it.
            entity.isChecked = (Boolean) event.obj;
            selectAll.setChecked(entity.isChecked);
        }
    }
}
