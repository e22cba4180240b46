/*
 * Builds job instances from tags for the job library; only WallpaperSyncJob's TAG produces a job.
 */
package com.dradano.wallpaperclub.jobScheduler;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.evernote.android.job.Job;
import com.evernote.android.job.JobCreator;

public class WallpaperJobCreator implements JobCreator {
    @Nullable
    @Override
    public Job create(@NonNull String tag) {
        switch (tag) {
            case WallpaperSyncJob.TAG:
                return new WallpaperSyncJob();
            default:
                // Any other tag gives null, so this creator makes no job for it.
                return null;
        }
    }
}
