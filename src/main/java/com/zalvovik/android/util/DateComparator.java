package com.zalvovik.android.util;

import java.util.Comparator;

/**
 * Orders day keys (epoch ms), newest day first.
 */
public class DateComparator implements Comparator<Long> {

    @Override
    public int compare(Long first, Long second) {
        return second.compareTo(first);
    }
}
