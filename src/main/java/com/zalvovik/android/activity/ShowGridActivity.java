/*
 * Group screen for image and video groups: initData takes the GridEntity posted as a sticky event
 * and shows its day map, with one header per day. clean runs EntityBuilder.cleanGrid, observed by
 * ShowGridSubscriber, and refreshList gathers what is checked. Tapping an item opens it in an
 * external viewer; every other event goes to the shared selection handling.
 */
package com.zalvovik.android.activity;

import android.content.Intent;
import android.net.Uri;

import com.zalvovik.android.constant.ActionType;
import com.zalvovik.android.constant.CacheType;
import com.zalvovik.android.entity.EventWrapper;
import com.zalvovik.android.entity.GridEntity;
import com.zalvovik.android.entity.MediaEntity;
import com.zalvovik.android.listadapter.MapSectionAdapter;
import com.zalvovik.android.util.EntityBuilder;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.io.File;
import java.util.List;

/**
 * The image or video group, one grid per day.
 */
public class ShowGridActivity extends GroupScreenActivity<GridEntity> {

    MapSectionAdapter adapter;

    @Override
    protected void initData() {
        // getStickyEvent returns null when no GridEntity was posted; HomeActivity posts one just
        // before starting this screen.
        entity = EventBus.getDefault().getStickyEvent(GridEntity.class);
        adapter = new MapSectionAdapter(entity.headerEntities, entity.sortedMediaMap);
        showGroup(entity.headerEntities, adapter);
    }

    @Override
    void clean() {
        EntityBuilder.cleanGrid(entity).subscribe(new ShowGridSubscriber(this));
    }

    /**
     * Gathers the checked items, and the headers of the days that hold them, before the clean.
     */
    void refreshList() {
        selectedGroups.clear();
        selectedChildren.clear();
        // day counts map entries in iteration order, so header i matches the i-th day; days
        // holding 2, 0 and 1 checked items give three children and headers 0 and 2.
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

    @Subscribe
    public void onEvent(EventWrapper event) {
        if (event.eventType == ActionType.OPEN_NEW_ACTIVITY) {
            MediaEntity media = (MediaEntity) event.obj;
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.fromFile(new File(media.path)),
                    media.mediaType == CacheType.CHILDREN_TYPE_VIDEO ? "video/*" : "image/*");
            startActivity(intent);
        } else {
            onSelectionEvent(event, ActionType.GRID_ITEM_CHECKBOX);
        }
    }
}
