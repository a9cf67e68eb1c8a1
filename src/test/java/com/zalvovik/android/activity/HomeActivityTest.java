package com.zalvovik.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zalvovik.android.AppHost;
import com.zalvovik.android.R;
import com.zalvovik.android.entity.CacheEntity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    @After
    public void resetEventBus() throws Exception {
        AppHost.resetEventBus();
    }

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
        StickyListHeadersListView list = home.findViewById(R.id.home_list);
        AppHost.runUntil(() -> list.getVisibility() == View.VISIBLE);
        return list.getAdapter();
    }

    @Test
    public void scanShowsGroupsLeftoverFirstThenLargest() throws Exception {
        layOutStorage();
        AppHost.grantStorage();
        HomeActivity home = AppHost.launch().get();
        StickyListHeadersAdapter list = scanned(home);

        String[] titles = {"Leftover files", "Videos", "Images", "Documents", "Voice notes"};
        long[] sums = {500, 5000, 3100, 2000, 700};
        assertEquals(titles.length, list.getCount());
        for (int i = 0; i < titles.length; i++) {
            CacheEntity group = (CacheEntity) list.getItem(i);
            assertEquals(titles[i], group.title);
            assertEquals(sums[i], group.sum);
            assertEquals(i == 0, group.isChecked);
        }
        assertEquals(0, list.getHeaderId(0));
        assertEquals(1, list.getHeaderId(4));
        // Every scanned file counted once on the scan panel: 11300 bytes.
        assertEquals("11.0", ((TextView) home.findViewById(R.id.home_scan_value)).getText().toString());
        assertEquals("Clean 500 B", ((Button) home.findViewById(R.id.home_clean)).getText().toString());
    }

    /**
     * The user refuses on the system's permission screen, the first thing the home screen starts.
     */
    static AlertDialog refuse(HomeActivity home) {
        shadowOf(home).getNextStartedActivity();
        String[] asked = shadowOf(home).getLastRequestedPermission().requestedPermissions;
        home.onRequestPermissionsResult(shadowOf(home).getLastRequestedPermission().requestCode, asked,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void refusedPermissionCancelClosesHome() throws Exception {
        HomeActivity home = AppHost.launch().get();
        AlertDialog dialog = refuse(home);
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(home.isFinishing());
    }

    @Test
    public void refusedPermissionToSettingsThenScansOnReturn() throws Exception {
        layOutStorage();
        ActivityController<HomeActivity> controller = AppHost.launch();
        HomeActivity home = controller.get();
        refuse(home).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(home).getNextStartedActivity().getAction());
        assertFalse(home.isFinishing());

        AppHost.grantStorage();
        controller.pause().resume();
        assertEquals(5, scanned(home).getCount());
    }
}
