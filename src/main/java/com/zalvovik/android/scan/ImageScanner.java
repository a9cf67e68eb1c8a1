/*
 * Builds the grid-style cache entry for WhatsApp images by reading six fixed folders under the
 * WhatsApp root, grouping each non-empty image by its modification day and summing the sizes.
 * scan() resets the static totals and collects. It then keeps the sorter's day map on the entry
 * and adds one header per day. Each collected file also posts its size on the event bus, so
 * progress can be shown during the scan.
 */
package com.zalvovik.android.scan;

import android.content.Context;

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

public class ImageScanner {

    private static long totalSize;

    /**
     * Maps a day string to the files of that day. It is rebuilt by every scan() and filled only by
     * collectImages.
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
        collectImages(whatsAppRoot);
        GridEntity gridEntity = new GridEntity();
        gridEntity.sum = totalSize;
        gridEntity.isChecked = false;
        gridEntity.selectedSum = 0;
        gridEntity.groupType = CacheType.GROUP_TYPE_IM_FILE;
        gridEntity.childrenType = CacheType.CHILDREN_TYPE_IMAGE;
        gridEntity.title = context.getString(R.string.image_section_title);
        gridEntity.subTitle = context.getString(R.string.image_section_subtitle);
        gridEntity.isWarning = true;
        gridEntity.icon = context.getResources().getDrawable(R.mipmap.image);
        // Unlike the list scanners, the grid entry keeps the day map itself instead of flattening
        // it. Headers are added in the same iteration order, so header i matches the i-th day of
        // the map.
        gridEntity.sortedMediaMap = MediaSorter.groupByDate(filesByDate);
        gridEntity.headerEntities = new ArrayList<>();
        for (Map.Entry<Long, List<MediaEntity>> entry : gridEntity.sortedMediaMap.entrySet()) {
            long timestamp = entry.getKey();
            String date = FormatUtil.formatDate(timestamp);
            gridEntity.headerEntities.add(new HeaderEntity(date, false, true));
        }
        return gridEntity;
    }

    private static void collectImages(File whatsAppRoot) {
        // A missing or null root leaves nothing collected and the total at zero.
        if (whatsAppRoot == null || !whatsAppRoot.exists()) {
            return;
        }
        // Only the direct children of each folder are read, not nested folders, so the Sent
        // subfolders are listed on their own.
        final String[] folders = {"WallPaper", "WhatsApp Profile Photos", "WhatsApp Animated Gifs/Sent", "WhatsApp Animated Gifs", "WhatsApp Images/Sent", "WhatsApp Images"};
        for (String folderName : folders) {
            File imagesFolder = new File(whatsAppRoot, folderName);
            if (imagesFolder.exists()) {
                File[] imageFiles = imagesFolder.listFiles();
                // Null when the entry is a plain file or can't be read.
                if (imageFiles == null) {
                    continue;
                }
                for (File imageFile : imageFiles) {
                    // Subfolders and names ending in .nomedia are skipped.
                    if (!imageFile.isFile() || imageFile.getName().endsWith(".nomedia")) {
                        continue;
                    }
                    long fileSize = imageFile.length();
                    // Zero-length files are left out of both the grid and the total.
                    if (fileSize > 0) {
                        long lastModify = imageFile.lastModified();
                        // The millisecond time is formatted as a Number into a yyyy-MM-dd day key.
                        String date = dateFormat.format(lastModify);
                        MediaEntity mediaEntity = new MediaEntity();
                        mediaEntity.lastModified = date;
                        mediaEntity.fileName = imageFile.getName();
                        mediaEntity.path = imageFile.getAbsolutePath();
                        mediaEntity.length = imageFile.length();
                        mediaEntity.mediaType = CacheType.CHILDREN_TYPE_IMAGE;
                        if (filesByDate.containsKey(mediaEntity.lastModified)) {
                            filesByDate.get(mediaEntity.lastModified).add(mediaEntity);
                        } else {
                            List<MediaEntity> dateList = new ArrayList<>();
                            dateList.add(mediaEntity);
                            filesByDate.put(mediaEntity.lastModified, dateList);
                        }
                        totalSize += fileSize;
                        // There is one event per file, carrying that file's size, not the running
                        // total.
                        EventBus.getDefault().post(new EventWrapper(fileSize, ActionType.UPDATE_SIZE_SUM));
                    }
                }
            }
        }
    }
}
