/*
 * Robolectric tests drive the home screen against fake storage. Each test writes files through
 * AppHost, grants or refuses storage permission, launches the activity and waits for the scan to
 * make the list visible. It then clicks header and row checkboxes, list items, the clean button
 * and dialog buttons. It checks the clean total, the files left on disk, the screens started and
 * whether home finishes. Group entities reach the detail screens as sticky EventBus events, so the
 * bus is reset after every test. The static helpers here are reused by the grid and list screen
 * tests.
 */
package com.zalvovik.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.zalvovik.android.AppHost;
import com.zalvovik.android.R;
import com.zalvovik.android.entity.CacheEntity;
import com.zalvovik.android.entity.GridEntity;
import com.zalvovik.android.entity.ListEntity;

import org.greenrobot.eventbus.EventBus;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.time.Duration;

import se.emilsjolander.stickylistheaders.ExpandableStickyListHeadersListView;
import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;
import se.emilsjolander.stickylistheaders.WrapperView;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    /**
     * Group screens take their entity from a sticky event, so one test's events must not carry
     * over into the next.
     */
    @After
    public void resetEventBus() throws Exception {
        AppHost.resetEventBus();
    }

    /**
     * Six files, each with a size in bytes and an age in days. The wallpaper and backup are
     * leftovers (100 + 400 = 500), and the wallpaper is also counted with the images, which gives
     * that group 3000 + 100 = 3100.
     */
    static void layOutStorage() throws Exception {
        AppHost.file("WhatsApp/Media/WhatsApp Images/a.jpg", 3000, 0);
        AppHost.file("WhatsApp/Media/WhatsApp Video/v.mp4", 5000, 1);
        AppHost.file("WhatsApp/Media/WhatsApp Voice Notes/n.opus", 700, 0);
        AppHost.file("WhatsApp/Media/WhatsApp Documents/d.pdf", 2000, 2);
        AppHost.file("WhatsApp/Media/WallPaper/w.jpg", 100, 3);
        AppHost.file("WhatsApp/Backups/msgstore.db.crypt", 400, 0);
    }

    /**
     * The home list's adapter once the scan has shown it.
     */
    static StickyListHeadersAdapter scanned(HomeActivity home) throws Exception {
        // The list stays hidden until the scan delivers, so its visibility is the sign that the
        // adapter holds the groups.
        StickyListHeadersListView list = home.findViewById(R.id.home_list);
        AppHost.runUntil(() -> list.getVisibility() == View.VISIBLE);
        return list.getAdapter();
    }

    @Test
    public void scanShowsGroupsLeftoverFirstThenLargest() throws Exception {
        HomeActivity home = scannedHome();
        StickyListHeadersAdapter list = ((StickyListHeadersListView) home.findViewById(R.id.home_list)).getAdapter();

        // Leftovers stay first whatever their size, and the media groups follow largest first:
        // 5000, 3100, 2000, 700.
        String[] titles = {"Leftover files", "Videos", "Images", "Documents", "Voice notes"};
        long[] sums = {500, 5000, 3100, 2000, 700};
        assertEquals(titles.length, list.getCount());
        for (int i = 0; i < titles.length; i++) {
            CacheEntity group = (CacheEntity) list.getItem(i);
            assertEquals(titles[i], group.title);
            assertEquals(sums[i], group.sum);
            // Only the leftover group starts checked, which is why the clean button begins at 500
            // B.
            assertEquals(i == 0, group.isChecked);
        }
        // Leftovers sit under header 0 and all four media groups under header 1.
        assertEquals(0, list.getHeaderId(0));
        assertEquals(1, list.getHeaderId(4));
        // Every scanned file counted once on the scan panel: 11300 bytes.
        assertEquals("11.0", ((TextView) home.findViewById(R.id.home_scan_value)).getText().toString());
        assertEquals("Clean 500 B", cleanButton(home));
    }

    /**
     * Storage is laid out and permission granted before launch, so the first scan already sees
     * these files.
     */
    static HomeActivity scannedHome() throws Exception {
        layOutStorage();
        AppHost.grantStorage();
        HomeActivity home = AppHost.launch().get();
        scanned(home);
        return home;
    }

    /**
     * For a sticky list the view at a position is a wrapper that can carry the section header as
     * well as the item.
     */
    static View row(HomeActivity home, int position) {
        return AppHost.row(home.findViewById(R.id.home_list), position);
    }

    /**
     * Taps a row of the home list and starts the screen that it asked for.
     */
    static <T extends Activity> T open(HomeActivity home, int position, Class<T> screen) throws Exception {
        StickyListHeadersListView list = home.findViewById(R.id.home_list);
        // The click goes to the wrapped plain list with the position also used as the id. The
        // intent it started is then built into a real activity and set up through resume.
        list.getWrappedList().performItemClick(row(home, position), position, position);
        return Robolectric.buildActivity(screen, shadowOf(home).getNextStartedActivity()).setup().get();
    }

    static String cleanButton(HomeActivity home) {
        return ((Button) home.findViewById(R.id.home_clean)).getText().toString();
    }

    @Test
    public void headerAndRowChecksDriveTheCleanTotal() throws Exception {
        HomeActivity home = scannedHome();
        // Checking the header of section 1 checks every media group: 500 + 5000 + 3100 + 2000 +
        // 700 = 11300 bytes, about 11.04 KB.
        row(home, 1).findViewById(R.id.header_checkbox).performClick();
        assertEquals("Clean 11.0 KB", cleanButton(home));
        assertTrue(((CheckBox) row(home, 4).findViewById(R.id.children_checkbox)).isChecked());

        // The leftover group's selectedSum counts only while it is checked; its header follows it.
        row(home, 0).findViewById(R.id.children_checkbox).performClick();
        // 11300 - 500 = 10800 bytes, about 10.55 KB, shown as 10.5.
        assertEquals("Clean 10.5 KB", cleanButton(home));
        assertFalse(((CheckBox) row(home, 0).findViewById(R.id.header_checkbox)).isChecked());

        // Dropping the videos leaves 10800 - 5000 = 5800 bytes, about 5.66 KB, so section 1 is no
        // longer fully checked.
        row(home, 1).findViewById(R.id.children_checkbox).performClick();
        assertEquals("Clean 5.66 KB", cleanButton(home));
        assertFalse(((CheckBox) row(home, 1).findViewById(R.id.header_checkbox)).isChecked());
    }

    @Test
    public void headerTapCollapsesAndExpandsItsSection() throws Exception {
        HomeActivity home = scannedHome();
        ExpandableStickyListHeadersListView list = home.findViewById(R.id.home_list);
        // The header view is the parent of its title text, and a tap on it toggles the collapse of
        // section 1.
        View header = (View) row(home, 1).findViewById(R.id.header_text).getParent();
        header.performClick();
        assertTrue(list.isHeaderCollapsed(1));
        // Idling for a second lets the collapse animation run to its end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The animation ends with the section's rows hidden, and brings them back on expand.
        assertEquals(View.GONE, list.findViewByItemId(2).getVisibility());
        // A row first made while its section is collapsed has no height yet, and gets one on expand.
        View late = ((WrapperView) row(home, 3)).getItem();
        header.performClick();
        assertFalse(list.isHeaderCollapsed(1));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, list.findViewByItemId(2).getVisibility());
        assertTrue(late.getLayoutParams().height > 0);
    }

    @Test
    public void cleanDeletesExactlyTheSelectedFiles() throws Exception {
        HomeActivity home = scannedHome();
        // The images join the leftovers, which are already checked.
        row(home, 2).findViewById(R.id.children_checkbox).performClick();
        home.findViewById(R.id.home_clean).performClick();

        File media = new File(AppHost.storage(), "WhatsApp/Media");
        // The wallpaper and backup go with the leftovers and a.jpg with the images; the other
        // groups stay untouched.
        assertFalse(new File(media, "WallPaper/w.jpg").exists());
        assertFalse(new File(AppHost.storage(), "WhatsApp/Backups/msgstore.db.crypt").exists());
        assertFalse(new File(media, "WhatsApp Images/a.jpg").exists());
        assertTrue(new File(media, "WhatsApp Video/v.mp4").exists());
        assertTrue(new File(media, "WhatsApp Voice Notes/n.opus").exists());
        assertTrue(new File(media, "WhatsApp Documents/d.pdf").exists());

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The message counts each deleted file once: 3000 + 100 + 400 = 3500 bytes, about 3.42 KB,
        // although the two checked groups add up to 3600.
        assertEquals("3.42 KB freed", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(home.isFinishing());
    }

    @Test
    public void aFailedScanSaysSoAndConfirmingClosesHome() throws Exception {
        AppHost.grantStorage();
        HomeActivity home = AppHost.launch().get();
        // The failure is passed straight to the scan's subscriber rather than produced on disk.
        new HomeSubscriber(home).onError(new IOException("unreadable"));
        shadowOf(Looper.getMainLooper()).idle();

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("The scan failed. Please try again.", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(home.isFinishing());
    }

    @Test
    public void mediaRowsOpenTheirGroupScreenWithTheirEntity() throws Exception {
        HomeActivity home = scannedHome();
        StickyListHeadersListView list = home.findViewById(R.id.home_list);
        list.getWrappedList().performItemClick(row(home, 0), 0, 0);
        // The leftover row opens no screen.
        assertNull(shadowOf(home).getNextStartedActivity());

        list.getWrappedList().performItemClick(row(home, 2), 2, 2);
        assertEquals(ShowGridActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        // The grid screen receives this exact adapter item, by identity, as the sticky GridEntity.
        assertSame(list.getAdapter().getItem(2), EventBus.getDefault().getStickyEvent(GridEntity.class));

        list.getWrappedList().performItemClick(row(home, 4), 4, 4);
        assertEquals(ShowListActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertSame(list.getAdapter().getItem(4), EventBus.getDefault().getStickyEvent(ListEntity.class));
    }

    /**
     * The user refuses on the system's permission screen, the first thing the home screen starts.
     */
    static AlertDialog refuse(HomeActivity home) {
        // This takes the permission screen's intent off the queue, so later getNextStartedActivity
        // calls see what the refusal starts.
        shadowOf(home).getNextStartedActivity();
        String[] asked = shadowOf(home).getLastRequestedPermission().requestedPermissions;
        // It answers the last request with that request's own code and permissions, and denies
        // both entries of the result array.
        home.onRequestPermissionsResult(shadowOf(home).getLastRequestedPermission().requestCode, asked,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void refusedPermissionCancelClosesHome() throws Exception {
        HomeActivity home = AppHost.launch().get();
        AlertDialog dialog = refuse(home);
        assertTrue(dialog.isShowing());
        // The negative button closes home.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(home.isFinishing());
    }

    @Test
    public void refusedPermissionToSettingsThenScansOnReturn() throws Exception {
        layOutStorage();
        ActivityController<HomeActivity> controller = AppHost.launch();
        HomeActivity home = controller.get();
        // The positive button opens the app details settings and leaves home open.
        refuse(home).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(home).getNextStartedActivity().getAction());
        assertFalse(home.isFinishing());

        AppHost.grantStorage();
        // Coming back through pause and resume is enough for home to scan the storage, now
        // granted, and find all five groups.
        controller.pause().resume();
        assertEquals(5, scanned(home).getCount());
    }
}
