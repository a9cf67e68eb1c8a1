/*
 * A CacheEntity with flat lists of section flags, header states and media entries, next to its
 * inherited file list.
 */
package com.zalvovik.android.entity;

import java.util.List;

public class ListEntity extends CacheEntity {
    public List<Integer> sectionFlags;
    public List<HeaderEntity> headerEntities;
    public List<MediaEntity> mediaEntities;

    @Override
    public String toString() {
        return "ListEntity{" +
                "sectionFlags=" + sectionFlags +
                ", headerEntities=" + headerEntities +
                ", mediaEntities=" + mediaEntities +
                '}';
    }
}
