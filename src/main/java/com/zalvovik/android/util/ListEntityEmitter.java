package com.zalvovik.android.util;

import io.reactivex.i_2;

import com.zalvovik.android.entity.ListEntity;

import java.util.List;

final class ListEntityEmitter implements io.reactivex.b_2 {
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
    public final void a(i_2 emitter) throws Exception {
        // The casts happen only here. Constructor arguments must arrive in the order flags,
        // entity, headers, media, or the casts fail at this point.
        EntityBuilder.access$1600((List) sectionFlags, (ListEntity) listEntity, (List) headerEntities, (List) mediaEntities, emitter);
    }
}
