package com.zalvovik.android.util;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import com.zalvovik.android.entity.ListEntity;

import java.util.List;

final class ListEntityEmitter implements ObservableOnSubscribe {
    private final Object sectionFlags;
    private final Object listEntity;
    private final Object headerEntities;
    private final Object mediaEntities;

    public ListEntityEmitter(Object sectionFlags, Object listEntity, Object headerEntities, Object mediaEntities) {
        this.sectionFlags = sectionFlags;
        this.listEntity = listEntity;
        this.headerEntities = headerEntities;
        this.mediaEntities = mediaEntities;
    }

    @Override
    public final void subscribe(ObservableEmitter emitter) throws Exception {
        // The casts happen only here. Constructor arguments must arrive in the order flags,
        // entity, headers, media, or the casts fail at this point.
        EntityBuilder.removeCheckedFiles((List) sectionFlags, (ListEntity) listEntity, (List) headerEntities, (List) mediaEntities, emitter);
    }
}
