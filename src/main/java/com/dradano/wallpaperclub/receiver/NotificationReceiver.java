/*
 * Handles the notification's retry tap by dismissing the no-connection notification and restarting
 * the wallpaper sync at once.
 */
package com.dradano.wallpaperclub.receiver;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dradano.wallpaperclub.jobScheduler.WallpaperSyncJob;

public class NotificationReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        try{
            // Id 1 matches WallpaperSyncJob's notification; any failure is swallowed so the
            // restart still runs.
            notificationManager.cancel(1);
        }catch (Exception e){
        }
        // startNowJob cancels every scheduled job first, leaving no old interval job beside the
        // new run.
        WallpaperSyncJob.startNowJob();
    }



}
