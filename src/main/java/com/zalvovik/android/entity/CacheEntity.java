/*
 * Holds one cache entry: its group and child CacheType, totals, icon and texts, check and warning
 * flags, and its files. Instances order by sum, largest first.
 */
package com.zalvovik.android.entity;

import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;

import com.zalvovik.android.constant.CacheType;

import java.io.File;
import java.util.List;

public class CacheEntity implements Comparable<CacheEntity> {
    public CacheType groupType;
    public CacheType childrenType;
    public long sum;
    public long selectedSum;
    public Drawable icon;
    public String title;
    public String subTitle;
    public boolean isChecked;
    public List<File> fileList;
    public boolean isWarning;


    /**
     * Orders by sum descending, so with sums 20 and 10 the 20 entry sorts first. Comparing rather
     * than subtracting keeps a long difference from overflowing the int result.
     */
    @Override
    public int compareTo(@NonNull CacheEntity another) {
        if (another.sum > this.sum) {
            return 1;
        } else if (another.sum < this.sum) {
            return -1;
        } else {
            return 0;
        }
    }

    @Override
    public String toString() {
        return "CacheEntity{" +
                "groupType=" + groupType +
                ", childrenType=" + childrenType +
                ", sum=" + sum +
                ", selectedSum=" + selectedSum +
                ", icon=" + icon +
                ", title='" + title + '\'' +
                ", subTitle='" + subTitle + '\'' +
                ", isChecked=" + isChecked +
                ", fileList=" + fileList +
                ", isWarning=" + isWarning +
                '}';
    }
}
