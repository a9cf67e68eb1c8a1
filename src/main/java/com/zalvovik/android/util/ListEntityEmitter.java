/*
 * Adapts EntityBuilder.removeCheckedFiles to an RxJava source: each subscription passes the
 * captured section flags, list entity, header list and media list, plus the emitter, to that
 * method.
 */
package com.zalvovik.android.util;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import com.zalvovik.android.entity.HeaderEntity;
import com.zalvovik.android.entity.ListEntity;
import com.zalvovik.android.entity.MediaEntity;

import java.util.List;

final class ListEntityEmitter implements ObservableOnSubscribe<Object> {
    private final List<Integer> sectionFlags;
    private final ListEntity listEntity;
    private final List<HeaderEntity> headerEntities;
    private final List<MediaEntity> mediaEntities;

    /**
     * Stores the caller's objects themselves rather than copies, so each subscription works on
     * their state at that moment.
     */
    public ListEntityEmitter(List<Integer> sectionFlags, ListEntity listEntity, List<HeaderEntity> headerEntities, List<MediaEntity> mediaEntities) {
        this.sectionFlags = sectionFlags;
        this.listEntity = listEntity;
        this.headerEntities = headerEntities;
        this.mediaEntities = mediaEntities;
    }

    @Override
    public final void subscribe(ObservableEmitter<Object> emitter) throws Exception {
        EntityBuilder.removeCheckedFiles(sectionFlags, listEntity, headerEntities, mediaEntities, emitter);
    }
}
