/*
 * Adapts EntityBuilder.removeCheckedMedia to an RxJava source: each subscription passes the
 * captured media map, grid entity and header list, plus the emitter, to that method.
 */
package com.zalvovik.android.util;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import com.zalvovik.android.entity.GridEntity;
import com.zalvovik.android.entity.HeaderEntity;
import com.zalvovik.android.entity.MediaEntity;

import java.util.List;
import java.util.TreeMap;

final class GridEntityEmitter implements ObservableOnSubscribe<Object> {
    private final TreeMap<Long, List<MediaEntity>> sortedMediaMap;
    private final GridEntity gridEntity;
    private final List<HeaderEntity> headerEntities;

    /**
     * Stores the caller's objects themselves rather than copies, so each subscription works on
     * their state at that moment.
     */
    public GridEntityEmitter(TreeMap<Long, List<MediaEntity>> sortedMediaMap, GridEntity gridEntity, List<HeaderEntity> headerEntities) {
        this.sortedMediaMap = sortedMediaMap;
        this.gridEntity = gridEntity;
        this.headerEntities = headerEntities;
    }

    @Override
    public final void subscribe(ObservableEmitter<Object> emitter) throws Exception {
        EntityBuilder.removeCheckedMedia(sortedMediaMap, gridEntity, headerEntities, emitter);
    }
}
