/*
 * Tests WallpaperSyncJob end to end. A WallpaperServer on port 8765 serves category folders built
 * in a temporary directory. Each test schedules the job through switchStartNow and runs it by
 * calling android-job's alarm service directly. Results are read from the shadow
 * WallpaperManager's bitmap, from the rescheduled JobRequest's start and exactness, and from
 * notification 1. setUp turns random mode on, ticks Nature and City, stores a duration of 3600000
 * and connects to Wi-Fi, so each test starts from a working fetch and changes one thing.
 */
package com.dradano.wallpaperclub.jobScheduler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.dradano.wallpaperclub.ExtraClass.ExtraClass;
import com.dradano.wallpaperclub.manager.PrefManager;
import com.evernote.android.job.Job;
import com.evernote.android.job.JobManager;
import com.evernote.android.job.JobRequest;
import com.evernote.android.job.v14.PlatformAlarmService;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Set;

import wallpaperserver.WallpaperServer;

/**
 * NATIVE graphics mode makes decoded PNGs and drawn text produce real pixel values for the colour
 * checks.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WallpaperSyncJobTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Writes to the "wallpaperclub" file, which is the file PrefManager always opens.
     */
    private final PrefManager prf = new PrefManager(app);
    private final WallpaperManager wallpaperManager = WallpaperManager.getInstance(app);
    private final NotificationManager notificationManager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    /**
     * Started in setUp and stopped in tearDown, so each test binds port 8765 afresh.
     */
    private HttpServer server;

    /** Writes a solid 400x400 PNG of the colour into the category's folder of the server. */
    private void image(String category, int color) throws Exception {
        // A solid colour means every pixel outside the date text equals that colour, so a single
        // sample point is enough.
        Bitmap bitmap = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        File dir = new File(folder.getRoot(), category);
        dir.mkdirs();
        // One file per folder, named after its category, so a fetch from that category can only
        // yield that colour.
        try (FileOutputStream out = new FileOutputStream(new File(dir, category + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void connect(int type) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A negative type installs no active network, which getNetworkConnectedToInfo reports as
        // 0. Any other value installs a connected network of that type.
        shadowOf(cm).setActiveNetworkInfo(type < 0 ? null : ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    }

    @Before
    public void setUp() throws Exception {
        image("Nature", Color.RED);
        image("City", Color.GREEN);
        image("Dark", Color.BLUE);
        // Love exists but stays empty, so its listing has no files to choose.
        new File(folder.getRoot(), "Love").mkdir();
        server = WallpaperServer.start(folder.getRoot(), 8765);
        // Random mode must be on, or the run does nothing, as
        // doesNothingOutsideRandomModeOrForAnotherTag shows.
        prf.setBoolean(ExtraClass.prefAutoChangeRandom, true);
        prf.setBoolean("prefCategoryNature", true);
        prf.setBoolean("prefCategoryCity", true);
        prf.setInt(ExtraClass.perfAutoChangeDuration, 3600000);
        connect(ConnectivityManager.TYPE_WIFI);
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    /** The one request scheduled for the job. */
    private static JobRequest scheduled() {
        // Fails unless exactly one request carries the job's tag, which also catches duplicate
        // scheduling.
        Set<JobRequest> requests = JobManager.instance().getAllJobRequestsForTag(WallpaperSyncJob.TAG);
        assertEquals(1, requests.size());
        return requests.iterator().next();
    }

    /** Runs the scheduled request as android-job's alarm service does, and gives the job's result. */
    private static Job.Result run(JobRequest request) {
        // Runs pending main-looper tasks before the job is started.
        shadowOf(Looper.getMainLooper()).idle();
        // Invokes the service's onHandleWork by reflection with the job id extra, so the job's
        // result can be read as soon as the call returns.
        ReflectionHelpers.callInstanceMethod(Robolectric.setupService(PlatformAlarmService.class), "onHandleWork",
                ReflectionHelpers.ClassParameter.from(Intent.class, new Intent().putExtra("EXTRA_JOB_ID", request.getJobId())));
        // Null when no job was created for the request, as with an unknown tag.
        return JobManager.instance().getAllJobResults().get(request.getJobId());
    }

    private Bitmap wallpaper() {
        // Null until a system wallpaper has been set.
        return shadowOf(wallpaperManager).getBitmap(WallpaperManager.FLAG_SYSTEM);
    }

    @Test
    public void setsAWallpaperOfATickedCategoryAndSchedulesTheNextRun() {
        // Repeats the run to check that every run reschedules one exact request delayed by the
        // stored duration. It also checks that no run picks a colour from an unticked folder such
        // as Dark.
        for (int i = 0; i < 6; i++) {
            WallpaperSyncJob.switchStartNow();
            assertEquals(Job.Result.SUCCESS, run(scheduled()));
            // Pixel (200, 20) lies above the centred date band, so it shows the pure source
            // colour.
            int pixel = wallpaper().getPixel(200, 20);
            assertTrue(Integer.toHexString(pixel), pixel == Color.RED || pixel == Color.GREEN);
            assertTrue(scheduled().isExact());
            assertEquals(3600000, scheduled().getStartMs());
        }
    }

    @Test
    public void greyscaleWallpaperShowsTodaysDateInTheStoredColour() {
        prf.setBoolean(ExtraClass.prefAutoChangeGreyScale, true);
        prf.setBoolean(ExtraClass.prefTodayDateStatus, true);
        prf.setInt(ExtraClass.prefDateColor, Color.MAGENTA);
        WallpaperSyncJob.switchStartNow();
        run(scheduled());
        Bitmap wallpaper = wallpaper();
        int dateColoured = 0;
        // Scans the whole 400x400 image. Only rows 121 to 219, around the 50 px date whose
        // baseline is at 200, may hold non-grey pixels.
        for (int x = 0; x < 400; x++) {
            for (int y = 0; y < 400; y++) {
                int pixel = wallpaper.getPixel(x, y);
                boolean grey = Color.red(pixel) == Color.green(pixel) && Color.green(pixel) == Color.blue(pixel);
                assertTrue(grey || y > 120 && y < 220);
                dateColoured += pixel == Color.MAGENTA ? 1 : 0;
            }
        }
        // More than 50 pixels in exactly magenta show that the date used the stored colour and was
        // drawn without the greyscale filter.
        assertTrue(dateColoured > 50);
    }

    @Test
    public void withoutTheRightConnectionNotifiesAndRetryRunsTheJobNow() throws Exception {
        prf.setBoolean(ExtraClass.prefAutoChangeWifiOnlyChange, true);
        // Covers both a mobile network and no network at all under the Wi-Fi-only setting.
        for (int type : new int[] {ConnectivityManager.TYPE_MOBILE, -1}) {
            connect(type);
            WallpaperSyncJob.switchStartNow();
            assertEquals(Job.Result.SUCCESS, run(scheduled()));
            // The run reports SUCCESS without fetching, so no wallpaper is set.
            assertNull(wallpaper());
            // The expected start is 900000 in both cases, not the stored 3600000.
            assertEquals(900000, scheduled().getStartMs());
            assertEquals("Connection not available", shadowOf(notificationManager).getNotification(1).extras.getString(Notification.EXTRA_TITLE));
        }

        connect(ConnectivityManager.TYPE_WIFI);
        // The notification's first action must be Retry. Sending it should cancel notification 1
        // and leave one request whose start is 1.
        Notification.Action retry = shadowOf(notificationManager).getNotification(1).actions[0];
        assertEquals("Retry", retry.title);
        retry.actionIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(notificationManager).getNotification(1));
        assertEquals(1, scheduled().getStartMs());
        run(scheduled());
        assertTrue(wallpaper() != null);
    }

    @Test
    public void doesNothingOutsideRandomModeOrForAnotherTag() {
        // With random mode off, a run succeeds, sets nothing, leaves no request behind and posts
        // no notification.
        prf.setBoolean(ExtraClass.prefAutoChangeRandom, false);
        WallpaperSyncJob.switchStartNow();
        assertEquals(Job.Result.SUCCESS, run(scheduled()));
        assertNull(wallpaper());
        assertTrue(JobManager.instance().getAllJobRequests().isEmpty());
        assertEquals(0, shadowOf(notificationManager).size());

        // A request with another tag gets no job, so no result is recorded for it.
        JobRequest other = new JobRequest.Builder("other").startNow().build();
        other.schedule();
        assertNull(run(other));
        assertNull(JobManager.instance().getJob(other.getJobId()));
    }

    @Test
    public void anEmptyCategoryOrNoServerReschedules() {
        // Only the empty Love folder is ticked, so the listing holds no names and the run must ask
        // to be rescheduled.
        prf.setBoolean("prefCategoryNature", false);
        prf.setBoolean("prefCategoryCity", false);
        prf.setBoolean("prefCategoryLove", true);
        WallpaperSyncJob.switchStartNow();
        assertEquals(Job.Result.RESCHEDULE, run(scheduled()));

        // With the server stopped the download fails, and the run reschedules without setting any
        // wallpaper.
        server.stop(0);
        prf.setBoolean("prefCategoryCity", true);
        prf.setBoolean("prefCategoryLove", false);
        WallpaperSyncJob.switchStartNow();
        assertEquals(Job.Result.RESCHEDULE, run(scheduled()));
        assertNull(wallpaper());
    }
}
