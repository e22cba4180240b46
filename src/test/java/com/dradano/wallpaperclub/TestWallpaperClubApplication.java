package com.dradano.wallpaperclub;

import com.evernote.android.job.JobApi;
import com.evernote.android.job.JobConfig;
import com.evernote.android.job.JobManager;
import com.google.common.util.concurrent.MoreExecutors;

import org.robolectric.util.ReflectionHelpers;

/** Clears android-job's statics, which hold the previous test's Context, before the app starts. */
public class TestWallpaperClubApplication extends WallpaperClubApplication {

    @Override
    public void onCreate() {
        ReflectionHelpers.setStaticField(JobManager.class, "instance", null);
        JobConfig.reset();
        for (JobApi api : JobApi.values()) {
            api.invalidateCachedProxy();
        }
        // Runs each job on the thread that starts it.
        JobConfig.setExecutorService(MoreExecutors.newDirectExecutorService());
        super.onCreate();
    }
}
