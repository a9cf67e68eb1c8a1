/*
 * Gathers removable files for one garbage cache group from a fixed set of folders and returns them
 * with their total size. Scanning state lives in two static fields that load resets before each
 * scan and that addFile appends to, so the returned list and sum cover that scan only. Each entry
 * found also posts its size as an UPDATE_SIZE_SUM event while the scan runs.
 */
package com.zalvovik.android.scan;

import android.content.Context;
import android.os.Environment;

import com.zalvovik.android.R;
import com.zalvovik.android.application.WhatsAppCleaner;
import com.zalvovik.android.constant.ActionType;
import com.zalvovik.android.constant.CacheType;
import com.zalvovik.android.entity.CacheEntity;
import com.zalvovik.android.entity.EventWrapper;
import com.zalvovik.android.util.MediaPaths;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CacheScanner {

    private static long totalSize;
    private static List<File> files;

    public static CacheEntity load() {
        totalSize = 0;
        files = new ArrayList<>();

        Context context = WhatsAppCleaner.getAppContext();

        scanDirectory(MediaPaths.getWhatsAppRoot());
        CacheEntity cacheEntity = new CacheEntity();
        cacheEntity.sum = totalSize;
        // The whole group starts selected, so its full size counts as space to be cleaned.
        cacheEntity.selectedSum = cacheEntity.sum;
        cacheEntity.groupType = CacheType.GROUP_TYPE_CACHE;
        cacheEntity.childrenType = CacheType.CHILDREN_TYPE_GARBAGE;
        cacheEntity.fileList = files;
        cacheEntity.title = context.getString(R.string.garbage_section_title);
        cacheEntity.subTitle = context.getString(R.string.garbage_section_subtitle);
        cacheEntity.isChecked = true;
        cacheEntity.icon = context.getResources().getDrawable(R.mipmap.garbage);
        return cacheEntity;
    }

    /**
     * Two files of 100 and 300 bytes post events of 100 and 300 and leave totalSize at 400.
     */
    private static void addFile(File file) {
        long fileLen = file.length();
        totalSize += fileLen;
        EventBus.getDefault().post(new EventWrapper(fileLen, ActionType.UPDATE_SIZE_SUM));
        files.add(file);
    }

    private static void scanDirectory(File rootDir) {
        // A missing root skips the four folders below but not the app cache folder at the end.
        if (rootDir != null && rootDir.exists()) {
            String[] requiredDirs = {"WallPaper", "WhatsApp Profile Photos"};
            for (String folder : requiredDirs) {
                File folderFile = new File(rootDir, folder);
                if (folderFile.exists()) {
                    // This local array hides the static files list, but addFile still appends to
                    // the static one.
                    File[] files = folderFile.listFiles();
                    // Null when the entry is a plain file or can't be read.
                    if (files == null) {
                        continue;
                    }
                    // Entries are taken one level deep; a subfolder is added as one entry and is
                    // not walked.
                    for (File file : files) {
                        addFile(file);
                    }
                }
            }
            // search backup files
            File backupFolder = new File(rootDir.getParent(), "Backups");
            // The Backups and .trash folders sit in the root's parent folder, not inside the root.
            if (backupFolder.exists() && backupFolder.isDirectory()) {
                File[] files = backupFolder.listFiles();
                if (files != null) {
                    for (File file : files) {
                        addFile(file);
                    }
                }
            }
            // search the .trash folder beside the root directory
            File trashFolder = new File(rootDir.getParent(), ".trash");
            if (trashFolder.exists() && trashFolder.isDirectory()) {
                File[] files = trashFolder.listFiles();
                if (files != null) {
                    for (File file : files) {
                        addFile(file);
                    }
                }
            }
        }
        // The app's cache folder is taken from external storage directly, not from the root.
        File dirToSearch = new File(Environment.getExternalStorageDirectory(), "Android/data/com.whatsapp/cache");
        if (dirToSearch.exists()) {
            File[] files = dirToSearch.listFiles();
            if (files != null) {
                for (File file : files) {
                    addFile(file);
                }
            }
        }
    }
}
