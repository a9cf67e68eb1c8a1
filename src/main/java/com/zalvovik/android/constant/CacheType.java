/*
 * Type tags used by CacheEntity.groupType and childrenType and by MediaEntity.mediaType.
 */
package com.zalvovik.android.constant;

/**
 * CacheType
 */

public enum CacheType {
    GROUP_TYPE_CACHE,
    GROUP_TYPE_IM_FILE,
    CHILDREN_TYPE_GARBAGE,
    CHILDREN_TYPE_FRIENDS,
    CHILDREN_TYPE_IMAGE,
    CHILDREN_TYPE_VIDEO,
    CHILDREN_TYPE_VOICE,
    CHILDREN_TYPE_REC_FILE
}
