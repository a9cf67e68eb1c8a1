package com.zalvovik.android.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.zalvovik.android.R;
import com.zalvovik.android.constant.CacheType;
import com.zalvovik.android.entity.EventWrapper;
import com.zalvovik.android.entity.GridEntity;
import com.zalvovik.android.entity.HeaderEntity;
import com.zalvovik.android.entity.MediaEntity;
import com.zalvovik.android.listadapter.GroupListAdapter;
import com.zalvovik.android.listadapter.MapSectionAdapter;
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
 * The image or video group that the home list handed over as a sticky event, one grid per day.
 */
public class ShowGridActivity extends BaseBackActivity {

    Context context;
    MapSectionAdapter adapter;
    final List<HeaderEntity> selectedGroups = new ArrayList<>();
    final List<MediaEntity> selectedChildren = new ArrayList<>();

    private GridEntity entity;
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
        cleanButton.setOnClickListener(v -> EntityBuilder.cleanGrid(entity).subscribe(new ShowGridSubscriber(this)));
    }

    @Override
    protected void initData() {
        entity = EventBus.getDefault().getStickyEvent(GridEntity.class);
        title.setText(entity.title);
        selectAll.setChecked(entity.isChecked);
        adapter = new MapSectionAdapter(entity.headerEntities, entity.sortedMediaMap);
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
        int day = 0;
        for (List<MediaEntity> items : entity.sortedMediaMap.values()) {
            int before = selectedChildren.size();
            for (MediaEntity mediaEntity : items) {
                if (mediaEntity.isChecked) {
                    selectedChildren.add(mediaEntity);
                }
            }
            if (selectedChildren.size() > before) {
                selectedGroups.add(entity.headerEntities.get(day));
            }
            day++;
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
            case GRID_ITEM_CHECKBOX:
            case SECOND_HEADER_CHECKBOX:
                MediaEntity changed = (MediaEntity) event.obj;
                entity.selectedSum += changed.isChecked ? changed.length : -changed.length;
                updateCleanButton();
                break;
            case HEADER_CHECKBOX_CHECK_STATUS:
                entity.isChecked = (Boolean) event.obj;
                selectAll.setChecked(entity.isChecked);
                break;
            case OPEN_NEW_ACTIVITY:
                MediaEntity media = (MediaEntity) event.obj;
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.fromFile(new File(media.path)),
                        media.mediaType == CacheType.CHILDREN_TYPE_VIDEO ? "video/*" : "image/*");
                startActivity(intent);
                break;
            default:
                break;
        }
    }
}
