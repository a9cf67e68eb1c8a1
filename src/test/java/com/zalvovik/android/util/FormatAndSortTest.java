/*
 * Checks the utility helpers the screens rely on: FormatUtil's size text and date keys,
 * MediaSorter's day grouping and group order, and how UiUtils.runOnUiThread treats the calling
 * thread.
 */
package com.zalvovik.android.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.zalvovik.android.AppHost;
import com.zalvovik.android.entity.CacheEntity;
import com.zalvovik.android.entity.FormattedSize;
import com.zalvovik.android.entity.MediaEntity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

@RunWith(RobolectricTestRunner.class)
public class FormatAndSortTest {

    @After
    public void resetEventBus() throws Exception {
        AppHost.resetEventBus();
    }

    @Test
    public void sizesStepUpPast900WithFewerDecimalsAsTheyGrow() {
        // Sizes up to 900 stay in bytes. 950 / 1024 is about 0.93 KB, 50000 / 1024 about 48.8 KB,
        // and 1500000 / 1048576 about 1.43 MB.
        assertEquals("900 B", FormatUtil.formatSize(900));
        assertEquals("0.93 KB", FormatUtil.formatSize(950));
        assertEquals("48.8 KB", FormatUtil.formatSize(50_000));
        assertEquals("1.43 MB", FormatUtil.formatSize(1_500_000));
        // 2048L << 30 stays in gigabytes as 2048 GB, with no decimals.
        assertEquals("2048 GB", FormatUtil.formatSize(2048L << 30));
        // 5000000000 / 1073741824 is about 4.66, returned as a value and a suffix so they can be
        // shown separately.
        FormattedSize size = FormatUtil.formatSizeInfo(RuntimeEnvironment.getApplication(), 5_000_000_000L);
        assertEquals("4.66", size.value);
        assertEquals("GB", size.suffix);
    }

    @Test
    public void dayKeysRoundTripThroughHeaderTitlesNewestFirst() {
        Map<String, List<MediaEntity>> byDay = new HashMap<>();
        for (String day : new String[]{"2026-01-02", "2025-12-31", "2026-03-01"}) {
            byDay.put(day, new ArrayList<>());
        }
        // The keys are longs taken from the day strings and iterate newest first.
        TreeMap<Long, List<MediaEntity>> sorted = MediaSorter.groupByDate(byDay);
        List<String> titles = new ArrayList<>();
        for (long key : sorted.keySet()) {
            titles.add(FormatUtil.formatDate(key));
            // The grid screen finds a day's items by parsing its header title back to the key.
            assertEquals(key, FormatUtil.parseDate(FormatUtil.formatDate(key)));
        }
        assertEquals(Arrays.asList("2026-03-01", "2026-01-02", "2025-12-31"), titles);
    }

    @Test
    public void runOnUiThreadRunsAtOnceOnTheMainThreadAndPostsFromOthers() throws Exception {
        List<Thread> ran = Collections.synchronizedList(new ArrayList<>());
        // On the main thread the runnable runs before the call returns.
        UiUtils.runOnUiThread(() -> ran.add(Thread.currentThread()));
        assertEquals(Collections.singletonList(Thread.currentThread()), ran);

        Thread worker = new Thread(() -> UiUtils.runOnUiThread(() -> ran.add(Thread.currentThread())));
        worker.start();
        worker.join();
        // From the worker the runnable is only posted, so nothing runs until the main looper
        // idles.
        assertEquals(1, ran.size());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(Thread.currentThread(), Thread.currentThread()), ran);
    }

    @Test
    public void sortKeepingFirstLeavesTheLeftoverGroupOnTop() {
        List<CacheEntity> groups = new ArrayList<>();
        for (long sum : new long[]{1, 30, 500, 20}) {
            CacheEntity entity = new CacheEntity();
            entity.sum = sum;
            groups.add(entity);
        }
        // The first entry, the leftover group, keeps its place while the rest go largest first: 1
        // stays, then 500, 30, 20.
        MediaSorter.sortKeepingFirst(groups);
        List<Long> sums = new ArrayList<>();
        for (CacheEntity entity : groups) {
            sums.add(entity.sum);
        }
        assertEquals(Arrays.asList(1L, 500L, 30L, 20L), sums);
    }
}
