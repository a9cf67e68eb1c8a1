/*
 * Builds the grid-style cache entry for WhatsApp videos by walking the WhatsApp Video folder and
 * every subfolder, grouping each non-empty file by its modification day and adding up the sizes.
 * scan() resets the static fields and runs the walk. It then stores the sorter's day map on the
 * entry, with one header per day in the map's iteration order. Every file counted also posts its
 * size on the event bus.
 */
package com.zalvovik.android.scan;

import android.content.Context;
import android.text.TextUtils;

import com.zalvovik.android.R;
import com.zalvovik.android.application.WhatsAppCleaner;
import com.zalvovik.android.constant.ActionType;
import com.zalvovik.android.constant.CacheType;
import com.zalvovik.android.entity.CacheEntity;
import com.zalvovik.android.entity.EventWrapper;
import com.zalvovik.android.entity.GridEntity;
import com.zalvovik.android.entity.HeaderEntity;
import com.zalvovik.android.entity.MediaEntity;
import com.zalvovik.android.util.FormatUtil;
import com.zalvovik.android.util.MediaPaths;
import com.zalvovik.android.util.MediaSorter;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class VideoScanner {

    private static long totalSize;

    /**
     * Shared with collectVideos, and it holds valid data only after scan() has replaced it.
     */
    private static Map<String, List<MediaEntity>> filesByDate;

    private static SimpleDateFormat dateFormat;

    public static CacheEntity scan() {
        Context context = WhatsAppCleaner.getAppContext();
        File whatsAppRoot = MediaPaths.getWhatsAppRoot();
        totalSize = 0;
        filesByDate = new HashMap<>();
        dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        // 此处开启递归操作，累计size并汇集
        collectVideoFolder(whatsAppRoot);
        GridEntity gridEntity = new GridEntity();
        gridEntity.sum = totalSize;
        gridEntity.groupType = CacheType.GROUP_TYPE_IM_FILE;
        gridEntity.childrenType = CacheType.CHILDREN_TYPE_VIDEO;
        gridEntity.title = context.getString(R.string.video_section_title);
        gridEntity.subTitle = context.getString(R.string.video_section_subtitle);
        gridEntity.isWarning = true;
        gridEntity.icon = context.getResources().getDrawable(R.mipmap.video);
        // The day map is kept whole for the grid. Headers are built from its entries in order, so
        // the two stay aligned by position.
        gridEntity.sortedMediaMap = MediaSorter.groupByDate(filesByDate);
        gridEntity.headerEntities = new ArrayList<>();
        for (Map.Entry<Long, List<MediaEntity>> entry : gridEntity.sortedMediaMap.entrySet()) {
            long timestamp = entry.getKey();
            String date = FormatUtil.formatDate(timestamp);
            gridEntity.headerEntities.add(new HeaderEntity(date, false, true));
        }
        return gridEntity;
    }

    private static void collectVideos(File dir) {
        // Null when the folder can't be read.
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            // Only a file named exactly .nomedia is skipped; files with any other name are taken,
            // whatever their extension.
            if (file.isFile() && !TextUtils.equals(".nomedia", file.getName())) {
                long fileSize = file.length();
                // Empty files add nothing and are not listed.
                if (fileSize > 0) {
                    long lastModify = file.lastModified();
                    // The millisecond value is formatted as a Number into a yyyy-MM-dd key,
                    // grouping files by calendar day.
                    String date = dateFormat.format(lastModify);
                    MediaEntity mediaEntity = new MediaEntity();
                    mediaEntity.lastModified = date;
                    mediaEntity.fileName = file.getName();
                    mediaEntity.path = file.getAbsolutePath();
                    mediaEntity.length = file.length();
                    mediaEntity.mediaType = CacheType.CHILDREN_TYPE_VIDEO;
                    if (filesByDate.containsKey(mediaEntity.lastModified)) {
                        filesByDate.get(mediaEntity.lastModified).add(mediaEntity);
                    } else {
                        List<MediaEntity> dateList = new ArrayList<>();
                        dateList.add(mediaEntity);
                        filesByDate.put(mediaEntity.lastModified, dateList);
                    }
                    totalSize += fileSize;
                    // Each event carries only this file's size.
                    EventBus.getDefault().post(new EventWrapper(fileSize, ActionType.UPDATE_SIZE_SUM));
                }
            } else if (file.isDirectory()) {
                collectVideos(file);
            }
        }
    }

    private static void collectVideoFolder(File whatsAppRoot) {
        // If this folder is missing, nothing is collected and the total stays zero.
        File videoFolder = new File(whatsAppRoot, "WhatsApp Video");
        if (videoFolder.exists()) {
            collectVideos(videoFolder);
        }
    }
}
