/*
 * Builds the list-style cache entry for voice and audio messages by walking two folders under the
 * WhatsApp root. It keeps only non-empty .opus files, groups them by modification day and sums
 * their sizes. scan() resets the static state and collects. It then flattens the days into one
 * media list with a header per day and a list of section boundaries. Each counted file posts its
 * size on the event bus during the walk.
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

public class VoiceScanner {

    private static long totalSize;

    /**
     * Rebuilt by each scan(). collectVoiceNotes adds to it and scan() reads it, so the collector
     * relies on scan() having set it first.
     */
    private static Map<String, List<MediaEntity>> filesByDate;

    private static SimpleDateFormat dateFormat;

    public static CacheEntity scan() {
        File whatsAppRoot = MediaPaths.getWhatsAppRoot();
        Context context = WhatsAppCleaner.getAppContext();
        totalSize = 0;
        filesByDate = new HashMap<>();
        dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        // 此处开启递归操作，累计size并汇集
        collectVoiceFolders(whatsAppRoot);
        // 数据填充操作开始
        ListEntity listEntity = new ListEntity();
        listEntity.sum = totalSize;
        listEntity.isChecked = false;
        listEntity.selectedSum = 0;
        listEntity.groupType = CacheType.GROUP_TYPE_IM_FILE;
        listEntity.childrenType = CacheType.CHILDREN_TYPE_VOICE;
        listEntity.title = context.getString(R.string.voice_section_title);
        listEntity.subTitle = context.getString(R.string.voice_section_subtitle);
        listEntity.isWarning = true;
        listEntity.icon = context.getResources().getDrawable(R.mipmap.voice);
        listEntity.sectionFlags = new ArrayList<>();
        listEntity.headerEntities = new ArrayList<>();
        listEntity.mediaEntities = new ArrayList<>();
        // The leading 0 and the running count after each day mark the section boundaries. Days
        // with four notes and one note give [0, 4, 5], so section 1 is mediaEntities 4 up to 5.
        listEntity.sectionFlags.add(0);
        Map<Long, List<MediaEntity>> sortedMediaMap = MediaSorter.groupByDate(filesByDate);
        for (Map.Entry<Long, List<MediaEntity>> entry : sortedMediaMap.entrySet()) {
            long timestamp = entry.getKey();
            // Headers take the list's unchecked state and follow the sorter map's iteration order,
            // which matches the order in which entries are appended.
            listEntity.headerEntities.add(new HeaderEntity(FormatUtil.formatDate(timestamp), listEntity.isChecked, true));
            listEntity.mediaEntities.addAll(entry.getValue());
            listEntity.sectionFlags.add(listEntity.mediaEntities.size());
        }
        return listEntity;
    }

    private static void collectVoiceNotes(File dir) {
        // Null when the folder can't be read.
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            // Files of other types in these folders are ignored, but every subfolder is still
            // walked.
            if (file.isFile() && file.getName().endsWith(".opus")) {
                long fileSize = file.length();
                if (fileSize > 0) {
                    long lastModify = file.lastModified();
                    // Formats the millisecond time, passed as a Number, into a yyyy-MM-dd day key.
                    String date = dateFormat.format(lastModify);
                    MediaEntity mediaEntity = new MediaEntity();
                    mediaEntity.lastModified = date;
                    mediaEntity.fileName = file.getName();
                    mediaEntity.path = file.getAbsolutePath();
                    mediaEntity.length = file.length();
                    mediaEntity.mediaType = CacheType.CHILDREN_TYPE_VOICE;
                    String fileName = file.getName();
                    // The endsWith check guarantees that the last .opus is the suffix, so only the
                    // extension is swapped. voice1.opus gives voice1.jpg, a bare name without the
                    // folder.
                    mediaEntity.attachmentPath = fileName.substring(0, fileName.lastIndexOf(".opus")) + ".jpg";
                    if (filesByDate.containsKey(mediaEntity.lastModified)) {
                        filesByDate.get(mediaEntity.lastModified).add(mediaEntity);
                    } else {
                        List<MediaEntity> dateList = new ArrayList<>();
                        dateList.add(mediaEntity);
                        filesByDate.put(mediaEntity.lastModified, dateList);
                    }
                    totalSize += fileSize;
                    // The event carries just this file's size.
                    EventBus.getDefault().post(new EventWrapper(fileSize, ActionType.UPDATE_SIZE_SUM));
                }
            } else if (file.isDirectory()) {
                collectVoiceNotes(file);
            }
        }
    }

    private static void collectVoiceFolders(File whatsAppRoot) {
        // Both folders sit inside the WhatsApp root. A missing one is skipped and adds nothing.
        File audioFolder = new File(whatsAppRoot, "WhatsApp Audio");
        if (audioFolder.exists()) {
            collectVoiceNotes(audioFolder);
        }
        File voiceFolder = new File(whatsAppRoot, "WhatsApp Voice Notes");
        if (voiceFolder.exists()) {
            collectVoiceNotes(voiceFolder);
        }
    }
}
