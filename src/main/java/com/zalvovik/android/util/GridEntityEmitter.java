package com.zalvovik.android.util;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import com.zalvovik.android.entity.GridEntity;

import java.util.List;
import java.util.TreeMap;

final class GridEntityEmitter implements ObservableOnSubscribe {
    /**
     * All fields are Object and cast only in a(), so a wrong argument type raises
     * ClassCastException there, not at construction.
     */
    private final Object sortedMediaMap;
    private final Object gridEntity;
    private final Object headerEntities;

    public GridEntityEmitter(Object sortedMediaMap, Object gridEntity, Object headerEntities) {
        this.sortedMediaMap = sortedMediaMap;
        this.gridEntity = gridEntity;
        this.headerEntities = headerEntities;
    }

    @Override
    public final void subscribe(ObservableEmitter emitter) throws Exception {
        EntityBuilder.removeCheckedMedia((TreeMap) sortedMediaMap, (GridEntity) gridEntity, (List) headerEntities, emitter);
    }
}
