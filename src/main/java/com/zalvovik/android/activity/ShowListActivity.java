package com.zalvovik.android.activity;

import android.content.Context;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.zalvovik.android.R;
import com.zalvovik.android.entity.EventWrapper;
import com.zalvovik.android.entity.HeaderEntity;
import com.zalvovik.android.entity.ListEntity;
import com.zalvovik.android.entity.MediaEntity;
import com.zalvovik.android.listadapter.GroupListAdapter;
import com.zalvovik.android.listadapter.IndexedFileAdapter;
import com.zalvovik.android.util.EntityBuilder;
import com.zalvovik.android.util.FormatUtil;
import com.zalvovik.android.util.StickyHeaderAnimator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import se.emilsjolander.stickylistheaders.ExpandableStickyListHeadersListView;

/**
 * The voice-note or document group that the home list handed over as a sticky event, one section
 * per day.
 */
public class ShowListActivity extends BaseBackActivity {

    Context context;
    IndexedFileAdapter adapter;
    final List<HeaderEntity> selectedGroups = new ArrayList<>();
    final List<MediaEntity> selectedChildren = new ArrayList<>();

    private ListEntity entity;
    private TextView title;
    private CheckBox selectAll;
    private ExpandableStickyListHeadersListView listView;
    private Button cleanButton;

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_show_media);
        context = this;
        findViewById(R.id.rl_root_back).setOnClickListener(this);
        title = findViewById(R.id.show_title);
        selectAll = findViewById(R.id.show_select_all);
        listView = findViewById(R.id.show_list);
        cleanButton = findViewById(R.id.show_clean);
        selectAll.setOnClickListener(v -> selectAll(selectAll.isChecked()));
        cleanButton.setOnClickListener(v -> EntityBuilder.cleanList(entity).subscribe(new ShowListSubscriber(this)));
    }

    @Override
    protected void initData() {
        entity = EventBus.getDefault().getStickyEvent(ListEntity.class);
        title.setText(entity.title);
        selectAll.setChecked(entity.isChecked);
        adapter = new IndexedFileAdapter(entity.sectionFlags, entity.headerEntities, entity.mediaEntities);
        listView.setAnimExecutor(new StickyHeaderAnimator());
        listView.setAdapter(adapter);
        listView.setOnHeaderClickListener((list, header, itemPosition, headerId, sticky) ->
                toggleSection(listView, entity.headerEntities.get((int) headerId), headerId, adapter));
        updateCleanButton();
    }

    /**
     * Gathers the checked items, and the headers of the days that hold them, before the clean.
     */
    void refreshList() {
        selectedGroups.clear();
        selectedChildren.clear();
        for (int section = 0; section < entity.headerEntities.size(); section++) {
            int before = selectedChildren.size();
            for (MediaEntity mediaEntity : entity.mediaEntities.subList(entity.sectionFlags.get(section), entity.sectionFlags.get(section + 1))) {
                if (mediaEntity.isChecked) {
                    selectedChildren.add(mediaEntity);
                }
            }
            if (selectedChildren.size() > before) {
                selectedGroups.add(entity.headerEntities.get(section));
            }
        }
    }

    void deleteSelected() {
        for (MediaEntity mediaEntity : selectedChildren) {
            new File(mediaEntity.path).delete();
        }
        updateCleanButton();
    }

    private void selectAll(boolean checked) {
        GroupListAdapter.applyCheckToChildren(entity, checked);
        entity.isChecked = checked;
        entity.selectedSum = checked ? entity.sum : 0;
        adapter.notifyDataSetChanged();
        updateCleanButton();
    }

    private void updateCleanButton() {
        cleanButton.setText(getString(R.string.clean_size, FormatUtil.formatSize(entity.selectedSum)));
    }

    @Subscribe
    public void onEvent(EventWrapper event) {
        switch (event.eventType) {
            case LIST_ITEM_CHECKBOX:
            case SECOND_HEADER_CHECKBOX:
                MediaEntity changed = (MediaEntity) event.obj;
                entity.selectedSum += changed.isChecked ? changed.length : -changed.length;
                updateCleanButton();
                break;
            case HEADER_CHECKBOX_CHECK_STATUS:
                entity.isChecked = (Boolean) event.obj;
                selectAll.setChecked(entity.isChecked);
                break;
            default:
                break;
        }
    }
}
