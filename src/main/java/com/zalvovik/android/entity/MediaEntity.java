/*
 * One media file entry: its name, path, modification date kept as text, length, attachment path,
 * check state and CacheType. It has no constructor, so callers set the public fields directly, and
 * toString prints all of them.
 */
package com.zalvovik.android.entity;

import com.zalvovik.android.constant.CacheType;

/**
 * MediaEntity
 */
public class MediaEntity {
    public String fileName;
    public String path;
    public String lastModified;
    public long length;
    public String attachmentPath;
    public boolean isChecked;
    public CacheType mediaType;

    @Override
    public String toString() {
        return "MediaEntity{" +
                "fileName='" + fileName + '\'' +
                ", path='" + path + '\'' +
                ", lastModified='" + lastModified + '\'' +
                ", length=" + length +
                ", attachmentPath='" + attachmentPath + '\'' +
                ", isChecked=" + isChecked +
                ", mediaType=" + mediaType +
                '}';
    }
}
