package com.zalvovik.android;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.Button;

import com.zalvovik.android.activity.HomeActivity;
import com.zalvovik.android.entity.CacheEntity;
import com.zalvovik.android.util.FormatUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Paths;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 * The app's start under Robolectric, its host here (see README):
 * mvn -q test -Dtest=StartApp -Dstorage=DIR -Dscreenshot=FILE.png
 * DIR is laid into the emulated external storage; the home list's rows and the clean button are
 * printed once the scan has shown them, and the screen is saved as a PNG.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        AppHost.copyTree(Paths.get(System.getProperty("storage")));
        AppHost.grantStorage();
        HomeActivity home = AppHost.launch().get();
        StickyListHeadersListView list = home.findViewById(R.id.home_list);
        AppHost.runUntil(() -> list.getVisibility() == View.VISIBLE);

        StickyListHeadersAdapter rows = list.getAdapter();
        for (int i = 0; i < rows.getCount(); i++) {
            CacheEntity group = (CacheEntity) rows.getItem(i);
            System.out.printf("header %d | %-15s | %9s | %s%n", rows.getHeaderId(i), group.title,
                    FormatUtil.formatSize(group.sum), group.isChecked ? "checked" : "unchecked");
        }
        System.out.println("button | " + ((Button) home.findViewById(R.id.home_clean)).getText());

        View screen = home.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream(System.getProperty("screenshot"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
