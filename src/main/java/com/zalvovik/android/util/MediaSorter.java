/*
 * Orders media and cache entries. groupByDate turns date-string keys into a TreeMap ordered by
 * DateComparator, and sortKeepingFirst sorts a list in place while pinning its first entry.
 */
package com.zalvovik.android.util;

import com.zalvovik.android.entity.CacheEntity;
import com.zalvovik.android.entity.MediaEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class MediaSorter {

    /**
     * Each key must be yyyy-MM-dd text; if two keys parse to the same day, only the later list is
     * kept.
     */
    public static TreeMap<Long, List<MediaEntity>> groupByDate(Map<String, List<MediaEntity>> mediaEntitiesMap) {
        TreeMap<Long, List<MediaEntity>> sorted = new TreeMap<>(new DateComparator());
        for (Map.Entry<String, List<MediaEntity>> entry : mediaEntitiesMap.entrySet()) {
            sorted.put(FormatUtil.parseDate(entry.getKey()), entry.getValue());
        }
        return sorted;
    }

    /**
     * The list must not be empty, because get(0) throws on an empty list. With [A 5, B 30, C 10],
     * the tail sorts by descending sum to [B, C], giving [A, B, C].
     */
    public static void sortKeepingFirst(List<CacheEntity> cacheEntityList) {
        List<CacheEntity> other = new ArrayList<>();
        CacheEntity firstEntity = cacheEntityList.get(0);
        for (int i = 1; i < cacheEntityList.size(); i++) {
            other.add(cacheEntityList.get(i));
        }
        Collections.sort(other);
        cacheEntityList.clear();
        cacheEntityList.addAll(other);
        cacheEntityList.add(0, firstEntity);
    }
}
