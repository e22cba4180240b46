/*
 * Checks the live wallpaper engine against a WallpaperServer that serves one 48-pixel-wide PNG
 * copied from the app's drawables. The engine comes from the service, and its onCreate is called
 * directly. Fetches finish on a background thread and reach the engine's bitmap only through a
 * posted main-looper task, so the test polls that field while idling the looper. It counts server
 * requests to show whether a double tap fetched.
 */
package com.dradano.wallpaperclub.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.dradano.wallpaperclub.ExtraClass.ExtraClass;
import com.dradano.wallpaperclub.manager.PrefManager;
import com.sun.net.httpserver.HttpServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import wallpaperserver.WallpaperServer;

@RunWith(RobolectricTestRunner.class)
public class LiveWallpaperServiceTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** Waits, running the main looper, until the engine holds a bitmap other than the given one. */
    private static Bitmap awaitOther(LiveWallpaperService.WallpaperEngine engine, Bitmap bitmap) throws InterruptedException {
        // Gives up after 250 polls of 20 ms, about 5 s, and returns the unchanged bitmap so the
        // assertion fails instead of hanging.
        for (int i = 0; i < 250 && engine.bitmap == bitmap; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return engine.bitmap;
    }

    private static void doubleTap(LiveWallpaperService.WallpaperEngine engine) {
        // Two down/up pairs at the same point, 100 ms apart, within GestureDetector's double-tap
        // timeout, so they form one double tap.
        long t = SystemClock.uptimeMillis();
        engine.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        engine.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        engine.onTouchEvent(MotionEvent.obtain(t + 100, t + 100, MotionEvent.ACTION_DOWN, 10, 10, 0));
        engine.onTouchEvent(MotionEvent.obtain(t + 100, t + 150, MotionEvent.ACTION_UP, 10, 10, 0));
    }

    @Test
    public void doubleTapFetchesANewWallpaperOnlyWhenTheSwitchIsOn() throws Exception {
        new File(folder.getRoot(), "Nature").mkdir();
        // The path is relative to the working directory, so the test must run from the module
        // root.
        Files.copy(Paths.get("src/main/res/drawable/checked.png"), folder.getRoot().toPath().resolve("Nature/checked.png"));
        HttpServer server = WallpaperServer.start(folder.getRoot(), 8765);
        try {
            LiveWallpaperService service = Robolectric.setupService(LiveWallpaperService.class);
            PrefManager prf = new PrefManager(service);
            prf.setBoolean("prefCategoryNature", true);
            LiveWallpaperService.WallpaperEngine engine = (LiveWallpaperService.WallpaperEngine) service.onCreateEngine();
            engine.onCreate(engine.getSurfaceHolder());
            // Waits for the fetch that onCreate started.
            Bitmap first = awaitOther(engine, null);
            assertEquals(48, first.getWidth());

            int requests = WallpaperServer.requests.get();
            doubleTap(engine);
            // Allows time for any fetch a tap might have started. The bitmap must then be the same
            // object, and the server must have seen no new request.
            Thread.sleep(300);
            shadowOf(Looper.getMainLooper()).idle();
            assertSame(first, engine.bitmap);
            assertEquals(requests, WallpaperServer.requests.get());

            prf.setBoolean(ExtraClass.prefDoubleTapChange, true);
            doubleTap(engine);
            assertTrue(awaitOther(engine, first) != first);
            // One fetch makes two requests, the listing and then the image, hence the count of
            // requests + 2.
            assertEquals(requests + 2, WallpaperServer.requests.get());
        } finally {
            server.stop(0);
        }
    }
}
