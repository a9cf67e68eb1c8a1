/*
 * Robolectric tests of the image grid screen, opened from a scanned home's images row after an
 * extra file, b.jpg, is added. Each day is a row of a sticky list that holds a GridView of cells
 * with checkboxes. The tests check cells, day headers and select-all, then assert the clean total,
 * the files deleted, how the shared GridEntity shrinks and what the home list shows. Cells are
 * built fresh from the adapter, so assertions on their checkboxes read the state kept in the
 * entities.
 */
package com.zalvovik.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;

import com.zalvovik.android.AppHost;
import com.zalvovik.android.R;
import com.zalvovik.android.entity.CacheEntity;
import com.zalvovik.android.entity.GridEntity;
import com.zalvovik.android.entity.MediaEntity;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

@RunWith(RobolectricTestRunner.class)
public class ShowGridActivityTest {

    /**
     * Like every path passed to AppHost.file, this is relative to AppHost.storage().
     */
    private static final String IMAGES = "WhatsApp/Media/WhatsApp Images/";

    @After
    public void resetEventBus() throws Exception {
        AppHost.resetEventBus();
    }

    /**
     * The images screen over two days: a.jpg and b.jpg today, the wallpaper w.jpg three days back.
     */
    static ShowGridActivity imagesScreen() throws Exception {
        // b.jpg, 1000 bytes dated today, gives day 0 two cells and raises the images group to 4100
        // bytes.
        AppHost.file(IMAGES + "b.jpg", 1000, 0);
        HomeActivity home = HomeActivityTest.scannedHome();
        return HomeActivityTest.open(home, 2, ShowGridActivity.class);
    }

    static View day(ShowGridActivity screen, int day) {
        return AppHost.row(screen.findViewById(R.id.show_list), day);
    }

    /**
     * Passing no view to recycle makes getView build a new cell on each call.
     */
    static View cell(ShowGridActivity screen, int day, int position) {
        GridView grid = day(screen, day).findViewById(R.id.children_gridview);
        return grid.getAdapter().getView(position, null, grid);
    }

