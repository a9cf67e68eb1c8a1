package com.zalvovik.android.util;

import com.zalvovik.android.entity.GridEntity;
import com.zalvovik.android.entity.HeaderEntity;
import com.zalvovik.android.entity.ListEntity;
import com.zalvovik.android.entity.MediaEntity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Takes the checked items out of a group screen's entity: the work runs off the main thread and is
 * observed on it. Only the entity changes here; the files are deleted by the screen.
 */
public class EntityBuilder {

    public static Observable<Object> cleanGrid(GridEntity entity) {
        return onWorker(Observable.create(new GridEntityEmitter(entity.sortedMediaMap, entity, entity.headerEntities)));
    }

    public static Observable<Object> cleanList(ListEntity entity) {
        return onWorker(Observable.create(new ListEntityEmitter(entity.sectionFlags, entity, entity.headerEntities, entity.mediaEntities)));
    }

    private static Observable<Object> onWorker(Observable<Object> work) {
        return work.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Header i belongs to the i-th day of the map, so a day left empty goes with its header.
     */
    static void removeCheckedMedia(TreeMap<Long, List<MediaEntity>> sortedMediaMap, GridEntity gridEntity,
                                   List<HeaderEntity> headerEntities, ObservableEmitter<Object> emitter) {
        int index = 0;
        Iterator<List<MediaEntity>> days = sortedMediaMap.values().iterator();
        while (days.hasNext()) {
            List<MediaEntity> day = days.next();
            gridEntity.sum -= removeChecked(day);
            if (day.isEmpty()) {
                days.remove();
                headerEntities.remove(index);
            } else {
                index++;
            }
        }
        gridEntity.selectedSum = 0;
        emitter.onComplete();
    }

    /**
     * Day i spans [sectionFlags[i], sectionFlags[i+1]) of mediaEntities; the three lists are rebuilt
     * in place, since the screen's adapter holds them.
     */
    static void removeCheckedFiles(List<Integer> sectionFlags, ListEntity listEntity, List<HeaderEntity> headerEntities,
                                   List<MediaEntity> mediaEntities, ObservableEmitter<Object> emitter) {
        List<Integer> keptFlags = new ArrayList<>();
        List<HeaderEntity> keptHeaders = new ArrayList<>();
        List<MediaEntity> keptMedia = new ArrayList<>();
        keptFlags.add(0);
        for (int section = 0; section < headerEntities.size(); section++) {
            List<MediaEntity> day = new ArrayList<>(mediaEntities.subList(sectionFlags.get(section), sectionFlags.get(section + 1)));
            listEntity.sum -= removeChecked(day);
            if (!day.isEmpty()) {
                keptMedia.addAll(day);
                keptHeaders.add(headerEntities.get(section));
                keptFlags.add(keptMedia.size());
            }
        }
        sectionFlags.clear();
        sectionFlags.addAll(keptFlags);
        headerEntities.clear();
        headerEntities.addAll(keptHeaders);
        mediaEntities.clear();
        mediaEntities.addAll(keptMedia);
        listEntity.selectedSum = 0;
        emitter.onComplete();
    }

    /**
     * Returns the bytes of what it took out.
     */
    private static long removeChecked(List<MediaEntity> items) {
        long removed = 0;
        Iterator<MediaEntity> iterator = items.iterator();
        while (iterator.hasNext()) {
            MediaEntity mediaEntity = iterator.next();
            if (mediaEntity.isChecked) {
                removed += mediaEntity.length;
                iterator.remove();
            }
        }
        return removed;
    }
}
