package com.zalvovik.android.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Where WhatsApp keeps its media. The storage volumes are recorded once, on a thread of their own,
 * and the root is looked up on them at each scan.
 */
public class MediaPaths {

    private static volatile List<File> volumes = new ArrayList<>();

    public static void init(Context context) {
        new Thread(new MediaPathsRunnable(context)).start();
    }

    /**
     * Each app files folder is <volume>/Android/data/<package>/files, four levels below its volume.
     */
    static void recordStorageVolumes(Context context) {
        List<File> found = new ArrayList<>();
        for (File filesDir : context.getExternalFilesDirs(null)) {
            if (filesDir != null) {
                found.add(filesDir.getParentFile().getParentFile().getParentFile().getParentFile());
            }
        }
        volumes = found;
    }

    /**
     * The first volume's WhatsApp/Media that exists, else the one on the primary external storage.
     */
    public static File getWhatsAppRoot() {
        for (File volume : volumes) {
            File root = new File(volume, "WhatsApp/Media");
            if (root.exists()) {
                return root;
            }
        }
        return new File(Environment.getExternalStorageDirectory(), "WhatsApp/Media");
    }
}
