/*
 * Unit tests of the five scanners on files laid out under AppHost storage, each with a size and an
 * age in days. CacheScanner.load gathers leftovers. The image and video scanners return a
 * GridEntity grouped by day, and the voice and document scanners return a ListEntity of flat rows
 * with section boundaries. The tests fix which folders each scanner reads, which files it skips
 * and how sums and day sections come out.
 */
package com.zalvovik.android.scan;

import static com.zalvovik.android.AppHost.file;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zalvovik.android.AppHost;
import com.zalvovik.android.entity.CacheEntity;
import com.zalvovik.android.entity.GridEntity;
import com.zalvovik.android.entity.ListEntity;
import com.zalvovik.android.entity.MediaEntity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ScannersTest {

    private static final String MEDIA = "WhatsApp/Media/";

    @After
    public void resetEventBus() throws Exception {
        AppHost.resetEventBus();
    }

    /**
     * Days are flattened in map iteration order, which is newest first.
     */
    private static List<String> names(GridEntity entity) {
        List<String> names = new ArrayList<>();
        for (List<MediaEntity> day : entity.sortedMediaMap.values()) {
            for (MediaEntity mediaEntity : day) {
                names.add(mediaEntity.fileName);
            }
        }
        return names;
    }

    private static List<String> names(ListEntity entity) {
        List<String> names = new ArrayList<>();
        for (MediaEntity mediaEntity : entity.mediaEntities) {
            names.add(mediaEntity.fileName);
        }
        return names;
    }

    @Test
    public void leftoversComeFromWallpapersProfilePhotosBackupsTrashAndCache() throws Exception {
        file(MEDIA + "WallPaper/w.jpg", 10, 0);
        file(MEDIA + "WhatsApp Profile Photos/p.jpg", 20, 0);
        file("WhatsApp/Backups/b.crypt", 30, 0);
        file("WhatsApp/.trash/t", 40, 0);
        file("Android/data/com.whatsapp/cache/c", 50, 0);
        file(MEDIA + "WhatsApp Images/i.jpg", 1000, 0);

        // Only the five leftover folders count: 10 + 20 + 30 + 40 + 50 = 150; the 1000-byte image
        // is not a leftover.
        CacheEntity leftovers = CacheScanner.load();
        assertEquals(150, leftovers.sum);
        // Leftovers start fully selected.
        assertEquals(leftovers.sum, leftovers.selectedSum);
        assertTrue(leftovers.isChecked);
        assertEquals(5, leftovers.fileList.size());
        assertTrue(leftovers.fileList.contains(new File(AppHost.storage(), "WhatsApp/Backups/b.crypt")));
    }

    @Test
    public void imagesSkipNomediaEmptyFilesAndUnlistedSubfolders() throws Exception {
        file(MEDIA + "WhatsApp Images/a.jpg", 100, 0);
        file(MEDIA + "WhatsApp Images/Sent/b.jpg", 200, 1);
        file(MEDIA + "WhatsApp Images/Private/c.jpg", 400, 0);
        file(MEDIA + "WhatsApp Images/.nomedia", 5, 0);
        file(MEDIA + "WhatsApp Images/empty.jpg", 0, 0);
        file(MEDIA + "WhatsApp Animated Gifs/g.gif", 800, 2);

        // a.jpg 100 + Sent/b.jpg 200 + g.gif 800 = 1100; Private/c.jpg, .nomedia and the empty
        // file are left out.
        GridEntity images = (GridEntity) ImageScanner.scan();
        assertEquals(1100, images.sum);
        // Days newest first, one header each.
        assertEquals(Arrays.asList("a.jpg", "b.jpg", "g.gif"), names(images));
        assertEquals(3, images.headerEntities.size());
    }

    @Test
    public void videosSearchSubfoldersAndSkipOnlyAFileNamedNomedia() throws Exception {
        file(MEDIA + "WhatsApp Video/v.mp4", 100, 0);
        file(MEDIA + "WhatsApp Video/Sent/w.mp4", 200, 0);
        file(MEDIA + "WhatsApp Video/.nomedia", 5, 0);
        file(MEDIA + "WhatsApp Video/x.nomedia", 7, 0);

        // v.mp4 100 + Sent/w.mp4 200 + x.nomedia 7 = 307; only the exact name .nomedia (5 bytes)
        // is skipped.
        GridEntity videos = (GridEntity) VideoScanner.scan();
        assertEquals(307, videos.sum);
        assertEquals(1, videos.headerEntities.size());
        assertEquals(3, names(videos).size());
    }

    @Test
    public void voiceNotesKeepOpusOnlyInDaySectionsNewestFirst() throws Exception {
        file(MEDIA + "WhatsApp Voice Notes/202650/old.opus", 100, 3);
        file(MEDIA + "WhatsApp Voice Notes/202651/new.opus", 200, 0);
        file(MEDIA + "WhatsApp Audio/song.opus", 300, 0);
        file(MEDIA + "WhatsApp Voice Notes/cover.jpg", 400, 0);

        // Three opus files count, 100 + 200 + 300 = 600, including song.opus from the audio
        // folder; cover.jpg is dropped.
        ListEntity voice = (ListEntity) VoiceScanner.scan();
        assertEquals(600, voice.sum);
        // Section starts, then the total. Today holds new.opus and song.opus at 0 and 1, the day
        // three back starts at 2, and there are three rows in all.
        assertEquals(Arrays.asList(0, 2, 3), voice.sectionFlags);
        assertEquals(2, voice.headerEntities.size());
        assertEquals("old.opus", voice.mediaEntities.get(2).fileName);
        // The expected attachmentPath is the file name with .jpg in place of .opus.
        assertEquals("old.jpg", voice.mediaEntities.get(2).attachmentPath);
    }

    @Test
    public void documentsTakeEveryFileOfDocumentsStatusesAndSharedFolders() throws Exception {
        file(MEDIA + "WhatsApp Documents/a.pdf", 100, 0);
        file(MEDIA + "WhatsApp Documents/Sent/b.doc", 200, 0);
        file(MEDIA + ".Statuses/s.jpg", 300, 1);
        file("WhatsApp/.Shared/x.zip", 400, 1);
        file(MEDIA + "WhatsApp Documents/empty.txt", 0, 0);

        // 100 + 200 + 300 + 400 = 1000 across the documents, statuses and shared folders; the
        // empty file is left out.
        ListEntity documents = (ListEntity) FileScanner.scan();
        assertEquals(1000, documents.sum);
        // Two rows today and two a day back give the flags [0, 2, 4].
        assertEquals(Arrays.asList(0, 2, 4), documents.sectionFlags);
        assertEquals(4, names(documents).size());
    }

    @Test
    public void plainFilesWhereFoldersAreLookedForAreSkipped() throws Exception {
        for (String path : new String[]{MEDIA + "WallPaper", MEDIA + "WhatsApp Video", MEDIA + "WhatsApp Audio",
                MEDIA + "WhatsApp Documents", "Android/data/com.whatsapp/cache"}) {
            // Each path becomes a 10-byte plain file where a folder is expected.
            file(path, 10, 0);
        }
        file(MEDIA + "WhatsApp Profile Photos/p.jpg", 20, 0);

        // Only the profile photo counts, seen both as a leftover and as an image at 20 bytes each;
        // every other scanner found only plain files and reports 0.
        assertEquals(20, CacheScanner.load().sum);
        assertEquals(20, ImageScanner.scan().sum);
        assertEquals(0, VideoScanner.scan().sum);
        assertEquals(0, VoiceScanner.scan().sum);
        assertEquals(0, FileScanner.scan().sum);
    }
}
