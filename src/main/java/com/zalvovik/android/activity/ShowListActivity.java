/*
 * Group screen for voice and REC_FILE groups: initData takes the ListEntity posted as a sticky
 * event and shows its flat item list, cut into days by sectionFlags. clean runs
 * EntityBuilder.cleanList, observed by ShowListSubscriber. Every event goes to the shared
 * selection handling, with LIST_ITEM_CHECKBOX as the item type.
 */
package com.zalvovik.android.activity;

import com.zalvovik.android.constant.ActionType;
import com.zalvovik.android.entity.EventWrapper;
import com.zalvovik.android.entity.ListEntity;
import com.zalvovik.android.entity.MediaEntity;
import com.zalvovik.android.listadapter.IndexedFileAdapter;
import com.zalvovik.android.util.EntityBuilder;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * The voice-note or document group, one section per day.
 */
public class ShowListActivity extends GroupScreenActivity<ListEntity> {

    IndexedFileAdapter adapter;

    @Override
    protected void initData() {
        entity = EventBus.getDefault().getStickyEvent(ListEntity.class);
        adapter = new IndexedFileAdapter(entity.sectionFlags, entity.headerEntities, entity.mediaEntities);
        showGroup(entity.headerEntities, adapter);
    }

    @Override
    void clean() {
        EntityBuilder.cleanList(entity).subscribe(new ShowListSubscriber(this));
    }

    /**
     * Gathers the checked items, and the headers of the days that hold them, before the clean.
     */
    void refreshList() {
        selectedGroups.clear();
        selectedChildren.clear();
        for (int section = 0; section < entity.headerEntities.size(); section++) {
            int before = selectedChildren.size();
            // Section i spans [sectionFlags[i], sectionFlags[i+1]), so sectionFlags holds one
            // entry more than the headers; for example, [0, 3, 5] gives items 0 to 2 and 3 to 4.
            for (MediaEntity mediaEntity : entity.mediaEntities.subList(entity.sectionFlags.get(section), entity.sectionFlags.get(section + 1))) {
                if (mediaEntity.isChecked) {
                    selectedChildren.add(mediaEntity);
                }
            }
            // A header is kept only when its day added at least one checked item.
            if (selectedChildren.size() > before) {
                selectedGroups.add(entity.headerEntities.get(section));
            }
        }
    }

    @Subscribe
    public void onEvent(EventWrapper event) {
        onSelectionEvent(event, ActionType.LIST_ITEM_CHECKBOX);
    }
}
