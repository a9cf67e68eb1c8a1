/*
 * Builds the list-style cache entry for received documents and other files by walking four folders
 * in or beside the WhatsApp root, grouping every non-empty file by its modification day and
 * summing the sizes. scan() resets the shared static totals and runs the recursive walk, which
 * posts each file's size on the event bus as it goes. It then flattens the per-day groups into one
 * media list plus a header list and a list of section boundaries. The static fields hold the
 * current scan's state, so the collect methods only work after scan() has set them.
 */
package com.zalvovik.android.scan;

import android.content.Context;

import com.zalvovik.android.R;
import com.zalvovik.android.application.WhatsAppCleaner;
import com.zalvovik.android.constant.ActionType;
import com.zalvovik.android.constant.CacheType;
import com.zalvovik.android.entity.CacheEntity;
import com.zalvovik.android.entity.EventWrapper;
import com.zalvovik.android.entity.HeaderEntity;
import com.zalvovik.android.entity.ListEntity;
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

public class FileScanner {

    private static long totalSize;

    /**
     * Keyed by the day string from dateFormat, so files modified on the same calendar day share
     * one list.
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
        collectFileFolders(whatsAppRoot);
        // 数据填充操作开始
        ListEntity listEntity = new ListEntity();
        listEntity.sum = totalSize;
        listEntity.isChecked = false;
        listEntity.selectedSum = 0;
        listEntity.groupType = CacheType.GROUP_TYPE_IM_FILE;
        listEntity.childrenType = CacheType.CHILDREN_TYPE_REC_FILE;
        listEntity.title = context.getString(R.string.file_section_title);
        listEntity.subTitle = context.getString(R.string.file_section_subtitle);
        listEntity.isWarning = true;
        listEntity.icon = context.getResources().getDrawable(R.mipmap.rec_files);
        listEntity.sectionFlags = new ArrayList<>();
        listEntity.headerEntities = new ArrayList<>();
        listEntity.mediaEntities = new ArrayList<>();
        // sectionFlags starts at 0 and then gets the running total after each day, so section i
        // covers mediaEntities from flags[i] up to flags[i+1]; days with three and two files give
        // [0, 3, 5].
        listEntity.sectionFlags.add(0);
        Map<Long, List<MediaEntity>> sortedMediaMap = MediaSorter.groupByDate(filesByDate);
        for (Map.Entry<Long, List<MediaEntity>> entry : sortedMediaMap.entrySet()) {
            long timestamp = entry.getKey();
            // Adds one header per day in the sorter map's iteration order, which is the same order
            // in which that day's files are appended below, and each header takes the list's
            // unchecked state.
            listEntity.headerEntities.add(new HeaderEntity(FormatUtil.formatDate(timestamp), listEntity.isChecked, true));
            listEntity.mediaEntities.addAll(entry.getValue());
            listEntity.sectionFlags.add(listEntity.mediaEntities.size());
        }
        return listEntity;
    }


    private static void collectFiles(File dir) {
        // Null when the folder can't be read.
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isFile()) {
                long fileSize = file.length();
                // Empty files are skipped, so they neither appear in the list nor count toward the
                // total.
                if (fileSize > 0) {
                    long lastModify = file.lastModified();
                    // format accepts the millisecond value as a Number and turns it into a day
                    // string with the yyyy-MM-dd pattern.
                    String date = dateFormat.format(lastModify);
                    MediaEntity mediaEntity = new MediaEntity();
                    mediaEntity.lastModified = date;
                    mediaEntity.fileName = file.getName();
                    mediaEntity.path = file.getAbsolutePath();
                    mediaEntity.length = fileSize;
                    mediaEntity.mediaType = CacheType.CHILDREN_TYPE_REC_FILE;
                    if (filesByDate.containsKey(mediaEntity.lastModified)) {
                        filesByDate.get(mediaEntity.lastModified).add(mediaEntity);
                    } else {
                        List<MediaEntity> mediaEntities = new ArrayList<>();
                        mediaEntities.add(mediaEntity);
                        filesByDate.put(mediaEntity.lastModified, mediaEntities);
                    }
                    totalSize += fileSize;
                    EventBus.getDefault().post(new EventWrapper(fileSize, ActionType.UPDATE_SIZE_SUM));
                }
            } else {
                // Anything that is not a plain file is walked as a folder. listFiles returns null
                // for entries that are not folders, which ends that call.
                collectFiles(file);
            }
        }
    }

    private static void collectFileFolders(File whatsAppRoot) {
        File docFolder = new File(whatsAppRoot, "WhatsApp Documents");
        if (docFolder.exists()) {
            collectFiles(docFolder);
        }
        File statusesFolder = new File(whatsAppRoot, ".Statuses");
        if (statusesFolder.exists()) {
            collectFiles(statusesFolder);
        }
        // These two folders sit beside the WhatsApp root, in its parent, not inside it.
        File sharedFolder = new File(whatsAppRoot.getParent(), ".Shared");
        if (sharedFolder.exists()) {
            collectFiles(sharedFolder);
        }
        File voiceNotesFolder = new File(whatsAppRoot.getParent(), "WhatsApp Voice Notes");
        if (voiceNotesFolder.exists()) {
            collectFiles(voiceNotesFolder);
        }
    }
}