    /**
     * The cell of the named file; within a day, cells come in the order the folder lists them.
     */
    static View cell(ShowGridActivity screen, int day, String name) {
        // Cells within a day follow folder order, not name order, so tests look a file up by
        // fileName; an unknown name fails the test.
        GridView grid = day(screen, day).findViewById(R.id.children_gridview);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (((MediaEntity) grid.getAdapter().getItem(i)).fileName.equals(name)) {
                return grid.getAdapter().getView(i, null, grid);
            }
        }
        throw new AssertionError(name);
    }

    static String cleanButton(ShowGridActivity screen) {
        return ((Button) screen.findViewById(R.id.show_clean)).getText().toString();
    }

    @Test
    public void cleanDeletesCheckedCellsAndDropsEmptiedDays() throws Exception {
        ShowGridActivity screen = imagesScreen();
        GridEntity images = EventBus.getDefault().getStickyEvent(GridEntity.class);
        // 3000 (a.jpg) + 100 (w.jpg, the only cell of day 1) = 3100 bytes, about 3.03 KB.
        cell(screen, 0, "a.jpg").findViewById(R.id.grid_checkbox).performClick();
        cell(screen, 1, 0).findViewById(R.id.grid_checkbox).performClick();
        assertEquals("Clean 3.03 KB", cleanButton(screen));

        // The frames between the taps and the clean lay the list out again.
        shadowOf(Looper.getMainLooper()).idle();
        screen.findViewById(R.id.show_clean).performClick();
        File wallpaper = new File(AppHost.storage(), "WhatsApp/Media/WallPaper/w.jpg");
        // The test waits for the wallpaper to disappear before checking the other files.
        AppHost.runUntil(() -> !wallpaper.exists());
        assertFalse(new File(AppHost.storage(), IMAGES + "a.jpg").exists());
        assertTrue(new File(AppHost.storage(), IMAGES + "b.jpg").exists());
        // Day 1 lost its only cell and is dropped from both the headers and the map. Day 0 keeps
        // b.jpg, so the sum falls to 1000.
        assertEquals(1, images.headerEntities.size());
        assertEquals(1, images.sortedMediaMap.size());
        assertEquals(1000, images.sum);
        // Nothing is checked after the clean, and an empty selection is shown as "0.00 B".
        assertEquals("Clean 0.00 B", cleanButton(screen));
        assertEquals(1, ((StickyListHeadersListView) screen.findViewById(R.id.show_list)).getAdapter().getCount());
    }

    @Test
    public void cleanWithNothingCheckedClosesTheScreen() throws Exception {
        ShowGridActivity screen = imagesScreen();
        screen.findViewById(R.id.show_clean).performClick();
        // With nothing checked, clean closes the screen and deletes nothing.
        AppHost.runUntil(screen::isFinishing);
        assertTrue(new File(AppHost.storage(), IMAGES + "a.jpg").exists());
    }

    @Test
    public void dayHeadersAndSelectAllCheckWhatTheySay() throws Exception {
        ShowGridActivity screen = imagesScreen();
        CheckBox selectAll = screen.findViewById(R.id.show_select_all);
        // The day 0 header checks a.jpg (3000) and b.jpg (1000), 4000 bytes or about 3.91 KB. Day
        // 1 stays unchecked, so select-all does too.
        day(screen, 0).findViewById(R.id.header_checkbox).performClick();
        assertEquals("Clean 3.91 KB", cleanButton(screen));
        assertTrue(((CheckBox) cell(screen, 0, 1).findViewById(R.id.grid_checkbox)).isChecked());
        assertFalse(selectAll.isChecked());

        // The last unchecked cell completes its day and, with it, every day.
        cell(screen, 1, 0).findViewById(R.id.grid_checkbox).performClick();
        assertTrue(((CheckBox) day(screen, 1).findViewById(R.id.header_checkbox)).isChecked());
        assertTrue(selectAll.isChecked());

        // Clicking select-all while it is checked clears every cell and every day header.
        selectAll.performClick();
        assertEquals("Clean 0.00 B", cleanButton(screen));
        assertFalse(((CheckBox) cell(screen, 0, 0).findViewById(R.id.grid_checkbox)).isChecked());
        assertFalse(((CheckBox) day(screen, 1).findViewById(R.id.header_checkbox)).isChecked());
    }

    @Test
    public void tappingACellViewsItsFile() throws Exception {
        ShowGridActivity screen = imagesScreen();
        GridView grid = day(screen, 0).findViewById(R.id.children_gridview);
        // The click goes through the grid's item listener, which starts a view intent typed as an
        // image with the file's path as its data.
        grid.performItemClick(cell(screen, 0, 1), 1, 1);
        Intent view = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("image/*", view.getType());
        assertEquals(((MediaEntity) grid.getAdapter().getItem(1)).path, view.getData().getPath());
    }

    @Test
    public void backViewClosesTheScreenAndHomeShowsTheNewSize() throws Exception {
        AppHost.file(IMAGES + "b.jpg", 1000, 0);
        HomeActivity home = HomeActivityTest.scannedHome();
        ShowGridActivity screen = HomeActivityTest.open(home, 2, ShowGridActivity.class);
        cell(screen, 1, 0).findViewById(R.id.grid_checkbox).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        screen.findViewById(R.id.show_clean).performClick();
        // The home list's images group falls from 4100 to 4000 once w.jpg is deleted.
        AppHost.runUntil(() -> ((CacheEntity) ((StickyListHeadersListView) home.findViewById(R.id.home_list)).getAdapter().getItem(2)).sum == 4000);
        // The rl_root_back view finishes the screen.
        screen.findViewById(R.id.rl_root_back).performClick();
        assertTrue(screen.isFinishing());
    }
}
