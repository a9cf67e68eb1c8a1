/*
 * A CacheEntity that also keeps media lists keyed by a long in TreeMap key order, plus the state
 * of each header.
 */
package com.zalvovik.android.entity;

import java.util.List;
import java.util.TreeMap;

public class GridEntity extends CacheEntity {
    public TreeMap<Long, List<MediaEntity>> sortedMediaMap;
    public List<HeaderEntity> headerEntities;

    @Override
    public String toString() {
        return "GridEntity{" +
                "sortedMediaMap=" + sortedMediaMap +
                ", headerEntities=" + headerEntities +
                '}';
    }
}
