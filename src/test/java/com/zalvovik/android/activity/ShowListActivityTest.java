/*
 * Robolectric tests of the voice-note list screen, opened from home row 4 after two older notes
 * are added. Each row is a single file, and the rows are grouped into day sections with checkable
 * headers. The tests check rows, day headers and select-all. They then verify the clean total, the
 * files deleted and how the shared ListEntity's sectionFlags, sum and rows are rebuilt.
 */
package com.zalvovik.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.zalvovik.android.AppHost;
import com.zalvovik.android.R;
import com.zalvovik.android.entity.ListEntity;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.Arrays;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

@RunWith(RobolectricTestRunner.class)
public class ShowListActivityTest {

    private static final String VOICE = "WhatsApp/Media/WhatsApp Voice Notes/";

    @After
    public void resetEventBus() throws Exception {
        AppHost.resetEventBus();
    }

    /**
     * The voice-note screen over two days: n.opus today, m.opus and k.opus two days back.
     */
    static ShowListActivity voiceScreen() throws Exception {
        // Both notes are two days old. With n.opus dated today, the list has two sections: 700
        // bytes, and 300 + 200 = 500 bytes.
        AppHost.file(VOICE + "m.opus", 300, 2);
        AppHost.file(VOICE + "k.opus", 200, 2);
        HomeActivity home = HomeActivityTest.scannedHome();
        return HomeActivityTest.open(home, 4, ShowListActivity.class);
    }

    static View row(ShowListActivity screen, int position) {
        return AppHost.row(screen.findViewById(R.id.show_list), position);
    }

    /**
     * The position of the named file; within a day, rows come in the order the folder lists them.
     */
    static int position(ShowListActivity screen, String name) {
        // Positions are looked up in the sticky ListEntity's flat mediaEntities list, whose order
        // matches the list positions.
        ListEntity voice = EventBus.getDefault().getStickyEvent(ListEntity.class);
        for (int i = 0; i < voice.mediaEntities.size(); i++) {
            if (voice.mediaEntities.get(i).fileName.equals(name)) {
                return i;
            }
        }
        throw new AssertionError(name);
    }

    static String cleanButton(ShowListActivity screen) {
        return ((Button) screen.findViewById(R.id.show_clean)).getText().toString();
    }

    @Test
    public void cleanDeletesCheckedRowsAndKeepsSectionsUnderTheirHeaders() throws Exception {
        ShowListActivity screen = voiceScreen();
        ListEntity voice = EventBus.getDefault().getStickyEvent(ListEntity.class);
        // n.opus at position 0 plus m.opus: 700 + 300 = 1000 bytes, about 0.98 KB.
        row(screen, 0).findViewById(R.id.list_children_checkbox).performClick();
        row(screen, position(screen, "m.opus")).findViewById(R.id.list_children_checkbox).performClick();
        assertEquals("Clean 0.98 KB", cleanButton(screen));
        // The title is read before cleaning, because the older day moves to index 0 once today's
        // section is emptied.
        String olderDay = voice.headerEntities.get(1).title;

        shadowOf(Looper.getMainLooper()).idle();
        screen.findViewById(R.id.show_clean).performClick();
        File note = new File(AppHost.storage(), VOICE + "n.opus");
        AppHost.runUntil(() -> !note.exists());
        assertFalse(new File(AppHost.storage(), VOICE + "m.opus").exists());
        assertTrue(new File(AppHost.storage(), VOICE + "k.opus").exists());
        // sectionFlags holds each section's first index followed by the row count, so one section
        // of one row gives [0, 1].
        assertEquals(Arrays.asList(0, 1), voice.sectionFlags);
        assertEquals(200, voice.sum);
        StickyListHeadersAdapter rows = ((StickyListHeadersListView) screen.findViewById(R.id.show_list)).getAdapter();
        assertEquals(1, rows.getCount());
        // The remaining row sits under the older day's header, which is now first in the list.
        assertEquals(olderDay, ((TextView) row(screen, 0).findViewById(R.id.header_text)).getText().toString());
        assertEquals("k.opus", ((TextView) row(screen, 0).findViewById(R.id.list_children_name)).getText().toString());
    }

    @Test
    public void dayHeaderChecksOnlyItsOwnSection() throws Exception {
        ShowListActivity screen = voiceScreen();
        CheckBox selectAll = screen.findViewById(R.id.show_select_all);
        // Row 1 is the first row of the older section, so its wrapper carries that day's header;
        // checking it selects m.opus and k.opus, 500 bytes.
        row(screen, 1).findViewById(R.id.header_checkbox).performClick();
        assertEquals("Clean 500 B", cleanButton(screen));
        assertFalse(((CheckBox) row(screen, 0).findViewById(R.id.list_children_checkbox)).isChecked());
        assertTrue(((CheckBox) row(screen, 2).findViewById(R.id.list_children_checkbox)).isChecked());
        assertFalse(selectAll.isChecked());

        // Checking n.opus completes the only other section, so select-all becomes checked.
        row(screen, 0).findViewById(R.id.list_children_checkbox).performClick();
        assertTrue(selectAll.isChecked());
        // Unchecking a row leaves its day, and so everything, unchecked.
        row(screen, position(screen, "k.opus")).findViewById(R.id.list_children_checkbox).performClick();
        assertFalse(((CheckBox) row(screen, 1).findViewById(R.id.header_checkbox)).isChecked());
        assertFalse(selectAll.isChecked());
        // n.opus and m.opus stay checked: 1000 bytes, about 0.98 KB.
        assertEquals("Clean 0.98 KB", cleanButton(screen));
    }

    @Test
    public void backKeyClosesTheScreen() throws Exception {
        ShowListActivity screen = voiceScreen();
        // The back key code alone, with no event object, finishes the screen.
        screen.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, null);
        assertTrue(screen.isFinishing());
    }
}
