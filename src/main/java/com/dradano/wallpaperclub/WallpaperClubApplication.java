package com.dradano.wallpaperclub;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.os.Build;

import com.dradano.wallpaperclub.jobScheduler.WallpaperJobCreator;
import com.evernote.android.job.JobManager;

/**
 * The app's start: creates android-job's JobManager with the wallpaper job and the notification
 * channel that the job posts to.
 */
public class WallpaperClubApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        JobManager.create(this).addJobCreator(new WallpaperJobCreator());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getSystemService(NotificationManager.class).createNotificationChannel(new NotificationChannel(
                    "notif", getString(R.string.notification_channel_name), NotificationManager.IMPORTANCE_DEFAULT));
        }
    }
}
