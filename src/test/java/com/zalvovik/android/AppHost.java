package com.zalvovik.android;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import com.zalvovik.android.activity.HomeActivity;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 * Does the host's part around the app under Robolectric: the storage it scans, the permissions a
 * user grants, the launcher start, and the main looper's run.
 */
public final class AppHost {

    private AppHost() {
    }

    /**
     * Robolectric makes a new Application for each test in one class loader, so the default
     * EventBus that the last one installed has to go before the next one installs its own.
     */
    public static void resetEventBus() throws ReflectiveOperationException {
        Field defaultInstance = EventBus.class.getDeclaredField("defaultInstance");
        defaultInstance.setAccessible(true);
        defaultInstance.set(null, null);
    }

    public static File storage() {
        return Environment.getExternalStorageDirectory();
    }

    /**
     * Writes a file of the given size under the emulated external storage, dated daysAgo days back.
     */
    public static File file(String path, int size, int daysAgo) throws IOException {
        File file = new File(storage(), path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), new byte[size]);
        file.setLastModified(System.currentTimeMillis() - daysAgo * 86_400_000L);
        return file;
    }

    public static void copyTree(Path from) throws IOException {
        Path to = storage().toPath();
        try (Stream<Path> paths = Files.walk(from)) {
            for (Path path : (Iterable<Path>) paths::iterator) {
                Path target = to.resolve(from.relativize(path).toString());
                if (Files.isDirectory(path)) {
                    Files.createDirectories(target);
                } else {
                    Files.copy(path, target);
                    target.toFile().setLastModified(path.toFile().lastModified());
                }
            }
        }
    }

    public static void grantStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
    }

    /**
     * Starts the activity that the launcher intent resolves to.
     */
    @SuppressWarnings("unchecked")
    public static ActivityController<HomeActivity> launch() throws ClassNotFoundException {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        String name = RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(launcher, 0).activityInfo.name;
        Class<HomeActivity> screen = (Class<HomeActivity>) Class.forName(name);
        return Robolectric.buildActivity(screen, launcher.setClassName(RuntimeEnvironment.getApplication(), name)).setup();
    }

    /**
     * A row of a sticky list as the list shows it, its header included where its section starts.
     */
    public static View row(StickyListHeadersListView list, int position) {
        return list.getWrappedList().getAdapter().getView(position, null, list.getWrappedList());
    }

    /**
     * Runs the main looper, and lets background work go on, until done holds (30 s at most).
     */
    public static void runUntil(BooleanSupplier done) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 30_000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out waiting for the app");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
    }
}
